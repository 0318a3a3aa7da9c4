/*
 * Handles the opening and closing of a sliding menu drawer shared by many screens. On each event
 * it swaps the handle icon and records the state in the static CustomSlidingDrawer.drawerOpened.
 * On open it highlights the entry that matches the current module name, focuses it, and scrolls
 * the horizontal menu strip to it. On the first open it also attaches click handlers that launch
 * each module's activity. The constructor reads the "optimum" preferences to decide whether the
 * TVToGo entry is shown and whether the DVR and remote entries are blocked. A blocked entry shows
 * an ErrorDialog through openQuickGuideErrorDialog instead of launching its screen.
 */
package com.midarix.optimum2.mainmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.midarix.optimum2.custom.CustomScrollView;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.dvr.DVRLandingScreenActivity;
import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.settings.SettingsScreen;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

/**
 * This class handles the sliding drawer(multi purpose drawer) opened and closed events
 */
public class SlidingDrawerListener implements SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {
	private Activity mActivity;
	private View viewRoot;
	private String moduleName;
	public CustomSlidingDrawer drawer;
	public Handler mHandler;
	public PopupWindow pw;
	/**
	 * True only when the TVToGo preference equals "Y" in any letter case; it sets the TVToGo
	 * entry's visibility on every open.
	 */
	private boolean tvToGoReq = false;
	private RelativeLayout layoutTV;
	/**
	 * Set by addListeners, so click handlers are attached once even though the drawer may open
	 * many times.
	 */
	private boolean listenersAdded;
	private SharedPreferences settings;
	private String tvtogoReqTag;
	/**
	 * "Y" blocks the DVR and remote entries; it falls back to "N" when the preference is missing
	 * or empty.
	 */
	private String optAppNoStb;

	/**
	 * Looked up again on each close and used only to set its bottom margin.
	 */
	private com.midarix.optimum2.custom.CustomScrollView scrollView;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param moduleName
	 */
	public SlidingDrawerListener(Context context, String moduleName, Handler mHandler) {
		// Passes a null root, so the activity's content view becomes the root for all lookups.
		this(context, null, moduleName, mHandler);
	}

	/**
	 * Constructor
	 */
	public SlidingDrawerListener(Context context, View rootView, String moduleName, Handler mHandler) {
		this.mActivity = (Activity) context;
		this.moduleName = moduleName;
		this.mHandler = mHandler;
		// Every view lookup in this class goes through viewRoot, so a caller can point the
		// listener at a view tree other than the activity's content view.
		viewRoot = rootView == null ? mActivity.findViewById(android.R.id.content) : rootView;

		  settings  = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
			// TVToGo and OptAppHasNoSTB are read once here. The remote click handler, by contrast,
			// reads out_of_home again at click time.
			tvtogoReqTag = settings.getString("TVToGo", "");
			
			if (!TextUtils.isEmpty(tvtogoReqTag) && tvtogoReqTag.equalsIgnoreCase("Y")) {
				tvToGoReq = true;
			}
	
			optAppNoStb = settings.getString("OptAppHasNoSTB", "");
			Logging.d("SettingScreen","Checking the optimum app having STB or not", "optAppNoStb value " +optAppNoStb);
			
			//if tag not found then add default tag (stb) as true
			if(TextUtils.isEmpty(optAppNoStb)){
				optAppNoStb = "N";
			}
	}

	/** This method called when drawer menu is closed in all screens 
	 */
	@Override
	public void onDrawerClosed() {
		// The flag is static, so it reflects the latest open or close on any screen rather than on
		// this drawer alone.
		CustomSlidingDrawer.drawerOpened = false;
		ImageView mainmenuimage = (ImageView) viewRoot.findViewById(R.id.handle);
		mainmenuimage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.main_menu));
		scrollView = (com.midarix.optimum2.custom.CustomScrollView) viewRoot.findViewById(R.id.scrollView1);
		// Outside the Guide module, the scroll view's bottom margin is set to the handle's height,
		// so the content ends above the handle.
		if (scrollView != null && !moduleName.equalsIgnoreCase("Guide")) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Rect hIconRect = TVGridUtils.locateView(mainmenuimage);
			// For example, a handle spanning top 900 to bottom 980 px gives an 80 px bottom
			// margin.
			params.setMargins(0, 0, 0, hIconRect.bottom - hIconRect.top);
			scrollView.setLayoutParams(params);
		}
	}
	/** This method called when drawer menu is Opened in all screens
	 * set the Selected state of the drawer menu and remove the focus etc. 
	 */
	@Override
	public void onDrawerOpened() {
		CustomSlidingDrawer.drawerOpened = true;
		
		ImageView mainmenuimage = (ImageView) viewRoot.findViewById(R.id.handle);
		mainmenuimage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.main_menu_expanded));
		// Fetched on every open, and its visibility is applied again from tvToGoReq each time.
		layoutTV = (RelativeLayout)viewRoot.findViewById(R.id.relativeLayout_tvtogo);
		
		if (tvToGoReq) {
			Logging.d("SlidingDrawerListener","onDrawerOpened", "TVTOGO Module is Required");
			layoutTV.setVisibility(View.VISIBLE);
		} else{
			Logging.d("SlidingDrawerListener","onDrawerOpened", "TVTOGO Module is not Required");
			layoutTV.setVisibility(View.GONE);
		}

		// Click handlers are attached on the first open only; later opens skip this step.
		if(!listenersAdded){
			addListeners();
		}
		// Each branch compares the module name without regard to case. It then sets the entry's
		// selected background, hides that entry's icon view, focuses the entry and scrolls the
		// strip to it. A name that matches no branch leaves the menu unhighlighted and unscrolled.
		if (moduleName.equalsIgnoreCase(ModuleNameEnum.On_DEMAND_PAGE.toString())) {
			RelativeLayout layout = (RelativeLayout) viewRoot.findViewById(R.id.relativeLayout_onDemand);
			layout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.on_demand_menu_selected));
			viewRoot.findViewById(R.id.imageviewOnDemand).setVisibility(View.GONE);
			layout.setFocusable(true);
			layout.requestFocus();
			setScrollToPosition(ModuleNameEnum.On_DEMAND_PAGE.toString());
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.GUIDE_PAGE.toString())) {
			RelativeLayout layout = (RelativeLayout) viewRoot.findViewById(R.id.relativeLayout_Guide);
			layout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.guide_selected));
			viewRoot.findViewById(R.id.imageviewGuide).setVisibility(View.GONE);
			layout.setFocusable(true);
			layout.requestFocus();
			setScrollToPosition(ModuleNameEnum.GUIDE_PAGE.toString());
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.SEARCH_PAGE.toString())) {
			RelativeLayout layout = (RelativeLayout) viewRoot.findViewById(R.id.relativeLayout_search);
			layout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.search_selected_icon));
			viewRoot.findViewById(R.id.imageviewSearch).setVisibility(View.GONE);
			layout.setFocusable(true);
			layout.requestFocus();

			setScrollToPosition(ModuleNameEnum.SEARCH_PAGE.toString());
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.SETTINGS_PAGE.toString())) {
			RelativeLayout layout = (RelativeLayout) viewRoot.findViewById(R.id.relativeLayout_settings);
			layout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.settings_selected_icon));
			viewRoot.findViewById(R.id.imageviewSettings).setVisibility(View.GONE);

			layout.setFocusable(true);
			layout.requestFocus();
			setScrollToPosition(ModuleNameEnum.SETTINGS_PAGE.toString());
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.HOME_PAGE.toString())) {
			RelativeLayout layout = (RelativeLayout) viewRoot.findViewById(R.id.relativeLayout_Home);
			layout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.home_selected_icon));
			viewRoot.findViewById(R.id.imageviewHome).setVisibility(View.GONE);
			layout.setFocusable(true);
			layout.requestFocus();
			setScrollToPosition(ModuleNameEnum.HOME_PAGE.toString());
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.DVR_PAGE.toString())) {
			RelativeLayout layout = (RelativeLayout) viewRoot.findViewById(R.id.relativeLayout_Dvr);
			layout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dvr_selected_icon));
			viewRoot.findViewById(R.id.imageviewDVR).setVisibility(View.GONE);
			layout.setFocusable(true);
			layout.requestFocus();
			setScrollToPosition(ModuleNameEnum.DVR_PAGE.toString());
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.REMOTE_PAGE.toString())) {
			RelativeLayout layout = (RelativeLayout) viewRoot.findViewById(R.id.relativeLayout_remote);
			layout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.remote_selected_icon));
			viewRoot.findViewById(R.id.imageviewRemote).setVisibility(View.GONE);
			layout.setFocusable(true);
			layout.requestFocus();
			setScrollToPosition(ModuleNameEnum.REMOTE_PAGE.toString());
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.TVTOGO_PAGE.toString())) {
			// This branch reuses layoutTV fetched above instead of looking the entry up again.
			Logging.d("SlidingDrawerListener","onDrawer Opened checking TVTOGO", "Showing TVtoGo Module");
			layoutTV.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.tvtogo_menu_selected));
			viewRoot.findViewById(R.id.imageviewTvtogo).setVisibility(View.GONE);
			layoutTV.setFocusable(true);
			layoutTV.requestFocus();
			setScrollToPosition(ModuleNameEnum.TVTOGO_PAGE.toString());
		}
	}
	/** This method used to add the event listeners for all modules in the drawer menu 
	 */
	public void addListeners() {
		// Set first, so onDrawerOpened does not call this method again. Each handler builds its
		// Intent with the application context but starts it from mActivity.
		listenersAdded = true;
		
		viewRoot.findViewById(R.id.relativeLayout_Guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent guideIntent = new Intent(mActivity.getApplicationContext(), EPGGRIDActivity.class);
				mActivity.startActivity(guideIntent);
			}
		});
		
		viewRoot.findViewById(R.id.relativeLayout_onDemand).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent vodIntent = new Intent(mActivity.getApplicationContext(), LandingScreenActivity.class);
				mActivity.startActivity(vodIntent);
			}
		});
		viewRoot.findViewById(R.id.relativeLayout_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the shared static flag before SearchScreen is launched.
				Utils.isSearchModuleClicked = true;
				Intent searchintent = new Intent(mActivity.getApplicationContext(), SearchScreen.class);
				mActivity.startActivity(searchintent);
			}
		});
		viewRoot.findViewById(R.id.relativeLayout_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settingIntent = new Intent(mActivity.getApplicationContext(), SettingsScreen.class);
				mActivity.startActivity(settingIntent);
			}
		});
		viewRoot.findViewById(R.id.relativeLayout_Dvr).setOnClickListener(new View.OnClickListener() {
      
			@Override
			public void onClick(View v) {

				// When OptAppHasNoSTB is "Y", the DVR screen is not opened; an analytics page
				// event is sent and the stored dvrDisabledMsg text is shown instead.
				if (optAppNoStb.equalsIgnoreCase("Y")) {
					OmnitureData.send(OmnitureData.PageNameEnum.DVRModuleNoSTB);
					openQuickGuideErrorDialog(mActivity,"dvrDisabledMsg");
					
				} else{
				Intent dvrIntent = new Intent(mActivity.getApplicationContext(), DVRLandingScreenActivity.class);
		
				mActivity.startActivity(dvrIntent);
				}
			}
		});
		
		viewRoot.findViewById(R.id.relativeLayout_Home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent homeIntent = new Intent(mActivity.getApplicationContext(), HomeActivity.class);
				mActivity.startActivity(homeIntent);
			}
		});
		viewRoot.findViewById(R.id.relativeLayout_remote).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at click time, so a change to out_of_home takes effect without building a
				// new listener.
				boolean outOfHomeFlag = settings.getBoolean("out_of_home", false);

				//for remote disabled msg
				
				if (optAppNoStb.equalsIgnoreCase("Y")) {
		
					// The order of checks matters: the no-set-top-box message wins over the
					// out-of-home message when both apply, and the remote screen opens only when
					// neither applies.
					OmnitureData.send(OmnitureData.PageNameEnum.RemoteModuleNoSTB);
	    		   openQuickGuideErrorDialog(mActivity,"remoteDisabledMsg");
				} else if (outOfHomeFlag) {
					openQuickGuideErrorDialog(mActivity,"remoteDisabledMsgOOH");
				} else {
						Intent remoteIntent = new Intent(mActivity.getApplicationContext(), RemoteLandingScreen.class);
						mActivity.startActivity(remoteIntent);
					
				}
			}
		});
		
		viewRoot.findViewById(R.id.relativeLayout_tvtogo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tvtogoIntent = new Intent(mActivity.getApplicationContext(), TvToGoActivity.class);
				mActivity.startActivity(tvtogoIntent);
			}
		});
	}
	/**
	 * This method mainly used for showing information for particular disabled module whenever when will click on that particular
	 * @param mActivity
	 * @param key
	 */
	
	public void openQuickGuideErrorDialog(Activity mActivity,String key){
		// The key is compared without regard to case against three fixed cases. The out-of-home
		// case uses fixed text, while the other two take their text from preferences and get null
		// if the preference is missing. All three pass 200, the display width and 1 to
		// ErrorDialog.
		ErrorDialog errDialog = null;

		Dialog errorDialogHolder;
		if(key.equalsIgnoreCase("remoteDisabledMsgOOH")){
			errDialog = new ErrorDialog(mActivity, "You must be connected to your home network in order to use this feature. (Error S117)", PopupType.REMOTE, 200,
    				mActivity.getWindowManager().getDefaultDisplay().getWidth(), 1);
		}else if(key.equalsIgnoreCase("remoteDisabledMsg")){
			errDialog = new ErrorDialog(mActivity, settings.getString("remoteDisabledMsg", null), PopupType.REMOTE_DISABLED, 200,
					mActivity.getWindowManager().getDefaultDisplay().getWidth(), 1);
		}else if(key.equalsIgnoreCase("dvrDisabledMsg")){
    		errDialog = new ErrorDialog(mActivity, settings.getString("dvrDisabledMsg", null), PopupType.DVR_DISABLED, 200,
    				mActivity.getWindowManager().getDefaultDisplay().getWidth(), 1);
		}
		
    	// The dialog is created before the OK handler is attached, because the handler uses
    	// errorDialogHolder.
    	errorDialogHolder = errDialog.createBlankDialog();

    	// OK only dismisses the dialog; no navigation follows it.
    	errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
			}
		});

    	errorDialogHolder.show();
		
}
	/**
	 * Computes a scroll offset as the module's slot number times the width of one entry, adjusts
	 * it against the screen width, and applies it after a 30 ms delay.
	 */
	private void setScrollToPosition(String moduleName) {
		final CustomScrollView scroll = ((CustomScrollView) viewRoot.findViewById(R.id.horizontal_scroll_view));
		int actualwidth = 0;
		final int screenwidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout layout = (RelativeLayout) viewRoot.findViewById(R.id.relativeLayout_onDemand);
		// The On Demand entry's width is used as the width of every entry, so all entries are
		// taken to have that same width.
		int moduleWidth = layout.getLayoutParams().width;

		// Fading edges are turned on in both cases; only the length differs, 50 px on large
		// screens and 30 px otherwise.
		if(Utils.isLargeScreen) {// set fading edges for Large Screen devices.
			Logging.d("SlidingDrawerListener","setScrollToPosition", "Large Device");
			scroll.setHorizontalFadingEdgeEnabled(true);
			scroll.setFadingEdgeLength(50);
		}else {// set fading edges for HH devices.
			Logging.d("SlidingDrawerListener","setScrollToPosition","HH Device");
			scroll.setHorizontalFadingEdgeEnabled(true);
			scroll.setFadingEdgeLength(30);
		}

			

		// Slot numbers: Home 0, Guide 1, Search 2, TVToGo 3, On Demand 4, DVR 5, Remote 6,
		// Settings 7.
		if (moduleName.equalsIgnoreCase(ModuleNameEnum.SEARCH_PAGE.toString())) {
			actualwidth = 2 * moduleWidth;
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.GUIDE_PAGE.toString())) {
			actualwidth = 1 * moduleWidth;
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.SETTINGS_PAGE.toString())) {
			actualwidth = 7 * moduleWidth;
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.HOME_PAGE.toString())) {
			actualwidth = 0 * moduleWidth;
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.On_DEMAND_PAGE.toString())) {
			actualwidth = 4 * moduleWidth;
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.DVR_PAGE.toString())) {
			actualwidth = 5 * moduleWidth;
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.REMOTE_PAGE.toString())) {
			actualwidth = 6 * moduleWidth;
		} else if (moduleName.equalsIgnoreCase(ModuleNameEnum.TVTOGO_PAGE.toString())) {
			actualwidth = 3 * moduleWidth;
		}
		//handle edge case. (entire menu is shown in full screen so we dont have to do any fancy scrolling)
		if (actualwidth > screenwidth) {
			actualwidth = actualwidth;
		}
		else if(screenwidth-actualwidth < moduleWidth) {
			actualwidth = moduleWidth;
		}
		else {
			actualwidth = 0;
		}
		// A final copy lets the Runnable capture the offset.
		final int scrollX = actualwidth;
		// The new Handler posts to the looper of the calling thread. The 30 ms delay makes the
		// scroll run after the current drawer callback has returned.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				scroll.scrollTo(scrollX, 0);

			}
		}, 30);
	}
}
