/*
 * Sends a forgot-password request for either an e-mail address or a phone number, chosen by the
 * inherited loginKind. initViews shows one of two input layouts and, in phone mode only, fills the
 * country spinner. The send button then reads the visible field and calls
 * SGSDK.sendForgotPassword. onDestroy clears SGSDK's ActivityForgotPassword reference.
 */
package com.garrera.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

public class FindPassActivity extends SGActivity {
	/**
	 * Assigned only in phone mode, so only the phone branch of sendPasswordReset reads it.
	 */
	private Spinner countrySpinner;
	private EditText emailEdit;
	private EditText phoneEdit;
	private RelativeLayout emailLayout;
	private RelativeLayout phoneLayout;

	private void initViews() {
		// 关闭界面
		ImageButton ibClose = (ImageButton) this.findViewById(this
				.getIdByName(this.getApplication(), "id", "findPass_btn"));
		ibClose.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});
		emailLayout = (RelativeLayout) this.findViewById(this.getIdByName(this
				.getApplication(), "id", "layout_findpass_004"));
		phoneLayout = (RelativeLayout) this.findViewById(this.getIdByName(this
				.getApplication(), "id", "layout_findpass_003"));
		ImageButton ibSend = (ImageButton) this.findViewById(this.getIdByName(
				this.getApplication(), "id", "Btn_findpass_002"));
		ibSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				sendPasswordReset(v);
			}
		});
		emailEdit = (EditText) this.findViewById(this.getIdByName(this
				.getApplication(), "id", "eText_findpass_001"));

		phoneEdit = (EditText) this.findViewById(this.getIdByName(this
				.getApplication(), "id", "eText_findpass_003"));
		// INVISIBLE keeps both layouts' space, and only the visible form's field is read on send.
		if (loginKind == ELoginKind.Phone) {
			emailLayout.setVisibility(View.INVISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			countrySpinner = (Spinner) this.findViewById(this
					.getIdByName(this.getApplication(), "id",
							"spinner_findpass"));
			initSpinner(countrySpinner);
		} else {
			emailLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The branch follows loginKind, exactly as initViews does, so it always reads the field that
	 * is on screen. Only emptiness is checked before sending. The phone branch adds the spinner's
	 * area code, while the e-mail branch passes an empty area code.
	 */
	private void sendPasswordReset(View v) {
		if (loginKind == ELoginKind.Phone) {
			String phone = phoneEdit.getText().toString();
			if (phone.equals("")) {
				showHint(this, getResources().getString(R.string.String_110));
				return;
			}
			SGSDK.getInstance().sendForgotPassword(FindPassActivity.this,
					phone, getAreaCode(countrySpinner));
		} else {
			String email = emailEdit.getText().toString();
			if (email.equals("")) {
				showHint(this, getResources().getString(R.string.String_111));
				return;
			}
			SGSDK.getInstance()
					.sendForgotPassword(FindPassActivity.this, email, "");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 布局
		setContentView(R.layout.activity_find_pass);
		initResoulation();

		// 注册
		initViews();
	}

	@Override
	protected void onDestroy() {
		SGSDK.getInstance().ActivityForgotPassword = null;
		super.onDestroy();
	}
}
