/*
 * Edits an existing trip. The TripModel at the given position in the intent's list fills the form,
 * and the changes are sent as an update request. The fields mCurrency, mWayType, mSectionStage and
 * mEncodedImage carry choices from several callbacks to the submit handler: the currency dialog,
 * the way radio group, the section toggle layout, and the image chain. That chain runs permission
 * checks or onRequestPermissionsResult, then onGetPic, then onActivityResult, then onGetImageData,
 * which sets mEncodedImage. The request result or error then hides the progress overlay.
 */
package my.extra4it.travelagent.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import my.extra4it.travelagent.Decoration.ToggleButtonGroupTableLayout;
import my.extra4it.travelagent.MainApp.AppHelper;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.DateTimePicker;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.TripModel;
import my.extra4it.travelagent.R;

public class EditTripActivity extends MainActivity implements View.OnClickListener
        , DateTimePicker.GetResultDate, UtilsNour.GetImageData, RestfulRequests.RequestError,
        RestfulRequests.UpdateTripRequestData {

    private EditTripActivity mContext;
    private EditText mEditTextNameAr, mEditTextNameEn, mEditTextDate,
            mEditTextPrice, mEditTextPic, mEditTextDetailsAr, mEditTextDetailsEn;
    private Button mButtonCurrency, mButtonAddTrip;
    private ImageButton mImageButtonDate, mImageButtonPic;
    private RadioGroup mRadioGroupWay;
    private ToggleButtonGroupTableLayout mToggleButtonGroupTableLayout;
    /**
     * An empty string marks "not chosen" for way, currency and section, and the submit check
     * rejects it. mEncodedImage stays "" unless a new picture is picked, and is sent as is.
     */
    private String mDate, mId, mWayType = "", mCurrency = "",
            mSectionStage = "", mEncodedImage = "", mImageName;
    private Bitmap mBitmapProfileImage;
    private RelativeLayout mRelativeLayoutProgress;
    private TripModel mTripModel;

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_edit_trip );
        Toolbar toolbar = (Toolbar) findViewById ( R.id.toolbar );
        setSupportActionBar ( toolbar );
        getSupportActionBar ().setTitle ( "" );
        getSupportActionBar ().setDisplayHomeAsUpEnabled ( true );
        onGetIntentData ();
        onInitViews ();
    }

    private void onGetIntentData () {
        ArrayList<TripModel> mLists = getIntent ().getExtras ().getParcelableArrayList ( "lists" );
        int postion = getIntent ().getExtras ().getInt ( "position" );
        // A missing "position" defaults to 0, so the first trip in the list is edited.
        mTripModel = mLists.get ( postion );
    }

    private void onInitViews () {
        mContext = this;
        mId = MainApp.mSharedPreferences.getString ( Constants.UserIdShardPref, "" );
        mToggleButtonGroupTableLayout =
                (ToggleButtonGroupTableLayout) UtilsNour.onFindViewById ( mContext, R.id.rgTripKind );
        mButtonAddTrip = (Button) UtilsNour.onFindViewById ( mContext, R.id.bTripAddTrip );
        mButtonAddTrip.setOnClickListener ( this );
        mButtonAddTrip.setText ( getResources ().getString ( R.string.UpdateTrip ) );
        mEditTextNameAr = (EditText) UtilsNour.onFindViewById ( mContext, R.id.etTripNameAr );
        mEditTextNameEn = (EditText) UtilsNour.onFindViewById ( mContext, R.id.etTripNameEn );
        mEditTextDate = (EditText) UtilsNour.onFindViewById ( mContext, R.id.etTripDate );
        mEditTextDetailsAr = (EditText) UtilsNour.onFindViewById ( mContext, R.id.etTripDetailsAr );
        mEditTextDetailsEn = (EditText) UtilsNour.onFindViewById ( mContext, R.id.etTripDetailsEn );
        mEditTextPic = (EditText) UtilsNour.onFindViewById ( mContext, R.id.etTripPicture );
        mEditTextPrice = (EditText) UtilsNour.onFindViewById ( mContext, R.id.etTripPrice );
        mImageButtonDate = (ImageButton) UtilsNour.onFindViewById ( mContext, R.id.ibTripCalender );
        mImageButtonPic = (ImageButton) UtilsNour.onFindViewById ( mContext, R.id.ibTripPic );
        mImageButtonDate.setOnClickListener ( this );
        mImageButtonPic.setOnClickListener ( this );
        mButtonCurrency = (Button) UtilsNour.onFindViewById ( mContext, R.id.bTripCurrency );
        mButtonCurrency.setOnClickListener ( this );
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewById ( mContext, R.id.rlProgress );
        RadioButton mRadioButtonTourism =
                (RadioButton) UtilsNour.onFindViewById ( mContext, R.id.rbTripTourism );
        RadioButton mRadioButtonStudy =
                (RadioButton) UtilsNour.onFindViewById ( mContext, R.id.rbTripStudy );
        RadioButton mRadioButtonReligious =
                (RadioButton) UtilsNour.onFindViewById ( mContext, R.id.rbTripReligious );
        RadioButton mRadioButtonTherapeutic =
                (RadioButton) UtilsNour.onFindViewById ( mContext, R.id.rbTripTherapeutic );

        RadioButton mRadioButtonGo =
                (RadioButton) UtilsNour.onFindViewById ( mContext, R.id.rbTripOneWay );
        RadioButton mRadioButtonGoBack =
                (RadioButton) UtilsNour.onFindViewById ( mContext, R.id.rbTripTwoWay );
        mRadioGroupWay = (RadioGroup) UtilsNour.onFindViewById ( mContext, R.id.rgTripWay );
        // Maps the checked radio id to the values sent to the server, "go" or "go_back". The
        // listener is registered before prefilling, so the setChecked calls below also run it and
        // store the same value again.
        mRadioGroupWay.setOnCheckedChangeListener ( new RadioGroup.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged (RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rbTripOneWay:
                        mWayType = "go";
                        break;
                    case R.id.rbTripTwoWay:
                        mWayType = "go_back";
                        break;
                }
            }
        } );

        //Set data in Trip Model Into View
        mDate = mTripModel.getDate ();
        mEditTextDate.setText ( mDate );
        mEditTextNameAr.setText ( mTripModel.getTitleAr () );
        mEditTextNameEn.setText ( mTripModel.getTitleEn () );
        mEditTextDetailsAr.setText ( mTripModel.getDetailsAr () );
        mEditTextDetailsEn.setText ( mTripModel.getDetailsEn () );
        mEditTextPrice.setText ( "" + mTripModel.getPrice () );
        mCurrency = mTripModel.getCurrency ();
        mButtonCurrency.setText ( mCurrency );
        mSectionStage = mTripModel.getSection ();
        // String matching is case-sensitive, and "Tourism" is capitalized exactly as the submit
        // handler writes it. A section that matches no case checks no button, but mSectionStage
        // keeps the model's value, so it is still sent unless the user picks a section.
        switch (mSectionStage) {
            case "religious":
                mRadioButtonReligious.setChecked ( true );
                break;
            case "Tourism":
                mRadioButtonTourism.setChecked ( true );
                break;
            case "therapeutic":
                mRadioButtonTherapeutic.setChecked ( true );
                break;
            case "study":
                mRadioButtonStudy.setChecked ( true );
                break;
        }
        mWayType = mTripModel.getType ();
        // Checking a button here fires the listener above. An unmatched type leaves no button
        // checked but keeps the model's value in mWayType.
        switch (mWayType) {
            case "go":
                mRadioButtonGo.setChecked ( true );
                break;
            case "go_back":
                mRadioButtonGoBack.setChecked ( true );
                break;
        }
    }

    @Override public boolean onOptionsItemSelected (MenuItem item) {
        boolean handled = true;
        // Guards against a null item. Only home is consumed, and it closes the screen with
        // finish(). Any other item returns false so other handlers can process it.
        if (item != null && item.getItemId () == android.R.id.home) {
            finish ();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override public void onClick (View v) {
        switch (v.getId ()) {
            case R.id.bTripCurrency:
                final Dialog dialog =
                        UtilsNour.onCreateCustomDialog ( mContext, R.layout.dialog_currency );
                Button ButtonCurrency = (Button) dialog.findViewById ( R.id.bCurrency );
                final EditText mEditTextCurrency = (EditText) dialog.findViewById ( R.id.etCurrency );
                ButtonCurrency.setOnClickListener ( new View.OnClickListener () {
                    @Override
                    public void onClick (View view) {
                        String Currency = mEditTextCurrency.getText ().toString ();
                        mButtonCurrency.setText ( Currency );
                        mCurrency = Currency;
                        dialog.dismiss ();
                    }
                } );
                dialog.show ();
                break;
            case R.id.ibTripCalender:
                DateTimePicker.onDatePicker ( mContext, null, this );
                break;
            case R.id.ibTripPic:
                // The picture chooser opens here only when both permissions are already granted.
                // Otherwise the flow continues from onRequestPermissionsResult once the user
                // answers the prompt.
                boolean cameraPermission =
                        UtilsNour.askForPermission (
                                false, mContext, null, Manifest.permission.CAMERA, Constants.CameraRequestRequestId
                        );
                if (cameraPermission == true) {
                    boolean storagePermission =
                            UtilsNour.askForPermission ( false, mContext, null, Manifest.permission.READ_EXTERNAL_STORAGE, Constants.ReadExternalStorageRequestRequestId );
                    if (storagePermission == true)
                        onGetPic ();
                }
                break;
            case R.id.bTripAddTrip:
                // Reads the selection from the table-layout toggle group, not from a RadioGroup.
                // If no known button is checked, mSectionStage keeps its earlier value, which was
                // taken from the model.
                int checkedRadioButtonId = mToggleButtonGroupTableLayout.getCheckedRadioButtonId ();
                switch (checkedRadioButtonId) {
                    case R.id.rbTripTourism:
                        mSectionStage = "Tourism";
                        break;
                    case R.id.rbTripStudy:
                        mSectionStage = "study";
                        break;
                    case R.id.rbTripReligious:
                        mSectionStage = "religious";
                        break;
                    case R.id.rbTripTherapeutic:
                        mSectionStage = "therapeutic";
                        break;
                }
                String NamaAr = mEditTextNameAr.getText ().toString ();
                String NameEn = mEditTextNameEn.getText ().toString ();
                String Price = mEditTextPrice.getText ().toString ();
                String Date = mEditTextDate.getText ().toString ();
                String DetailsAr = mEditTextDetailsAr.getText ().toString ();
                String DetailsEn = mEditTextDetailsEn.getText ().toString ();
                // All nine values must be non-empty. The picture is not required, so an update
                // without a new image sends an empty mEncodedImage. Unlike the offer screen, the
                // date is read from the text field here, so typed edits are sent.
                if (!NameEn.equalsIgnoreCase ( "" ) && !NamaAr.equalsIgnoreCase ( "" )
                        && !Price.equalsIgnoreCase ( "" ) && !Date.equalsIgnoreCase ( "" )
                        && !DetailsAr.equalsIgnoreCase ( "" ) && !DetailsEn.equalsIgnoreCase ( "" )
                        && !mCurrency.equalsIgnoreCase ( "" ) && !mSectionStage.equalsIgnoreCase ( "" )
                        && !mWayType.equalsIgnoreCase ( "" )
                        )
                    AddTrip ( NamaAr, NameEn, Price, Date, DetailsAr, DetailsEn );
                else
                    UtilsNour.onSnackbar ( mContext, getResources ().getString ( R.string.MissingPar ) );
                break;
        }
    }

    private void AddTrip (String namaAr, String nameEn, String price, String date, String detailsAr, String detailsEn) {
        mRelativeLayoutProgress.setVisibility ( View.VISIBLE );
        // The trip and company ids come from the loaded model, not from the form, so the update
        // always targets the trip that was opened.
        RestfulRequests.onUpdateTripRestfulRequest ( mContext, null, "" + mTripModel.getId (), "" + mTripModel.getCompany_id (),
                namaAr, nameEn, detailsAr, detailsEn, price, mCurrency, mWayType, mSectionStage,
                date, mEncodedImage, this, this );
    }

    @Override public void onRequestError () {
        mRelativeLayoutProgress.setVisibility ( View.GONE );
        UtilsNour.onToast ( mContext, getResources ().getString ( R.string.ErrorMsg ) );
    }

    private void onGetPic () {
        // Passes the camera and gallery request codes that onActivityResult later hands back to
        // GetPicOnActivityResult, along with the chooser dialog's texts.
        UtilsNour.GetPic ( false, mContext, null, Constants.PICK_IMAGE_CAMERA, Constants.PICK_IMAGE,
                getResources ().getString ( R.string.ImageMsg ),
                getResources ().getString ( R.string.ImageTitle ),
                getResources ().getString ( R.string.Camera ),
                getResources ().getString ( R.string.Gallery ) );
    }

    @Override public void onGetDate (int year, int month, int day) {
        // Builds day-month-year with no padding: day 5 and month 3 give "5-3-…". The order is the
        // reverse of the offer screen's.
        mDate = day + "-" + month + "-" + year;
        mEditTextDate.setText ( mDate );
    }

    @Override public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult ( requestCode, permissions, grantResults );
        // Only the first permission in the result is checked, and a denied request simply ends the
        // flow. A cancelled request delivers empty arrays.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission ( mContext, permissions[0] ) == PackageManager.PERMISSION_GRANTED) {
            // Request code 3 goes on to check storage permission before opening the chooser. Code
            // 6 opens the chooser straight away. Any other code does nothing.
            switch (requestCode) {
                case 3:
                    boolean storagePermission =
                            UtilsNour.askForPermission ( false, mContext, null, Manifest.permission.READ_EXTERNAL_STORAGE, Constants.ReadExternalStorageRequestRequestId );
                    if (storagePermission == true)
                        onGetPic ();
                    break;
                case 6:
                    onGetPic ();
                    break;
            }
        }
    }

    @Override public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded, and the helper receives both pick codes to tell
        // camera results from gallery results. When an image is obtained, it reports back through
        // onGetImageData.
        UtilsNour.GetPicOnActivityResult (
                mContext, null, resultCode, requestCode, data, 150, 150, Constants.PICK_IMAGE,
                Constants.PICK_IMAGE_CAMERA, this );
    }

    @Override public void onGetImageData (String Name, Bitmap bitmap, Uri filePath, String realPathFromURI) {
        mRelativeLayoutProgress.setVisibility ( View.GONE );
        mImageName = Name;
        mBitmapProfileImage = bitmap;
        mEditTextPic.setText ( Name );
        // The bitmap is turned into bytes by AppHelper and then encoded with Base64.DEFAULT, which
        // inserts line breaks into the output. The resulting string is what AddTrip sends.
        mEncodedImage = Base64.encodeToString ( AppHelper.getFileDataFromBitmap ( mContext, bitmap ), Base64.DEFAULT );
    }

    @Override public void onUpdateTripRequestData (String success) {
        mRelativeLayoutProgress.setVisibility ( View.GONE );
        UtilsNour.onLog ( success );
        // Only "1" is treated as success. On success a toast is shown and the screen closes; any
        // other response leaves the form open.
        if (success.equalsIgnoreCase ( "1" )) {
            UtilsNour.onToast ( mContext, getResources ().getString ( R.string.UpdateSuccess ) );
            onBackPressed ();
        } else
            UtilsNour.onToast ( mContext, getResources ().getString ( R.string.ErrorMsg ) );
    }
}
