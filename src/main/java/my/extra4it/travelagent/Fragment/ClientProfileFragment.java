/*
 * Shows the logged-in user's profile and opens UpdateProfileActivity with the current values.
 * onCreateView binds the views, makes this fragment the update button's listener and then calls
 * onGetUserData. That method reads six values from shared preferences into fields, fills the text
 * views, loads either the stored photo or a bundled image, and picks the English or Arabic name by
 * locale. onClick later sends those same field values as extras, so the screen and the update form
 * always start from the same data.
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
import my.extra4it.travelagent.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ClientProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ClientProfileFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ImageView mImageViewImage;
    private TextView mTextViewName, mTextViewEmail, mTextViewPhone, mTextViewAddress;
    private Button mButtonUpdate;
    /**
     * Set only by onGetUserData and kept so that onClick sends exactly what is displayed.
     */
    private String mEmail, mPhone, mNameAr, mPhoto, mNameEn, mAddress;
    private String mParam1, mParam2;

    public ClientProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ClientProfileFragment.
     */
    public static ClientProfileFragment newInstance(String param1, String param2) {
        ClientProfileFragment fragment = new ClientProfileFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        //Views
        mImageViewImage = (ImageView) UtilsNour.onFindViewByIdFragment(view, R.id.ivClientProfileImage);
        mTextViewName = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvClientProfileName);
        mTextViewEmail = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvClientProfileEmail);
        mTextViewPhone = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvClientProfilePhone);
        mTextViewAddress = (TextView) UtilsNour.onFindViewByIdFragment(view, R.id.tvClientProfileAddress);
        mButtonUpdate = (Button) UtilsNour.onFindViewByIdFragment(view, R.id.bClientProfileUpdate);
        // The fragment is the listener, and onClick tells buttons apart by view id.
        mButtonUpdate.setOnClickListener(this);
        // Must run after the views are bound, because it writes into them.
        onGetUserData();
        return view;
    }

    // Get User Data From Shared Preference
    private void onGetUserData() {
        // A missing key yields "", which leaves a text view blank and sends the photo branch to
        // the default image.
        mNameEn = MainApp.mSharedPreferences.getString(Constants.UserNameEnShardPref, "");
        mNameAr = MainApp.mSharedPreferences.getString(Constants.UserNameArShardPref, "");
        mPhoto = MainApp.mSharedPreferences.getString(Constants.UserPhotoShardPref, "");
        mPhone = MainApp.mSharedPreferences.getString(Constants.UserPhoneShardPref, "");
        mEmail = MainApp.mSharedPreferences.getString(Constants.UserEmailShardPref, "");
        mAddress = MainApp.mSharedPreferences.getString(Constants.UserAddressShardPref, "");
        mTextViewAddress.setText(mAddress);
        mTextViewEmail.setText(mEmail);
        mTextViewPhone.setText(mPhone);
        // An empty photo name loads the bundled user drawable. Otherwise the URL is Full_Image_Url
        // plus the name, e.g. "a.jpg" is appended to that base. skipMemoryCache makes Picasso
        // bypass its memory cache, so a photo replaced under the same name is fetched again, and
        // fit scales it to the view.
        if (mPhoto.equalsIgnoreCase("")) {
            Picasso.with(getActivity()).load(R.drawable.user).into(mImageViewImage);
        } else {
            Picasso.with(getActivity()).load(Constants.Full_Image_Url + mPhoto).skipMemoryCache().fit().into(mImageViewImage);
        }
        // onGetCurrentLocal gives "en" or "ar", so one branch always sets the name.
        String Local = UtilsNour.onGetCurrentLocal(getActivity());
        // "en_us" is accepted as well as "en".
        if (Local.equalsIgnoreCase("en_us") || Local.equalsIgnoreCase("en")) {
            mTextViewName.setText(mNameEn);
        } else if (Local.equalsIgnoreCase("ar")) {
            mTextViewName.setText(mNameAr);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the update button is handled, and other ids fall through.
        switch (view.getId()) {
            case R.id.bClientProfileUpdate:
                Intent mIntentUpdate = new Intent(getActivity(), UpdateProfileActivity.class);
                mIntentUpdate.putExtra(Constants.EmailIntent, mEmail);
                mIntentUpdate.putExtra(Constants.AddressIntent, mAddress);
                mIntentUpdate.putExtra(Constants.NameArIntent, mNameAr);
                mIntentUpdate.putExtra(Constants.NameEnIntent, mNameEn);
                mIntentUpdate.putExtra(Constants.PhoneIntent, mPhone);
                mIntentUpdate.putExtra(Constants.PhotoIntent, mPhoto);
                // The result goes to the host activity's onActivityResult. This fragment rereads
                // the preferences only when its view is created again.
                getActivity().startActivityForResult(mIntentUpdate, Constants.UpdateProfileRequestId);
                break;
        }
    }
}
