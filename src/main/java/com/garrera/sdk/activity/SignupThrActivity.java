/*
 * Phone sign-up screen: the user picks an area, enters a number, asks for a code, then submits the
 * code and a password typed twice. sendCode validates through SGActivity.checkPhoneNumber, sends
 * the request and starts a 180-second countdown on the Handler, and further taps during it only
 * show a hint. signUp checks agreement and each field in order, sends the request, and when the
 * SDK has shared preferences stores the phone and area code there. The screen is registered on the
 * SDK as ActivityCreate while alive.
 */
package com.garrera.sdk.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

public class SignupThrActivity extends SGActivity {
    private ImageView agreeCheck;
    private TextView agreeText;
    private TextView sendCodeText;
    private FrameLayout sendCodeLayout;
    private TextView signUpText;

    /**
     * Starts true, so the terms box counts as ticked until the user taps the check image.
     */
    private boolean agreed = true;
    /**
     * True from the moment a send is accepted until the countdown reaches 0; sendCode refuses
     * while it is set.
     */
    private boolean counting = false;
    private int countdownSeconds = 180;
    /**
     * Reset to countdownSeconds when a countdown ends, so the next send counts down from 180
     * again.
     */
    private int remainingSeconds = countdownSeconds;
    /**
     * Created during construction on the thread that builds the activity, normally the main
     * thread, so posted ticks run there and can update views.
     */
    private Handler handler = new Handler();
    protected Spinner areaSpinner;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passInput;
    private EditText confirmPassInput;
    /**
     * Each tick lowers the count, shows it and reposts itself one second later. At 0 it clears
     * counting and puts the send label back, so the repost already scheduled finds counting false
     * and stops. From 180, the 180th tick sets "0" and at once replaces it with the label.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (counting) {
                --remainingSeconds;
                sendCodeText.setText(Integer.toString(remainingSeconds));
                handler.postDelayed(this, 1000);

                if (remainingSeconds <= 0) {
                    remainingSeconds = countdownSeconds;
                    counting = false; // allow send code again

                    sendCodeText.setText(R.string.String_116);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false, so this screen gets no gray backdrop.
        setView(R.layout.activity_sign_up_landscape,R.layout.activity_sign_up_portrait,false);
        initViews();
        SGSDK.getInstance().ActivityCreate = this;
    }

    @Override
    protected void onDestroy() {
        SGSDK.getInstance().ActivityCreate = null;
        // Drops pending ticks so the countdown stops touching views after destruction.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.tv_back).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Its position drives both number validation and the area code sent with requests.
        areaSpinner = (Spinner)findViewById(R.id.spinner_aLoginmgr);
        initSpinner(areaSpinner);

        phoneInput = (EditText)findViewById(R.id.et_phone);
        codeInput = (EditText)findViewById(R.id.et_verification_code);
        passInput = (EditText)findViewById(R.id.et_pass);
        confirmPassInput = (EditText)findViewById(R.id.et_confirm_pass);
        agreeCheck = (ImageView) findViewById(R.id.iv_check);
        agreeText = (TextView) findViewById(R.id.tv_agree);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        sendCodeLayout = (FrameLayout) findViewById(R.id.fl_send_code);
        signUpText = (TextView) findViewById(R.id.tv_sign_up);

        // exit button closes all SDK activities
        findViewById(R.id.login_exit).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appManager.finishAllActivity();
            }
        });

        // check button
        agreeCheck.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                if (agreed)
                    agreeCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_active_thr));
                else
                    agreeCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal_thr));
            }
        });

        // agree text
        agreeText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTerms();
            }
        });

        // send button
        sendCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        // signup
        signUpText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    private void openTerms() {
        SGSDK.getInstance().startOutsideWeb(this, SGSDK.getInstance().AppWebSite + "/termsofservice");
    }

    /**
     * counting is set before the request goes out, so extra taps are refused during the network
     * call and for the full countdown, whatever the request's outcome.
     */
    private void sendCode() {
        if (counting) {
            showHint(this, getResources().getString(R.string.String_064));
            return;
        }
        String phone = phoneInput.getText().toString();
        if (phone.equals("")) {
            showHint(this, getResources().getString(R.string.String_110));
        } else if (isPhoneValid()) {
            counting = true;
            SGSDK.getInstance().sendConfirmCode(this, phone, getAreaCode(areaSpinner));
            startCountdown();
        } else {
            showHint(this, getResources().getString(R.string.String_033));
        }
    }

    /**
     * Shows the starting number at once, removes any earlier tick so two chains never run, then
     * schedules the first tick one second later.
     */
    private void startCountdown() {
        sendCodeText.setText(Integer.toString(remainingSeconds));
        handler.removeCallbacks(countdownTask);
        handler.postDelayed(countdownTask, 1000);
    }


    /**
     * Empty input returns false without calling checkPhoneNumber, which needs a first character.
     */
    private boolean isPhoneValid() {
        boolean result = false;
        final String phone = phoneInput.getText().toString();
        if (!phone.equals("")) {
            result = checkPhoneNumber(areaSpinner, phone);
        }
        return result;
    }

    /**
     * Checks run in order: agreement, phone, code, password, then the match with the confirmation.
     * Only the first failure's hint is shown. After the request is sent, the preferences keep
     * FirstKey as the phone and ThirdKey as the area code and drop SecondKey; commit writes them
     * synchronously.
     */
    protected void signUp() {
        if(agreed){
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            String pass = passInput.getText().toString();
            String confirmPass = confirmPassInput.getText().toString();
            if(!phone.equals("")){
                if(!code.equals("")){
                    if(!pass.equals("")){
                        if(pass.equals(confirmPass)){
                            SGSDK.getInstance().sendSignup(this, phone, pass,code, getAreaCode(areaSpinner));
                            if(SGSDK.getInstance().SharedPref != null){
                                SharedPreferences.Editor Edit = SGSDK.getInstance().SharedPref.edit();
                                Edit.putString("FirstKey",phone);
                                Edit.remove("SecondKey");
                                Edit.putString("ThirdKey", getAreaCode(areaSpinner));
                                Edit.commit();
                            }
                        }else{
                            showHint(this, getResources().getString(R.string.String_115));
                        }
                    }else{
                        showHint(this, getResources().getString(R.string.String_114));
                    }
                }else{
                    showHint(this, getResources().getString(R.string.String_117));
                }
            }else{
                showHint(this, getResources().getString(R.string.String_110));
            }
        }else{
            showHint(this, getResources().getString(R.string.String_139));
        }
    }
}
