/*
 * Loads the user's favourite trips into a vertical list with pull-to-refresh, following the same
 * flow as the favourite-offers screen. onCreateView caches the login status, login type and user
 * id from the shared preferences, sets up the recycler, swipe layout, message text and progress
 * overlay, and then calls onLoadTrips. That method shows the overlay and hands the fragment to
 * RestfulRequests for its error, data and progress callbacks. onMyFavTripsRequestData installs a
 * fresh TripRecyclerAdapter on each result. onRequestError shows an error in the same text view
 * used for the empty message. onCloseProgress hides the overlay and starts another load.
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

public class FavTripsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ProgressDialog, RestfulRequests.RequestError, RestfulRequests.MyFavTripsRequestData {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mRelativeLayoutProgress;
    private TextView mTextViewNoProducts;

    private RecyclerView mRecyclerViewTrips;
    private TripRecyclerAdapter mTripRecyclerAdapter;
    private ArrayList<TripModel> mTripModels;

    private boolean mLoginStatus;
    private String mId, mLoginType;


    public FavTripsFragment() {
        // Required empty public constructor
    }

    // TODO: Rename and change types and number of parameters
    public static FavTripsFragment newInstance(String param1, String param2) {
        // Puts both strings in the arguments bundle so they survive recreation of the fragment.
        // onCreate copies them into mParam1 and mParam2.
        FavTripsFragment fragment = new FavTripsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created through the empty constructor, and the
        // parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fav_trips, container, false);

        // Defaults apply when the user has no stored session: login status false, login type
        // "User".
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, "User");
        mRecyclerViewTrips = (RecyclerView) view.findViewById(R.id.rvTrips);
        // A swipe refresh reuses this cached id and does not read the preferences again. Unlike
        // the two offer fragments, the fallback here is not "0".
        mId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The RecyclerView is freshly inflated for each view, so only one spacing decoration is
        // ever attached to it.
        mRecyclerViewTrips.addItemDecoration(new VerticalSpaceItemDecoration(20));
        mRecyclerViewTrips.setLayoutManager(linearLayoutManager);
        mTripModels = new ArrayList<>();

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTextViewNoProducts = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvNoProducts);
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);

        // Runs only after the overlay and message views are assigned, since onLoadTrips and the
        // callbacks touch both.
        onLoadTrips();
        return view;
    }

    private void onLoadTrips() {
        // The overlay shows for every load, so a pull-to-refresh displays it alongside the swipe
        // spinner.
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        // The fragment is passed in three argument slots, matching the three callback interfaces
        // it implements.
        RestfulRequests.onMyFavTripsRestfulRequest(getActivity(), this, mId, mLoginStatus, this, this);
    }

    @Override
    public void onRefresh() {
        onLoadTrips();
    }

    @Override
    public void onOpenProgress() {

        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloseProgress() {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Hiding the progress also triggers a new fetch, so the overlay becomes visible again
        // straight away in onLoadTrips.
        onLoadTrips();
    }

    @Override
    public void onRequestError() {
        // The overlay is hidden and the spinner stopped whether or not the fragment is visible;
        // only the message update is skipped.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Shown only while the fragment is visible: a detached fragment has no activity.
        if (isVisible()) {
            mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.ErrorMsg));
            mTextViewNoProducts.setVisibility(View.VISIBLE);
        }
        // The spinner runs only when the load came from a pull-to-refresh.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onMyFavTripsRequestData(ArrayList<TripModel> mTripModelArrayList) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Both conditions mean zero trips. For example, after a load of 5 trips, a refresh
        // returning none installs an empty adapter, which removes the 5 rows, and shows the
        // NoTravels text.
        if (mTripModelArrayList.isEmpty() || mTripModelArrayList.size() == 0) {
            // Applied only while the fragment is visible, as a detached fragment has no activity.
            if (isVisible()) {
                mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.NoTravels));
                mTextViewNoProducts.setVisibility(View.VISIBLE);
                mTripRecyclerAdapter = new TripRecyclerAdapter(getActivity(), mTripModelArrayList, mLoginStatus, mLoginType,mId, false, this);
                mRecyclerViewTrips.setAdapter(mTripRecyclerAdapter);
            }
        } else {
            if (isVisible()) {
                // Hides any empty or error message left by an earlier load.
                mTextViewNoProducts.setVisibility(View.GONE);
                // A new adapter is built around the returned list on each result, replacing the
                // previous one.
                mTripRecyclerAdapter = new TripRecyclerAdapter(getActivity(), mTripModelArrayList, mLoginStatus, mLoginType,mId, false, this);
                mRecyclerViewTrips.setAdapter(mTripRecyclerAdapter);
            }
        }
    }
}
