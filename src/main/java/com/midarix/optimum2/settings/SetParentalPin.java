/*
 * Shows a full-screen popup keypad where the user types a four-digit parental PIN twice, first to
 * choose it and then to confirm it. inflatePinPopup builds the popup and wires every digit button
 * to one shared listener, which counts digits in counter and buffers them in pin. After the first
 * round's fourth digit the PIN is stored, and a second later confirmPin clears the display for the
 * second round; after that round's fourth digit, checkPin runs a second later. A match sets
 * checkFlag and dismisses the popup, and the dismiss listener then hands the confirmed PIN to
 * ParentalSettingsHome and calls its setValue.
 */
package com.midarix.optimum2.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

public class SetParentalPin {
	Button pin0, pin1, pin2, pin3, pin4, pin5, pin6, pin7, pin8, pin9,
			btnCancel;
	TextView subText, instr, input1, input2, input3, input4;
	String confirmPin, parentalPin, parentalValue;

	/**
	 * flag is 0 while the first PIN is typed and 1 once it is stored; counter counts digits in the
	 * current round; reEnterFlag becomes 1 after a mismatch; checkFlag is 1 only after a
	 * successful confirmation, and the dismiss listener reads it.
	 */
	int flag = 0, counter = 0, reEnterFlag = 0, height, checkFlag, width;
	PopupWindow setPinPW;
	View layout;
	/**
	 * Buffers the digits of the current round; it is emptied before the confirmation round and
	 * after a mismatch.
	 */
	StringBuilder pin = new StringBuilder();
	private float pinFontSize, subTextFont, cancelFont, inputFont,
			invalidFont;

	int pop = 0;

	private ParentalSettingsHome parentalCtx;

	/**
	 * Construtor to pass the activity context
	 * 
	 * @param _PCtx
	 *            parental settings activity
	 */
	public SetParentalPin(ParentalSettingsHome _PCtx) {
		parentalCtx = _PCtx;
		// Captured once and used as the popup size, so the popup covers the whole display as
		// measured at construction.
		width = parentalCtx.getWindowManager().getDefaultDisplay()
				.getWidth();
		height = parentalCtx.getWindowManager().getDefaultDisplay()
				.getHeight();
	}

	/**
	 * Method to displays popup options for entering the pin
	 */
	public void inflatePinPopup() {
		// display popup window

		LayoutInflater inflater = (LayoutInflater) parentalCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layout = inflater.inflate(R.layout.setpin, null);
		Logging.i("SetPin", "inflatepopup", "inside inflatepopup");

		// Must run before the lines below, because it assigns the button and text fields from the
		// inflated layout.
		setFont(layout);

		// SettingsScreen.flag becomes 1 after a PIN is confirmed, so later openings show this
		// prompt instead of the layout's own heading.
		if (SettingsScreen.flag != 0) {
			subText.setText("Enter Parental PIN");

		}
		setPinPW = new PopupWindow(layout, width, height, true);
		setPinPW.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);

		// Each digit button's id becomes its digit, which the listener appends to the PIN; for
		// example, tapping pin7 appends 7. After this the buttons can no longer be found by their
		// R.id values, so the lookups in setFont must already be done.
		pin1.setId(1);
		pin2.setId(2);
		pin3.setId(3);
		pin4.setId(4);
		pin5.setId(5);
		pin6.setId(6);
		pin7.setId(7);
		pin8.setId(8);
		pin9.setId(9);
		pin0.setId(0);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing checkFlag makes the dismiss listener skip saving the PIN.
				checkFlag = 0;
				setPinPW.dismiss();
				OmnitureData.sendTrackLink(
						Utils.navigationPath
								+ " | Cancel", parentalCtx, parentalCtx
								.getApplication());

			}
		});

		pin0.setOnClickListener(pinClickListener);
		pin1.setOnClickListener(pinClickListener);
		pin2.setOnClickListener(pinClickListener);
		pin3.setOnClickListener(pinClickListener);
		pin4.setOnClickListener(pinClickListener);
		pin5.setOnClickListener(pinClickListener);
		pin6.setOnClickListener(pinClickListener);
		pin7.setOnClickListener(pinClickListener);
		pin8.setOnClickListener(pinClickListener);
		pin9.setOnClickListener(pinClickListener);

		

		// Runs on every dismissal, whether from Cancel, from checkPin or otherwise, and saves the
		// PIN only when checkFlag is 1.
		setPinPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (checkFlag == 1) {
					ParentalSettingsHome.confirmedPin = confirmPin;
					ParentalSettingsHome.parentalValue = 1;
					parentalCtx.setValue();
				} else {
					Logging.i("SetParentalPin", "on dismiss", "Cancel clicked");
				}
			}
		});
	}

	/**
	 * Method for custom font typesetting
	 * 
	 * @param layout
	 *            inflated view
	 */

	public void setFont(View layout) {
		
		
		// Sizes are in sp; large screens get each text four points larger, for example digits at
		// 27 instead of 23.
		if (Utils.isLargeScreen) {
			pinFontSize = 27f;
			subTextFont = 19f;
			cancelFont = 17f;
			inputFont = 34f;
			invalidFont = 20f;
		} else {
			pinFontSize = 23f;
			subTextFont = 15f;
			cancelFont = 13f;
			inputFont = 30f;
			invalidFont = 16f;
		}

		pin0 = (Button) layout.findViewById(R.id.pin0);
		pin1 = (Button) layout.findViewById(R.id.pin1);
		pin2 = (Button) layout.findViewById(R.id.pin2);
		pin3 = (Button) layout.findViewById(R.id.pin3);
		pin4 = (Button) layout.findViewById(R.id.pin4);
		pin5 = (Button) layout.findViewById(R.id.pin5);
		pin6 = (Button) layout.findViewById(R.id.pin6);
		pin7 = (Button) layout.findViewById(R.id.pin7);
		pin8 = (Button) layout.findViewById(R.id.pin8);
		pin9 = (Button) layout.findViewById(R.id.pin9);

		subText = (TextView) layout.findViewById(R.id.pinSubText);
		instr = (TextView) layout.findViewById(R.id.pinInstr);
		input1 = (TextView) layout.findViewById(R.id.input1);
		input2 = (TextView) layout.findViewById(R.id.input2);
		input3 = (TextView) layout.findViewById(R.id.input3);
		input4 = (TextView) layout.findViewById(R.id.input4);

		btnCancel = (Button) layout.findViewById(R.id.cancel);

		Utils.returnView(pin0, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(pin1, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(pin2, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(pin3, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(pin4, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(pin5, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(pin6, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(pin7, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize,parentalCtx);
		Utils.returnView(pin8, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(pin9, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(subText, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				subTextFont, parentalCtx);
		Utils.returnView(instr, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				subTextFont, parentalCtx);
		Utils.returnView(btnCancel, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP,
				cancelFont, parentalCtx);

		Utils.returnView(input1, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				inputFont, parentalCtx);
		Utils.returnView(input2, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				inputFont, parentalCtx);
		Utils.returnView(input3, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				inputFont, parentalCtx);
		Utils.returnView(input4, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				inputFont, parentalCtx);

	}

	/**
	 * method to check if the pin entered is valid
	 */
	public void checkPin() {
		Logging.i("SetParentalPin", "checkpin", "inside check pin");
		if (parentalPin.equals(confirmPin)) {
			Logging.i("SetParentalPin", "confirmed", "Success - restarted");
			checkFlag = 1;

			// Marks a PIN as set, which changes the heading on the next opening and makes the
			// tracking path say Modify PIN rather than Set PIN.
			SettingsScreen.flag = 1;
			

			OmnitureData
					.sendTrackLink(
							Utils.navigationPath
									+ " | Confirmed", parentalCtx,
							parentalCtx.getApplication());

			setPinPW.dismiss();
		} else {
			instr.setText(parentalCtx.getResources()
						.getString(R.string.pin_mismatch));
			Utils.returnView(instr, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP,
					invalidFont, parentalCtx);
			instr.setTextColor(Color.RED);
			// flag stays 1, so the next four digits are treated as another confirmation and
			// compared with the same first PIN; only counter and the buffer start over.
			counter = 0;
			input1.setText(null);
			input2.setText(null);
			input3.setText(null);
			input4.setText(null);
			reEnterFlag = 1;
			pin.setLength(0);
			// Resets the tracking path so the next attempt appends its label to the base page name
			// rather than to the previous attempt's path.
			Utils.navigationPath = OmnitureData.PageNameEnum.SettingsPCtrl
					.toString();
		}

	}

	/**
	 * method to raise confirmation popup
	 */
	public void confirmPin() {
		// Called from the delayed runnable after the first round; resetting counter lets the
		// listener's switch accept digits again.
		counter = 0;
		pop = 1;
		Logging.i("SetParentalPin", "confirm-inflatepopup",
				"inside confirm-inflatepopup");

		subText.setText(null);
		subText.setText("CONFIRM YOUR PARENTAL CONTROLS PIN");
		instr.setText(null);
		input1.setText(null);
		input2.setText(null);
		input3.setText(null);
		input4.setText(null);
	}

	/**
	 * Click listener for pin buttons
	 */
	private View.OnClickListener pinClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logging.i("Set parental", "on click", "digit entered");
			// counter rises before the switch, so taps after the fourth digit, during the
			// one-second delay, match no case and add nothing; confirmPin or a mismatch resets it.
			counter++;
			switch (counter) {
			case 1:
				// After a mismatch, or in the confirmation round, the first digit clears the
				// message and the previous round's asterisks.
				if ((reEnterFlag != 0) || (pop == 1)) {
					instr.setText(null);
					input1.setText(null);
					input2.setText(null);
					input3.setText(null);
					input4.setText(null);
				}

				Utils.navigationPath = OmnitureData.PageNameEnum.SettingsPCtrl
						.toString();
				input1.setText("*");
				pin.append(v.getId());
				break;
			case 2:
				input2.setText("*");
				pin.append(v.getId());
				break;
			case 3:
				input3.setText("*");
				pin.append(v.getId());
				break;
			case 4:
				input4.setText("*");
				pin.append(v.getId());

				Logging.i("Set parental", "Parental Pin", "PIN entered");

				// First round: store the PIN, then wait one second with the fourth asterisk
				// visible before clearing the buffer and starting confirmation.
				if (flag == 0) {
					parentalPin = pin.toString();
					flag = 1;
					Logging.i("Set parental", "flag", Integer.toString(flag));
					Handler handler = new Handler();

					handler.postDelayed(new Runnable() {
						public void run() {
							pin.setLength(0);
							confirmPin();
						}
					}, 1000);
				} else {

					Logging.i("Set parental", "Confirm Pin", "PIN re-entered");

					if (SettingsScreen.flag == 0) {
						Utils.navigationPath = Utils.navigationPath + " | Set PIN";
					} else {
						Utils.navigationPath = Utils.navigationPath + " | Modify PIN";
					}

					OmnitureData.sendTrackLink(
							Utils.navigationPath, parentalCtx,
							parentalCtx.getApplication());
					confirmPin = pin.toString();

					Handler handler = new Handler();

					// The isShowing check skips the comparison if the popup was closed during the
					// one-second delay, for example by Cancel.
					handler.postDelayed(new Runnable() {
						public void run() {
							if (setPinPW.isShowing()) {
								checkPin();
							}
						}
					}, 1000);

				}
			}

		}
	};
}
