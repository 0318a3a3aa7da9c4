package com.midarix.optimum2.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerListener;
import com.midarix.optimum2.receiver.WifiConnectivityEventActions;
import com.midarix.optimum2.receiver.WifiConnectivityEventListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.ModuleMapper;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the app's screens. It
 * <ul>
 * <li>gives each screen its log tag ({@link #className}), analytics page ({@link #pageNameEnum},
 * sent on every resume) and module ({@link #moduleName}, the current analytics channel);</li>
 * <li>wires the main-menu drawer (R.id.drawer) to a SlidingDrawerListener when the screen has not
 * done it, toggles it with the menu key and closes it with the back key;</li>
 * <li>closes itself on the logout broadcast {@link #KILL_ACTIVITY_ACTION} that the settings screen
 * sends (sign-in screens stay);</li>
 * <li>keeps at most {@link #MAX_ACTIVITY_COUNT} screens open, finishing the oldest;</li>
 * <li>asks {@link #alertMessage} before the last screen of the task is left with the back key;</li>
 * <li>listens for Wi-Fi loss while resumed ({@link #wifiLossActions()});</li>
 * <li>cancels the tasks in {@link #asyncCancelList} when destroyed.</li>
 * </ul>
 * It is the default HttpResponseHandler of its screens: replies they do not handle are logged.
 */
public class BaseActivity extends Activity implements HttpResponseHandler, WifiConnectivityEventListener {

	/** Broadcast action sent at sign-out; every open screen finishes on it. */
	public static final String KILL_ACTIVITY_ACTION = "com.midarix.unity.mobile.KILL_ACTIVITY";

	/** Text of the exit confirmation (optimum.properties EXIT_MESSAGE). */
	public static String alertMessage;
	/** Largest number of screens kept open (optimum.properties MAX_HISTORY_ITEMS); 0 = no limit. */
	public static int MAX_ACTIVITY_COUNT = 10;
	/** Handler through which a settings screen is told that a renamed box was saved. */
	public static Handler updateHandler;

	/** Screens created and not yet destroyed, oldest first. */
	private static final List<WeakReference<BaseActivity>> openActivities = new ArrayList<WeakReference<BaseActivity>>();

	/** Log tag of the screen: its simple class name. */
	protected String className = getClass().getSimpleName();
	/** Analytics page of the screen; set in the subclass's onCreate. */
	protected OmnitureData.PageNameEnum pageNameEnum;
	/** Module of the screen (a ModuleNameEnum text); set in the subclass's onCreate. */
	protected String moduleName;
	/** Tasks started by the screen, cancelled when it is destroyed. */
	protected List<AsyncTask> asyncCancelList = new ArrayList<AsyncTask>();

	private boolean wifiMonitorRegistered = false;
	private Dialog exitDialog;

	private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && KILL_ACTIVITY_ACTION.equals(intent.getAction()) && !isSignInScreen()) {
				Logging.i(className, "logoutReceiver", "finishing on logout");
				finish();
			}
		}
	};
	private boolean logoutReceiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(KILL_ACTIVITY_ACTION);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(logoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(logoutReceiver, filter);
			}
			logoutReceiverRegistered = true;
		} catch (Exception e) {
			Logging.e(className, "onCreate", e);
		}
		trimHistory();
	}

	/**
	 * Adds this screen to the open screens and finishes the oldest ones of this application beyond
	 * MAX_ACTIVITY_COUNT.
	 */
	private void trimHistory() {
		List<BaseActivity> toFinish = new ArrayList<BaseActivity>();
		synchronized (openActivities) {
			openActivities.add(new WeakReference<BaseActivity>(this));
			List<BaseActivity> live = new ArrayList<BaseActivity>();
			for (Iterator<WeakReference<BaseActivity>> it = openActivities.iterator(); it.hasNext();) {
				BaseActivity activity = it.next().get();
				if (activity == null || activity.isDestroyed()) {
					it.remove();
				} else if (activity.getApplication() == getApplication() && !activity.isFinishing()) {
					live.add(activity);
				}
			}
			if (MAX_ACTIVITY_COUNT > 0) {
				int excess = live.size() - MAX_ACTIVITY_COUNT;
				for (int i = 0; i < live.size() && excess > 0; i++) {
					if (live.get(i) != this) {
						toFinish.add(live.get(i));
						excess--;
					}
				}
			}
		}
		for (BaseActivity oldest : toFinish) {
			Logging.d(className, "trimHistory", "finishing " + oldest.className);
			oldest.finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		wireMainMenuDrawer();
	}

	/**
	 * Gives the main-menu drawer its listener when the screen has one and has not wired it itself
	 * (SlidingDrawerUtil.initialize).
	 */
	private void wireMainMenuDrawer() {
		CustomSlidingDrawer drawer = getMainMenuDrawer();
		if (drawer != null && drawer.getOnDrawerOpenListener() == null) {
			String module = (moduleName != null) ? moduleName : ModuleNameEnum.Init.toString();
			SlidingDrawerListener listener = new SlidingDrawerListener(this, module, new Handler());
			listener.drawer = drawer;
			drawer.setOnDrawerOpenListener(listener);
			drawer.setOnDrawerCloseListener(listener);
		}
	}

	/**
	 * Returns the screen's main-menu drawer, or null when it has none.
	 */
	protected CustomSlidingDrawer getMainMenuDrawer() {
		View view = findViewById(R.id.drawer);
		return (view instanceof CustomSlidingDrawer) ? (CustomSlidingDrawer) view : null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(moduleName)) {
			Utils.module_CurrentSelected = moduleName;
		}
		if (pageNameEnum != null) {
			try {
				OmnitureData.send(pageNameEnum);
			} catch (Exception e) {
				Logging.e(className, "onResume", e);
			}
		}
		if (!wifiMonitorRegistered) {
			WifiConnectivityEventActions.registerWifiStatusMonitor(this);
			wifiMonitorRegistered = true;
		}
	}

	@Override
	protected void onPause() {
		if (wifiMonitorRegistered) {
			wifiMonitorRegistered = false;
			try {
				WifiConnectivityEventActions.unregisterWifiStatusMonitor();
			} catch (IndexOutOfBoundsException e) {
				Logging.e(className, "onPause", e);
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Utils.cancelAsync(asyncCancelList);
		if (logoutReceiverRegistered) {
			logoutReceiverRegistered = false;
			try {
				unregisterReceiver(logoutReceiver);
			} catch (IllegalArgumentException e) {
				Logging.e(className, "onDestroy", e);
			}
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		synchronized (openActivities) {
			for (Iterator<WeakReference<BaseActivity>> it = openActivities.iterator(); it.hasNext();) {
				BaseActivity activity = it.next().get();
				if (activity == null || activity == this) {
					it.remove();
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			CustomSlidingDrawer drawer = getMainMenuDrawer();
			if (drawer != null) {
				drawer.animateToggle();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back closes an open main menu first. On the last screen of the task it asks for
	 * confirmation with {@link #alertMessage} (when set) before leaving.
	 */
	@Override
	public void onBackPressed() {
		CustomSlidingDrawer drawer = getMainMenuDrawer();
		if (drawer != null && drawer.isOpened()) {
			drawer.animateClose();
			return;
		}
		if (isTaskRoot() && !TextUtils.isEmpty(alertMessage) && !isSignInScreen()) {
			showExitConfirmation();
			return;
		}
		super.onBackPressed();
	}

	private void showExitConfirmation() {
		if (exitDialog != null && exitDialog.isShowing()) {
			return;
		}
		ErrorDialog confirm = new ErrorDialog(this, alertMessage, PopupType.ALERT, 200,
				getWindowManager().getDefaultDisplay().getWidth());
		exitDialog = confirm.createBlankDialog();
		if (confirm.popupOk != null) {
			confirm.popupOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
					finish();
				}
			});
		}
		if (confirm.popupCancel != null) {
			confirm.popupCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
		}
		exitDialog.show();
	}

	/**
	 * True for the sign-in screens (the login module), which stay open on logout and do not ask
	 * before exiting.
	 */
	private boolean isSignInScreen() {
		String module = ModuleMapper.getKeyByValue(ModuleMapper.moduleMap, getClass().getName());
		return ModuleNameEnum.LOGIN_PAGE.toString().equals(module);
	}

	/**
	 * Called when Wi-Fi is lost while this screen is in front. The players override it to stop
	 * playback and then call this.
	 */
	protected void wifiLossActions() {
		Logging.i(className, "wifiLossActions", "network connectivity lost");
	}

	@Override
	public void onWifiLoss() {
		wifiLossActions();
	}

	@Override
	public void onWifiRestore() {
		Logging.i(className, "onWifiRestore", "network connectivity restored");
	}

	/**
	 * Default reply handler: screens that send requests override it.
	 */
	@Override
	public void handleResponse(APIName apiName, boolean success, String response) {
		Logging.d(className, "handleResponse", "unhandled reply " + apiName + " success=" + success);
	}

	/**
	 * Replies to sendRequestWithParam also reach {@link #handleResponse}; this only logs.
	 */
	@Override
	public void handleResponseWithParam(APIName apiName, boolean success, String response, String param) {
		Logging.d(className, "handleResponseWithParam", apiName + " param=" + param);
	}
}
