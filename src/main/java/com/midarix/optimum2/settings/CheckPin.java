/*
 * Shows a full-screen four-digit keypad popup and checks the typed PIN against
 * ParentalSettingsHome.confirmedPin or SettingsUtils.parentalPin. inflatePinPopup builds the views
 * through setFont, then wires the keys and a dismiss listener. Each key tap goes through
 * pinClickListener, which after the fourth digit schedules checkPin one second later. A match sets
 * flag and dismisses the popup, and the dismiss listener then reports success to the
 * ParentalControlsListener or, without one, to currentItem according to its exact class. Failures
 * are counted in the static failCount, and the fifth disables the keypad and stores a blocked flag
 * in the "optimum" preferences, which later popups honour.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.epg.ChannelBar;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

/**
 * @see This Class acts as a popup that asks for the parental PIN
 */
public class CheckPin {
	/**
	 * Set only by the first constructor; when present it takes priority over currentItem on
	 * success.
	 */
	private ParentalControlsListener pcListener;

	Button pin0, pin1, pin2, pin3, pin4, pin5, pin6, pin7, pin8, pin9, btnCancel;
	TextView input1, input2, instr, subText, input3, input4;
	private Context parentalCtx;
	int width, height;
	PopupWindow setPinPW;
	/**
	 * Digits typed in the current attempt, built from the keys' view ids; cleared only after a
	 * failed check.
	 */
	StringBuilder pin = new StringBuilder();
	private SharedPreferences settings;
	/**
	 * Set to 0 by Cancel and to 1 when an accepted PIN dismisses the popup; static, so every
	 * instance shares it.
	 */
	public static int status = 0;
	private float pinFontSize;
	private float subTextFont;
	private float cancelFont;
	private float inputFont;

	private boolean isTitleBlockedProg = false;

	private float invalidFont;
	/**
	 * flag becomes 1 once the PIN matches, counter counts taps in the current attempt, and
	 * reEnterFlag and pop are set after a failed attempt so that the next first digit clears the
	 * old error and stars.
	 */
	int flag = 0, counter = 0, reEnterFlag = 0, pop = 0;
	String parentalPin;
	View layout;
	public static int finalPurPin = 0;

	private Object currentItem;
	public int changeValue;
	private String vodAssetId;
	/**
	 * Static, so wrong attempts accumulate across popups; only a correct PIN resets it.
	 */
	public static int failCount=0;

	/**
	 * tribuneID and callSign are passed to ChannelBar.displayChannelInformation on success, so
	 * callers must set both before a ChannelBar PIN is accepted.
	 */
	public static int tribuneID;
	public static String callSign;

	/**
	 * Listener form; currentItem stays null, so success is only reported through pcListener. The
	 * context must be an Activity because of the casts used to read the window size.
	 */
	public CheckPin(final Context parentalCtx,
			final ParentalControlsListener pcListener, boolean isBlocked) {
		this.pcListener = pcListener;
		this.parentalCtx = parentalCtx;
		isTitleBlockedProg = isBlocked;
		settings = parentalCtx.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		width = ((Activity) this.parentalCtx).getWindowManager()
				.getDefaultDisplay().getWidth();
		height = ((Activity) this.parentalCtx).getWindowManager()
				.getDefaultDisplay().getHeight();

	}

	/**
	 * Target-object form; success is routed by currentItem's class in the dismiss listener.
	 */
	public CheckPin(Context parentalCtx, Object currentItem) {

		this.parentalCtx = parentalCtx;
		this.currentItem = currentItem;
		settings = parentalCtx.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		width = ((Activity) this.parentalCtx).getWindowManager()
				.getDefaultDisplay().getWidth();
		height = ((Activity) this.parentalCtx).getWindowManager()
				.getDefaultDisplay().getHeight();

	}

	public CheckPin(Context parentalCtx, Object currentItem, String assetId) {
		this(parentalCtx, currentItem);
		this.vodAssetId = assetId;
	}


	public CheckPin(Context parentalCtx, Object currentItem,int changeValue) {
		this(parentalCtx,currentItem);
		this.changeValue = changeValue;
	}

	public int inflatePinPopup() {
		LayoutInflater inflater = (LayoutInflater) parentalCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 layout = inflater.inflate(R.layout.setpin, null);
		Logging.i("SetPin", "inflatepopup", "inside inflatepopup");

		// Must run before the setId calls below, because it finds the keys by their layout ids,
		// which those calls replace.
		setFont(layout);

		if (ParentalSettingsHome.checkPin == 0) {
			subText.setText("Enter Your PIN");

		}

		 // Focusable popup sized to the display size read in the constructor and placed at the
		 // top-left corner.
		 setPinPW = new PopupWindow(layout, width, height, true); // Creation
																	// of
																	// popup

		setPinPW.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0); // Displaying
																	// popup

		if (settings.getBoolean("parental_Pin_Blocked", false)) { // if Pin is
																	// blocked
			instr.setText(parentalCtx.getResources().getString(
					R.string.pin_blocked));
			instr.setTextColor(Color.RED);

			// A stored block disables all ten digit keys while Cancel stays usable, so no PIN can
			// be entered while that preference is true.
			pin0.setEnabled(false);
			pin1.setEnabled(false);
			pin2.setEnabled(false);
			pin3.setEnabled(false);
			pin4.setEnabled(false);
			pin5.setEnabled(false);
			pin6.setEnabled(false);
			pin7.setEnabled(false);
			pin8.setEnabled(false);
			pin9.setEnabled(false);

		}

		// Each key's view id becomes its digit, so the shared click listener appends v.getId();
		// tapping 7 appends "7".
		pin1.setId(1);
		pin2.setId(2);
		pin3.setId(3);
		pin4.setId(4);
		pin5.setId(5);
		pin6.setId(6);
		pin7.setId(7);
		pin8.setId(8);
		pin9.setId(9);
		pin0.setId(0); // Set the pin values using their Id for getting the pin
						// value

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel leaves flag at 0, so the dismiss listener reports nothing.
				CheckPin.status = 0;
				setPinPW.dismiss();
				OmnitureData.sendTrackLink(Utils.navigationPath + " | Cancel",
						parentalCtx,((Activity)parentalCtx).getApplication());
			}
		});
		// Button Click Listeners for each pin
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

		setPinPW.setOnDismissListener(new PopupWindow.OnDismissListener() { // on Dismiss of
																// the Pop up

			public void onDismiss() {
				// PIN was accepted
				if (flag != 0) {
					// Reached only through checkPin's success path; status then reads 1 for later
					// callers.
					status = 1;

					// The checks run in this order, and the class tests use getClass() equality,
					// so a subclass of these screens matches none of them and falls to the
					// log-only branch.
					if (pcListener != null) {
						SettingsUtils.reset_handler(true);
						SettingsUtils.pinONOff = "OFF";
						SettingsUtils.isPinOnOff = false;
						pcListener.onPCPinUnblock(isTitleBlockedProg);
					} else if (currentItem.getClass() == ParentalSettingsHome.class) {
						((ParentalSettingsHome) currentItem)
								.changeState(changeValue);
					} else if (currentItem.getClass() == SettingsScreen.class) {
						Logging.i("CheckPin", "onDismiss", "SettingsScreen called");
						((SettingsScreen) currentItem).SuccessUser();
					} else if (currentItem.getClass() == ChannelBar.class) {
						SettingsUtils.pinONOff = "OFF";
						SettingsUtils.isPinOnOff = false;
						SettingsUtils.reset_handler(true);
						((ChannelBar) currentItem)
								.displayChannelInformation(tribuneID, true,
										callSign);
					} else if (currentItem.getClass() == RemoteLandingScreen.class) {
						SettingsUtils.pinONOff = "OFF";
						SettingsUtils.isPinOnOff = false;
						SettingsUtils.reset_handler(true);
						((RemoteLandingScreen) currentItem)
								.refreshAdapterData(vodAssetId);
						SettingsUtils.reset_handler(true);
					}

					else {
						Logging.i("SetParentalPin", "on dismiss", "cancel called");

					}

				}

			}

		});

		// Returned right after the popup is shown, before any key is pressed, so the value is
		// whatever status held from earlier popups or Cancel.
		return status;

	}

	public void setFont(View layout) {

		// Large screens get bigger sizes in sp, e.g. 27 against 23 for the digit keys and 34
		// against 30 for the PIN stars.
		if (Utils.isLargeScreen) {
			pinFontSize = (27f);
			subTextFont = (19f);
			cancelFont = (17f);
			inputFont = (34f);
			invalidFont = (20f);

		} else {
			pinFontSize = (23f);
			subTextFont = (15f);
			cancelFont = (13f);
			inputFont = (30f);
			invalidFont = (16f);
		}

		pin0 = (Button) layout.findViewById(R.id.pin0); // 0
		pin1 = (Button) layout.findViewById(R.id.pin1); // 1
		pin2 = (Button) layout.findViewById(R.id.pin2); // 2
		pin3 = (Button) layout.findViewById(R.id.pin3); // 3
		pin4 = (Button) layout.findViewById(R.id.pin4); // 4
		pin5 = (Button) layout.findViewById(R.id.pin5); // 5
		pin6 = (Button) layout.findViewById(R.id.pin6); // 6
		pin7 = (Button) layout.findViewById(R.id.pin7); // 7
		pin8 = (Button) layout.findViewById(R.id.pin8); // 8
		pin9 = (Button) layout.findViewById(R.id.pin9); // 9

		subText = (TextView) layout.findViewById(R.id.pinSubText);
		instr = (TextView) layout.findViewById(R.id.pinInstr);

		input1 = (TextView) layout.findViewById(R.id.input1); // input1
		input2 = (TextView) layout.findViewById(R.id.input2); // input2
		input3 = (TextView) layout.findViewById(R.id.input3); // input3
		input4 = (TextView) layout.findViewById(R.id.input4); // input4
		btnCancel = (Button) layout.findViewById(R.id.cancel);

		Utils.returnView(pin0, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				pinFontSize, parentalCtx);
		Utils.returnView(pin1, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                pinFontSize, parentalCtx);
        Utils.returnView(pin2,FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                pinFontSize, parentalCtx);
        Utils.returnView(pin3,FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                pinFontSize, parentalCtx);
        Utils.returnView(pin4,FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                pinFontSize, parentalCtx);
        Utils.returnView(pin5,FontTypeEnum.HELVETICA_77_BOLD, "",TypedValue.COMPLEX_UNIT_SP,
                pinFontSize, parentalCtx);
        Utils.returnView(pin6,FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                pinFontSize, parentalCtx);
        Utils.returnView(pin7,FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                pinFontSize, parentalCtx);
        Utils.returnView(pin8,FontTypeEnum.HELVETICA_77_BOLD, "",TypedValue.COMPLEX_UNIT_SP,
                pinFontSize, parentalCtx);
        Utils.returnView(pin9,FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
                pinFontSize, parentalCtx);

		Utils.returnView(subText,FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP,
				subTextFont, parentalCtx);
		Utils.returnView(instr, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP,
				subTextFont, parentalCtx);
		Utils.returnView(btnCancel,FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP,
				cancelFont, parentalCtx);
		Utils.returnView(input1,FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				inputFont, parentalCtx);
		Utils.returnView(input2,FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				inputFont, parentalCtx);
		Utils.returnView(input3, FontTypeEnum.HELVETICA_77_BOLD,"", TypedValue.COMPLEX_UNIT_SP,
				inputFont, parentalCtx);
		Utils.returnView(input4,FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				inputFont, parentalCtx);

	}

	private View.OnClickListener pinClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logging.i("Set parental", "on click", "pin button");
			// counter rises on every tap, so taps five and on fall to default and are ignored
			// until checkPin resets it after a failure, including taps made during the one-second
			// wait.
			counter++;
			switch (counter) {

			case 1:
				if (reEnterFlag != 0 || pop == 1) {
					instr.setText(null);
					input1.setText(null);
					input2.setText(null);
					input3.setText(null);
					input4.setText(null);
				}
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
				Logging.i("Set parental", "Parental Pin", "entered");

				if (flag == 0) {
					parentalPin = pin.toString();
					// The check runs 1000 ms later on a Handler bound to the calling thread,
					// leaving the fourth star on screen for a second before the result appears.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							checkPin();
						}
					}, 1000);
				}

				break;

			default:
				break;
			}

		}

	};

	public void checkPin() {
		Logging.i("SetParentalPin", "checkpin", "inside check pin");

		// Either stored PIN is accepted; parentalPin is never null here because it is set on the
		// fourth tap, and equals returns false for a null stored value.
		if (parentalPin.equals(ParentalSettingsHome.confirmedPin) || parentalPin.equals(SettingsUtils.parentalPin)) {
			Logging.i("CheckPin", "confirmed", "Success - Off changed ");
			failCount = 0;
			// flag must be set before dismiss, because dismiss runs the listener that checks it.
			flag = 1;
			setPinPW.dismiss();

			OmnitureData.sendTrackLink(Utils.navigationPath, parentalCtx,((Activity)parentalCtx).getApplication());
		} else {
			failCount++;
			// Blocking happens exactly when failCount reaches 5 without a success in between; four
			// wrong tries in one popup and one in the next also reach 5.
			if(failCount == 5)
			{
				instr.setText(parentalCtx.getResources().getString(R.string.pin_blocked));
				instr.setTextColor(Color.RED);

				pin0.setEnabled(false);
				pin1.setEnabled(false);
				pin2.setEnabled(false);
				pin3.setEnabled(false);
				pin4.setEnabled(false);
				pin5.setEnabled(false);
				pin6.setEnabled(false);
				pin7.setEnabled(false);
				pin8.setEnabled(false);
				pin9.setEnabled(false);

				// commit writes synchronously, so the blocked flag is stored before
				// reset_handler_ParentalPin runs, and the next inflatePinPopup disables the keys.
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("parental_Pin_Blocked", true);
				editor.commit();
				SettingsUtils.reset_handler_ParentalPin(true, parentalCtx);
			}
			else
			{
				// Resetting counter and pin lets the next four taps form a fresh attempt;
				// reEnterFlag and pop make its first tap clear this error.
				pop = 1;
				counter = 0;
				instr.setText(parentalCtx.getResources().getString(R.string.invalid_pin));
				Utils.returnView(instr, FontTypeEnum.HELVETICA_67_MEDIUM, "",TypedValue.COMPLEX_UNIT_SP,
						invalidFont, parentalCtx);
				instr.setTextColor(Color.RED);
				counter = 0;
				input1.setText(null);
				input2.setText(null);
				input3.setText(null);
				input4.setText(null);
				reEnterFlag = 1;
				pin.setLength(0);
			}
		}
	}

}
