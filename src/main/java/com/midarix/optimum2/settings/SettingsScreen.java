/*
 * Shows the settings menu as a list whose rows are picked from four label lists by two preference
 * flags (no STB, SAP enabled), after dropping rows by API level and Utils.isKindle, and starts the
 * matching activity when a row is tapped. When more than one set-top box exists, touching the
 * picker opens a sized popup list; dismissing it with a changed choice runs a SetPairingTask that
 * reports back through setStbPairingStatus, since this activity is its SetPairingListener. Static
 * flags in Utils, SettingsUtils and STBHelper are shared with other screens and decide whether the
 * welcome overlay and the closed caption alert still need showing. Sign-out clears login and HDMI
 * state, broadcasts a logout and restarts at the login screen in a fresh task.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.SetPairingListener;
import com.midarix.optimum2.custom.CustomAdapter;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.SaveNetWorkSettings;
import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.login.LoginScreen;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.LoginStatusUtility;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OmnitureData.PageNameEnum;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.CustomDialogShape;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsScreen extends BaseActivity implements SetPairingListener {

	public static int purchaseFlag = 0;
	/**
	 * Public static so it outlives this instance: set to 0 before opening ParentalSettingsHome
	 * when no PIN is known, and to 1 in SuccessUser when a PIN already exists.
	 */
	public static int flag = 0;
	public static int purchaseInitial = 0;
	private Context context;

	/**
	 * One of four candidate menus chosen in onCreate; the two STB lists carry MORE SETTINGS where
	 * the two NoSTB lists carry FAVORITE CHANNELS instead.
	 */
	private List<String> values_withSAP;

	private List<String> values_withoutSAP;

	private List<String> values_withoutSAPNoSTB;

	private List<String> values_withSAPNoSTB;

	private String[] values1 = { "PARENTAL CONTROLS", "FAVORITE CHANNELS", "CLOSED CAPTIONING", "SAP/VIDEO DESCRIPTION", "FAQ", "FEEDBACK" };

	CustomSlidingDrawer drawer;
	ImageView imageView;
	TextView settingDVRName;

	private static final float HEADER_TEXT_SIZE = 20.0f;

	private static final float FILTER_BUTTON_TEXT_SIZE = 14.0f;

	private final String TAG = SettingsScreen.class.getSimpleName();
	View settingsView;

	/**
	 * Box index selected before the picker opened, restored by stbPairingFailure when pairing
	 * fails; -1 skips the restore.
	 */
	private int prevSTB;

	/**
	 * True while the STB picker dialog is showing, so repeated touch events on the picker do not
	 * open a second dialog; cleared on dismiss.
	 */
	private boolean isStbPopup = false;

	/* added for stb drop down */
	float scale;
	float touchX;
	float touchY;

	/**
	 * Only the most recent pairing task is held here; onDestroy cancels it.
	 */
	SetPairingTask setPairing;

	private CustomAdapter stbListAdapter;

	/**
	 * Adapter position read on dismiss, then copied into STBHelper.selectStb once pairing
	 * succeeds.
	 */
	private int selectedVal;
	/**
	 * Holds this activity so anonymous listeners can pass it to SetPairingTask as the listener;
	 * inside them, this refers to the listener object.
	 */
	private SettingsScreen currItem;
	/**
	 * Set on each picker touch to 70% of display width and half display height; displayMessage
	 * passes windowWidth as a dialog size, so its value depends on whether the picker has run.
	 */
	private int windowWidth;
	private int windowHeight;

	private SharedPreferences settings;
	ListView settingsListView;
	/** "Y" when the app has no STB; selects which settings list is shown */
	private String optAppNoStb;
	/**
	 * Value of the "admin" preference, "" when absent; only "Y" (trimmed, any case) allows the
	 * welcome overlay.
	 */
	String renameFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Opened before super.onCreate; replaced further down by the "optimum" file, which every
		// later read and the HDMI write use.
		settings = getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SettingScreen.toString());
		super.onCreate(savedInstanceState);
		pageNameEnum = OmnitureData.PageNameEnum.SettingsLanding;
		Utils.navigationPath = pageNameEnum.toString();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Favourite edits start from an empty list on each creation; favouriteList keeps its
		// previous value when IPCheckScreen.channelList is null.
		SettingsLists.newFavList = new ArrayList<>();
		if (IPCheckScreen.channelList != null) {
			SettingsLists.favouriteList = IPCheckScreen.channelList;
		}
		// Insertion order is the on-screen row order; each list is a separate anonymous ArrayList
		// subclass, so removals below affect only that list.
		values_withSAPNoSTB = new ArrayList<String>() {
			{
				add("CLOSED CAPTIONING");
				add("SAP/VIDEO DESCRIPTION");
				add("PARENTAL CONTROLS");
				add("FAVORITE CHANNELS");
				add("FAQ");
				add("FEEDBACK");
				add("OPTIMUM SUPPORT APP");
			}
		};

		values_withoutSAPNoSTB = new ArrayList<String>() {
			{
				add("CLOSED CAPTIONING");
				add("PARENTAL CONTROLS");
				add("FAVORITE CHANNELS");
				add("FAQ");
				add("FEEDBACK");
				add("OPTIMUM SUPPORT APP");
			}

		};
		values_withSAP = new ArrayList<String>() {
			{
				add("CLOSED CAPTIONING");
				add("SAP/VIDEO DESCRIPTION");
				add("PARENTAL CONTROLS");
				add("MORE SETTINGS");
				add("FAQ");
				add("FEEDBACK");
				add("OPTIMUM SUPPORT APP");
			}
		};
		values_withoutSAP = new ArrayList<String>() {
			{
				add("CLOSED CAPTIONING");
				add("PARENTAL CONTROLS");
				add("MORE SETTINGS");
				add("FAQ");
				add("FEEDBACK");
				add("OPTIMUM SUPPORT APP");
			}

		};

		// remove(Object) drops the first equal label and does nothing if it is absent, so the
		// removals cannot fail on lists that lack the label.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			/** CLOSED CAPTIONING is not listed on API level 19 and above */
			values_withSAPNoSTB.remove("CLOSED CAPTIONING");
			values_withoutSAPNoSTB.remove("CLOSED CAPTIONING");
			values_withSAP.remove("CLOSED CAPTIONING");
			values_withoutSAP.remove("CLOSED CAPTIONING");
			/** OPTIMUM SUPPORT APP is not listed on Kindle */
			if (Utils.isKindle) {
				values_withSAPNoSTB.remove("OPTIMUM SUPPORT APP");
				values_withoutSAPNoSTB.remove("OPTIMUM SUPPORT APP");
				values_withSAP.remove("OPTIMUM SUPPORT APP");
				values_withoutSAP.remove("OPTIMUM SUPPORT APP");
			}

		}

		setContentView(R.layout.settings_screen);
		findViewById(R.id.RelativeLayout01).setVisibility(View.GONE);
		moduleName = ModuleNameEnum.SETTINGS_PAGE.toString();

		context = this;
		// From here on settings points at the "optimum" file; the earlier assignment is no longer
		// used.
		settings = this.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		renameFlag = settings.getString("admin", "");
		// An empty or missing value becomes "N", meaning a box is present, so later
		// equalsIgnoreCase calls always see "Y" or a real stored value.
		optAppNoStb = settings.getString("OptAppHasNoSTB", "");
		Logging.d("SettingScreen", "Checking the optimum app having STB or not", "optAppNoStb value " + optAppNoStb);
		if (TextUtils.isEmpty(optAppNoStb)) {
			optAppNoStb = "N";
		}
		// Must follow setContentView and the optAppNoStb read, because it looks up views and hides
		// or wires the picker from that flag; it also sets settingDVRName, which onStart writes
		// to.
		fontAssign();
		currItem = this;
		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);

		final ListView settingsListView = (ListView) findViewById(R.id.settings_list);

		// While the sliding drawer is open the list's bottom margin grows to the drawer height so
		// the last rows stay reachable, otherwise it is 40; returning false lets the list still
		// scroll and receive clicks.
		settingsListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (drawer.isOpened()) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) settingsListView.getLayoutParams();
					layoutParams.bottomMargin = drawer.getHeight();
					settingsListView.setLayoutParams(layoutParams);
				}
				else {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) settingsListView.getLayoutParams();
					layoutParams.bottomMargin = 40;
					settingsListView.setLayoutParams(layoutParams);
				}

				return false;
			}
		});

		// Example: OptAppHasNoSTB "Y" and isSAPEnabled "N" on API 21 select values_withoutSAPNoSTB
		// minus CLOSED CAPTIONING, leaving PARENTAL CONTROLS, FAVORITE CHANNELS, FAQ, FEEDBACK and
		// the support app row; isSAPEnabled must be exactly "Y", case-sensitive.
		if (!TextUtils.isEmpty(optAppNoStb) && optAppNoStb.equalsIgnoreCase("Y")) {

			if (!TextUtils.isEmpty(settings.getString("isSAPEnabled", "")) && settings.getString("isSAPEnabled", "").equals("Y")) {
				settingsListView.setAdapter(new SettingsListArrayAdapter(this, values_withSAPNoSTB));
			}
			else {
				settingsListView.setAdapter(new SettingsListArrayAdapter(this, values_withoutSAPNoSTB));
			}
		}
		else {
			if (!TextUtils.isEmpty(settings.getString("isSAPEnabled", "")) && settings.getString("isSAPEnabled", "").equals("Y")) {
				settingsListView.setAdapter(new SettingsListArrayAdapter(this, values_withSAP));
			}
			else {
				settingsListView.setAdapter(new SettingsListArrayAdapter(this, values_withoutSAP));
			}
		}
		Handler mHandler = new Handler();
		SlidingDrawerUtil.initialize(this, "Settings", mHandler);

		// Dispatches by the row's label text, so labels here must match the list strings exactly;
		// only CLOSED CAPTIONING and SAP are compared ignoring case, and a label with no branch
		// does nothing.
		settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Setting_list.toString());
				Object o = settingsListView.getItemAtPosition(position);
				String item = o.toString();
				Logging.i(TAG, "[OnItemClick]", item);
				if (item.equals("PARENTAL CONTROLS")) {
					Logging.i(TAG, "click", SettingsUtils.parentalPin);
					// With no PIN from the API and none confirmed locally, flag becomes 0 and
					// ParentalSettingsHome opens directly; any known PIN goes through SuccessUser,
					// which opens the same screen only when the network is up.
					if (SettingsUtils.parentalPin == null) {
						// call the intent that takes to the parental entering
						// screen
						if (ParentalSettingsHome.confirmedPin == null) {
							Logging.i(TAG, "[onItemClick]", "inside the method call to parental home");
							SettingsScreen.flag = 0;
							Intent intent = new Intent(SettingsScreen.this, ParentalSettingsHome.class);
							startActivity(intent);
						}
						else {
							Logging.i(TAG, "inside else part", "-- pin retrieved from Local settings");
							Logging.i(TAG, "Confirmed Pin", ParentalSettingsHome.confirmedPin);
							SuccessUser();
						}
					}
					else { // if parental code is retrieved via a api call
						Logging.i(TAG, "CheckPin", "Called");
						Logging.i(TAG, "API Pin", SettingsUtils.parentalPin);
						SuccessUser();
					}
				}
				else if (item.equalsIgnoreCase("CLOSED CAPTIONING")) {
					Intent intent = new Intent(SettingsScreen.this, ClosedCaptioning.class);
					startActivity(intent);
				}
				else if (item.equalsIgnoreCase("SAP/VIDEO DESCRIPTION")) {
					Intent intent = new Intent(SettingsScreen.this, SapVideoDescription.class);
					startActivity(intent);
				}
				else if (item.equals("FAQ")) {
					Intent intent = new Intent(SettingsScreen.this, FAQActivity.class);
					startActivity(intent);
				}
				else if (item.equals("MORE SETTINGS")) {
					Intent intent = new Intent(SettingsScreen.this, MoreSettingsActivity.class);
					startActivity(intent);
				}
				else if (item.equals("FAVORITE CHANNELS")) {
					startActivity(new Intent(SettingsScreen.this, FavouriteChannels.class));
				}
				else if (item.equals("FEEDBACK")) {
					Intent intent = new Intent(SettingsScreen.this, FeedbackActivity.class);
					startActivity(intent);

				}
				else if (item.equals("OPTIMUM SUPPORT APP")) {
					startActivity(new Intent(SettingsScreen.this, SupportAppIntegration.class));
				}

			}
		});

	}

	@Override
	protected void onStart() {
		// -1 means no box chosen and leaves the header untouched; an index outside the list writes
		// an empty name, e.g. selectStb 2 with two boxes shows "".
		if (STBHelper.selectStb != -1) {
			LabelImageVO lbImgVo = new LabelImageVO();
			String selectedSTB = "";
			if ((STBHelper.stbList != null) && (STBHelper.selectStb < STBHelper.stbList.size()) && (STBHelper.selectStb >= 0) && (STBHelper.stbList.size() > 0)) {
				lbImgVo = STBHelper.stbList.get(STBHelper.selectStb);
				selectedSTB = lbImgVo.getText();
			}
			settingDVRName.setText(selectedSTB);

		}

		// The launching intent's flag word is compared as a whole; exactly 1 suppresses the closed
		// caption alert, any other value including 0 lets the checks below run.
		int source = 0;
		if (getIntent() != null) {
			try {
				source = getIntent().getFlags();
			} catch (Exception ex) {
				CrashlyticsHelper.logException(ex);
			}
		}

		if (source != 1) {
			// The alert needs the welcome overlay already handled or a non-admin user, API 19 or
			// later, and neither ccAlertShown flag set; showCCPopUp sets Utils.ccAlertShown, so it
			// appears once per process.
			if (((Utils.stubAlertShown) || (SettingsUtils.stbPopUpShown) || (!renameFlag.trim().equalsIgnoreCase("Y")))
					&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Utils.ccAlertShown == false
					&& SettingsUtils.ccAlertShown == false) {
				showCCPopUp();
			}
		}
		super.onStart();
	}

	/**
	 * Shows the welcome pop up when an STB is present, otherwise the closed
	 * caption alert
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// With a box present only the welcome overlay is considered here; its Skip button leads on
		// to the closed caption alert. A missing showStubMessage preference counts as "Y", and the
		// overlay needs focus gained, an admin user and neither shown-flag set.
		if (optAppNoStb.equalsIgnoreCase("N")) {
			String stbShownFlag = settings.getString(InitialCheckConstants.showStubMessage, "");
			if (TextUtils.isEmpty(stbShownFlag)) {
				stbShownFlag = "Y";
			}
			if ((!Utils.stubAlertShown) && stbShownFlag.equalsIgnoreCase("Y") && (!SettingsUtils.stbPopUpShown) && (renameFlag.trim().equalsIgnoreCase("Y")) && hasFocus) {
				OverLay();
				// Set right after showing so later focus changes do not show the overlay again.
				Utils.stubAlertShown = true;
				new SaveNetWorkSettings().save("setNetworkSettingsOthers");
			}
		}
		else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Utils.ccAlertShown == false
					&& SettingsUtils.ccAlertShown == false)

			{

				showCCPopUp();

			}
		}
	}

	/**
	 * Continue opens CableBoxNames; Skip shows the closed caption alert on API 19 or later without
	 * checking the ccAlertShown flags.
	 */
	private void OverLay() {
		ErrorDialog errDialog = new ErrorDialog(this, getResources().getString(R.string.welcome_text), PopupType.LOGIN, 200, 200, 3);
		final Dialog welcomeScreen = errDialog.createBlankDialog();
		welcomeScreen.show();
		errDialog.gradientTextView.setText("WELCOME");
		errDialog.popupOk.setText("Continue");
		errDialog.popupCancel.setText("Skip");

		errDialog.popupOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.OverLayDialog.toString());
				welcomeScreen.dismiss();
				Intent intent = new Intent(SettingsScreen.this, CableBoxNames.class);
				startActivity(intent);
			}
		});
		errDialog.popupCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				welcomeScreen.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					showCCPopUp();
				}

			}
		});

	}

	/**
	 * Opens ParentalSettingsHome without changing flag, unlike the row-click paths.
	 */
	public void initialScreen() {
		Logging.i(TAG, "initialscreen", "Inside Initial screen");
		Intent intent = new Intent(this, ParentalSettingsHome.class);
		startActivity(intent);
	}

	private void showCCPopUp() {

		// Marked before the dialog is built so onStart and onWindowFocusChanged will not queue a
		// second alert, then saved with the same key the welcome overlay uses.
		Utils.ccAlertShown = true;
		new SaveNetWorkSettings().save("setNetworkSettingsOthers");
		ErrorDialog errDialog = new ErrorDialog(this, getResources().getString(R.string.CCalert), PopupType.ALERT, 200, 200, 1);

		final Dialog ccAlertPopUp = errDialog.createBlankDialog();
		ccAlertPopUp.show();
		errDialog.gradientTextView.setText("ALERT");
		errDialog.popupOk.setText("OK");

		errDialog.popupOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.OverLayDialog.toString());
				ccAlertPopUp.dismiss();

			}
		});

	}

	/**
	 * STBHelper.stbList must be non-null here, since its size is read unguarded. The picker arrow
	 * and its touch listener appear only with two or more boxes, and the whole picker row is
	 * hidden when there is no box.
	 */
	public void fontAssign() {
		TextView settingHeader = (TextView) findViewById(R.id.settings_screen_header);
		TextView settingVersion = (TextView) findViewById(R.id.settings_version);
		settingVersion.setText(returnVersionName());
		settingDVRName = (TextView) findViewById(R.id.settings_dvr_header);

		imageView = (ImageView) findViewById(R.id.picker);
		if (STBHelper.stbList.size() > 1) {
			imageView.setVisibility(View.VISIBLE);
		}
		else {
			imageView.setVisibility(View.INVISIBLE);
		}

		TextView settingUserName = (TextView) findViewById(R.id.settings_user_name);

		settingUserName.setText(returnUserName());
		Button signOut = (Button) findViewById(R.id.settings_signout);

		Utils.returnView(settingVersion, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, FILTER_BUTTON_TEXT_SIZE, context);
		Utils.returnView(settingDVRName, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, 18.75f, context);
		Utils.returnView(settingHeader, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP, HEADER_TEXT_SIZE, context);
		Utils.returnView(settingUserName, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, HEADER_TEXT_SIZE, context);
		Utils.returnView(signOut, FontTypeEnum.HELVETICA_67_MEDIUM, "", TypedValue.COMPLEX_UNIT_SP, FILTER_BUTTON_TEXT_SIZE, context);

		/** Initializes the linearLayout for STBPicker */
		LinearLayout stbPickerLayout = (LinearLayout) findViewById(R.id.stbpicker_layout);

		if (!TextUtils.isEmpty(optAppNoStb) && optAppNoStb.equalsIgnoreCase("Y")) {

			stbPickerLayout.setVisibility(View.GONE);
		}
		else {

			if (STBHelper.stbList.size() > 1) {
				stbPickerLayout.setOnTouchListener(stbOnTouchListener);
			}
		}

		signOut.setOnClickListener(buttonListener);
	}

	/**
	 * Consumes every touch event on the picker row by returning true; the first event while no
	 * popup is open builds and shows the dialog, later ones are ignored through isStbPopup.
	 */
	private OnTouchListener stbOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Settings_stbpicker.toString());
			DisplayMetrics metrics = new DisplayMetrics();

			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

			scale = metrics.density;
			if (!isStbPopup) {

				prevSTB = STBHelper.selectStb;
				// The popup's pointer aims at the horizontal centre of the box name, 25 px above
				// its bottom edge; large screens then move it 20 down and phones 30 up.
				Rect r = TVGridUtils.locateView(settingDVRName);
				float touchX = r.left + (r.right - r.left) / 2;
				float touchY = r.bottom - 25;

				Logging.i("Inside StbDrpDown", "TouchX is :::" + touchX, "touchY is::::" + touchY);

				// Example on a 1080 x 1920 display at density 3: windowHeight 960, windowWidth
				// 756, startDialogX 1080 - 736 = 344, availableSpace 1920.
				windowHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() / 2;
				int actualWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
				windowWidth = (int) (actualWidth * 0.7);
				int startDialogX = actualWidth - (windowWidth - 20);
				int availableSpace = (2 * windowHeight); // maximum height could
															// take
				int listSize = STBHelper.stbList.size();

				int totalListLength;

				// Rough list height in pixels: one box gives 50*3 + 3*38 + 35 = 299 at density 3;
				// three boxes give (3 - 0.25)*150 + 206 = 618; eight or more are capped at 410*3 +
				// 206 = 1436.
				if (listSize == 1) {
					totalListLength = (int) (listSize * 50 * scale + (38 * scale + 35));
				}
				else if ((listSize <= 7) && (listSize > 1)) {
					totalListLength = (int) ((listSize - (0.55f - (0.1f * listSize))) * 50 * scale + (42 * scale + 80));
				}
				else {
					totalListLength = (int) ((410 * scale) + (42 * scale + 80));
				}

				int heightSTBList;
				// The list never grows past the full display height.
				if (availableSpace > totalListLength) {
					heightSTBList = totalListLength;
				}
				else {
					heightSTBList = availableSpace;
				}

				Logging.i(TAG, "[initiatePopupWindow]", "Width=>" + windowWidth);
				Logging.i(TAG, "[initiatePopupWindow]", "Height=>" + windowHeight);
				Logging.i(TAG, "[initiatePopupWindow]", "touchX,touchY=>" + touchX + ";" + touchY);

				Logging.i(TAG, "ChannelInfo", "heightSTBList : " + heightSTBList + " listSize " + listSize + " availableSpace" + availableSpace
						+ " windowHeight" + windowHeight + " totalListLength" + totalListLength + " scale" + scale);
				final Dialog chnSTBDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
				if (Utils.isLargeScreen) {
					chnSTBDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				chnSTBDialog.setContentView(R.layout.stb_settings_list);
				CustomDialogShape custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_settings);

				FrameLayout stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder);

				// Large screens are split by HD flag, density band (at least 1.5, or 1 to below
				// 1.5) and whether the list exceeds seven boxes; each smaller list gets back a few
				// pixels per box above one.
				if (Utils.isLargeScreen) {
					if (Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize > 7) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList - 60,
								((windowWidth - (int) (25 * scale))));
					}
					else if (Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && listSize <= 7) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList
								- (60 - (listSize - 1) * 7), ((windowWidth - (int) (25 * scale))));
					}
					else if (Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1 && listSize > 7) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList - 70,
								((windowWidth - (int) (20 * scale))));
					}
					else if (Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1 && listSize <= 7) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList
								- (70 - (listSize - 1) * 3),
								((windowWidth - (int) (20 * scale))));
					}
					else if (Utils.isLargeScreenHD) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth,
								heightSTBList - 60, ((windowWidth - (int) (25 * scale))));
					}
					else if (listSize > 7) {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth,
								heightSTBList - 60, windowWidth - 20);
					}
					else {
						custom.setDimension((int) touchX, (int) touchY + 20, actualWidth, heightSTBList
								- (62 - (listSize - 1) * 5), windowWidth - 20);
					}
				}
				else {
					// Phone example at density 3 with three boxes: height 618 - (90 - 2*10) = 548
					// and width 756 - 20 = 736. A density of exactly 2.5 is neither above nor
					// below 2.5 and falls to the last branch.
					if (listSize > 7) {
						if (Utils.deviceDensity > 2.5) {
							custom.setDimension((int) touchX, (int) touchY - 30, actualWidth, heightSTBList - 80,
									windowWidth - 20);
						}
						else {
							custom.setDimension((int) touchX, (int) touchY - 30, actualWidth, heightSTBList - 80,
									(windowWidth - (int) (20 * scale)));
						}
					}
					else {
						if (Utils.deviceDensity > 2.5) {
							custom.setDimension((int) touchX, (int) touchY - 30, actualWidth, heightSTBList
									- (90 - (listSize - 1) * 10), (windowWidth - 20));
						}
						else if (Utils.deviceDensity > 1.5 && Utils.deviceDensity < 2.5) {
							custom.setDimension((int) touchX, (int) touchY - 30, actualWidth, heightSTBList
									- (90 - (listSize - 1) * 10),
									((windowWidth - (int) (20 * scale))));

						}
						else {

							custom.setDimension((int) touchX, (int) touchY - 30, actualWidth, heightSTBList
									- (87 - (listSize - 1) * 7), ((windowWidth - (int) (20 * scale))));
						}
					}
				}
				custom.invalidate();

				LinearLayout listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_settings_layout);
				FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The holding layout is sized from the shape's dimensions after setDimension plus
				// small paddings, so the drawn bubble and list both fit inside it.
				fp.height = custom.dialogHeight + custom.startPointY + (int) (10 * TVGridUtils.gScale);
				fp.width = custom.dialogWidth + startDialogX + (int) (Utils.dipToPixels(context, 10));
				listLayout.setLayoutParams(fp);

				ListView stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_settings_listVals);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				if (Utils.isLargeScreen) {
					// On large screens two or fewer boxes trim 10 dp from the list height, more
					// boxes trim 20 dp.
					int height = listSize <= 2 ? 10 : 20;
					lp.height = custom.dialogHeight - (int) Utils.dipToPixels(context, height);
				}
				else {
					lp.height = custom.dialogHeight - (int) Utils.dipToPixels(context, 10);
				}

				lp.width = custom.dialogWidth - (int) Utils.dipToPixels(context, 10);

				lp.setMargins(custom.leftTop + (int) (Utils.dipToPixels(context, 5)), custom.startPointY + (int) (10 * TVGridUtils.gScale)
						+ (int) (Utils.dipToPixels(context, (Utils.isLargeScreen ? 1 : 5))), 0, 0);
				stbListview.setLayoutParams(lp);
				stbListview.setItemsCanFocus(false);
				stbListview.setScrollbarFadingEnabled(false);

				// The adapter gets the dialog and exposes isChanged and tPosition, which the
				// dismiss listener reads to decide whether to pair.
				stbListAdapter = new CustomAdapter(context, R.layout.stb_list_settings, STBHelper.stbList, chnSTBDialog);
				if (stbListAdapter != null) {
					stbListview.setAdapter(stbListAdapter);
				}
				// Touching outside cancels the dialog, which still runs the dismiss listener below
				// and so the pairing check.
				chnSTBDialog.setCanceledOnTouchOutside(true);
				chnSTBDialog.show();

				stbPickerHolder.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Logging.i("Channel Info", "On Click Listener", "STB Dialog dismiss");
						if (isStbPopup) {
							chnSTBDialog.dismiss();
							isStbPopup = false;
						}
					}
				});

				// Any dismissal sends the naming analytics page and reopens the picker. Only a
				// changed choice with a position other than -1 marks the box unpaired, shows a
				// non-cancelable loading dialog in the static SetPairingTask.loadingDialog and
				// starts pairing; the result arrives in setStbPairingStatus.
				chnSTBDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						OmnitureData.send(PageNameEnum.STBNaming, getApplicationContext(), getApplication());
						isStbPopup = false;
						if (stbListAdapter.isChanged) {
							STBHelper.isStbPaired = false;
							selectedVal = stbListAdapter.tPosition;
							Logging.d(className, "y", "in dismiss");
							if (selectedVal != -1) {
								SetPairingTask.loadingDialog = new Dialog(SettingsScreen.this, R.style.customProgressDialog);
								SetPairingTask.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								SetPairingTask.loadingDialog.setContentView(R.layout.custom_progress_dialog);
								SetPairingTask.loadingDialog.setCancelable(false);
								SetPairingTask.loadingDialog.show();

								setPairing = new SetPairingTask(context, selectedVal, currItem);
								setPairing.execute();
							}
						}
					}
				});

				// Set after show; all of this runs on the UI thread, so no second touch can slip
				// in between.
				isStbPopup = true;
			}
			return true;
		}
	};

	/**
	 * Order matters: login state and the HDMI flag are cleared before the logout broadcast, then
	 * the login screen starts with CLEAR_TASK and NEW_TASK so nothing remains on the back stack.
	 */
	private OnClickListener buttonListener = new OnClickListener() {
		// Signs the user out and returns to the login screen
		public void onClick(View v) {
			CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Setting_signout.toString());
			Logging.i(TAG, "signOut Button Listener", "Inisde Signout");
			signOut();
			removeHDMI();
			notifyAppForUserLogout();
			OmnitureData.sendTrackLink("Settings | SignOut", context, getApplication());
			Intent intent = new Intent(SettingsScreen.this, LoginScreen.class);
			intent.putExtra("fromWhere", "SplashScreen");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	/**
	 * Code "0" is success: the pending choice becomes the selected box, the loading dialog is
	 * dismissed and the header shows the new name.
	 */
	@Override
	public void setStbPairingStatus(Status stbPairingStatus) {
		if (stbPairingStatus != null) {
			String status = stbPairingStatus.getCode();
			String description = stbPairingStatus.getMessage();
			if (status != null && "0".equals(status)) {
				OmnitureData.sendTrackLink(PageNameEnum.RemoteSTBPicker.toString(), context, OptimumApplication.getInstance());

				STBHelper.isStbPaired = true;
				STBHelper.selectStb = selectedVal;
				SetPairingTask.loadingDialog.dismiss();
				String selectedSTB = STBHelper.stbList.get(selectedVal).getText();
				// Matches the DVR list by name ignoring case; with duplicate names the last match
				// wins, and with none selectStbDVR keeps its old value.
				for (int i = 0; i < STBHelper.stbListInDVR.size(); i++) {
					if (STBHelper.stbListInDVR.get(i).getText().equalsIgnoreCase(selectedSTB)) {
						STBHelper.selectStbDVR = i;
					}
				}
				settingDVRName.setText(selectedSTB);
			}
			else {
				STBHelper.isStbPaired = false;
				stbPairingFailure();
				if (description != null && description.length() > 0 && !TextUtils.isEmpty(status)) {
					displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(description, status));
				}
				else {
					OmnitureData.send(PageNameEnum.STBPairingError, getApplicationContext(), getApplication());
				}
				displayMessage(getResources().getString(R.string.stb_settings_pairing_fail));
			}
		}
		else {
			STBHelper.isStbPaired = false;
			stbPairingFailure();
			OmnitureData.send(PageNameEnum.STBPairingError, getApplicationContext(), getApplication());
			displayMessage(getResources().getString(R.string.stb_settings_pairing_fail));
		}
	}

	/**
	 * Clears every selection mark, then re-marks the box chosen before the picker opened if that
	 * index is still in range.
	 */
	private void stbPairingFailure() {
		for (LabelImageVO lbImgVo : STBHelper.stbList) {
			lbImgVo.setSelected(false);
		}
		if (prevSTB != -1 && prevSTB < STBHelper.stbList.size()) {
			STBHelper.stbList.get(prevSTB).setSelected(true);
		}
	}

	private void displayMessage(String errMess) {
		// Uses windowWidth from the last picker opening as one of the dialog sizes.
		ErrorDialog errDialog = new ErrorDialog((Activity) context, errMess, PopupType.LOGIN, 200, windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
			}
		});

	}

	/**
	 * Tells receivers registered for this action that the user logged out, with the logout extra
	 * set to true.
	 */
	private void notifyAppForUserLogout() {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.midarix.unity.mobile.KILL_ACTIVITY");
		broadcastIntent.putExtra("com.midarix.unity.mobile.USER_LOGOUT", true);
		sendBroadcast(broadcastIntent);
	}

	/**
	 * Hands the sign-out to LoginStatusUtility after giving it this activity as context.
	 */
	public final void signOut() {

		LoginStatusUtility loginStatusUtility = new LoginStatusUtility();

		loginStatusUtility.setContext(context);

		loginStatusUtility.signOut();

	}

	/**
	 * commit writes synchronously, so the flag is stored before the login screen starts;
	 * replaceAll strips every occurrence of the HDMI parameter from the shared request string.
	 */
	public void removeHDMI() {
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("isHDMIConnected", false);
		editor.commit();

		if (Utils.requestURLParams != null) {
			Utils.requestURLParams = Utils.requestURLParams.replaceAll("&HDMIConnected=true", "");
		}
	}

	/**
	 * Returns "" when no user name is stored.
	 */
	public String returnUserName() {
		SharedPreferences settings = getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String user_name = settings.getString("logged_in_username", "");
		return user_name;
	}

	/**
	 * The value comes from the version constant held with the analytics data, not from the
	 * preference file opened above.
	 */
	public String returnVersionName() {
		getSharedPreferences("optimum", Context.MODE_PRIVATE);
		return OmnitureData.APP_VER;
	}

	/**
	 * result must be non-null. Code "1" shows the backend message as-is; any other code, including
	 * null, shows it with the code appended by the Utils helper. Both dialogs have an empty title
	 * and an OK button that only dismisses.
	 */
	public void validateResult(Status result) {

		String status = result.getCode();

		String message = result.getMessage();

		if (status != null && "1".equals(status)) {
			Logging.i("SettingsScreen", "In post Execute", "Status Code is 1");
			ErrorDialog errDialog = new ErrorDialog(this, message, PopupType.LOGIN, 200, 200, 1);

			final Dialog dialog = errDialog.createBlankDialog();
			dialog.show();
			errDialog.gradientTextView.setText("");
			errDialog.popupOk.setText("OK");
			errDialog.popupOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}
			});

		}
		else {
			Logging.i("SettingsScreen", "In post Execute", "Status Code is NULL");
			ErrorDialog errDialog = new ErrorDialog(this, Utils.getAppendedErrorMessageWithCodefromBackend(message, status), PopupType.LOGIN, 200, 200, 1);

			final Dialog dialog = errDialog.createBlankDialog();
			dialog.show();
			errDialog.gradientTextView.setText("");
			errDialog.popupOk.setText("OK");
			errDialog.popupOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

		}
	}

	/**
	 * flag is set to 1 even when offline, but the parental screen opens only while
	 * Utils.networkStatus is true.
	 */
	public void SuccessUser() {
		SettingsScreen.flag = 1;
		if (Utils.networkStatus) {
			Intent intent1 = new Intent(this, ParentalSettingsHome.class);
			startActivity(intent1);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so a pairing result is not delivered to a destroyed
		// screen.
		clearAllActiveAsyncTaks();
		super.onDestroy();

	}

	private void clearAllActiveAsyncTaks() {

		if (setPairing != null) {
			setPairing.cancel(true);
		}
	}

}
