/*
 * Shows the credential form for either phone login (area code, phone number, password) or account
 * login (username, password). The inherited loginKind, read once in initViews, decides which form
 * is shown. The login button dispatches on the same field, checks that both inputs are non-empty
 * and calls SGSDK.sendLogin; otherwise it shows a hint. In phone mode the saved phone, password
 * and area are restored from this activity's private preferences, and each phone submission writes
 * them back. SGSDK.SharedPref is replaced with those preferences each time, and
 * SGSDK.ActivityLoginMgr points at this instance from onCreate until onDestroy.
 */
package com.garrera.sdk.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

public class LoginMgrActivity extends SGActivity {

    protected EditText usernameField;
    protected EditText passwordField;
    /**
     * Assigned only in Phone mode and null otherwise, so verifyPhoneNumber and loginWithPhone
     * assume Phone mode.
     */
    protected Spinner areaCodeSpinner;
    protected EditText phoneField;

    private void onLoginButtonClicked(View view) {

        // Any loginKind other than Phone, including an unset one, goes to the account login.
        if (loginKind == ELoginKind.Phone) {

            loginWithPhone();
        }
        else {

            loginWithAccount();
        }
    }

    private void onForgotPasswordClicked(View view) {

        SGSDK.getInstance().forgetPassword();
    }

    private void verifyPhoneNumber() {

        String phoneNumber = phoneField.getText().toString();
        // Empty input is skipped. A non-empty number is checked on every key event, so it is
        // checked for both the key press and the key release.
        if (phoneNumber.equals("") == false) {

            checkPhoneNumber(areaCodeSpinner, phoneNumber, null, 0, 0);
        }
    }

    protected void initViews() {

        ImageButton closeButton = (ImageButton)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "Loginmgr_btn"));
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        usernameField = (EditText)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "Edit_login001"));
        passwordField = (EditText)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "Edit_login002"));
        phoneField = (EditText)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "Edit_login003"));
        phoneField.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                verifyPhoneNumber();
                // Returning false leaves the event for the EditText. The listener runs before the
                // EditText handles the key, so on a key press it checks the text without the new
                // character.
                return false;
            }
        });

        ImageButton signUpButton = (ImageButton)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "Btn_Signup"));
        signUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onSignUpClicked(v);
            }
        });

        ImageButton loginButton = (ImageButton)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "Btn_login002"));
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onLoginButtonClicked(v);
            }
        });

        TextView forgotPasswordText = (TextView)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "Btn_login003"));
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onForgotPasswordClicked(v);
            }
        });

        RelativeLayout accountLayout = (RelativeLayout)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "layout_login001"));
        RelativeLayout phoneLayout = (RelativeLayout)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "layout_login002"));
        TextView title = (TextView)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "title_Loginmgr"));

        if (loginKind == ELoginKind.Phone) {

            // INVISIBLE hides the account fields but keeps the space they take up, unlike GONE.
            accountLayout.setVisibility(View.INVISIBLE);

            areaCodeSpinner = (Spinner)findViewById(getIdByName(LoginMgrActivity.this.getApplication(), "id", "spinner_aLoginmgr"));
            initSpinner(areaCodeSpinner);
            title.setText(getIdByName(LoginMgrActivity.this.getApplication(), "string", "String_055"));

            // getPreferences is scoped to this activity class. Storing it on SGSDK makes the same
            // store reachable from other code.
            SGSDK.getInstance().SharedPref = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences pref = SGSDK.getInstance().SharedPref;

            // Each value defaults to an empty string when nothing has been saved yet.
            String savedPhone = pref.getString("FirstKey", "");
            String savedPassword = pref.getString("SecondKey", "");
            String savedArea = pref.getString("ThirdKey", "");

            phoneField.setText(savedPhone);
            passwordField.setText(savedPassword);

            // The spinner is moved only when an area was saved. getCountryByArea turns the saved
            // code into the position passed to setSelection.
            if (savedArea.equals("") == false) {

                areaCodeSpinner.setSelection(getCountryByArea(savedArea));
            }
        }
        else {

            phoneLayout.setVisibility(View.INVISIBLE);

            title.setText(getIdByName(LoginMgrActivity.this.getApplication(), "string", "String_054"));
        }
    }

    protected void onSignUpClicked(View view) {

        SGSDK.getInstance().signUp();
    }

    protected void loginWithPhone() {

        String phoneNumber = phoneField.getText().toString();
        String password = passwordField.getText().toString();

        if (phoneNumber.equals("") == false) {

            if (password.equals("") == false) {

                // The preferences are written right after sendLogin is called and before any
                // reply, so they are saved whatever the login outcome.
                SGSDK.getInstance().sendLogin(LoginMgrActivity.this, phoneNumber, password, getAreaCode(areaCodeSpinner));

                SGSDK.getInstance().SharedPref = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SGSDK.getInstance().SharedPref.edit();
                editor.putString("FirstKey", phoneNumber);
                editor.remove("SecondKey");
                editor.putString("ThirdKey", getAreaCode(areaCodeSpinner));
                // commit() writes synchronously on the calling thread before the method returns.
                editor.commit();
            }
            else {

                showHint(this,getResources().getString(R.string.String_114));
            }
        }
        else {

            showHint(this,getResources().getString(R.string.String_110));
        }
    }

    protected void loginWithAccount() {

        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();

        if (username.equals("") == false) {

            if (password.equals("") == false) {

                // Account login passes an empty area code because the area spinner is never set up
                // in account mode.
                SGSDK.getInstance().sendLogin(LoginMgrActivity.this, username, password,"");
            }
            else {

                showHint(this,getResources().getString(R.string.String_114));
            }
        }
        else {

            showHint(this,getResources().getString(R.string.String_111));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mgr);

        initResoulation();
        initViews();

        // Published only after the views are built, so code reaching this activity through SGSDK
        // finds its fields initialised.
        SGSDK.getInstance().ActivityLoginMgr = this;
    }

    @Override
    protected void onDestroy() {

        SGSDK.getInstance().ActivityLoginMgr = null;
        super.onDestroy();
    }
}
