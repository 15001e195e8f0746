/*
 * Presents the login choice screen (guest, WeChat, phone, Facebook, email) and hands each choice
 * to the SGSDK singleton. When the intent carries PureWeChat=true, no layout is loaded and WeChat
 * login starts at once. The Facebook path runs from facebookLogin to initFacebookCallback, which
 * registers the callback lazily. It then either starts LoginManager or, if a valid token already
 * exists, calls requestFbProfile directly. Both routes fetch /me and pass token_for_business, the
 * raw token string and the name to SGSDK.loginByFB. facebookToken is the state they share: it is
 * written before each Graph request and read inside that request's callback.
 */
package com.garrera.sdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

import java.util.Arrays;

import org.json.JSONObject;

public class LoginActivity extends SGActivity {

    private ImageButton guestButton;
    private ImageButton wechatButton;
    private ImageButton emailLoginButton;
    private ImageButton phoneLoginButton;
    private ImageButton facebookButton;

    /**
     * When true, neither setContentView nor initViews runs, so every button field stays null for
     * this instance.
     */
    private boolean pureWeChatMode;

    // ##################################################
    // # Facebook
    // ##################################################

    public CallbackManager callbackManager;

    /**
     * Holds the raw token for the /me request in flight. A second request started before the first
     * completes overwrites it.
     */
    private String facebookToken;

    // ##################################################
    // # Facebook
    // ##################################################

    private void initViews() {

        // The layout must contain every button looked up here. A missing id returns null, and
        // setOnClickListener then throws during onCreate.
        guestButton = (ImageButton)findViewById(getIdByName(LoginActivity.this.getApplication(), "id", "Btn_login_001"));
        guestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showGuestLoginDialog();
            }
        });

        wechatButton = (ImageButton)findViewById(getIdByName(LoginActivity.this.getApplication(), "id", "Btn_login_002"));
        wechatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startWeChatLogin();
            }
        });

        phoneLoginButton = (ImageButton)findViewById(getIdByName(LoginActivity.this.getApplication(), "id", "Btn_login_003"));
        phoneLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openPhoneLogin();
            }
        });

        facebookButton = (ImageButton)findViewById(getIdByName(LoginActivity.this.getApplication(), "id", "Btn_login_004"));
        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                facebookLogin();
            }
        });

        emailLoginButton = (ImageButton)findViewById(getIdByName(LoginActivity.this.getApplication(), "id", "Btn_login_005"));
        emailLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openEmailLogin();
            }
        });

        // When the container exists, the Quick and Email rows are always removed. The Facebook row
        // is removed only when isChinaVersion() is true. Each removal is null-checked, so layouts
        // without a row still work.
        LinearLayout layoutLoginButton = (LinearLayout)findViewById(getIdByName(LoginActivity.this.getApplication(), "id", "LayoutLoginButton"));
        if (layoutLoginButton != null) {

            LinearLayout layoutQuick = (LinearLayout)findViewById(getIdByName(LoginActivity.this.getApplication(), "id", "LayoutQuick"));
            if (layoutQuick != null) {

                layoutLoginButton.removeView(layoutQuick);
            }

            LinearLayout layoutEmail = (LinearLayout)findViewById(getIdByName(LoginActivity.this.getApplication(), "id", "LayoutEmail"));
            if (layoutEmail != null) {

                layoutLoginButton.removeView(layoutEmail);
            }

            if (SGSDK.getInstance().isChinaVersion() == true) {

                LinearLayout layoutFB = (LinearLayout)findViewById(getIdByName(LoginActivity.this.getApplication(), "id", "LayoutFB"));
                if (layoutFB != null) {

                    layoutLoginButton.removeView(layoutFB);
                }
            }
        }
    }

    /**
     * Used when a valid token already exists. The token string is stored first because the
     * asynchronous callback reads it.
     */
    private void requestFbProfile(AccessToken accessToken) {

        facebookToken = accessToken.getToken();

        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        try {

                            JSONObject json = response.getJSONObject();
                            String fbId = json.getString("token_for_business");
                            String name = json.getString("name");
                            loginWithFacebook(fbId, facebookToken, name);

                        }catch (Exception e){

                            finish();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,token_for_business,likes");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void loginWithFacebook(String fbId, String accessToken, String name){

        SGSDK.getInstance().loginByFB(this, fbId, accessToken, name);
    }

    /**
     * Called on every Facebook button press. The callbackManager null guard keeps the registration
     * to the first press.
     */
    private void initFacebookCallback() {

        try {

            if (callbackManager == null) {

                AppEventsLogger.activateApp(getApplication());
                callbackManager = CallbackManager.Factory.create();

                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // Stored before the asynchronous request so that its callback can pass the
                        // token to loginByFB.
                        facebookToken = loginResult.getAccessToken().getToken();

                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {

                                        try {

                                            JSONObject json = response.getJSONObject();
                                            String fbId = json.getString("token_for_business");
                                            String name = json.getString("name");
                                            loginWithFacebook(fbId, facebookToken, name);

                                        }catch (Exception e){

                                            // A profile failure only shows a hint. The screen
                                            // stays open, so the user can try again.
                                            showHint(getApplicationContext(),getResources().getString(R.string.String_069));
                                        }
                                    }
                                });

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,token_for_business");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onError(FacebookException exception) {

                        showHint(getApplicationContext(),getResources().getString(R.string.String_069));
                    }

                    // Cancelling is deliberately silent and leaves the choice screen in place.
                    @Override
                    public void onCancel() {

                    }
                });
            }

        }catch (Exception e){

            showHint(this,e.toString());
        }
    }

    private void openEmailLogin() {

        // loginKind is assigned before openLogin. LoginMgrActivity branches on a field of the same
        // name: Phone shows its phone form, any other value shows its account form.
        loginKind = ELoginKind.Phone;
        SGSDK.getInstance().openLogin();
    }

    private void openPhoneLogin() {

        loginKind = ELoginKind.Account;
        SGSDK.getInstance().openLogin();
    }

    private void showGuestLoginDialog() {

        // The three dialog strings are resolved by name. The title is set to an empty string, so
        // only the message and the two buttons show.
        int stringTitle = getIdByName(LoginActivity.this.getApplication(), "string", "String_043");
        int stringOK = getIdByName(LoginActivity.this.getApplication(), "string", "String_044");
        int stringCancel = getIdByName(LoginActivity.this.getApplication(), "string", "String_045");

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        // A null negative listener means Cancel only dismisses the dialog.
        builder.setTitle("").setMessage(stringTitle).setNegativeButton(stringCancel, null).setPositiveButton(stringOK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Guest login is given SGSDK's ActivityLogin reference rather than this; that
                // reference is cleared in onDestroy.
                SGSDK.getInstance().loginByGuest(SGSDK.getInstance().ActivityLogin);
            }
        });
        builder.show();
    }

    private boolean isFacebookLoggedIn() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        return accessToken != null && !accessToken.isExpired();
    }

    private void facebookLogin() {

        try {

            initFacebookCallback();

            if (isFacebookLoggedIn() == false) {

                // The login UI is launched from SGSDK.ActivityLogin. The result returns through
                // onActivityResult, which forwards it to callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(SGSDK.getInstance().ActivityLogin, Arrays.asList("public_profile", "email", "user_likes"));

            } else {

                requestFbProfile(AccessToken.getCurrentAccessToken());
            }

        }catch (Exception e){

            showHint(this,e.toString());
        }
    }

    private void startWeChatLogin(){

        SGSDK.getInstance().weChatLogin(this);
    }

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result is forwarded before super is called. A failure only shows a hint and does not
        // close the screen.
        try {

            if (callbackManager != null) {

                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

        }catch (Exception e){

            showHint(this,e.toString());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        pureWeChatMode = getIntent().getBooleanExtra("PureWeChat", false);

        if (pureWeChatMode == false) {

            setContentView(R.layout.activity_login);

            initResoulation();
            initViews();
        }

        // Runs in both modes, and in pure WeChat mode it runs before the WeChat login starts.
        SGSDK.getInstance().stopLoading();

        if (pureWeChatMode == true) {

            startWeChatLogin();
        }
    }

    @Override
    protected void onDestroy() {

        // After this, guest login and Facebook login no longer reach this instance through SGSDK.
        SGSDK.getInstance().ActivityLogin = null;
        super.onDestroy();
    }
}
