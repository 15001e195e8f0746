/*
 * Account screen where a signed-in player adds a missing email or phone number, sets a password,
 * links Facebook or WeChat, opens the FAQ page or logs out. Views are found by resource name
 * through getIdByName, and updateUI locks and hides whatever SGSDK already reports as bound.
 * Adding an email or phone needs a confirmation code; each send starts a 180-second Handler
 * countdown that blocks another send. submitChanges collects only the fields that differ from
 * SGSDK's stored values and, after a confirmation dialog, sends them with the password through
 * sendMyAccount. Facebook linking registers a callback once, and a Graph request then supplies the
 * id and name for sendLinkSocial.
 */
package com.garrera.sdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

import java.util.Arrays;

import org.json.JSONObject;

public class MyAccountActivity extends SGActivity
{
    private RelativeLayout phoneConfirmLayout;
    private RelativeLayout emailConfirmLayout;
    private RelativeLayout passwordLayout;
    private LinearLayout submitLayout;
    private EditText emailEdit;
    private EditText phoneEdit;
    private EditText emailCodeEdit;
    private EditText phoneCodeEdit;
    private EditText passwordEdit;
    private TextView emailCodeText;
    private TextView phoneCodeText;
    private TextView facebookStatusText;
    private TextView wechatStatusText;
    private Spinner areaSpinner;
    private ImageButton facebookButton;
    private ImageButton wechatButton;
    private ImageView stateImage;
    /**
     * Drawable ids for the phone status image, resolved by name in initViews and passed to
     * checkPhoneNumber.
     */
    private int okIconId;
    private int alertIconId;
    /**
     * Null until initFacebook runs, so onActivityResult ignores results until a Facebook link is
     * attempted.
     */
    public CallbackManager callbackManager;
    /**
     * Created with the activity on its thread, so the countdown ticks run there and may update
     * views directly.
     */
    private Handler phoneHandler = new Handler();
    /**
     * Each tick decrements the count, shows it and reposts itself. At zero it clears
     * phoneCodeSending, restores the button label and shows a hint. The tick already reposted then
     * sees the flag false and stops the chain. Starting from 180, the label reads 179 after one
     * second and returns to the button text after 180 ticks.
     */
    private final Runnable phoneCountdownTask = new Runnable()
    {
        @Override
        public void run()
        {
            if(phoneCodeSending)
            {
                phoneCountdown--;
                phoneCodeText.setText(Integer.toString(phoneCountdown));
                phoneHandler.postDelayed(this, 1000);

                if(phoneCountdown <= 0)
                {
                    phoneCodeSending = false;
                    phoneCodeText.setText(R.string.String_030);
                    showHint(MyAccountActivity.this, getResources().getString(R.string.String_031));
                }
            }
        }
    };
    /**
     * Seconds left on the phone code; startPhoneCountdown sets it to 180.
     */
    private int phoneCountdown;
    private Handler emailHandler = new Handler();
    /**
     * Same ticking scheme as phoneCountdownTask, but for the email code and its own label string.
     */
    private final Runnable emailCountdownTask = new Runnable()
    {
        @Override
        public void run()
        {
            if(emailCodeSending)
            {
                emailCountdown--;
                emailCodeText.setText(Integer.toString(emailCountdown));
                emailHandler.postDelayed(this, 1000);

                if(emailCountdown <= 0)
                {
                    emailCodeSending = false;
                    emailCodeText.setText(R.string.String_070);
                    showHint(MyAccountActivity.this, getResources().getString(R.string.String_031));
                }
            }
        }
    };
    private int emailCountdown;
    /**
     * These flags are true from a code send until the countdown reaches zero. While true they
     * refuse another send and suppress the "send a code first" hint on focus.
     */
    private boolean phoneCodeSending;
    private boolean emailCodeSending;
    /**
     * Captured by submitChanges and read later by the dialog's OK handler. An empty newEmail or
     * newPhone means that field is unchanged.
     */
    private String newEmail;
    private String newPhone;
    private String newPassword;
    private String emailCode;
    private String phoneCode;

    private void initViews()
    {
        okIconId = getIdByName(getApplication(), "drawable", "input_ok");
        alertIconId = getIdByName(getApplication(), "drawable", "input_alert");
        phoneConfirmLayout = (RelativeLayout) findViewById(getIdByName(getApplication(), "id", "layout_phone_confirm"));
        emailConfirmLayout = (RelativeLayout) findViewById(getIdByName(getApplication(), "id", "layout_email_confirm"));
        passwordLayout = (RelativeLayout) findViewById(getIdByName(getApplication(), "id", "layout_password"));
        submitLayout = (LinearLayout) findViewById(getIdByName(getApplication(), "id", "layout_submit"));
        phoneEdit = (EditText) findViewById(getIdByName(getApplication(), "id", "edit_phone"));
        // Validates the phone on every key event, both down and up; returning false leaves normal
        // key handling intact.
        phoneEdit.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                checkPhoneInput();
                return false;
            }
        });
        emailEdit = (EditText) findViewById(getIdByName(getApplication(), "id", "edit_email"));
        phoneCodeEdit = (EditText) findViewById(getIdByName(getApplication(), "id", "edit_phone_code"));
        // Focusing the code field before any code was sent shows a hint; during a countdown
        // nothing is shown.
        phoneCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    showPhoneCodeWait();
                }
            }
        });
        emailCodeEdit = (EditText) findViewById(getIdByName(getApplication(), "id", "edit_email_code"));
        emailCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    showEmailCodeWait();
                }
            }
        });
        passwordEdit = (EditText) findViewById(getIdByName(getApplication(), "id", "edit_password"));
        phoneCodeText = (TextView) findViewById(getIdByName(getApplication(), "id", "text_phone_code"));
        emailCodeText = (TextView) findViewById(getIdByName(getApplication(), "id", "text_email_code"));
        facebookStatusText = (TextView) findViewById(getIdByName(getApplication(), "id", "text_fb"));
        wechatStatusText = (TextView) findViewById(getIdByName(getApplication(), "id", "text_wechat"));
        stateImage = (ImageView) findViewById(getIdByName(getApplication(), "id", "img_state"));
        ((ImageButton) findViewById(getIdByName(getApplication(), "id", "btn_close"))).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        ((ImageButton) findViewById(getIdByName(getApplication(), "id", "btn_password"))).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String email = SGSDK.getInstance().getEmail();
                String phone = SGSDK.getInstance().getPhone();

                // A password change is offered only when an email or a phone is bound. Both null
                // or empty shows a hint instead.
                if((email == null || email.equals("")) && (phone == null || phone.equals("")))
                {
                    showHint(getApplicationContext(), getResources().getString(R.string.String_138));
                }
                else
                {
                    SGSDK.getInstance().changePassword();
                }
            }
        });
        ((TextView) findViewById(getIdByName(getApplication(), "id", "text_gm"))).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openFaq();
            }
        });
        ((ImageButton) findViewById(getIdByName(getApplication(), "id", "btn_logout"))).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logout();
            }
        });
        ((ImageButton) findViewById(getIdByName(getApplication(), "id", "btn_submit"))).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitChanges();
            }
        });
        ((ImageButton) findViewById(getIdByName(getApplication(), "id", "btn_email_code"))).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendEmailCode();
            }
        });
        ((ImageButton) findViewById(getIdByName(getApplication(), "id", "btn_phone_code"))).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendPhoneCode();
            }
        });
        facebookButton = (ImageButton) findViewById(getIdByName(getApplication(), "id", "btn_fb"));
        facebookButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loginWithFacebook();
            }
        });
        wechatButton = (ImageButton) findViewById(getIdByName(getApplication(), "id", "btn_wechat"));
        wechatButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loginWithWeChat();
            }
        });
        areaSpinner = (Spinner) findViewById(getIdByName(getApplication(), "id", "spinner_phone"));
        initSpinner(areaSpinner);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Revalidates only while no phone is bound; once one is bound, updateUI disables
                // the spinner and no check is needed.
                if(SGSDK.getInstance().getPhone().equals(""))
                {
                    checkPhoneInput();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Social platform
        if(SGSDK.getInstance().isChinaVersion())
        {
            LinearLayout layout = (LinearLayout) findViewById(getIdByName(getApplication(), "id", "LayoutSocial"));
            if(layout != null)
            {
                LinearLayout layoutFB = (LinearLayout) findViewById(getIdByName(getApplication(), "id", "LayoutFB"));
                if(layoutFB != null)
                {
                    layout.removeView(layoutFB);
                }
            }
        }

        // Update information
        updateUI();
    }

    // Link to social accounts
    private void linkFacebook(String userId, String userName)
    {

        // "FBID" is the social-type value sent with the Facebook token_for_business id and name.
        SGSDK.getInstance().sendLinkSocial(this, "FBID", userId, userName);
    }

    private void showPhoneCodeWait()
    {
        if(!phoneCodeSending)
            showHint(this, getResources().getString(R.string.String_034));
        else
            return;
    }

    private void showEmailCodeWait()
    {
        if(!emailCodeSending)
            showHint(this, getResources().getString(R.string.String_035));
        else
            return;
    }

    /**
     * The icon is cleared first, so an emptied field leaves no stale mark. Empty input returns
     * false, and any other input returns checkPhoneNumber's verdict. sendPhoneCode relies on that
     * result.
     */
    private boolean checkPhoneInput()
    {
        String phoneNo = phoneEdit.getText().toString();

        stateImage.setImageResource(0);

        if(!phoneNo.equals(""))
        {
            return checkPhoneNumber(areaSpinner, phoneNo, stateImage, okIconId, alertIconId);
        }

        return false;
    }

    private void openFaq()
    {
        // The FAQ address is AppWebSite with "/fqa" appended.
        SGSDK.getInstance().startOutsideWeb(this, SGSDK.getInstance().AppWebSite + "/fqa");
    }

    private void logout()
    {
        SGSDK.getInstance().logout();
    }

    private void sendEmailCode()
    {
        if(emailCodeSending)
        {
            showHint(this, getResources().getString(R.string.String_064));
            return;
        }

        String email = emailEdit.getText().toString();

        if(!email.equals(""))
        {
            if(email.contains("@") && email.contains("."))
            {
                // The flag is set before the request, so a quick second tap is refused. An email
                // code is sent with an empty area code.
                emailCodeSending = true;
                SGSDK.getInstance().sendConfirmCode(this, email, "");
                startEmailCountdown();
            }
            else
            {
                showHint(this, getResources().getString(R.string.String_111));
            }
        }
        else
        {
            showHint(this, getResources().getString(R.string.String_111));
        }
    }

    /**
     * Mirrors sendEmailCode, but validity comes from checkPhoneInput, and the selected area code
     * goes with the number.
     */
    private void sendPhoneCode()
    {
        if(phoneCodeSending)
        {
            showHint(this, getResources().getString(R.string.String_064));
            return;
        }

        String phone = phoneEdit.getText().toString();

        if(!phone.equals(""))
        {
            if(checkPhoneInput())
            {
                phoneCodeSending = true;
                SGSDK.getInstance().sendConfirmCode(this, phone, getAreaCode(areaSpinner));
                startPhoneCountdown();
            }
            else
            {
                showHint(this, getResources().getString(R.string.String_033));
            }
        }
        else
        {
            showHint(this, getResources().getString(R.string.String_110));
        }
    }

    /**
     * Runs its setup once per activity: SDK initialize, app activation, then CallbackManager
     * creation and callback registration. Later calls reuse the same manager.
     */
    private void initFacebook()
    {
        try
        {
            if(callbackManager == null)
            {
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(getApplication());
                callbackManager = CallbackManager.Factory.create();

                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>()
                        {
                            // On success no token is stored and no login happens; the profile's
                            // token_for_business and name go to linkFacebook to bind the account.
                            @Override
                            public void onSuccess(LoginResult loginResult)
                            {
                                // Get user's profile

                                GraphRequest request = GraphRequest.newMeRequest(
                                        loginResult.getAccessToken(),
                                        new GraphRequest.GraphJSONObjectCallback()
                                        {
                                            @Override
                                            public void onCompleted(JSONObject object, GraphResponse response)
                                            {
                                                try
                                                {
                                                    JSONObject jObject = response.getJSONObject();
                                                    String userId = jObject.getString("token_for_business");
                                                    String userName = jObject.getString("name");
                                                    linkFacebook(userId, userName);

                                                }
                                                catch(Exception e)
                                                {
                                                    showHint(getApplicationContext(), getResources().getString(R.string.String_069));
                                                }
                                            }
                                        });
                                Bundle parameters = new Bundle();
                                parameters.putString("fields", "id,name,token_for_business");
                                request.setParameters(parameters);
                                request.executeAsync();
                            }

                            ;

                            @Override
                            public void onCancel()
                            {
                            }

                            @Override
                            public void onError(FacebookException exception)
                            {
                                showHint(getApplicationContext(), getResources().getString(R.string.String_069));
                            }
                        });
            }
        }
        catch(Exception e)
        {
            showHint(this, e.toString());
        }
    }

    private void loginWithFacebook()
    {
        try
        {
            initFacebook();

            // Unlike the login screen, this always opens the login dialog, even with a valid
            // token. The host is SGSDK.ActivityMyAccount, which onCreate sets to this instance.
            LoginManager.getInstance().logInWithReadPermissions(SGSDK.getInstance().ActivityMyAccount,
                    Arrays.asList("public_profile", "email"));
        }
        catch(Exception e)
        {
            showHint(this, e.toString());
        }
    }

    private void loginWithWeChat()
    {
        SGSDK.getInstance().weChatLogin(this);
    }

    /**
     * Checks run in order and stop at the first failure: password required, then email, then
     * phone. A field equal to SGSDK's stored value is treated as unchanged and blanked; a changed
     * field needs its code. Example: stored phone "5551234" with the field unchanged blanks
     * newPhone, while a new email with an empty code field stops at the email hint.
     */
    private void submitChanges()
    {
        newPassword = passwordEdit.getText().toString();

        if(newPassword.equals(""))
        {
            showHint(getApplicationContext(), getResources().getString(R.string.String_114));
            return;
        }

        newEmail = emailEdit.getText().toString();
        newPhone = phoneEdit.getText().toString();

        // A bound email is shown locked by updateUI, so it matches here and is never resent.
        if(newEmail.equals(SGSDK.getInstance().getEmail()))
        {
            newEmail = "";
        }
        else
        {
            emailCode = emailCodeEdit.getText().toString();

            if(emailCode.equals(""))
            {
                showHint(getApplicationContext(), getResources().getString(R.string.String_071));
                return;
            }
        }

        if(newPhone.equals(SGSDK.getInstance().getPhone()))
        {
            newPhone = "";
        }
        else
        {
            phoneCode = phoneCodeEdit.getText().toString();

            if(phoneCode.equals(""))
            {
                showHint(getApplicationContext(), getResources().getString(R.string.String_042));
                return;
            }
        }

        // With neither field changed the method returns silently, even though a password was
        // typed.
        if(newEmail.equals("") && newPhone.equals(""))
            return;

        // Dialog strings are resolved by name; the title is empty and Cancel needs no handler.
        int messageId = getIdByName(getApplication(), "string", "String_053");
        int okId = getIdByName(getApplication(), "string", "String_044");
        int cancelId = getIdByName(getApplication(), "string", "String_045");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("").setMessage(messageId).setNegativeButton(cancelId, null);

        dialog.setPositiveButton(okId, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Runs only on OK and uses the values captured above. The request carries blank
                // fields for anything unchanged.
                SGSDK.getInstance().sendMyAccount(SGSDK.getInstance().ActivityMyAccount, newEmail, emailCode, newPhone, phoneCode, getAreaCode(areaSpinner), newPassword);
            }
        });

        dialog.show();
    }

    /**
     * Removing pending callbacks first keeps a restart from running two ticking chains at once.
     */
    private void startPhoneCountdown()
    {
        phoneCountdown = 180;
        phoneCodeText.setText(Integer.toString(phoneCountdown));
        phoneHandler.removeCallbacks(phoneCountdownTask);
        phoneHandler.postDelayed(phoneCountdownTask, 1000);
    }

    private void startEmailCountdown()
    {
        emailCountdown = 180;
        emailCodeText.setText(Integer.toString(emailCountdown));
        emailHandler.removeCallbacks(emailCountdownTask);
        emailHandler.postDelayed(emailCountdownTask, 1000);
    }

    /* Facebook callback */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        try
        {
            // Forwarding happens only after initFacebook has created the manager; exceptions
            // become a hint instead of crashing.
            if(callbackManager != null)
            {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
        catch(Exception e)
        {
            showHint(this, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initResoulation();
        initViews();

        // Registered after the views exist; loginWithFacebook and the submit dialog read this
        // reference.
        SGSDK.getInstance().ActivityMyAccount = this;
    }

    @Override
    protected void onDestroy()
    {
        // Pending ticks are removed so no countdown touches views after the activity is destroyed.
        SGSDK.getInstance().ActivityMyAccount = null;
        phoneHandler.removeCallbacks(phoneCountdownTask);
        emailHandler.removeCallbacks(emailCountdownTask);
        super.onDestroy();
    }

    /**
     * Clears the password, then locks every value SGSDK already holds. Nothing is re-enabled here,
     * so a value once locked stays locked for the life of the activity. With both email and phone
     * bound, the password and submit areas are hidden entirely.
     */
    public void updateUI()
    {
        passwordEdit.setText("");

        if(!SGSDK.getInstance().getEmail().equals(""))
        {
            emailEdit.setText(SGSDK.getInstance().getEmail());
            emailEdit.setEnabled(false);
            emailConfirmLayout.setVisibility(View.INVISIBLE);
        }

        if(!SGSDK.getInstance().getPhone().equals(""))
        {
            phoneEdit.setText(SGSDK.getInstance().getPhone());
            phoneEdit.setEnabled(false);
            areaSpinner.setEnabled(false);
            phoneConfirmLayout.setVisibility(View.INVISIBLE);

            String area = SGSDK.getInstance().getArea();
            if(area != null && !area.equals(""))
            {
                areaSpinner.setSelection(getCountryByArea(area));
            }
        }

        if(!SGSDK.getInstance().getEmail().equals("") && !SGSDK.getInstance().getPhone().equals(""))
        {
            passwordLayout.setVisibility(View.INVISIBLE);
            submitLayout.setVisibility(View.INVISIBLE);
        }

        // A non-empty id means the social account is already linked: its button is disabled and
        // the linked status string is shown.
        if(!SGSDK.getInstance().getFBID().equals(""))
        {
            facebookButton.setEnabled(false);
            facebookStatusText.setText(getResources().getString(R.string.String_026));
        }

        if(!SGSDK.getInstance().getWeChatID().equals(""))
        {
            wechatButton.setEnabled(false);
            wechatStatusText.setText(getResources().getString(R.string.String_026));
        }
    }
}
