/*
 * Decides where the user lands after signing in, running either an IP check (when launched from
 * the login page) or an automatic sign-in, chosen by the "fromWhere" extra in onStart. Requests go
 * out through requestManager and come back to handleResponse, which chains the calls: auto sign-in
 * status, then IP check, then network categories and network settings, and then showWelcomeDialog,
 * which leads to showHomeScreen. State is shared through the "optimum" SharedPreferences and
 * through static fields on Utils, OptimumConstants and InitialCheckConstants. Whenever an external
 * display or video output is reported, an error dialog blocks the flow and ends the process.
 */
package com.midarix.optimum2.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ChannelLogoUpdateService;
import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.dvr.DVRSetRecordingUtils;
import com.midarix.optimum2.epg.GridIconService;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.pojo.GetNetworkSettings;
import com.midarix.optimum2.pojo.IpCheckPojo;
import com.midarix.optimum2.pojo.LoginStatus;
import com.midarix.optimum2.sax.parser.AutoWifiParser;
import com.midarix.optimum2.sax.parser.GetNetworkSettingsParser;
import com.midarix.optimum2.sax.parser.IpCheckParser;
import com.midarix.optimum2.sax.parser.LoginStatusParser;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.settings.ChannelBlockVO;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TVtoGoParser;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.LoginStatusUtility;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.util.List;

public class IPCheckScreen extends BaseActivity{

	private final String TAG=IPCheckScreen.class.getSimpleName();
	private static final int LOGIN_NETWORK_TASK = 101;
	/**
	 * Page ids passed to callAsyncTask to pick which request onStart or validLogin starts.
	 */
	private static final int IP_CHECK = 102;
	private static final int AUTO_SIGN_IN = 103;
	private VolleyRequestManager requestManager;
	private TVtoGoParser tvtogoparser;
	private TextView loginMessage;
	private TextView whoLoggedIn;
	private TextView ipCheckMessage;
	private LoginStatusUtility loginStatusUtility=new LoginStatusUtility();
	/**
	 * Starts as the launching intent's extra and is replaced by the auto sign-in response. When
	 * non-blank, getNetworkSettings shows it as an alert before requesting settings.
	 */
	private String greenMessage;
	private ProgressBar mProgressBar;
	/**
	 * Set by setIpCheckMessage so that a later showLoginMessage shows the outside-home label
	 * again.
	 */
	private boolean outSideHome=false;
	public boolean isActive;  // Tracking Activity - Onresume / Onpause
	private SharedPreferences mSettings;
	public SharedPreferences settings;
	/**
	 * Text for the INVALID_AUTH_ID dialog; it must be stored through showDialogWithCustomMessage
	 * before that dialog is created.
	 */
	private String customMessage;
	private String fromWhere;
	/**
	 * Root layout size, filled in by onWindowFocusChanged and passed to ErrorDialog; dialogs built
	 * before the first focus change receive 0 for both.
	 */
	private int windowHeight, windowWidth;
	/**
	 * Assigned only false in this class; it gates both places that request network settings.
	 */
	private boolean isLoginFlow=false;
	private String userList;
	private String tvtogoReqTag;
	/**
	 * Read from the "out_of_home" preference in showHomeScreen to choose the landing screen.
	 */
	private boolean outOfHomeFlag=false;
	private GetNetworkSettingsParser getNetworkSettingsParser;
	private boolean autoWifiRegFlag;
	String sqliteIm;
	String value;
	public static List<ChannelBlockVO> channelList;
	public static boolean isRegistered = false;
	/**
	 * Becomes true after the first onStart that found the network up; later onStart calls then
	 * only recheck the video output.
	 */
	private boolean startFlowDone=false;
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ipcheck);
		// settings and mSettings both open the same "optimum" preferences file.
		settings= getSharedPreferences("optimum",Context.MODE_PRIVATE);
		loginMessage=(TextView) findViewById(R.id.ipcheck_logged_text);
		whoLoggedIn=(TextView) findViewById(R.id.ipcheck_logged_in);
		ipCheckMessage=(TextView) findViewById(R.id.ipcheck_message);
		requestManager = new VolleyRequestManager(this, this);
		tvtogoparser = new TVtoGoParser(getApplicationContext());
		getNetworkSettingsParser = new GetNetworkSettingsParser(this);
		mProgressBar=(ProgressBar) findViewById(R.id.progress_large);
		loginStatusUtility.setContext(getBaseContext());
		Logging.i("Ipcheck screen", "onCreate", "DB for channel details called");
		mSettings = this.getSharedPreferences("optimum", MODE_PRIVATE);
		// These fields hold the preference values read at creation; the IP check path in
		// callAsyncTask reads its own local copies.
		value = mSettings.getString("enhanced_hub_id", "");
		sqliteIm = mSettings.getString("EpgImages",null);
		Logging.i(TAG, "exe tv to go", Utils.tvtogoResponse.toString());
		float density = getResources().getDisplayMetrics().density;
		// Text size for the three labels, derived from a base size of 10.75 and the screen
		// density.
		float buttonTextSize = LoginConstants.calculateFontSize(10.75F,density);		
		// Both extras come from the launching intent; onStart depends on "fromWhere" to choose
		// between the IP check and auto sign-in.
		fromWhere=getIntent().getExtras().getString("fromWhere");
		greenMessage=getIntent().getExtras().getString("greenMessage");
		Utils.returnView(ipCheckMessage,LoginConstants.BOLD_FONT,"",TypedValue.COMPLEX_UNIT_SP,buttonTextSize,this);
		Utils.returnView(loginMessage,LoginConstants.BOLD_FONT,"",TypedValue.COMPLEX_UNIT_SP,buttonTextSize,this);
		Utils.returnView(whoLoggedIn,LoginConstants.BOLD_FONT,"",TypedValue.COMPLEX_UNIT_SP,buttonTextSize,this);
		// CaptioningManager exists only from KitKat on; on older devices
		// SettingsUtils.closedCaptioning keeps whatever value it already had.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			CaptioningManager captioningManager =(CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
			if(captioningManager.isEnabled()){
				SettingsUtils.closedCaptioning="ON";
			}else{
				SettingsUtils.closedCaptioning="OFF";  
			}
		}
	}
	@Override
	public final void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, so the stored size follows the latest layout pass.
		FrameLayout overallLayout=(FrameLayout)findViewById(R.id.ipcheck_layout);		
		windowHeight=overallLayout.getMeasuredHeight();
		windowWidth= overallLayout.getMeasuredWidth();
	}
	@Override
	protected void onResume() {	
		super.onResume();
		isActive=true;	
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		isActive=false;
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	public final void onStart(){
		super.onStart();
		// On a restart after the flow has already begun, the requests are not sent again; only the
		// output check runs.
		if(startFlowDone){
			checkOutputConnection();
			return;
		}
		// If the network was down, this stays false and the next onStart tries the whole flow
		// again.
		startFlowDone=Utils.networkStatus;
		mProgressBar.setVisibility(View.VISIBLE);
		try {
			// If the "fromWhere" extra is missing, equalsIgnoreCase throws; the catch below only
			// logs it, and the progress bar keeps spinning.
			if(fromWhere.equalsIgnoreCase("LoginPage")){
				callAsyncTask(IP_CHECK);			
			}else{
				OmnitureData.send(OmnitureData.PageNameEnum.AutoLogin,getApplicationContext(),getApplication());
				loginStatusUtility=new LoginStatusUtility(getApplicationContext());
				callAsyncTask(AUTO_SIGN_IN);
			}
		}
		catch (Exception e) {
			Logging.i(TAG, "onStart", "Trying to Execute 2nd Time");
			Logging.exceptionLogger("OnStart",e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.LOGIN);
		}
	}
	private void callAsyncTask(int pageId){
		// The output check runs before the network check, so a blocked device shows its error even
		// when offline.
		checkOutputConnection();
		// With no network nothing is sent and the screen stays on the progress bar; there is no
		// retry here.
		if(Utils.networkStatus){
			switch (pageId) {
			case IP_CHECK:			
				startProcessDialog();
				showLoginMessage();	
				// These locals shadow the fields of the same names; sqliteIm is read from the
				// "Sqlite" key here rather than "EpgImages".
				SharedPreferences mSettings =getSharedPreferences("optimum",Context.MODE_PRIVATE);
				String value=mSettings.getString("enhanced_hub_id", "");
				String sqliteIm=mSettings.getString("Sqlite",null);
				// Base data and channel logos are loaded by background services that start
				// alongside the IP check request, without waiting for it.
				Intent loadBaseDataService = new Intent(this,LoadBaseDataService.class);
				loadBaseDataService.putExtra("value", value);
				loadBaseDataService.putExtra("sqliteIm", sqliteIm);
				startService(loadBaseDataService);	
				startService(new Intent(getApplicationContext(), ChannelLogoUpdateService.class));
				// The reply comes back to handleResponse under IPCHECK, which passes the result to
				// handleIPCheck.
				requestManager.sendRequest(APIName.IPCHECK, TAG, null, VolleyRequestManager.RequestType.STRINGGET);
				break;		
			case AUTO_SIGN_IN:
				// Keeping this false lets handleIPCheck or the categories response go on to
				// request network settings.
				isLoginFlow=false;
				String url = loginStatusUtility.getAutoSignInUrl();
				requestManager.sendRequest(APIName.AUTOLOGIN, TAG, url, null, VolleyRequestManager.RequestType.STRINGGET);		
				break;
			default:
				break;
			}
		}
	}

	public void getNetworkSettings() {
		// isEmpty is tested first, so a null message never reaches trim(). A blank message
		// requests settings at once; otherwise the alert's OK button sends the same request.
		if((TextUtils.isEmpty(greenMessage)) || (TextUtils.isEmpty(greenMessage.trim()))){
			requestManager.sendRequest(APIName.GETNETWORKSETTINGS,TAG, null, VolleyRequestManager.RequestType.STRINGGET);
		} else{
			displayMessageAlert(greenMessage);
		}
	}
	@Override
	protected final Dialog onCreateDialog(int id) {
		Dialog dialog; 
		switch (id) {	
		// Uses whatever customMessage holds when the dialog is first created.
		case LoginConstants.INVALID_AUTH_ID: {
			Logging.i(TAG, "onCreateDialog", "InValid Auth Id");
			final ErrorDialog errDialog=new ErrorDialog(this, customMessage, PopupType.LOGIN, windowHeight, windowWidth, 1);
			final Dialog invalidDialog=errDialog.createBlankDialog();		
			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invalidDialog.dismiss();
					LoginStatusUtility loginStatusUtility=new LoginStatusUtility();
					loginStatusUtility.setContext(getBaseContext());
					loginStatusUtility.signOut();
					Intent intent= new Intent(IPCheckScreen.this, LoginScreen.class);
					// CLEAR_TOP with SINGLE_TOP brings an existing login screen forward instead of
					// stacking a new one on top of this task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
					startActivity(intent);					
					finish();	
				}
			});
			dialog=invalidDialog;
			return dialog;
		}
		// Falls out of the switch to the shared dialog built after it.
		case LoginConstants.INVALID_LOGIN:
			break;
		case LoginConstants.NETWORK_ERROR: {
			Logging.i(TAG, "onCreateDialog", "NETWORK ERROR DIALOG");
			final ErrorDialog errDialog=new ErrorDialog(this, this.getResources().getString(R.string.network_error), PopupType.LOGIN, windowHeight, windowWidth, 1);
			final Dialog networkErrorDialog=errDialog.createBlankDialog();
			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					networkErrorDialog.dismiss();
					finish();	
						
				}
			});
			dialog=networkErrorDialog;
			return dialog;
		}
		// Id 0 is shown by continueAutoSignIn when the status code is "19"; the message comes from
		// loginStatusUtility.
		case 0:		
		try {
			Logging.i(TAG, "onCreateDialog", "Inside Old Version Dialog");
			// Only the package name is used, to build the store link for this app.
			final PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);	
			dialog =new AlertDialog.Builder(this)
			.setTitle("Version Not Supported")
			.setMessage(loginStatusUtility.getLoginStatusMessage())
			.setCancelable(false)
			.setPositiveButton("Update", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Removing the cached dialog means the next showDialog(0) builds it again with
					// the current message.
					removeDialog(0);
					Uri marketUri = Uri.parse("market://details?id=" + pinfo.packageName);
					Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
					startActivity(marketIntent);
					finish();	
				}
			})
			.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					removeDialog(0);
					finish();	
					
				}
			})
			.create();	
			return dialog;
		} catch (PackageManager.NameNotFoundException e) {
			Logging.e(className, "Force Upgrade", e.getMessage());
		}
		break;
		// Both buttons lead to showHomeScreen, so Skip and Continue behave the same.
		case LoginConstants.WELCOME_SCREEN: {
			Logging.i(TAG, "onCreateDialog", "Inside Welcome Screen Dialog");
			ErrorDialog errDialog=new ErrorDialog(this, getResources().getString(R.string.welcome_text), PopupType.WELCOME, windowHeight, windowWidth, 3);
			dialog=errDialog.createBlankDialog();
			errDialog.popupOk.setText("Continue");
			errDialog.popupCancel.setText("Skip");
			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showHomeScreen();
				}
			});
			errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showHomeScreen();
				}
			});
			return dialog;
		}

		default:
			dialog = super.onCreateDialog(id);
			return dialog;
		}
		// Invalid login dialog, also used when the package info for the upgrade prompt is unavailable
		Logging.i(TAG, "onCreateDialog", "Inside Invalid Login Dialog");
		final ErrorDialog	errDialog2=new ErrorDialog(this, "Invalid Auth Token, please relogin again", PopupType.LOGIN, windowHeight, windowWidth, 3);
		dialog=errDialog2.createBlankDialog();
		return dialog;
	}
	/**
	 * Reached from showWelcomeDialog when a temporary-password message is still set. Cancel
	 * continues to the landing screen.
	 */
	private void showTempValidPasswordDialog() {
		Logging.i(TAG, "showTempValidPasswordDialog","showing dialog for Active Temporary Password");
		ErrorDialog	errDialog=new ErrorDialog(this, InitialCheckConstants.TEMP_VALID_PWD_MSG, PopupType.ALERT_LOGIN, windowHeight, windowWidth, 3);
		final Dialog statusDialog=errDialog.createBlankDialog();
		errDialog.popupCreatePassword.setText("Create new password");
		errDialog.popupCancel.setText("Cancel");
		statusDialog.show();
		errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				statusDialog.dismiss();
				showHomeScreen();	
			}
		});
		// Opens loginStatusUrl in a browser but leaves the dialog open, so the user can come back
		// and press Cancel.
		errDialog.popupCreatePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logging.i(TAG, "setOnClickListener", "Clicked Create Password Link");
				Uri uri = Uri.parse(InitialCheckConstants.loginStatusUrl);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));				
			}
		});
	}
	private void showHomeScreen(){
		// While an external display is connected, the user never lands; OK on either dialog
		// finishes the activity and ends the process.
		if(Utils.isHDMIConnected()){
			if(VOCNotifier.getDeviceMessage()!=null){
				ErrorDialog errDialog = new ErrorDialog(this, VOCNotifier.getDeviceMessage(), PopupType.LOGIN, 200, windowWidth, 1);
				final Dialog errorDialogHolder=errDialog.createBlankDialog();
				errorDialogHolder.show();
				errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorDialogHolder.dismiss();	
						finish();
						System.exit(1);
					}
				});
			}else{
				ErrorDialog errDialog = new ErrorDialog(this, "The Optimum App does not support external displays. Please disconnect any external displays to continue. (Error A107)", PopupType.LOGIN, 200, windowWidth, 1);
				final Dialog errorDialogHolder=errDialog.createBlankDialog();
				errorDialogHolder.show();
				errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorDialogHolder.dismiss();	
						finish();
						System.exit(1);
					}
				});
			}	
		}else{
			// The grid icon service is restarted and the progress bar shown just before the
			// landing activity starts.
			callGridIconService();
			startProcessDialog();
			// The "out_of_home" preference is written by handleIPCheck from the IP check result.
			outOfHomeFlag = mSettings.getBoolean("out_of_home", false);
			tvtogoReqTag = mSettings.getString("TVToGo", "");
			Intent intent;
			// Out of home with the TV to Go flag set and TV to Go data available: land on TV to Go, otherwise on home.
			if(outOfHomeFlag && !TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y") && Utils.tvtogoResponse != null 
					&& Utils.tvtogoResponse.size() > 0){
				// Static flag that records for other screens that TV to Go was the landing screen.
				InitialCheckConstants.LandingScreenIsTVToGo=true;
				 intent = new Intent(this, TvToGoActivity.class);
			}else{
				 intent= new Intent(this, HomeActivity.class);
			}
			// This screen is finished so Back cannot return to it.
			startActivity(intent);		
			finish();
		}	
	}

	private void callGridIconService() {
		Logging.d(TAG, "grid icon service", "calling");
		// clearService runs before startService so each landing begins the service from a cleared
		// state.
		GridIconService.clearService();
		startService(new Intent(getApplicationContext(), GridIconService.class));
		Logging.d(TAG, "grid icon service", "done");
	}

	@Override
	public final void onBackPressed() {
		// back is disabled on this screen
	}
	public final void signOut(){
		loginStatusUtility.signOut();		
	}
	public final void startProcessDialog(){
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public final void stopProcessDialog(){
		mProgressBar.setVisibility(View.GONE);
	}	

	/**
	 * Entry point reached after the network settings response. It does not show the WELCOME_SCREEN
	 * dialog; it either blocks on an external display, shows a pending temporary-password dialog,
	 * or goes straight to showHomeScreen.
	 */
	public final void showWelcomeDialog(){
		if(Utils.isHDMIConnected()){
			if(VOCNotifier.getDeviceMessage()!=null){
				ErrorDialog errDialog = new ErrorDialog(this, Utils.getAppendedErrorMessageWithCodefromBackend(VOCNotifier.getDeviceMessage(),null), PopupType.LOGIN, 200, windowWidth, 1);
				final Dialog errorDialogHolder=errDialog.createBlankDialog();			
				errorDialogHolder.show();
				errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorDialogHolder.dismiss();	
						finish();
						System.exit(1);
					}
				});
			}else{
				ErrorDialog errDialog = new ErrorDialog(this, "The Optimum App does not support external displays. Please disconnect any external displays to continue. (Error A107)", PopupType.LOGIN, 200, windowWidth, 1);	
				final Dialog errorDialogHolder=errDialog.createBlankDialog();
				errorDialogHolder.show();
				errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorDialogHolder.dismiss();					
						finish();
						System.exit(1);
					}
				});
			}	
		}else{
			stopProcessDialog();
			// The message is cleared right after the dialog is shown, so it appears once.
			if(!TextUtils.isEmpty(InitialCheckConstants.TEMP_VALID_PWD_MSG))
			{
				Logging.d(TAG, "In case of no welcome dialog", "Showing temporary password alert directly");
				showTempValidPasswordDialog();
				InitialCheckConstants.TEMP_VALID_PWD_MSG ="";
			}else{
				showHomeScreen();
			}
		}
	}

	public final void setIpCheckMessage(){
		ipCheckMessage.setText(this.getResources().getString(R.string.outside_home));
		outSideHome=true;
	}
	public final LoginStatusUtility getLoginStatusUtility(){
		Logging.i(TAG, "getLoginStatusUtility", "Inside getLoginStatusUtility"+loginStatusUtility.toString());
		return loginStatusUtility;
	}

	public final void showLoginMessage(){
		Logging.i(TAG, "showLoginMessage", "Inside showLoginMessage");
		// Reapplies the outside-home label in case the IP check set it before this call.
		if(outSideHome){
			setIpCheckMessage();
		}
		loginMessage.setText(getResources().getString(R.string.loading_screen_user_display_message));
		//fetching user name from the settings preferences
		whoLoggedIn.setText(settings.getString("logged_in_username",""));
	}
	/**
	 * Lower-cased so it can match entries in the auto Wi-Fi list; returns "" when no user name is
	 * stored.
	 */
	public String getLoggedInUserName() {
		return settings.getString("logged_in_username", "").toLowerCase();
	}
	public String getUserList() {
		return userList;
	}
	/**
	 * Only stores the text; the dialog itself is built later, when onCreateDialog runs for
	 * INVALID_AUTH_ID.
	 */
	public void showDialogWithCustomMessage(String msg) {
		this.customMessage = msg;
	}

	/**
	 * OK only closes this screen; it does not sign out.
	 */
	public void displayMessage(String errMess){
		ErrorDialog errDialog = new ErrorDialog(this, errMess, PopupType.LOGIN, 200, windowWidth, 1);
		final Dialog errorDialogHolder=errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				finish();
			}
		});		
	}

	public void displayMessageToRedirecttoLogin(String errMess){
		// When offline no dialog appears, so the flow stops on this screen.
		if(Utils.networkStatus){
			ErrorDialog errDialog = new ErrorDialog(this, errMess, PopupType.LOGIN, 200, windowWidth, 1);
			final Dialog errorDialogHolder=errDialog.createBlankDialog();
			errorDialogHolder.show();
			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					errorDialogHolder.dismiss();
					loginStatusUtility.signOut();
					startActivity(new Intent(getApplicationContext(),LoginScreen.class));
					finish();
				}
			});		
		}
	}
	/**
	 * OK sends the network settings request, so the login flow only continues after the user
	 * acknowledges the message.
	 */
	public void displayMessageAlert(String errMess){
		ErrorDialog errDialog = new ErrorDialog(this, errMess, PopupType.ALERT, 200, windowWidth, 1);
		final Dialog errorDialogHolder=errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestManager.sendRequest(APIName.GETNETWORKSETTINGS,TAG, null, VolleyRequestManager.RequestType.STRINGGET); 
				errorDialogHolder.dismiss();
			}
		});		
	}
	/**
	 * Turns the parsed auto sign-in status into its next step, based on the code compared as a
	 * string. For example, "0" continues, "19" shows dialog 0, "22" and "23" offer a password
	 * link, and "24" redirects to login.
	 */
	public void continueAutoSignIn(LoginStatus loginStatus ) {		
		stopProcessDialog();
		// When video output is enabled on a supported device, the status is ignored and only the
		// output error dialog appears.
		if(VOCNotifier.isDeviceSupported() && VOCNotifier.isVideoOutEnabled()){
			checkOutputConnection();
		}else{
			String methodName="autoSignInTask";
			// A missing status object or status element is treated as an authentication failure.
			if ((loginStatus!= null ) && ( loginStatus.getStatus()!=null )) {
				Logging.i(TAG, "autoSignInValidateREsponse", "Inside");
				if (loginStatus.getStatus().getCode().equalsIgnoreCase("0")) {
					loginStatusUtility.loginStatus=loginStatus;				
					// If the login details cannot be stored, the flow goes to the generic failure
					// path.
					if(loginStatusUtility.storeValidLoginDetails()){		
						greenMessage=loginStatus.greenMessage;
						// Temporary-password code "21" shows a dialog before continuing; any other
						// tempPwd code continues straight to validLogin.
						if(loginStatus.getTempPwd() != null && loginStatus.getTempPwd().getCode().equalsIgnoreCase("21")){
							if (loginStatus.getTempPwd().getCode().equalsIgnoreCase("21")) {
								Logging.i(TAG, methodName, "Active Temporary Password Flag");
								if (!TextUtils.isEmpty(loginStatus.getTempPwd().getUrl())) {
									InitialCheckConstants.loginStatusUrl = "https://" + loginStatus.getTempPwd().getUrl() + "/";
								}
								if (!TextUtils.isEmpty(loginStatus.getTempPwd().getMessage().toString())) {
									InitialCheckConstants.TEMP_VALID_PWD_MSG = loginStatus.getTempPwd().getMessage().toString();
									Logging.i(TAG, methodName,"Active Temp message value" + InitialCheckConstants.TEMP_VALID_PWD_MSG);
								}else {
									InitialCheckConstants.TEMP_VALID_PWD_MSG = getResources().getString(R.string.active_temp_pwd_status);
								}
								// When offline, the dialog is skipped and the login continues
								// directly.
								if(Utils.networkStatus){							
									ErrorDialog errDialog = new ErrorDialog(this, InitialCheckConstants.TEMP_VALID_PWD_MSG, PopupType.ALERT_LOGIN, windowHeight, windowWidth, 3);
									final Dialog statusDialog=errDialog.createBlankDialog();
									errDialog.popupCreatePassword.setText("Create new password");
									errDialog.popupCancel.setText("Cancel");
									statusDialog.show();
									errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {					
											statusDialog.dismiss();
											// Cancel continues the normal flow into the IP check.
											validLogin(greenMessage);
											
										}
									});
									errDialog.popupCreatePassword.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Logging.i(TAG, "setOnClickListener", "Clicked Create Password Link");
											Uri uri = Uri.parse(InitialCheckConstants.loginStatusUrl);
											startActivity(new Intent(Intent.ACTION_VIEW, uri));
										
										}
									});
								}else{
									validLogin(greenMessage);
								}
								// Cleared after the dialog is shown, so showWelcomeDialog later
								// finds it empty and does not show it again.
								InitialCheckConstants.TEMP_VALID_PWD_MSG = "";
							}							
						}else{
							validLogin(greenMessage);
						}
					}else{
						Logging.i(TAG, methodName, "Inside LowMemory Error");
						OtherError();
					}
				}else if (loginStatus.getStatus().getCode().equalsIgnoreCase("19") ) {
					Logging.i(TAG, methodName, "Inside Old Version");
					showDialog(0);
				}else if (loginStatus.getStatus().getCode().equalsIgnoreCase("23")) {
					Logging.i(TAG, methodName, "Hard Paved Status Flag");
					if (!TextUtils.isEmpty(loginStatus.getStatus().getUrl())) {
						InitialCheckConstants.loginStatusUrl = "https://" + loginStatus.getStatus().getUrl() + "/";
					}
					String hardPavedMsg ;
					if (!TextUtils.isEmpty(loginStatus.getStatus().getMessage())) {
						hardPavedMsg = loginStatus.getStatus().getMessage().toString();
						Logging.i(TAG, methodName,"Hard Paved message value" + hardPavedMsg);
					}else {
						hardPavedMsg = getResources().getString(R.string.login_hard_paved_status);
					}
					if(Utils.networkStatus){								
						ErrorDialog errDialog = new ErrorDialog(this,hardPavedMsg, PopupType.ALERT_LOGIN, windowHeight, windowWidth, 3);
						final Dialog statusDialog=errDialog.createBlankDialog();
						errDialog.popupCreatePassword.setText("Create new password");
						errDialog.popupCancel.setText("Cancel");
						statusDialog.show();
						errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {					
								statusDialog.dismiss();
								loginStatusUtility.signOut();
								startActivity(new Intent(getApplicationContext(),LoginScreen.class));
								finish();
							}
						});
						errDialog.popupCreatePassword.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Logging.i(TAG, "setOnClickListener", "Clicked Create Password Link");
								Uri uri = Uri.parse(InitialCheckConstants.loginStatusUrl);
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
								
							}
						});
					}
				}else if (loginStatus.getStatus().getCode().equalsIgnoreCase("22")) {
					Logging.i(TAG, methodName, "Expired Temporary Password Flag");
					if (!TextUtils.isEmpty(loginStatus.getStatus().getUrl())) {
						InitialCheckConstants.loginStatusUrl = "https://" + loginStatus.getStatus().getUrl() + "/";
					}
					String expTmpMsg;
					if (!TextUtils.isEmpty(loginStatus.getStatus().getMessage())) {
						expTmpMsg = loginStatus.getStatus().getMessage().toString();
						Logging.i(TAG, methodName, "Expired Temp message value" + expTmpMsg);
					}else {
						expTmpMsg = getResources().getString(R.string.expired_temp_pwd_status);
					}							
					ErrorDialog errDialog = new ErrorDialog(this, expTmpMsg, PopupType.ALERT_LOGIN, windowHeight, windowWidth, 3);
					final Dialog statusDialog=errDialog.createBlankDialog();	
					errDialog.popupCreatePassword.setText("Reset Password");
					errDialog.popupCancel.setText("Cancel");
					statusDialog.show();
					errDialog.popupCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {					
							statusDialog.dismiss();
							loginStatusUtility.signOut();
							startActivity(new Intent(getApplicationContext(),LoginScreen.class));
							finish();
						}
					});
					errDialog.popupCreatePassword.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logging.i(TAG, "setOnClickListener", "Clicked Reset Password Link");
							Uri uri = Uri.parse(InitialCheckConstants.loginStatusUrl);
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
	
						}
					});
				}
				else if(loginStatus.getStatus().getCode().equalsIgnoreCase("24")){
					displayMessageToRedirecttoLogin(loginStatus.getStatus().getMessage());

				} else {
					Logging.i(TAG, methodName, "Inside InValid Login Flag");
					signOut();
					if(loginStatus.getStatus().getMessage()!=null && loginStatus.getStatus().getMessage().length()>0)
						displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(loginStatus.getStatus().getMessage(),loginStatus.getStatus().getCode()));
					else
						OtherError();
				}			
			} else {
				OtherError();
			} 
		}
	} 
	
	/**
	 * Stores the green message that getNetworkSettings shows later, then starts the IP check.
	 */
	private void validLogin(String greenMessage) {
		this.greenMessage=greenMessage;
		String methodName="validLogin";
		Logging.i(TAG, methodName, "Inside Valid Login Flag");
		showLoginMessage();
		callAsyncTask(IP_CHECK);	
	}
				
	/**
	 * Generic authentication failure: shows the message and returns to login, or does nothing when
	 * offline.
	 */
	private void OtherError() {
		String methodName="OtherError";
		Logging.i(TAG, methodName, "Inside OtherError");
		String message=this.getResources().getString(R.string.login_authentication_failure) ;
		displayMessageToRedirecttoLogin(message);
	}

	/**
	 * An unsupported device takes precedence over enabled video output; when neither applies,
	 * nothing is shown.
	 */
	private void checkOutputConnection() {
		if(!VOCNotifier.isDeviceSupported()){
			displayErrorMessage(Utils.getAppendedErrorMessageWithCodefromBackend(VOCNotifier.getDeviceMessage(),null));
		}else if(VOCNotifier.isVideoOutEnabled()){
			displayErrorMessage(Utils.getAppendedErrorMessageWithCodefromBackend(VOCNotifier.getVideoOutMessage(),null));
		}		
	}	

	/**
	 * OK ends the process, so the lines after System.exit in the handler do not run.
	 */
	public void displayErrorMessage(String errMess){
		ErrorDialog errDialog = new ErrorDialog(this, errMess, PopupType.ALERT, 200, windowWidth, 1);
		final Dialog errorDialogHolder=errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.exit(1);
				errorDialogHolder.dismiss();
				
				finish();
			}
		});		
	}
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {
		switch (type) {
		case AUTOLOGIN:
			if (isSuccess) {
				// The response is trimmed before the status parser reads it.
				String trimmedResponse = response.trim();
			    LoginStatusParser parser = new LoginStatusParser(getApplicationContext());
				LoginStatus loginStatus = parser.parse(trimmedResponse, 2);
				continueAutoSignIn(loginStatus);
			} else {
				OtherError();
			}
			break;
		case IPCHECK: {
			int loginResult;
			// A parse failure leaves ipCheck null, and loginStatusUtility.ipCheck decides the
			// result from that.
			boolean webserviceCall = false;
			IpCheckPojo ipCheck = null;
			if (isSuccess) {
				try {
					IpCheckParser parser = new IpCheckParser();
					ipCheck = parser.parse(response);
				} catch (Exception e) {
					Logging.e(TAG, "Exception in ipCheck", e.getMessage());
					webserviceCall = false;
				}
				loginResult = loginStatusUtility.ipCheck(true, ipCheck,
						webserviceCall);
			} else {
				// A failed request is handed to the same decision with no data, so it still yields
				// a result that drives handleIPCheck.
				loginResult = loginStatusUtility.ipCheck(true, null,
						false);
			}
			handleIPCheck(loginResult);
			break;
		}
		// With isLoginFlow false, exactly one path requests settings: handleIPCheck requests them
		// directly when in home, and this case requests them when out of home.
		case NETWORKCATEGORIES:
			if (isSuccess) {
				tvtogoparser.getNetworkCategories(response);
			} else {
				Logging.e(TAG, "getNetworkCategories", "Api response is null");
			}
			// Out of home: network settings are requested only after the categories response.
			if (OptimumConstants.outOfHomeWhileLogIn
					&& (!isLoginFlow)) {
				getNetworkSettings();
			}
			break;
		// Clearing the flag stops the next settings response from posting this request again.
		case SETNETWORKSETTINGS:
			if (isSuccess) {
				Utils.isCCDeviceSepc = false;
			} 
			break;
		case GETNETWORKSETTINGS:
			if (isSuccess) {
				// When the flag is set, the set request goes out before the reply is processed;
				// its result arrives under SETNETWORKSETTINGS.
				GetNetworkSettings getNetworkSettings = getNetworkSettingsParser.parse(response);
				if (Utils.isCCDeviceSepc) {
					String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsOthers");
					requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);
				} 
				if (getNetworkSettings != null) {
					boolean isIdAlreadyExists = false;
					SharedPreferences settings = getSharedPreferences(
							"optimum",
							Context.MODE_PRIVATE);
					Logging.d("FilterValues", "onpostExecute",
							"checking user name exists" + getLoggedInUserName().toString());
					// Utils.wifiList is replaced only by a non-empty list, so an empty reply keeps
					// the previous list.
					if (getNetworkSettings.getAutoWifiList().size() != 0) {
						Utils.wifiList = getNetworkSettings.getAutoWifiList();
					}
					if (getNetworkSettings.getAutoWifiList().size() != 0) {
						// The match is exact against the lower-cased stored user name.
						if (getNetworkSettings
								.getAutoWifiList()
								.contains(
										getLoggedInUserName().toString())) {
							Logging.d("FilterValues", "username exists",
									"user name exists in the list");
							isIdAlreadyExists = true;
						}
					}
					String wifiAutoReq = settings.getString(
							"WifiAutoAuth", "");
					Logging.d("FILTER Vlaues", "Onpost Execute",
							"Checking auto auth required value.."
									+ wifiAutoReq);
					// Example: with "WifiAutoAuth" set to "Y" and the user not in the list, the
					// auto Wi-Fi request is sent; if either condition fails, only
					// wifiNotAtThisTime is set.
					if (wifiAutoReq.equalsIgnoreCase("y") && !isIdAlreadyExists) {
						Logging.d("FilterValues", "Auto Wifi OnPost Execute",
								"Executing AsynTask for Auto WIfi");
						requestManager.sendRequest(APIName.WIFIAUTOAUTH,
								TAG, null, VolleyRequestManager.RequestType.JSONGET);
					} else {
						Utils.wifiNotAtThisTime = true;
					}
					// Every branch of this case ends in showWelcomeDialog, so the flow moves on
					// whether or not the settings could be read.
					stopProcessDialog();
					showWelcomeDialog();
				} else {
					Logging.i(TAG, "onPostExecute", "Null getNetwork SEttings");
					stopProcessDialog();
					showWelcomeDialog();
				}
				// Recording defaults are set only when the settings request succeeded.
				DVRSetRecordingUtils
				.setRecDefaultOptions(getApplicationContext());
			} else {
				stopProcessDialog();
				showWelcomeDialog();
			}

			break;
		// The parsed result is not used for navigation; landing has already been triggered by the
		// settings response.
		case WIFIAUTOAUTH:
			if (isSuccess) {
				AutoWifiParser autoWifiParser = new AutoWifiParser();
				autoWifiParser.parseAutoWifiResponse(response);
			} 
			break;
		default:
			break;
		}
	}

	private void handleIPCheck(Integer loginResult) {
		// Static flag on the application recording that an IP check result has been handled at
		// least once.
		OptimumApplication.firstIpCheckCallMade= true;
		Logging.i(TAG, "onPostExecute", "After Webservice call - LoginREsult" + loginResult);
		SharedPreferences settings=getSharedPreferences("optimum",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		//clearing value before checking value. 
		OptimumConstants.IS_REACHABLE = "";
		// The results decide whether the user is in home or out of home. Example:
		// CONNECTING_HOME_NETWORK writes out_of_home false and reachability BEHIND_MODEM_WIFI,
		// while the other three listed results write true and derive reachability from the
		// connection type.
		switch (loginResult) {
		case LoginConstants.CONNECTING_HOME_NETWORK:	
			Logging.i(TAG, "onPostExecute", "Inside Connecting Home Network");
			editor.putBoolean("out_of_home", false);
			editor.commit();
			OptimumConstants.IS_REACHABLE = OptimumConstants.REACHABLE_ATTR_VALUES.BEHIND_MODEM_WIFI.toString();
			OptimumConstants.outOfHomeWhileLogIn = false;
			break;
		case LoginConstants.CONNECTING_OUTSIDE_HOME:
			Logging.i(TAG, "onPostExecute", "Inside Connecting Outside Home Network");
			// The label is changed only while the screen is resumed; outSideHome is set only
			// through setIpCheckMessage.
			if (isActive) {
				setIpCheckMessage();				
			}
			editor.putBoolean("out_of_home", true);
			editor.commit();
			setReachableValueForOOH();
			OptimumConstants.outOfHomeWhileLogIn = true;
			break;	
		case LoginConstants.INVALID_AUTH_ID:
			Logging.i(TAG, "onPostExecute", "Invalid Auth ID");	
			if (isActive) {
				setIpCheckMessage();
			}
			editor.putBoolean("out_of_home", true);
			editor.commit();
			setReachableValueForOOH();
			OptimumConstants.outOfHomeWhileLogIn = true;
			break;
		case LoginConstants.NETWORK_ERROR:
			Logging.i(TAG, "onPostExecute", "Network Error Flag");
			if (isActive) {
				setIpCheckMessage();
			}
			editor.putBoolean("out_of_home", true);
			editor.commit();
			setReachableValueForOOH();
			OptimumConstants.outOfHomeWhileLogIn = true;
			break;
		// Any other result writes nothing, so outOfHomeWhileLogIn keeps its previous static value.
		default:
			break;
		}

		// Categories are requested for every result; out of home, their reply triggers the network
		// settings request.
		requestManager.sendRequest(APIName.NETWORKCATEGORIES, TAG, null, VolleyRequestManager.RequestType.JSONGET);

		if ((!OptimumConstants.outOfHomeWhileLogIn) && (!isLoginFlow)) {
			getNetworkSettings();
		}
	}

	/**
	 * Sets IS_REACHABLE only for a Wi-Fi or mobile connection with background data allowed;
	 * otherwise it stays empty, as cleared by handleIPCheck.
	 */
	private void setReachableValueForOOH() {
		ConnectivityManager connectivityManager = (ConnectivityManager) OptimumApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// getBackgroundDataSetting() returns false if user unchecked in "Settings-->Data Usage-->Menu-->Auto-sync data"
		if (info != null && connectivityManager.getBackgroundDataSetting()) {
			// Other connection types leave IS_REACHABLE unset.
			int netType = info.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				OptimumConstants.IS_REACHABLE = OptimumConstants.REACHABLE_ATTR_VALUES.OOH_WIFI.toString();
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				OptimumConstants.IS_REACHABLE = OptimumConstants.REACHABLE_ATTR_VALUES.OOH_NON_WIFI.toString();
			}
		}
	}
}
