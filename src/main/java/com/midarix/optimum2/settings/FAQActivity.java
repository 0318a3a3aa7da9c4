/*
 * Shows the FAQ page in a WebView with a progress spinner and a back arrow. The page address is
 * read from the "optimum" preferences under "FAQPage" and given a timestamp query before loading.
 * JavaScript is enabled and a WebAppInterface is exposed to the page as "AndroidFAQ". The
 * WebViewClient shows the spinner while the page loads, hides it when loading finishes, and logs
 * load errors. Both the back key and the back arrow open SettingsScreen and close this activity.
 */
package com.midarix.optimum2.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.login.WebAppInterface;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

public class FAQActivity extends BaseActivity {
	private ProgressBar progressBar;
	WebView eulaView;
	
	private static final String TAG="FAQActivity";
	private float headerFont;
	/**
	 * The second header keeps this size on every screen, while headerFont depends on the screen
	 * size.
	 */
	private static final float faqheaderFont = 14.5f;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.FAQActivity.toString());
		setContentView(R.layout.faq);
		pageNameEnum = OmnitureData.PageNameEnum.SettingsFAQ;
		
	    Typeface face77 = Typefaces.get(getApplicationContext(),
	    		FontTypeEnum.HELVETICA_77_BOLD);
	    Typeface face67 = Typefaces.get(getApplicationContext(),
	    		FontTypeEnum.HELVETICA_67_MEDIUM);
	    if(Utils.isLargeScreen){
	    	headerFont = 13.45f;
	    }
	    	else{
	    		headerFont = 9.45f;
	    	}
		TextView settingHeader = (TextView) findViewById(R.id.faqHeader1);
		TextView faqheader = (TextView) findViewById(R.id.faqHeader2);
		settingHeader.setTypeface(face67);
		settingHeader.setTextSize(Utils.calculateFontSize(headerFont));
		faqheader.setTypeface(face77);
		faqheader.setTextSize(Utils.calculateFontSize(faqheaderFont));
		SlidingDrawerUtil.initialize(this, "Settings", new Handler());
		progressBar = (ProgressBar) findViewById(R.id.faq_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		String url = getSharedPreferences("optimum",
					MODE_PRIVATE).getString("FAQPage", ""); // reading FAQ page from Preferences file
        // Appending the current time makes each load's URL differ from the last.
        url += "?time=" + System.currentTimeMillis();

		eulaView = (WebView) findViewById(R.id.eula_view);
		
		eulaView.getSettings().setJavaScriptEnabled(true);
		eulaView.addJavascriptInterface(
				new WebAppInterface(this), "AndroidFAQ");

		eulaView.setWebViewClient(new WebViewClient() {
			// Reset on each page start and set when loading finishes, so resource loads after the
			// page has finished leave the spinner hidden.
			private boolean pageFinished;

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				pageFinished = false;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// The spinner is shown for resource loads until the page finishes. It is hidden
				// when onPageFinished fires.
				if (!pageFinished) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
					pageFinished = true;
					progressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				Logging.d(TAG, "WEB_VIEW_TEST",
						"error code:"+ description+ " "+ errorCode+ " "+ failingUrl);		
				// Timeouts are logged as "HTTP Timeout"; any other code is logged with its number.
				// In both cases the spinner is left as it is.
				if (errorCode == WebViewClient.ERROR_TIMEOUT) // Socket timeout
				{
					Logging.exceptionLogger("onCreate",
							"HTTP Timeout",
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.MAIN_THREAD,
							ModuleId.HELP, failingUrl);
				} else {
					Logging.exceptionLogger("onCreate",
							"Error code - " + errorCode,
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.MAIN_THREAD,
							ModuleId.HELP, failingUrl);
				}
			}
		});

		eulaView.loadUrl(url);
		ImageView backArrow = (ImageView)findViewById(R.id.settings_backarrow);
		backArrow.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
	// Opens the settings screen explicitly and finishes this one, instead of the default back
	// behaviour.
	startActivity(new Intent(this, SettingsScreen.class).setFlags(1));
	finish();
	}
}
