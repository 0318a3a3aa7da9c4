/*
 * Shows a settings screen that describes a companion support app and lets the user open it.
 * onCreate loads the layout and styles the views through initComponents. It turns each link in a
 * help string into a span that opens a terms web view, and reads the companion app's package name
 * from a JSON string saved in shared preferences. Tapping the button either launches the app at
 * once or, when a shared settings flag is off, asks for confirmation in a dialog first. showApp
 * then starts the installed app or falls back to its store listing; packageName is the state that
 * onCreate fills and showApp reads.
 */
package com.midarix.optimum2.settings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.login.TOSWebViewActivity;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.DialogFragmentHelper;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.OptimumSupportDialogFragment;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportAppIntegration extends BaseActivity implements View.OnClickListener {
	private ImageView mBackArrow;
	private Context mContext;
	private View mView;
	private CustomSlidingDrawer drawer;
	private Handler mHandler;
	private TextView settingHeader;
	private TextView urlLink;
	private TextView supportAppHeader;
	private TextView supportAppDetails0;
	private TextView supportAppDetails2;
	private TextView supportAppDetails3;
	private TextView supportAppDetails4;
	private TextView supportAppBullet0;
	private TextView supportAppBullet2;
	private TextView supportAppBullet3;
	private TextView supportAppBullet4;
	private TextView supportAppText1;
	private TextView supportAppDetails1;
	private SharedPreferences settings;
	/**
	 * Computed when the activity instance is constructed, before onCreate runs.
	 */
	private float APP_BUTTON_FONT_SIZE = Utils.calculateFontSize(10);

	private String packageName;
	private Button showAppButton;
	private float headerFont;
	private OptimumSupportDialogFragment mOptimumSupportDialogFragment;
	/**
	 * Views that all get the same condensed 18sp styling in a single loop in initComponents.
	 */
	private List<TextView> textViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.SupportAppIntegration
				.toString());
		pageNameEnum = OmnitureData.PageNameEnum.SettingsSuppotApp;
		Utils.navigationPath = pageNameEnum.toString();
		moduleName = ModuleNameEnum.SETTINGS_PAGE.toString();

		// The layout must be set before initComponents, because every findViewById there looks
		// inside it.
		setContentView(R.layout.support_app_opt);
		initComponents();
		// Must follow initComponents, since setTextViewHTML sets the movement method on urlLink,
		// which initComponents assigns.
		setTextViewHTML(urlLink, getString(R.string.info_support));
		mHandler = new Handler();
		SlidingDrawerUtil.initialize(this, "Settings", mHandler);
		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		mContext = this;

		settings = getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(),
				MODE_PRIVATE);
		// The stored value is expected to be a JSON object holding an androidPackageName key.
		String supportAppUrls = settings.getString("OptimumSupportApp", "");
		OmnitureData.send(Utils.navigationPath, mContext, this.getApplication());

		JSONObject jsObj;
		// If the value can't be parsed or lacks the key, the JSONException is caught and
		// packageName stays null, which makes showApp return without doing anything.
		try {
			jsObj = new JSONObject(supportAppUrls);
			// Trimmed so that surrounding whitespace doesn't break the package lookup and launch
			// in showApp.
			packageName = jsObj.getString("androidPackageName").trim();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		final ScrollView supportScrollView = (ScrollView) findViewById(R.id.support_scrollview);
		// Adjusts the bottom margin on every touch so the scrolling content isn't covered by the
		// sliding drawer: drawer height plus 20 while it is open (a 300px drawer gives 320),
		// otherwise a fixed 130. Returning false leaves the event to the scroll view, so scrolling
		// still works.
		supportScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
							
				if (drawer.isOpened()) 
				{
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (supportScrollView)
							.getLayoutParams();
					int bottomMargin = drawer.getHeight() + 20;
					layoutParams.bottomMargin = bottomMargin;
					supportScrollView.setLayoutParams(layoutParams);

				} 
				else
				{
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (supportScrollView)
							.getLayoutParams();
					layoutParams.bottomMargin = 130;
					supportScrollView.setLayoutParams(layoutParams);
				}
				return false;

			}
		});

	}

	/**
	 * Finds the views and applies fonts and sizes; the header uses a base size of 13.45 on large
	 * screens and 9.45 otherwise, scaled through calculateFontSize.
	 */
	private void initComponents() {

		settingHeader = (TextView) findViewById(R.id.supportHeader1);
		supportAppHeader = (TextView) findViewById(R.id.supportHeader2);
		showAppButton = (Button) findViewById(R.id.buttonShowApp);
		showAppButton
				.setText("Open App");
		supportAppText1 = (TextView) findViewById(R.id.Supporttext1);
		supportAppDetails1 = (TextView) findViewById(R.id.Support_app_details_title);
		supportAppDetails0 = (TextView) findViewById(R.id.Support_app_details0);

		supportAppDetails4 = (TextView) findViewById(R.id.Support_app_details4);
		supportAppDetails2 = (TextView) findViewById(R.id.Support_app_details2);
		supportAppDetails3 = (TextView) findViewById(R.id.Support_app_details3);

		supportAppBullet2 = (TextView) findViewById(R.id.bullet2);
		supportAppBullet3 = (TextView) findViewById(R.id.bullet3);
		supportAppBullet4 = (TextView) findViewById(R.id.bullet4);

		textViews = new ArrayList<TextView>();
		textViews.add(supportAppDetails1);
		textViews.add(supportAppDetails2);
		textViews.add(supportAppDetails3);
		textViews.add(supportAppDetails4);
		textViews.add(supportAppDetails0);
		textViews.add(supportAppBullet2);
		textViews.add(supportAppBullet3);
		textViews.add(supportAppBullet4);
		urlLink = (TextView) findViewById(R.id.description);
		mBackArrow = (ImageView) findViewById(R.id.settings_backarrow);
		mBackArrow.setOnClickListener(this);
		mView = findViewById(R.id.view);
		Typeface typefaceMedium = Typefaces.get(getApplicationContext(),
				FontTypeEnum.HELVETICA_77_BOLD);
		Typeface font1 = Typefaces.get(getApplicationContext(),
				FontTypeEnum.HELVETICA_67_MEDIUM);
		if (Utils.isLargeScreen) {
			headerFont = 13.45f;
		} else {
			headerFont = 9.45f;
		}
		showAppButton.setAllCaps(false);
		showAppButton.setOnClickListener(this);
		settingHeader.setTypeface(font1);
		supportAppHeader.setTypeface(typefaceMedium);
		supportAppHeader.setTextSize(Utils.calculateFontSize(14.5f));
		supportAppText1.setTypeface(font1);
		settingHeader.setTextSize(Utils.calculateFontSize(headerFont));

		Utils.returnView(supportAppText1, FontTypeEnum.HELVETICA_77_BOLD, "",
				TypedValue.COMPLEX_UNIT_SP, 14, this);
		// Applied after the returnView call above, so this scaled size is the last one set on the
		// view.
		supportAppText1.setTextSize(Utils.calculateFontSize(13.5f));
		Utils.returnView(showAppButton,
				OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
				APP_BUTTON_FONT_SIZE, this);
		
		for(TextView textView: textViews) {
			Utils.returnView(textView, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "",
					TypedValue.COMPLEX_UNIT_SP, 18f, this);
		}
		Utils.returnView(urlLink, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "",
				TypedValue.COMPLEX_UNIT_SP, 18f, this);

	}
	/**
	 * Html.fromHtml gives spans that can't be edited in place, so they are copied into a
	 * SpannableStringBuilder; each URLSpan is then replaced by a clickable span.
	 * LinkMovementMethod is what lets a ClickableSpan receive taps at all.
	 */
	protected void setTextViewHTML(TextView text, String html) 
	{
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        urlLink.setLinksClickable(true);
        urlLink.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	  /**
	   * Reuses the original span's start, end and flags so the new clickable covers exactly the
	   * same text. The URLSpan is then removed so a tap runs only the custom handler. Every link,
	   * whatever its href, opens TOSWebViewActivity with the OptimumService extra.
	   */
	  protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
	        int start = strBuilder.getSpanStart(span);
	        int end = strBuilder.getSpanEnd(span);
	        int flags = strBuilder.getSpanFlags(span);
	        ClickableSpan clickable = new ClickableSpan() {
	            @Override
	            @SuppressLint("SetJavaScriptEnabled")
	            public void onClick(View view) {
					OmnitureData.send(pageNameEnum.toString() + " | Srvc. Plns", mContext,
							getApplication());
					Intent goTOWebView = new Intent(SupportAppIntegration.this,
							TOSWebViewActivity.class);
					goTOWebView.putExtra("LinkClicked", "OptimumService");
					startActivity(goTOWebView);
	            }
	        };
	        strBuilder.setSpan(clickable, start, end, flags);
	        strBuilder.removeSpan(span);
	    }

	/**
	 * Starts the settings screen and finishes this one, so this activity isn't left on the back
	 * stack.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SettingsScreen.class).setFlags(1));
		finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onClick(View v) {

		if (v == showAppButton) {
			Utils.navigationPath = pageNameEnum.toString() + " | OpenApp";
			
				// When the flag is set the app opens straight away; otherwise a dialog asks first,
				// and the confirm and dismiss choices are tracked with " | Yes" and " | No"
				// appended to the navigation path.
				if (SettingsUtils.tvtoGoConfOpt) {
					showApp();
					
				} else {
					OmnitureData.send(Utils.navigationPath, mContext, this.getApplication());
					 	mOptimumSupportDialogFragment = DialogFragmentHelper.requestOptimumSupportDialog(getFragmentManager(), mOptimumSupportDialogFragment, new OptimumSupportDialogFragment.Listner() {
							
							@Override
							public void onDontShowAgain() {
								
							}
							
							@Override
							public void onConfirmed() {
								OmnitureData.sendTrackLink(Utils.navigationPath + " | Yes", mContext, getApplication());
								showApp();
								
							}
							
							@Override
							public void onDismissed() {
								OmnitureData.sendTrackLink(Utils.navigationPath + " | No", mContext, getApplication());
								mOptimumSupportDialogFragment.dismiss();
							}
						});
					
				}
			 
		} else if (v == mBackArrow) {
			onBackPressed();
		}
	}

	// Function called to check whether the Application is installed or not
	private boolean appInstalledOrNot(String uri) {
		// getPackageInfo throws NameNotFoundException when no package has that name, so reaching
		// the next line means the app is installed.
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	// Function called to show the App when the app installed otherwise show
	// Google Play Store
	private void showApp() {
		// packageName is null when the preference JSON couldn't be read in onCreate.
		if (packageName == null) {
			return;
		}
		boolean appInstalled = appInstalledOrNot(packageName);
		if (appInstalled) {
			Intent LaunchIntent = getPackageManager()
					.getLaunchIntentForPackage(packageName);
			startActivity(LaunchIntent);
		} else {
			// The market scheme is handled by an installed store app. If nothing can handle it,
			// ActivityNotFoundException is caught, the same listing is opened as a web page, and
			// the exception is logged.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
				CrashlyticsHelper.logException(anfe);
			}
		}
	}
}
