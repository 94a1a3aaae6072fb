/*
 * Shows a company's trips as a vertical list with pull-to-refresh, fetched through RestfulRequests
 * and delivered back through the request interfaces this fragment implements. newInstance puts an
 * ownership flag and a CompanyModel into the arguments, onCreate reads them back, and onCreateView
 * reads login state from shared preferences, builds the views, sets the add button's visibility
 * and starts the first load. onLoadTrips shows the progress overlay; either
 * onCompanyTripsRequestData or onRequestError hides it, stops the refresh spinner and then
 * installs a new adapter or shows a message. The adapter is handed this fragment, which also
 * implements ProgressDialog.
 */
package my.extra4it.travelagent.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import my.extra4it.travelagent.Activity.TripActivity;
import my.extra4it.travelagent.Adapter.TripRecyclerAdapter;
import my.extra4it.travelagent.Decoration.VerticalSpaceItemDecoration;
import my.extra4it.travelagent.Interfaces.ProgressDialog;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.CompanyModel;
import my.extra4it.travelagent.Model.TripModel;
import my.extra4it.travelagent.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ClientCompanyTripsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RestfulRequests.RequestError, RestfulRequests.CompanyTripsRequestData, ProgressDialog {
    /**
     * Filled from shared preferences in onCreateView; they decide the add button's visibility,
     * supply the ids for the request and are passed on to every adapter.
     */
    private String mLoginType, mUserId;
    private boolean mLoginStatus;
    private RecyclerView mRecyclerViewTrips;
    private TripRecyclerAdapter mTripRecyclerAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mRelativeLayoutProgress;
    private TextView mTextViewNoProducts;
    private ArrayList<TripModel> mTripModels;
    /**
     * Read from the arguments, so each instance keeps its own flag and model, also when the system
     * recreates the fragment.
     */
    private boolean mCompany;
    /**
     * Gives the company id for the request when mCompany is false; unused when it is true.
     */
    private CompanyModel mCompanyModel;

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_COMPANY = "company";
    private static final String ARG_COMPANY_MODEL = "companyModel";

    private String mParam1, mParam2;

    public ClientCompanyTripsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     */
    public static ClientCompanyTripsFragment newInstance(String param1, String param2, boolean Company, CompanyModel CompanyModel) {
        ClientCompanyTripsFragment fragment = new ClientCompanyTripsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_COMPANY, Company);
        // CompanyModel must be Parcelable for this call to compile, and onCreate reads it back
        // with getParcelable under the same key.
        args.putParcelable(ARG_COMPANY_MODEL, CompanyModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when only the empty constructor ran, mCompany stays false and
        // mCompanyModel null, so onLoadTrips takes the other-company branch.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mCompany = getArguments().getBoolean(ARG_COMPANY);
            mCompanyModel = getArguments().getParcelable(ARG_COMPANY_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_company_trips, container, false);
        // Read on every view creation, so a login or logout elsewhere takes effect when the view
        // is rebuilt. With no saved values the user counts as logged out, of type "User", with an
        // empty id.
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, "User");
        mUserId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "");
        //Recycler View
        mRecyclerViewTrips = (RecyclerView) view.findViewById(R.id.rvTrips);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewTrips.addItemDecoration(new VerticalSpaceItemDecoration(20));
        mRecyclerViewTrips.setLayoutManager(linearLayoutManager);
        mTripModels = new ArrayList<TripModel>();
        //Swipe To Refresh Layout
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefreshLayout);
        // A pull-down calls onRefresh, which reloads through onLoadTrips.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //Views
        mTextViewNoProducts = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvNoProducts);
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);
        //Fab
        FloatingActionButton mFab = (FloatingActionButton) view.findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntentCreateTrip = new Intent(getActivity(), TripActivity.class);
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult and not to this fragment.
                getActivity().startActivityForResult(mIntentCreateTrip, Constants.ProfileRequestCode);
            }
        });
        //Fab Visibility
        if (mLoginStatus == false) {
            mFab.setVisibility(View.GONE);
        } else if (mLoginType.equalsIgnoreCase("User")) {
            mFab.setVisibility(View.GONE);
        } else if (mLoginType.equalsIgnoreCase("Company")) {
            if (mCompany) {
                mFab.setVisibility(View.VISIBLE);
            } else {
                mFab.setVisibility(View.GONE);
            }
        }
        // Each view creation triggers a fresh request, including when the view is rebuilt after
        // leaving the back stack.
        onLoadTrips();
        return view;
    }

    /**
     * In own-company mode the user id is sent as the company id; otherwise the id comes from the
     * company model from the arguments.
     */
    private void onLoadTrips() {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        if (!mCompany) {
            // Appending "" turns each id into a String. For example, user id "12" with company id
            // 5 sends "12" and "5"; in own-company mode it sends "12" twice.
            RestfulRequests.onCompanyTripsRestfulRequest(getActivity(), this, mUserId + "", mCompanyModel.getId() + "", this, this);
        } else {
            RestfulRequests.onCompanyTripsRestfulRequest(getActivity(), this, mUserId + "", mUserId + "", this, this);
        }
    }

    @Override
    public void onRefresh() {
        onLoadTrips();
    }

    @Override
    public void onRequestError() {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Shown only while the fragment is visible: a detached fragment has no activity.
        if (isVisible()) {
            mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.ErrorMsg));
            mTextViewNoProducts.setVisibility(View.VISIBLE);
        }
        // Stopped even when the fragment is not visible, so the spinner never keeps turning after
        // a failed request.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCompanyTripsRequestData(ArrayList<TripModel> mTripModelArrayList, ArrayList<String> mTripIds, ArrayList<String> mTripsNamesAr, ArrayList<String> mTripsNamesEn) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (!mTripModelArrayList.isEmpty() && mTripModelArrayList.size() != 0) {
            // Either result is applied only while the fragment is visible; a result arriving while
            // it is hidden or detached leaves the old list in place.
            if (isVisible()) {
                mTextViewNoProducts.setVisibility(View.GONE);
                // A new adapter is built for each result instead of updating the old one, and it
                // gets the login state, the ownership flag and this fragment.
                mTripRecyclerAdapter = new TripRecyclerAdapter(getActivity(), mTripModelArrayList, mLoginStatus, mLoginType, mUserId, mCompany, this);
                mRecyclerViewTrips.setAdapter(mTripRecyclerAdapter);
            }
        } else if (isVisible()) {
            mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.NoTravels));
            mTextViewNoProducts.setVisibility(View.VISIBLE);
            mTripRecyclerAdapter = new TripRecyclerAdapter(getActivity(), mTripModelArrayList, mLoginStatus, mLoginType, mUserId, mCompany, this);
            mRecyclerViewTrips.setAdapter(mTripRecyclerAdapter);
        }
    }

    @Override
    public void onOpenProgress() {
        // Opens and closes the same overlay the request uses, so whichever call comes last decides
        // whether it is shown.
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloseProgress() {
        mRelativeLayoutProgress.setVisibility(View.GONE);
    }
}
