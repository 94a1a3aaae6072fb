/*
 * Lists all companies with pull-to-refresh. onCreateView binds the list, refresh layout, message
 * text and progress overlay, then starts a load. onLoadCompanies shows the overlay and calls
 * onCompaniesRestfulRequest, and the result returns through onCompaniesRequestData or
 * onRequestError, both of which hide the overlay and stop the spinner. Of the four lists in the
 * data callback only companyModels is used: it feeds a new CompanyRecyclerAdapter, and an empty
 * list also shows the NoCompanies message.
 */
package my.extra4it.travelagent.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import my.extra4it.travelagent.Adapter.CompanyRecyclerAdapter;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.CompanyModel;
import my.extra4it.travelagent.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class CompaniesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RestfulRequests.CompaniesRequestData, RestfulRequests.RequestError {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView mRecyclerViewCompanies;
    private CompanyRecyclerAdapter mCompanyRecyclerAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shared by the empty-list and error messages, so it shows whichever callback ran last.
     */
    private TextView mTextViewNoCompanies;
    private RelativeLayout mRelativeLayoutProgress;


    private String mParam1;
    private String mParam2;

    public CompaniesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CompaniesFragment.
     */
    public static CompaniesFragment newInstance(String param1, String param2) {
        CompaniesFragment fragment = new CompaniesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_companies, container, false);
        //Recycler View
        mRecyclerViewCompanies = (RecyclerView) view.findViewById(R.id.rvCompanies);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewCompanies.setLayoutManager(linearLayoutManager);
        //Swipe To Refresh Layout
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefreshLayout);
        // A pull-down calls onRefresh, which repeats onLoadCompanies.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTextViewNoCompanies = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvNoCompanies);
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);
        // Runs on each view creation, so a rebuilt view always loads again.
        onLoadCompanies();
        return view;
    }

    private void onLoadCompanies() {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        // The fragment fills several listener slots, as it implements both CompaniesRequestData
        // and RequestError.
        RestfulRequests.onCompaniesRestfulRequest(getActivity(), this, this, this);
    }

    @Override
    public void onRefresh() {
        onLoadCompanies();
    }

    @Override
    public void onCompaniesRequestData(ArrayList<CompanyModel> companyModels, ArrayList<Integer> companyIds, ArrayList<String> companyNamesAr, ArrayList<String> companyNamesEn) {
        // Stopped before the visibility check, so a hidden fragment does not keep the spinner
        // running.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Both tests are true exactly for an empty list.
        if (companyModels.isEmpty() || companyModels.size() == 0) {
            // Shown only while the fragment is visible, as a detached fragment has no activity; the
            // empty list also replaces the rows of an earlier load.
            if (isVisible()) {
                mTextViewNoCompanies.setVisibility(View.VISIBLE);
                mTextViewNoCompanies.setText(getActivity().getResources().getString(R.string.NoCompanies));
                mCompanyRecyclerAdapter = new CompanyRecyclerAdapter(getActivity(), companyModels);
                mRecyclerViewCompanies.setAdapter(mCompanyRecyclerAdapter);
            }
        } else {
            // Hidden outside the visibility check because this step needs no activity, unlike the
            // adapter below.
            mTextViewNoCompanies.setVisibility(View.GONE);
            if (isVisible()) {
                // A new adapter replaces the old one on every successful load, and nothing is set
                // while the fragment is not visible.
                mCompanyRecyclerAdapter = new CompanyRecyclerAdapter(getActivity(), companyModels);
                mRecyclerViewCompanies.setAdapter(mCompanyRecyclerAdapter);
            }
        }
    }

    @Override
    public void onRequestError() {
        // On error the current adapter, and any rows from an earlier load, stay in place under the
        // error message.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        if (isVisible()) {
            mTextViewNoCompanies.setVisibility(View.VISIBLE);
            mTextViewNoCompanies.setText(getActivity().getResources().getString(R.string.ErrorMsg));
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
