/*
 * Shows a frameless yes/no dialog that cannot be cancelled, with a "do not show again" toggle, and
 * reports the answer through a Listner. newInstance is where the listener is attached, and
 * onCreate closes any instance that has none. onCreateView inflates the layout, and initComponents
 * sets the texts, the header gradient and font sizes that depend on screen size. A click on Yes or
 * No first records the opt-out when the static toggle is on, then calls onConfirmed or
 * onDismissed. The fragment's click code does not dismiss it, so that is left to the listener.
 */
package com.midarix.optimum2.utility;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.http.SaveNetWorkSettings;
import com.midarix.optimum2.settings.SettingsUtils;
import com.zentano.unity.mobile.R;

public class OptimumSupportDialogFragment extends DialogFragment implements View.OnClickListener {

	// Dialog Listner that Interact with Showing fragment
	Listner mListner;

	public interface Listner {
		public void onConfirmed();

		public void onDontShowAgain();

		public void onDismissed();
	}

	public static final String TAG = OptimumSupportDialogFragment.class.getSimpleName();

	// Views in Dialog
	private Button mBtnYes, mBtnNo;
	private TextView mTitle;
	private ImageView mImageCheck;
	/**
	 * Static, so all instances share the toggle state; it stays set across dialogs until the
	 * process ends or the check image is tapped again.
	 */
	public static boolean mImageChecked = false;

	// Empty constructor
	public OptimumSupportDialogFragment() {

	}

	// A copy the framework restores has no listener, so it is closed; the user can open it again.
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		if (mListner == null) {
			dismiss();
		}
	}

	// Inflate Dialog Layout
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle b) {

		View root = inflater.inflate(R.layout.support_app_integration_dialog,
				container);

		// interate views of dialog
		initComponents(root);

		// returns inflated view
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Raw sizes picked in initComponents by screen class, before they are scaled by display
	 * density.
	 */
	private float textFontSize, donotShowFont, headerFontSize, buttonFontSize;

	// Initailize Views
	private void initComponents(View root) {

		// Text Views for header,parsing text
		TextView title = (TextView) root.findViewById(R.id.title1);
		TextView dialogSubText = (TextView) root
				.findViewById(R.id.dialog_sub_text);

		TextView dialogText = (TextView) root.findViewById(R.id.dialog_text);
		TextView doNotShowText = (TextView) root.findViewById(R.id.donotshow_msg);
		LinearLayout layout = (LinearLayout) root.findViewById(R.id.support_dialog_layout);
		
		// Image View for Donot Show
		mImageCheck = (ImageView) root.findViewById(R.id.donotshow_chk);
		// Button Views 
		mBtnYes = (Button) root.findViewById(R.id.support_app_yes);
		mBtnNo = (Button) root.findViewById(R.id.support_app_no);
		mBtnYes.setText("YES");
		mBtnNo.setText("NO");
		// Set Click Listener
		mBtnNo.setOnClickListener(this);
		mBtnYes.setOnClickListener(this);
		mImageCheck.setOnClickListener(this);
		
		// Getting Static Text from Strings.xml
		dialogSubText.setText(getString(R.string.Support_app_dialog_text));
		dialogText.setText("Do you want to continue?");


		// Header Text Gradient Stuff
		Shader textShadertv1 = new LinearGradient(0, 30, 0, 70, new int[] {
				Color.parseColor("#4D4D4F"), Color.parseColor("#343437") },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP);

		// Setting Color
		title.getPaint().setShader(textShadertv1);

		// Large screens get bigger raw sizes before the density scaling below; for example,
		// buttons get 14.75 instead of 10.75.
		if (Utils.isLargeScreen) {

			textFontSize = 13.85f;
			donotShowFont = 10f;
			buttonFontSize = 14.75f;
			headerFontSize = 30.67f;
		} else {
			textFontSize = 8.85f;
			buttonFontSize = 10.75f;
			headerFontSize = 18.67f;
            donotShowFont = 9f;
		}

		// Density of the hosting activity's display; each raw size goes through
		// LoginConstants.calculateFontSize together with it.
		float scale = getActivity().getResources().getDisplayMetrics().density;

		float buttonText = LoginConstants.calculateFontSize(buttonFontSize,
				scale);
		float textViewText = LoginConstants.calculateFontSize(textFontSize,
				scale);
		float donotShowFontText = LoginConstants.calculateFontSize(donotShowFont,
				scale);
		float headerText = LoginConstants.calculateFontSize(headerFontSize,
				scale);
		
		// Both branches apply the same fonts and texts; only the sizes computed above differ by
		// screen class.
		if (Utils.isLargeScreen) {

			Utils.returnView(title, FontTypeEnum.HELVETICA_77_BOLD, "",
					TypedValue.COMPLEX_UNIT_SP, headerText, getActivity());
			Utils.returnView(dialogSubText, FontTypeEnum.HELVETICA_77_BOLD, "",
					TypedValue.COMPLEX_UNIT_SP, textViewText, getActivity());
			Utils.returnView(dialogText, FontTypeEnum.HELVETICA_77_BOLD, "",
					TypedValue.COMPLEX_UNIT_SP, textViewText, getActivity());
			Utils.returnView(doNotShowText, FontTypeEnum.HELVETICA_67_MEDIUM,
					"Do not show again", TypedValue.COMPLEX_UNIT_SP, donotShowFontText, getActivity());
			Utils.returnView(mBtnYes, FontTypeEnum.HELVETICA_67_MEDIUM, "Yes",
					TypedValue.COMPLEX_UNIT_SP, buttonText, getActivity());
			Utils.returnView(mBtnNo, FontTypeEnum.HELVETICA_67_MEDIUM, "No",
					TypedValue.COMPLEX_UNIT_SP, buttonText, getActivity());

		} else {


			Utils.returnView(title, FontTypeEnum.HELVETICA_77_BOLD, "",
					TypedValue.COMPLEX_UNIT_SP, headerText, getActivity());
		
			Utils.returnView(dialogSubText, FontTypeEnum.HELVETICA_77_BOLD, "",
					TypedValue.COMPLEX_UNIT_SP, textViewText, getActivity());
			Utils.returnView(dialogText, FontTypeEnum.HELVETICA_77_BOLD, "",
					TypedValue.COMPLEX_UNIT_SP, textViewText, getActivity());
			Utils.returnView(doNotShowText, FontTypeEnum.HELVETICA_67_MEDIUM,
					"Do not show again", TypedValue.COMPLEX_UNIT_SP, donotShowFontText, getActivity());
			Utils.returnView(mBtnYes, FontTypeEnum.HELVETICA_67_MEDIUM, "Yes",
					TypedValue.COMPLEX_UNIT_SP, buttonText, getActivity());
			Utils.returnView(mBtnNo, FontTypeEnum.HELVETICA_67_MEDIUM, "No",
					TypedValue.COMPLEX_UNIT_SP, buttonText, getActivity());

		}
		

	}

	// Presenting Dialog Instance
	public static OptimumSupportDialogFragment newInstance(Listner listner) {
		// Callers are expected to use this factory, so this is the only place mListner gets set.
		OptimumSupportDialogFragment optimumSupportDialog = new OptimumSupportDialogFragment();
		optimumSupportDialog.mListner = listner;
		// Frameless Dialog
		optimumSupportDialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		// The back key and touches outside do not close the dialog, so it ends only through the
		// listener callbacks or a direct dismiss.
		optimumSupportDialog.setCancelable(false);
		return optimumSupportDialog;
	}
 // Click Listener
	@Override
	public void onClick(View v) {
		// Both buttons run doNotShowAgain before the callback when the toggle is on, so the
		// opt-out is recorded whichever answer is chosen.
		if (v == mBtnNo) {
			if (mImageChecked) {
				doNotShowAgain();
			}
			mListner.onDismissed();
		} else if (v == mBtnYes) {
			if (mImageChecked) {
				doNotShowAgain();
			}
			mListner.onConfirmed();
		} else if (v == mImageCheck) {
			// Tapping the check image flips the static flag and swaps the image's background to
			// match; the listener is not notified.
			if (mImageChecked) {
				mImageChecked = false;
				mImageCheck.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.support_check_box_selector));
			} else {
				mImageChecked = true;
				mImageCheck.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.tvtogo_checkbox));
			}
		}
	}

	/**
	 * Runs on each Yes or No click while the toggle is on; it sets the SettingsUtils flag first,
	 * then sends the tracking link with the current navigation path, then makes the save call.
	 */
	private void doNotShowAgain() {
		SettingsUtils.tvtoGoConfOpt = true;
		OmnitureData.sendTrackLink(Utils.navigationPath + " | DontShowAgain",
				getActivity(), getActivity().getApplication());
		SaveNetWorkSettings save = new SaveNetWorkSettings();
		save.save("setNetworkSettingsOthers");
	}

}
