/*
 * Runs a Facebook login, then either links the Facebook account to the current SGSDK user or only
 * checks whether the user likes a configured fans page. onCreate registers the login callback,
 * publishes this activity as SGSDK.ActivityLinkFB and schedules fbLoginTask one second later. The
 * task either starts the LoginManager flow or, if a valid token already exists, goes straight to
 * the profile request. The login outcome comes back through onActivityResult into callbackManager
 * and then into the registered FacebookCallback. Every branch ends in finish(), either directly or
 * once its Graph request completes.
 */
package com.garrera.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

import java.util.Arrays;

import org.json.JSONObject;

public class LinkFBActivity extends SGActivity {

    /**
     * Created on the thread that builds the activity, so fbLoginTask runs there; keeping the
     * reference lets onDestroy cancel the pending task.
     */
    private Handler handler = new Handler();

    /**
     * Stays null until initFacebookCallback runs; while it is null, onActivityResult forwards
     * nothing.
     */
    public CallbackManager callbackManager;

    private void initFacebookCallback() {
        try {

            // The null guard means the callback is registered only once per instance, even if this
            // method runs again.
            if (callbackManager == null) {

                AppEventsLogger.activateApp(getApplication());
                callbackManager = CallbackManager.Factory.create();

                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // An empty page ID selects the link path. Any other value selects the
                        // likes check only, which never links the account.
                        if (SGSDK.getInstance().getFBFansPageID().equals("")) {

                            requestFbProfile(loginResult.getAccessToken());

                        } else {

                            checkFansPageLiked(loginResult, SGSDK.getInstance().getFBFansPageID());
                            // The ID is cleared once the likes request is queued, so the check
                            // runs once per ID and the next login takes the link path unless the
                            // ID is set again.
                            SGSDK.getInstance().setFBFansPageID("");
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {

                        showHint(getApplicationContext(),getResources().getString(R.string.String_069));
                        finish();
                    }

                    @Override
                    public void onCancel() {

                        // Cancelling closes the activity without a hint and without linking.
                        finish();
                    }
                });
            }

        } catch (Exception e) {

            // Any failure while setting up the callback closes the activity, so fbLoginTask has
            // nothing to act on.
            showHint(this,e.toString());
            finish();
        }
    }

    private void requestFbProfile(AccessToken accessToken) {

        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        try {

                            // Fields are read from response.getJSONObject(), not from the object
                            // argument. A missing field makes getString throw, which ends in
                            // finish() without linking.
                            JSONObject json = response.getJSONObject();
                            String fbId = json.getString("token_for_business");
                            String name = json.getString("name");
                            linkFacebookAccount(fbId, name);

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

    /**
     * Queries /{pageID}/likes with the fresh login token and closes the activity when the reply
     * arrives.
     */
    private void checkFansPageLiked(LoginResult loginResult, final String pageID){

        GraphRequest request = new GraphRequest(
                loginResult.getAccessToken(),
                String.format("/%s/likes", pageID),
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                        if (response != null){

                            JSONObject object = response.getJSONObject();

                            if (object != null){

                                // Any reply object with at least one key sets the liked flag.
                                // Nothing here ever sets it back to false.
                                if (object.length() > 0){

                                    SGSDK.getInstance().setLikedFBFansPage(true);
                                }
                            }
                        }

                        // Runs on every outcome, including a null response, so the activity always
                        // closes after the check.
                        finish();
                    }
                });
        request.executeAsync();
    }

    private void linkFacebookAccount(String fbId, String name){

        // The token_for_business value, not the app-scoped id, is what is sent under the "FBID"
        // type.
        SGSDK.getInstance().sendLinkSocial(this,"FBID", fbId, name);
    }

    private boolean isFacebookLoggedIn() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        return accessToken != null && !accessToken.isExpired();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

        }catch (Exception e){

            showHint(this,e.toString());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_fb);

        initResoulation();
        initFacebookCallback();

        handler.postDelayed(fbLoginTask,1000);

        SGSDK.getInstance().ActivityLinkFB = this;
    }

    @Override
    protected void onDestroy() {

        SGSDK.getInstance().ActivityLinkFB = null;
        // Cancelling here stops the task from running after ActivityLinkFB has been set back to
        // null.
        handler.removeCallbacks(fbLoginTask);
        super.onDestroy();
    }

    private final Runnable fbLoginTask = new Runnable() {

        @Override
        public void run() {
            try {

                if (isFacebookLoggedIn() == false) {

                    LoginManager.getInstance().logInWithReadPermissions(SGSDK.getInstance().ActivityLinkFB, Arrays.asList("public_profile", "email", "user_likes"));

                } else {

                    // When a valid token already exists, the login UI is skipped and the profile
                    // request runs directly.
                    requestFbProfile(AccessToken.getCurrentAccessToken());
                }

            } catch (Exception e) {

                showHint(SGSDK.getInstance().ActivityLinkFB,e.toString());
                finish();
            }
        }
    };
}
