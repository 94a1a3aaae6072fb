/*
 * Runs the client sign-up screen. It collects names and details in two languages, email, phone and
 * password, and takes a map location and a profile image from pickers that open only once runtime
 * permissions are granted. Picker results come back through onActivityResult into LocationResult
 * and onGetImageData. Those fill the shared fields that the sign-up click checks and sends. The
 * request then answers through onRegisterRequestData or onRequestError, which hide the progress
 * overlay and either close the host activity or show an error.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import my.extra4it.travelagent.MainApp.AppHelper;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

public class RegisterClientFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, UtilsNour.PlacePickerResult, UtilsNour.GetImageData, RestfulRequests.RequestError, RestfulRequests.RegisterRequestData {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in onCreate; nothing else in this class reads them.
     */
    private String mParam1;
    private String mParam2;

    private EditText mEditTextName;
    private EditText mEditTextNameAr;
    private EditText mEditTextEmail;
    private EditText mEditTextPhone;
    private EditText mEditTextAddress;
    private EditText mEditTextPassword;
    private EditText mEditTextConfirmPassword;
    private EditText mEditTextProfilePic;
    private EditText mEditTextDetailsAr;
    private EditText mEditTextDetailsEn;
    private ImageButton mImageButtonMap;
    private ImageButton mImageButtonImage;
    private CheckBox mCheckBoxTerms;
    private Button mButtonSignUp;

    /**
     * Mirrors the terms checkbox so the sign-up click can check it without querying the view.
     */
    private boolean mCheckedTerms;
    private double mLat;
    private double mLng;
    /**
     * Empty until onGetImageData runs; sign-up is refused while it is still empty.
     */
    private String mImageName;
    /**
     * Empty until LocationResult runs; sign-up is refused while it is still empty.
     */
    private String mLocationName;
    private Bitmap mBitmapProfileImage;
    /**
     * Base64 text of the picked image, filled in onGetImageData and sent as the image field of the
     * registration request.
     */
    private String mEncodedImage;

    private RelativeLayout mRelativeLayoutProgress;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RegisterClientFragment() {
    }

    /**
     * Puts both strings in the arguments bundle rather than in fields, so they survive when the
     * system recreates the fragment through the empty constructor.
     */
    public static RegisterClientFragment newInstance(String param1, String param2) {
        RegisterClientFragment fragment = new RegisterClientFragment();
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
        View view = inflater.inflate(R.layout.fragment_register_client, container, false);

        // Resets the picker state each time the view is built, so a recreated form demands a new
        // image and location before sign-up.
        mImageName = "";
        mLocationName = "";
        mCheckedTerms = false;
        mBitmapProfileImage = null;

        mEditTextName = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterClientName);
        mEditTextNameAr = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterClientNameAr);
        mEditTextEmail = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterClientEmail);
        mEditTextPhone = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterClientPhone);
        mEditTextAddress = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterClientAddress);
        mEditTextPassword = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterClientPassword);
        mEditTextConfirmPassword = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterClientConfirmPassword);
        mEditTextProfilePic = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterClientImage);
        mEditTextDetailsEn = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterDetailsEn);
        mEditTextDetailsAr = (EditText) UtilsNour.onFindViewByIdFragment(view, R.id.etRegisterDetailsAr);

        mImageButtonMap = (ImageButton) UtilsNour.onFindViewByIdFragment(view, R.id.ibRegisterClientMap);
        mImageButtonImage = (ImageButton) UtilsNour.onFindViewByIdFragment(view, R.id.ibRegisterClientImage);

        mCheckBoxTerms = (CheckBox) UtilsNour.onFindViewByIdFragment(view, R.id.cbRegisterClientTerms);
        mCheckBoxTerms.setOnCheckedChangeListener(this);

        mButtonSignUp = (Button) UtilsNour.onFindViewByIdFragment(view, R.id.bRegisterClientSignUp);
        mButtonSignUp.setOnClickListener(this);

        // The fragment is the single click listener for all three buttons, and onClick tells them
        // apart by view id.
        mImageButtonImage.setOnClickListener(this);
        mImageButtonMap.setOnClickListener(this);

        mRelativeLayoutProgress = (RelativeLayout)UtilsNour.onFindViewByIdFragment(view, R.id.rlProgress);

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean Checked) {
        mCheckedTerms = Checked;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibRegisterClientMap:
                // A true result opens the picker at once; otherwise the flow resumes in
                // onRequestPermissionsResult after the user answers.
                boolean permission = UtilsNour.askForPermission(true, getActivity(), this, Manifest.permission.ACCESS_FINE_LOCATION, Constants.LocationRequestRequestId);
                if (permission) {
                    onPlacePicker();
                }
                break;

            case R.id.ibRegisterClientImage:
                // The checks are chained, so storage is only requested after the camera check
                // passes, and the image picker needs both.
                boolean cameraPermission = UtilsNour.askForPermission(true, getActivity(), this, Manifest.permission.CAMERA, Constants.CameraRequestRequestId);
                if (cameraPermission) {
                    boolean storagePermission = UtilsNour.askForPermission(true, getActivity(), this, Manifest.permission.READ_EXTERNAL_STORAGE, Constants.ReadExternalStorageRequestRequestId);
                    if (storagePermission) {
                        onGetPic();
                    }
                }
                break;

            case R.id.bRegisterClientSignUp:
                String ConfirmPassword = mEditTextConfirmPassword.getText().toString();
                String Password = mEditTextPassword.getText().toString();
                String Name = mEditTextName.getText().toString();
                String NameAr = mEditTextNameAr.getText().toString();
                String mEmail = mEditTextEmail.getText().toString();
                String Phone = mEditTextPhone.getText().toString();
                String DetailsAr = mEditTextDetailsAr.getText().toString();
                String DetailsEn = mEditTextDetailsEn.getText().toString();

                // The checks run in order and only the first failure is shown. For example, a
                // blank phone with a bad password reports only the phone.
                if (Name.equals("") || NameAr.equals("")) {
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

                } else {
                    onRegisterClient(Name, NameAr, mEmail, Phone, mLat, mLng, mLocationName, Password, mEncodedImage,DetailsAr,DetailsEn);
                }
                break;

        }
    }

    /**
     * Shows the overlay before sending; both request callbacks hide it again. Coordinates become
     * strings by concatenation, so 30.5 is sent as "30.5". The role and language are passed as the
     * literals "user" and "en", with the remaining optional fields blank.
     */
    private void onRegisterClient(String name, String nameAr, String mEmail, String phone, double mLat, double mLng, String mLocationName, String password, String mEncodedImage ,String detailsAr , String detailsEn) {
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        RestfulRequests.onRegisterRestfulRequest(getActivity(),this, nameAr,name,detailsAr,detailsEn,mEmail,phone,"",mLocationName,mLat + "",mLng + "",
                "user" , "en",mEncodedImage,password ,"","","","","" ,"",this,this);
    }

    /**
     * Passes the camera and gallery request codes to the helper, and the result returns through
     * onActivityResult with those codes.
     */
    private void onGetPic() {
        UtilsNour.GetPic(true, getActivity(), this, Constants.PICK_IMAGE_CAMERA, Constants.PICK_IMAGE, getActivity().getResources().getString(R.string.ImageMsg), getActivity().getResources().getString(R.string.ImageTitle), getActivity().getResources().getString(R.string.Camera), getActivity().getResources().getString(R.string.Gallery));
    }

    private void onPlacePicker() {
        // The place picker opens only when the GPS helper returns true.
        boolean Gps = UtilsNour.onGPS(getActivity(), getResources().getString(R.string.GpsTitle), getResources().getString(R.string.GpsMsg), getResources().getString(R.string.GpsBtnOk), getResources().getString(R.string.Cancel));
        if (Gps) {
            UtilsNour.PlacePicker(true, getActivity(), this, Constants.PLACE_PICKER_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant status is read again with checkSelfPermission on the first permission, not from
        // grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions is empty when the request was cancelled
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // This branch reopens the place picker.
                case 1:
                    onPlacePicker();
                    break;

                // This branch continues the camera-then-storage chain from onClick by asking for
                // storage before opening the image picker.
                case 3:
                    boolean storagePermission = UtilsNour.askForPermission(true, getActivity(), this, Manifest.permission.READ_EXTERNAL_STORAGE, Constants.ReadExternalStorageRequestRequestId);
                    if (storagePermission) {
                        onGetPic();
                    }
                    break;

                // This branch opens the image picker directly.
                case 6:
                    onGetPic();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both helpers, each along with the request codes it was given when
        // its picker was launched.
        UtilsNour.PlacePickerOnActivityResult(getActivity(), this, requestCode, resultCode, data, Constants.PLACE_PICKER_REQUEST, this);
        UtilsNour.GetPicOnActivityResult(getActivity(), this, resultCode, requestCode, data, 300, 300, Constants.PICK_IMAGE, Constants.PICK_IMAGE_CAMERA, this);
    }

    /**
     * Stores the coordinates sent with the request and shows the chosen text in the address field.
     */
    @Override
    public void LocationResult(double Lat, double Lng, String Name, String Address) {
        mLat = Lat;
        mLng = Lng;
        // matches needs the whole name to start with a digit and have at least two characters. A
        // name like "30.05, 31.23" is replaced by the address, while "Cairo Tower" or "5" is kept.
        if (Name.matches("[0-9].+")) {
            mLocationName = Address;
        } else {
            mLocationName = Name;
        }
        mEditTextAddress.setText(mLocationName);
    }

    @Override
    public void onGetImageData(String Name, Bitmap bitmap, Uri filePath, String realPathFromURI) {
        // Setting the name satisfies the image check at sign-up, and the visible field shows the
        // user which file was picked.
        mImageName = Name;
        mBitmapProfileImage = bitmap;
        mEditTextProfilePic.setText(Name);
        // Encoding happens here, once per pick, so sign-up only reads the stored string.
        mEncodedImage = Base64.encodeToString(AppHelper.getFileDataFromBitmap(getActivity(), bitmap), Base64.DEFAULT);
    }

    @Override
    public void onRequestError() {
        // The overlay is hidden before the visibility check, so it is cleared even when no message
        // is shown.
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
        // The comparison ignores case. A "1" shows a success toast and closes the host activity,
        // so the user leaves the form. Any other value keeps the form open with a generic error.
        if (success.equalsIgnoreCase("1")){
            UtilsNour.onToast(getActivity(), getActivity().getResources().getString(R.string.RegisterSuccess));
            getActivity().finish();
        } else{
            UtilsNour.onSnackbar(getActivity(), getActivity().getResources().getString(R.string.ErrorMsg));
        }
    }
}
