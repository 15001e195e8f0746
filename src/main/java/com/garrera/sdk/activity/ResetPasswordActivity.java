/*
 * Shows a new-password form. submitNewPassword checks that the password is non-empty, longer than
 * five characters and equal to the confirmation, then sends it with SGSDK.sendResetPassword and
 * removes "SecondKey" from the SDK's SharedPref. SGSDK.getInstance().ActivityResetPassword is
 * cleared both when close is tapped and in onDestroy.
 */
package com.garrera.sdk.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

public class ResetPasswordActivity extends SGActivity {

	private void initViews() {
		ImageButton closebtn = (ImageButton) findViewById(getIdByName(
				getApplication(), "id", "btn_close"));
		closebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cleared here as well as in onDestroy.
				SGSDK.getInstance().ActivityResetPassword = null;
				finish();
			}

		});
		ImageButton btnSubmit = (ImageButton) findViewById(getIdByName(
				getApplication(), "id", "btn_submit"));
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitNewPassword();
			}

		});
	}

	// Validates the new password and submits it.
	private void submitNewPassword() {
		EditText passEdit = (EditText) findViewById(getIdByName(
				getApplication(), "id", "edit_new_password"));
		String psw = passEdit.getText().toString();
		if (psw == null || psw.equals("")) {
			showHint(this, getResources().getString(R.string.String_120));
		} else if (psw.length() <= 5) {
			showHint(this, getResources().getString(R.string.String_095));
		} else {
			EditText confrimEdit = (EditText) findViewById(getIdByName(
					getApplication(), "id", "edit_confirm"));
			String confirmPsw = confrimEdit.getText().toString();
			// The confirmation is read only after the password passes both checks.
			if (psw.equals(confirmPsw)) {
				SGSDK.getInstance().sendResetPassword(this, psw);
				// commit writes the removal synchronously, right after sendResetPassword returns.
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
		setContentView(R.layout.activity_reset_password);
		initResoulation();
		initViews();
	}

	@Override
	protected void onDestroy() {
		SGSDK.getInstance().ActivityResetPassword = null;
		super.onDestroy();
	}

}
