/*
 * Signs a player in by phone number and password, by WeChat, or by Facebook outside the China
 * build, and hands each path to the SGSDK singleton. onCreate builds the layout and wires the
 * views in initViews. It then registers this activity as SGSDK's ActivityLogin, which the Facebook
 * login request uses as its host and onDestroy clears. Phone login saves the phone and area code
 * in this activity's private preferences, so initViews can refill them on the next visit. Facebook
 * results come back through onActivityResult into the CallbackManager, and a Graph "me" request
 * then supplies the id and name passed to loginByFB.
 */
package com.garrera.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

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

public class LoginThrActivity extends SGActivity
{
	protected TextView loginTypeText;
	protected EditText passwordEdit;
	protected EditText phoneEdit;
	protected Spinner areaSpinner;
	/**
	 * Created lazily by initFacebookCallback, so it stays null until the Facebook button is first
	 * pressed; onActivityResult skips forwarding while it is null.
	 */
	public CallbackManager callbackManager;
	private ImageView facebookButton;
	private ImageView wechatButton;
	/**
	 * Set before each Graph request is sent, so the asynchronous profile callback can pass the
	 * token along with the id and name.
	 */
	private String facebookToken;
	
	private void forgetPassword(View view) {
		SGSDK.getInstance().forgetPassword();
	}
	
	/**
	 * Used when a valid token already exists, so no login dialog is shown. The
	 * "token_for_business" value becomes the user id. If the fields are missing, the exception
	 * finishes the activity, whereas the callback path in initFacebookCallback only shows a hint.
	 */
	private void fetchFacebookProfile(AccessToken accessToken) {
	    facebookToken = accessToken.getToken();
	    GraphRequest request = GraphRequest.newMeRequest(accessToken, 
	        new GraphRequest.GraphJSONObjectCallback() {
	          @Override
	          public void onCompleted(JSONObject object,
	              GraphResponse response) {
	            try {
	              JSONObject jObject = response.getJSONObject();
	              String userId = jObject.getString("token_for_business");
	              String userName = jObject.getString("name");
	              LoginThrActivity.this.loginByFacebook(userId, facebookToken, userName);
	            } catch (Exception e) {
	                finish();
	            }
	          }
	        });
	    Bundle parameters = new Bundle();
	    // Only the requested fields come back, so "token_for_business" and "name" must stay in
	    // this list or getString above throws.
	    parameters.putString("fields", "id,name,token_for_business,likes");
	    request.setParameters(parameters);
	    request.executeAsync();
	  }
	
	private void loginByFacebook(String userId, String facebookToken, String userName) {
		SGSDK.getInstance().loginByFB(this, userId, facebookToken, userName);
	}
	
	private void initViews() {
		loginTypeText = (TextView) findViewById(R.id.tv_login_type);
		
		passwordEdit = (EditText) findViewById(R.id.Edit_login002);
		phoneEdit = (EditText) findViewById(R.id.Edit_login003);
		// Fires on every key event, both down and up; returning false lets the EditText still
		// handle the key normally.
		phoneEdit.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				checkPhoneInput();
				return false;
			}});
		
		areaSpinner = (Spinner) findViewById(R.id.spinner_aLoginmgr);
		initSpinner(areaSpinner);

		/* Login */
		
		findViewById(R.id.Btn_login002).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginWithPhone();
			}});
		
		/* Read save-state*/
		
		SGSDK.getInstance().SharedPref = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences sharedPref = SGSDK.getInstance().SharedPref;
		
		// A missing key yields "", so on a first visit the fields are empty and the spinner keeps
		// its default selection.
		String savedPhone = sharedPref.getString("FirstKey", "");
		// loginWithPhone removes SecondKey on every login, so after any phone login this reads as
		// empty.
		String savedPassword = sharedPref.getString("SecondKey", "");
		String savedArea = sharedPref.getString("ThirdKey", "");
		
		phoneEdit.setText(savedPhone);
		passwordEdit.setText(savedPassword);
		// The saved value is an area code, not a spinner index; getCountryByArea converts it to
		// the position.
		if(!savedArea.equals(""))
		{
			areaSpinner.setSelection(getCountryByArea(savedArea));
		}
		
		/* Goto signup screen */
		
		findViewById(R.id.Text_Signup).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openSignUp();
			}});
		
		findViewById(R.id.Btn_login003).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				forgetPassword(v);
			}});

		/* Exit from activities */

		findViewById(R.id.login_exit).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				appManager.finishAllActivity();
			}
		});

		/* WeChat support */

		wechatButton = (ImageView) findViewById(R.id.Btn_login_002);
		wechatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				loginWithWeChat();
			}
		});

		/* Facebook support */

		if(!SGSDK.getInstance().isChinaVersion()) {
			facebookButton = (ImageView) findViewById(R.id.Btn_login_004);
			facebookButton.setVisibility(View.VISIBLE);
			facebookButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					loginWithFacebook();
				}
			});
			loginTypeText.setText(R.string.String_147);
		} else {
			facebookButton = (ImageView) findViewById(R.id.Btn_login_004);
			facebookButton.setVisibility(View.GONE);
			loginTypeText.setText(R.string.String_142);
		}
	}
	
	/**
	 * Empty input is not checked. Unlike the account screen, this call passes no status image and
	 * zero icon ids.
	 */
	private void checkPhoneInput() {
		
		String phoneNo = phoneEdit.getText().toString();
		
		if(!phoneNo.equals("")) {
		
			checkPhoneNumber(areaSpinner, phoneNo, null, 0, 0);
		}
	}
	
	/**
	 * The callback must be registered before logInWithReadPermissions, or the login result has no
	 * receiver. With an unexpired token the dialog is skipped and the profile is fetched directly.
	 */
	private void loginWithFacebook() {
		try {
			initFacebookCallback();
			
			if (!isFacebookLoggedIn()) {
				// The host is the activity stored in SGSDK.ActivityLogin, which onCreate sets to
				// this instance.
				LoginManager.getInstance().logInWithReadPermissions(SGSDK.getInstance().ActivityLogin,
						Arrays.asList("public_profile", "email", "user_likes"));
			} else {
				fetchFacebookProfile(AccessToken.getCurrentAccessToken());
			}
		} catch (Exception e) {
			showHint(this, e.toString());
		}
	}
	
	private void loginWithWeChat() {
		SGSDK.getInstance().weChatLogin(this);
	}

	/**
	 * True only for a present, unexpired token; an expired token forces a fresh login dialog.
	 */
	private boolean isFacebookLoggedIn() {
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    return accessToken != null && !accessToken.isExpired();
	}
	
	private void initFacebookCallback() {
		try {
			// The null check means repeated button presses register only one callback and one
			// CallbackManager.
			if(callbackManager == null) {
				AppEventsLogger.activateApp(getApplication());
				callbackManager = CallbackManager.Factory.create();
				
				LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
						@SuppressWarnings("deprecation")
						@Override
						public void onSuccess(LoginResult loginResult) {
							// On success the flow mirrors fetchFacebookProfile, but a bad profile
							// response shows a hint instead of finishing the activity.
							facebookToken = loginResult.getAccessToken().getToken();
							
							// Get user's profile
							
							GraphRequest request = GraphRequest.newMeRequest(
						            loginResult.getAccessToken(),
						            new GraphRequest.GraphJSONObjectCallback() {
						              @Override
						              public void onCompleted(JSONObject object, GraphResponse response) {
						            	  
						            	  try {
						            		  JSONObject jObject = response.getJSONObject();
						            		  String userId = jObject.getString("token_for_business");
						            		  String userName = jObject.getString("name");
						            		  loginByFacebook(userId, facebookToken, userName);

						            	  } catch(Exception e) {
						            		  showHint(getApplicationContext(), getResources().getString(R.string.String_069));
						            	  }
						            	  
						              }
						            });
						    Bundle parameters = new Bundle();
						    parameters.putString("fields", "id,name,token_for_business");
						    request.setParameters(parameters);
						    request.executeAsync();
						};

						@Override
						public void onCancel() {
						}

						@Override
						public void onError(FacebookException exception) {
							showHint(getApplicationContext(), getResources().getString(R.string.String_069));
						}
				    });
				}
		} catch (Exception e) {
			showHint(this, e.toString());
		}
	}
	
    /**
     * Both fields are required, and the phone is checked first, so when both are empty only the
     * phone hint appears. After sendLogin the phone and area code are written, and commit() writes
     * them synchronously.
     */
    protected void loginWithPhone() {
        String phone = phoneEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();

        if(!phone.equals("")) {
            if(!pwd.equals("")) {
                SGSDK.getInstance().sendLogin(this, phone, pwd, getAreaCode(areaSpinner));

                /* Write to storage*/

                SGSDK.getInstance().SharedPref = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SGSDK.getInstance().SharedPref.edit();

				/* Key value pairs */

                editor.putString("FirstKey", phone);
                // The password is never persisted, and any earlier stored value is deleted.
                editor.remove("SecondKey");
                editor.putString("ThirdKey", getAreaCode(areaSpinner));

                /* Commit the changes */

                editor.commit();
            } else {
                showHint(this, getResources().getString(R.string.String_114));
            }
        } else {
            showHint(this, getResources().getString(R.string.String_110));
        }
    }
	
	protected void openSignUp() {
		SGSDK.getInstance().signUp();
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	/* Facebook callback */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// This forwards the result so the Facebook SDK can finish the login it started; before
			// any Facebook attempt there is nothing to forward.
			if(callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		} catch(Exception e) {
			showHint(this, e.toString());
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.activity_login_landscape, R.layout.activity_login_portrait, true);
		
		initViews();
		
		// Set after initViews; loginWithFacebook reads this reference as the login host.
		SGSDK.getInstance().ActivityLogin = this;
		SGSDK.getInstance().stopLoading();
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Cleared so the singleton does not keep a reference to a destroyed activity.
		SGSDK.getInstance().ActivityLogin = null;
		super.onDestroy();
	}
}
