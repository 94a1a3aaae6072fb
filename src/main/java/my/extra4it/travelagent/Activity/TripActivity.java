/*
 * Shows a form for a new trip and sends it to the server. The form takes a name and details in
 * Arabic and English, a price, a date, a currency, one-way or round trip, a trip category and a
 * picture. Several values arrive through callbacks: the currency dialog sets mCurrency, the radio
 * group sets mWayType, onGetDate fills the date field and onGetImageData sets mEncodedImage. The
 * add button reads the category and checks that every value is non-empty. AddTrip then shows the
 * progress overlay and calls RestfulRequests, and the result comes back through onRequestError or
 * onAddTripRequestData. The picture needs camera and then storage permission, and a granted
 * request resumes the flow in onRequestPermissionsResult.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import my.extra4it.travelagent.Decoration.ToggleButtonGroupTableLayout;
import my.extra4it.travelagent.MainApp.AppHelper;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.DateTimePicker;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

/**
 * The activity implements the picker, image and request callback interfaces so it can pass itself
 * as the listener to DateTimePicker, UtilsNour and RestfulRequests.
 */
public class TripActivity extends MainActivity implements View.OnClickListener, DateTimePicker.GetResultDate ,UtilsNour.GetImageData ,RestfulRequests.RequestError ,RestfulRequests.AddTripRequestData {
    /**
     * Set in onInitViews, so it is null until onCreate has run that method.
     */
    private TripActivity mContext;

    private Button                          mButtonAddTrip ,mButtonCurrency;
    /**
     * mWayType, mCurrency and mSectionStage start empty, so the add check refuses to send until
     * each one has been set. mDate has no start value and is written only by onGetDate.
     */
    private String                  mDate ,mWayType ="" ,mCurrency = "" ,mSectionStage ="";
    private Bitmap                          mBitmapProfileImage;
    /**
     * mEncodedImage starts empty and is filled only by onGetImageData.
     */
    private String                          mImageName,mEncodedImage ="";
    private ToggleButtonGroupTableLayout    mToggleButtonGroupTableLayout;
    private ImageButton                     mImageButtonDate ,mImageButtonPic ;
    private RelativeLayout                  mRelativeLayoutProgress;
    private RadioGroup                      mRadioGroupWay;

    private EditText mEditTextNameAr , mEditTextNameEn ,   mEditTextDate,
             mEditTextDetailsAr , mEditTextDetailsEn, mEditTextPic
            ,mEditTextPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Views are looked up only after setContentView, because the lookups need the inflated
        // layout.
        onInitViews();
    }

    private void onInitViews(){
        mContext =TripActivity.this;

        // The category group has no listener, and its checked id is read only when the add button
        // is pressed.
        mToggleButtonGroupTableLayout = (ToggleButtonGroupTableLayout) UtilsNour.onFindViewById(mContext, R.id.rgTripKind);

        mButtonAddTrip =(Button) UtilsNour.onFindViewById(mContext , R.id.bTripAddTrip);
        mButtonAddTrip.setOnClickListener(this);

        /************************************************* EditText *********************************************/

        mEditTextNameAr =(EditText) UtilsNour.onFindViewById(mContext, R.id.etTripNameAr);
        mEditTextNameEn =(EditText) UtilsNour.onFindViewById(mContext, R.id.etTripNameEn);

        mEditTextDate =(EditText) UtilsNour.onFindViewById(mContext, R.id.etTripDate);

        mEditTextDetailsAr =(EditText) UtilsNour.onFindViewById(mContext, R.id.etTripDetailsAr);
        mEditTextDetailsEn =(EditText) UtilsNour.onFindViewById(mContext, R.id.etTripDetailsEn);

        mEditTextPic =(EditText) UtilsNour.onFindViewById(mContext, R.id.etTripPicture);
        mEditTextPrice =(EditText) UtilsNour.onFindViewById(mContext, R.id.etTripPrice);

        /************************************************* ImageButton
         *******************************************/
        mImageButtonDate =(ImageButton) UtilsNour.onFindViewById(mContext, R.id.ibTripCalender);
        mImageButtonPic =(ImageButton) UtilsNour.onFindViewById(mContext, R.id.ibTripPic);

        mImageButtonDate.setOnClickListener(this);
        mImageButtonPic.setOnClickListener(this);

        /************************************************* Button  *******************************************/
        mButtonCurrency = (Button) UtilsNour.onFindViewById(mContext , R.id.bTripCurrency);
        mButtonCurrency.setOnClickListener(this);

        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewById(mContext, R.id.rlProgress);


        /************************************************* RadioGroup *******************************************/
        mRadioGroupWay = (RadioGroup) UtilsNour.onFindViewById(mContext , R.id.rgTripWay);
        // Maps the checked button to the value sent to the server, for example rbTripTwoWay gives
        // "go_back". Any other id leaves mWayType unchanged.
        mRadioGroupWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i){
                    case R.id.rbTripOneWay:
                        mWayType ="go";
                    break;
                    case R.id.rbTripTwoWay:
                        mWayType ="go_back";
                    break;
                    default:
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(final View view) {

        switch (view.getId()){
            case R.id.bTripCurrency:
                // The entered currency is copied only when the dialog's button is pressed, so
                // closing the dialog another way keeps the previous currency.
                final Dialog dialog =UtilsNour.onCreateCustomDialog(mContext, R.layout.dialog_currency);
                Button ButtonCurrency = (Button) dialog.findViewById(R.id.bCurrency);
                final EditText mEditTextCurrency = (EditText) dialog.findViewById(R.id.etCurrency);

                ButtonCurrency.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String Currency =mEditTextCurrency.getText().toString();
                        // An empty entry also clears mCurrency to "", which blocks sending until a
                        // currency is entered again.
                        mButtonCurrency.setText(Currency);
                        mCurrency =Currency;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            break;
            case R.id.ibTripCalender:
                // The picked date comes back through onGetDate.
                DateTimePicker.onDatePicker(mContext , null ,this);
            break;
            case R.id.ibTripPic:
                // Storage is requested only after the camera check returns true. When either check
                // returns false, the picture flow continues in onRequestPermissionsResult once the
                // user answers.
                boolean PermissionCamera = UtilsNour.askForPermission(false , mContext
                        ,null ,Manifest.permission.CAMERA, Constants.CameraRequestRequestId);
                if (PermissionCamera){
                    boolean PermissionStorage = UtilsNour.askForPermission(false , mContext
                            ,null ,Manifest.permission.READ_EXTERNAL_STORAGE, Constants.ReadExternalStorageRequestRequestId);
                    if (PermissionStorage){
                        onGetPic();
                    }
                }

            break;
            case R.id.bTripAddTrip:
                // The checked id is turned into a category string that is sent to the server as
                // written. If no category is checked, the value becomes "" and the add check
                // fails.
                int selectId = mToggleButtonGroupTableLayout.getCheckedRadioButtonId();
                switch (selectId) {
                    case R.id.rbTripTourism:
                        mSectionStage ="Tourism";
                    break;
                    case R.id.rbTripStudy:
                        mSectionStage ="study";
                    break;
                    case R.id.rbTripReligious:
                        mSectionStage ="religious";
                    break;
                    case R.id.rbTripTherapeutic:
                        mSectionStage ="therapeutic";
                    break;
                    default:
                        mSectionStage ="";
                    break;

                }

                String NamaAr , NameEn ,Price , Date , DetailsAr ,DetailsEn;
                NamaAr = mEditTextNameAr.getText().toString();
                NameEn = mEditTextNameEn.getText().toString();
                Price = mEditTextPrice.getText().toString();
                Date = mEditTextDate.getText().toString();
                DetailsAr = mEditTextDetailsAr.getText().toString();
                DetailsEn = mEditTextDetailsEn.getText().toString();
                // Comparing to "" with equalsIgnoreCase only tests for emptiness, so
                // whitespace-only text passes. Ten values are checked: the six fields read above
                // plus the image, currency, category and way type.
                if (!NameEn.equalsIgnoreCase("") && !NamaAr.equalsIgnoreCase("") && !Price.equalsIgnoreCase("")
                        && !Date.equalsIgnoreCase("") && !DetailsAr.equalsIgnoreCase("")
                        && !DetailsEn.equalsIgnoreCase("") && !mEncodedImage.equalsIgnoreCase("")
                        && !mCurrency.equalsIgnoreCase("") && !mSectionStage.equalsIgnoreCase("")
                        && !mWayType.equalsIgnoreCase("")){
                    AddTrip(NamaAr , NameEn ,Price , Date , DetailsAr,DetailsEn );
                }else {
                    UtilsNour.onSnackbar(mContext ,getResources().getString(R.string.MissingPar));
                }

            break;
            default:
            break;
        }
    }

    /**
     * The six text values come from the form, while currency, way type, category and image are
     * read from the fields.
     */
    private void AddTrip(String NamaAr , String NameEn ,String Price , String Date , String DetailsAr , String DetailsEn){
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        // The user id falls back to "" when none is stored, and it is sent unchanged.
        String Id = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref ,"");
        // The progress overlay stays visible until onRequestError or onAddTripRequestData hides it.
        RestfulRequests.onAddTripRestfulRequest(mContext ,null,Id ,NamaAr,NameEn,DetailsAr ,DetailsEn
                ,Price ,mCurrency ,mWayType,mSectionStage,Date  ,mEncodedImage,this,this);
    }
    private void onGetPic() {
        UtilsNour.GetPic(false, mContext, null, Constants.PICK_IMAGE_CAMERA, Constants.PICK_IMAGE
                , getResources().getString(R.string.ImageMsg)
                , getResources().getString(R.string.ImageTitle)
                , getResources().getString(R.string.Camera)
                , getResources().getString(R.string.Gallery));
    }
    @Override
    public void onGetDate(int DateYear, int DateMonth, int DateDay) {
        // The numbers are joined with slashes and no zero padding, so a single-digit month or day
        // stays one digit. This text is what gets sent as the trip date.
        mDate = DateYear + "/" + DateMonth + "/" + DateDay;
        mEditTextDate.setText(mDate);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code checks the current state of the first permission instead of grantResults. A
        // denial or an empty result does nothing, so the user must tap the picture button again.
        if (permissions.length > 0
                && ActivityCompat.checkSelfPermission(mContext, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            // The codes 3 and 6 are matched as literal numbers and must agree with the camera and
            // storage request ids taken from Constants.
            switch (requestCode){
                // camera permission granted, storage permission still needed
                case 3:
                    boolean resultStorage = UtilsNour.askForPermission(false, mContext, null
                            ,Manifest.permission.READ_EXTERNAL_STORAGE
                            ,Constants.ReadExternalStorageRequestRequestId);
                    if (resultStorage) {
                        onGetPic();
                    }
                break;
                // storage permission granted
                case 6:
                    // Storage was granted after camera had already been allowed, so the picture
                    // chooser can open at once.
                    onGetPic();
                break;
                default:
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returning true for every item means all menu selections are reported as handled, not
        // only the home arrow.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the image helper with the camera and gallery request
        // codes and a 150 by 150 size, and the chosen picture comes back through onGetImageData.
        UtilsNour.GetPicOnActivityResult(mContext ,null,resultCode,requestCode ,data
                ,150 ,150 ,Constants.PICK_IMAGE
                ,Constants.PICK_IMAGE_CAMERA ,this);
    }

    @Override
    public void onGetImageData(String Name, Bitmap bitmap, Uri filePath , String realPathFromURI) {
        // The picture's name is shown in the read-only field, while the bitmap is encoded below
        // for sending.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        mImageName = Name;
        mBitmapProfileImage =bitmap;
        mEditTextPic.setText(Name);
        // The image is kept as a Base64 string with the default flags. An empty value
        // blocks AddTrip, so a picture must be chosen before the trip can be sent.
        mEncodedImage = Base64.encodeToString(AppHelper.getFileDataFromBitmap(mContext, bitmap), Base64.DEFAULT);

    }

    /**** Implement Methods *****/

    @Override
    public void onRequestError() {
        // A failed request hides the overlay and leaves the form filled in, so the user can press
        // add again.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        UtilsNour.onToast(mContext ,getResources().getString(R.string.ErrorMsg));
    }

    @Override
    public void onAddTripRequestData(String success) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Only the string "1" counts as success and closes the screen. Any other reply shows the
        // error toast and keeps the form open.
        if (success.equalsIgnoreCase("1")){
            UtilsNour.onToast(mContext ,getResources().getString(R.string.AddSuccess));
            finish();
        }else {
            UtilsNour.onToast(mContext ,getResources().getString(R.string.ErrorMsg));
        }
    }
}
