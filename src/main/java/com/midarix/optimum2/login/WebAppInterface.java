/*
 * Bridges calls from JavaScript in a web page to native screen changes: each bridge method builds
 * an Intent, starts the target activity and then finishes the hosting activity. The constructor
 * reads the "optimum" preferences once and caches the out-of-home flag and the TVToGo tag. Both
 * continueToOptimum overloads use those cached values to choose between TvToGoActivity and
 * HomeActivity. The two load methods send mailto links to an email chooser and every other URL to
 * a dedicated web view screen. The context must be an Activity that is also a BaseActivity,
 * because every method casts it to both.
 */
package com.midarix.optimum2.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.text.TextUtils;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.settings.FAQWebViewActivity;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.utility.Logging;
import com.zentano.unity.mobile.R;

/**
 * This class is used for javascript and java communication
 * with open and close windows event  
 */
public class WebAppInterface {
	/**
	 * Tag passed as the first argument to every Logging call here.
	 */
	private String className = WebAppInterface.class.getSimpleName();
    Context mContext;
    private SharedPreferences  settings;
    private boolean outOfHomeFlag;
    private String tvtogoReqTag;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Context c) {
        mContext = c;
        settings = mContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
        // Read once at construction, so a later change to out_of_home is not seen by this
        // instance.
        outOfHomeFlag = settings.getBoolean("out_of_home", false);
        // The empty default means the TvToGo route is not taken; only "Y", in any letter case,
        // selects it.
        tvtogoReqTag = settings.getString("TVToGo", "");
    }

    /**
     * Open new window 
     * @param type
     * @param message
     */
    @SuppressWarnings("deprecation")
	@JavascriptInterface
	public void continueToOptimum(String type, String message) {

    	Logging.i(className,"continueToOptimum in webapp","inside webapp");
    	Intent intent; 
    	Activity mActivity = (Activity)mContext;
    	
    	// Both conditions must hold. For example, out_of_home true with the tag "N" still goes to
    	// HomeActivity.
    	if ((outOfHomeFlag) && (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y"))) {
    		intent = new Intent(mActivity,TvToGoActivity.class);
    	} else {
    		intent = new Intent(mActivity, HomeActivity.class);
    	}
		// Any type other than "SUCCESS", in any letter case, is treated as an error. For example,
		// "fail" or "" puts the message under WifiRegistrationError with code 2.
		if (type.equalsIgnoreCase("SUCCESS")) {
			intent.putExtra("WifiRegistrationSuccess", message);
			intent.putExtra("WifiRegMessage", 1);	//type:1 Success message
		} else {
			intent.putExtra("WifiRegistrationError", message);
			intent.putExtra("WifiRegMessage", 2);	//type:2 Error message
	    }
        // The next screen is started before this one is finished, so the web view screen does not
        // stay behind it.
        mContext.startActivity(intent);
        ((BaseActivity) mContext).finish();
    }

    /**
     * Open new window for cancel the webView
     * @param type
     */
    @JavascriptInterface
    public void continueToOptimum(String type) {
    
    	Logging.i(className,"On clicking cancel button in webview","inside webappInterface cancel");
        // Cancel carries a fixed string resource rather than a message from the page, and code 3
        // sets it apart from codes 1 and 2.
        String wifiCancel = mContext.getResources().getString(R.string.autoWifi);
        Intent intent;
        Activity mActivity = (Activity)mContext;
        if ((outOfHomeFlag) && (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y"))) {
    		intent = new Intent(mActivity,TvToGoActivity.class);
    	} else {
    		intent = new Intent(mActivity, HomeActivity.class);
    	}
        intent.putExtra("WifiRegistrationCancel", wifiCancel);
        intent.putExtra("WifiRegMessage", 3);
        mContext.startActivity(intent);
        ((BaseActivity) mContext).finish();
    }

    /**
     * Load the Terms of service link
     * @param URL
     */
    @JavascriptInterface
    public void loadTOSWebview(String URL) {
    

    
    	// This local hides the field; the cast requires the context to be an Activity.
    	Activity mContext=(Activity)this.mContext;
    	// mailto links open an email chooser instead of a web view
    	if(URL.contains("mailto:")){
    		// The match uses contains, so a URL with mailto: anywhere in it takes this branch. The
    		// subject and recipient are fixed here, and the URL itself is not passed to the email
    		// intent.
    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    		emailIntent.setType("text/html");
    		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Question on Optimum App");
    		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { "support@mail.example"});
    		mContext.startActivity(Intent.createChooser(emailIntent, "Send Email"));

    		((BaseActivity) this.mContext).finish();
    	}else{
    		Logging.i(className,"On clicking link in tos","inside load tos webview");
    		// Any other URL goes to TOSWebViewActivity in the "URL" extra, and this screen then
    		// finishes.
    		Intent intent = new Intent((Activity)this.mContext, TOSWebViewActivity.class);
    		intent.putExtra("URL", URL);
    		this.mContext.startActivity(intent);
    		((BaseActivity) this.mContext).finish();
    	}    
    }
    
    /**
     * Load the faq link
     * @param URL
     */
    @JavascriptInterface
    public void loadFAQWebview(String URL)
    {
    	
    	Activity mContext=(Activity)this.mContext;
    	// Same mailto handling as loadTOSWebview; only the screen for non-mail links differs.
    	if(URL.contains("mailto:")){
    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    		emailIntent.setType("text/html");
    		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Question on Optimum App");
    		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { "support@mail.example"});
    		mContext.startActivity(Intent.createChooser(emailIntent, "Send Email"));

    		((BaseActivity) this.mContext).finish();
    	}else{
    		Logging.i(className,"On clicking link in faq","inside load faq webview");

    		// Non-mail links open FAQWebViewActivity with the URL in the "URL" extra, and this
    		// screen finishes as in the TOS path.
    		Intent intent = new Intent((Activity)this.mContext, FAQWebViewActivity.class);
    		intent.putExtra("URL", URL);
    		this.mContext.startActivity(intent);
    		((BaseActivity) this.mContext).finish(); 
    	}
    }
}
