/*
 * Runs a three-step password reset screen from one button, with the integer mStage deciding what
 * each click does. Step 1 checks the email against a pattern and swaps the email field for the
 * code field. Step 2 accepts any non-empty code and reveals the two password fields. Step 3 needs
 * a password of six or more characters that equals its confirmation, then leaves through the
 * inherited back handling. A failed check shows a snackbar and leaves mStage unchanged, so the
 * same step is retried.
 */
package my.extra4it.travelagent.Activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.MainApp.UtilsNour;
import my.extra4it.travelagent.R;

public class ForgetPasswordActivity extends MainActivity implements View.OnClickListener {

    private Button mButtonCode;

    private EditText mEditTextEmail;
    private EditText mEditTextCode;
    private EditText mEditTextNewPassword;
    private EditText mEditTextConfirmNewPassword;

    private LinearLayout mLinearLayoutEmail;
    private LinearLayout mLinearLayoutCodeMsg;
    private LinearLayout mLinearLayoutNewPassword;
    private LinearLayout mLinearLayoutConfirmNewPassword;

    private ForgetPasswordActivity mContext;

    private TextInputLayout mTextInputLayoutCode;

    /**
     * Current step, 1 to 3. It starts at 1 in onInitViews and only moves forward, one step per
     * valid click.
     */
    private int mStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        onInitViews();
    }

    private void onInitViews() {
        mContext = this;
        // Must be set before any click arrives, because onClick ignores every value other than 1,
        // 2 and 3.
        mStage = 1;

        mTextInputLayoutCode = (TextInputLayout) UtilsNour.onFindViewById(mContext, R.id.tilForgetPasswordCode);

        mLinearLayoutEmail = (LinearLayout) UtilsNour.onFindViewById(mContext,R.id.llForgetPasswordEmail);
        mLinearLayoutCodeMsg = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llForgetPasswordCodeMsg);
        mLinearLayoutNewPassword = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llForgetPasswordNewPassword);
        mLinearLayoutConfirmNewPassword = (LinearLayout) UtilsNour.onFindViewById(mContext, R.id.llForgetPasswordConfirmNewPassword);

        mEditTextEmail = (EditText) UtilsNour.onFindViewById(mContext, R.id.etForgetPasswordEmail);
        mEditTextCode = (EditText) UtilsNour.onFindViewById(mContext, R.id.etForgetPasswordEnterCode);
        mEditTextNewPassword = (EditText) UtilsNour.onFindViewById(mContext, R.id.etForgetPasswordNewPassword);
        mEditTextConfirmNewPassword = (EditText) UtilsNour.onFindViewById(mContext, R.id.etForgetPasswordConfirmNewPassword);

        mButtonCode = (Button) UtilsNour.onFindViewById(mContext, R.id.bForgetPasswordCode);
        mButtonCode.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bForgetPasswordCode:
                if (mStage == 1) {
                    String mEmailText = mEditTextEmail.getText().toString();
                    if (mEmailText.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                        // The email row is hidden rather than cleared, so its text stays in the
                        // field.
                        mLinearLayoutEmail.setVisibility(View.GONE);
                        mButtonCode.setText(getResources().getString(R.string.ConfirmCode));
                        mLinearLayoutCodeMsg.setVisibility(View.VISIBLE);
                        mTextInputLayoutCode.setVisibility(View.VISIBLE);
                        // Advanced only after the views are swapped, so the next click is read as
                        // the code step.
                        mStage = 2;
                    } else {
                        UtilsNour.onSnackbar(mContext, getResources().getString(R.string.NoEmailMsg));
                    }
                } else if (mStage == 2) {
                    // Only emptiness is tested, so any typed text, even a single space, passes
                    // this step.
                    if (!mEditTextCode.getText().toString().equals("")) {
                        mLinearLayoutConfirmNewPassword.setVisibility(View.VISIBLE);
                        mLinearLayoutNewPassword.setVisibility(View.VISIBLE);
                        mButtonCode.setText(getResources().getString(R.string.ChangePassword));
                        // The code views are hidden again, so in step 3 only the two password rows
                        // and the button remain visible.
                        mLinearLayoutCodeMsg.setVisibility(View.GONE);
                        mTextInputLayoutCode.setVisibility(View.GONE);
                        mStage = 3;
                    } else {
                        UtilsNour.onSnackbar(mContext, getResources().getString(R.string.NoCodeMsg));
                    }
                } else if(mStage == 3) {
                    String ConfirmPassword = mEditTextConfirmNewPassword.getText().toString();
                    String Password = mEditTextNewPassword.getText().toString();
                    // ".{6,}" must match the whole string, so "abc12" (5 characters) fails and
                    // "abc123" passes, but only when the confirmation is exactly the same.
                    if (Password.matches(".{6,}") && Password.equals(ConfirmPassword)){
                        // Leaving is the only action on success; no stage is changed because the
                        // screen is closing.
                        onBackPressed();
                    } else {
                        UtilsNour.onSnackbar(mContext, getResources().getString(R.string.NoPasswordMsg));
                    }
                }
                break;
        }
    }
}
