/*
 * Enables or disables the playback buttons of a more-info layout according to HDMI state: when
 * connected the buttons are disabled with greyed text, and when not connected they are re-enabled.
 * opProtectionMoreInfo stores the layout and context and applies the current HDMI state once. It
 * then registers an update listener that reapplies the state on each update event, plus an error
 * listener that only logs. Which buttons are touched depends on the static
 * EpisodeMoreInfo.moreInfoClassifier, read on every call, and the listeners stay registered until
 * unregisterOutputProtectionEvents runs.
 */
package com.midarix.optimum2.episode;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.outputprotection.VOCErrorEvent;
import com.midarix.optimum2.outputprotection.VOCErrorEventListener;
import com.midarix.optimum2.outputprotection.VOCEventActions;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.outputprotection.VOCUpdateEvent;
import com.midarix.optimum2.outputprotection.VOCUpdateEventListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

public class MoreInfoOutputProtection {
	private final String TAG_CLASS = MoreInfoDismissListener.class
			.getSimpleName();

	/**
	 * Kept for the listener callbacks, which receive no layout of their own; both stay null until
	 * opProtectionMoreInfo runs with alwaysDisableWatchButtons false.
	 */
	private Context moreInfoCtxt;
	private View moreInfoLayout;
	private VOCUpdateEventListener moreInfoUpdateEvent = new VOCUpdateEventListener() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.midarix.optimum2.outputprotection.VOCUpdateEventListener
		 * #onFire (com.midarix.optimum2.outputprotection.VOCUpdateEvent)
		 */
		@Override
		public void onFire(VOCUpdateEvent updateEvent) {
			// Each update re-reads the HDMI state instead of reading the event, so the buttons
			// follow the connection state at the moment of the event.
			if (Utils.isHDMIConnected()) {

				if (VOCNotifier.getDeviceMessage() == null) {
					@SuppressWarnings("unused")
					String resumeText = moreInfoCtxt.getResources().getString(
							R.string.hdmi_connected);

				}

				updateButtonProperties(moreInfoLayout, true);
			} else {

				updateButtonProperties(moreInfoLayout, false);

			}
		}

	};

	private VOCErrorEventListener moreInfoErrorEvent = new VOCErrorEventListener() {

		@Override
		public void onFire(VOCErrorEvent errorEvent) {
			// Errors are only logged, and the button state stays as it was.
			Logging.i(TAG_CLASS, "OP", errorEvent.toString());

		}

	};

	/*
	 * This method is used to disable certain actions when output protection is
	 * enabled.
	 */
	public void opProtectionMoreInfo(View layout, Context ctxt, int windowWidth,
			boolean alwaysDisableWatchButtons) {

		// Buttons are enabled/disabled based on protection only when they
		// are not always disabled.
		if (!alwaysDisableWatchButtons) {
			// When alwaysDisableWatchButtons is true, nothing is stored or registered and the
			// buttons keep their current state. The fields are set before registering so that a
			// callback firing at once finds the layout.
			moreInfoLayout = layout;
			moreInfoCtxt = ctxt;

			initialOutputProtectionCheck(layout, ctxt, windowWidth);
			// Each call registers the same two listener objects again, and only
			// unregisterOutputProtectionEvents removes them.
			VOCEventActions.registerVOCUpdate(moreInfoUpdateEvent);
			VOCEventActions.registerVOCError(moreInfoErrorEvent);

		}

	}

	/*
	 * initial check performed based on the HDMI connection state.
	 */
	private void initialOutputProtectionCheck(View layout, Context ctxt,
			int windowWidth) {

		boolean hdmiStatus;

		// True means HDMI is connected, which leads to the buttons being disabled.
		hdmiStatus = Utils.isHDMIConnected();

		if (hdmiStatus) {
			// It true its hdmi is connected if false not connected
			updateButtonProperties(layout, true);

		} else {
			// if not connected
			updateButtonProperties(layout, false);// enable all the buttons

		}

	}

	/*
	 * update the button properties based on the condition : OP enabled or
	 * disabled
	 */
	private void updateButtonProperties(View layout, Boolean disableButtons) {

		// initialise the buttons
		Button btnPreview = null;
		Button btnRestartDevice = null;
		Button btnResumeDevice = null;
		Button btnWatchDevice = null;

		// Classifier 2, 6 or 9 fetches up to four buttons by fixed numeric ids, 10 fetches only
		// the TunePhone button, and any other value fetches one watch button by id 7. findViewById
		// returns null when the layout lacks an id, which the null checks below allow for.
		if (EpisodeMoreInfo.moreInfoClassifier == 2
				|| EpisodeMoreInfo.moreInfoClassifier == 6
				|| EpisodeMoreInfo.moreInfoClassifier == 9) {

			btnPreview = (Button) layout.findViewById(102);
			btnWatchDevice = (Button) layout.findViewById(105);
			btnRestartDevice = (Button) layout.findViewById(103);
			btnResumeDevice = (Button) layout.findViewById(104);
		} else if (EpisodeMoreInfo.moreInfoClassifier == 10) {
			btnWatchDevice = (Button) layout.findViewById(R.id.TunePhone);
		} else {

			btnWatchDevice = (Button) layout.findViewById(7);
		}

		// Both branches run the same switch. They differ only in the enabled flag, the text color
		// and the flag passed to the helper.
		if (disableButtons == true) {

			int disabledBtnTextColor = Color.parseColor("#808080");

			switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 2:
			case 6:
			case 9:

				if (btnPreview != null) {
					btnPreview.setEnabled(false);
					btnPreview.setTextColor(disabledBtnTextColor);
				}
				if (btnRestartDevice != null) {

					btnRestartDevice.setEnabled(false);
					btnRestartDevice.setTextColor(disabledBtnTextColor);
				}
				if (btnResumeDevice != null) {
					btnResumeDevice.setEnabled(false);
					btnResumeDevice.setTextColor(disabledBtnTextColor);
				}
				if (btnWatchDevice != null) {
					btnWatchDevice.setEnabled(false);
					btnWatchDevice.setTextColor(disabledBtnTextColor);
				}
				break;
			case 10:
				if (btnWatchDevice != null) {
					btnWatchDevice.setEnabled(false);
					btnWatchDevice.setTextColor(disabledBtnTextColor);
				}
				break;
			default:
				if (btnWatchDevice != null) {
					String watchText = btnWatchDevice.getText().toString();
					if (watchText.contains("\n")) {
						// A watch label that contains a line break is restyled by the helper
						// first, so the text color set just after is the last one applied.
						EpisodeMoreInfoHelper.updateWatchPhoneButtonStyles(
								watchText, btnWatchDevice, true);

					}

					btnWatchDevice.setEnabled(false);
					btnWatchDevice.setTextColor(disabledBtnTextColor);

				}
				break;

			}
		} else {
			// originalColor
			int enabledBtnTextColor = Color.parseColor("#DADADA");
			switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 2:
			case 6:
			case 9:
				if (btnPreview != null) {
					btnPreview.setEnabled(true);
					btnPreview.setTextColor(enabledBtnTextColor);
				}
				if (btnRestartDevice != null) {

					btnRestartDevice.setEnabled(true);
					btnRestartDevice.setTextColor(enabledBtnTextColor);
				}
				if (btnResumeDevice != null) {
					btnResumeDevice.setEnabled(true);
					btnResumeDevice.setTextColor(enabledBtnTextColor);
				}
				if (btnWatchDevice != null) {
					btnWatchDevice.setEnabled(true);
					btnWatchDevice.setTextColor(enabledBtnTextColor);
				}
				break;
			case 10:
				if (btnWatchDevice != null) {
					btnWatchDevice.setEnabled(true);
					btnWatchDevice.setTextColor(enabledBtnTextColor);
				}
				break;
			default:
				if (btnWatchDevice != null) {

					String watchText = btnWatchDevice.getText().toString();
					if (watchText.contains("\n")) {
						EpisodeMoreInfoHelper.updateWatchPhoneButtonStyles(
								watchText, btnWatchDevice, false);

					}

					btnWatchDevice.setEnabled(true);
					btnWatchDevice.setTextColor(enabledBtnTextColor);

				}
				break;

			}
		}
	}

	/**
	 * Maps the classifier pairs 1/5, 2/6, 3/4 and 7/8 to a popup type, and any other value,
	 * including 9 and 10, falls back to EPG.
	 */
	private PopupType getPopupType() {
		PopupType popupVal = null;

		switch (EpisodeMoreInfo.moreInfoClassifier) {
		case 1:
		case 5:
			popupVal = PopupType.EPG;
			break;
		case 2:
		case 6:
			popupVal = PopupType.VOD;
			break;
		case 3:
		case 4:
			popupVal = PopupType.SEARCH;
			break;
		case 7:
		case 8:
			popupVal = PopupType.BLUE;
			break;
		default:
			popupVal = PopupType.EPG;
			break;

		}
		return popupVal;
	}

	/**
	 * Unregister the output protection events for the moreInfo dialog.
	 */
	public void unregisterOutputProtectionEvents() {
		Logging.d(TAG_CLASS, "unregisterOutputProtectionEvents",
				"GC - test : Clearing output protection Events");
		// Both listener fields are assigned at construction and never reassigned, so these checks
		// always pass and both unregister calls run even if nothing was registered.
		if (moreInfoUpdateEvent != null) {
			VOCEventActions.unregisterVOCUpdate(moreInfoUpdateEvent);
			Logging.d(TAG_CLASS, "unregisterOutputProtectionEvents",
					"GC - test : Clearing output protection update Event");
		}
		if (moreInfoErrorEvent != null) {

			VOCEventActions.unregisterVOCError(moreInfoErrorEvent);
			Logging.d(TAG_CLASS, "unregisterOutputProtectionEvents",
					"GC - test : Clearing output protection error Event");
		}
	}

}
