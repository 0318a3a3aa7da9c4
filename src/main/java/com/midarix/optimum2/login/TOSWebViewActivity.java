/*
 * Shows a web page in a full-screen WebView with a header, a back-to-app button and a bottom bar
 * of back, forward and refresh controls. The page is chosen by the LinkClicked extra: terms,
 * privacy notice or service link. onCreate resolves the URL from shared preferences with built-in
 * fallbacks and positions the bottom bar from the device height. It then wires a WebViewClient
 * that toggles the spinner and keeps the arrow buttons in step with WebView history, and loads the
 * URL with a timestamp query. Back-to-app goes to SupportAppIntegration for the service link and
 * to LoginScreen otherwise, while the system back key walks WebView history first. onScrollChanged
 * from ScrollViewListener does nothing.
 */
package com.midarix.optimum2.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.settings.SupportAppIntegration;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.zentano.unity.mobile.R;

/**
 * This class will display the terms of service in webview.
 *
 */
public class TOSWebViewActivity extends BaseActivity implements ScrollViewListener{
	private WebView tosWebView;
	private LinearLayout bottomBar;
	private ProgressBar tosProgressBar;
	private ImageView tosRefreshButton;
	private ImageView tosBackwardButton;
	private ImageView tosForwButton;
	private TextView backButton;
	private Context context;
	private final String TAG = TOSWebViewActivity.class.getSimpleName();
	/**
	 * The back to app text
	 */
	private String backToApp;
	/**
	 * Stays null unless LinkClicked matched one of the three values; it is passed as the text of
	 * both header views.
	 */
	private String header;
	/**
	 * Read from the "ServiceLink" preference and used only by the OptimumService branch.
	 */
	private String serviceLink;
	private ViewUtils vu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		vu = new ViewUtils(this);
		Intent intent = getIntent();		
		/**
		 * The url to load in the webview: the URL extra when given, else empty.
		 */
		String url = intent.hasExtra("URL") ? intent.getStringExtra("URL") : "";
		backToApp = getResources().getString(R.string.back_to_app);			
		// requestWindowFeature must run before setContentView, which Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auto_wifi_mainlayout);

		TextView tosHeaderText = (TextView) findViewById(R.id.wifitopBarText);
		TextView tosHeaderText1 = (TextView) findViewById(R.id.wifitopBarText1);
		SharedPreferences settings = this.getSharedPreferences("optimum", MODE_PRIVATE);
		serviceLink = settings.getString("ServiceLink", "");
		// The LinkClicked extra selects both the header and the URL. Each choice falls back to a
		// built-in URL when the stored preference is empty. With no extra or an unmatched value,
		// url stays the URL extra (or empty) and header stays null.
		if(intent.hasExtra("LinkClicked")) {
			if( intent.getExtras().getString("LinkClicked").equals("Terms&Conditions")){
				header = getResources().getString(R.string.header);
				url = settings.getString("ToSLinkToU","");
				if(TextUtils.isEmpty(url)){
					url = InitialCheckConstants.TOS_URL;

					Logging.d(TAG, "TOSWebViewActivity-Oncreate",
							"TOS Url not retrieved from backend, hence fallback:" + url);
				}
				// Terms hides the second header view, and the privacy notice shows only the
				// second. The service link leaves both as the layout defines them.
				tosHeaderText1.setVisibility(View.GONE);
			}else if( intent.getExtras().getString("LinkClicked").equals("PrivacyNotice")){
				header = getResources().getString(R.string.header_mobile);
				url = settings.getString("ToSLinkMPN","");
				if(TextUtils.isEmpty(url)){
					url = InitialCheckConstants.TOS_MPN_URL;

					Logging.d(TAG, "TOSWebViewActivity-Oncreate",
							"TOS Url not retrieved from backend, hence fallback:" + url);
				}
				tosHeaderText.setVisibility(View.GONE);
				tosHeaderText1.setVisibility(View.VISIBLE);
			}else if(intent.getExtras().getString("LinkClicked").equals("OptimumService")){
				header = getResources().getString(R.string.header_optimum_service);
				url = serviceLink;
				if(TextUtils.isEmpty(url)){
					url = InitialCheckConstants.defaultURLOptimumSupport;
					Logging.d(TAG, "OPSWebViewActivity-Oncreate",
							"OPTIMUM SUPPORT Url not retrieved from backend, hence fallback:" + url);
				}
			}
		}	

		Logging.d(TAG, "TOSWebViewActivity-Oncreate", 
				"TOS Url value is:"+url);

		/**
		 * The back to button.
		 */
		TextView backButtonText = (TextView) findViewById(R.id.back_button);


		//Adding customfonts for Header Text & Back Button

		if(Utils.isLargeScreen){
			// Large screens get 24 for the headers and 22 for the back text; other screens get 17
			// and 14.
			vu.setTVFont(tosHeaderText, FontTypeEnum.HELVETICA_77_BOLD, 24.0f,
					"#FFFFFF",  header);
			vu.setTVFont(tosHeaderText1, FontTypeEnum.HELVETICA_77_BOLD, 24.0f,
					"#FFFFFF", header);
			vu.setTVFont(backButtonText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, 22.0f,
					"#FFFFFF", backToApp);
		}
		else{
			vu.setTVFont(tosHeaderText, FontTypeEnum.HELVETICA_77_BOLD, 17.0f,
					"#FFFFFF",  header);			
			vu.setTVFont(tosHeaderText1, FontTypeEnum.HELVETICA_77_BOLD, 17.0f,
					"#FFFFFF", header);
			vu.setTVFont(backButtonText, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, 14.0f,
					"#FFFFFF", backToApp);
		}


		backButton = (TextView)findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				//Logging crashlytics tag on click of back to app button
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.BackToAppButtoninWebView.toString());

				// Tints the back text on click, just before this activity finishes.
				backButton.setTextColor(Color.rgb(133, 185, 0));
				/**
				 * The homeIntent variable of Intent type defined
				 */

				if("OptimumService".equals(intent.getStringExtra("LinkClicked"))) {
					Intent bacbackIntent = new Intent(TOSWebViewActivity.this, SupportAppIntegration.class);
					startActivity(bacbackIntent);
					// finish removes this screen from the back stack, so returning does not come
					// back to the web page.
					finish();
				}else {
					Intent homeIntent = new Intent(TOSWebViewActivity.this, LoginScreen.class);
					startActivity(homeIntent);
					finish();
				}				
			}
		});

		Logging.i("TOS url","URL directed",url);

		tosWebView = (WebView) findViewById(R.id.wifiwebview);
		tosWebView.getSettings().setJavaScriptEnabled(true);
		tosProgressBar=(ProgressBar)findViewById(R.id.wifi_progress_bar);	

		/**
		 * Back button of the WebView
		 */

		tosBackwardButton = (ImageView)findViewById(R.id.backward);


		tosForwButton = (ImageView)findViewById(R.id.forward);


		/**
		 * Refresh button click in the WebView to reload the URL
		 */
		tosRefreshButton = (ImageView)findViewById(R.id.refresh);

		// Bar offset: 200 dp on large or large HD screens, 100 dp otherwise, converted to pixels
		// with the device's densityDpi.
		int DP_POINTCALC;

		//Height of the bottom bar area, larger on big screens
		if(Utils.isLargeScreen|| Utils.isLargeScreenHD){
			DP_POINTCALC = (int) dptoPx(getScreenDensity(this),200);	
		} else {
			DP_POINTCALC = (int) dptoPx(getScreenDensity(this),100);	
		}	

		//Placing the bottom bar at that distance from the bottom of the screen
		int DP_POINTCALC1 = Utils.deviceHeightInPixels - DP_POINTCALC;
		bottomBar = (LinearLayout) findViewById(R.id.wifibottomlayout);

		RelativeLayout.LayoutParams loParams = (RelativeLayout.LayoutParams)bottomBar.getLayoutParams();
		// Worked case: a 1920 px tall device at 320 dpi on a normal screen gives 100 dp = 200 px,
		// so the bar's top margin is 1720 px.
		loParams.setMargins(0, DP_POINTCALC1, 0, 0);
		bottomBar.setLayoutParams(loParams);

		// Requests focus on press and release so the page can take input. Returning false lets the
		// WebView still handle the touch itself.
		tosWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		tosWebView.setWebViewClient(new WebViewClient(){
			// Per-client flag, reset at each page start, so a new navigation shows the spinner
			// again until it finishes.
			private boolean pageFinished;

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				pageFinished = false;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onLoadResource(WebView view,final String url)
			{	
				// Resource loads show the spinner until the page finishes, and each re-syncs the
				// arrow buttons with the WebView's current history.
				if (!pageFinished)
					tosProgressBar.setVisibility(View.VISIBLE);

				// Re-checked on every resource load, so the arrows track history after link
				// clicks, back, forward and reload.
				if(tosWebView.canGoBack() == true){
					tosBackwardButton.setEnabled(true);
					tosBackwardButton.setClickable(true);
				}else {
					tosBackwardButton.setEnabled(false);
					tosBackwardButton.setClickable(false);
				}			

				if(tosWebView.canGoForward() == true) {
					tosForwButton.setEnabled(true);
					tosForwButton.setClickable(true);
				}else {
					tosForwButton.setEnabled(false);
					tosForwButton.setClickable(false);
				}			
			}


			@Override
			public void onPageFinished(WebView view, String url)
			{	
				pageFinished = true;
				tosProgressBar.setVisibility(View.GONE);

			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only URLs containing the fixed store-listing address are sent to an ACTION_VIEW
				// intent outside the WebView. Returning false for all others lets the WebView load
				// them itself.
				boolean b = false;
				if(url.contains("https://play.google.com/store/apps/details?id=com.midarix.optimumsupportapp")){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.midarix.optimumsupportapp"));
					startActivity(browserIntent);
					b = true;
				}
				return b;
			}
			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
				String ToSError = getResources().getString(R.string.api_not_working);
				Logging.d(TAG, "WEB_VIEW_TEST", "error code:"+ description+" "+errorCode+" "+failingUrl);
				// Timeouts and other codes are logged separately, both tagged with the TOS module
				// and the failing URL.
				if(errorCode==ERROR_TIMEOUT) {
					Logging.exceptionLogger("onCreate", "HTTP Timeout", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.TOS, failingUrl);
				} else {
					
					Logging.exceptionLogger("onCreate", "Error code - "+ errorCode, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.TOS, failingUrl);
				}
			};
		});
		// The timestamp makes each load URL distinct. With an empty url this loads just
		// "?time=<millis>".
		tosWebView.loadUrl(url+"?time="+ Long.toString(System.currentTimeMillis()));

		tosBackwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				//Logging crashlytics tag on click of backward button in webview
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.BackIconinWebView.toString());

				Logging.d(className, "onCreate", "Clicking Backward Button in webview");
				// goBack runs only when history exists; the arrow's enabled state is re-synced by
				// onLoadResource on the next load.
				if(tosWebView.canGoBack() == true) {				
					Logging.d(className, "onCreate", "webview is having back history");
					tosBackwardButton.setEnabled(true);
					tosWebView.goBack();
				}
			}
		});

		tosForwButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Logging crashlytics tag on click of forward button in webview
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ForwardIconinWebView.toString());

				Logging.d(className, "onCreate", "Clicking Forward Button in webview");
				if(tosWebView.canGoForward()== true) {				
					Logging.d(className, "onCreate", "webview is having forward history");
					tosForwButton.setEnabled(true);
					tosWebView.goForward();
				}
			}
		});



		tosRefreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Logging crashlytics tag on click of refresh in webview
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.RefreshinWebView.toString());
				// Reloads the current page, including any timestamp query it was loaded with.
				tosWebView.reload();
			}
		});	  	        		
	}

	/**
	 * Converts dp to pixels for the given screen density
	 * @param density screen density in dpi
	 * @param dp value in dp
	 */
	public float dptoPx(int density, float dp){
		// density/160 is the scale from dp to px: at 480 dpi, 100 dp gives 3 × 100 = 300 px.
		return (density/160f)*dp;
	}

	public float pxtoDp(int density, float px){
		// Inverse of dptoPx: 300 px at 480 dpi gives 300 / 3 = 100 dp.
		return px/(density/160f);
	}

	/**
	 * Fills DisplayMetrics from the default display of the activity's window and returns its
	 * densityDpi, which dptoPx expects.
	 */
	public static int getScreenDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}

	@Override
	public void onBackPressed() {
		// The back key first steps back through page history. Only with no history left does it
		// fall through to the default back behaviour, which does not start LoginScreen the way
		// back-to-app does.
		if(tosWebView.canGoBack() == true){
			tosWebView.goBack();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		
	}
}
