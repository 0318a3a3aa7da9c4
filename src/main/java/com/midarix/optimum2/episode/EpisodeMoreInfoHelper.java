/*
 * Styles and fills the episode detail screens according to the flow classifier in
 * EpisodeMoreInfo.moreInfoClassifier, which most methods read. setBackground must run first for a
 * screen: it stores the popup background, header gradient, button background and text colors in
 * static fields that displayRateItPopup and displayLinearProgramInfo read later.
 * displayLinearProgramInfo takes an EventDetailsVO and fills the title, episode title, a second
 * info line from getLine2Info, qualifier icons from setIndicatorIcons, channel number, call sign
 * and logo, a TV to GO link, cast, director and description. The watch button helpers build labels
 * from the channel number or call sign. The rating popup reports the chosen star count back
 * through a UserRatingsListener. All state lives in static fields shared across calls, so each
 * screen's values overwrite those of the screen before it.
 */
package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.asynctasks.SmallChannelLogoTask;
import com.midarix.optimum2.common.AppendImages;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.EpisodeInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * This is a helper adapter class for Episode More Info screens
 * 
 *
 */
public class EpisodeMoreInfoHelper extends Intent {

	/**
	 * Initializing logging TAG
	 */
	private static String TAG_CLASS = EpisodeMoreInfoHelper.class
			.getSimpleName();
	/**
	 * global variable defined to notify the user rating status
	 */
	
	private static boolean status = false;
	/**
	 * global variable defined for TV LEFT Gradient
	 */
	private static Shader textShadertv1;
	/**
	 * global variable declared to store the program name color
	 */
	private static String prgNameColor;
	/**
	 * global variable declared to store the program title color
	 */
	private static String pgmTitlecolor;
	/**
	 * global variable declared to store the info text color
	 */
	private static String infoColor;
	/**
	 * global variable declared to store the rating dialog button color
	 */
	private static String btnRatingDialogColor;
	/**
	 * global variable declared to store button background for buttons
	 */
	private static int buttonColor;
	/**
	 * global variable declared to store button background
	 */
	private static int rateItBackground;
	/**
	 * holds the ratings list
	 */
	public static List<String> ratingsList;

	/** constant used to store status of watch TV **/
	private static final String FUTURE_PAST_WATCH = "Watch Ch ";
	
	public EpisodeMoreInfoHelper() {
	}

	/**
	 * Sets the more info backgrounds and the colors used by the rate it popup
	 * for the current screen flow
	 * 
	 * @param ctxt
	 * @param moreInfoLayout
	 */
	public static void setBackground(Context ctxt, View moreInfoLayout) {
		// None of these lookups is null-checked; every case below uses backFrame and, except case
		// 11, tabsLayout, so the layout must contain those ids for the active classifier.
		FrameLayout backFrame = (FrameLayout) moreInfoLayout.findViewById(R.id.backFrame);
		LinearLayout tabsLayout = (LinearLayout) moreInfoLayout.findViewById(R.id.tabContentHolder);
		LinearLayout pcLayout = (LinearLayout) moreInfoLayout.findViewById(R.id.more_info_parental_controls_layout);
		// Each classifier value selects one fixed theme. Cases 3 and 4 are identical, 7 and 8
		// share one branch, and 9 repeats case 1. Case 5 uses case 1's drawables and colors with
		// case 2's gradient, and case 6 uses case 2's drawables with a mixed gradient. Case 11
		// only changes the top background and leaves the popup fields from the previous call. Any
		// other value, including 10, changes nothing.
		switch (EpisodeMoreInfo.moreInfoClassifier) {
		case 1:
			backFrame.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.guidemoreinfo_top));
			rateItBackground = R.drawable.popup_bgnd;
			// The header gradient runs vertically from y=20 to y=80 in the text's own coordinates;
			// CLAMP extends the end colors, so glyph pixels above 20 take the first color and
			// those below 80 take the second.
			textShadertv1 = new LinearGradient(0, 20, 0, 80, new int[] {
					Color.parseColor("#124E58"), Color.parseColor("#06252A") },
					new float[] { 0, 1 }, Shader.TileMode.CLAMP);
			buttonColor = R.drawable.popup_button_clickstates;
			prgNameColor = "#4CC7DD";
			pgmTitlecolor = "#4CC7DD";
			infoColor = "#BEF4F5";
			tabsLayout.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.guidemoreinfo_bottom));
			break;

		case 2:
			backFrame.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.vodmoreinfo_top));
			// Only this case restyles the parental-controls panel; the other cases leave it as it
			// was.
			pcLayout.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.lockscreen_vod));
			rateItBackground = R.drawable.vod_popup_bgnd;
			textShadertv1 = new LinearGradient(0, 20, 0, 80, new int[] {
					Color.parseColor("#3A3577"), Color.parseColor("#1C1B3D") },
					new float[] { 0, 1 }, Shader.TileMode.CLAMP);
			prgNameColor = "#AC7DF5";
			buttonColor = R.drawable.vod_popup_button_states;
			pgmTitlecolor = "#AC7DF5";
			infoColor = "#ADAFED";
			tabsLayout.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.vodmoreinfo_bottom));
			break;

		case 3:
			backFrame.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.searchmoreinfo_top));
			rateItBackground = R.drawable.search_pop_up_bgnd;
			textShadertv1 = new LinearGradient(0, 20, 0, 80, new int[] {
					Color.parseColor("#324237"), Color.parseColor("#1C2721") },
					new float[] { 0, 1 }, Shader.TileMode.CLAMP);
			prgNameColor = "#7C9A80";
			buttonColor = R.drawable.search_popup_button_states;
			pgmTitlecolor = "#7C9A80";
			infoColor = "#D7E8D9";
			tabsLayout.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.search_lower_new));
			break;

		case 4:
			backFrame.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.searchmoreinfo_top));
			rateItBackground = R.drawable.search_pop_up_bgnd;
			textShadertv1 = new LinearGradient(0, 20, 0, 80, new int[] {
					Color.parseColor("#324237"), Color.parseColor("#1C2721") },
					new float[] { 0, 1 }, Shader.TileMode.CLAMP);
			prgNameColor = "#7C9A80";
			buttonColor = R.drawable.search_popup_button_states;
			pgmTitlecolor = "#7C9A80";
			infoColor = "#D7E8D9";
			tabsLayout.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.search_lower_new));
			break;

		case 5:
			backFrame.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.guidemoreinfo_top));
			rateItBackground = R.drawable.popup_bgnd;
			textShadertv1 = new LinearGradient(0, 20, 0, 80, new int[] {
					Color.parseColor("#3A3577"), Color.parseColor("#1C1B3D") },
					new float[] { 0, 1 }, Shader.TileMode.CLAMP);
			prgNameColor = "#4CC7DD";
			buttonColor = R.drawable.popup_button_clickstates;
			pgmTitlecolor = "#4CC7DD";
			infoColor = "#BEF4F5";
			tabsLayout.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.guidemoreinfo_bottom));
			break;

		case 6:
			backFrame.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.vodmoreinfo_top));
			rateItBackground = R.drawable.vod_popup_bgnd;
			textShadertv1 = new LinearGradient(0, 20, 0, 80, new int[] {
					Color.parseColor("#3A3577"), Color.parseColor("#06252A") },
					new float[] { 0, 1 }, Shader.TileMode.CLAMP);
			prgNameColor = "#AC7DF5";
			buttonColor = R.drawable.vod_popup_button_states;
			pgmTitlecolor = "#AC7DF5";
			infoColor = "#ADAFED";
			tabsLayout.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.vodmoreinfo_bottom));
			break;

		case 7:
		case 8:
			backFrame.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.dvrmoreinfo_top));
			rateItBackground = R.drawable.dvr_pop_up_bgnd;
			textShadertv1 = new LinearGradient(0, 20, 0, 80, new int[] {
					Color.parseColor("#2A4570"), Color.parseColor("#162743") },
					new float[] { 0, 1 }, Shader.TileMode.CLAMP);
			prgNameColor = "#45A7DF";
			buttonColor = R.drawable.dvr_popup_button_states;
			pgmTitlecolor = "#45A7DF";
			infoColor = "#CEE6FF";
			tabsLayout.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.dvrmoreinfo_bottom));
			break;

		case 9:
			backFrame.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.guidemoreinfo_top));
			rateItBackground = R.drawable.popup_bgnd;
			textShadertv1 = new LinearGradient(0, 20, 0, 80, new int[] {
					Color.parseColor("#124E58"), Color.parseColor("#06252A") },
					new float[] { 0, 1 }, Shader.TileMode.CLAMP);
			prgNameColor = "#4CC7DD";
			buttonColor = R.drawable.popup_button_clickstates;
			pgmTitlecolor = "#4CC7DD";
			infoColor = "#BEF4F5";
			tabsLayout.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.guidemoreinfo_bottom));
			break;

		case 11:
			backFrame.setBackgroundDrawable(ctxt.getResources().getDrawable(
					R.drawable.tvtogo_moreinfo_bg));
			break;
		}

	}

	/**
	 * Returns the custom error message dialog
	 * 
	 * @param errMess
	 *            The message to be displayed
	 * @param ctxt
	 *            Application context
	 **/
	public static void displayMessage(String errMess, Context ctxt) {
		final ErrorDialog errDialog;
		final Dialog errorDialogHolder;
		final int buttonHeight = 200;
		// ctxt must be an Activity: it is cast here to read the display width and cast again when
		// the dialog is built.
		int windowWidth = ((Activity) ctxt).getWindowManager()
				.getDefaultDisplay().getWidth();

		// Only the popup type differs between cases: 1 and 5 use EPG, 2 and 6 use VOD, 3 and 4 use
		// SEARCH, and every other classifier falls back to EPG. The width, the 200 button height
		// and the last argument are the same for all of them.
		switch (EpisodeMoreInfo.moreInfoClassifier) {
		case 1:
			errDialog = new ErrorDialog((Activity) ctxt, errMess,
					PopupType.EPG, buttonHeight, windowWidth,
					1);

			break;
		case 5:
			errDialog = new ErrorDialog((Activity) ctxt, errMess,
					PopupType.EPG, buttonHeight, windowWidth,
					1);

			break;
		case 2:
			errDialog = new ErrorDialog((Activity) ctxt, errMess,
					PopupType.VOD, buttonHeight, windowWidth,
					1);

			break;
		case 6:
			errDialog = new ErrorDialog((Activity) ctxt, errMess,
					PopupType.VOD, buttonHeight, windowWidth,
					1);

			break;
		case 4:
			errDialog = new ErrorDialog((Activity) ctxt, errMess,
					PopupType.SEARCH, buttonHeight, windowWidth,
					1);

			break;
		case 3:
			errDialog = new ErrorDialog((Activity) ctxt, errMess,
					PopupType.SEARCH, buttonHeight, windowWidth,
					1);

			break;
		default:
			errDialog = new ErrorDialog((Activity) ctxt, errMess,
					PopupType.EPG, buttonHeight, windowWidth,
					1);

			break;
		}

		// The full-screen flag is set on the dialog's window before show(), so it applies from the
		// first display.
		errorDialogHolder = errDialog.createBlankDialog();

		if (Utils.isLargeScreen) {
			errorDialogHolder.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		errorDialogHolder.show();
		// The OK listener is attached after show(); it only dismisses the dialog and reports
		// nothing back to the caller.
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
			}
		});

	}

	/**
	 * This Method is used to invoke Rateit static popup and Process the Events
	 * to handle Cancel and Ok clicks
	 * 
	 * Screen flow for Linear TV and Video On Demand
	 * 
	 */
	public static void displayRateItPopup(String strPgmName,
			final UserRatingsListener currMoreInfo,
			final float currentRating, final Context ctxt, View moreInfoLayout) {
		// Body text and button labels use 13 sp on small screens and 17 on large ones; the rating
		// prompt and the quoted program name use 15 and 19.
		float textFontSize, ratingFontSize;
		if(Utils.isLargeScreen){
			textFontSize=17;
			ratingFontSize=19;
			
		}else{
			textFontSize=13;
			ratingFontSize=15;
		}
		// A new Dialog is built on every call, so the listeners below capture this call's
		// arguments and this dialog's own views.
		final Dialog dia = new Dialog(ctxt, R.style.CustomDialogTheme);
		// Android requires requestWindowFeature before setContentView, which is why the title is
		// removed before the layout is set.
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(Utils.isLargeScreen){
			dia.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		dia.setContentView(R.layout.dialogbox);
		LinearLayout layout = (LinearLayout) dia
				.findViewById(R.id.popup_element);
		// rateItBackground, textShadertv1, buttonColor and prgNameColor are set by setBackground.
		// It must have run for the current flow first, or the popup uses whatever an earlier call
		// left.
		layout.setBackgroundResource(rateItBackground);
		// Putting the shader on the TextView's paint colors the header glyphs with the flow
		// gradient instead of a flat text color.
		TextView forYou = (TextView) dia.findViewById(R.id.for_you);
		
		/*Header text gradient for the current screen flow*/
		forYou.getPaint().setShader(textShadertv1);

		// The header size is 30.67 or 19.67. It is passed through LoginConstants.calculateFontSize
		// with the screen density before being applied as sp.
		float headerFontSize;
		if(Utils.isLargeScreen){
			headerFontSize=30.67F; 
		}else{
			headerFontSize=19.67F;
		}
		float density = ctxt.getResources().getDisplayMetrics().density;
		float headerText = LoginConstants.calculateFontSize(
				headerFontSize, density);
		
		Utils.returnView(forYou, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,
				headerText, ctxt);

		final RatingBar ratingBarDefault = (RatingBar) dia
				.findViewById(R.id.ratingbar);
		// The bar opens at the existing rating. The label below is chosen from that value
		// truncated to an int, so 3.5 shows the text for 3.
		ratingBarDefault.setRating(currentRating);

		final TextView txt = (TextView) dia.findViewById(R.id.comment);
		final TextView txt1 = (TextView) dia.findViewById(R.id.text1);
		
		
		
		textRatingDisplay((int) currentRating, txt, ctxt);
		final TextView txt2 = (TextView) dia.findViewById(R.id.text2);
		final TextView txt3 = (TextView) dia.findViewById(R.id.text3);
		final TextView txt4 = (TextView) dia.findViewById(R.id.text4);
		 /*Back ground colors for the cancel buttons*/
		final Button btnCancel = (Button) dia.findViewById(R.id.cancel);
		btnCancel.setBackgroundResource(buttonColor);
		String cancel="Cancel";
		Utils.returnView(btnCancel, OptimumConstants.BOLD_FONT, cancel,
				TypedValue.COMPLEX_UNIT_SP,textFontSize, ctxt);
		final Button btnOk = (Button) dia.findViewById(R.id.ok);
		
		String ok="OK";
		Utils.returnView(btnOk, OptimumConstants.BOLD_FONT, ok,
				TypedValue.COMPLEX_UNIT_SP,textFontSize, ctxt);
		// The original text colors of OK are saved so they can be restored after a 0-star state
		// has grayed the button.
		final ColorStateList okTextColors = btnOk.getTextColors();
		// An existing rating can be confirmed unchanged; with no rating OK waits for a star.
		if (currentRating != 0.0f) {
			// Confirming without touching the stars reports the unchanged currentRating with
			// status true. The dialog is dismissed before the callback runs.
			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_RatePopupOk.toString());
					status = true;
					dia.dismiss();

					currMoreInfo.updateRatings(currentRating, status);
				}
			});
		}

		/*onClick events for the cancel buttons*/
		((Button) dia.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_RatePopupCancel.toString());
						// Cancel always reports status false with the original rating, so the
						// listener can tell a dismissal apart from a confirmation of the same
						// value.
						status = false;
						currMoreInfo.updateRatings(currentRating, status);
						dia.dismiss();

					}
				});

		Utils.returnView(txt1, OptimumConstants.MEDIUM_FONT, "Your ratings help us recommend",
				TypedValue.COMPLEX_UNIT_SP,textFontSize, ctxt);
		Utils.returnView(txt2, OptimumConstants.MEDIUM_FONT, "programs for you!",
				TypedValue.COMPLEX_UNIT_SP,textFontSize, ctxt);
		
		Utils.returnView(txt3, OptimumConstants.MEDIUM_FONT, "Tap stars to rate:",
				TypedValue.COMPLEX_UNIT_SP,ratingFontSize, ctxt);
		
		// A null name hides the line. Otherwise the name is wrapped in double quotes, so News
		// becomes "News", and is tinted with the flow's program name color.
		if (strPgmName != null) {
			StringBuilder sbPgmName = new StringBuilder();

			
			sbPgmName.append("\"");
			sbPgmName.append(strPgmName);
			sbPgmName.append("\"");
			txt4.setTextColor(Color.parseColor(prgNameColor));
			Utils.returnView(txt4, OptimumConstants.MEDIUM_FONT,
					sbPgmName.toString(), TypedValue.COMPLEX_UNIT_SP,ratingFontSize, ctxt);
		} else {
			txt4.setVisibility(View.GONE);
		}

		// Each star change re-enables or disables OK. Any nonzero rating restores the saved text
		// colors and the flow button background, while 0 disables the button and paints it gray.
		// The listener then replaces the click handler of OK with one that captures this rating.
		// The last change before OK therefore wins, and it overrides the handler set earlier for a
		// nonzero currentRating.
		ratingBarDefault
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The rating is copied into a final local so the nested click listener can
						// capture it.
						final float selRating = rating;
						if (rating != 0.0f) {
							((Button) dia.findViewById(R.id.ok)).setEnabled(true);
							((Button) dia.findViewById(R.id.ok)).setTextColor(okTextColors);
							((Button) dia.findViewById(R.id.ok)).setBackgroundResource(buttonColor);
						}else{
							((Button) dia.findViewById(R.id.ok)).setEnabled(false);
							((Button) dia.findViewById(R.id.ok)).setTextColor(Color.parseColor("#C0C0C0"));
							((Button) dia.findViewById(R.id.ok)).setBackgroundColor(Color.parseColor("#808080"));
						}
						
						textRatingDisplay((int) rating, txt, ctxt);
						
						((Button) dia.findViewById(R.id.ok))
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_RatePopupOk.toString());
										status = true;
										dia.dismiss();

										currMoreInfo.updateRatings(selRating,
												status);

									}
								});

					}
				});
		dia.show();

	}

	/**
	 * Helper to display rating comments show while rating a program
	 * 
	 * @param rating
	 * @param txt
	 */
	public static void textRatingDisplay(int rating, TextView txt, Context episodeCtxt) {
		// Star counts 1 to 4 map to labels. A value of 0, 5 or anything else yields an empty
		// label, which is still passed to returnView with the screen-size font.
		String rate = "";
		switch (rating) {
		case 1:
			rate = "Not For Me";
			break;

		case 2:
			rate = "It's Okay";
			break;

		case 3:
			rate = "Liked It";
			break;

		case 4:
			rate = "Loved It";
			break;

		default:
			rate = "";
			break;
		}
		
		// The label is 19 sp on large screens and 15 sp otherwise.
		if(Utils.isLargeScreen){
			Utils.returnView(txt, OptimumConstants.MEDIUM_FONT, rate,
					TypedValue.COMPLEX_UNIT_SP, 19, episodeCtxt);
		}else{
			Utils.returnView(txt, OptimumConstants.MEDIUM_FONT, rate,
					TypedValue.COMPLEX_UNIT_SP, 15, episodeCtxt);
		}
		
	}

	/**
	 * Returns the more info classifier to use for the given event type
	 * 
	 * @param currentClassifier
	 * @param strEventType
	 */

	public static int getUpdatedMoreInfoClassifier(int currentClassifier,
			String strEventType) {
		
		// The result starts at 0, and 0 is returned for any classifier without a case, including 9
		// and 11.
		int updatedMoreInfoClassifier = 0;
		boolean isLinear = false;
		
		// Only the type string EVENT, in any letter case, counts as linear; null or any other type
		// does not.
		if ("EVENT".equalsIgnoreCase(strEventType)) {
			isLinear = true;
		}
		
		// The classifiers form pairs: 1 and 5, 2 and 6, 3 and 4. Each pair maps to one member for
		// EVENT and to the other member otherwise. For example, 2 with type EVENT gives 6, and 6
		// with any other type gives 2. Both 7 and 8 become 8 whatever the type.
		switch (currentClassifier) {
		case 1:
			if (isLinear) {
				updatedMoreInfoClassifier = 1;
			} else {
				updatedMoreInfoClassifier = 5;
			}
			break;
		case 5:
			if (isLinear) {
				updatedMoreInfoClassifier = 1;
			} else {
				updatedMoreInfoClassifier = 5;
			}
			break;
		case 2:
			if (isLinear) {
				updatedMoreInfoClassifier = 6;
			} else {
				updatedMoreInfoClassifier = 2;
			}
			break;
		case 6:
			if (isLinear) {
				updatedMoreInfoClassifier = 6;
			} else {
				updatedMoreInfoClassifier = 2;
			}
			break;
		case 3:
			if (isLinear) {
				updatedMoreInfoClassifier = 3;
			} else {
				updatedMoreInfoClassifier = 4;
			}
			break;
		case 4:
			if (isLinear) {
				updatedMoreInfoClassifier = 3;
			} else {
				updatedMoreInfoClassifier = 4;
			}
			break;
		case 7:
		case 8:
			updatedMoreInfoClassifier = 8;
			break;
		default:
			break;
		}
		Logging.i(TAG_CLASS, "getUpdatedMoreInfoClassifier",
				"updatedMoreInfoClassifier : " + updatedMoreInfoClassifier);
		return updatedMoreInfoClassifier;

	}
	
	/**
	 * Returns one solid color per classifier, with the same pairs sharing a color as in
	 * setBackground. A classifier without a case, such as 11, gets 0, which as an ARGB int is
	 * fully transparent.
	 */
	public static int getViewFlipperBackground() {
		int layoutHolderBgndColor = 0;
		switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 1:
			case 9:
				layoutHolderBgndColor = Color.parseColor("#1B4F56");
				break;

			case 2:
				layoutHolderBgndColor = Color.parseColor("#372A73");
				break;

			case 3:
				layoutHolderBgndColor = Color.parseColor("#2A3528");
				break;

			case 4:
				layoutHolderBgndColor = Color.parseColor("#2A3528");
				break;

			case 5:
				layoutHolderBgndColor = Color.parseColor("#1B4F56");
				break;

			case 6:
				layoutHolderBgndColor = Color.parseColor("#372A73");
				break;
			case 7:
			case 8:
				layoutHolderBgndColor = Color.parseColor("#284C8E");
				break;
		}
		
		return layoutHolderBgndColor;
	}
	/**
	 * Labels both watch buttons with fixed texts, taking the device label from MoreInfoHelper. It
	 * returns the TV label so that callers can use it as the base text of the TV button.
	 */
	public static String setDefaultButtonText(Button btnTune,
			Button btnTuneTv, Context ctxt) {
		// The size is 10.75 scaled by Utils.calculateFontSize on small screens and a flat 21 on
		// large ones; the font is the same in both branches.
		float BUTTON_FONT_SIZE = Utils.calculateFontSize(10.75F);
		FontTypeEnum BUTTON_FONT = OptimumConstants.MEDIUM_CONDENSED_67;
		String watchPhoneText = MoreInfoHelper.getPlayButtonNomenclature(true);
		String watchTVText = "Watch on TV";
		if (Utils.isLargeScreen) {
			BUTTON_FONT_SIZE = 21;
			BUTTON_FONT =  OptimumConstants.MEDIUM_CONDENSED_67;
		}
		Utils.returnView(btnTune, BUTTON_FONT, watchPhoneText, TypedValue.COMPLEX_UNIT_SP,
				BUTTON_FONT_SIZE, ctxt);
		Utils.returnView(btnTuneTv, BUTTON_FONT, watchTVText, TypedValue.COMPLEX_UNIT_SP,
				BUTTON_FONT_SIZE, ctxt);
		
		return watchTVText;
	}

	/**
	 * Builds channel-based labels when a channel number can be found and otherwise falls back to
	 * setDefaultButtonText. In both cases the return value is the text put on the TV button.
	 */
	public static String setWatchButtonText(EventDetailsVO evntDetailsVO,
			Button btnTune, Button btnTuneTv, Context ctxt, boolean outOfHomeFlag) {
		String watchTVText = null;
		float BUTTON_FONT_SIZE = Utils.calculateFontSize(10.75F);
		String WATCH_DEVICE_END = "on " + Utils.moreInfoDeviceType;
		if (Utils.isLargeScreen) {
			BUTTON_FONT_SIZE = 21;
		}
		StringBuilder sbWatch = null;
		String strChnNumb = null;
		String strCallsign = evntDetailsVO.getCallsign();
		int chnNumb = evntDetailsVO.getChannelNumber();
		// A nonzero channel number from the event is used directly. 0 means unknown, and the
		// number is then derived from the call sign by EpisodeMoreInfoUtils.
		if(chnNumb!=0){
			try {
				strChnNumb = String.valueOf(chnNumb);
			} catch (Exception e) {
				Logging.e(TAG_CLASS, "setDefaultButtonText", e);
				Logging.exceptionLogger("setDefaultButtonText", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
				CrashlyticsHelper.logException(e);
			}
		}else{
			strChnNumb = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(strCallsign);
		}
		// The device label has two lines. With channel 12 and device type X it is a space, Watch
		// Ch 12, a line break, then a space and on X. The TV label is only the first line, leading
		// space included.
		if (!TextUtils.isEmpty(strChnNumb)) {
			sbWatch = new StringBuilder();
			sbWatch.append(" ").append(FUTURE_PAST_WATCH);
			if (strChnNumb != null) {
				sbWatch.append(strChnNumb.trim());
			}
			sbWatch.append("\n").append(" ").append(WATCH_DEVICE_END);
			Logging.i(TAG_CLASS, "setWatchButtonText", "sbWatch.toString()"
					+ sbWatch.toString());
			Utils.returnView(btnTune, OptimumConstants.MEDIUM_CONDENSED_67, sbWatch
					.toString(), TypedValue.COMPLEX_UNIT_SP, BUTTON_FONT_SIZE, ctxt);
			// This runs after returnView so that the styled text replaces the plain text just set.
			// The suffix it styles is measured from the end of the string, so it must match
			// WATCH_DEVICE_END as built here.
			updateWatchPhoneButtonStyles(sbWatch.toString(), btnTune, outOfHomeFlag);
			StringBuilder sbWatch1 = new StringBuilder(" ").append(FUTURE_PAST_WATCH);
			if (strChnNumb != null) {
				sbWatch1.append(strChnNumb.trim());
			}
			watchTVText = sbWatch1.toString();
			Logging.d(TAG_CLASS, "setWatchButtonText", "watchTVText"
					+ watchTVText);
			Utils.returnView(btnTuneTv, OptimumConstants.MEDIUM_CONDENSED_67, watchTVText, TypedValue.COMPLEX_UNIT_SP,
					BUTTON_FONT_SIZE, ctxt);

		} else {
			watchTVText = setDefaultButtonText(btnTune, btnTuneTv, ctxt);
		}
		return watchTVText;
	}

	/**
	 * Returns the watch on TV text followed by the selected set top box name
	 * 
	 * @return
	 */
	public static SpannableStringBuilder getGuideWatchTVText(String watchTVText, int selectedItem) {
		// The subtitle color follows the classifier: 2, then 3 or 4, then every other value. On
		// large screens a single gray overrides all three.
		int TEXT_COLOR;
		if (EpisodeMoreInfo.moreInfoClassifier == 2) {
			TEXT_COLOR = Color.parseColor("#ADAFED");
		} else if (EpisodeMoreInfo.moreInfoClassifier == 3 || EpisodeMoreInfo.moreInfoClassifier == 4) {
			TEXT_COLOR = Color.parseColor("#D7E8D9");
		} else {
			TEXT_COLOR = 0xFFBEF4F5;
		}

		if (Utils.isLargeScreen) {
			TEXT_COLOR = 0xFFDADADA;
		}

		// selectedItem must be a valid index into STBHelper.stbList. The spans start at the end of
		// watchTVText and cover the newline, the space and the box name, which is why end adds 2.
		// For example, a 12-character label and a 7-character name give start 12 and end 21, the
		// full length, shown at 70% size.
		SpannableStringBuilder ssb = new SpannableStringBuilder(watchTVText
				+ "\n " + STBHelper.stbList.get(selectedItem).getText());
		int start = watchTVText.length();
		int end = watchTVText.length() + 2
				+ STBHelper.stbList.get(selectedItem).getText().length();
		ssb.setSpan(new ForegroundColorSpan(TEXT_COLOR), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new RelativeSizeSpan(0.7f), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}

	/**
	 * Colors and shrinks the trailing on-device part of a two-line watch label, then puts the
	 * styled text on the button.
	 */
	public static void updateWatchPhoneButtonStyles(String strWatchPhone, Button btnTune, boolean outOfHomeFlag) {
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(strWatchPhone);
		int TEXT_COLOR;
		if (EpisodeMoreInfo.moreInfoClassifier == 2) {
			TEXT_COLOR = Color.parseColor("#ADAFED");
		} else if (EpisodeMoreInfo.moreInfoClassifier == 3
				|| EpisodeMoreInfo.moreInfoClassifier == 4) {
			TEXT_COLOR = Color.parseColor("#D7E8D9");
		} else {
			TEXT_COLOR = 0xFFBEF4F5;
		}
		String WATCH_DEVICE_END = "on " + Utils.moreInfoDeviceType;
		// start is counted back from the end, so the label must end with on plus
		// Utils.moreInfoDeviceType exactly as setWatchButtonText builds it. For a 22-character
		// label with an 8-character suffix, start is 14 and end is 22.
		int start = strWatchPhone.length() - WATCH_DEVICE_END.length();
		int end = strWatchPhone.length();

		Logging.i(TAG_CLASS, "start", Integer.toString(start));
		Logging.i(TAG_CLASS, "end", Integer.toString(end));
		// When outOfHomeFlag is true, only the 0.9 size is applied and the suffix keeps the
		// button's own text color.
		if(!outOfHomeFlag){
			ssb.setSpan(new ForegroundColorSpan(TEXT_COLOR), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ssb.setSpan(new RelativeSizeSpan(0.9f), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		btnTune.setText(ssb);

	}

	/**
	 * This displays all the text in the Event bgndHolder. Parameters:
	 * LinearLayout layout
	 * 
	 * Screen flow for Linear TV, Video On Demand and MY TV
	 */
	public static void displayLinearProgramInfo(View layout,
			EventDetailsVO evntDetailsVO, Context episodeCtxt,PopupWindow moreInfoPopup,
			boolean searchRatingModification ) {

		// The TV to GO flag is reset here and set back to true only by the search loop below, so
		// the visibility of the link reflects this event alone.
		Utils.isNetworkAvailable = false;
		// These are the small-screen sizes; the large-screen values add 2 to each, and every size
		// is scaled by Utils.calculateFontSize when applied.
		float PROG_TITLE_FONT_SIZE = 14.5f;
		float EPISODE_TITLE_FONT_SIZE = 12.5f;
		float LINE_2_FONT_SIZE = 12.65f;
		float GENRE_FONT_SIZE = 12.65f;
		float TV_CHN_INFO_FONT_SIZE = 12.65f;
		float CAST_FONT_SIZE = (float) 9.85;
		float DIRECTOR_FONT_SIZE = (float) 9.85;
		float DESC_FONT_SIZE = (float) 9.85;

		if (Utils.isLargeScreen) {
			PROG_TITLE_FONT_SIZE = 16.5f;
			EPISODE_TITLE_FONT_SIZE = 14.5f;
			LINE_2_FONT_SIZE = 14.65f;
			GENRE_FONT_SIZE = 14.65f;
			TV_CHN_INFO_FONT_SIZE = 14.65f;
			CAST_FONT_SIZE = 11.85f;
			DIRECTOR_FONT_SIZE = 11.85f;
			DESC_FONT_SIZE = 11.85f;
		}

		/*Code for New logo for orange dot */
		final TextView icon_new = (TextView) layout.findViewById(R.id.icon_new);
		final TextView blockedIconNew = (TextView) layout
				.findViewById(R.id.blocked_icon_new);

		// The New badge is shown or hidden on the normal and the blocked views together, so the
		// two stay in step.
		if (evntDetailsVO.qualifiers.contains("New")) {
			icon_new.setVisibility(View.VISIBLE);
			blockedIconNew.setVisibility(View.VISIBLE);
			int id = AppendImages.getQualifierIcons("New");
			icon_new.setBackgroundResource(id);
			blockedIconNew.setBackgroundResource(id);
		} else {
			icon_new.setVisibility(View.GONE);
			blockedIconNew.setVisibility(View.GONE);
		}
		
		String episodeTitle = null;
		/*sets the program title*/
		final TextView txt = (TextView) layout.findViewById(R.id.desc);
		
		String pgmTitle = evntDetailsVO.getTitle();
		EpisodeInfo episodeInfo = evntDetailsVO.getEpisodeInfo();
		// Without episode info the episode title stays null, which hides its view below.
		if (episodeInfo != null) {
			Logging.i(TAG_CLASS, "displayLinearProgramInfo",
					"displayProgramDetails : " + evntDetailsVO.getDescription());
			episodeTitle = episodeInfo.getEpisodeTitle();
		}
		// An empty or null title hides the view. Otherwise it is drawn in pgmTitlecolor, which
		// comes from setBackground.
		if (TextUtils.isEmpty(pgmTitle)) {
			txt.setVisibility(View.GONE);
		} else {
			txt.setTextColor(Color.parseColor(pgmTitlecolor));
			txt.setVisibility(View.VISIBLE);
			Utils.returnView(txt, OptimumConstants.BOLD_FONT, pgmTitle,
					TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(PROG_TITLE_FONT_SIZE),
					episodeCtxt);
		}

		// #DADADA is the fixed gray for the episode title and, further down, the description; in
		// between, color is reused for the channel info.
		TextView text;
		int color = Color.parseColor("#DADADA");

		/*Episode title for the programs*/
			text = (TextView) layout.findViewById(R.id.episodetitleformoreinfo);
			text.setTextColor(color);
		if (TextUtils.isEmpty(episodeTitle)) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			Utils.returnView(text, OptimumConstants.BOLD_FONT, episodeTitle,
					TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(EPISODE_TITLE_FONT_SIZE),
					episodeCtxt);
		}
		/*test holds the line 2 details*/
		TextView info = (TextView) layout.findViewById(R.id.info);
		final TextView line2TitleBlocked = (TextView) layout.findViewById(R.id.blocked_line2_info);
		TextView blocked_Indicators = (TextView) layout.findViewById(R.id.blocked_Indicators);
		SpannableString strLine2Info = getLine2Info(evntDetailsVO, episodeCtxt,searchRatingModification);
		
		/*Genre Info*/
		final TextView genreInfo = (TextView) layout.findViewById(R.id.genre);
		String genreStr= evntDetailsVO.getGenre();
		if (!TextUtils.isEmpty(genreStr)) {
			genreInfo.setVisibility(View.VISIBLE);
			genreInfo.setText(genreStr);
		}else{
			genreInfo.setVisibility(View.GONE);

		}
		// Small screens use the condensed font with the flow's info color. Large screens use the
		// medium font, pass the genre text to returnView and use the fixed gray.
		if (!Utils.isLargeScreen) {
			Utils.returnView(genreInfo, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(GENRE_FONT_SIZE), episodeCtxt);
			genreInfo.setTextColor(Color.parseColor(infoColor));
		}else{
			Utils.returnView(genreInfo, OptimumConstants.MEDIUM_FONT, genreStr,
					TypedValue.COMPLEX_UNIT_SP,Utils.calculateFontSize(GENRE_FONT_SIZE), episodeCtxt);
			genreInfo.setTextColor(color);
		}
		/*Qualifiers.
		 * Details for CC and HDTV
		 */
		TextView indicators =(TextView) layout.findViewById(R.id.indicators);
		// setIndicatorIcons sets Utils.qualsCount as a side effect whenever it adds an icon. That
		// flag decides visibility here and is reset right after, so the next event starts from
		// false.
		SpannableString indicatorIcons = setIndicatorIcons(evntDetailsVO,episodeCtxt);
		Logging.d(TAG_CLASS, "setWatchButtonText","watchTVText"+ evntDetailsVO.qualifiers+"indicator icons"+indicatorIcons);
		Logging.d(TAG_CLASS, "setWatchButtonText","watchTVText"+ evntDetailsVO.qualifiers+"indicator icons"+getLine2Info(evntDetailsVO,episodeCtxt,searchRatingModification));
		if(Utils.qualsCount){
			indicators.setText(indicatorIcons);
			blocked_Indicators.setText(indicatorIcons);
			indicators.setVisibility(View.VISIBLE);
			blocked_Indicators.setVisibility(View.VISIBLE);
		}else{
		indicators.setVisibility(View.GONE);
		blocked_Indicators.setVisibility(View.GONE);
		}
		Utils.qualsCount = false;
		if (!TextUtils.isEmpty(strLine2Info)) {
			Utils.returnView(info, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(LINE_2_FONT_SIZE), episodeCtxt);
			info.setTextColor(Color.parseColor(infoColor));
			info.setText(strLine2Info);
			// The blocked copy always uses the 12.65 size, not the large-screen value.
			line2TitleBlocked.setTextColor(Color.parseColor(infoColor));
			Utils.returnView(line2TitleBlocked, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(12.65F), episodeCtxt);
			line2TitleBlocked.setText(strLine2Info);
		} else {
			info.setText("");
		}
		
		Color.parseColor(infoColor);
		/*Channel logo in the more info screen*/
		ImageView chLogo = (ImageView) layout.findViewById(R.id.chnLogo);
		String strCallsign = evntDetailsVO.getCallsign();
		int chnLogoId = 0;
		LinearLayout channelInfoHolder = (LinearLayout)layout.findViewById(R.id.chnInfo);
		/*Channel number and Call sign of the program*/
		StringBuilder sbChnInfo = new StringBuilder();
		// Without a channel number, the number is read from the call sign and written back into
		// the event, so later reads of getChannelNumber see it. A non-numeric result makes
		// parseInt throw; the exception is only logged and the number stays 0.
		if(evntDetailsVO.getChannelNumber()!=0){
			sbChnInfo.append(evntDetailsVO.getChannelNumber());
		}else{
			String channelNumb = Utils.getChNumbFromCallsign(strCallsign);
			try {
				if (!TextUtils.isEmpty(channelNumb)) {
					evntDetailsVO.setChannelNumber(Integer.parseInt(channelNumb));
					sbChnInfo.append(channelNumb);
				}
			} catch (Exception e) {
				Logging.e(TAG_CLASS, "displayLinearProgramInfo", e);
				Logging.exceptionLogger("displayLinearProgramInfo", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
				CrashlyticsHelper.logException(e);
			}
		}
		
		/* chn_data add callsign to chn info view*/
		if (!TextUtils.isEmpty(strCallsign)) {
			sbChnInfo.append(" ").append(strCallsign);
			SharedPreferences channelLogoPref = episodeCtxt.getSharedPreferences("optimum_logos", android.content.Context.MODE_PRIVATE);
			SharedPreferences settings =  episodeCtxt.getSharedPreferences("optimum", android.content.Context.MODE_PRIVATE);
			
			// For a call sign with a stored logo path, the URL is the small-logo base from the
			// optimum preferences plus that path. A bitmap from EpisodeMoreInfoUtils is shown at
			// once; otherwise SmallChannelLogoTask is started with that URL and the bundled
			// resource id. Call signs with no stored path use bundled images only.
			if (channelLogoPref.contains(strCallsign)) {
				String url = settings.getString("updateNetworkLogoSmall",null) + channelLogoPref.getString(strCallsign,null);
				Bitmap chnBitMap = EpisodeMoreInfoUtils.recreateRecylcedBitmap(url, episodeCtxt);
				/*channel logo from url*/ 
				if (chnBitMap != null) {
					chLogo.setImageBitmap(chnBitMap);
				} else {
					
					chnLogoId = Utils.getResourceIdForChannel(episodeCtxt, strCallsign);
					/*channel logo from default path*/ 
					new SmallChannelLogoTask(chLogo, url, chnLogoId, episodeCtxt).execute();
				}
			} else {
				displayLocalImages(episodeCtxt, strCallsign, chLogo);
			}
		} else {
			chLogo.setVisibility(View.GONE);
		}

		color = Color.parseColor(infoColor);
		String strChnInfo = sbChnInfo.toString();
		if (strChnInfo.length() > 0) {
			channelInfoHolder.setVisibility(LinearLayout.VISIBLE);
			TextView tvChnInfo= (TextView) layout.findViewById(R.id.chn_data);
			tvChnInfo.setVisibility(View.VISIBLE);
			Utils.returnView(tvChnInfo, OptimumConstants.MEDIUM_FONT, strChnInfo, TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(TV_CHN_INFO_FONT_SIZE), episodeCtxt);
			tvChnInfo.setTextColor(color);
		} else {
			channelInfoHolder.setVisibility(LinearLayout.GONE);
		}
		final TextView availableTv2Go = (TextView) layout.findViewById(R.id.avaialableTvGo);
		SpannableString availableTvtogoLink = new SpannableString("Network Available on TV to GO");		
		availableTvtogoLink.setSpan(new UnderlineSpan(), 0, "Network Available on TV to GO".length(), 0);
		availableTv2Go.setText(availableTvtogoLink);
		Utils.returnView(availableTv2Go, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(LINE_2_FONT_SIZE), episodeCtxt);
		
		// Scans every TV to GO category. An entry matches when it has a live call sign, the event
		// has a call sign, and at least one of its web, store or package fields is not the literal
		// string null. The match is a case-insensitive substring test, so an entry listing ABC
		// ABCHD matches call sign ABC. A match sets the flag and records that category for
		// TvToGoCategoryDetailsActivity. The break leaves only the inner loop, so a match in a
		// later group replaces the recorded one.
		for (int i = 0; i < Utils.tvtogoResponse.size(); i++) {
			for (int j = 0; j < Utils.tvtogoResponse.get(i).category.size(); j++) {

				String tvgoCallSign = Utils.tvtogoResponse.get(i).category.get(j).liveCallsign;
				final String websiteUrl = Utils.tvtogoResponse.get(i).category
						.get(j).websiteUrl;
				final String playstoreUrl = Utils.tvtogoResponse.get(i).category
						.get(j).androidStoreURL;
				final String packageName = Utils.tvtogoResponse.get(i).category.get(j).androidPackageName;
				
				if (!TextUtils.isEmpty(tvgoCallSign)
						&& !TextUtils.isEmpty(evntDetailsVO.getCallsign())
						&& (!websiteUrl.equalsIgnoreCase("null")
								|| !playstoreUrl.equalsIgnoreCase("null") || !packageName.equalsIgnoreCase("null"))) {
					if (tvgoCallSign.toLowerCase().contains(
							evntDetailsVO.getCallsign().toLowerCase())) {
						Utils.isNetworkAvailable = true;
						TvToGoCategoryDetailsActivity.setTvassets(Utils.tvtogoResponse
								.get(i).category.get(j));
						break;
					}
				}
			}
		}
		
		if (Utils.isNetworkAvailable) {
			availableTv2Go.setVisibility(View.VISIBLE);
		} else {
			availableTv2Go.setVisibility(View.GONE);
		}
		
		// A new EpisodeMoreInfo is created to supply its commonClickListener to the link.
		EpisodeMoreInfo episodeMoreinfo =new EpisodeMoreInfo(episodeCtxt);
		availableTv2Go.setOnClickListener(episodeMoreinfo.commonClickListener);
		/*Available on demand*/
		Button btnOnDemand = (Button) layout.findViewById(R.id.availableOnDemand);
		Logging.i(TAG_CLASS, "getDescription()", " " + evntDetailsVO.vodId);
		// A vodId of 0 hides the on-demand button; any other value shows it with the shared
		// on-demand styles and the condensed font.
		if(evntDetailsVO.vodId != 0){
			btnOnDemand.setVisibility(View.VISIBLE);
			MoreInfoHelper.applyOnDemandButtonStyles(btnOnDemand, episodeCtxt);
			Typeface face = Typefaces.get(episodeCtxt, OptimumConstants.MEDIUM_CONDENSED_67);
			btnOnDemand.setTypeface(face);
		}else{
			btnOnDemand.setVisibility(View.GONE);
		}
		
		
		/* CASTS of the movie*/
		TextView tvCast =(TextView)layout.findViewById(R.id.cast);
		String strCast = evntDetailsVO.actors;
		Logging.i(TAG_CLASS, "Actor Names", "Actor : " + evntDetailsVO.actors);
		if (TextUtils.isEmpty(strCast)) {
			tvCast.setVisibility(View.GONE);
		} else {
			// The cast is split on comma-space only to count names, so A, B, C gives castLength 3.
			// The count, the full string and a fresh-render flag are stored in static fields
			// before displayCastForLinearPrograms renders the text.
			String[] castArray = strCast.split(", ");
			Utils.halfCastList = "";
			Utils.castList = strCast;
			OptimumConstants.castLength = castArray.length;
			OptimumConstants.firstCastLaunch = true;
			Utils.returnView(tvCast, OptimumConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(CAST_FONT_SIZE), episodeCtxt);
			EpisodeMoreInfoUtils.displayCastForLinearPrograms(strCast, tvCast, episodeCtxt, moreInfoPopup);
		}
		
		/*Director*/
		TextView tvDirector = (TextView) layout.findViewById(R.id.director);
		
		String strDirector = evntDetailsVO.directors;

		Logging.i(TAG_CLASS, "Director Names", "Director : " + strDirector);
		if (TextUtils.isEmpty(strDirector)) {
			Logging.i(TAG_CLASS, "displayLinearProgramInfo", "no director");
			tvDirector.setVisibility(View.GONE);
		} else {
			Utils.returnView(tvDirector, OptimumConstants.MEDIUM_FONT, "", TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(DIRECTOR_FONT_SIZE), episodeCtxt);
			EpisodeMoreInfoUtils.displayDirectorForLinearPrograms(strDirector, tvDirector, episodeCtxt, moreInfoPopup);
		}
		/*Dolby digital*/
		ImageView imgDolby = (ImageView) layout.findViewById(R.id.dolby_digital);
		
		// Classifier 3 swaps in a different Dolby image. The icon is still shown only when the
		// qualifiers contain DD 5.1.
		if(EpisodeMoreInfo.moreInfoClassifier == 3){
			imgDolby.setImageResource(R.drawable.dolby_search_icon);
		}
		if (evntDetailsVO.qualifiers.contains("DD 5.1")) {
			imgDolby.setVisibility(View.VISIBLE);
		} else {
			imgDolby.setVisibility(View.GONE);

		}

		color = Color.parseColor("#DADADA");
		
		
		/*Description of the programs*/
		TextView tvPgmDescription= (TextView) layout.findViewById(R.id.pgm_description);
		String strDescription = evntDetailsVO.getDescription();
		
		// Only null hides the description. An empty string still shows the view, whereas the
		// title, cast and director checks use isEmpty.
		if (strDescription != null) {
			Utils.returnView(tvPgmDescription, OptimumConstants.MEDIUM_FONT, strDescription, TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(DESC_FONT_SIZE), episodeCtxt);
			tvPgmDescription.setVisibility(View.VISIBLE);
			tvPgmDescription.setTextColor(color);
		} else {
			tvPgmDescription.setVisibility(View.GONE);
		}
	

	}

	/**
	 * Looks up a bundled logo by call sign; an id of 0 means there is none and hides the image
	 * view. The context must be a ContextWrapper, as an Activity is. The id is returned so callers
	 * can tell whether a logo was found.
	 */
	public static int displayLocalImages(Context episodeCtxt,
			String strCallsign, ImageView chLogo) {
		int channelLogoId = Utils.getResourceIdForChannel((ContextWrapper) episodeCtxt, strCallsign);
		if (channelLogoId != 0) {
			chLogo.setImageResource(channelLogoId);
		} else {
			chLogo.setVisibility(View.GONE);
		}
		return channelLogoId;
	}
	
	public static String getTitleInfo() {
		return null;
		
	}
	/**
	 * Returns the second line of information of all the details of a program
	 * 
	 * Screen flow for Linear TV, Video On Demand and MY TV (Recordings etc)
	 */
	public static SpannableString getLine2Info(EventDetailsVO evntDetailsVO,
			Context ctxt,boolean searchRatingModification) {
		String strStartTime;
		boolean line2Started = true;
		String seasonNumber = null;
		String episodeNumber = null;
		EpisodeInfo episodeInfo = evntDetailsVO.getEpisodeInfo();
		if (episodeInfo != null) {
			seasonNumber = episodeInfo.getSeasonNumber();
			episodeNumber = episodeInfo.getEpisodeNumber();
		}
		// The line is built in order: season and episode block, time range, TV rating, MPAA
		// rating, sub-rating. line2Started tracks whether a ", " separator is needed before each
		// rating.
		StringBuilder sbLine2Info = new StringBuilder();
		Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();
		/** variable used to hold the count of the qualifiers **/
		int imgCount = 0;
		// Season 3 with episode 7 gives (S3 E7), season alone gives (S3), episode alone gives
		// (E7), and neither leaves the block out.
		if (TextUtils.isEmpty(seasonNumber)) {
			if (TextUtils.isEmpty(episodeNumber)) {
				// Leave empty
				line2Started = false;
			} else {
				// Display episode only if season info empty
				sbLine2Info.append("(").append("E");
				sbLine2Info.append(episodeNumber);
				sbLine2Info.append(")");
			}
		} else {
			// Season info available so create Season and episode information
			sbLine2Info.append("(").append("S");
			sbLine2Info.append(seasonNumber);
			if (!TextUtils.isEmpty(episodeNumber)) {
				sbLine2Info.append(" ").append("E");
				sbLine2Info.append(episodeNumber);
			}
			sbLine2Info.append(")");
		}
		strStartTime = evntDetailsVO.getStartTime();
		if (!TextUtils.isEmpty(strStartTime)) {
			// The space is added only when a season or episode block precedes the time.
			if (sbLine2Info.length() > 0) {
				sbLine2Info.append(" ");
			}
			Date dtStartDate;
			Date dtEndDate;
			SimpleDateFormat displayDateFormat;
			try {
				// The start string is appended as received and only then parsed with the weekday,
				// month/day, h:mma pattern. A start that does not match throws ParseException
				// after it has been appended, so the line keeps the raw start with no end time.
				displayDateFormat = new SimpleDateFormat("h:mma", Utils.locale);

				sbLine2Info.append(strStartTime);

				dtStartDate = (new SimpleDateFormat("EEE M/d h:mma", Utils.locale)).parse(strStartTime);
				if (evntDetailsVO.endTime != null && evntDetailsVO.endTime.length() > 0) {

					String strEndTime = evntDetailsVO.endTime;

					// The end is shown in the short h:mma form, so an end at 9:30PM on any day
					// appears as 9:30PM.
					dtEndDate = (new SimpleDateFormat("EEE M/d h:mma", Utils.locale)).parse(strEndTime);
					strEndTime = displayDateFormat.format(dtEndDate);

					// This adjustment applies only when TVGridUtils has a DST index and reports
					// the start as on the switch. Then an end shown in the 2 AM hour, or a span
					// from before 2 to 3 or later, is pushed one hour later. For example, a start
					// at 1:00AM with an end at 3:00AM shows the end as 4:00AM.
					if (TVGridUtils.gDstOnIndex != -1 && TVGridUtils.isDSTOn(strStartTime)) {
						Logging.i(TAG_CLASS, "getLine2Info", "g dst on index is " + TVGridUtils.gDstOnIndex);
						// End time falls in the daylight saving change, shift it by an hour
						if ((strEndTime.startsWith("2:") && strEndTime.contains("AM")) || (dtStartDate.getHours() < 2 && dtEndDate.getHours() >= 3)) {
							dtEndDate.setHours(dtEndDate.getHours() + 1);
							sbLine2Info.append("-" + displayDateFormat.format(dtEndDate));
						}
						else {
							sbLine2Info.append("-" + strEndTime);
						}
					} else {
						sbLine2Info.append("-" + strEndTime);
					}
				}
				if (!line2Started) {
					line2Started = true;
				}
			} catch (ParseException e) {
				Logging.e(TAG_CLASS, "getLine2Info", e);
				Logging.exceptionLogger("getLine2Info", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
				CrashlyticsHelper.logException(e);
			}
		}
		String strTvRating, strMpaaRating, searchTvRating;
		strTvRating = evntDetailsVO.getTvRating();
		strMpaaRating = evntDetailsVO.mpaaRating;
		searchTvRating = evntDetailsVO.searchTvRating;
		// In search mode an empty TV rating falls back to searchTvRating. An MPAA rating that
		// equals the TV rating once hyphens are removed and letter case is ignored is dropped, as
		// with PG-13 and PG13.
		if (searchRatingModification) {
			if (TextUtils.isEmpty(strTvRating)) {
				strTvRating = searchTvRating;
			}

			if (!TextUtils.isEmpty(strTvRating) && !TextUtils.isEmpty(strMpaaRating)) {
				if (strTvRating.replaceAll("-", "").equalsIgnoreCase(strMpaaRating.replaceAll("-", ""))) {
					strMpaaRating = null; // If tv rating and mpaa rating is
											// same we need not display mpaa.
				}
			}
		}
		// Each rating is preceded by ", " when something came before it. A line can therefore read
		// (S1 E2), then the time range, then , TV-14, then , LV.
		if (!TextUtils.isEmpty(strTvRating)) {
			if (line2Started) {
				sbLine2Info.append(", ");
			} else {
				line2Started = true;
			}
			sbLine2Info.append(strTvRating);
			if (!line2Started) {
				line2Started = true;
			}
		}
		if (!TextUtils.isEmpty(strMpaaRating)) {
			if (line2Started) {
				sbLine2Info.append(", ");
			} else {
				line2Started = true;
			}
			sbLine2Info.append(strMpaaRating);
			if (!line2Started) {
				line2Started = true;
			}
		}
		String strTvSubRating = evntDetailsVO.getTvSubRating();
		if (!TextUtils.isEmpty(strTvSubRating)) {
			if (line2Started) {
				sbLine2Info.append(", ");
			} else {
				line2Started = true;
			}
			sbLine2Info.append(strTvSubRating);
		}
		

		// No icons are added here, so getSpannableText receives an empty map and a count of 0
		// along with the text.
		return EpisodeMoreInfoUtils.getSpannableText(sbLine2Info, iconMap, ctxt, imgCount);
	}
	
	
	/**
	 * Returns The cc and HDTV with some icons for different attributes
	 * 
	 * Screen flow for Linear TV, Video On Demand and MY TV (Recordings etc)
	 */
	public static SpannableString setIndicatorIcons(EventDetailsVO evntDetailsVO,
			Context ctxt) {
		
		// Icon resource ids are collected in a map keyed by themselves, and imgCount counts each
		// one added; the text builder stays empty, so only icons are rendered.
		Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();
		int imgCount = 0;
		int id;
		StringBuilder indicatorString = new StringBuilder();
		
		/**
		 * if program is of type closed caption.
		 */
		if(evntDetailsVO.qualifiers.contains("CC")) {
			imgCount += 1;
			id = AppendImages.getQualifierIcons("CC");
			iconMap.put(id, id);
		}
		/**
		 * if the program qualifiers is of type HDTV.
		 */
		if(evntDetailsVO.qualifiers.contains("HDTV")){
			imgCount += 1;
			id = AppendImages.getQualifierIcons("HDTV");
			iconMap.put(id, id);
		} 
		/** check whether program is scheduled to be recorded  **/
		if(evntDetailsVO.isScheduledForRecording){
			imgCount += 1;
			id = R.drawable.moreinfo_recorded;
			iconMap.put(id, id);
		}
		/** check whether program is blocked or not under lock PC **/
			boolean isBlocked = evntDetailsVO.isProgramBlocked;
			Logging.d(TAG_CLASS, "displayPC",
					"blocked : " + isBlocked + "PC - " + SettingsUtils.pinONOff);
			// With the PIN setting ON, a blocked program gets the PCLock icon. With the setting
			// off or null, a blocked program gets the PCUnock icon. An unblocked program gets
			// neither.
			if (SettingsUtils.pinONOff != null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff)) {
				if (isBlocked) {
					imgCount += 1;
					id = AppendImages.getQualifierIcons("PCLock");
					iconMap.put(id, id);
				} 
			} else if (isBlocked) {
					imgCount += 1;
					id = AppendImages.getQualifierIcons("PCUnock");
					iconMap.put(id, id);
				}
			// This only ever sets qualsCount to true; clearing it is up to the caller, as
			// displayLinearProgramInfo does after reading it.
			if(imgCount>0){
				Utils.qualsCount = true;
			}
		return EpisodeMoreInfoUtils.getSpannableText(indicatorString, iconMap, ctxt, imgCount);
	}

	/**
	 * Returns the event's genre string unchanged, null included.
	 */
	public static String getLine4InfoGenres(EventDetailsVO evntDetailsVO,
			Context ctxt) {
		String genresInfo = evntDetailsVO.getGenre();

		return genresInfo;
	}

}
