/*
 * Shows closed-captioning and secondary-audio (SAP) controls for live TV playback as a dialog, and
 * forwards each user choice to a CCSAPDialogListener. When the view is built, getDefault reads the
 * stored "SAPOptions" preference into option names and language codes. onCreateView then shows
 * either an on/off SAP switch or a list of language options, depending on
 * SettingsUtils.sapOptionsDisplay. isSAPON is shared by the switch handlers, getDefault and
 * setSAPLanguage, so each listener call reports the latest SAP state. After dismissal, the
 * listener's media controller is shown again.
 */
package com.zentano.unity.mobile.livetv;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.custom.CustomSwitchButton;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCSAPDialog extends DialogFragment {

	private SharedPreferences settings;
	/**
	 * Maps each option's display name to its language code. getDefault fills it and setSAPLanguage
	 * reads it.
	 */
	private Map<String, String> sapOptionsMap = new HashMap<String, String>();
	/**
	 * Holds option display names in stored order. onCreateView falls back to the first one when
	 * nothing matched.
	 */
	private List<String> optionsList = new ArrayList<String>();
	public CustomSwitchButton ccswitch;
	public CustomSwitchButton sapswitch;
	public static final String TAG = CCSAPDialog.class.getSimpleName();
	public static boolean audioBuffering = false;
	/**
	 * Holds the display name whose code matched LivetvpocActivity.sap_lan_video_player during
	 * getDefault.
	 */
	private String currentSelectOpt;
	private boolean isSAPON = false;

	private VolleyRequestManager requestManager;

	public static interface CCSAPDialogListener {
		void setSecondaryAudio(boolean ccstate, boolean sapstate, String language);

		void closeCaptioningSwitch(boolean ccstate, boolean isSAPOn);

		void secondaryAudioSwitch(boolean ccstate, boolean isSAPChecked);

		Activity getActivity();

		void showMediaControllerImpl();
	}

	public CCSAPDialogListener mInstance;

	/** Used by the framework when it recreates the dialog; onCreate then takes the screen as the listener. */
	public CCSAPDialog() {
	}

	/**
	 * reference must already have an activity, because the preferences are opened from it here.
	 */
	public CCSAPDialog(CCSAPDialogListener reference, VolleyRequestManager reManager) {
		this.mInstance = reference;
		this.requestManager = reManager;
		// Preferences are opened once, through the listener's activity.
		settings = mInstance.getActivity().getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog the framework recreated has no listener yet; the screen showing it is the listener.
		if (mInstance == null) {
			mInstance = (CCSAPDialogListener) getActivity();
			settings = getActivity().getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The Handler is bound to the calling thread's looper, and it runs showMediaControllerImpl
		// 100 ms after the dismiss.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mInstance.showMediaControllerImpl();
			}
		}, 100);
		super.onDismiss(dialog);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ccsap_dialog, container);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(true);
		// This must run before the switches and list are built, because it fills optionsList and
		// may set isSAPON and currentSelectOpt.
		getDefault();

		float textViewText;

		// The base size, 13.5 for large screens or 10.3 otherwise, is scaled by screen density in
		// calculateFontSize.
		if (Utils.isLargeScreen) {
			textViewText = LoginConstants.calculateFontSize(13.5f, mInstance.getActivity().getResources().getDisplayMetrics().density);
		} else {
			textViewText = LoginConstants.calculateFontSize(10.3f, mInstance.getActivity().getResources().getDisplayMetrics().density);
		}

		TextView cctext = (TextView) view.findViewById(R.id.cctxt);
		TextView saptext = (TextView) view.findViewById(R.id.saptxt);
		Utils.returnView(cctext, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, textViewText, mInstance.getActivity());
		Utils.returnView(saptext, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, textViewText, mInstance.getActivity());

		ccswitch = (CustomSwitchButton) view.findViewById(R.id.ccswitch);
		Utils.returnView(ccswitch.offButton, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, textViewText, mInstance.getActivity());
		Utils.returnView(ccswitch.onButton, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, textViewText, mInstance.getActivity());

		ccswitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isSAPON reflects the switch state at build time, the last SAP switch click or the
				// last setSAPLanguage call.
				mInstance.closeCaptioningSwitch(ccswitch.isChecked, isSAPON);
			}
		});

		// Set the default state of the switch from the closed captioning setting.
		if (SettingsUtils.closedCaptioning != null) {
			if (SettingsUtils.closedCaptioning.equalsIgnoreCase("ON")) {
				ccswitch.setDefault(true);
			} else {
				ccswitch.setDefault(false);
			}
		}

		sapswitch = (CustomSwitchButton) view.findViewById(R.id.sapswitch);
		Utils.returnView(sapswitch.offButton, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, textViewText, mInstance.getActivity());
		Utils.returnView(sapswitch.onButton, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, textViewText, mInstance.getActivity());

		// In switch mode SAP is a plain on/off toggle. In list mode the switch is hidden and the
		// user picks a language from optionsList.
		if (!SettingsUtils.sapOptionsDisplay) {
			saptext.setText("SAP/VIDEO DESCRIPTION");

			// The initial switch state and isSAPON both mirror the player's sapswitch_video_player
			// flag.
			if (LivetvpocActivity.sapswitch_video_player)
				   {
						     sapswitch.setDefault(true);
						     isSAPON = true;
						    }
							   else
							   {
							    sapswitch.setDefault(false);
							    isSAPON = false;
					  		   }

			sapswitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isSAPON is updated before forwarding, so a later CC click reports the same
					// SAP state.
					isSAPON = sapswitch.isChecked;
					mInstance.secondaryAudioSwitch(ccswitch.isChecked, sapswitch.isChecked);
				}
			});

		} else {

			saptext.setText("SAP");

			sapswitch.setVisibility(View.GONE);

			ListView lv = (ListView) view.findViewById(R.id.sapoption_list);
			// optionsList needs at least one entry here; if getDefault parsed none, get(0) throws.
			if (currentSelectOpt == null) {
				currentSelectOpt = optionsList.get(0);
			}
			SAPOptionsListAdapter adapter = new SAPOptionsListAdapter(this, optionsList, currentSelectOpt);
			lv.setAdapter(adapter);
			lv.setVisibility(View.VISIBLE);
		}

		return view;

	}

	private void getDefault() {

		optionsList.clear();
		sapOptionsMap.clear();

		// The value is parsed only in list mode. For example, {"English":"en","Spanish":"es"}
		// loses its outer braces, splits on commas and drops its quotes. That gives English:en and
		// Spanish:es, so the list becomes English and Spanish, with English mapped to en.
		String sapOptions = settings.getString("SAPOptions", "");
		if (sapOptions != "") {
			if (SettingsUtils.sapOptionsDisplay) {

				try {
					String[] options = sapOptions.substring(1, sapOptions.length() - 1).split(",");

					for (int i = 0; i < options.length; i++) {

						String[] option = (options[i].replaceAll("\"", "")).split(":");

						// Entries without a colon are skipped. Only the first two colon-separated
						// parts are used.
						if (option.length > 1) {
							optionsList.add(option[0].trim());

							if (LivetvpocActivity.sap_lan_video_player.equalsIgnoreCase(
									option[1].trim())) {
								currentSelectOpt = option[0].trim();

								// A match on code en leaves isSAPON unchanged; any other matching
								// code sets it to true. It is never reset to false here.
								if (!LivetvpocActivity.sap_lan_video_player.equalsIgnoreCase("en"))
									isSAPON = true;
							}

							sapOptionsMap.put(option[0].trim(), option[1].trim());
						}

					}

				} catch (Exception e) {
					// On a parse error, the entries added before the error stay in optionsList and
					// sapOptionsMap.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * selectLan is a display name and must be a key of sapOptionsMap, otherwise get returns null
	 * and the call throws. Code en means SAP off and any other code means on. ccswitch must
	 * already exist, so onCreateView must have run.
	 */
	public void setSAPLanguage(String selectLan) {

		if (sapOptionsMap.get(selectLan).equalsIgnoreCase("en"))
			isSAPON = false;
		else
			isSAPON = true;
		mInstance.setSecondaryAudio(ccswitch.isChecked, isSAPON, sapOptionsMap.get(selectLan));

	}

}
