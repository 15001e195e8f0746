/*
 * Drives account sign-up by either e-mail or phone, chosen by the inherited loginKind. initViews
 * shows one of two input layouts and binds the matching countdown label, while both flows share
 * the same four status icons. Key listeners re-run light checks on each field and set an ok, alert
 * or empty icon. Requesting a verification code starts a 180-second countdown on a Handler, which
 * blocks further requests until it ends. Sign-up repeats the required checks for the visible flow,
 * requires the terms checkbox and passes the data to the SGSDK singleton; the phone flow also
 * stores the number and area code in SGSDK.SharedPref.
 */
package com.garrera.sdk.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

public class CreateActivity extends SGActivity {
	/**
	 * Terms-agreement state, on by default. Both checkbox buttons toggle this single flag, and
	 * both sign-up methods refuse to continue while it is false.
	 */
	private boolean cbxCreate = true;
	/**
	 * Assigned only in phone mode, where it is passed to the inherited area-code and phone-number
	 * helpers.
	 */
	protected Spinner areaSpinner;
	private EditText emailEdit;
	private EditText emailCodeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private EditText phoneEdit;
	private EditText phoneCodeEdit;
	private EditText phonePasswordEdit;
	private EditText phoneConfirmEdit;
	/**
	 * These four icons are shared by the e-mail and phone forms, so whichever form is visible
	 * drives them. Setting image resource 0 clears an icon.
	 */
	private ImageView accountStatusIcon;
	private ImageView codeStatusIcon;
	private ImageView passwordStatusIcon;
	private ImageView confirmStatusIcon;
	private TextView countdownText;
	/**
	 * Drawable ids are resolved once in initViews and reused by every validator.
	 */
	private int okDrawableId;
	private int alertDrawableId;
	/**
	 * Remaining seconds of the code-resend countdown; startCountdown sets it to 180.
	 */
	private int countdownSeconds;
	/**
	 * True from the moment a code request is sent until the countdown reaches zero. While true it
	 * blocks new code requests and suppresses the resend hint.
	 */
	private boolean countdownRunning = false;
	private Handler handler = new Handler();
	/**
	 * Ticks once per second on the Handler: it decrements the count, shows it, then re-posts
	 * itself. When the count reaches zero it clears countdownRunning and shows the end text and a
	 * hint. The run already posted then finds the flag false and does nothing, which ends the
	 * chain. Example: starting from 180, the 180th tick shows 0 and stops the countdown.
	 */
	private final Runnable countdownTask = new Runnable() {
		public void run() {
			if (countdownRunning) {
				countdownSeconds -= 1;
				countdownText
						.setText(Integer.toString(countdownSeconds));
				handler.postDelayed(this, 1000);
				if (countdownSeconds <= 0) {
					countdownRunning = false;
					countdownText.setText(R.string.String_030);
					showHint(CreateActivity.this,
							getResources().getString(R.string.String_031));
				}
			}
		}
	};

	/**
	 * Flips cbxCreate and shows the matching drawable on the button that was clicked. The other
	 * checkbox button keeps its old image.
	 */
	private void cbxCreateOnClick(View cbx) {
		ImageButton cbxCreateCheck = (ImageButton) cbx;
		if (cbxCreate) {
			cbxCreate = false;
			cbxCreateCheck.setImageResource(this.getIdByName(this
					.getApplication(), "drawable", "checkbox_normal"));
		} else {
			cbxCreate = true;
			cbxCreateCheck.setImageResource(this.getIdByName(this
					.getApplication(), "drawable", "checkbox_active"));
		}
	}

	/**
	 * Resolves every view by name through getIdByName, attaches the listeners, then uses loginKind
	 * to pick the active form, title string and countdown label. It must run after setContentView,
	 * or the lookups would not find the views.
	 */
	private void initViews() {
		okDrawableId = this.getIdByName(this.getApplication(), "drawable",
				"input_ok");
		alertDrawableId = this.getIdByName(this.getApplication(), "drawable",
				"input_alert");
		accountStatusIcon = (ImageView) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"iView_Create010"));
		codeStatusIcon = (ImageView) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"iView_Create011"));
		passwordStatusIcon = (ImageView) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"iView_Create012"));
		confirmStatusIcon = (ImageView) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"iView_Create013"));

		emailEdit = (EditText) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"Edit_Create001"));
		// Each key listener returns false, so the EditText still handles the key itself. The check
		// it runs only updates icons.
		emailEdit.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				validateEmail();
				return false;
			}

		});
		emailCodeEdit = (EditText) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"edit_email_code"));
		emailCodeEdit.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				checkEmailCode();
				return false;
			}

		});
		// When the code field gains focus, a hint about requesting a code is shown, unless a
		// countdown is already running.
		emailCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showResendHint();
				}
			}
		});
		passwordEdit = (EditText) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"Edit_Create002"));
		passwordEdit.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				checkEmailPasswords();
				return false;
			}

		});
		confirmPasswordEdit = (EditText) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"Edit_Create007"));
		confirmPasswordEdit.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				checkEmailPasswords();
				return false;
			}

		});
		phoneEdit = (EditText) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"Edit_Create003"));
		phoneEdit.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				validatePhone();
				return false;
			}

		});
		phoneCodeEdit = (EditText) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"Edit_Create004"));
		phoneCodeEdit.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				checkPhoneCode();
				return false;
			}

		});
		phoneCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showResendHint();
				}
			}
		});
		phonePasswordEdit = (EditText) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"Edit_Create005"));
		phonePasswordEdit.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				checkPhonePasswords();
				return false;
			}

		});
		phoneConfirmEdit = (EditText) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"Edit_Create006"));
		phoneConfirmEdit.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				checkPhonePasswords();
				return false;
			}

		});
		ImageButton closeButton = (ImageButton) this.findViewById(this
				.getIdByName(this.getApplication(), "id", "create_btn"));
		closeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});

		ImageButton emailSignUpButton = (ImageButton) this.findViewById(this
				.getIdByName(this.getApplication(), "id", "Btn_Create001"));
		emailSignUpButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				signUpByEmail();
			}

		});

		ImageButton phoneSignUpButton = (ImageButton) this.findViewById(this
				.getIdByName(this.getApplication(), "id", "Btn_Create003"));
		phoneSignUpButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				signUpByPhone();
			}

		});
		ImageButton ibEmailCode = (ImageButton) this.findViewById(this
				.getIdByName(this.getApplication(), "id", "btn_email_code"));
		ibEmailCode.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				sendEmailCode();
			}

		});
		ImageButton ibPhoneCode = (ImageButton) this.findViewById(this
				.getIdByName(this.getApplication(), "id", "btn_phone_code"));
		ibPhoneCode.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				sendPhoneCode();
			}

		});
		// There is one checkbox button per form, and both feed the same flag.
		ImageButton ibCbxCreate = (ImageButton) this.findViewById(this
				.getIdByName(this.getApplication(), "id", "cbx_create"));
		ibCbxCreate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cbxCreateOnClick(v);
			}
		});
		ImageButton ibCbxCreate2 = (ImageButton) this.findViewById(this
				.getIdByName(this.getApplication(), "id", "cbx_create2"));
		ibCbxCreate2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cbxCreateOnClick(v);
			}
		});
		// Both terms text views open the same web page.
		TextView termsTextView = (TextView) this.findViewById(this
				.getIdByName(this.getApplication(), "id", "textView2"));
		termsTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				openTermsOfService();
			}

		});
		termsTextView = (TextView) this.findViewById(this.getIdByName(this
				.getApplication(), "id", "textView12"));
		termsTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				openTermsOfService();
			}

		});
		LinearLayout emailLayout = (LinearLayout) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"layout_create001"));
		LinearLayout phoneLayout = (LinearLayout) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"layout_create002"));
		TextView titleTxt = (TextView) CreateActivity.this
				.findViewById(this.getIdByName(this.getApplication(), "id",
						"title_create"));
		// INVISIBLE, not GONE, keeps the hidden form's space in the layout. Phone mode also
		// initialises the area spinner and re-validates the number whenever a different area is
		// selected.
		if (loginKind == ELoginKind.Phone) {
			areaSpinner = (Spinner) CreateActivity.this
					.findViewById(this.getIdByName(this.getApplication(), "id",
							"spinner_Create"));
			initSpinner(areaSpinner);
			areaSpinner
					.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							validatePhone();
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			countdownText = (TextView) CreateActivity.this
					.findViewById(this.getIdByName(this.getApplication(), "id",
							"text_phone_code_cd"));
			// setText with an int treats it as a string resource id.
			titleTxt.setText(getIdByName(this.getApplication(), "string",
					"String_059"));
			phoneLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.INVISIBLE);
		} else {
			countdownText = (TextView) CreateActivity.this
					.findViewById(this.getIdByName(this.getApplication(), "id",
							"text_email_code_cd"));
			titleTxt.setText(getIdByName(this.getApplication(), "string",
					"String_058"));
			phoneLayout.setVisibility(View.INVISIBLE);
			emailLayout.setVisibility(View.VISIBLE);
		}
	}
	private void openTermsOfService(){
		// The terms page address is SGSDK's AppWebSite with "/termsofservice" appended.
		SGSDK.getInstance().startOutsideWeb(this, SGSDK.getInstance().AppWebSite+"/termsofservice");
	}
	private void showResendHint() {
		if (!countdownRunning) {
			if (loginKind == ELoginKind.Phone) {
				showHint(this, getResources().getString(R.string.String_034));
			} else {
				showHint(this, getResources().getString(R.string.String_035));
			}
		}
	}

	private void validateEmail() {
		String email = emailEdit.getText().toString();
		if (email.equals("") || email.indexOf("@") == -1
				|| email.indexOf(".") == -1) {
			accountStatusIcon.setImageResource(0);
		} else {
			accountStatusIcon.setImageResource(this.okDrawableId);
		}
	}

	/**
	 * Clears the icon first, then lets the inherited checkPhoneNumber set the icon and return the
	 * verdict. An empty field returns false and leaves no icon.
	 */
	private boolean validatePhone() {
		boolean valid = false;
		String phone = phoneEdit.getText().toString();
		accountStatusIcon.setImageResource(0);

		if (!phone.equals("")) {
			valid = this.checkPhoneNumber(areaSpinner, phone, accountStatusIcon,
					this.okDrawableId, this.alertDrawableId);
		}
		return valid;
	}

	/**
	 * Exactly six characters shows ok, so "12345" or "1234567" clears the icon. The characters
	 * themselves are not checked.
	 */
	private void checkEmailCode() {
		String code = emailCodeEdit.getText().toString();
		if (code.length() == 6) {
			codeStatusIcon.setImageResource(this.okDrawableId);
		} else {
			codeStatusIcon.setImageResource(0);
		}
	}

	private void checkPhoneCode() {
		String code = phoneCodeEdit.getText().toString();
		if (code.length() == 6) {
			codeStatusIcon.setImageResource(this.okDrawableId);
		} else {
			codeStatusIcon.setImageResource(0);
		}
	}

	/**
	 * The password icon shows ok from six characters up. The confirm icon is cleared while the
	 * confirmation is empty, shows ok when it equals the password, and shows alert otherwise, so
	 * "abc" typed against "abcdef" shows alert.
	 */
	private void checkEmailPasswords() {
		String password = passwordEdit.getText().toString();
		String confirm = confirmPasswordEdit.getText().toString();
		if (password.length() > 5) {
			passwordStatusIcon.setImageResource(this.okDrawableId);
		} else {
			passwordStatusIcon.setImageResource(0);
		}
		if (confirm.equals("")) {
			confirmStatusIcon.setImageResource(0);
		} else if (confirm.equals(password)) {
			confirmStatusIcon.setImageResource(this.okDrawableId);
		} else {
			confirmStatusIcon.setImageResource(this.alertDrawableId);
		}
	}

	/**
	 * Same rules as checkEmailPasswords, applied to the phone form's fields but updating the same
	 * two icons.
	 */
	private void checkPhonePasswords() {
		String password = phonePasswordEdit.getText().toString();
		String confirm = phoneConfirmEdit.getText().toString();
		if (password.length() > 5) {
			passwordStatusIcon.setImageResource(this.okDrawableId);
		} else {
			passwordStatusIcon.setImageResource(0);
		}
		if (confirm.equals("")) {
			confirmStatusIcon.setImageResource(0);
		} else if (confirm.equals(password)) {
			confirmStatusIcon.setImageResource(this.okDrawableId);
		} else {
			confirmStatusIcon.setImageResource(this.alertDrawableId);
		}
	}

	/**
	 * The running countdown is checked before the address, so repeated taps within the 180 seconds
	 * only show a hint. The address must be non-empty and contain "@" and "."; both failures show
	 * the same hint.
	 */
	private void sendEmailCode() {
		if (countdownRunning) {
			showHint(this, getResources().getString(R.string.String_064));
			return;
		}

		String email = emailEdit.getText().toString();
		if (email.equals("")) {
			showHint(this, getResources().getString(R.string.String_111));
			return;
		}
		if (email.indexOf("@") == -1 || email.indexOf(".") == -1) {
			showHint(this, getResources().getString(R.string.String_111));
			return;
		}
		// The e-mail flow sends an empty area code.
		countdownRunning = true;
		SGSDK.getInstance()
				.sendConfirmCode(CreateActivity.this, email, "");

		startCountdown();
	}

	private void sendPhoneCode() {
		if (countdownRunning) {
			showHint(this, getResources().getString(R.string.String_064));
			return;
		}

		String phone = phoneEdit.getText().toString();
		if (phone.equals("")) {
			showHint(this, getResources().getString(R.string.String_110));
			return;
		}
		// validatePhone also refreshes the account icon while it decides. A failed check shows a
		// hint and starts no countdown.
		if (this.validatePhone()) {
			countdownRunning = true;
			SGSDK.getInstance().sendConfirmCode(CreateActivity.this, phone,
					this.getAreaCode(areaSpinner));
			startCountdown();
		} else {
			showHint(CreateActivity.this,
					getResources().getString(R.string.String_033));
		}
	}

	/**
	 * Resets the count to 180 and removes any pending tick before posting a new one. This keeps
	 * exactly one countdown chain running, so the count never drops twice per second.
	 */
	private void startCountdown() {
		countdownSeconds = 180;
		countdownText.setText(Integer.toString(countdownSeconds));
		handler.removeCallbacks(countdownTask);
		handler.postDelayed(countdownTask, 1000);
	}

	/**
	 * 注册
	 */
	protected void signUpByEmail() {
		// Checks stop at the first failure, each with a hint, in this order: terms agreed, e-mail
		// present and containing "@" and ".", code present, password present, confirmation equal.
		if (!cbxCreate) {
			showHint(this, getResources().getString(R.string.String_139));
			return;
		}
		String email = emailEdit.getText().toString();
		String code = emailCodeEdit.getText().toString();
		String pass1 = passwordEdit.getText().toString();
		String pass2 = confirmPasswordEdit.getText().toString();
		if (email.equals("")) {
			showHint(this, getResources().getString(R.string.String_111));
			return;
		}
		if (email.indexOf("@") == -1 || email.indexOf(".") == -1) {
			showHint(this, getResources().getString(R.string.String_111));
			return;
		}
		if (code.equals("")) {
			showHint(this, getResources().getString(R.string.String_098));
			return;
		}
		if (pass1.equals("")) {
			showHint(this, getResources().getString(R.string.String_114));
			return;
		}
		if (!pass1.equals(pass2)) {
			showHint(this, getResources().getString(R.string.String_115));
			return;
		}
		
		// E-mail sign-up passes an empty area code as the last argument.
		SGSDK.getInstance().sendSignup(CreateActivity.this, email, pass1, code, "");
	}

	/**
	 * 注册
	 */
	protected void signUpByPhone() {
		// The checks follow the same order as the e-mail flow, but the phone number is only
		// checked for being empty.
		if (!cbxCreate) {
			showHint(this, getResources().getString(R.string.String_139));
			return;
		}
		String phone = phoneEdit.getText().toString();
		String code = phoneCodeEdit.getText().toString();
		String pass1 = phonePasswordEdit.getText().toString();
		String pass2 = phoneConfirmEdit.getText().toString();
		if (phone.equals("")) {
			showHint(this, getResources().getString(R.string.String_110));
			return;
		}
		if (code.equals("")) {
			showHint(this, getResources().getString(R.string.String_117));
			return;
		}
		if (pass1.equals("")) {
			showHint(this, getResources().getString(R.string.String_114));
			return;
		}
		if (!pass1.equals(pass2)) {
			showHint(this, getResources().getString(R.string.String_115));
			return;
		}

		SGSDK.getInstance().sendSignup(CreateActivity.this, phone, pass1, code, this.getAreaCode(areaSpinner));
		// Saves the phone number as "FirstKey" and the area code as "ThirdKey", and drops
		// "SecondKey"; commit writes synchronously. This happens right after the request is handed
		// off, without waiting for its outcome.
		if (SGSDK.getInstance().SharedPref != null) {
			SharedPreferences.Editor editor = SGSDK.getInstance().SharedPref
					.edit();
			editor.putString("FirstKey", phone);
			editor.remove("SecondKey");
			editor.putString("ThirdKey", this.getAreaCode(areaSpinner));
			editor.commit();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.activity_create);
		initResoulation();
		// The layout has to be set before initViews looks up its views.
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Clears SGSDK's ActivityCreate reference and removes any pending countdown tick, so the
		// Runnable does not update views of a destroyed activity.
		SGSDK.getInstance().ActivityCreate = null;
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}
}
