/*
 * Lets the current account edit its profile and send the changes to the server. onCreate first
 * binds the views, then fills them from two sources: the id, details and coordinates come from
 * MainApp.mSharedPreferences, and the names, contact fields and social links come from the
 * launching intent. Clicks on the map button, the image and the update button start the place
 * picker, the image chooser and validation. UtilsNour and RestfulRequests answer through the
 * callback interfaces this class implements. The edited values live in the member fields until a
 * successful update copies them into shared preferences and closes the screen.
 */
package my.extra4it.travelagent.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import my.extra4it.travelagent.MainApp.AppHelper;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

public class UpdateProfileActivity extends MainActivity implements View.OnClickListener, UtilsNour.PlacePickerResult, UtilsNour.GetImageData, RestfulRequests.UpdateProfileRequestData, RestfulRequests.RequestError {
    /**
     * Set to this in onInitViews and passed to every helper as both the context and the callback
     * target.
     */
    private UpdateProfileActivity mContext;
    private LinearLayout mLinearLayoutWebsite, mLinearLayoutYoutube, mLinearLayoutFacebook, mLinearLayoutInsta,
            mLinearLayoutLinkedin, mLinearLayoutTwitter;
    private EditText mEditTextName, mEditTextNameAr, mEditTextPhone, mEditTextEmail, mEditTextAddress;
    private EditText mEditTextWebsite, mEditTextYouTube, mEditTextFace;
    private EditText mEditTextInsta, mEditTextLinkedIn, mEditTextTwitter;
    /**
     * Start at 0.0 and are read from preferences, replaced by LocationResult, and persisted as
     * strings only after a successful update.
     */
    private double mLat, mLng;
    private ImageButton mImageButtonMap;
    private Button mButtonUpdate;
    private RelativeLayout mRelativeLayoutProgress;
    /**
     * These hold the last values read from the form or the intent; the update request and the
     * preference writes on success both read these members, not the views.
     */
    private String mLocationName, mAddress, mEmail, mPhono, mPhoto, mNameAr, mNameEn, mEncodedImage, mId, mDetailsEn, mDetailsAr, mImageName;
    private Bitmap mBitmapProfileImage;
    private TextInputLayout mTextInputLayoutUserName, mTextInputLayoutUserNameAr, mTextInputLayoutEmail;
    /**
     * Read from preferences with a default of "User"; only the value "Company" (any case) changes
     * the layout in onGetIntentData.
     */
    private String mLoginType;
    private ImageView mImageViewImage;
    /**
     * Initialised to empty so the request sends "" for any link the intent did not supply.
     */
    private String mFace = "", mTwitter = "", mYoutube = "", mInsta = "", mWebsite = "", mLinkedIn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onInitViews must run before onGetIntentData, because that method writes into the views
        // and reads mLoginType, both set up by onInitViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        onInitViews();
        onGetIntentData();
    }

    private void onGetIntentData() {
        // The id defaults to "0" when no user is stored; the details are not on this form and are
        // sent back unchanged.
        mId = MainApp.mSharedPreferences.getString(Constants.UserIdShardPref, "0");
        mDetailsEn = MainApp.mSharedPreferences.getString(Constants.UserDetailsEnShardPref, "");
        mDetailsAr = MainApp.mSharedPreferences.getString(Constants.UserDetailsArShardPref, "");
        try {
            // Both coordinates are reset together if either string fails to parse, so a bad
            // longitude also discards a good latitude.
            mLat = Double.parseDouble(MainApp.mSharedPreferences.getString(Constants.UserLatShardPref, "0.0"));
            mLng = Double.parseDouble(MainApp.mSharedPreferences.getString(Constants.UserLngShardPref, "0.0"));
        } catch (NumberFormatException e) {
            mLat = 0.0;
            mLng = 0.0;
        }

        // Assumes the activity was started with extras; the photo extra in particular is compared
        // with "" further down.
        mEmail = getIntent().getExtras().getString(Constants.EmailIntent);
        mPhono = getIntent().getExtras().getString(Constants.PhoneIntent);
        mPhoto = getIntent().getExtras().getString(Constants.PhotoIntent);
        mNameAr = getIntent().getExtras().getString(Constants.NameArIntent);
        mNameEn = getIntent().getExtras().getString(Constants.NameEnIntent);
        mAddress = getIntent().getExtras().getString(Constants.AddressIntent);
        // The six social links are loaded only when the Facebook extra is present; otherwise the
        // fields keep their empty initial values.
        if (getIntent().hasExtra(Constants.TripFaceIntent)) {
            mLinkedIn = getIntent().getExtras().getString(Constants.TripLinkedInIntent);
            mFace = getIntent().getExtras().getString(Constants.TripFaceIntent);
            mTwitter = getIntent().getExtras().getString(Constants.TripTwitterIntent);
            mYoutube = getIntent().getExtras().getString(Constants.TripYoutubeIntent);
            mInsta = getIntent().getExtras().getString(Constants.TripInstaIntent);
            mWebsite = getIntent().getExtras().getString(Constants.TripWebsiteIntent);
            mEditTextInsta.setText(mInsta);
            mEditTextYouTube.setText(mYoutube);
            mEditTextTwitter.setText(mTwitter);
            mEditTextFace.setText(mFace);
            mEditTextLinkedIn.setText(mLinkedIn);
            mEditTextWebsite.setText(mWebsite);
        }

        mEditTextAddress.setText(mAddress);
        mEditTextEmail.setText(mEmail);
        mEditTextPhone.setText(mPhono);
        mEditTextName.setText(mNameEn);
        mEditTextNameAr.setText(mNameAr);
        UtilsNour.onLog(Constants.Full_Image_Url + mPhoto);
        // Companies get company hints and all six link rows shown; any other login type only hides
        // the website row, and the other rows keep the visibility the layout gives them.
        if (mLoginType.equalsIgnoreCase("Company")) {
            Picasso.with(mContext).load(R.drawable.test_logo).into(mImageViewImage);
            mTextInputLayoutUserName.setHint(getResources().getString(R.string.CompanyName));
            mTextInputLayoutEmail.setHint(getResources().getString(R.string.CompanyEmail));
            mLinearLayoutWebsite.setVisibility(View.VISIBLE);
            mLinearLayoutLinkedin.setVisibility(View.VISIBLE);
            mLinearLayoutFacebook.setVisibility(View.VISIBLE);
            mLinearLayoutInsta.setVisibility(View.VISIBLE);
            mLinearLayoutTwitter.setVisibility(View.VISIBLE);
            mLinearLayoutYoutube.setVisibility(View.VISIBLE);

        } else {
            mLinearLayoutWebsite.setVisibility(View.GONE);
        }

        // An empty photo name shows the bundled user drawable; otherwise the name is appended to
        // Constants.Full_Image_Url and loaded without the memory cache, so a freshly uploaded
        // photo with the same name is refetched.
        if (mPhoto.equalsIgnoreCase(""))
            Picasso.with(mContext).load(R.drawable.user).into(mImageViewImage);
        else
            Picasso.with(mContext).load(Constants.Full_Image_Url + mPhoto)
                    .skipMemoryCache().fit()
                    .into(mImageViewImage);
    }


    private void onInitViews() {
        mContext = this;

        // Reset here and overwritten from preferences by onGetIntentData; mEncodedImage must start
        // as "" so an update without a new picture sends no image.
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref, "User");
        mEncodedImage = "";
        mLocationName = "";
        mImageName = "";
        mLat = 0.0;
        mLng = 0.0;

        mLinearLayoutWebsite = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llUpdateProfileWebsite);
        mLinearLayoutFacebook = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llFacebook);
        mLinearLayoutLinkedin = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llLinkedin);
        mLinearLayoutTwitter = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llTwitter);
        mLinearLayoutYoutube = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llYoutube);
        mLinearLayoutInsta = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llInsta);
        mImageViewImage = (ImageView) UtilsNour.onFindViewById(mContext, R.id.ivUpdateProfileImage);
        mEditTextName = (EditText) UtilsNour.onFindViewById(mContext, R.id.etUpdateProfileName);
        mEditTextNameAr = (EditText) UtilsNour.onFindViewById(mContext, R.id.etUpdateProfileNameAr);
        mEditTextEmail = (EditText) UtilsNour.onFindViewById(mContext, R.id.etUpdateProfileEmail);
        mEditTextWebsite = (EditText) UtilsNour.onFindViewById(mContext, R.id.etUpdateProfileWebsite);
        mEditTextFace = (EditText) UtilsNour.onFindViewById(mContext, R.id.etFacebook);
        mEditTextInsta = (EditText) UtilsNour.onFindViewById(mContext, R.id.etInstagram);
        mEditTextLinkedIn = (EditText) UtilsNour.onFindViewById(mContext, R.id.etLinkedin);
        mEditTextYouTube = (EditText) UtilsNour.onFindViewById(mContext, R.id.etYoutube);
        mEditTextTwitter = (EditText) UtilsNour.onFindViewById(mContext, R.id.etTwitter);
        mEditTextPhone = (EditText) UtilsNour.onFindViewById(mContext, R.id.etUpdateProfilePhone);
        mEditTextAddress = (EditText) UtilsNour.onFindViewById(mContext, R.id.etUpdateProfileAddress);
        mImageButtonMap = (ImageButton) UtilsNour.onFindViewById(mContext, R.id.ibUpdateProfileLocation);
        // The map button, the update button and the profile image all route through onClick and
        // are told apart by view id.
        mImageButtonMap.setOnClickListener(this);
        mButtonUpdate = (Button) UtilsNour.onFindViewById(mContext, R.id.bUpdateProfileUpdate);
        mButtonUpdate.setOnClickListener(this);
        mImageViewImage.setOnClickListener(this);

        mTextInputLayoutUserName = (TextInputLayout) UtilsNour.onFindViewById(mContext, R.id.tilUpdateProfileUserName);
        mTextInputLayoutUserNameAr = (TextInputLayout) UtilsNour.onFindViewById(mContext, R.id.tilUpdateProfileUserNameAr);
        mTextInputLayoutEmail = (TextInputLayout) UtilsNour.onFindViewById(mContext, R.id.tilUpdateProfileEmail);
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewById(mContext, R.id.rlProgress);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, so the activity consumes all menu selections; only the home
        // arrow has an effect.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibUpdateProfileLocation:
                // The picker opens only if askForPermission reports the permission as granted
                // right away; otherwise the grant is handled in onRequestPermissionsResult.
                boolean permission = UtilsNour.askForPermission(false, mContext,
                        null, android.Manifest.permission.ACCESS_FINE_LOCATION, Constants.LocationRequestRequestId);
                if (permission)
                    onPlacePicker();
                break;
            case R.id.bUpdateProfileUpdate:
                // The form is copied into the members before validation, so even a rejected
                // attempt leaves the members holding the edited text.
                mEmail = mEditTextEmail.getText().toString();
                mNameEn = mEditTextName.getText().toString();
                mNameAr = mEditTextNameAr.getText().toString();
                mPhono = mEditTextPhone.getText().toString();
                mAddress = mEditTextAddress.getText().toString();
                mWebsite = mEditTextWebsite.getText().toString();
                mTwitter = mEditTextTwitter.getText().toString();
                mYoutube = mEditTextYouTube.getText().toString();
                mInsta = mEditTextInsta.getText().toString();
                mFace = mEditTextFace.getText().toString();
                mLinkedIn = mEditTextLinkedIn.getText().toString();


                if (mNameEn.equalsIgnoreCase("") || mNameAr.equalsIgnoreCase(""))
                    UtilsNour.onSnackbar(mContext, getResources().getString(R.string.NoNameMsg));

                else if (!mEmail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
                    UtilsNour.onSnackbar(mContext, getResources().getString(R.string.NoEmailMsg));

                else if (mPhono.equals(""))
                    UtilsNour.onSnackbar(mContext, getResources().getString(R.string.NoPhoneMsg));

                else
                    onUpdateProfile();

                break;

            case R.id.ivUpdateProfileImage:
                // Camera permission is checked first and storage only once the camera is granted;
                // the chooser opens only when both are already granted.
                boolean cameraPermission = UtilsNour.askForPermission(false, mContext,
                        null, android.Manifest.permission.CAMERA, Constants.CameraRequestRequestId);

                if (cameraPermission) {
                    boolean storagePermission = UtilsNour.askForPermission(false, mContext,
                            null, android.Manifest.permission.READ_EXTERNAL_STORAGE, Constants.ReadExternalStorageRequestRequestId);
                    if (storagePermission)
                        onGetPic();
                }
                break;
        }
    }

    private void onUpdateProfile() {
        // The spinner is hidden again by whichever callback arrives, onUpdateProfileRequestData or
        // onRequestError.
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        // Coordinates go as strings built by concatenation, e.g. 24.5 becomes "24.5"; the type and
        // language are always "user" and "en", and mEncodedImage is "" unless a picture was
        // chosen.
        RestfulRequests.onUpdateProfileRestfulRequest(mContext, null, mId, mNameAr, mNameEn, mDetailsAr, mDetailsEn,
                mEmail, mPhono, mWebsite, mAddress, "" + mLat, "" + mLng, "user", "en",
                mEncodedImage, "", mFace, mTwitter, mYoutube, "", mLinkedIn, mInsta,
                this, this);
    }


    private void onPlacePicker() {
        // The place picker is launched only when onGPS returns true; the four strings are the
        // title, message and button labels it is given.
        boolean Gps = UtilsNour.onGPS(mContext, getResources().getString(R.string.GpsTitle),
                getResources().getString(R.string.GpsMsg),
                getResources().getString(R.string.GpsBtnOk),
                getResources().getString(R.string.Cancel));
        if (Gps)
            UtilsNour.PlacePicker(false, mContext, null, Constants.PLACE_PICKER_REQUEST);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers empty arrays
        if (permissions.length > 0
                && ActivityCompat.checkSelfPermission(mContext, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                    onPlacePicker();
                    break;

                case 3:
                    // camera granted, storage is still needed before picking
                    boolean storagePermission = UtilsNour.askForPermission(false, mContext,
                            null, android.Manifest.permission.READ_EXTERNAL_STORAGE, Constants.ReadExternalStorageRequestRequestId);
                    if (storagePermission)
                        onGetPic();
                    break;

                case 6:
                    onGetPic();
                    break;
            }
        }
    }

    private void onGetPic() {
        // Two request codes are passed so onActivityResult can tell a camera capture from a
        // gallery pick.
        UtilsNour.GetPic(false, mContext, null, Constants.PICK_IMAGE_CAMERA, Constants.PICK_IMAGE,
                mContext.getResources().getString(R.string.ImageMsg),
                mContext.getResources().getString(R.string.ImageTitle),
                mContext.getResources().getString(R.string.Camera),
                mContext.getResources().getString(R.string.Gallery));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to both helpers, and each matches only its own request codes.
        // The place helper takes requestCode before resultCode, and the image helper takes them
        // the other way round.
        UtilsNour.PlacePickerOnActivityResult(mContext, null, requestCode, resultCode, data,
                Constants.PLACE_PICKER_REQUEST, this);

        UtilsNour.GetPicOnActivityResult(mContext, null, resultCode, requestCode, data, 150,
                150, Constants.PICK_IMAGE, Constants.PICK_IMAGE_CAMERA, this);

    }


    @Override
    public void LocationResult(double Lat, double Lng, String Name, String Address) {
        mLat = Lat;
        mLng = Lng;
        // The pattern needs a leading digit followed by at least one more character, so a name
        // like "12 Main St" is replaced by the address, while "Riyadh" and a lone "5" are kept.
        if (Name.matches("[0-9].+")) {
            mLocationName = Address;
        } else {
            mLocationName = Name;
        }
        // Overwrites whatever was typed in the address field; the coordinates reach preferences
        // only after a successful update.
        mEditTextAddress.setText(mLocationName);
    }


    @Override
    public void onGetImageData(String Name, Bitmap bitmap, Uri filePath, String realPathFromURI) {
        // The name and bitmap are kept in members; the preview is loaded from the file URI, and
        // the upload uses the encoded bitmap.
        mImageName = Name;
        mBitmapProfileImage = bitmap;
        Picasso.with(mContext)
                .load(filePath)
                .fit()
                .into(mImageViewImage);
        // Base64.DEFAULT wraps lines. An empty mEncodedImage means no new picture
        // was chosen; onUpdateProfileRequestData relies on that to decide whether to store the
        // returned photo.
        mEncodedImage = Base64.encodeToString(AppHelper.getFileDataFromBitmap(mContext, bitmap), Base64.DEFAULT);
    }


    @Override
    public void onUpdateProfileRequestData(String success, String Photo) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Only "1" (any case) counts as success; any other value is itself shown to the user as
        // the error text.
        if (success.equalsIgnoreCase("1")) {
            // Each value is written with its own synchronous commit. The coordinates are stored as
            // strings that onGetIntentData parses back with Double.parseDouble.
            MainApp.mSharedPreferences.edit().putString(Constants.UserPhoneShardPref, mPhono).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserEmailShardPref, mEmail).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserLatShardPref, "" + mLat).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserLngShardPref, "" + mLng).commit();
            // The server's returned photo name is stored only when a new picture was encoded, so
            // an update without one keeps the stored photo.
            if (!mEncodedImage.equalsIgnoreCase(""))
                MainApp.mSharedPreferences.edit().putString(Constants.UserPhotoShardPref, Photo).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserNameArShardPref, mNameAr).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserNameEnShardPref, mNameEn).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserAddressShardPref, mAddress).commit();

            MainApp.mSharedPreferences.edit().putString(Constants.UserWebsiteShardPref, mWebsite).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserFacebookShardPref, mFace).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserTwitterShardPref, mTwitter).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserYoutubeShardPref, mYoutube).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserInstagramShardPref, mInsta).commit();
            MainApp.mSharedPreferences.edit().putString(Constants.UserLinkedInShardPref, mLinkedIn).commit();

            // After saving, the toast confirms the update and onBackPressed closes the screen.
            UtilsNour.onToast(mContext, getResources().getString(R.string.UpdateSuccess));
            onBackPressed();

        } else
            UtilsNour.onSnackbar(mContext, success);
    }


    @Override
    public void onRequestError() {
        // Only the spinner is hidden; the members keep the entered values, so pressing update
        // again resends the same data.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        UtilsNour.onSnackbar(mContext, getResources().getString(R.string.ErrorMsg));
    }
}
