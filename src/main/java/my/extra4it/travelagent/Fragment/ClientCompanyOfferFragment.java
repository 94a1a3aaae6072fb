/*
 * Lists one company's offers in a swipe-to-refresh RecyclerView. onCreateView reads the login
 * state and user id from MainApp's shared preferences and decides whether the add-offer button
 * shows. It then calls onLoadOffers, which shows a progress overlay and asks RestfulRequests for
 * the offers. The answer comes back through onCompanyOffersRequestData or onRequestError; both
 * hide the overlay and stop the refresh spinner, and pulling down repeats the request through
 * onRefresh. The flag from newInstance picks whose offers load: the logged-in company's own when
 * true, or the passed CompanyModel's when false.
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

import my.extra4it.travelagent.Activity.OfferActivity;
import my.extra4it.travelagent.Adapter.OfferRecyclerAdapter;
import my.extra4it.travelagent.Decoration.VerticalSpaceItemDecoration;
import my.extra4it.travelagent.Interfaces.ProgressDialog;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.CompanyModel;
import my.extra4it.travelagent.Model.OfferModel;
import my.extra4it.travelagent.R;

public class ClientCompanyOfferFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RestfulRequests.RequestError, RestfulRequests.CompanyOffersRequestData, ProgressDialog{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_COMPANY = "company";
    private static final String ARG_COMPANY_MODEL = "companyModel";
    /**
     * mUserId is the logged-in user's id from preferences, or "0" when none is stored. It is sent
     * with every offers request.
     */
    private String mParam1, mParam2, mUserId;

    private FloatingActionButton mFab;
    private RecyclerView mRecyclerViewOffers;
    private OfferRecyclerAdapter mOfferRecyclerAdapter;
    private ArrayList<OfferModel> mOfferModels;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mRelativeLayoutProgress;
    private TextView mTextViewNoProducts;

    private boolean mLoginStatus;
    private String mLoginType;
    /**
     * True when the page belongs to the logged-in company itself. It chooses the id sent in
     * onLoadOffers and, together with the login type, whether mFab is shown.
     */
    private boolean mCompany = false;
    /**
     * Read from the arguments, so each instance keeps its own flag and model, also when the system
     * recreates it.
     */
    private CompanyModel mCompanyModel;

    /**
     * When Company is false the model must be non-null, because onLoadOffers reads its id.
     */
    public static ClientCompanyOfferFragment newInstance(String param1, String param2, boolean Company, CompanyModel CompanyModel) {
        ClientCompanyOfferFragment fragment = new ClientCompanyOfferFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_COMPANY, Company);
        args.putParcelable(ARG_COMPANY_MODEL, CompanyModel);
        fragment.setArguments(args);
        return fragment;
    }

    public ClientCompanyOfferFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mCompany = getArguments().getBoolean(ARG_COMPANY);
            mCompanyModel = getArguments().getParcelable(ARG_COMPANY_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_company_offer, container, false);

        mRecyclerViewOffers = (RecyclerView)view.findViewById(R.id.rvOffers);
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref,"User");
        // When no user id was saved, the default "0" is sent to the server as-is.
        mUserId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "0");


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewOffers.addItemDecoration(new VerticalSpaceItemDecoration(20));
        mRecyclerViewOffers.setLayoutManager(linearLayoutManager);

        mOfferModels= new ArrayList<>();

        mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.srlRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRelativeLayoutProgress = (RelativeLayout)UtilsNour.onFindViewByIdFragment(view,R.id.rlProgress);
        mTextViewNoProducts = (TextView)UtilsNour.onFindViewByIdFragment(view,R.id.tvNoProducts);

        mFab = (FloatingActionButton) view.findViewById(R.id.fab);
        // Opens OfferActivity to add an offer. The result tagged with Constants.ProfileRequestCode
        // goes to the host activity, not to this fragment.
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntentAddOffer = new Intent(getActivity(),OfferActivity.class);
                getActivity().startActivityForResult(mIntentAddOffer, Constants.ProfileRequestCode);
            }
        });




        // The button shows only for a logged-in "Company" account viewing its own offers. A login
        // type matching neither "User" nor "Company" leaves the layout's visibility as it is.
        if (!mLoginStatus) {
            mFab.setVisibility(View.GONE);

        }else {
            if(mLoginType.equalsIgnoreCase("User")){
                mFab.setVisibility(View.GONE);
            }else if(mLoginType.equalsIgnoreCase("Company")){
                if(mCompany){
                    mFab.setVisibility(View.VISIBLE);
                }else{
                    mFab.setVisibility(View.GONE);
                }

            }
        }


        // Loads once per view creation; later reloads come from onRefresh.
        onLoadOffers();


        return view;
    }

    /**
     * The overlay is shown first and hidden again by whichever callback arrives. The second id
     * names the company whose offers are loaded. For example, with mUserId "12", the user's own
     * company page sends "12" twice, while another company's page sends "12" and that model's id.
     * This fragment is passed several times because it implements the listener interfaces through
     * which the result returns.
     */
    private void onLoadOffers(){
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);

        if(!mCompany){
            RestfulRequests.onCompanyOffersRestfulRequest(getActivity(),this,""+mUserId,""+mCompanyModel.getId(),this,this);
        }else{
            RestfulRequests.onCompanyOffersRestfulRequest(getActivity(),this,""+mUserId,""+mUserId,this,this);
        }

    }

    /**
     * Triggered by the swipe gesture. It runs the same request, so the overlay appears while the
     * spinner is turning.
     */
    @Override
    public void onRefresh() {
        onLoadOffers();
    }

    /**
     * Stops the spinner only if a swipe started it; a first load has only the overlay to hide.
     */
    @Override
    public void onRequestError() {

        //to stop swipe refresh
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }


        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Error text reuses the no-products view. Like the results below, it is shown only while
        // the fragment is visible: a detached fragment has no activity.
        if(isVisible()){
            mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.ErrorMsg));
            mTextViewNoProducts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompanyOffersRequestData(ArrayList<OfferModel> mOfferModelArrayList) {

        mRelativeLayoutProgress.setVisibility(View.GONE);
        //to stop swipe refresh
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // If the fragment is no longer visible, the result is dropped: the adapter is not replaced
        // and the old rows stay.
        if(mOfferModelArrayList.isEmpty()||mOfferModelArrayList.size() == 0){
            if(isVisible()){
                mTextViewNoProducts.setText(getActivity().getResources().getString(R.string.NoOffers));
                mTextViewNoProducts.setVisibility(View.VISIBLE);
                // The empty list also replaces the rows of an earlier load.
                mOfferRecyclerAdapter= new OfferRecyclerAdapter(getActivity(),mOfferModelArrayList,mLoginStatus,mLoginType,mUserId,mCompany,this);
                mRecyclerViewOffers.setAdapter(mOfferRecyclerAdapter);
            }



        }else{

            if(isVisible()){
                mTextViewNoProducts.setVisibility(View.GONE);
                // Each load builds a new adapter over the received list instead of updating the
                // old one. Hiding mTextViewNoProducts also clears an earlier error or empty-list
                // message. The adapter receives the login state, login type, user id, mCompany and
                // this fragment.
                mOfferRecyclerAdapter= new OfferRecyclerAdapter(getActivity(),mOfferModelArrayList,mLoginStatus,mLoginType,mUserId,mCompany,this);
                mRecyclerViewOffers.setAdapter(mOfferRecyclerAdapter);
            }

        }
    }

    /**
     * Lets code that holds this fragment as a ProgressDialog show or hide the same overlay that
     * onLoadOffers uses.
     */
    @Override
    public void onOpenProgress() {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloseProgress() {
        mRelativeLayoutProgress.setVisibility(View.GONE);
    }
}
