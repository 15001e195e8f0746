/*
 * Lets the user view, add or edit the profile of one child (name, sex, birthday, face) and pick
 * among up to four children shown as slot buttons. setChildren stores the list and selected index
 * taken from SGSDK, then loadSelectedChild copies that entry into the child buffer and sets
 * sexIndex and faceIndex. refreshView restyles every widget from sexIndex, and showChildInfo fills
 * the text fields. saveKid validates the form and calls SGSDK.sendMyKid, asking for confirmation
 * first when children already exist. The activity is reachable as
 * SGSDK.getInstance().ActivityMyKid from onCreate until onDestroy, and setChildren is public, so
 * the list can be replaced after creation.
 */
package com.garrera.sdk.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrera.sdk.R;
import com.garrera.sdk.SGChild;
import com.garrera.sdk.SGSDK;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyKidActivity extends SGActivity {
	/**
	 * Button i stands for face number i + 1, shown with drawable "kid" + (i + 1).
	 */
	private ImageButton[] faceButtons = new ImageButton[6];
	/**
	 * Slot i shows children.get(i); the slot just after the last child opens a blank form.
	 */
	private ImageButton[] kidButtons = new ImageButton[4];
	private RadioButton[] sexButtons = new RadioButton[2];
	private RelativeLayout toolbar;
	private LinearLayout openFacePanel;
	private LinearLayout selectFacePanel;
	private LinearLayout rootLayout;
	private ImageView editIcon;
	private ImageView dateArrow;
	private DatePickerDialog.OnDateSetListener dateListener;
	private Calendar calendar;
	private TextView nameText;
	private TextView birthdayText;
	private ImageButton selectDateButton;
	private ImageButton openFaceButton;
	private RadioGroup sexGroup;

	/**
	 * Always 0 or 1 and used to index every theme array; 1 corresponds to SGChild.Sex "2".
	 */
	private int sexIndex;
	/**
	 * 0 means no face chosen, which saveKid rejects; otherwise 1 to 6.
	 */
	private int faceIndex;
	/**
	 * -1 means no slot selected, as set in onCreate before setChildren runs.
	 */
	private int kidIndex;
	/**
	 * Passed to sendMyKid: the position of the child being edited, or -1 when the form holds a new
	 * child.
	 */
	private int editingIndex;

	private String sexCode;
	private String name;
	private String birthday;

	private List<SGChild> children;
	/**
	 * Edit buffer filled by loadSelectedChild and read by showChildInfo and refreshView; it must
	 * exist before either runs.
	 */
	private SGChild child;

	private Drawable[] kidBackgrounds = new Drawable[2];
	private int[] radioResIds = new int[2];
	private int[] inputBgResIds = new int[2];
	private int[] addResIds = new int[2];
	private int[] lightColors = new int[2];
	private int[] accentColors = new int[2];
	private int[] dimColors = new int[2];
	private int[] selectedColors = new int[2];
	private int emptyKidRes;

	// Index 0 holds the boy theme, index 1 the girl theme.
	private void initViews() {
		// Every themed resource is looked up by name at run time through getIdByName, one entry
		// per theme index.
		emptyKidRes = getIdByName(getApplication(), "drawable", "na");
		kidBackgrounds[0] = getDrable(this,
				getIdByName(getApplication(), "drawable", "data_bg_b"));
		kidBackgrounds[1] = getDrable(this,
				getIdByName(getApplication(), "drawable", "data_bg_g"));
		inputBgResIds[0] = getIdByName(getApplication(), "drawable",
				"input_bg_b");
		inputBgResIds[1] = getIdByName(getApplication(), "drawable",
				"input_bg_g");
		radioResIds[0] = getIdByName(getApplication(), "drawable", "ui_radio_b");
		radioResIds[1] = getIdByName(getApplication(), "drawable", "ui_radio_g");
		addResIds[0] = getIdByName(getApplication(), "drawable", "kid_add_b");
		addResIds[1] = getIdByName(getApplication(), "drawable", "kid_add_g");
		lightColors[0] = getColor(129, 179, 211);
		lightColors[1] = getColor(218, 136, 213);
		accentColors[0] = getColor(129, 179, 211);
		accentColors[1] = getColor(180, 119, 203);
		dimColors[0] = getColor(195, 219, 234);
		dimColors[1] = getColor(229, 207, 237);
		selectedColors[0] = getColor(93, 154, 192);
		selectedColors[1] = getColor(180, 119, 203);

		ImageButton closeBtn = (ImageButton) findViewById(getIdByName(
				getApplication(), "id", "btn_close"));
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		ImageButton accountBtn = (ImageButton) findViewById(getIdByName(
				getApplication(), "id", "btn_account"));
		accountBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SGSDK.getInstance().myAccount();
			}

		});

		selectDateButton = (ImageButton) findViewById(getIdByName(
				getApplication(), "id", "btn_select_date"));
		selectDateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDatePicker();
			}

		});

		openFaceButton = (ImageButton) findViewById(getIdByName(
				getApplication(), "id", "btn_open_face"));
		openFaceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openFaceSelector();
			}
		});

		ImageButton saveButton = (ImageButton) findViewById(getIdByName(
				getApplication(), "id", "btn_save"));
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveKid();
			}
		});

		sexButtons[0] = (RadioButton) findViewById(getIdByName(
				getApplication(), "id", "btn_sex1"));
		sexButtons[1] = (RadioButton) findViewById(getIdByName(
				getApplication(), "id", "btn_sex2"));
		sexGroup = (RadioGroup) findViewById(getIdByName(getApplication(), "id",
				"group_sex"));
		sexGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				onSexSelected(id);
			}
		});
		toolbar = (RelativeLayout) findViewById(getIdByName(getApplication(),
				"id", "toolbar_my_kid"));
		rootLayout = (LinearLayout) findViewById(getIdByName(getApplication(),
				"id", "my_kid_bg"));
		editIcon = (ImageView) findViewById(getIdByName(getApplication(), "id",
				"img_my_kid_edit1"));
		dateArrow = (ImageView) findViewById(getIdByName(getApplication(), "id",
				"img_my_kid_date_down"));

		openFacePanel = (LinearLayout) findViewById(getIdByName(
				getApplication(), "id", "ui_open_face"));
		// Exactly one of the two face panels is visible: openFaceSelector and selectFace swap
		// them.
		openFacePanel.setVisibility(View.VISIBLE);
		selectFacePanel = (LinearLayout) findViewById(getIdByName(
				getApplication(), "id", "ui_select_face"));
		selectFacePanel.setVisibility(View.INVISIBLE);

		nameText = (TextView) findViewById(getIdByName(getApplication(), "id",
				"text_kid_name"));
		birthdayText = (TextView) findViewById(getIdByName(getApplication(),
				"id", "text_birthday"));

		for (int i = 0; i < faceButtons.length; i++) {
			int id = getIdByName(getApplication(), "id", "btn_face_"
					+ Integer.toString(i + 1));
			faceButtons[i] = (ImageButton) findViewById(id);
			faceButtons[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectFace(v);
				}
			});
		}

		for (int i = 0; i < kidButtons.length; i++) {
			kidButtons[i] = (ImageButton) findViewById(getIdByName(
					getApplication(), "id", "btn_kid" + Integer.toString(i + 1)));
			kidButtons[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					selectChild(view);
				}
			});
		}

		// DatePicker and Calendar both count months from zero, so the month is passed through
		// without conversion.
		dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				setBirthDate(year, month, day);
			}
		};
		// Starts at the current date, which is the first date the picker offers.
		calendar = Calendar.getInstance();
	}

	private void onSexSelected(int buttonId) {
		// Any id other than the second radio button maps to theme 0.
		sexIndex = 0;
		if (sexButtons[1].getId() == buttonId) {
			sexIndex = 1;
		}
		// refreshView calls toggle on the button that is already checked, which a RadioButton
		// ignores, so this does not fire the listener again.
		refreshView();
	}

	/**
	 * Only the calendar and the birthday text change; child.Birthday is untouched, and saveKid
	 * reads the text back.
	 */
	private void setBirthDate(int year, int month, int day) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		updateBirthdayText();
	}

	private void selectFace(View view) {
		// The match sets faceIndex to position + 1; for example the third button gives 3 and
		// drawable "kid3".
		faceIndex = 0;

		for (int i = 0; i < faceButtons.length; i++) {
			if (faceButtons[i].getId() == view.getId()) {
				faceIndex = i + 1;
				break;
			}
		}
		int faceRes = getIdByName(getApplication(), "drawable", "kid"
				+ Integer.toString(faceIndex));
		openFaceButton.setImageResource(faceRes);

		// Returns to the panel that shows the chosen face.
		openFacePanel.setVisibility(View.VISIBLE);
		selectFacePanel.setVisibility(View.INVISIBLE);
	}

	// Copies the selected child's data into the edit buffer.
	private void loadSelectedChild() {
		// Any exception is swallowed, including parseInt failing on a non-numeric Face. Fields
		// assigned before the throw keep their values, and faceIndex and sexIndex stay 0.
		try {
			// Cleared first so an index past the list, such as the empty add slot, shows a blank
			// form. Sex is not cleared.
			child.Name = "";
			child.Birthday = "";
			child.Face = "";
			sexIndex = 0;
			faceIndex = 0;
			if (children != null) {
				if (kidIndex >= 0 && kidIndex < children.size()) {
					SGChild item = children.get(kidIndex);
					child.Name = item.Name;
					child.Sex = item.Sex;
					child.Birthday = item.Birthday;
					child.Face = item.Face;
					faceIndex = Integer.parseInt(child.Face);
					// Only "2" selects theme 1; any other value keeps theme 0.
					if (child.Sex.equals("2")) {
						sexIndex = 1;
					}
				}
			}

		} catch (Exception e) {

		}
	}

	private void selectChild(View view) {
		// Stays -1 only when the view is not one of the slot buttons.
		int index = -1;
		for (int i = 0; i < kidButtons.length; i++) {
			if (kidButtons[i].getId() == view.getId()) {
				index = i;
				break;
			}
		}
		// Tapping the slot that is already selected does nothing.
		if (kidIndex != index) {
			int nCount = children != null ? children.size() : 0;

			// index equal to the count is allowed and opens a blank form for a new child. With 2
			// children, slots 0 and 1 load them, slot 2 opens a new form, and slot 3 shows the
			// hint.
			if (index > nCount) {
				showHint(this, getResources().getString(R.string.String_089));
			} else {
				kidIndex = index;
				loadSelectedChild();
				showChildInfo();
				refreshView();
			}
		}
	}

	private void refreshView() {
		// All theme arrays have length 2, so sexIndex must be 0 or 1 here.
		toolbar.setBackgroundColor(accentColors[sexIndex]);
		rootLayout.setBackground(kidBackgrounds[sexIndex]);
		editIcon.setImageResource(inputBgResIds[sexIndex]);
		selectDateButton.setImageResource(inputBgResIds[sexIndex]);
		dateArrow.setColorFilter(accentColors[sexIndex]);

		for (int i = 0; i < sexButtons.length; i++) {
			sexButtons[i].setButtonDrawable(radioResIds[sexIndex]);
		}
		sexButtons[sexIndex].toggle();

		// The add icon replaces the face only when no face is loaded or chosen, so a picked face
		// survives a change of sex.
		if (child.Face.equals("") && faceIndex == 0) {
			openFaceButton.setImageResource(addResIds[sexIndex]);
		}

		int nCount = children != null ? children.size() : 0;

		for (int i = 0; i < kidButtons.length; i++) {
			// Empty slots keep the form's dim tint and the empty drawable.
			kidButtons[i].setColorFilter(dimColors[sexIndex]);
			if (i >= nCount) {
				kidButtons[i].setImageResource(emptyKidRes);
				continue;
			}
			// Filled slots use drawables "n1" to "n4" and are tinted by that child's own sex, not
			// by the form's theme.
			int kidRes = getIdByName(getApplication(), "drawable",
					"n" + Integer.toString(i + 1));
			kidButtons[i].setImageResource(kidRes);
			int index = 0;
			SGChild item = children.get(i);
			if (item.Sex.equals("2")) {
				index = 1;
			}
			kidButtons[i].setColorFilter(dimColors[index]);
		}
		// The selected slot gets the form theme's highlight; with kidIndex -1 slot 0 is
		// highlighted.
		if (kidIndex >= 0 && kidIndex < kidButtons.length) {
			kidButtons[kidIndex].setColorFilter(selectedColors[sexIndex]);
		} else {
			kidButtons[0].setColorFilter(selectedColors[sexIndex]);
		}

	}

	private void showChildInfo() {
		// An empty Face shows the add icon. Otherwise it shows drawable "kid" + Face, and a name
		// that does not resolve (id 0) leaves the image unchanged.
		if (child.Face.equals("")) {
			openFaceButton.setImageResource(addResIds[sexIndex]);
		} else {
			int faceRes = getIdByName(getApplication(), "drawable", "kid"
					+ child.Face);
			if (faceRes > 0) {
				openFaceButton.setImageResource(faceRes);
			}
		}
		nameText.setText(child.Name);
		birthdayText.setText(child.Birthday);
		sexButtons[sexIndex].toggle();
	}

	private void updateBirthdayText() {
		// Two-digit month, day and year; this text is exactly what saveKid sends as the birthday.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy",
				Locale.getDefault());
		birthdayText.setText(dateFormat.format(calendar.getTime()));
	}

	private void showDatePicker() {
		// Opens at the calendar's value: today at first, then the last date picked. It does not
		// parse the loaded child's birthday.
		DatePickerDialog dp = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dp.show();
	}

	private void openFaceSelector() {
		openFacePanel.setVisibility(View.INVISIBLE);
		selectFacePanel.setVisibility(View.VISIBLE);
	}

	private void saveKid() {
		// Checks run in the order name, face, birthday; the first failure shows its hint and stops
		// the save.
		name = nameText.getText().toString();
		if (name.equals("")) {
			showHint(this, getResources().getString(R.string.String_083));
			return;
		}
		if (faceIndex <= 0) {
			showHint(this, getResources().getString(R.string.String_087));
			return;
		}
		birthday = birthdayText.getText().toString();
		if (birthday.equals("")) {
			showHint(this, getResources().getString(R.string.String_090));
			return;
		}
		// kidIndex points at an existing child only when it is below the list size. Otherwise the
		// save is a new child: with 2 children and kidIndex 2, editingIndex stays -1.
		editingIndex = -1;
		if (children != null && children.size() > kidIndex) {
			editingIndex = kidIndex;
		}
		// Uses the same "1"/"2" codes that loadSelectedChild reads from SGChild.Sex.
		sexCode = "1";
		if (sexIndex == 1) {
			sexCode = "2";
		}
		// Confirmation is asked only when the list is non-empty. The OK listener reads the name,
		// sexCode, birthday, faceIndex and editingIndex fields when tapped, and passes
		// ActivityMyKid instead of this.
		if (children != null && children.size() > 0) {
			int message = getIdByName(getApplication(), "string", "String_032");
			int ok = getIdByName(getApplication(), "string", "String_044");
			int no = getIdByName(getApplication(), "string", "String_045");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// A null negative listener just dismisses the dialog without sending.
			builder.setTitle("")
					.setMessage(message)
					.setNegativeButton(no, null)
					.setPositiveButton(ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							SGSDK.getInstance().sendMyKid(
									SGSDK.getInstance().ActivityMyKid, name,
									sexCode, birthday, Integer.toString(faceIndex),
									editingIndex);
						}
					});
			builder.show();
		} else {
			SGSDK.getInstance().sendMyKid(this, name, sexCode, birthday,
					Integer.toString(faceIndex), editingIndex);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_kid);

		// State is reset before initViews, and initViews must run before setChildren because
		// refreshView uses the view fields.
		kidIndex = -1;
		editingIndex = -1;
		sexIndex = 0;
		faceIndex = 0;
		sexCode = "";
		name = "";
		birthday = "";
		child = new SGChild();
		initResoulation();
		initViews();
		setChildren(SGSDK.getInstance().getChildren(), SGSDK.getInstance()
				.getKidIndex());
		showChildInfo();
		// Cleared again in onDestroy.
		SGSDK.getInstance().ActivityMyKid = this;
	}

	@Override
	protected void onDestroy() {
		SGSDK.getInstance().ActivityMyKid = null;
		super.onDestroy();
	}

	public void setChildren(List<SGChild> kids, int index) {
		// Reset here, then set again from the loaded child by loadSelectedChild.
		sexIndex = 0;
		children = kids;
		kidIndex = index;

		// With no children the account button is hidden; nothing here shows it again if a later
		// list is non-empty.
		if (kids == null || kids.size() == 0) {
			ImageButton accountBtn = (ImageButton) findViewById(getIdByName(
					getApplication(), "id", "btn_account"));
			if (accountBtn != null) {
				accountBtn.setVisibility(View.INVISIBLE);
			}
		}
		loadSelectedChild();
		refreshView();
	}

}
