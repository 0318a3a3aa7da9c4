/*
 * Runs the launch sequence: it records the process id, runs a patch step and a delayed root check,
 * fetches a JSON config and stores every value in the "optimum" preferences, then hands off to the
 * IP check or login screen. On each start, unless the intent carries a crash extra,
 * checkNetworkConnection sends a GET, and handleResponse retries once with the fallback URL before
 * showing an error. A good config leads to whereToGo and calculateURLParams, which record the
 * route in whatToDo and start VOCNotifier.init with the finshOutputProtection callback. That
 * callback builds the request parameter strings into Utils fields and then opens the next screen
 * based on whatToDo.
 */
package com.midarix.optimum2.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.URLStringBuilder;
import com.midarix.optimum2.domain.ConfigConstants;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.login.LoginScreen;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.outputprotection.callbacks.OutputProtectionCallback;
import com.midarix.optimum2.pojo.ConfigValues;
import com.midarix.optimum2.pojo.DbLoggingParameters;
import com.midarix.optimum2.sax.parser.ConfigJsonParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.obteria.drm.MediaException;
import com.obteria.drm.MediaResult;
import com.obteria.drm.MediaStream;
import com.zentano.unity.mobile.R;

import java.io.IOException;

/**
 * @Description: Controller class for Splash screen
 * 
 */
public class SplashScreen extends BaseActivity {

	/**
	 * Static, so it outlives this activity within the process; the first implementOutputProtection
	 * call sets it and clears Utils.isHDMIConnected, and later calls leave that flag alone.
	 */
	public static boolean isRegistered = false;
	/**
	 * Private preferences file "optimum", assigned in onCreate; every read and write in this class
	 * goes through it, so nothing may use it before onCreate runs.
	 */
	public SharedPreferences settings;
	public static final String TAG = SplashScreen.class.getSimpleName();
	/**
	 * Created fresh for each config request and passed to the error logger when the config cannot
	 * be loaded or parsed.
	 */
	DbLoggingParameters dbLoggingParameters;

	/**
	 * Approximate physical size in inches, overwritten by calculateURLParams, setURLParams and
	 * setVoiceURLParams; screenSize is the value sent as the screenSize request parameter.
	 */
	float mPhysicalScreenWidth;
	float mPhysicalScreenHeight;
	float screenSize;

	/**
	 * Makes sure the fallback config URL is tried at most once; a second failed response shows the
	 * error dialog instead of retrying.
	 */
	private boolean isFallbackCalled = false;
	/**
	 * Route tokens held in whatToDo: FROM_CHECK_NETWORK goes straight to the IP check screen,
	 * FROM_WHERE_TO_GO re-checks the login flag first.
	 */
	private final int FROM_CHECK_NETWORK = 1;
	private final int FROM_WHERE_TO_GO = 2;
	/**
	 * Created in onCreate and released in onDestroy; config responses come back through
	 * handleResponse.
	 */
	private VolleyRequestManager requestManager;

	/**
	 * Measured width of the splash layout, used as the width of the dialog in displayErrorMessage;
	 * it stays 0 until the window first gains focus.
	 */
	private int windowWidth ;

	/* Called when Activity launches */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Steps run in order: store the pid, inflate the layout, create the request manager, clear
		// the close flag, run the patch and post the root check; onStart then depends on settings
		// and requestManager being set here.
		super.onCreate(savedInstanceState);
		Logging.i("Splash", "OnCreate", "Loading");
		// The theme is set before setContentView so that it applies to the inflated splash layout.
		if (Utils.isLargeScreen) {
			super.setTheme(R.style.fullScreenTitleActivity);
		}

		int pID = android.os.Process.myPid();
		// The current process id is saved as "current_pid"; settings must be assigned here before
		// cancelCloseAll, which writes through it.
		settings = getApplicationContext().getSharedPreferences("optimum", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("current_pid", pID);
		editor.commit();

		setContentView(R.layout.splash);
		requestManager = new VolleyRequestManager(SplashScreen.this, this);
		// Removes any leftover "close_all" key so that a fresh launch does not inherit it.
		cancelCloseAll();
		OptimumApplication.cleanThisApp();

		// Any IOException from the patch is only logged inside invokeObteriaPatch, so startup
		// continues either way.
		invokeObteriaPatch(getApplicationContext(), "8.0");
		// Only posts the check; the flags it sets are read later by implementOutputProtection and
		// setURLParams, and they only take effect if the task has already run by then.
		checkrootdetection();

		// When the arch is known it is stored in Utils.arch_device and sent later as the
		// archDevice request parameter.
		if(VOCNotifier.getOsArch()!=null)	{
			Utils.arch_device = VOCNotifier.getOsArch();
		}

	}

	/**
	 * Display message dialog if application crashes.
	 */
	private boolean checkCrash() {
		// Returns true only when the launching intent has the "app_crashed" extra, and onStart
		// then skips the config request. In that case the finally block also logs the
		// "crash_details" text and, if the intent carries one, passes the serialized Throwable to
		// CrashlyticsHelper.
		boolean exceptionFlag = false;
		try {
			if (getIntent().hasExtra("app_crashed")) {
				Logging.e(className, "checkCrash", "showing error dialog for app crash.");
				showCrashErroDialog();
				exceptionFlag = true;
			}

			// The finally block still runs after this return, so crash logging happens before the
			// result reaches onStart.
			return exceptionFlag;
		} catch (Exception e) {
			// The flag is set only after the dialog is shown, so an exception in that step leaves
			// it false and the method returns false, which lets onStart send the config request.
			showCrashErroDialog();
			Logging.e(className, "checkCrash", "exception", e);
		}finally{
			// Crash details are logged only when the crash dialog was shown successfully.
			if(exceptionFlag){	
				Logging.exceptionLogger("ExceptionHandler", getIntent().getStringExtra("crash_details"), OptimumConstants.LOGGING_LEVEL.FATAL, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.APP_CRASH);
				Throwable eTrackingObj = (Throwable) getIntent().getSerializableExtra("crashlyticsLogging");
				if(eTrackingObj!=null){
					CrashlyticsHelper.logException(eTrackingObj);
					System.out.println("!!!crashlytics"+eTrackingObj);
				}
			}
		}
		
		return exceptionFlag;
	}

	/*
	 * Error dialog for application crash. Creating an error/message dialog box
	 */
	private void showCrashErroDialog() {
		// Generic error popup shown after a crash; its OK button sends the task to the back and
		// finishes this activity, but the process keeps running.
		ErrorDialog erDialog = new ErrorDialog(SplashScreen.this, getResources().getString(R.string.msg_universal),
				PopupType.LOGIN, 200, 200, 1);
		final Dialog dialog = erDialog.createBlankDialog();

		// The dialog reference is final so the click listener can dismiss it.
		erDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				/*
				 * Used to redirect to home screen
				 */
				moveTaskToBack(true);
				finish();

			}
		});

		dialog.show();
	}

	private void showCommonErroDialog() {
		try {
			// Hides the large progress spinner first, so the splash screen does not keep showing
			// activity behind the error popup.
			ProgressBar bar = (ProgressBar) findViewById(R.id.progress_large);
			if (bar != null && bar.getVisibility() == View.VISIBLE) {
				bar.setVisibility(View.GONE);
			}

			ErrorDialog erDialog = new ErrorDialog(SplashScreen.this, getResources().getString(R.string.msg_universal),
					PopupType.LOGIN, 200, 200, 1);
			final Dialog dialog = erDialog.createBlankDialog();

			erDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					/*
					 * Used to redirect to home screen
					 */
					moveTaskToBack(true);
					
					finish();
				}
			});

			dialog.show();
		} catch (Exception e) {
			Logging.e(className, "checkCrash", "exception", e);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			// The layout is measured by the time the window gains focus; any failure, such as the
			// view being missing, is logged and leaves windowWidth unchanged.
			final FrameLayout overallLayout = (FrameLayout) findViewById(R.id.splash_layout);
			windowWidth = overallLayout.getMeasuredWidth();


		} catch (Exception e) {
			Logging.e(className, "onWindowFocusChanged", e.getMessage());
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		
		
		// If application crashes, will show error dialog. In this case will not
		// call CONFIG call.
		boolean appCrash = checkCrash();
		// onStart runs each time the activity is started, so the config request is sent again
		// whenever the activity restarts without the crash extra.
		if (!appCrash) {
			checkNetworkConnection(ConfigConstants.CONFIG_URL);
		}

		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the request manager that was created in onCreate.
		requestManager.clearInstance();

	}
	/*
	 * Check network connection
	 */

	public void checkNetworkConnection(String strURL) {
		Logging.d(className, "checkNetworkConnection", "tracking changes - in method");
		// When Utils.networkStatus is false nothing is sent and no dialog appears, so the splash
		// screen stays up.
		if (Utils.networkStatus) {
			storeVersionDetails();
			Logging.e(className, "config url", strURL);
			dbLoggingParameters = new DbLoggingParameters();
			// The response comes back asynchronously to handleResponse; the same path is used for
			// the fallback URL.
			requestManager.sendRequest(APIName.CONFIGCALL, TAG, strURL, null, VolleyRequestManager.RequestType.STRINGGET);

		}

	}
	/*
	 * Display error message
	 */

	public void displayErrorMessage(String errorMessage) {

		// The dialog width comes from windowWidth, so before the first focus change it is built
		// with a width of 0.
		ErrorDialog errDialog = new ErrorDialog(SplashScreen.this, errorMessage,
				PopupType.LOGIN, 200, windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();

		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				errorDialogHolder.dismiss();
				/*
				 * Used to redirect to home screen
				 */
				moveTaskToBack(true);
				finish();
				// Unlike the crash dialogs, this one ends the whole process after finishing the
				// activity, so the next launch starts from a fresh process.
				System.exit(1);
			}
		});

	}

	/*
	 * Store version details of application
	 */
	private void storeVersionDetails() {
		try {
			PackageInfo pinfo;

			// Writes version_code from the package info, a fixed version_name and device_id; any
			// exception, such as a failing telephony lookup, skips the commit, so none of these
			// keys are saved by that call.
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

			SharedPreferences.Editor editor = settings.edit();
			Logging.i(className, "Version Code", Integer.toString(pinfo.versionCode) + "name4.6.2.1");
			editor.putString("version_code", Integer.toString(pinfo.versionCode));
			editor.putString("version_name", "4.6.2.1");
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceSerialNumber = tm.getDeviceId();
			String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

			// The telephony device id is used when it is available; when it is null the Android ID
			// takes its place. The chosen value is also copied to OmnitureData.SERIAL_NO.
			String deviceID = deviceSerialNumber;
			if (deviceSerialNumber == null) {
				Logging.i(TAG, "Imei is null", "Yes");
				deviceID = androidID;
			}
			editor.putString("device_id", deviceID);
			editor.commit();
			OmnitureData.SERIAL_NO = deviceID;
		} catch (Exception e) {
			Logging.e(className, "storeVersionDetails", e.getMessage());

		}
	}

	/*
	 * Navigate to home or login screen based on login status.
	 */
	public void whereToGo() {
		final String methodName = "whereToGo";
		Logging.i(TAG, methodName, "whereToGO called");
		// Only chooses the route token; no screen opens until VOCNotifier calls back into
		// finshOutputProtection.
		boolean isLogedIn = settings.getBoolean("is_already_login", false);
		if (isLogedIn) {
			calculateURLParams(FROM_CHECK_NETWORK);
		} else {
			calculateURLParams(FROM_WHERE_TO_GO);
		}
	}

	/*
	 * Switch to IP check screen
	 */

	private void callIPCheckScreen() {
		Logging.d(className, "whereToGo", "tracking changes -callIPCheckScreen");
		// The "fromWhere" extra tells the next screen that it was opened from here; finish removes
		// the splash from the back stack.
		Intent ipAddress = new Intent(SplashScreen.this, IPCheckScreen.class);
		ipAddress.putExtra("fromWhere", "SplashScreen");
		startActivity(ipAddress);
		finish();
	}

	/*
	 * Switch to login screen
	 */

	private void callLoginScreen() {
		Logging.d(className, "whereToGo", "callLoginScreen");
		// Started from the application context rather than the activity, with the same "fromWhere"
		// extra as the IP check route.
		Intent ipAddress = new Intent(getApplicationContext(), LoginScreen.class);
		ipAddress.putExtra("fromWhere", "SplashScreen");
		startActivity(ipAddress);
		finish();
	}

	/*
	 * Cancel close all of application
	 */
	private void cancelCloseAll() {
		// Uses commit, so the removal is written before the method returns.
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("close_all");
		editor.commit();

	}

	/**
	 * Listener handed to VOCNotifier.init; its methods connect the output protection result to
	 * building the URL parameters and choosing the next screen.
	 */
	OutputProtectionCallback finshOutputProtection = new OutputProtectionCallback() {
		
		@Override
		public void showErrorMsg(String errMsg) {
			displayErrorMessage(errMsg);			
		}
		
		@Override
		public void finishPendingChecks() {
			Logging.d(className, "finishPendingChecks", "tracking changes -outputProtectionPending resp, finish calculate params");
			// Marks the checks as initialized and logs the HDMI state before the parameters are
			// built and the next screen is opened.
			outputProtectionPendingResp();
			finishCalculateParams();
		}
		
		@Override
		public void finishCalculateParams() {
			// Both parameter strings are built before navigation, so the next screen finds them in
			// Utils. With whatToDo still at its initial -1, neither branch runs and the splash
			// screen stays up.
			setURLParams();
			setVoiceURLParams();
			Logging.d(className, "finishCalculateParams", "tracking changes -deciding where to go : " + whatToDo);

			if (whatToDo == FROM_CHECK_NETWORK) {
				callbackForCheckNetworkConnections();
			} else if (whatToDo == FROM_WHERE_TO_GO) {
				callbackForWhereToGo();
			}

		}

		@Override
		public void callbackForWhereToGo() {
			Logging.d(className, "finishCalculateParams", "tracking changes -callbackForWhereToGo");
			// Reads the login flag again at callback time: a user who is logged in goes to the IP
			// check screen, anyone else goes to the login screen.
			boolean isLogedIn = settings.getBoolean("is_already_login", false);

			if (isLogedIn) {
				callIPCheckScreen();
			} else {
				callLoginScreen();
			}
		}
		
		@Override
		public void callbackForCheckNetworkConnections() {
			Logging.d(className, "finishCalculateParams", "tracking changes -callBackForCheckNetworkConnection");
			callIPCheckScreen();
		}

		@Override
		public void exception(Exception e) {
			
			
		}
	};

	/**
	 * Invoke output protection.
	 */
	public void implementOutputProtection() {
		Logging.d(className, "SplashScreen-implementOutputProtection", "tracking changes -IN METHOD");
		try {
			// These three values are written by storeSharedPref, so this method must run only
			// after a config has been stored; before that they are null.
			String deviceProperties = settings.getString("DeviceProperties", null);
			String logsDB = settings.getString("DBlogs", null);
			String optimumApp = settings.getString("VOCUpdate", null);
			// Runs only on the first call in the process, because isRegistered is static.
			if (!isRegistered) {
				isRegistered = true;
				Utils.isHDMIConnected = false;
			}

			WifiManager mainWifi = (WifiManager) getSystemService(WIFI_SERVICE);
			Display d = getWindowManager().getDefaultDisplay();
			// Pixel diagonal of the default display, separate from the inch-based screenSize
			// field; for example, 1080 by 1920 gives sqrt(1166400 + 3686400), which is about
			// 2202.9.
			float screenSize = (float) Math.sqrt(Math.pow(d.getWidth(), 2) + Math.pow(d.getHeight(), 2));

			String deviceID = settings.getString("device_id", "");

			// Passes the stored "logged_in_username", or an empty string when it is absent.
			VOCNotifier.setOptimumID(settings.getString("logged_in_username", ""));
			Logging.d(className, "SplashScreen-implementOutputProtection", "tracking changes -CALLING voc init");
			// The root check flags Utils.isSTBlinear and Utils.isSTBVOD are passed in here, and
			// the callback given here later drives navigation.
			VOCNotifier.init(getApplicationContext(), getWindowManager(), deviceProperties, optimumApp, logsDB,
					"4.6.2.1", deviceID, mainWifi, d.getHeight(), d.getWidth(), screenSize, Utils.isSTBlinear,
					Utils.isSTBVOD, finshOutputProtection, "arm");
			Logging.d(className, "SplashScreen-implementOutputProtection", "tracking changes -after voc init");

		} catch (Exception e) {
			// If init fails, the checks are marked as not initialized and the common error dialog
			// appears; its OK button finishes the activity without opening another screen.
			InitialCheckConstants.initialized = false;
			String exceptionMsg = "EXCEPTION: " + e.getMessage() + "\n" + e.getStackTrace();
			Logging.w(TAG, "OUTPUTPROTECTION", exceptionMsg);
			Logging.e(TAG, "SplashScreen-implementOutputProtection", exceptionMsg);
			Logging.exceptionLogger("SplashScreen-implementOutputProtection", e, OptimumConstants.LOGGING_LEVEL.INFO,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
			showCommonErroDialog();
		}

	}

	/**
	 * Account for Output Protection check pending.
	 */
	private void outputProtectionPendingResp() {
		// Sets the initialized flag that the failure path in implementOutputProtection clears, and
		// logs which HDMI state was seen.
		InitialCheckConstants.initialized = true;

		if (Utils.isHDMIConnected) {
			Logging.exceptionLogger("SplashScreen-implementOutputProtection", "HDMI CONNECTED", OptimumConstants.LOGGING_LEVEL.INFO,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
		}
		else {
			Logging.exceptionLogger("SplashScreen-implementOutputProtection", "HDMI DISCONNECTED", OptimumConstants.LOGGING_LEVEL.INFO,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
		}
	}

	/**
	 * Set by calculateURLParams and read by finishCalculateParams; -1 means no route has been
	 * chosen yet.
	 */
	private int whatToDo = -1;
	/**
	 * Calculates parameters needed for calculating URL.
	 * 
	 * @param fromWhereToGo
	 *            From where to go for calculating URL.
	 */
	public void calculateURLParams(int fromWhereToGo) {
		// Clears the previous parameter string, records the display metrics in Utils and stores
		// the route before starting output protection.
		Logging.d(className, "calculateURLParams", "tracking changes -in method");
		Utils.requestURLParams = "";
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// density times DENSITY_DEFAULT (160) gives pixels per inch, so 1080 px at density 3.0 is
		// 1080 / 480 = 2.25 inches; with 1920 px height (4.0 inches) the diagonal is sqrt(2.25² +
		// 4²) ≈ 4.59.
		float dpWidth = dm.widthPixels / (dm.density * DisplayMetrics.DENSITY_DEFAULT);
		float dpHeight = dm.heightPixels / (dm.density * DisplayMetrics.DENSITY_DEFAULT);
		float screenInches = (float) Math.sqrt(Math.pow(dpHeight, 2) + Math.pow(dpWidth, 2));

		mPhysicalScreenWidth = dpWidth;
		mPhysicalScreenHeight = dpHeight;
		screenSize = screenInches;

		Utils.deviceDensity = dm.density;
		Utils.deviceHeightInPixels = dm.heightPixels;
		Utils.deviceWidthInPixels = dm.widthPixels;
		// Must be set before implementOutputProtection, because the callback that reads it can
		// only fire after init.
		whatToDo = fromWhereToGo;
		Logging.d(className, "calculateURLParams", "tracking changes -calling implementoutput protection");
		
		implementOutputProtection();
		
		Logging.d(className, "calculateURLParams", "tracking changes -after implementoutput protection");
	}

	/**
	 * Generate URL to be hit for getting data.
	 */
	private void setURLParams() {
		// Builds the query string of device and app details into Utils.requestURLParams; it
		// recomputes the same screen metrics as calculateURLParams and refreshes Utils.macAddr and
		// Utils.deviceType along the way.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float dpWidth = dm.widthPixels / (dm.density * DisplayMetrics.DENSITY_DEFAULT);
		float dpHeight = dm.heightPixels / (dm.density * DisplayMetrics.DENSITY_DEFAULT);
		float screenInches = (float) Math.sqrt(Math.pow(dpHeight, 2) + Math.pow(dpWidth, 2));

		mPhysicalScreenWidth = dpWidth;
		mPhysicalScreenHeight = dpHeight;
		screenSize = screenInches;
		String appVErsion = "4.6.2.1";
		String osVersion = Build.VERSION.RELEASE;
		String deviceName = Build.MODEL;
		String manufacture = Build.MANUFACTURER;
		String sdk = Build.VERSION.SDK;
		Utils.deviceDensity = dm.density;
		Utils.deviceHeightInPixels = dm.heightPixels;
		Utils.deviceWidthInPixels = dm.widthPixels;

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Colons are stripped from the Wi-Fi MAC, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff";
		// when no connection info is returned the value stays empty.
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		String macAddress = "";
		if (wInfo != null) {
			macAddress = wInfo.getMacAddress();
			if (macAddress != null && macAddress != "") {
				macAddress = macAddress.replace(":", "");
			}
		}

		Utils.macAddr = macAddress;
		// Utils.deviceType is set before MoreInfoHelper.getModifiedDeviceType runs, but the
		// deviceType parameter below is read straight from VOCNotifier.
		Utils.deviceType = VOCNotifier.getDeviceType();
		MoreInfoHelper.getModifiedDeviceType();
		Logging.d(className, "setURLParams", "Utils.deviceType: " + Utils.deviceType);
		String deviceType = VOCNotifier.getDeviceType();
		String loadType = VOCNotifier.getLoadType();

		SharedPreferences.Editor localEditor = settings.edit();
		// The load type is also saved under "LOADTYPE" so that it can be read back from
		// preferences.
		localEditor.putString("LOADTYPE", loadType);
		localEditor.commit();

		String IsLinearSTBvalue;
		Logging.i(TAG, "isSTBLINEAR VALUE", "" + Utils.isSTBlinear);
		if (Utils.isSTBlinear) {
			IsLinearSTBvalue = "True";
			Logging.i(TAG, "isSTBLINEAR VALUE", "" + Utils.isSTBlinear);
		} else {
			IsLinearSTBvalue = "False";
			Logging.i(TAG, "isSTBLINEAR VALUE", "" + Utils.isSTBlinear);
		}
		String IsSTBVODvalue;
		Logging.i(TAG, "isSTBVOD VALUE", "" + Utils.isSTBVOD);
		if (Utils.isSTBVOD) {
			IsSTBVODvalue = "True";
			Logging.i(TAG, "isSTBVOD VALUE", "" + Utils.isSTBVOD);
		} else {
			IsSTBVODvalue = "False";
			Logging.i(TAG, "isSTBVOD VALUE", "" + Utils.isSTBVOD);
		}

		// Written by storeVersionDetails; this is null if that method failed before its commit.
		String deviceID = settings.getString("device_id", null);

		URLStringBuilder tempURL = new URLStringBuilder();

		final String equalTo = "=";
		final String ampersand = "&";

		// The result looks like "deviceId=…&version=…&os=…&platform=Android&…&archApp=arm",
		// without a leading "?". Only values passed to appendEncode are encoded; the numbers, MAC,
		// flags and archDevice are appended as they are.
		tempURL.append("deviceId");
		tempURL.append(equalTo);
		tempURL.appendEncode(deviceID);
		tempURL.append(ampersand);
		tempURL.append("version");
		tempURL.append(equalTo);
		tempURL.appendEncode(appVErsion);
		tempURL.append(ampersand);
		tempURL.append("os");
		tempURL.append(equalTo);
		tempURL.appendEncode(osVersion);
		tempURL.append(ampersand);
		tempURL.append("platform");
		tempURL.append(equalTo);
		tempURL.append("Android");
		tempURL.append(ampersand);
		tempURL.append("deviceType");
		tempURL.append(equalTo);
		tempURL.appendEncode(deviceType);
		tempURL.append(ampersand);
		tempURL.append("deviceName");
		tempURL.append(equalTo);
		tempURL.appendEncode(deviceName);
		tempURL.append(ampersand);
		tempURL.append("loadType");
		tempURL.append(equalTo);
		tempURL.appendEncode(loadType);
		tempURL.append(ampersand);
		tempURL.append("manufacturer");
		tempURL.append(equalTo);
		tempURL.appendEncode(manufacture);
		tempURL.append(ampersand);
		tempURL.append("brand");
		tempURL.append(equalTo);
		tempURL.appendEncode(manufacture);
		tempURL.append(ampersand);
		tempURL.append("sdk");
		tempURL.append(equalTo);
		tempURL.appendEncode(sdk);
		tempURL.append(ampersand);
		tempURL.append("screenWidth");
		tempURL.append(equalTo);
		// Raw pixel counts are sent here, while screenSize is the inch diagonal computed above.
		tempURL.append(dm.widthPixels);
		tempURL.append(ampersand);
		tempURL.append("screenHeight");
		tempURL.append(equalTo);
		tempURL.append(dm.heightPixels);
		tempURL.append(ampersand);
		tempURL.append("screenSize");
		tempURL.append(equalTo);
		tempURL.append(screenSize);
		tempURL.append(ampersand);
		tempURL.append("macAddress");
		tempURL.append(equalTo);
		tempURL.append(macAddress);
		tempURL.append(ampersand);
		tempURL.append("isSTBLinear");
		tempURL.append(equalTo);
		tempURL.append(IsLinearSTBvalue);
		tempURL.append(ampersand);
		tempURL.append("isSTBVOD");
		tempURL.append(equalTo);
		tempURL.append(IsSTBVODvalue);
		tempURL.append(ampersand);
		tempURL.append("archDevice");
		tempURL.append(equalTo);
		tempURL.append(Utils.arch_device);
		tempURL.append(ampersand);
		tempURL.append("archApp");
		tempURL.append(equalTo);
		tempURL.append("arm");

		// The HDMI mark is kept: once Utils.isHDMIConnected() has returned true, the preference is
		// saved and every later build appends "&HDMIConnected=true"; this method never clears it.
		boolean isHDMI = settings.getBoolean("isHDMIConnected", false);

		if (isHDMI == true) {
			tempURL.append("&HDMIConnected=true");
		} else {
			if (Utils.isHDMIConnected()) {
				localEditor = settings.edit();
				localEditor.putBoolean("isHDMIConnected", true);
				localEditor.commit();
				tempURL.append("&HDMIConnected=true");
			}
		}
		// Replaces the empty string that calculateURLParams set at the start of this sequence.
		Utils.requestURLParams = tempURL.toString();
		Logging.i(TAG, "request url param", Utils.requestURLParams);

	}
	/**
	 * Create a request parameters for Rovi Voice search.
	 */

	
	private void setVoiceURLParams() {
		// Builds the same parameters as setURLParams except the "os" entry, and stores the result
		// in a separate Utils field used for voice search; it also saves "LOADTYPE" and may set
		// the HDMI preference again.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float dpWidth = dm.widthPixels / (dm.density * DisplayMetrics.DENSITY_DEFAULT);
		float dpHeight = dm.heightPixels / (dm.density * DisplayMetrics.DENSITY_DEFAULT);
		float screenInches = (float) Math.sqrt(Math.pow(dpHeight, 2) + Math.pow(dpWidth, 2));

		mPhysicalScreenWidth = dpWidth;
		mPhysicalScreenHeight = dpHeight;
		screenSize = screenInches;
		String appVErsion = "4.6.2.1";
		String osVersion = Build.VERSION.RELEASE;
		String deviceName = Build.MODEL;
		String manufacture = Build.MANUFACTURER;
		String sdk = Build.VERSION.SDK;
		Utils.deviceDensity = dm.density;
		Utils.deviceHeightInPixels = dm.heightPixels;
		Utils.deviceWidthInPixels = dm.widthPixels;

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		String macAddress = "";
		if (wInfo != null) {
			macAddress = wInfo.getMacAddress();
			if (macAddress != null && macAddress != "") {
				macAddress = macAddress.replace(":", "");
			}
		}

		Utils.macAddr = macAddress;
		Utils.deviceType = VOCNotifier.getDeviceType();
		MoreInfoHelper.getModifiedDeviceType();
		Logging.d(className, "setURLParams", "Utils.deviceType: " + Utils.deviceType);
		String deviceType = VOCNotifier.getDeviceType();
		String loadType = VOCNotifier.getLoadType();

		SharedPreferences.Editor localEditor = settings.edit();
		localEditor.putString("LOADTYPE", loadType);
		localEditor.commit();

		String IsLinearSTBvalue;
		Logging.i(TAG, "isSTBLINEAR VALUE", "" + Utils.isSTBlinear);
		if (Utils.isSTBlinear) {
			IsLinearSTBvalue = "True";
			Logging.i(TAG, "isSTBLINEAR VALUE", "" + Utils.isSTBlinear);
		} else {
			IsLinearSTBvalue = "False";
			Logging.i(TAG, "isSTBLINEAR VALUE", "" + Utils.isSTBlinear);
		}
		String IsSTBVODvalue;
		Logging.i(TAG, "isSTBVOD VALUE", "" + Utils.isSTBVOD);
		if (Utils.isSTBVOD) {
			IsSTBVODvalue = "True";
			Logging.i(TAG, "isSTBVOD VALUE", "" + Utils.isSTBVOD);
		} else {
			IsSTBVODvalue = "False";
			Logging.i(TAG, "isSTBVOD VALUE", "" + Utils.isSTBVOD);
		}

		String deviceID = settings.getString("device_id", null);

		URLStringBuilder tempURL = new URLStringBuilder();

		final String equalTo = "=";
		final String ampersand = "&";

		tempURL.append("deviceId");
		tempURL.append(equalTo);
		tempURL.appendEncode(deviceID);
		tempURL.append(ampersand);
		tempURL.append("version");
		tempURL.append(equalTo);
		tempURL.appendEncode(appVErsion);
		tempURL.append(ampersand);
		tempURL.append("platform");
		tempURL.append(equalTo);
		tempURL.append("Android");
		tempURL.append(ampersand);
		tempURL.append("deviceType");
		tempURL.append(equalTo);
		tempURL.appendEncode(deviceType);
		tempURL.append(ampersand);
		tempURL.append("deviceName");
		tempURL.append(equalTo);
		tempURL.appendEncode(deviceName);
		tempURL.append(ampersand);
		tempURL.append("loadType");
		tempURL.append(equalTo);
		tempURL.appendEncode(loadType);
		tempURL.append(ampersand);
		tempURL.append("manufacturer");
		tempURL.append(equalTo);
		tempURL.appendEncode(manufacture);
		tempURL.append(ampersand);
		tempURL.append("brand");
		tempURL.append(equalTo);
		tempURL.appendEncode(manufacture);
		tempURL.append(ampersand);
		tempURL.append("sdk");
		tempURL.append(equalTo);
		tempURL.appendEncode(sdk);
		tempURL.append(ampersand);
		tempURL.append("screenWidth");
		tempURL.append(equalTo);
		tempURL.append(dm.widthPixels);
		tempURL.append(ampersand);
		tempURL.append("screenHeight");
		tempURL.append(equalTo);
		tempURL.append(dm.heightPixels);
		tempURL.append(ampersand);
		tempURL.append("screenSize");
		tempURL.append(equalTo);
		tempURL.append(screenSize);
		tempURL.append(ampersand);
		tempURL.append("macAddress");
		tempURL.append(equalTo);
		tempURL.append(macAddress);
		tempURL.append(ampersand);
		tempURL.append("isSTBLinear");
		tempURL.append(equalTo);
		tempURL.append(IsLinearSTBvalue);
		tempURL.append(ampersand);
		tempURL.append("isSTBVOD");
		tempURL.append(equalTo);
		tempURL.append(IsSTBVODvalue);
		tempURL.append(ampersand);
		tempURL.append("archDevice");
		tempURL.append(equalTo);
		tempURL.append(Utils.arch_device);
		tempURL.append(ampersand);
		tempURL.append("archApp");
		tempURL.append(equalTo);
		tempURL.append("arm");

		boolean isHDMI = settings.getBoolean("isHDMIConnected", false);

		if (isHDMI == true) {
			tempURL.append("&HDMIConnected=true");
		} else {
			if (Utils.isHDMIConnected()) {
				localEditor = settings.edit();
				localEditor.putBoolean("isHDMIConnected", true);
				localEditor.commit();
				tempURL.append("&HDMIConnected=true");
			}
		}
		// Only this field changes; Utils.requestURLParams keeps the value that setURLParams built.
		Utils.RoviSearchRequestURLParams = tempURL.toString();
		Logging.i(TAG, "request url param", Utils.requestURLParams);

	}

	
	/*
	 * This method is used for Output protection.
	 */
	private boolean isOPLCheckPassed() {
		// Returns true only when VOCNotifier reports that the device is supported and that video
		// out is not enabled. Otherwise it shows an error whose OK button exits the process.
		boolean isSupported = false;
		if (!VOCNotifier.isDeviceSupported()) {
			/*
			 * This device is not supported
			 */
			if (VOCNotifier.getDeviceMessage() != null) {
				// The message from VOCNotifier is preferred; the fixed text is used only when that
				// message is null.
				displayErrorMessage(VOCNotifier.getDeviceMessage());

			} else {
				displayErrorMessage("This Application is not supported in this device (Error A106)");

			}

		} else if (VOCNotifier.isVideoOutEnabled()) {
			/*
			 * External display devices are not supported.
			 */
			displayErrorMessage(
					"The Vistara App does not support external displays. Please disconnect any external displays to continue. (Error A107)");

		} else {
			isSupported= true;
		}
		
		return isSupported;

	}

	/*
	 * Check rooting of device.
	 */
	public void checkrootdetection() {
		// created a delayed task to call detect root asyncronously
		Handler asyncHandler = new Handler();
		// Runs on the main thread, because the Handler was created there in onCreate.
		Runnable rootRunnableTask = new Runnable() {
			@Override
			public void run() {
				try {
					// When detectRoot throws, verifyIV is skipped and the catch block decides the
					// outcome.
					MediaStream.detectRoot(getApplicationContext());
					// Detect iv verification
					MediaStream.verifyIV(getApplicationContext());

					Logging.d(TAG, "ROOT", "NOT A ROOTED DEVICE!!!\n");
				} catch (MediaException e) {

					MediaResult rc = e.getResult();
					if (rc == MediaResult.ROOT_DETECTION_FAILED) {
						// A ROOT_DETECTION_FAILED result sets Utils.isSTBlinear, which is later
						// sent as isSTBLinear=True and passed to VOCNotifier.init.
						Utils.isSTBlinear = true;
						Logging.d(TAG, "isSTBLINEAR VALUE", "" + Utils.isSTBlinear);
						Logging.d(TAG, "ROOT", "Rooting detected on the device!!!\n");
					} else if (rc == MediaResult.DRM_INIT_FAILED) {
						// A DRM_INIT_FAILED result sets both Utils.isSTBVOD and the tampered flag.
						// Any other result is only logged and leaves every flag as it was.
						Utils.isSTBVOD = true;
						Logging.d(TAG, "isSTBVOD VALUE", "" + Utils.isSTBVOD);
						InitialCheckConstants.tampered = true;
						Logging.d(TAG, "ROOT", "Secure store is being tampered!!!\n");
					} else {
						Logging.d(TAG, "ROOT", "Operation unsuccessful with rc = " + rc + "\n");
					}
				}

			}
		};
		// Posted with a 60 ms delay so that onCreate returns first; the task still runs on the
		// main looper.
		asyncHandler.postDelayed(rootRunnableTask, 60);
	}

	
	private void invokeObteriaPatch(
			Context context, 
			String obteriaPatchLevel
	) {
		// Patch.run gets the given level string; the log tags name OptimumApplication.onCreate
		// even though the call is made from here.
		try {
			Logging.d("OptimumApplication" , "onCreate","obteria patch started" );
			Patch.run(context, obteriaPatchLevel);
			Logging.d("OptimumApplication" , "onCreate","obteria patch completed" );
			
		} catch (IOException e) {
			// Only IOException is caught here, so any other exception reaches onCreate.
			Logging.p("Error in obteria patch");
		}
		 
	}
	
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {
		// Handles the config response; the APIName argument is not checked, because this screen
		// sends only the config request.
		if (isSuccess) {
			final ConfigJsonParser cjp = new ConfigJsonParser();
			final ConfigValues bs = cjp.parse(response);
			// A null result from ConfigJsonParser means the text could not be turned into config
			// values, which is treated as fatal with no fallback retry.
			if (bs != null) {
				Logging.p("config complete...loading Main Login View");
				// The store must finish before whereToGo, because output protection reads
				// "DeviceProperties", "DBlogs" and "VOCUpdate" from these preferences.
				storeSharedPref(settings, bs);
				String isSapoptionEnabled = settings.getString("isSAPOptionsDisplay", "");
				// A missing value falls back to "", so the option stays off unless the stored text
				// is "true" in any case, ignoring surrounding spaces.
				if (isSapoptionEnabled.trim().equalsIgnoreCase("true")) {
					SettingsUtils.sapOptionsDisplay = true;
				} else {
					SettingsUtils.sapOptionsDisplay = false;

				}
				CrashlyticsHelper.initCrashlytics(this);
				whereToGo();

			} else {
				displayErrorMessage(getResources().getString(R.string.login_process_fail));
				Logging.exceptionLogger("ConfigTask-onPostExecute", "ConfigParser returned Null", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
						ModuleId.LOGIN, dbLoggingParameters);

			}
		} else {
			// The first failed request is retried once against the fallback URL;
			// checkNetworkConnection checks the network status again before sending.
			if (isFallbackCalled == false) {

				final String fallbackURL = ConfigConstants.CONFIG_FALLBACK_URL;
				isFallbackCalled = true;
				checkNetworkConnection(fallbackURL);

			} else {
				// The fallback has also failed, so the error dialog appears, and its OK button
				// exits the process.
				displayErrorMessage(getResources().getString(R.string.login_process_fail));
				Logging.exceptionLogger("ConfigTask-onPostExecute", "ConfigParser returned Null", OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
						ModuleId.LOGIN, dbLoggingParameters);
			}

		}
	}

	/**
	 * Stores the config values in the shared preferences.
	 */
	private void storeSharedPref(SharedPreferences settings, ConfigValues bs) {
		// Copies each config value into preferences under a fixed key, spaces and spelling
		// included, so any reader must use exactly the same key string; putString with null
		// removes that key.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("androidLogos", bs.getAndroidLogos());
		editor.putString("AuthAPI", bs.getAuthAPI());
		editor.putString("Domain", bs.getDomain());
		editor.putString("DVRAPI", bs.dvrAPI);
		editor.putString("invalidDeviceMessage", bs.getInvalidDeviceMessage());
		editor.putString("LinearPaths", bs.getLinearPaths());
		editor.putString("LiveTimeOut", bs.getLiveTimeOut());
		editor.putString("Omniture", bs.getAndroidOmniture());
		editor.putString("SBC", bs.getSbc());
		editor.putString("Veveo", bs.getVeveo());
		editor.putString("VODShowBrowseAll", bs.getVodShowBrowseAll());
		editor.putString("VODPauseTimeOut", bs.getVodPauseTimeOut());
		editor.putString("EpgImages", bs.epgImages);
		editor.putString("CLEAR RECENTLY VIEWED CALLSIGNS", bs.clearRecentlyViewedCallSigns);
		editor.putString("CLEAR RECENTLY VIEWED CHANNELS", bs.clearRecentlyViewedChannels);
		editor.putString("Veveo2", bs.veveo2);
		editor.putString("RoviVoiceSearchAPI", bs.roviVoiceSearchApi);
		editor.putString("RefineSearchTimeOut", bs.refineSearchTimeOut);
		editor.putString("Sqlite", bs.sqlLite);
		editor.putString("ClearCache", bs.clearCache);
		editor.putString("Help", bs.help);
		editor.putString("DeviceProperties", bs.DeviceProperties);
		editor.putString("DVRImages", bs.dvrImages);
		editor.putString("DBlogs", bs.getLoggingUrl());
		editor.putString("VOCUpdate", bs.getVocUpdateUrl());
		editor.putString("AndroidBitrateControl", bs.playerBitRateUrl);
		editor.putString("TVToGo", bs.tvtogoReq);
		editor.putString("TVToGoURL", bs.tvtogoUrl);
		// On API level 35 and later the parsed object itself is changed so that wifi auto-auth is
		// stored as "N", whatever the server sent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			bs.wifiAutoAuthRequired = "N";
		}
		editor.putString("WifiAutoAuth", bs.wifiAutoAuthRequired);
		editor.putString("WifiAutoAuthURL", bs.wifiAutoAuthUrl);
		editor.putString("WifiDoNotAskMessage", bs.wifiDoNotAskMessage);
		editor.putString("WifiRegistrationURL", bs.wifiRegistrationUrl);
		editor.putString("WifiRegistrationMessage", bs.wifiRegistrationMessage);
		editor.putString("errorMessageService", bs.messageServiceUrl);
		editor.putString("ChannelLogoBig", bs.ChannelLogoBig);
		editor.putString("CreateOptID", bs.CreateOptID);
		editor.putString("ForgotOptPasswd", bs.ForgotOptPasswd);
		editor.putString("ForgotOptID", bs.ForgotOptID);
		editor.putString("EPGMaxCastCount", bs.EPGMaxCastCount);
		editor.putString("VODMaxCastCount", bs.VODMaxCastCount);
		// The guide day count is the one value stored as an int, so it has to be read back with
		// getInt.
		editor.putInt("TVGuideDaysCount", bs.guideDaysCount);
		editor.putString("ToSLabel", bs.ToSLabel);
		editor.putString("TVToGoAppLabel", bs.TVToGoAppLabel);
		editor.putString("TVToGoWebsiteLabel", bs.TVToGoWebsiteLabel);
		editor.putString("isSAPEnabled", bs.isSAPEnabled);
		editor.putString("ChannleLogoAPI", bs.channleLogoAPI);
		editor.putString("BestBetsAPI", bs.bestBetsAPI);
		editor.putString("AuthorisedChannelsAPI", bs.authorisedChannelsAPI);
		editor.putString("SetNetworkSettingsAPI", bs.setNetworkSettingsAPI);
		editor.putString("EventDetailsAPI", bs.eventDetailsAPI);
		editor.putString("FinalControllerAPI", bs.finalControllerAPI);
		editor.putString("HelpPage", bs.helpPage);
		editor.putString("FAQPage", bs.FAQPage);
		editor.putString("MoreLikeThisAPI", bs.moreLikeThisAPI);
		editor.putString("MostWatchedAPI", bs.mostWatchedAPI);
		editor.putString("MoviecartAPI", bs.moviecartAPI);
		editor.putString("GetNetworkSettingsAPI", bs.GetNetworkSettingsAPI);
		editor.putString("EPGArchiveAPI", bs.EPGArchiveAPI);
		editor.putString("GetLatestAssetAPI", bs.getLatestAssetAPI);
		editor.putString("GetAssetDetailAPI", bs.assetDetailAPI);
		editor.putString("IOGOAPI", bs.IOGOAPI);
		editor.putString("MiniGuideAPI", bs.MiniGuideAPI);
		editor.putString("RemoteMiniGuideAPI", bs.RemoteMiniGuideAPI);
		editor.putString("GetUserRatingsAPI", bs.GetUserRatingsAPI);
		editor.putString("SetUserRatingsAPI", bs.SetUserRatingsAPI);
		editor.putString("IPCheckAPI", bs.IPCheckAPI);
		editor.putString("VODAPI", bs.VODAPI);
		editor.putString("StopSessionAPI", bs.StopSessionAPI);
		editor.putString("TosLabelMPN", bs.TosLabelMPN);
		editor.putString("ToSLinkMPN", bs.ToSLinkMPN);
		editor.putString("ToSLabelToU", bs.ToSLabelToU);
		editor.putString("ToSLinkToU", bs.ToSLinkToU);
		editor.putString("VODGetActiveRentalsApi", bs.VODGetActiveRentalsApi);
		editor.putString("VODGetAssetDetailsApi", bs.VODGetAssetDetailsApi);
		editor.putString("VODGetCategoryDetailsApi", bs.VODGetCategoryDetailsApi);
		editor.putString("VODGetFiltersApi", bs.VODGetFiltersApi);
		editor.putString("VODGetMostPopularApi", bs.VODGetMostPopularApi);
		editor.putString("VODGetTopCategoriesApi", bs.VODGetTopCategoriesApi);
		editor.putString("omnitureAccount", bs.omnitureAccount);
		editor.putString("omnitureDC", bs.omnitureDC);
		editor.putString("addToMovieCartApi", bs.addToMovieCartApi);
		editor.putString("removefrommoviecartapi", bs.removeFromMovieCartAPI);
		editor.putString("ChannelInfoAPI", bs.channelInfoAPI);
		editor.putString("EPGMoreEpisodesAPI", bs.epgMoreEpisodesAPI);
		editor.putString("GetRatingsDescAPI", bs.GetRatingsDescAPI);
		editor.putString("vodMoreEpisodeApi", bs.vodMoreEpisodesAPI);
		editor.putString("feedbackAPI", bs.feedbackAPI);
		editor.putString("updateNetworkLogoSmall", bs.epgUpdatedLogoSmall);
		editor.putString("updateNetworkLogoLarge", bs.epgUpdatedLogoLarge);
		editor.putString("foryouAPI", bs.forYouApi);
		editor.putString("localDvrRecordableDays", bs.localDvrRecordableDays);
		editor.putString("mrdvrRecordableDays", bs.mrDvrRecordableDays);
		editor.putString("DefaultLogoTimstamp", bs.logoTimeStamp);
		editor.putString("dvrDisabledMsg", bs.getDvrDisabledMsg());
		editor.putString("remoteDisabledMsg", bs.remoteDisabledMsg);
		editor.putString("recordDisabledMsg", bs.recordDisabledMsg);
		editor.putString("isSAPOptionsDisplay", bs.getIsSapOptionsDisplay());
		editor.putString("SAPOptions", bs.getSAPDisplayOptions());
		editor.putString("OptimumSupportApp", bs.getSupportAppURL());
		editor.putString("ServiceLink", bs.getServiceLink());
		editor.putString("isCrashlyticsEnabled", bs.isCrashlyticsEnabled);
		editor.putString("crashlyticsAppId", bs.crashlyticsAppId);

		// commit writes synchronously, so the values can be read as soon as this method returns,
		// before whereToGo runs.
		editor.commit();
	}
}
