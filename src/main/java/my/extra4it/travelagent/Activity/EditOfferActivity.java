/*
 * Edits an existing offer's date and price and sends the change to the server. The offer and trip
 * ids, date and price arrive as intent extras and prefill the form. The calendar button opens a
 * date picker whose callback, onGetDate, replaces mDate. The submit button validates the form and
 * calls RestfulRequests, with this activity receiving both the error and the result callbacks. A
 * progress overlay is shown while the request runs and hidden by whichever callback fires.
 */
package my.extra4it.travelagent.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.DateTimePicker;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

public class EditOfferActivity extends MainActivity implements View.OnClickListener
        , DateTimePicker.GetResultDate, RestfulRequests.RequestError, RestfulRequests.UpdateOfferRequestData {

    private EditOfferActivity mContext;
    private EditText mEditTextOfferDate;
    private Button mButtonAddOffer;
    private ImageButton mImageButtonOffer;
    private double mPriceValue;
    private String mId, mUserId, mPrice, mDate;
    private int mTripId, mOfferId;
    private RelativeLayout mRelativeLayoutProgrss;
    private ArrayAdapter mArrayAdapter;
    private EditText mEditTextOfferPrice;

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_edit_offer );
        Toolbar toolbar = (Toolbar) findViewById ( R.id.toolbar );
        setSupportActionBar ( toolbar );
        getSupportActionBar ().setTitle ( "" );
        onInitViews ();
    }

    private void onInitViews () {
        mContext = this;
        mOfferId = getIntent ().getExtras ().getInt ( "OfferId" );
        mTripId = getIntent ().getExtras ().getInt ( "TripId" );
        mDate = getIntent ().getExtras ().getString ( "Date" );
        mPriceValue = getIntent ().getExtras ().getDouble ( "Price" );
        // The double is shown in Java's default form, so a price of 250 appears as "250.0".
        mPrice = "" + mPriceValue;
        // Falls back to "" when no user id has been stored in shared preferences.
        mUserId = MainApp.mSharedPreferences.getString ( Constants.UserIdShardPref, "" );
        mEditTextOfferPrice = (EditText) UtilsNour.onFindViewById ( mContext, R.id.etTripPrice );
        mEditTextOfferDate = (EditText) UtilsNour.onFindViewById ( mContext, R.id.etOfferDate );
        mImageButtonOffer = (ImageButton) UtilsNour.onFindViewById ( mContext, R.id.ibOfferCalender );
        mImageButtonOffer.setOnClickListener ( this );
        mButtonAddOffer = (Button) UtilsNour.onFindViewById ( mContext, R.id.bOfferAddTrip );
        mButtonAddOffer.setOnClickListener ( this );
        mRelativeLayoutProgrss = (RelativeLayout) UtilsNour.onFindViewById ( mContext, R.id.rlProgress );
        mEditTextOfferDate.setText ( mDate );
        mEditTextOfferPrice.setText ( mPrice );
    }

    @Override public void onClick (View v) {
        switch (v.getId ()) {
            case R.id.ibOfferCalender:
                DateTimePicker.onDatePicker ( mContext, null, this );
                break;
            case R.id.bOfferAddTrip:
                mPrice = mEditTextOfferPrice.getText ().toString ();
                // The price is re-read from the text field, but the date comes from mDate, which
                // only the intent and the picker set. Text typed directly into the date field is
                // therefore not what gets sent.
                if (!mPrice.equalsIgnoreCase ( "" ) && !mDate.equalsIgnoreCase ( "" ))
                    onAddOffer ( mPrice );
                else
                    UtilsNour.onSnackbar ( mContext, getResources ().getString ( R.string.MissingPar ) );
                break;
        }
    }

    private void onAddOffer (String price) {
        mRelativeLayoutProgrss.setVisibility ( View.VISIBLE );
        UtilsNour.onLog ( "" + mOfferId );
        UtilsNour.onLog ( mUserId );
        UtilsNour.onLog ( "" + mTripId );
        UtilsNour.onLog ( mDate );
        UtilsNour.onLog ( price );
        // The numeric ids are sent as strings. The activity is passed twice, once as the error
        // listener and once as the update-result listener.
        RestfulRequests.onUpdateOfferRestfulRequest ( mContext, null, "" + mOfferId, mUserId, "" + mTripId, mDate, price, this, this );
    }

    @Override public void onRequestError () {
        mRelativeLayoutProgrss.setVisibility ( View.GONE );
        UtilsNour.onSnackbar ( mContext, getResources ().getString ( R.string.ErrorMsg ) );
    }

    @Override public void onGetDate (int year, int month, int day) {
        // Builds year-month-day with no zero padding, so month 3 and day 5 give "…-3-5".
        // EditTripActivity uses day-month-year instead.
        mDate = year + "-" + month + "-" + day;
        mEditTextOfferDate.setText ( mDate );
    }

    @Override public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId () == android.R.id.home) {
            onBackPressed ();
        }
        // Returns true for every item, so any menu item counts as handled, not only home.
        return true;
    }

    @Override public void onUpdateOfferRequestData (String Success) {
        mRelativeLayoutProgrss.setVisibility ( View.GONE );
        // Only a response of "1" counts as success. On success a toast is shown and the screen
        // closes; on any other value the form stays open for another try.
        if (Success.equalsIgnoreCase ( "1" )) {
            UtilsNour.onToast ( mContext, getResources ().getString ( R.string.AddOfferSuccess ) );
            onBackPressed ();
        } else
            UtilsNour.onToast ( mContext, getResources ().getString ( R.string.ErrorMsg ) );
    }
}
