/*
 * Connects the drawer view with id drawer, found in an activity's content or in a given view root,
 * to a SlidingDrawerListener for open and close events, then on large screens gives eight menu
 * cells an equal share of the screen width. Both initialize overloads store the "optimum"
 * preferences in the static settings field before they call setMainMenuDimensions, which reads the
 * "TVToGo" flag from that field. All state is static, so each initialize call replaces the
 * preferences and flag left by the previous call.
 */
package com.midarix.optimum2.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

/**
 * Util class controlling the slidingdrawer look & feel
 */
public class SlidingDrawerUtil {

	/**
	 * Last "TVToGo" value read; it defaults to empty when the key is absent, which selects the
	 * seven-way split.
	 */
	private static String tvtogoReqTag;
	/**
	 * Shared by both overloads and reassigned on every initialize call.
	 */
	private static SharedPreferences settings;

	/**
	 * Method to initialise sliding drawer
	 * 
	 * @param context
	 * @param ModuleName
	 * @param h
	 */
	public static void initialize(Context context, String ModuleName,
			final Handler h) {
		 final String module = ModuleName;
		 // The cast requires context to be an Activity, otherwise it throws ClassCastException.
		 final Activity mContext=((Activity)context);
		final Handler mHandler = h;

		// Must be assigned before setMainMenuDimensions() below, which reads "TVToGo" from these
		// preferences.
		settings= context.getSharedPreferences("optimum",Context.MODE_PRIVATE);
		
		// This overload builds the listener without a drawer reference, unlike the view-root
		// overload.
		SlidingDrawerListener listener = new SlidingDrawerListener(mContext,
				module, mHandler);
		CustomSlidingDrawer mSlidingDrawer = (CustomSlidingDrawer) mContext
				.findViewById(R.id.drawer);

		// A layout without the drawer gets no listeners, but its menu cells are still sized below.
		if (mSlidingDrawer != null) {
			mSlidingDrawer
					.setOnDrawerCloseListener(listener);
			mSlidingDrawer
					.setOnDrawerOpenListener(listener);
		}
		// setting the dimensions of slidingdrawer depending on screen
		// width
		setMainMenuDimensions(mContext.findViewById(android.R.id.content));
	}
	/**
	 * Method to initialise sliding drawer
	 * 
	 * @param context
	 * @param viewRoot
	 * @param ModuleName
	 * @param handler
	 */
	
	public static void initialize(Context context, View viewRoot ,String ModuleName,
			 Handler handler) {
		
		final String module = ModuleName;
		final Activity mcontext = ((Activity)context);
		final Handler mHandler = handler;
		// The drawer is searched only under viewRoot, so viewRoot must be non-null.
		CustomSlidingDrawer mSlidingDrawer = (CustomSlidingDrawer) viewRoot.findViewById(R.id.drawer);
		
		settings= context.getSharedPreferences("optimum",Context.MODE_PRIVATE);
		
		// The drawer is passed even when null; listeners are attached only when it was found.
		SlidingDrawerListener listener = new SlidingDrawerListener(mcontext,mSlidingDrawer,module, mHandler);
		if (mSlidingDrawer != null) {
			mSlidingDrawer
					.setOnDrawerCloseListener(listener);
			mSlidingDrawer
					.setOnDrawerOpenListener(listener);
		}
		
		// setting the dimensions of slidingdrawer depending on screen
		// width
		setMainMenuDimensions(viewRoot);
		
	}
	
	/**
	 * set the main menu width depending on the screen's width
	 * 
	 * @param viewRoot
	 */
	private static void setMainMenuDimensions(View viewRoot) {
		// On other screens the cell widths stay as inflated.
		if (Utils.isLargeScreen) {
			
			tvtogoReqTag=settings.getString("TVToGo","");
			
			RelativeLayout relativeOnDemand = (RelativeLayout) viewRoot
					.findViewById(R.id.relativeLayout_onDemand);
			RelativeLayout relativeGuide = (RelativeLayout) viewRoot
					.findViewById(R.id.relativeLayout_Guide);
			RelativeLayout relativeSearch = (RelativeLayout) viewRoot
					.findViewById(R.id.relativeLayout_search);
			RelativeLayout relativeSettings = (RelativeLayout) viewRoot
					.findViewById(R.id.relativeLayout_settings);
			RelativeLayout relativeHome = (RelativeLayout) viewRoot
					.findViewById(R.id.relativeLayout_Home);
			RelativeLayout relativeDvr = (RelativeLayout) viewRoot
					.findViewById(R.id.relativeLayout_Dvr);
			
			RelativeLayout relativeRemote = (RelativeLayout) viewRoot
					.findViewById(R.id.relativeLayout_remote);
					
			RelativeLayout relativeToGo = (RelativeLayout) viewRoot
					.findViewById(R.id.relativeLayout_tvtogo);
					
			// The width comes from the default display, not from viewRoot, so a view narrower than
			// the screen still gets full-screen shares.
			WindowManager wm = (WindowManager) OptimumApplication
					.getInstance().getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);

			// The screen width is split evenly over seven cells (eight when TV to go is set) with
			// integer division, e.g. 1280 / 7 = 182, leaving 6 px unassigned.
			int windowWidth = wm.getDefaultDisplay().getWidth();
			int newwindowWidth,widthForRelativelayout;
			
			// Any case of "Y" counts as set.
			if(tvtogoReqTag.equalsIgnoreCase("Y"))
			{
				newwindowWidth=windowWidth;			
				// E.g. 1280 / 8 = 160 with no remainder.
				widthForRelativelayout = newwindowWidth / 8;
			}
			else
			{
				newwindowWidth=windowWidth;				
				widthForRelativelayout = newwindowWidth / 7;				
			}
			

			// Each cell must exist under viewRoot and sit in a RelativeLayout, or the lookup or
			// the cast fails.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeOnDemand
					.getLayoutParams();
			params.width = widthForRelativelayout;
			relativeOnDemand.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) relativeGuide
					.getLayoutParams();
			params.width = widthForRelativelayout;
			relativeGuide.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) relativeSearch
					.getLayoutParams();
			params.width = widthForRelativelayout;
			relativeSearch.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) relativeSettings
					.getLayoutParams();
			params.width = widthForRelativelayout;
			relativeSettings.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) relativeHome
					.getLayoutParams();
			params.width = widthForRelativelayout;
			relativeHome.setLayoutParams(params);
			
			
			
			params = (RelativeLayout.LayoutParams) relativeDvr
					.getLayoutParams();
			params.width = widthForRelativelayout;
			relativeDvr.setLayoutParams(params);
			
			params = (RelativeLayout.LayoutParams) relativeRemote
			   .getLayoutParams();
			params.width = widthForRelativelayout;
			relativeRemote.setLayoutParams(params);
			
			// The TV to go cell gets the same width whichever split was chosen.
			params = (android.widget.RelativeLayout.LayoutParams) relativeToGo
              .getLayoutParams();

                params.width=widthForRelativelayout;
                relativeToGo.setLayoutParams(params);

			Logging.i("Slidingdrawer "," window width  :"+windowWidth,
					"width for relative layout  :"+widthForRelativelayout);
		}

	}
}
