/*
 * Loads the current user's trips from the server and shows them in a vertically spaced
 * RecyclerView, with pull-to-refresh to reload. onCreateView reads login status, login type and
 * user id from shared preferences, builds the list and starts the first load. Every load goes
 * through onLoadTrips, which shows the progress overlay. The trips or error callback hides that
 * overlay, stops the refresh spinner, and either swaps in a new adapter or writes a message to the
 * shared TextView. The adapter gets the fragment as its ProgressDialog, so it can show and hide
 * the same overlay.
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

import my.extra4it.travelagent.Adapter.TripRecyclerAdapter;
import my.extra4it.travelagent.Decoration.VerticalSpaceItemDecoration;
import my.extra4it.travelagent.Interfaces.ProgressDialog;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.TripModel;
import my.extra4it.travelagent.R;

public class TripsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RestfulRequests.TripsRequestData, RestfulRequests.RequestError, ProgressDialog {

    /**
     * Bundle keys for the two string arguments that newInstance stores and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1, mParam2;
    private String mLoginType;
    private String mId;
    private boolean mLoginStatus;
    private RecyclerView mRecyclerViewTrips;
    private TripRecyclerAdapter mTripRecyclerAdapter;
    private ArrayList<TripModel> mTripModels;
    private RelativeLayout mRelativeLayoutProgress;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTextViewNoProducts;

    public TripsFragment() {
    }

    public static TripsFragment newInstance(String param1, String param2) {
        TripsFragment fragment = new TripsFragment();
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

        View view = inflater.inflate(R.layout.fragment_trips, container, false);

        mRecyclerViewTrips = (RecyclerView) view.findViewById(R.id.rvTrips);

        // Read once per view creation, with defaults of logged out, "User" and "0" when nothing is
        // stored. A login change only reaches requests after the view is rebuilt.
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, "User");
        mId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "0");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewTrips.addItemDecoration(new VerticalSpaceItemDecoration(20));
        mRecyclerViewTrips.setLayoutManager(linearLayoutManager);

        mTripModels = new ArrayList<>();

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mTextViewNoProducts = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvNoProducts);

        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);

        onLoadTrips();

        return view;
    }

    private void onLoadTrips() {

        mRelativeLayoutProgress.setVisibility(View.VISIBLE);

        // Only the id and login status go to the request. The login type is used only when
        // building the adapter.
        RestfulRequests.onTripsRestfulRequest(getActivity(), this, mId, mLoginStatus, this, this);

    }

    @Override
    public void onRefresh() {
        // A swipe reloads with the same stored id and status, and also shows the progress overlay
        // alongside the swipe spinner.
        onLoadTrips();
    }

    @Override
    public void onTripsRequestData(ArrayList<TripModel> mTripModelArrayList) {

        mRelativeLayoutProgress.setVisibility(View.GONE);

        // The spinner is stopped here and in onRequestError, so a pull-to-refresh ends whichever
        // way the request finishes.
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);

        // A result is applied only while the fragment is visible, as a detached fragment has no
        // activity; a late result leaves the previous adapter in place. An empty result shows the
        // message, and its empty adapter clears rows from an earlier load.
        if (mTripModelArrayList.isEmpty() || mTripModelArrayList.size() == 0) {
            if (isVisible()) {
                mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.NoTravels));
                mTextViewNoProducts.setVisibility(View.VISIBLE);
                mTripRecyclerAdapter = new TripRecyclerAdapter(getActivity(),
                        mTripModelArrayList, mLoginStatus, mLoginType, mId, false, this);
                mRecyclerViewTrips.setAdapter(mTripRecyclerAdapter);
            }
        } else if (isVisible()) {
            mTextViewNoProducts.setVisibility(View.GONE);
            mTripRecyclerAdapter = new TripRecyclerAdapter(getActivity(),
                    mTripModelArrayList, mLoginStatus, mLoginType, mId, false, this);
            mRecyclerViewTrips.setAdapter(mTripRecyclerAdapter);
        }

    }

    @Override
    public void onRequestError() {
        mRelativeLayoutProgress.setVisibility(View.GONE);

        // The error text reuses the empty-list TextView, so an error and "no trips" share a single
        // slot. Any adapter already showing stays behind it. A detached fragment has no activity.
        if (isVisible()) {
            mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.ErrorMsg));
            mTextViewNoProducts.setVisibility(View.VISIBLE);
        }

        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onOpenProgress() {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloseProgress() {
        mRelativeLayoutProgress.setVisibility(View.GONE);
    }
}
