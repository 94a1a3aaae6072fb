/*
 * Loads the user's favourite offers into a vertical list that supports pull-to-refresh.
 * onCreateView reads the user id, login status and login type from the shared preferences, wires
 * up the views and starts the first load. onLoadOffers shows the progress overlay and calls
 * RestfulRequests, passing the fragment itself for the error, data and progress callbacks it
 * implements. onMyFavOffersRequestData and onRequestError handle the outcome: each hides the
 * overlay and any swipe spinner, and reuses one text view for the empty or error message.
 * onCloseProgress hides the overlay and then starts another load.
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

public class FavOffersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RestfulRequests.RequestError, RestfulRequests.MyFavOfferRequestData, ProgressDialog {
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

    private RecyclerView mRecyclerViewOffers;
    private OfferRecyclerAdapter mOfferRecyclerAdapter;
    private ArrayList<OfferModel> mOfferModels;

    /**
     * Read from the preferences only when the view is created. A swipe refresh reuses these cached
     * values, so a login change shows up only after the view is rebuilt.
     */
    private String mId, mLoginType;
    private boolean mLoginStatus;

    public FavOffersFragment() {
        // Required empty public constructor
    }

    // TODO: Rename and change types and number of parameters
    public static FavOffersFragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments bundle, which Android keeps when it recreates the
        // fragment. onCreate reads them back.
        FavOffersFragment fragment = new FavOffersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the fragment was built with the bare constructor instead of
        // newInstance; both parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fav_offers, container, false);

        mRecyclerViewOffers = (RecyclerView) view.findViewById(R.id.rvOffers);
        // With nothing stored, the id falls back to "0", the login status to false and the login
        // type to "User".
        mId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "0");
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, "User");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Each onCreateView inflates a new RecyclerView, so this spacing decoration is added once
        // per view and does not pile up.
        mRecyclerViewOffers.addItemDecoration(new VerticalSpaceItemDecoration(20));
        mRecyclerViewOffers.setLayoutManager(linearLayoutManager);
        mOfferModels = new ArrayList<>();

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);
        mTextViewNoProducts = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvNoProducts);

        // This must come after the progress overlay is looked up above, because onLoadOffers sets
        // that view's visibility right away.
        onLoadOffers();

        return view;
    }

    private void onLoadOffers() {
        // The overlay is shown on every load, pull-to-refresh included, so during a refresh both
        // it and the swipe spinner are showing until a callback hides them.
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        // The fragment fills three argument slots, one for each callback interface it implements.
        // The id and login status are the values cached in onCreateView.
        RestfulRequests.onMyFavOffersRestfulRequest(getActivity(), this, mId, mLoginStatus, this, this);
    }

    @Override
    public void onRefresh() {
        onLoadOffers();
    }

    @Override
    public void onRequestError() {
        // Only a pull-to-refresh leaves the spinner running. The first load and loads started from
        // onCloseProgress have only the overlay to clear.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The current adapter is left in place, so rows from an earlier successful load stay
        // listed beneath the error text.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // The "no products" text view doubles as the error message slot, so a later successful
        // load must set its text and visibility again. A detached fragment has no activity.
        if (isVisible()) {
            mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.ErrorMsg));
            mTextViewNoProducts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOpenProgress() {

        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloseProgress() {

        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Closing the progress also reloads the favourites. Any caller of onCloseProgress
        // therefore gets a fresh list, and onLoadOffers shows the overlay again at once.
        onLoadOffers();
    }

    @Override
    public void onMyFavOffersRequestData(ArrayList<OfferModel> mOfferModelArrayList) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Both checks test for no rows. For example, a load of 3 offers followed by a refresh that
        // returns 0 swaps the three rows for an empty adapter and shows the NoOffers text.
        if (mOfferModelArrayList.isEmpty() || mOfferModelArrayList.size() == 0) {
            // Applied only while the fragment is visible, as a detached fragment has no activity.
            if (isVisible()) {
                mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.NoOffers));
                mTextViewNoProducts.setVisibility(View.VISIBLE);
                mOfferRecyclerAdapter = new OfferRecyclerAdapter(getActivity(), mOfferModelArrayList, mLoginStatus, mLoginType,mId, false, this);
                mRecyclerViewOffers.setAdapter(mOfferRecyclerAdapter);
            }
        } else {
            if (isVisible()) {
                // Clears a message left over from an earlier empty or failed load.
                mTextViewNoProducts.setVisibility(View.GONE);
                // Each load wraps the returned list in a new adapter, which replaces the previous
                // one, rather than updating the old adapter.
                mOfferRecyclerAdapter = new OfferRecyclerAdapter(getActivity(), mOfferModelArrayList, mLoginStatus, mLoginType,mId, false, this);
                mRecyclerViewOffers.setAdapter(mOfferRecyclerAdapter);
            }
        }
    }
}
