/*
 * Shows a full-window help popup over the login activity, with a styled header, a close button and
 * a WebView that loads the help page URL stored under "HelpPage" in the "optimum" shared
 * preferences. initiatePopupWindow does all the setup in order. It scales the fonts by display
 * density, reads the window size from LoginScreen's static fields, inflates and shows the popup,
 * then loads the page with a timestamp query. The initialPage flag links the WebView callbacks:
 * resource loads before the first page finishes show a spinner, and any load after it closes the
 * popup and opens FAQWebViewActivity once. The context is cast to Activity, so it must be one.
 */
package com.midarix.optimum2.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.settings.FAQWebViewActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;
import com.midarix.optimum2.common.ModuleId;

public class HelpScreenPopUp {
	private WebView neeHelpPopup;
	private SharedPreferences settings;
	private Context helpCtxt;
	private int windowHeight;
	private int windowWidth;
	/**
	 * Stays null until the first resource load after the initial page. Once set, later resource
	 * loads on this instance no longer launch FAQWebViewActivity.
	 */
	private Intent intent;
	private View layout;
	private PopupWindow helpPopup;
	/**
	 * False until the first onPageFinished; after that, any resource load is treated as the user
	 * following a link.
	 */
	private boolean initialPage;
	private String TAG = HelpScreenPopUp.class.getSimpleName();
	
	//Fonts sizes mentioned from design
	private float buttonTextSize;
	/**
	 * Design sizes that calculateFontSize scales by the display density factor before the texts
	 * are set below.
	 */
	private static final float textFontSize = 9.50f;
	private float textViewSize;
	private static final float textViewFontSize = 12.65f;
	private float headerTextSize;
	final float headerFontSize = 26.67f;
	
	public HelpScreenPopUp(Context context) {
		helpCtxt = context;
	}
	
	/**
	 * Method to initiate the popup screen
	 */
	public void initiatePopupWindow() {		
		// Any exception during setup, including the cast of helpCtxt to Activity, is caught at the
		// bottom, so the popup may be left partly built.
		try{
			/*
			 * This block of code added to set the text size for the help popup 
			 */
			float dpWidth = helpCtxt.getResources().getDisplayMetrics().density;
			this.buttonTextSize = LoginConstants.calculateFontSize(textFontSize, dpWidth);
			this.textViewSize = LoginConstants.calculateFontSize(textViewFontSize, dpWidth);
			this.headerTextSize = LoginConstants.calculateFontSize(headerFontSize, dpWidth);	
			
			//Getting the window height and width & storing in to the variable
			windowHeight = LoginScreen.windowHeight;
			windowWidth = LoginScreen.windowWidth;
			/*
			 * This block of code is used to display the help links popup
			 */
			initialPage = false;
			
			OmnitureData.send(OmnitureData.PageNameEnum.LoginHelp, helpCtxt, ((Activity) helpCtxt).getApplication());
			
			Logging.i(TAG, "initiatePopupWindow", "Popup Window");		
			LayoutInflater layoutInflater = (LayoutInflater) helpCtxt.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			layout = layoutInflater.inflate(R.layout.login_help, (ViewGroup) ((Activity) helpCtxt).findViewById(R.id.login_help_popup));
			
			//TextView for gradient effect
			TextView headerText = (TextView) layout.findViewById(R.id.login_help_gradientText);			
			/*
			 * Hiding the login text of the PopupWindow
			 */
			TextView loginHelp = (TextView) layout.findViewById(R.id.login_help_login_text);
			loginHelp.setVisibility(View.GONE);
			
			// Vertical gradient painted into the header glyphs from y=20 to y=90; CLAMP repeats
			// the end colours outside that span.
			Shader textShader=new LinearGradient(0, 20, 0, 90,
					new int[]{Color.parseColor("#D4A168"), Color.parseColor("#241C05")},
					new float[]{0, 1}, Shader.TileMode.CLAMP);  
			headerText.getPaint().setShader(textShader);

			//Handling gradient for 10" devices
			if(Utils.isLargeScreen) {
				// On large screens this shorter gradient (y=20 to 50) replaces the one above, and
				// the header background alpha drops to 115 of 255.
				Shader shader = new LinearGradient(0, 20, 0, 50, new int[]{Color.parseColor("#614A31"),Color.parseColor("#241C14")}, new float[]{0,1}, Shader.TileMode.CLAMP); 
				headerText.getPaint().setShader(shader);
				headerText.getBackground().setAlpha(115);
			}
			
			//Adjusting the layout height and width
			LinearLayout layout_need_help = (LinearLayout)layout.findViewById(R.id.login_help_layout);
			// Leaves 220 px of height and 110 px of width as margin; a 1280x720 window gives a
			// minimum of 1060 by 610.
			layout_need_help.setMinimumHeight(windowHeight - 220);
			layout_need_help.setMinimumWidth(windowWidth - 110);
			
			/*
			 * Setting the dimension of the PopupWindow
			 */
			helpPopup = new PopupWindow (layout, windowWidth, windowHeight, true);

			// When returning here after a back press in FAQWebViewActivity, the popup is shown
			// after 100 ms. The flag is cleared first, so only this one showing is delayed.
			if(FAQWebViewActivity.isBackButtonPressed) {
				FAQWebViewActivity.isBackButtonPressed = false;
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						helpPopup.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
					}
				}, 100);
				
			} else {				
				helpPopup.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
			}
			
			/*
			 *Set click listener on the close button of the PopupWindow
			 */			
			Button closeButton =  (Button) layout.findViewById(R.id.login_help_close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.CloseButtonInNeedHelpPopUp.toString());

					helpPopup.dismiss();
				}
			});	
			
			Utils.returnView(headerText, LoginConstants.BOLD_FONT, "HELP", TypedValue.COMPLEX_UNIT_SP, headerTextSize, helpCtxt);
			Utils.returnView(closeButton, LoginConstants.MEDIUM_FONT, "Close", TypedValue.COMPLEX_UNIT_SP, buttonTextSize, helpCtxt);			

			final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.login_help_progress_bar);
			
			// An empty preference yields just the "?time=" query, so the WebView loads no real
			// page.
			settings = helpCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
			String helpurl = settings.getString("HelpPage", "");
			// The millisecond timestamp makes each request URL distinct, e.g.
			// "<HelpPage>?time=12345".
			helpurl = helpurl+"?time="+ System.currentTimeMillis();
			neeHelpPopup = (WebView) layout.findViewById(R.id.need_help_view);
			// Returning true marks the long press as handled, so the WebView's own long-press
			// handling does not run.
			neeHelpPopup.setOnLongClickListener(new View.OnLongClickListener() {
			    @Override
			    public boolean onLongClick(View v) {
			      return true;
			    }
			  });
			neeHelpPopup.getSettings().setJavaScriptEnabled(true);
			neeHelpPopup.setOnLongClickListener(new View.OnLongClickListener() {
			    @Override
			    public boolean onLongClick(View v) {
			      return true;
			    }
			  });
			neeHelpPopup.setWebViewClient(new WebViewClient(){

				public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
					Logging.d(TAG, "WEB_VIEW_TEST", "error code:"+ description+" "+errorCode+" "+failingUrl);
					// Timeouts are logged with a fixed message and other codes with the numeric
					// code; both are tagged with the HELP module and the failing URL.
					if(errorCode==ERROR_TIMEOUT) {
						Logging.exceptionLogger("initiatePopupWindow", "HTTP Timeout", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HELP, failingUrl);
					} else {
						
						Logging.exceptionLogger("initiatePopupWindow", "Error code - "+ errorCode, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HELP, failingUrl);
					}
				}

				public void onLoadResource(WebView view,final String url)
				{	
					// Before the first page finishes, every resource load keeps the spinner
					// visible until onPageFinished hides it.
					if(!initialPage){
						progressBar.setVisibility(View.VISIBLE);
					} else {//added to handle FAQ/ Need Help clicked state
						// The first load after the initial page dismisses the popup and opens
						// FAQWebViewActivity with that resource's URL and ClassName "LoginScreen".
						if(null==intent){
							helpPopup.dismiss();
							final String className = "LoginScreen";
							intent = new Intent(helpCtxt.getApplicationContext(), FAQWebViewActivity.class);
							intent.putExtra("ClassName",className);
							intent.putExtra("URL", url);
							helpCtxt.startActivity(intent);
						}
					}		
						
				 }
				
			    public void onPageFinished(WebView view, String url)
			    {	    	
					progressBar.setVisibility(View.INVISIBLE);
					// From here on, any further load, such as a tapped link, takes the FAQ branch
					// in onLoadResource.
					initialPage = true;
			    }
			});	
			
			neeHelpPopup.loadUrl(helpurl);
	        
	        
		
	}
	catch (Exception e) {
		// Failures are written to the app log, the exception logger under the LOGIN module, and
		// the crash reporter.
		Logging.e(TAG,"popup",e.getMessage());
		Logging.exceptionLogger("initiatePopupWindow", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.LOGIN);	
		CrashlyticsHelper.logException(e);
	}//END of catch
}//Ending of the initiatePopupWindow
}
