/*
 * Shows the URL passed in the launching intent in a JavaScript-enabled WebView, with back, forward
 * and refresh icons and a header that reads HELP or FAQ. onCreate reads the "URL" and "ClassName"
 * extras before building the screen, because fromClass picks both the header text and where Back
 * to App returns. With no ClassName it returns to FAQActivity and passes on "userList"; with one
 * it sets the static isBackButtonPressed flag and opens LoginScreen. The WebViewClient keeps the
 * progress bar and the navigation icons in step with loading and history, and the system back key
 * walks WebView history before leaving.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.midarix.optimum2.login.LoginScreen;
import com.midarix.optimum2.login.ObservableScrollView;
import com.midarix.optimum2.login.ScrollViewListener;
import com.midarix.optimum2.login.WebAppInterface;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.zentano.unity.mobile.R;

public class FAQWebViewActivity extends BaseActivity implements ScrollViewListener {

	private final String TAG = FAQWebViewActivity.class.getSimpleName();
	private TextView backButton;
	private ImageView backwardButton;
	private ImageView forwButton;
	private ImageView refreshButton;
	private String fromClass;
	private ViewUtils vu;
	private Context context;

	private LinearLayout bottomBar;
	private WebView faqWebView;

	private ProgressBar progressBar;

	/**
	 * Static, so it is shared by every instance; this class only ever sets it to true, in the Back
	 * to App path taken when fromClass is non-null.
	 */
	public static boolean isBackButtonPressed = false;	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.FAQWebViewActivity.toString());
		super.onCreate(savedInstanceState);
		context=this.getApplicationContext();
		vu = new ViewUtils(this);
		// Stays empty when the intent has no "URL" extra, and is handed to loadUrl unchanged.
		String urlToBeLoaded = "";
		
		Intent unityintent = getIntent();

		if(unityintent.hasExtra("URL")){

			Logging.d(className,"onCreate","inside intent for auto wifi");	

			urlToBeLoaded = unityintent.getExtras().getString("URL");
		}
		if(unityintent.hasExtra("ClassName")){
			Logging.d(className,"onCreate","inside intent for auto wifi");	

			fromClass	= unityintent.getExtras().getString("ClassName");

		}

		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.auto_wifi_mainlayout);
		
		TextView faq_header = (TextView)findViewById(R.id.wifitopBarText);
		
		TextView backToApp = (TextView)findViewById(R.id.back_button);		
		
		// Large screens use header and button sizes 24 and 22, other screens 17 and 14; a non-null
		// fromClass switches the header from FAQ to HELP.
		if (Utils.isLargeScreen) {

			if (fromClass != null) {
				vu.setTVFont(faq_header, FontTypeEnum.HELVETICA_77_BOLD, 24.0F,"#FFFFFF", "HELP");
			}
			else {
				vu.setTVFont(faq_header, FontTypeEnum.HELVETICA_77_BOLD, 24.0F,"#FFFFFF", "FAQ");
			}

			vu.setTVFont(backToApp, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, 22.0F,"#FFFFFF", " Back to App");
		}
		else
		{
			if (fromClass != null) {
				vu.setTVFont(faq_header, FontTypeEnum.HELVETICA_77_BOLD, 17.0F,"#FFFFFF", "HELP");
			}
			else {
				vu.setTVFont(faq_header, FontTypeEnum.HELVETICA_77_BOLD, 17.0F,"#FFFFFF", "FAQ");
			}

			vu.setTVFont(backToApp, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, 14.0F,"#FFFFFF", " Back to App");
		}

		backButton = (TextView)findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.BackToAppButtoninFAQWebView.toString());
				backButton.setTextColor(Color.rgb(133, 185, 0));
				if(fromClass == null){
					// Passes on the userList extra this activity was started with, so FAQActivity
					// receives the same value back.
					String	userList = getIntent().getExtras().getString("userList");
					Intent returnIntent = new Intent(FAQWebViewActivity.this,FAQActivity.class);
					returnIntent.putExtra("userList",userList);
					startActivity(returnIntent); 
					finish();	
				}
				else{
					Logging.d(className,"wifiBacktoApp","launching help popupwindow again");	
					isBackButtonPressed = true;
					Intent returnIntent = new Intent(FAQWebViewActivity.this,LoginScreen.class);
					startActivity(returnIntent); 
					finish();	

				}
			}
		});

		getSharedPreferences("optimum",Context.MODE_PRIVATE);			

		Logging.i("FAQ url", "URL directed", urlToBeLoaded);
		
		faqWebView = (WebView) findViewById(R.id.wifiwebview);
		faqWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts can call WebAppInterface through the global name AndroidFAQ; this only
		// works because JavaScript was enabled on the line above.
		faqWebView.addJavascriptInterface(new WebAppInterface(this),"AndroidFAQ");
		
		progressBar = (ProgressBar) findViewById(R.id.wifi_progress_bar);
		backwardButton = (ImageView) findViewById(R.id.backward);
		forwButton = (ImageView) findViewById(R.id.forward);
		refreshButton = (ImageView)findViewById(R.id.refresh);

		// Place the bottom navigation bar near the bottom of the screen
		int divideFactor = getScreenDensity(this);
		// Bar height in dp is converted to pixels using densityDpi and subtracted from the device
		// height to give a top margin. Example: a small screen at 320 dpi gives (320/160)*100 =
		// 200 px, so on a 1280 px tall device topmargin is 1080.
		int bottomheight = Utils.isLargeScreen || Utils.isLargeScreenHD ? 200 : 100;
		int bottomwidth = (int) dptoPx(divideFactor, bottomheight);
		
		int topmargin = Utils.deviceHeightInPixels - bottomwidth;
		
		bottomBar = (LinearLayout)findViewById(R.id.wifibottomlayout);
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
		layoutParam.setMargins(0, topmargin, 0, 0);
		bottomBar.setLayoutParams(layoutParam);

		// Gives the WebView focus on touch down or up if it lacks it; returning false leaves the
		// touch to the WebView's own handling.
		faqWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});


		faqWebView.setWebViewClient(new WebViewClient() {
			// Reset on each page start and set on finish, so resources loaded after a page has
			// finished do not bring the progress bar back.
			private boolean pageFinished;

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				pageFinished = false;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onLoadResource(WebView view, String urlpassed){

				if (!pageFinished) {
					progressBar.setVisibility(View.VISIBLE);
				}

				// History is rechecked on every resource load; enabled and clickable are always
				// set together, so a disabled icon also ignores taps.
				if (faqWebView.canGoBack()) {
					backwardButton.setEnabled(true);
					backwardButton.setClickable(true);
				}
				else {
					backwardButton.setEnabled(false);
					backwardButton.setClickable(false);
				}
				if (faqWebView.canGoForward())
				{
					forwButton.setEnabled(true);
					forwButton.setClickable(true);
				}
				else {
					forwButton.setEnabled(false);
					forwButton.setClickable(false);
				}
			}



			@Override
			public void onPageFinished(WebView view, String url) {
				
				// A null url is only logged; the progress bar is still hidden and pageFinished
				// still set.
				if(url == null){
				Logging.exceptionLogger("onCreate", "Null url", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.TOS);
				}

				pageFinished = true;
				progressBar.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
				getResources().getString(R.string.api_not_working);
				Logging.d(TAG, "WEB_VIEW_TEST", "error code:"+description+" "+errorCode+" "+failingUrl);

				// Timeouts get their own message, and every other error code is logged by number,
				// both with the failing URL.
				if(errorCode==WebViewClient.ERROR_TIMEOUT){
					Logging.exceptionLogger("onCreate", "HTTP Timeout", OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.TOS, failingUrl);
				}
				else{
					Logging.exceptionLogger("onCreate", "Error code - "+errorCode, OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.TOS, failingUrl);
				}
			}
		});

		faqWebView.loadUrl(urlToBeLoaded);



		backwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.BackIconinWebView.toString());
				Logging.d(className,"onCreate","Clicking Backward Button in webview");

				// Only navigates when history exists; the enable call keeps the icon active in
				// that case.
				if (faqWebView.canGoBack()) {
					Logging.d(className,"onCreate","webview is having back history");

					backwardButton.setEnabled(true);
					faqWebView.goBack();
				}
			}
		});



		forwButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ForwardIconinFAQWebView.toString());
				Logging.d(className,"onCreate","Clicking Forward Button in webview");

				// Mirrors the backward handler, using forward history.
				if (faqWebView.canGoForward())
				{
					Logging.d(className,"onCreate","webview is having forward history");

					forwButton.setEnabled(true);
					faqWebView.goForward();
				}
			}
		});

		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.RefreshinFAQWebView.toString());
				// Reloading fires onPageStarted again, which clears pageFinished so the progress
				// bar reappears during the reload.
				faqWebView.reload();
			}				
		});

	}


	


	@Override
	public void onBackPressed(){
		// Back steps through pages visited in the WebView first, and the activity closes only once
		// there is no history left.
		if (faqWebView.canGoBack()) {
			faqWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Left empty; only present to satisfy ScrollViewListener.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
			int oldy) {

	}
	/**
	 * Returns the display's dots-per-inch bucket, for example 160 for mdpi or 480 for xxhdpi,
	 * which dptoPx uses as its divideFactor.
	 */
	public static int getScreenDensity(Activity mActivity) {
		DisplayMetrics dm=new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}

	/**
	 * Scales dp by density over the 160 dpi baseline; at 480 dpi, 100 dp gives (480/160)*100 = 300
	 * px.
	 */
	public float dptoPx(int divideFactor,float dp) {
		return (divideFactor/ 160f)* dp;
	}

	/**
	 * Inverse of dptoPx; at 480 dpi, 300 px gives 300/3 = 100 dp.
	 */
	public float pxtoDp(int divideFactor, float px) {
		return px/(divideFactor / 160f);
	}

}
