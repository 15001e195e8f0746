/*
 * Collects the current password, a new password and its confirmation, checks them locally and
 * hands the change request to the SGSDK singleton. onCreate inflates the layout, wires the close
 * and submit buttons, then stores this activity in SGSDK's ActivityChangePassword field. onDestroy
 * clears that field again, so the singleton does not keep a reference to a finished screen.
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

public class ChangePasswordActivity extends SGActivity {

	private void initViews() {
		// 关闭界面
		final ImageButton ibClose = (ImageButton) findViewById(getIdByName(
				getApplication(), "id", "btn_close"));
		ibClose.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});

		// 提交
		final ImageButton ibSubmit = (ImageButton) findViewById(getIdByName(
				getApplication(), "id", "btn_submit"));
		ibSubmit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				submitPasswordChange();
			}

		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each showing its own hint: empty
	 * current password, empty new password, new password too short, then a confirmation mismatch.
	 * The request is sent only after all four pass.
	 */
	private void submitPasswordChange() {
		EditText editText = (EditText) this.findViewById(this.getIdByName(
				this.getApplication(), "id", "edit_password"));
		String oldPass = editText.getText().toString();
		if (oldPass == null || oldPass.equals("")) {
			showHint(this, getResources().getString(R.string.String_119));
			return;
		}
		editText = (EditText) this.findViewById(this.getIdByName(this
				.getApplication(), "id", "edit_new_password"));
		String newPass = editText.getText().toString();
		if (newPass == null || newPass.equals("")) {
			showHint(this, getResources().getString(R.string.String_112));
			return;
		}
		// At least six characters are required: "abc12" (5) is rejected and "abc123" (6) passes.
		if (newPass.length() <= 5) {
			showHint(this, getResources().getString(R.string.String_095));
			return;
		}
		editText = (EditText) this.findViewById(this.getIdByName(this
				.getApplication(), "id", "edit_confirm"));
		String confirmPass = editText.getText().toString();
		if (!newPass.equals(confirmPass)) {
			showHint(this, getResources().getString(R.string.String_115));
			return;
		}

		SGSDK.getInstance().sendChangePassword(ChangePasswordActivity.this,
				oldPass, newPass);
		// The stored "SecondKey" entry is removed as soon as the request has been handed to SGSDK.
		// This method does not wait for any result before removing it, and it skips the step when
		// SharedPref is null.
		if (SGSDK.getInstance().SharedPref != null) 	{
			SharedPreferences.Editor editor = SGSDK.getInstance().SharedPref
					.edit();
			editor.remove("SecondKey");
			editor.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 布局
		setContentView(R.layout.activity_change_password);

		initResoulation();

		// 注册
		initViews();

		SGSDK.getInstance().ActivityChangePassword = this;
	}

	@Override
	protected void onDestroy() {
		SGSDK.getInstance().ActivityChangePassword = null;
		super.onDestroy();
	}
}
