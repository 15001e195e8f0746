/*
 * A reset-password screen built from a landscape or portrait layout through setView. It takes the
 * account and area from the launching intent's extras and sends them with the new password. It
 * registers itself as SGSDK.getInstance().ActivityResetPassword in onCreate. Validation matches
 * the other reset screen, and a successful send also removes "SecondKey" from SharedPref.
 */
package com.garrera.sdk.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

public class ResetPasswordThrActivity extends SGActivity {
	private EditText et_pass;
	private EditText et_confirm_pass;
	private TextView tv_submit;

	private void initViews() {

		findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_confirm_pass = (EditText) findViewById(R.id.et_confirm_pass);
		tv_submit = (TextView)findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitNewPassword();

			}
		});
		findViewById(R.id.login_exit).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hands off to appManager.finishAllActivity instead of finishing only this screen.
				appManager.finishAllActivity();
			}
		});
	}

	// Validates the new password and submits it for the account passed in the intent.
	private void submitNewPassword() {
		String psw = et_pass.getText().toString();
		if (psw == null || psw.equals("")) {
			showHint(this, getResources().getString(R.string.String_120));
		} else if (psw.length() <= 5) {
			showHint(this, getResources().getString(R.string.String_095));
		} else {
			String confirmPsw = et_confirm_pass.getText().toString();
			if (psw.equals(confirmPsw)) {
				// getStringExtra returns null for a missing extra, and that null is passed to
				// sendResetPassword as it is.
				String account = getIntent().getStringExtra("account");
				String area = getIntent().getStringExtra("area");
				SGSDK.getInstance().sendResetPassword(this, psw, account, area);
				if (SGSDK.getInstance().SharedPref != null) {
					SharedPreferences.Editor edit = SGSDK.getInstance().SharedPref.edit();
					edit.remove("SecondKey");
					edit.commit();
				}
			} else {
				showHint(this, getResources().getString(R.string.String_115));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView receives both layouts; which one is used is decided inside setView.
		setView(R.layout.activity_reset_pass_landscape,
				R.layout.activity_reset_pass_portrait, false);
		initViews();
		SGSDK.getInstance().ActivityResetPassword = this;
	}

}
