/*
 * Login screen that checks a stored login flag, validates the email and password input, and sends
 * them through RestfulRequests. RestfulRequests answers through this activity's RequestError and
 * LoginRequestData callbacks. A successful reply stores the user profile in MainApp's shared
 * preferences and opens HomeActivity, while a failure hides the progress overlay and shows a
 * snackbar. The same stored flag decides on the next launch whether the form is skipped. The
 * register, forgot-password and browse links each open their own activity.
 */
package my.extra4it.travelagent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.RestfulRequests;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

public class LoginActivity extends MainActivity implements View.OnClickListener, RestfulRequests.RequestError,
        RestfulRequests.LoginRequestData {

    // Variables
    private LoginActivity mContext;

    // Variables -> EditText
    private EditText mEditTextEmail, mEditTextPassword;

    // Variables -> TextView
    private TextView mTextViewForgetPassword, mTextViewBrowse, mTextViewOr, mTextViewRegister;

    // Variables -> Button
    private Button mButtonLogin;

    // Variables -> RelativeLayout
    private RelativeLayout mRelativeLayoutProgress;

    // Life Cycle ------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs before onInitViews because it assigns mContext, which the view lookups there use.
        onCheckLoginStatus();
        onInitViews();
    }

    private void onCheckLoginStatus() {
        mContext = this;
        // A missing key defaults to false, so a fresh install always shows the form.
        boolean mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        if (mLoginStatus) {
            Intent mIntentHome = new Intent(mContext, HomeActivity.class);
            startActivity(mIntentHome);
            // finish only schedules teardown, so onCreate still goes on to bind the views below.
            finish();
        }
    }

    private void onInitViews() {
        //View Id
        mEditTextEmail = (EditText) UtilsNour.onFindViewById(mContext, R.id.etLoginEmail);
        mEditTextPassword = (EditText) UtilsNour.onFindViewById(mContext, R.id.etLoginPassword);
        mTextViewForgetPassword = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvLoginForgetPassword);
        mTextViewBrowse = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvLoginBrowse);
        mTextViewOr = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvLoginOr);
        mTextViewRegister = (TextView) UtilsNour.onFindViewById(mContext, R.id.tvLoginRegister);
        mButtonLogin = (Button) UtilsNour.onFindViewById(mContext, R.id.bLoginLogin);
        mRelativeLayoutProgress = (RelativeLayout) UtilsNour.onFindViewById(mContext, R.id.rlProgress);
        // Set Listeners
        mButtonLogin.setOnClickListener(this);
        mTextViewRegister.setOnClickListener(this);
        mTextViewForgetPassword.setOnClickListener(this);
        mTextViewBrowse.setOnClickListener(this);
        // If User Using Login Dialog, Change the Login Screen UI
        if (getIntent().hasExtra(Constants.LoginDialogIntent)) {
            mTextViewBrowse.setVisibility(View.GONE);
            mTextViewOr.setVisibility(View.GONE);
        }
    }
    // -----------------------------------------------

    // Click Listeners -------------------------------
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bLoginLogin:
                String mEmail = mEditTextEmail.getText().toString();
                String mPassword = mEditTextPassword.getText().toString();
                if (mPassword.equals("") || mEmail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")!=true) {
                    UtilsNour.onSnackbar(mContext, getResources().getString(R.string.NoEmailPasswordMsg));
                } else {
                    onLogin(mEmail, mPassword);
                }
                break;
            case R.id.tvLoginForgetPassword:
                Intent mIntentForgetPassword = new Intent(mContext, ForgetPasswordActivity.class);
                startActivity(mIntentForgetPassword);
                break;
            case R.id.tvLoginRegister:
                Intent mIntentRegister = new Intent(mContext, RegisterActivity.class);
                startActivity(mIntentRegister);
                break;
            case R.id.tvLoginBrowse:
                // Save Login Status
                MainApp.mSharedPreferences.edit().putBoolean(Constants.LoginStatusShardPref, false).commit();
                Intent mIntentBrowse = new Intent(mContext, HomeActivity.class);
                startActivity(mIntentBrowse);
                break;
        }
    }
    // -----------------------------------------------

    // Login -----------------------------------------
    private void onLogin(String mEmail, String mPassword) {
        // The overlay stays visible until one of the callbacks below hides it.
        mRelativeLayoutProgress.setVisibility(View.VISIBLE);
        // Passes this activity as both the error listener and the data listener.
        RestfulRequests.onLoginRestfulRequest(mContext, null, mEmail, mPassword, this, this);
    }
    // -----------------------------------------------

    // Interfaces ------------------------------------
    // Request Error
    @Override
    public void onRequestError() {
        // Request failure path; hiding the overlay makes the form usable again.
        mRelativeLayoutProgress.setVisibility(View.GONE);
        UtilsNour.onSnackbar(mContext, getResources().getString(R.string.ErrorMsg));
    }

    // Login Data
    @Override
    public void onLoginRequestData(int id, String email, String phone, String address, String lat, String lang,
                                   String website, String type, String photo, String subscription,
                                   String facebook, String twitter, String youtube, String instagram,
                                   String linkedin, String nameArb, String nameEng, String detailsArb, String detailsEng) {
        // Save User Data
        MainApp.mSharedPreferences.edit().putBoolean(Constants.LoginStatusShardPref, true).commit();
        // The login flag has already been written true above. Each profile field gets its own
        // editor and synchronous commit, and the int id is stored as a string by concatenation, so
        // 42 becomes "42".
        MainApp.mSharedPreferences.edit().putString(Constants.UserIdShardPref, id + "").commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserPhoneShardPref, phone).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserEmailShardPref, email).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserLatShardPref, lat).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserLngShardPref, lang).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserWebsiteShardPref, website).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.LoginTypeShardPref, type).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserPhotoShardPref, photo).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserSubscriptionShardPref, subscription).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserFacebookShardPref, facebook).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserTwitterShardPref, twitter).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserYoutubeShardPref, youtube).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserInstagramShardPref, instagram).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserLinkedInShardPref, linkedin).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserNameArShardPref, nameArb).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserNameEnShardPref, nameEng).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserDetailsArShardPref, detailsArb).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserDetailsEnShardPref, detailsEng).commit();
        MainApp.mSharedPreferences.edit().putString(Constants.UserAddressShardPref, address).commit();
        UtilsNour.onToast(mContext, getResources().getString(R.string.LoginSuccess));
        mRelativeLayoutProgress.setVisibility(View.GONE);
        Intent mIntentHome = new Intent(mContext, HomeActivity.class);
        startActivity(mIntentHome);
        // Finishing removes the login screen from the back stack, so Back from home does not
        // return to the form.
        finish();
    }

    @Override
    public void onLoginErrorRequestData(int success) {
        mRelativeLayoutProgress.setVisibility(View.GONE);
        // Only a success value of 0 shows the wrong-credentials message; any other value just
        // hides the overlay with no message.
        if (success == 0) {
            UtilsNour.onSnackbar(mContext, getResources().getString(R.string.WrongEmailPassword));
        }
    }
    // -----------------------------------------------

}
