/*
 * Implements a parental gate: the user must tap three digits in the order spelled out as words.
 * shuffleDigits builds a random permutation of 0 to 9 and shows its first three entries. Each tap
 * disables and tints its button, then after 200 ms checkRunnable compares the tapped digit with
 * digitOrder[stage]. Three correct taps close the screen and either open the kid screen or report
 * success through SGSDK; a wrong tap reshuffles and starts over.
 */
package com.garrera.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

import java.util.Random;

public class ParentalLockActivity extends SGActivity {

	private ImageButton[] digitButtons;
	/**
	 * A permutation of 0 to 9; only the first three entries are the target sequence.
	 */
	private int[] digitOrder;
	/**
	 * Number of correct taps in the current round, from 0 to 3.
	 */
	private int stage;
	private int chosenIndex;
	private String[] numberWords;
	private int normalColor;
	private int pressedColor;
	private TextView promptText;
	private Handler handler = new Handler();

	private void initViews() {
		// Any setup failure is shown as a hint containing the exception text.
		try {

			promptText = (TextView) findViewById(getIdByName(getApplication(),
					"id", "text_lock"));
			ImageButton closeBtn = (ImageButton) findViewById(getIdByName(
					getApplication(), "id", "ButtonClose"));
			closeBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			digitOrder = new int[10];
			digitButtons = new ImageButton[10];
			for (int i = 0; i < digitButtons.length; i++) {
				int id = getIdByName(getApplication(), "id",
						"Btn" + Integer.toString(i));
				digitButtons[i] = (ImageButton) findViewById(id);
				// normalColor is set in onCreate before initViews, so the tint is already valid
				// here.
				digitButtons[i].setColorFilter(normalColor);

				digitButtons[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						onDigitPressed(view);
					}
				});
			}
			shuffleDigits();
		} catch (Exception e) {
			showHint(this, e.toString());
		}
	}

	private void onDigitPressed(View view) {
		ImageButton button = (ImageButton) view;
		// Disabled so a digit cannot be tapped twice in a round; shuffleDigits re-enables every
		// button.
		button.setEnabled(false);
		button.setColorFilter(pressedColor);
		for (int i = 0; i < digitButtons.length; i++) {
			if (digitButtons[i].getId() == view.getId()) {
				chosenIndex = i;
				break;
			}
		}
		// Captured so each delayed check uses its own tap, even if another tap overwrote
		// chosenIndex within the 200 ms.
		final int digit = chosenIndex;
		handler.postDelayed(new Runnable() {
			public void run() {
				chosenIndex = digit;
				checkRunnable.run();
			}
		}, 200);
	}

	// Three correct digits in a row unlock; a wrong one starts over.
	private final Runnable checkRunnable = new Runnable() {
		public void run() {
			if (digitOrder[stage] == chosenIndex) {
				stage++;
				if (stage >= 3) {
					finish();
					if (SGSDK.getInstance().isOpenMyKidAfterUnlock()) {
						SGSDK.getInstance().myKid();
					} else {
						SGSDK.getInstance().sendParentalLockOK();
					}
				}
			} else {
				shuffleDigits();
			}
		}
	};

	// Shuffles the digits, re-enables the buttons and shows the first three as the prompt.
	private void shuffleDigits() {
		stage = 0;
		for (int i = 0; i < digitOrder.length; i++) {
			digitOrder[i] = i;
		}
		Random rd = new Random();
		for (int i = 0; i < digitOrder.length; i++) {
			int tmp = digitOrder[i];
			// Swaps each position with a random one across the whole array. The same loop resets
			// the buttons, which relies on both arrays having length 10.
			int k = rd.nextInt(digitOrder.length);
			digitOrder[i] = digitOrder[k];
			digitOrder[k] = tmp;
			digitButtons[i].setEnabled(true);
			digitButtons[i].setColorFilter(normalColor);
		}
		// With an order starting 7, 2, 9, the prompt shows the words for 7 and 2, then String_080,
		// then the word for 9.
		String hint = numberWords[digitOrder[0]] + ", "
				+ numberWords[digitOrder[1]] + " "
				+ getResources().getString(R.string.String_080) + " "
				+ numberWords[digitOrder[2]];
		promptText.setText(hint);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parental_lock);
		// Loaded before initViews because shuffleDigits indexes it with digits up to 9, so the
		// array needs at least ten entries.
		numberWords = getResources().getStringArray(R.array.Numbers);
		normalColor = this.getColor(129, 179, 212);
		pressedColor = this.getColor(48, 63, 159);
		initResoulation();
		initViews();
		SGSDK.getInstance().ActivityParentalLock = this;
	}

	@Override
	protected void onDestroy() {
		SGSDK.getInstance().ActivityParentalLock = null;
		super.onDestroy();
	}
}
