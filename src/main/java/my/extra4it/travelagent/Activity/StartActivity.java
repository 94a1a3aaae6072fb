/*
 * Language selection screen. Each button sets the app locale to English or Arabic through
 * UtilsNour when it differs from the current one, then opens LoginActivity and closes itself. The
 * stored login flag is read into a field when the screen is created.
 */
package my.extra4it.travelagent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import my.extra4it.travelagent.MainApp.Constants;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.MainApp;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

public class StartActivity extends MainActivity implements View.OnClickListener {

    // Variables
    private StartActivity mContext;
    private boolean mLoginStatus;

    // Variables -> Buttons
    private Button mButtonLangEng, mButtonLangArb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        onCheckLogin();
        onInitViews();
    }

    private void onCheckLogin() {
        // Sets mContext, which onInitViews needs for its view lookups, so this must run first.
        mContext = this;
        mLoginStatus = MainApp.mSharedPreferences.getBoolean(Constants.LoginStatusShardPref, false);
        if (mLoginStatus) {
        }
    }

    private void onInitViews() {
        mButtonLangEng = (Button) UtilsNour.onFindViewById(mContext, R.id.bStartLangEng);
        mButtonLangArb = (Button) UtilsNour.onFindViewById(mContext, R.id.bStartLangArb);
        // Setup ClickListeners
        mButtonLangEng.setOnClickListener(this);
        mButtonLangArb.setOnClickListener(this);
    }

    // Click Listeners ---------------------------------
    @Override
    public void onClick(View view) {
        // The current locale is read before the switch and compared case-insensitively, so "en_us"
        // matches "en_US".
        String Local = UtilsNour.onGetCurrentLocal(mContext);
        switch (view.getId()) {
            case R.id.bStartLangEng:
                if (Local.equalsIgnoreCase("en_US")) {
                    onLogin();
                } else {
                    // The locale is changed only when it differs, and both branches then open the
                    // login screen the same way.
                    UtilsNour.onSetLocal(mContext, "en_US");
                    onLogin();
                }
                break;
            case R.id.bStartLangArb:
                if (Local.equalsIgnoreCase("ar")) {
                    onLogin();
                } else {
                    UtilsNour.onSetLocal(mContext, "ar");
                    onLogin();
                }
                break;
        }
    }
    // ---------------------------------------------------

    // Intent To Login Activity ------------------------
    private void onLogin() {
        Intent mIntentLogin = new Intent(mContext, LoginActivity.class);
        startActivity(mIntentLogin);
        // Finishing removes the language screen from the back stack, so Back from login does not
        // return here.
        finish();
    }
    // ---------------------------------------------------

}
