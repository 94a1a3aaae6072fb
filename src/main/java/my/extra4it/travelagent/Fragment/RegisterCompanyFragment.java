/*
 * Runs a company sign-up form: it gathers text fields, a subscription choice from a spinner, a
 * place from a map picker and a profile image, checks them in a fixed order, and sends one
 * register request. Permission prompts, place picking and image picking go through UtilsNour
 * helpers, and their results return through onRequestPermissionsResult and onActivityResult, which
 * lead to LocationResult and onGetImageData. Those two callbacks fill mLat, mLng, mLocationName,
 * mImageName and mEncodedImage, which the sign-up check and the request then read. The request
 * answers through onRequestError or onRegisterRequestData, which hide the progress overlay and
 * then show an error or close the activity.
 */
package my.extra4it.travelagent.Fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import my.extra4it.travelagent.MainApp.AppHelper;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

/**
 * One instance serves as the click, checkbox, place-result, image-result and request callbacks, so
 * it is passed as this to the helpers and to the request, and each answer comes back to the fields
 * of this same object.
 */
public class RegisterCompanyFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, UtilsNour.PlacePickerResult, UtilsNour.GetImageData, RestfulRequests.RequestError, RestfulRequests.RegisterRequestData {

    private EditText mEditTextName;
    private EditText mEditTextNameAr;
    private EditText mEditTextEmail;
    private EditText mEditTextPhone;
    private EditText mEditTextAddress;
    private EditText mEditTextWebsite;
    private EditText mEditTextPassword;
    private EditText mEditTextConfirmPassword;
    private EditText mEditTextProfilePic;
    private EditText mEditTextDetailsAr;
    private EditText mEditTextDetailsEn;
    private EditText mEditTextFace;
    private EditText mEditTextTwitter;
    private EditText mEditTextYoutube;
    private EditText mEditTextInstagram;
    private EditText mEditTextLinkedIn;
    private ImageButton mImageButtonMap;
    private ImageButton mImageButtonImage;
    private Button mButtonSignUp;
    private RelativeLayout mRelativeLayoutProgress;
    private CheckBox mCheckBoxTerms;

    /**
     * An empty string in mImageName, mLocationName or mSubscriptionType marks "not chosen yet",
     * and the sign-up check rejects that state; mEncodedImage is set in the same callback as
     * mImageName, so a passing image check means an encoded image exists.
     */
    private Bitmap mBitmapProfileImage;
    private String mEncodedImage;
    private String mImageName;
    private boolean mCheckedTerms;
    private String mSubscriptionType;

    /**
     * These stay 0.0 until LocationResult runs; the location check on mLocationName keeps a
     * request from going out before they are set.
     */
    private double mLat, mLng;
    private String mLocationName;

    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    public RegisterCompanyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RegisterCompanyFragment.
     */
    public static RegisterCompanyFragment newInstance(String param1, String param2) {
        // The two strings go into the arguments bundle rather than fields, so the framework can
        // hand them back to onCreate when it recreates the fragment.
        RegisterCompanyFragment fragment = new RegisterCompanyFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_company, container, false);

        // Each new view starts with the empty markers the sign-up check tests, so picks must be
        // made again on this view before sign-up passes.
        mImageName = "";
        mSubscriptionType = "";
        mLocationName = "";
        mCheckedTerms = false;
        mBitmapProfileImage = null;

        mEditTextName = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyName);
        mEditTextNameAr = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyNameArabic);
        mEditTextWebsite = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyWebsite);
        mEditTextEmail = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyEmail);
        mEditTextPhone = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyPhone);
        mEditTextAddress = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyAddress);
        mEditTextPassword = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyPassword);
        mEditTextConfirmPassword = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyConfirmPassword);
        mEditTextDetailsEn = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterDetailsEn);
        mEditTextDetailsAr = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterDetailsAr);
        mEditTextFace = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyFacebook);
        mEditTextTwitter = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyTwitter);
        mEditTextYoutube = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyYoutube);
        mEditTextInstagram = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyInstagram);
        mEditTextLinkedIn = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyLinkedin);
        mEditTextProfilePic = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterCompanyImage);

        mImageButtonMap = (ImageButton) UtilsNour.onFindViewByIdFragment(view, R.id.ibRegisterCompanyMap);
        mImageButtonImage = (ImageButton) UtilsNour.onFindViewByIdFragment(view, R.id.ibRegisterCompanyImage);
        mCheckBoxTerms = (CheckBox) UtilsNour.onFindViewByIdFragment(view, R.id.cbRegisterCompanyTerms);
        // The checkbox only copies its state into mCheckedTerms; the sign-up click reads that flag
        // instead of the checkbox.
        mCheckBoxTerms.setOnCheckedChangeListener(this);
        mButtonSignUp = (Button) UtilsNour.onFindViewByIdFragment(view, R.id.bRegisterCompanySignUp);
        mButtonSignUp.setOnClickListener(this);
        mImageButtonImage.setOnClickListener(this);
        mImageButtonMap.setOnClickListener(this);

        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);

        Spinner mSpinnerSubscriptionType = (Spinner) UtilsNour.onFindViewByIdFragment(view, R.id.spRegisterCompanySubscriptionType);
        mSpinnerSubscriptionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 keeps the empty value, so the form counts as having no subscription;
                // 1 gives "Normal" and 2 gives "Gold", and any other position leaves the previous
                // value unchanged.
                switch (position) {
                    case 0:
                        mSubscriptionType = "";
                        break;
                    case 1:
                        mSubscriptionType = "Normal";
                        break;
                    case 2:
                        mSubscriptionType = "Gold";
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mSubscriptionType = "";
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibRegisterCompanyImage:
                // Camera is asked first, then storage; when a helper returns true the next step
                // runs at once, otherwise the flow resumes in onRequestPermissionsResult, which
                // handles the literal codes 1, 3 and 6.
                boolean cameraPermission = UtilsNour.askForPermission(true, getActivity(), this, Manifest.permission.CAMERA, Constants.CameraRequestRequestId);
                if (cameraPermission) {
                    boolean storagePermission = UtilsNour.askForPermission(true, getActivity(), this, Manifest.permission.READ_EXTERNAL_STORAGE, Constants.ReadExternalStorageRequestRequestId);
                    if (storagePermission) {
                        onGetPic();
                    }
                }
                break;
            case R.id.ibRegisterCompanyMap:
                // The map picker opens here only when the location permission call returns true;
                // otherwise it can open later through case 1 of onRequestPermissionsResult.
                boolean permission = UtilsNour.askForPermission(true, getActivity(), this, Manifest.permission.ACCESS_FINE_LOCATION, Constants.LocationRequestRequestId);
                if (permission) {
                    onPlacePicker();
                }
                break;
            case R.id.bRegisterCompanySignUp:
                String ConfirmPassword = mEditTextConfirmPassword.getText().toString();
                String Password = mEditTextPassword.getText().toString();
                String Name = mEditTextName.getText().toString();
                String NameAr = mEditTextNameAr.getText().toString();
                String Website = mEditTextWebsite.getText().toString();
                String mEmail = mEditTextEmail.getText().toString();
                String Phone = mEditTextPhone.getText().toString();
                String DetailsAr = mEditTextDetailsAr.getText().toString();
                String DetailsEn = mEditTextDetailsEn.getText().toString();
                String Face = mEditTextFace.getText().toString();
                String Twitter = mEditTextTwitter.getText().toString();
                String LinkedIn = mEditTextLinkedIn.getText().toString();
                String Instagram = mEditTextInstagram.getText().toString();
                String YouTube = mEditTextYoutube.getText().toString();

                if (Name.equals("")) {
                    UtilsNour.onSnackbar(getActivity(), getResources().getString(R.string.NoNameMsg));
                } else if (!mEmail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    UtilsNour.onSnackbar(getActivity(), getResources().getString(R.string.NoEmailMsg));
                } else if (Phone.equals("")) {
                    UtilsNour.onSnackbar(getActivity(), getResources().getString(R.string.NoPhoneMsg));
                } else if (!Password.matches(".{6,}") || !Password.equals(ConfirmPassword)) {
                    UtilsNour.onSnackbar(getActivity(), getResources().getString(R.string.NoPasswordMsg));
                } else if (!mCheckedTerms) {
                    UtilsNour.onSnackbar(getActivity(), getResources().getString(R.string.NoTermsMsg));
                } else if (mImageName.equals("")) {
                    UtilsNour.onSnackbar(getActivity(), getResources().getString(R.string.NoImageMsg));
                } else if (mLocationName.equals("")) {
                    UtilsNour.onSnackbar(getActivity(), getResources().getString(R.string.NoLocationMsg));
                } else if (mSubscriptionType.equalsIgnoreCase("")) {
                    UtilsNour.onSnackbar(getActivity(), getResources().getString(R.string.NoSubscriptionTypeMsg));
                } else {

                    onRegisterCompany(Name, NameAr, mEmail, Phone, Website, DetailsAr, DetailsEn, Password, Face, YouTube, Twitter, Instagram, LinkedIn);
                }
                break;
        }
    }

    /**
     * The overlay shown here is hidden again only by onRequestError or onRegisterRequestData.
     */
    private void onRegisterCompany(String name, String nameAr, String mEmail, String phone, String website, String detailsAr, String detailsEn, String password, String face, String youTube, String twitter, String instagram, String linkedIn) {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        // The arguments are in a different order from this method's parameters (nameAr before
        // name, details before email), and "company" and "en" are fixed. Coordinates become
        // strings by concatenation, so 24.5 is sent as "24.5". The fragment is passed three times,
        // as context owner and as both result callbacks.
        RestfulRequests.onRegisterRestfulRequest(getActivity(), this, nameAr, name, detailsAr, detailsEn, mEmail, phone, website, mLocationName, mLat + "", mLng + "", "company", "en", mEncodedImage, password, face, twitter, youTube, mSubscriptionType, linkedIn, instagram, this, this);
    }

    private void onGetPic() {
        // Offers camera or gallery, each with its own request code; the chosen image comes back
        // through onActivityResult and then onGetImageData.
        UtilsNour.GetPic(true, getActivity(), this, Constants.PICK_IMAGE_CAMERA, Constants.PICK_IMAGE,
                getActivity().getResources().getString(R.string.ImageMsg),
                getActivity().getResources().getString(R.string.ImageTitle),
                getActivity().getResources().getString(R.string.Camera),
                getActivity().getResources().getString(R.string.Gallery));
    }

    private void onPlacePicker() {
        // The place picker opens only when onGPS returns true; its answer arrives in
        // onActivityResult under PLACE_PICKER_REQUEST.
        boolean Gps = UtilsNour.onGPS(getActivity(), getResources().getString(R.string.GpsTitle), getResources().getString(R.string.GpsMsg), getResources().getString(R.string.GpsBtnOk), getResources().getString(R.string.Cancel));
        if (Gps) {
            UtilsNour.PlacePicker(true, getActivity(), this, Constants.PLACE_PICKER_REQUEST);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Grant state is read again for the first permission instead of from grantResults; an
        // empty permissions array, as after a cancelled prompt, does nothing.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                    onPlacePicker();
                    break;
                case 3:
                    // Camera granted, storage is still needed before picking an image
                    boolean storagePermission = UtilsNour.askForPermission(true, getActivity(), this, Manifest.permission.READ_EXTERNAL_STORAGE, Constants.ReadExternalStorageRequestRequestId);
                    if (storagePermission) {
                        onGetPic();
                    }
                    break;
                case 6:
                    // Code 6 goes straight to the picker, with no camera check in this case.
                    onGetPic();
                    break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both helpers see every result, and each is given the request codes to compare against,
        // so a place result and an image result share this one entry point.
        UtilsNour.PlacePickerOnActivityResult(getActivity(), this, requestCode, resultCode, data, Constants.PLACE_PICKER_REQUEST, this);
        UtilsNour.GetPicOnActivityResult(getActivity(), this, resultCode, requestCode, data, 300, 300, Constants.PICK_IMAGE, Constants.PICK_IMAGE_CAMERA, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean Checked) {
        mCheckedTerms = Checked;
    }

    @Override
    public void LocationResult(double Lat, double Lng, String Name, String Address) {
        mLat = Lat;
        mLng = Lng;
        // The pattern needs a digit followed by at least one more character. For example, "12 Main
        // St" uses Address instead, "Cairo Tower" is kept as the name, and a single "5" does not
        // match, so it is kept.
        if (Name.matches("[0-9].+")) {
            mLocationName = Address;
        } else {
            mLocationName = Name;
        }
        // The address field shows the chosen name, but the request sends mLocationName, not this
        // field's text.
        mEditTextAddress.setText(mLocationName);
    }

    @Override
    public void onGetImageData(String Name, Bitmap bitmap, Uri filePath, String realPathFromURI) {
        mImageName = Name;
        mBitmapProfileImage = bitmap;
        mEditTextProfilePic.setText(Name);
        // The image is encoded once, when it arrives, so sign-up sends the stored string without
        // reading the bitmap again; Base64.DEFAULT inserts line breaks in long output.
        mEncodedImage = Base64.encodeToString(AppHelper.getFileDataFromBitmap(getActivity(), bitmap), Base64.DEFAULT);
    }

    @Override
    public void onRequestError() {
        // The overlay is hidden before the visibility test, so it is cleared even when the answer
        // is dropped.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // An answer that comes after the user has left the screen finds no activity and is dropped.
        if (!isVisible()) {
            return;
        }
        UtilsNour.onSnackbar(getActivity(), getActivity().getResources().getString(R.string.ErrorMsg));
    }

    @Override
    public void onRegisterRequestData(String success) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // An answer that comes after the user has left the screen finds no activity and is dropped.
        if (!isVisible()) {
            return;
        }
        // A reply of "1", compared without case, counts as success: a toast is shown and the
        // hosting activity is closed. Any other reply, such as "0", shows the generic error and
        // leaves the form filled so the user can try again.
        if (success.equalsIgnoreCase("1")) {
            UtilsNour.onToast(getActivity(), getActivity().getResources().getString(R.string.RegisterSuccess));
            getActivity().finish();
        } else {
            UtilsNour.onSnackbar(getActivity(), getActivity().getResources().getString(R.string.ErrorMsg));
        }
    }
}
