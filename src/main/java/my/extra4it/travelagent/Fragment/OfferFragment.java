/*
 * Loads offers into a vertical list with pull-to-refresh, using the offers request rather than the
 * favourites request. onCreateView caches the login status, login type and user id from the shared
 * preferences, wires up the views and starts the first load. onLoadOffers shows the progress
 * overlay and passes the fragment to RestfulRequests for its error, data and progress callbacks.
 * onOffersRequestData replaces the adapter on each result, and onRequestError reuses the
 * empty-message text for an error. Unlike the favourites screens, onCloseProgress here only hides
 * the overlay and does not reload.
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

import my.extra4it.travelagent.Adapter.OfferRecyclerAdapter;
import my.extra4it.travelagent.Decoration.VerticalSpaceItemDecoration;
import my.extra4it.travelagent.Interfaces.ProgressDialog;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.OfferModel;
import my.extra4it.travelagent.R;

public class OfferFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RestfulRequests.RequestError, ProgressDialog, RestfulRequests.OfferRequestData {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private RecyclerView mRecyclerViewOffers;
    private OfferRecyclerAdapter mOfferRecyclerAdapter;
    private ArrayList<OfferModel> mOfferModels;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mRelativeLayoutProgress;
    private TextView mTextViewNoProducts;

    private boolean mLoginStatus;
    private String mId, mLoginType;


    public OfferFragment() {
        // Required empty public constructor
    }

    // TODO: Rename and change types and number of parameters
    public static OfferFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle, which survives recreation of the fragment;
        // onCreate reads them back.
        OfferFragment fragment = new OfferFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment came from the empty constructor, leaving both parameters null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offer, container, false);
        // With no stored session, the defaults are login status false, type "User" and id "0". A
        // swipe refresh keeps using these cached values.
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, "User");
        mId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "0");
        mRecyclerViewOffers = (RecyclerView) view.findViewById(R.id.rvOffers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Added to a freshly inflated RecyclerView, so there is one spacing decoration per view.
        mRecyclerViewOffers.addItemDecoration(new VerticalSpaceItemDecoration(20));
        mRecyclerViewOffers.setLayoutManager(linearLayoutManager);
        mOfferModels = new ArrayList<>();

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);
        mTextViewNoProducts = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvNoProducts);

        // The progress overlay must already be assigned here, because onLoadOffers makes it
        // visible immediately.
        onLoadOffers();

        return view;
    }

    private void onLoadOffers() {
        // Shown on every load, so a pull-to-refresh displays both the overlay and the swipe
        // spinner until a callback clears them.
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        // The fragment fills three argument slots, one for each callback interface it implements.
        RestfulRequests.onOffersRestfulRequest(getActivity(), this, mId, mLoginStatus, this, this);
    }

    @Override
    public void onRefresh() {
        onLoadOffers();
    }

    @Override
    public void onOpenProgress() {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloseProgress() {
        // Only hides the overlay; nothing is fetched again, unlike the favourites fragments.
        mRelativeLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    public void onRequestError() {

        // Only a pull-to-refresh leaves the spinner running; the first load shows only the
        // overlay.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The existing adapter stays, so rows from an earlier successful load remain visible below
        // the error text.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Shown only while the fragment is visible: a detached fragment has no activity.
        if (isVisible()) {
            mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.ErrorMsg));
            mTextViewNoProducts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOffersRequestData(ArrayList<OfferModel> mOfferModelArrayList) {
        mRelativeLayoutProgress.setVisibility(View.GONE);

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // An empty result shows the message, and its empty adapter clears rows from an earlier load.
        // Like a non-empty one, it is applied only while the fragment is visible, as a detached
        // fragment has no activity.
        if (mOfferModelArrayList.isEmpty() || mOfferModelArrayList.size() == 0) {
            if (isVisible()) {
                mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.NoOffers));
                mTextViewNoProducts.setVisibility(View.VISIBLE);
                mOfferRecyclerAdapter = new OfferRecyclerAdapter(getActivity(), mOfferModelArrayList, mLoginStatus, mLoginType,mId, false, this);
                mRecyclerViewOffers.setAdapter(mOfferRecyclerAdapter);
            }
        } else {
            if (isVisible()) {
                // Hides any message left by an earlier empty or failed load.
                mTextViewNoProducts.setVisibility(View.GONE);
                // For example, a refresh that returns 4 offers builds a new four-row adapter
                // around that list and drops the previous adapter.
                mOfferRecyclerAdapter = new OfferRecyclerAdapter(getActivity(), mOfferModelArrayList, mLoginStatus, mLoginType,mId, false, this);
                mRecyclerViewOffers.setAdapter(mOfferRecyclerAdapter);
            }
        }
    }
}
