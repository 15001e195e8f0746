/*
 * Phone-only forgot-password screen. It picks a landscape or portrait layout through setView and
 * fills the country spinner. On "send code" it checks the number with RegularUtils, then calls
 * SGSDK.sendForgotPassword with the spinner's area code. It registers itself as SGSDK's
 * ActivityForgotPassword in onCreate and clears that field in onDestroy.
 */
package com.garrera.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Spinner;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;
import com.garrera.sdk.util.RegularUtils;

public class FindPassThrActivity extends SGActivity {
	private EditText phoneEdit;
	private Spinner countrySpinner;

	private void initViews() {
		// 国家代码Spinner
		countrySpinner = (Spinner) findViewById(R.id.spinner_aLoginmgr);
		initSpinner(countrySpinner);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.tv_send_code).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						sendPasswordReset();
					}
				});
		findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The exit view closes every activity tracked by appManager, not just this one, while
		// tv_back only finishes this screen.
		findViewById(R.id.login_exit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				appManager.finishAllActivity();
			}
		});
	}

	/**
	 * An empty number shows one hint and a number rejected by RegularUtils.checkPhoneNumber shows
	 * another. Only a number that passes both checks is sent, together with the selected area
	 * code.
	 */
	private void sendPasswordReset() {
		String phone = phoneEdit.getText().toString();
		if (phone.equals("")) {
			showHint(this, getResources().getString(R.string.String_110));
			return;
		}
		if (!RegularUtils.checkPhoneNumber(phone)) {
			showHint(this, getResources().getString(R.string.String_148));
			return;
		}

		SGSDK.getInstance().sendForgotPassword(FindPassThrActivity.this,
				phone, this.getAreaCode(countrySpinner));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_find_pass_thr_landscape,
				R.layout.activity_find_pass_thr_portrait, false);
		initViews();
		// Registration happens after initViews, so SGSDK only holds this screen once its views are
		// wired.
		SGSDK.getInstance().ActivityForgotPassword = this;
	}

	@Override
	protected void onDestroy() {
		SGSDK.getInstance().ActivityForgotPassword = null;
		super.onDestroy();
	}
}
