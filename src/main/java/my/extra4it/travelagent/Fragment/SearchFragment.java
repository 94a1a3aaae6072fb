/*
 * Gathers trip search criteria and sends them as one server search request: a company from a
 * spinner filled by a companies request, a section from a toggle group of radio buttons, a one-way
 * or two-way type, and from/to dates picked through a date dialog. onCreateView wires the
 * listeners, reads login status and user id from shared preferences and starts the companies
 * request. Its callback fills the spinner and stores the id list that the spinner listener indexes
 * into. Pressing search reads the section, shows the progress overlay and passes every criterion
 * to RestfulRequests. A non-empty result opens SearchResultActivity, and an empty one shows a
 * toast.
 */
package my.extra4it.travelagent.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import my.extra4it.travelagent.Activity.SearchResultActivity;
import my.extra4it.travelagent.Decoration.ToggleButtonGroupTableLayout;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.DateTimePicker;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.CompanyModel;
import my.extra4it.travelagent.Model.TripModel;
import my.extra4it.travelagent.R;

public class SearchFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, DateTimePicker.GetResultDate, RestfulRequests.SearchRequestData, RestfulRequests.RequestError, RestfulRequests.CompaniesRequestData {

    /**
     * Bundle keys that newInstance writes the two string arguments under and onCreate reads them
     * back from into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ToggleButtonGroupTableLayout mToggleButtonGroupTableLayout;
    private RadioGroup mRadioGroupSearchWay;
    private RelativeLayout mRelativeLayoutProgress;
    private Spinner mSpinnerCompanies;
    private EditText mEditTextDateFrom, mEditTextDateTo;
    private ImageButton mImageButtonCalenderFrom, mImageButtonCalenderTo;
    private Button mButtonSearch;
    /**
     * Company ids from the companies callback. Spinner position p maps to index p - 1, because an
     * "All companies" title is inserted at position 0 ahead of the ids.
     */
    private ArrayList<Integer> mCompanyIds;
    private boolean mLogin;
    private String mUserId;
    /**
     * Dates are kept as "year/month/day" strings. mDateStage is "From" or "To", set before every
     * picker opens so onGetDate knows which field to fill. The company, section and type fields
     * start empty and are sent empty if never chosen.
     */
    private String mDateFrom = "", mDateTo = "", mDateStage, mSectionStage = "", mTypeStage = "", mCompanyId = "";

    public SearchFragment() {
    }

    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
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

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        mToggleButtonGroupTableLayout = (ToggleButtonGroupTableLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rgSearchKind);
        mRadioGroupSearchWay = (RadioGroup) UtilsNour.onFindViewByIdFragment(view, R.id.rgSearchWay);
        mRadioGroupSearchWay.setOnCheckedChangeListener(this);

        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);

        // Read once each time the view is built, defaulting to logged out and an empty user id.
        // Both are passed unchanged to the search request.
        mLogin = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mUserId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "");

        mEditTextDateFrom = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etSearchDateFrom);
        mEditTextDateTo = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etSearchDateTo);

        mSpinnerCompanies = (Spinner) UtilsNour.onFindViewByIdFragment(view, R.id.spSearchCompany);
        mSpinnerCompanies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "All companies" entry and sends an empty company id. Other
                // positions shift by one, so position 3 reads mCompanyIds.get(2).
                if (position == 0) {
                    mCompanyId = "";
                } else {
                    mCompanyId = String.valueOf(mCompanyIds.get(position - 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mCompanyId = "";
            }
        });

        mImageButtonCalenderFrom = (ImageButton) UtilsNour.onFindViewByIdFragment(view, R.id.ibSearchCalenderFrom);
        mImageButtonCalenderFrom.setOnClickListener(this);
        mImageButtonCalenderTo = (ImageButton) UtilsNour.onFindViewByIdFragment(view, R.id.ibSearchCalenderTo);
        mImageButtonCalenderTo.setOnClickListener(this);

        mButtonSearch = (Button) UtilsNour.onFindViewByIdFragment(view, R.id.bSearch);
        mButtonSearch.setOnClickListener(this);

        // The companies request starts as soon as the view is built, and its overlay stays up
        // until onCompaniesRequestData or onRequestError hides it.
        onLoadCompanies();

        return view;
    }

    private void onLoadCompanies() {

        mRelativeLayoutProgress.setVisibility(View.VISIBLE);

        RestfulRequests.onCompaniesRestfulRequest(getActivity(), this, this, this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {

        // Only these two radio ids change mTypeStage. Until one is checked it stays "" and is sent
        // as an empty type.
        switch (checkedId) {
            case R.id.rbSearchOneWay:
                mTypeStage = "go";
                break;
            case R.id.rbSearchTwoWay:
                mTypeStage = "go_back";
                break;

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibSearchCalenderFrom:
                mDateStage = "From";
                DateTimePicker.onDatePicker(getActivity(), this, this);
                break;
            case R.id.ibSearchCalenderTo:
                mDateStage = "To";
                DateTimePicker.onDatePicker(getActivity(), this, this);
                break;
            case R.id.bSearch:

                // The section is read from the toggle group only when search is pressed, not
                // through a listener. No checked button, or any other id, falls to the default and
                // sends "".
                int selectedId = mToggleButtonGroupTableLayout.getCheckedRadioButtonId();

                switch (selectedId) {
                    case R.id.rbSearchTourism:
                        mSectionStage = "Tourism";
                        break;
                    case R.id.rbSearchStudy:
                        mSectionStage = "study";
                        break;
                    case R.id.rbSearchReligious:
                        mSectionStage = "religious";
                        break;
                    case R.id.rbSearchTherapeutic:
                        mSectionStage = "therapeutic";
                        break;
                    default:
                        mSectionStage = "";
                        break;
                }

                onSearch();

                break;
        }
    }

    private void onSearch() {

        mRelativeLayoutProgress.setVisibility(View.VISIBLE);

        // Every criterion goes as a string, empty ones included, and the fragment serves as both
        // the data listener and the error listener.
        RestfulRequests.onSearchRestfulRequest(getActivity(), this, mCompanyId, mSectionStage,
                mTypeStage, mDateFrom, mDateTo, mUserId, mLogin, this, this);

    }

    @Override
    public void onGetDate(int year, int month, int day) {
        if (mDateStage.equalsIgnoreCase("From")) {
            // Parts are joined without zero padding, so month 3 and day 7 end in "/3/7". The month
            // is used exactly as the picker delivers it.
            mDateFrom = year + "/" + month + "/" + day;
            mEditTextDateFrom.setText(mDateFrom);
        } else if (mDateStage.equalsIgnoreCase("To")) {
            mDateTo = year + "/" + month + "/" + day;
            mEditTextDateTo.setText(mDateTo);
        }

    }

    @Override
    public void onSearchRequestData(ArrayList<TripModel> mTripModelArrayList) {

        mRelativeLayoutProgress.setVisibility(View.GONE);

        // A result that comes after the user has left the page finds no activity and is dropped.
        if (!isVisible()) {
            return;
        }
        // On an empty list the user stays on this page with a toast. Otherwise the list travels as
        // a parcelable extra under the key "SearchResults", which the result activity must read
        // back under that same key.
        if (mTripModelArrayList.size() == 0 || mTripModelArrayList.isEmpty()) {
            UtilsNour.onToast(getActivity(), getActivity().getResources().getString(R.string.NoSearchResult));
        } else {
            Intent mIntentSearch = new Intent(getActivity(), SearchResultActivity.class);
            mIntentSearch.putParcelableArrayListExtra("SearchResults", mTripModelArrayList);

            startActivity(mIntentSearch);
        }
    }

    @Override
    public void onRequestError() {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // This is shared by the companies and search requests, so the same snackbar appears
        // whichever one failed, while the page is still showing.
        if (isVisible()) {
            UtilsNour.onSnackbar(getActivity(), getActivity().getResources().getString(R.string.ErrorMsg));
        }
    }

    @Override
    public void onCompaniesRequestData(ArrayList<CompanyModel> companyModels, ArrayList<Integer> companyIds,
                                       ArrayList<String> companyTitleAr, ArrayList<String> companyTitleEn) {

        mRelativeLayoutProgress.setVisibility(View.GONE);

        ArrayAdapter mArrayAdapter;

        if (isVisible()) {

            String language = UtilsNour.onGetCurrentLocal(getActivity());

            // onGetCurrentLocal gives "en" or "ar", so one branch always sets the adapter.
            if (language.equalsIgnoreCase("en") || language.equalsIgnoreCase("en_us")) {
                // Inserting at index 0 changes the list passed in and shifts every title one place
                // ahead of its id, which the spinner listener undoes with position - 1.
                companyTitleEn.add(0, getActivity().getResources().getString(R.string.AllCompanies));
                mArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, companyTitleEn);
                mSpinnerCompanies.setAdapter(mArrayAdapter);
            } else if (language.equalsIgnoreCase("ar")) {
                companyTitleAr.add(0, getActivity().getResources().getString(R.string.AllCompanies));
                mArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, companyTitleAr);
                mSpinnerCompanies.setAdapter(mArrayAdapter);
            }
        }

        // The ids are stored even when the page is not visible and the spinner was left unfilled.
        // The listener relies on titles and ids arriving in the same order.
        mCompanyIds = companyIds;
    }
}
