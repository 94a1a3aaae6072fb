/*
 * Screen for a company user to attach a priced, dated offer to one of its trips. onCreate binds
 * the views, then requests the company's trips, and the reply fills the spinner. The spinner's
 * selection sets the trip id and the mAddOffer gate. The calendar button opens a date picker that
 * fills mDate, and the add button checks price and date before sending the offer request. mTripIds
 * must stay index-aligned with the spinner's name list, because the selected position is looked up
 * in it.
 */
package my.extra4it.travelagent.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.DateTimePicker;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.TripModel;
import my.extra4it.travelagent.R;

public class OfferActivity extends MainActivity implements View.OnClickListener, DateTimePicker.GetResultDate,
        RestfulRequests.RequestError, RestfulRequests.CompanyTripsRequestData, RestfulRequests.AddOfferRequestData {

    // Variables
    private OfferActivity mContext;
    /**
     * mId is the selected trip id, mUserId the stored user id, and mDate the picked date text,
     * which stays null until a date is chosen.
     */
    private String mId, mUserId, mDate;
    private ArrayList<String> mTripIds, mTripNames;
    private ArrayAdapter mArrayAdapter;
    /**
     * Stays false until a real trip is selected, which blocks submission while trips are loading
     * or when none exist.
     */
    private boolean mAddOffer = false;

    // Variables -> EditText
    private EditText mEditTextOfferPrice, mEditTextOfferDate;

    // Variables -> ImageButton
    private ImageButton mImageButtonOffer;

    // Variables -> Button
    private Button mButtonAddOffer;

    // Variables -> Spinner
    private Spinner mSpinner;

    // Variables -> RelativeLayout
    private RelativeLayout mRelativeLayoutProgrss;

    // Life Cycle ------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        // Handle Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Views must be bound first, since the trip request uses mContext, mUserId and the
        // progress overlay set there.
        onInitViews();
        onLoadTrips();
    }

    private void onLoadTrips() {
        mRelativeLayoutProgrss.setVisibility(View.VISIBLE);
        RestfulRequests.onCompanyTripsRestfulRequest(mContext, null,
                mUserId, mUserId, this, this);
    }

    private void onInitViews() {
        //View Id
        mContext = this;
        mTripIds = new ArrayList<>();
        mTripNames = new ArrayList<>();
        // Falls back to an empty string when no user id has been saved.
        mUserId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "");
        mSpinner = (Spinner) UtilsNour.onFindViewById(mContext, R.id.spOfferTrips);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (mTripIds != null && (mTripIds.size() != 0 || mTripIds.isEmpty() != true)) {
                    // Position i indexes mTripIds directly. This holds because the adapter list
                    // and the id list are filled from the same reply, or with one matching
                    // placeholder each.
                    mId = mTripIds.get(i);
                    // The "No Trip" placeholder id disables submission; any other id enables it.
                    if (mId.equalsIgnoreCase("No Trip")) {
                        mAddOffer = false;
                    } else mAddOffer = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mEditTextOfferPrice = (EditText) UtilsNour.onFindViewById(mContext, R.id.etTripPrice);
        mEditTextOfferDate = (EditText) UtilsNour.onFindViewById(mContext, R.id.etOfferDate);
        mImageButtonOffer = (ImageButton) UtilsNour.onFindViewById(mContext, R.id.ibOfferCalender);
        mImageButtonOffer.setOnClickListener(this);
        // Setup Button Listener
        mButtonAddOffer = (Button) UtilsNour.onFindViewById(mContext, R.id.bOfferAddTrip);
        mButtonAddOffer.setOnClickListener(this);
        mRelativeLayoutProgrss = (RelativeLayout) UtilsNour.onFindViewById(mContext, R.id.rlProgress);
    }
    // -----------------------------------------------

    // Listener --------------------------------------
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibOfferCalender:
                DateTimePicker.onDatePicker(this, null, this);
                break;
            case R.id.bOfferAddTrip:
                UtilsNour.onLog("Worked");
                if (mAddOffer == true) {
                    String Price = mEditTextOfferPrice.getText().toString();
                    // Price is required, and mDate must have been set by the picker, because
                    // typing in the date field does not change mDate.
                    if (Price.equalsIgnoreCase("") || mDate == null || mDate.equalsIgnoreCase("")) {
                        UtilsNour.onSnackbar(mContext, getResources().getString(R.string.MissingPar));
                    } else {
                        onAddOffer(Price);
                    }
                } else {
                    UtilsNour.onSnackbar(mContext, getResources().getString(R.string.NoTrips));
                }
                break;
        }
    }
    // -----------------------------------------------

    // Add Offer -------------------------------
    private void onAddOffer(String Price) {
        mRelativeLayoutProgrss.setVisibility(View.VISIBLE);
        // Sends the user id, the chosen trip id, the date text and the price; the reply arrives in
        // onAddOfferRequestData.
        RestfulRequests.onAddOfferRestfulRequest(mContext, null,
                mUserId, mId, mDate, Price, this, this);
    }
    // -----------------------------------------------

    // Date And Time Picker ----------------------------
    @Override
    public void onGetDate(int year, int month, int day) {
        // Values are joined with slashes and no zero padding, so day 5 appears as 5 rather than
        // 05, and the month is kept as the picker reports it.
        mDate = year + "/" + month + "/" + day;
        mEditTextOfferDate.setText(mDate);
    }
    // -----------------------------------------------

    // Options -> Back Arrow On Top Of The Screen ----
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, marking all menu selections as handled.
        return true;
    }
    // ---------------------------------------------------

    // Interfaces --------------------------------------
    @Override
    public void onRequestError() {
        mRelativeLayoutProgrss.setVisibility(View.GONE);
        UtilsNour.onSnackbar(mContext, getResources().getString(R.string.ErrorMsg));
    }

    @Override
    public void onCompanyTripsRequestData(ArrayList<TripModel> mTripModelArrayList, ArrayList<String> TripIds,
                                          ArrayList<String> TripsNamesAr, ArrayList<String> TripsNamesEn) {
        mRelativeLayoutProgrss.setVisibility(View.GONE);
        // When trips exist, the server's id list replaces mTripIds, and the name list is chosen by
        // locale, so both lists share positions.
        if (mTripModelArrayList.isEmpty() == false && mTripModelArrayList.size() != 0) {
            mTripIds = TripIds;
            // Create Adapter -> Check For Local
            String local = UtilsNour.onGetCurrentLocal(mContext);
            // "en" and "en_us" select the English names, and "ar" selects the Arabic names.
            if (local.equalsIgnoreCase("en") || local.equalsIgnoreCase("en_us")) {
                mTripNames = TripsNamesEn;
                mArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, mTripNames);
            } else if (local.equalsIgnoreCase("ar")) {
                mTripNames = TripsNamesAr;
                mArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, mTripNames);
            }
            mSpinner.setAdapter(mArrayAdapter);
        } else {
            // With no trips, one placeholder name and the "No Trip" id are appended at matching
            // positions, so selecting that entry turns mAddOffer off.
            mTripNames.add(getResources().getString(R.string.NoTrips));
            mTripIds.add("No Trip");
            mArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, mTripNames);
            mSpinner.setAdapter(mArrayAdapter);
        }
    }

    @Override
    public void onAddOfferRequestData(String Success) {
        mRelativeLayoutProgrss.setVisibility(View.GONE);
        // "1" means the offer was saved and the screen closes. Any other value keeps the screen
        // open with an error toast so the user can retry.
        if (Success.equalsIgnoreCase("1")) {
            UtilsNour.onToast(mContext, getResources().getString(R.string.AddOfferSuccess));
            finish();
        } else {
            UtilsNour.onToast(mContext, getResources().getString(R.string.ErrorMsg));
        }
    }
    // ---------------------------------------------------

}
