/*
 * Loads a registration page into a JavaScript-enabled WebView, with back, forward and refresh
 * controls, and sends the user back into the app when no page is set or they leave. onCreate wires
 * the views, listeners and WebViewClient, then loads the URL from registrationUrl, which reads the
 * same "optimum" preferences that returnToApp uses later. The WebViewClient callbacks keep the
 * progress bar and the back/forward buttons in step with the page's history through
 * updateNavigationButtons.
 */
package com.midarix.optimum2.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.zentano.unity.mobile.R;

/**
 * Wi-Fi auto-authentication registration: shows the registration page (prefs
 * "WifiRegistrationURL", with the user's token, id, home id and the device parameters) in a
 * WebView. The page reports its outcome through the "Android" JavaScript interface
 * (WebAppInterface.continueToOptimum), which reopens Home, or TV to Go when out of home, with
 * WifiRegMessage 1 (success), 2 (error) or 3 (cancel). "Back to App" (and the back key with no page
 * history) returns the same way with WifiRegMessage 4, which offers the registration dialog again.
 */
public class DialogAutoWifi extends BaseActivity {

	private final String TAG = DialogAutoWifi.class.getSimpleName();

	/** WifiRegMessage value for a return through "Back to App". */
	public static final int BACK_TO_APP = 4;

	private WebView wifiWebView;
	private ProgressBar progressBar;
	private ImageView backwardButton;
	private ImageView forwardButton;
	/**
	 * Read by registrationUrl and returnToApp, so onCreate assigns it before either can run.
	 */
	private SharedPreferences settings;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		moduleName = ModuleNameEnum.LOGIN_PAGE.toString();
		settings = getSharedPreferences("optimum", MODE_PRIVATE);
		// Android requires window features to be requested before setContentView adds content;
		// moving this line below the next one makes the request throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auto_wifi_mainlayout);

		ViewUtils vu = new ViewUtils(this);
		TextView header = (TextView) findViewById(R.id.wifitopBarText);
		TextView header1 = (TextView) findViewById(R.id.wifitopBarText1);
		final TextView backButton = (TextView) findViewById(R.id.back_button);
		String backToApp = getResources().getString(R.string.back_to_app);
		// Large screens get 24/22 point text for the header and back button; other screens get
		// 17/14.
		float headerSize = Utils.isLargeScreen ? 24.0f : 17.0f;
		float backSize = Utils.isLargeScreen ? 22.0f : 14.0f;
		if (header != null) {
			vu.setTVFont(header, FontTypeEnum.HELVETICA_77_BOLD, headerSize, "#FFFFFF", "Wi-Fi Registration");
		}
		if (header1 != null) {
			header1.setVisibility(View.GONE);
		}
		if (backButton != null) {
			vu.setTVFont(backButton, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, backSize, "#FFFFFF", backToApp);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.BackToAppButtoninWebView.toString());
					// Turns the label green as tap feedback just before the screen closes.
					backButton.setTextColor(Color.rgb(133, 185, 0));
					returnToApp();
				}
			});
		}

		progressBar = (ProgressBar) findViewById(R.id.wifi_progress_bar);
		backwardButton = (ImageView) findViewById(R.id.backward);
		forwardButton = (ImageView) findViewById(R.id.forward);
		ImageView refreshButton = (ImageView) findViewById(R.id.refresh);

		wifiWebView = (WebView) findViewById(R.id.wifiwebview);
		wifiWebView.getSettings().setJavaScriptEnabled(true);
		// The page's script reaches WebAppInterface as window.Android; this only works because
		// JavaScript was enabled on the line above.
		wifiWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
		wifiWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives the WebView focus on a touch down or up when it lacks focus; returning
				// false leaves the event to the WebView, so taps and scrolling still reach the
				// page.
				int action = event.getAction();
				if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
					v.requestFocus();
				}
				return false;
			}
		});
		wifiWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				// The bar is shown only while the page is under 100 percent loaded, and
				// onPageFinished hides it again; resources loaded after the page reached 100 leave
				// it hidden.
				if (progressBar != null && view.getProgress() < 100) {
					progressBar.setVisibility(View.VISIBLE);
				}
				updateNavigationButtons();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				updateNavigationButtons();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Errors are only logged, so the screen stays open and the user can refresh or
				// leave through Back to App.
				Logging.d(TAG, "onReceivedError", "error code:" + description + " " + errorCode + " " + failingUrl);
				Logging.exceptionLogger("DialogAutoWifi", "Error code - " + errorCode,
						OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.TOS, failingUrl);
			}
		});

		if (backwardButton != null) {
			backwardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.BackIconinWebView.toString());
					// The guard covers taps that come before the first load callback, when
					// updateNavigationButtons has not yet disabled the button.
					if (wifiWebView.canGoBack()) {
						wifiWebView.goBack();
					}
				}
			});
		}
		if (forwardButton != null) {
			forwardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ForwardIconinWebView.toString());
					if (wifiWebView.canGoForward()) {
						wifiWebView.goForward();
					}
				}
			});
		}
		if (refreshButton != null) {
			refreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.RefreshinWebView.toString());
					wifiWebView.reload();
				}
			});
		}

		// With no page, the screen returns to the app with WifiRegMessage 4 at once, without ever
		// showing the WebView.
		String url = registrationUrl();
		Logging.i(TAG, "onCreate", "Wi-Fi registration page " + (url == null ? "missing" : "loading"));
		if (url != null) {
			wifiWebView.loadUrl(url);
		} else {
			returnToApp();
		}
	}

	/**
	 * The registration page with the user's AuthToken, optimum_id, home_id and the device
	 * parameters, or null when the config gave no page.
	 */
	private String registrationUrl() {
		String base = settings.getString("WifiRegistrationURL", "");
		// The stored text "null" is treated as missing, the same as an empty value.
		if (TextUtils.isEmpty(base) || "null".equals(base)) {
			return null;
		}
		StringBuilder url = new StringBuilder(base);
		// A base with no query gets "?" before AuthToken; a base that already ends in "?x=1" gets
		// "&", giving "?x=1&AuthToken=…".
		url.append(base.contains("?") ? "&" : "?");
		// Uri.encode escapes characters such as & and = in the stored values so they cannot split
		// the query; a missing value still adds its key, e.g. "home_id=".
		url.append("AuthToken=").append(Uri.encode(settings.getString("user_auth_token", "")));
		url.append("&optimum_id=").append(Uri.encode(settings.getString("logged_in_username", "")));
		url.append("&home_id=").append(Uri.encode(settings.getString("home_id", "")));
		// The shared device parameters are appended unchanged, without encoding.
		if (!TextUtils.isEmpty(Utils.requestURLParams)) {
			url.append("&").append(Utils.requestURLParams);
		}
		return url.toString();
	}

	private void updateNavigationButtons() {
		if (backwardButton != null) {
			// Both flags follow the history, so the button looks disabled and ignores taps when
			// there is nothing to go back to.
			backwardButton.setEnabled(wifiWebView.canGoBack());
			backwardButton.setClickable(wifiWebView.canGoBack());
		}
		if (forwardButton != null) {
			forwardButton.setEnabled(wifiWebView.canGoForward());
			forwardButton.setClickable(wifiWebView.canGoForward());
		}
	}

	/**
	 * Returns to Home, or to TV to Go when out of home and TV to Go is on, asking it to offer the
	 * registration dialog again, and closes this screen.
	 */
	private void returnToApp() {
		// Both conditions are needed for TV to Go: out_of_home must be true and TVToGo must be "Y"
		// in any case; otherwise Home opens.
		boolean outOfHome = settings.getBoolean("out_of_home", false);
		String tvtogoReqTag = settings.getString("TVToGo", "");
		Intent intent;
		if (outOfHome && "Y".equalsIgnoreCase(tvtogoReqTag)) {
			intent = new Intent(this, TvToGoActivity.class);
		} else {
			intent = new Intent(this, HomeActivity.class);
		}
		intent.putExtra("WifiRegMessage", BACK_TO_APP);
		startActivity(intent);
		// finish removes this screen, so the back key in the opened screen does not return to the
		// registration page.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Page history is used up first, one page per press; only when it is empty does the key
		// leave the screen.
		if (wifiWebView != null && wifiWebView.canGoBack()) {
			wifiWebView.goBack();
		} else {
			returnToApp();
		}
	}
}
