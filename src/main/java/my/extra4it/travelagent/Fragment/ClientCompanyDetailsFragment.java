/*
 * Shows one travel company's profile: name, logo, address, phone, email, website and social links.
 * newInstance packs a flag and a CompanyModel into the arguments, and onCreate unpacks them.
 * onCreateView then fills the views from one of two sources: the logged-in account's values in
 * MainApp's shared preferences when the flag is true, or the passed model when it is false. The
 * same preferences decide whether the update button shows. Clicking the button hands the
 * preference values to UpdateProfileActivity through the host activity.
 */
package my.extra4it.travelagent.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import my.extra4it.travelagent.Activity.UpdateProfileActivity;
import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.Model.CompanyModel;
import my.extra4it.travelagent.R;

public class ClientCompanyDetailsFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_COMPANY = "company";
    private static final String ARG_COMPANY_MODEL = "companyModel";
    /**
     * Read from the arguments, so each instance keeps its own flag and model, also when the system
     * recreates it after a process restart.
     */
    private boolean mCompany = false;
    private CompanyModel mCompanyModel;
    /**
     * Profile values read from preferences. Only the mCompany branch of onCreateView fills them,
     * and onClick sends them on as extras.
     */
    private String mParam1, mParam2, mNameAr, mNameEn, mPhoto, mTwitter, mLinkedIn, mYoutube, mFace, mInsta, mWebsite, mAddress, mPhone, mEmail;

    private TextView mTextViewWebSite, mTextViewEmail, mTextViewFacebook, mTextViewYoutube, mTextViewLinkeIn, mTextViewName, mTextViewLocation, mTextViewPhone, mTextViewTwitter, mTextViewInsta;
    private ImageView mImageViewLogo;
    private Button mButtonUpdate;
    /**
     * Read from preferences on each onCreateView. Together with mCompany, these decide whether
     * mButtonUpdate is shown.
     */
    private boolean mLoginStatus;
    private String mLoginType;

    /**
     * Pass true for Company to show the logged-in account's own profile, or false to show
     * CompanyModel, which must then be non-null. The model goes in with putParcelable, so its type
     * must be Parcelable.
     */
    public static ClientCompanyDetailsFragment newInstance(String param1, String param2, boolean Company, CompanyModel CompanyModel) {
        ClientCompanyDetailsFragment fragment = new ClientCompanyDetailsFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_COMPANY, Company);
        args.putParcelable(ARG_COMPANY_MODEL, CompanyModel);
        fragment.setArguments(args);
        return fragment;
    }

    public ClientCompanyDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mCompany stays false and mCompanyModel stays null. onCreateView's
        // model branch needs a model, so create instances through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mCompany = getArguments().getBoolean(ARG_COMPANY);
            mCompanyModel = getArguments().getParcelable(ARG_COMPANY_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_client_company_details, container, false);


        // The defaults are "not logged in" and login type "User"; each of them hides the update
        // button below.
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        mLoginType = MainApp.mSharedPreferences.getString(Constants.LoginTypeShardPref,"User");

        // Each lookup casts the result of UtilsNour.onFindViewByIdFragment to the widget type the
        // id is expected to hold. If an id names another widget type, the cast throws a
        // ClassCastException here.
        mTextViewWebSite = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsWebsite);
        mTextViewEmail = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsEmail);
        mTextViewFacebook = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsFacebook);
        mTextViewYoutube = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsYoutube);
        mTextViewTwitter = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsTwitter);
        mTextViewLinkeIn = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsLinkeIn);
        mTextViewInsta = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsInsta);

        mTextViewName = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsName);
        mTextViewLocation = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsLocation);
        mTextViewPhone = (TextView) UtilsNour.onFindViewByIdFragment(view,R.id.tvClientCompanyDetailsPhone);
        mImageViewLogo = (ImageView) UtilsNour.onFindViewByIdFragment(view,R.id.ivClientCompanyDetailsLogo);

        // True means the page shows the logged-in account itself. Every value then comes from the
        // preference keys stored for that user, and each defaults to the empty string when absent.
        if(mCompany){

            mNameEn = MainApp.mSharedPreferences.getString(Constants.UserNameEnShardPref,"");
            mNameAr = MainApp.mSharedPreferences.getString(Constants.UserNameArShardPref,"");
            mPhoto =  MainApp.mSharedPreferences.getString(Constants.UserPhotoShardPref,"");
            mPhone =  MainApp.mSharedPreferences.getString(Constants.UserPhoneShardPref,"");
            mEmail =  MainApp.mSharedPreferences.getString(Constants.UserEmailShardPref,"");
            mAddress =  MainApp.mSharedPreferences.getString(Constants.UserAddressShardPref,"");
            mWebsite = MainApp.mSharedPreferences.getString(Constants.UserWebsiteShardPref,"");
            mFace = MainApp.mSharedPreferences.getString(Constants.UserFacebookShardPref,"");
            mTwitter = MainApp.mSharedPreferences.getString(Constants.UserTwitterShardPref,"");
            mInsta = MainApp.mSharedPreferences.getString(Constants.UserInstagramShardPref,"");
            mYoutube = MainApp.mSharedPreferences.getString(Constants.UserYoutubeShardPref,"");
            mLinkedIn = MainApp.mSharedPreferences.getString(Constants.UserLinkedInShardPref,"");


            // Missing values just show blank text; no row is hidden when its value is empty.
            mTextViewLocation.setText(mAddress);
            mTextViewPhone.setText(mPhone);

            mTextViewWebSite.setText(mWebsite);
            mTextViewEmail.setText(mEmail);
            mTextViewFacebook.setText(mFace);
            mTextViewInsta.setText(mInsta);
            mTextViewTwitter.setText(mTwitter);
            mTextViewYoutube.setText(mYoutube);
            mTextViewLinkeIn.setText(mLinkedIn);

            // onGetCurrentLocal gives "en" or "ar", so one branch always sets the name.
            String local = UtilsNour.onGetCurrentLocal(getActivity());
            // The comparison ignores case, so "EN_US" and "en_us" both pick the English name.
            if (local.equalsIgnoreCase("en") || local.equalsIgnoreCase("en_us")) {
                mTextViewName.setText(mNameEn);
            } else if (local.equalsIgnoreCase("ar")) {
                mTextViewName.setText(mNameAr);
            }

            // A null or empty photo shows the bundled no_photo_grey drawable. Any other value is
            // appended to Constants.Full_Image_Url; for example, "logo.png" is loaded from that
            // prefix followed by "logo.png". fit() makes Picasso wait for the ImageView's measured
            // size and scale the image to it.
            if (mPhoto != null) {
                if (mPhoto.equalsIgnoreCase("")) {
                    Picasso.with(getActivity()).load(R.drawable.no_photo_grey).fit().into(mImageViewLogo);
                } else {
                    Picasso.with(getActivity()).load(Constants.Full_Image_Url + mPhoto).fit().into(mImageViewLogo);
                }

            } else {
                Picasso.with(getActivity()).load(R.drawable.no_photo_grey).fit().into(mImageViewLogo);
            }



        }else {

            // False means another company is shown. Every value comes from the CompanyModel passed
            // to newInstance, and the string fields above are not filled in this branch.
            mTextViewLocation.setText(mCompanyModel.getAddress());
            mTextViewPhone.setText(mCompanyModel.getPhone());

            mTextViewWebSite.setText(mCompanyModel.getWebsite());
            mTextViewEmail.setText(mCompanyModel.getEmail());
            mTextViewFacebook.setText(mCompanyModel.getFacebook());
            mTextViewInsta.setText(mCompanyModel.getInstagram());
            mTextViewTwitter.setText(mCompanyModel.getTwitter());
            mTextViewYoutube.setText(mCompanyModel.getYoutube());
            mTextViewLinkeIn.setText(mCompanyModel.getLinkedin());


            String local = UtilsNour.onGetCurrentLocal(getActivity());
            // Uses the same locale choice as the other branch, but takes the model's English or
            // Arabic name.
            if (local.equalsIgnoreCase("en") || local.equalsIgnoreCase("en_us")) {
                mTextViewName.setText(mCompanyModel.getNameEn());
            } else if (local.equalsIgnoreCase("ar")) {
                mTextViewName.setText(mCompanyModel.getNameAr());
            }


            // Applies the same placeholder rule as above to the model's photo path.
            if (mCompanyModel.getPhoto() != null) {
                if (mCompanyModel.getPhoto().equalsIgnoreCase("")) {
                    Picasso.with(getActivity()).load(R.drawable.no_photo_grey).fit().into(mImageViewLogo);
                } else {
                    Picasso.with(getActivity()).load(Constants.Full_Image_Url + mCompanyModel.getPhoto()).fit().into(mImageViewLogo);
                }

            } else {
                Picasso.with(getActivity()).load(R.drawable.no_photo_grey).fit().into(mImageViewLogo);
            }
        }


        // The listener is attached before visibility is decided. A hidden button cannot be
        // clicked, so onClick runs only when the checks below leave the button visible.
        mButtonUpdate = (Button)UtilsNour.onFindViewByIdFragment(view,R.id.bClientProfileUpdate);
        mButtonUpdate.setOnClickListener(this);

        // The button is hidden when not logged in, when logged in as "User", or when logged in as
        // "Company" but viewing another company. In two cases the layout's visibility is left
        // untouched: a company viewing its own page, and a login type matching neither string.
        if (!mLoginStatus) {
            mButtonUpdate.setVisibility(View.GONE);
        } else {
            if (mLoginType.equalsIgnoreCase("User")) {
                mButtonUpdate.setVisibility(View.GONE);
            } else if (mLoginType.equalsIgnoreCase("Company")) {
                if (!mCompany) {
                    mButtonUpdate.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the update button is handled. The extras carry the preference values loaded in the
        // mCompany branch of onCreateView, so the edit screen starts from the stored profile.
        switch (view.getId()){
            case R.id.bClientProfileUpdate:
                Intent mIntentUpdate  =new Intent(getActivity(),UpdateProfileActivity.class);
                mIntentUpdate.putExtra(Constants.EmailIntent,mEmail);
                mIntentUpdate.putExtra(Constants.AddressIntent,mAddress);

                mIntentUpdate.putExtra(Constants.NameArIntent,mNameAr);
                mIntentUpdate.putExtra(Constants.NameEnIntent,mNameEn);
                mIntentUpdate.putExtra(Constants.PhoneIntent,mPhone);
                mIntentUpdate.putExtra(Constants.PhotoIntent,mPhoto);

                mIntentUpdate.putExtra(Constants.TripWebsiteIntent,mWebsite);
                mIntentUpdate.putExtra(Constants.TripLinkedInIntent,mLinkedIn);
                mIntentUpdate.putExtra(Constants.TripInstaIntent,mInsta);
                mIntentUpdate.putExtra(Constants.TripFaceIntent,mFace);
                mIntentUpdate.putExtra(Constants.TripTwitterIntent,mTwitter);
                mIntentUpdate.putExtra(Constants.TripYoutubeIntent,mYoutube);

                // The request is started through the activity. The result tagged with
                // Constants.UpdateProfileRequestId therefore arrives in the host activity's
                // onActivityResult, not in this fragment.
                getActivity().startActivityForResult(mIntentUpdate, Constants.UpdateProfileRequestId);
                break;
        }
    }
}
