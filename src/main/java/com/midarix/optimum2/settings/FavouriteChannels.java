/*
 * Shows the viewer's channel list so favourites can be picked, and saves the picks to the
 * network-settings service. On launch it rebuilds the shared SettingsLists.newFavList from the
 * names in SettingsUtils.favoritesMap and marks matching rows in SettingsLists.favouriteList as
 * selected. The two tab buttons switch the list between all channels and favourites only. Clear
 * empties the picks after a confirmation, and Done rebuilds both favourite maps and posts them.
 * The reply comes back through handleResponse into validateResult, which closes the screen on
 * success or after an error dialog. FavouriteListAdapter edits the same static lists and updates
 * the static favourites button label.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.Collections;
import java.util.Comparator;

public class FavouriteChannels extends BaseActivity
{
	ListView channelList;
	TextView done, clear;
	/**
	 * Static so FavouriteListAdapter can update the favourites count label from row clicks; they
	 * are assigned in setFont and released in onDestroy.
	 */
	public static Button favoriteChannels, allChannel;
	Typeface face;
	private Context context;
	ProgressBar progressBar;
	private VolleyRequestManager requestManager;
	CustomSlidingDrawer drawer;
	/**
	 * Base sizes chosen in setFont by screen class and scaled through Utils.calculateFontSize.
	 */
	private float headerFont, moreSettingsHeaderFont;
	private int windowWidth;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pageNameEnum =  OmnitureData.PageNameEnum.SettingsFvtCh;
		Utils.navigationPath = pageNameEnum.toString();
		
		// Kept so the anonymous listeners can pass this activity as a Context and cast it back to
		// Activity.
		this.context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.FavouriteChannels.toString());
		setContentView(R.layout.favourite_channels);
		channelList = (ListView) findViewById(R.id.list);
		progressBar = (ProgressBar) findViewById(R.id.progressFullScreenDVR);
		// Drawer
		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		Handler mHandler = new Handler();
		SlidingDrawerUtil.initialize(FavouriteChannels.this, "settings", mHandler);
		requestManager = new VolleyRequestManager(this, this);
		// Font Set up
		setFont(); 

		Logging.i("FavouriteChannels", "oncreate --- ", Integer.toString(SettingsUtils.favoritesMap.size()));
		// newFavList is emptied and refilled, so repeated launches never append duplicates of the
		// saved favourites.
		if(SettingsLists.newFavList != null)
			SettingsLists.newFavList.clear();
		
		if(SettingsLists.favouriteList != null)
		{
			for(ChannelBlockVO fullChannelVO : SettingsLists.favouriteList)
			{
				if(SettingsUtils.favoritesMap.containsKey(fullChannelVO.getChannnelName()))
				{
					SettingsLists.favouriteList.get(SettingsLists.favouriteList.indexOf(fullChannelVO)).setSelected(true);

					SettingsLists.newFavList.add(fullChannelVO);
				}
			}

		}

		// The label counts newFavList entries, e.g. three saved favourites give "Favorite Channels
		// (3)".
		if(SettingsLists.newFavList!=null)
			favoriteChannels.setText("Favorite Channels ("+SettingsLists.newFavList.size()+")");

		// Every row is deselected here, and the loop below reselects by case-insensitive name
		// match. A row whose name differs from a saved favourite only in letter case therefore
		// also ends up checked.
		try{
			if(SettingsLists.favouriteList != null)
			{
				for(int i = 0; i<SettingsLists.favouriteList.size();i++)
				{
					SettingsLists.favouriteList.get(i).setSelected(false);

				}
			}
		}
		catch(Exception exception) {
		    Logging.e("FavouriteChannels", "[Oncreate]","Error--",exception);
		    Logging.exceptionLogger( "[on create]", exception, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.SETTINGS);
			CrashlyticsHelper.logException(exception);
		}

		if(SettingsLists.newFavList != null)
		{
			for(int j=0; j<SettingsLists.newFavList.size();j++)
			{
				for(int i = 0; i<SettingsLists.favouriteList.size();i++)
				{
					if(SettingsLists.favouriteList.get(i).getChannnelName().equalsIgnoreCase(SettingsLists.newFavList.get(j).getChannnelName()))
					{
						SettingsLists.favouriteList.get(i).setSelected(true);
					}

				}
			}
		}

		// The screen opens on the all-channels view, bound to the shared list whose selected flags
		// were just set.
		ListAdapter adapter = new FavouriteListAdapter(getApplicationContext(), R.layout.favourite_list_adapter, SettingsLists.favouriteList);
		channelList.setAdapter(adapter);

		// Shows only the picked channels, ordered by channel number.
		favoriteChannels.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				favoriteChannels.setBackgroundColor(Color.parseColor("#747B82"));

				if(SettingsLists.newFavList!=null)
				{
				  	// Numbers are compared as integers, so "7", "12", "102" sort as 7, 12, 102
				  	// rather than in string order. A number that is not a decimal integer makes
				  	// parseInt throw.
				  	Collections.sort(SettingsLists.newFavList, new Comparator<Object>() {
	                     @Override
	                     public int compare(Object a, Object b) {
	                          ChannelBlockVO chA=(ChannelBlockVO) a;
	                          ChannelBlockVO chB=(ChannelBlockVO) b;
	                          return (Integer.parseInt(chA.getChannelNo())-Integer.parseInt(chB.getChannelNo()));
	                     }
				  	});

				}

				// The favourites view is backed directly by newFavList, so the sort above changes
				// the shared list itself.
				ListAdapter adapter = new FavouriteSelected(context, R.layout.favourite_list_adapter, SettingsLists.newFavList);
				channelList.setAdapter(adapter);

			}
		});

		// Re-marks rows whose names are in newFavList before rebinding the full list. Rows toggled
		// in the favourites view then show the right check state here.
		allChannel.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				favoriteChannels.setBackgroundColor(Color.parseColor("#343739"));

				if(SettingsLists.newFavList!=null && SettingsLists.favouriteList!=null)
				{
					for(int j=0; j<SettingsLists.newFavList.size();j++)
					{
						for(int k=0; k<SettingsLists.favouriteList.size();k++)
						{
							if(SettingsLists.newFavList.get(j).getChannnelName().equalsIgnoreCase (SettingsLists.favouriteList.get(k).getChannnelName()))
							{
								SettingsLists.favouriteList.get(k).setSelected(true);
							}
						}

					}
				}

				ListAdapter adapter = new FavouriteListAdapter(context, R.layout.favourite_list_adapter, SettingsLists.favouriteList);
				channelList.setAdapter(adapter);

			}
		});

		// Clearing only changes the in-memory lists; favoritesMap is left as it is until Done
		// rebuilds it.
		clear.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Favourite_ClearAll.toString());

				// With no favourites picked, the tap does nothing and no dialog appears.
				if(SettingsLists.newFavList.size() != 0)
				{
					ErrorDialog errDialog;
					errDialog = new ErrorDialog(FavouriteChannels.this,getResources().getString(R.string.remove_fav),
							"CLEAR FAVORITE CHANNELS", PopupType.SETTINGS, 500, 200, 3);
			        final Dialog dialog = errDialog.createBlankDialog();
			        dialog.show();
			        errDialog.popupOk.setText("YES");			        
			        errDialog.popupCancel.setText("NO");
		            
			        errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
		 				
		 				@Override
		 				public void onClick(View v) {
							// On YES, every row is deselected and newFavList is emptied, the label
							// drops to 0, and the full list is rebound with all checks hidden.
							OmnitureData.sendTrackLink(Utils.navigationPath + " | ClearAll", context, ((Activity)context).getApplication());
		 					Logging.i("Favourite Channels", "on click", Integer.toString(SettingsLists.favouriteList.size()));


							for(int i = 0; i<SettingsLists.favouriteList.size();i++)
							{
								SettingsLists.favouriteList.get(i).setSelected(false);
							}
							Logging.i("Favourite Channels", "on click", Integer.toString(SettingsLists.newFavList.size()));
							SettingsLists.newFavList.clear();
							favoriteChannels.setText("Favorite Channels ("+SettingsLists.newFavList.size()+")");
							ListAdapter adapter = new FavouriteListAdapter(context, R.layout.favourite_list_adapter, SettingsLists.favouriteList);
							channelList.setAdapter(adapter);

		                    dialog.dismiss();
		 				}
		 			});
		            
		            // if button is clicked, close the custom dialog
		            errDialog.popupCancel.setOnClickListener(new OnClickListener() {
		                @Override
		                public void onClick(View v) {
		 					dialog.dismiss();
		                }
		            });
				

				}

			}
		});

		
		// Commits the picks: both favourite maps are rebuilt locally, then sent to the server if
		// the device is online.
		done.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Favourite_Done.toString());

				// Both maps are cleared first, so a channel removed from newFavList does not
				// survive in either map.
				ParentalSettingsHome.newFavMap.clear();
				SettingsUtils.favoritesMap.clear(); 

				if(SettingsLists.newFavList != null)
				{
					Logging.i("Favourite Channels", "on click", Integer.toString(SettingsLists.newFavList.size()));

					for(int i = 0; i<SettingsLists.newFavList.size();i++)
					{
						// newFavMap is keyed by channel number and favoritesMap by name. Two
						// entries sharing a name leave one favoritesMap key, the later entry's
						// number winning.
						ParentalSettingsHome.newFavMap.put(SettingsLists.newFavList.get(i).getChannelNo(), SettingsLists.newFavList.get(i).getChannnelName());
						SettingsUtils.favoritesMap.put(SettingsLists.newFavList.get(i).getChannnelName(), Integer.parseInt(SettingsLists.newFavList.get(i).getChannelNo()));
					}
				}

				// Disabled to block a second submission while a request is pending. When
				// offline no request is sent, so it stays enabled.
				if(Utils.networkStatus) {
					done.setEnabled(false);
				    OmnitureData.sendTrackLink(Utils.navigationPath + " | Save" , context, ((Activity)context).getApplication());
					showProgressBar();
					String reqBody = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsFavorites");
						requestManager.sendRequest(APIName.SETNETWORKSETTINGS, FavouriteChannels.class.getSimpleName(),
							reqBody, VolleyRequestManager.RequestType.POSTXML);
				}
			}
		});
		
		drawer = (CustomSlidingDrawer)findViewById(R.id.drawer);
		// Captured as final so the touch listener below can adjust the list's layout params.
		final ListView listView = (ListView)findViewById(R.id.list);

		// Keep the list above the sliding drawer, whether it is open or closed
		findViewById(R.id.fav_layout).setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (drawer.isOpened() ) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
					layoutParams.bottomMargin = drawer.getHeight();						
					listView.setLayoutParams(layoutParams);						

				}
				else {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
					Rect mainMenuLocation = TVGridUtils.locateView(findViewById(R.id.handle));
					layoutParams.bottomMargin = mainMenuLocation.bottom - mainMenuLocation.top;								
					listView.setLayoutParams(layoutParams);							

				}

				// Returning false leaves the touch unconsumed, so normal touch handling still
				// receives it.
				return false;
			}});

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The static buttons are released only if they belong to this instance. A newer instance
		// that has already reassigned them keeps its own references.
		if (favoriteChannels != null && favoriteChannels.getContext() == this)
			favoriteChannels = null;
		if (allChannel != null && allChannel.getContext() == this)
			allChannel = null;
	}

	/**
	 * Removing the listener lets touches reach the views under the progress layout again.
	 */
	public void hideProgressBar() 
	{
		progressBar.setVisibility(View.GONE);
		findViewById(R.id.progressLayout).setOnTouchListener(null);
	}

	public void showProgressBar() 
	{
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		// Consuming every touch blocks the list and buttons while the save request is pending.
		findViewById(R.id.progressLayout).setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				return true;
			}});
	}
	
	/**
	 * Must run before the click listeners are attached in onCreate, since it is what assigns done,
	 * clear and both tab buttons.
	 */
	public void setFont()
	{   
		TextView parCntrl = (TextView) findViewById(R.id.settings_name);
		TextView chBlock = (TextView) findViewById(R.id.parental_setting);
		Typeface face6 = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
		Typeface face7 = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_77_BOLD);
		// Large screens use 13.45/14.5 and others 9.45/10.75 for the header and the settings
		// title.
		if(Utils.isLargeScreen)
		{
			headerFont = 13.45f;
			moreSettingsHeaderFont = 14.5f;
		}
		else
		{
			headerFont = 9.45f;
			moreSettingsHeaderFont = 10.75f;
		}
		parCntrl.setTextSize(Utils.calculateFontSize(headerFont));
		parCntrl.setTypeface(face6);
		chBlock.setTextSize(Utils.calculateFontSize(moreSettingsHeaderFont));
		chBlock.setTypeface(face7);
		
		done = (TextView) findViewById(R.id.settings_done);
		clear = (TextView) findViewById(R.id.settings_clear);
		allChannel = (Button)findViewById(R.id.all_ch);
		favoriteChannels = (Button)findViewById(R.id.block_ch);
		allChannel.setTransformationMethod(null);
		favoriteChannels.setTransformationMethod(null);
		Utils.returnView(done, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP,15f, context);
		Utils.returnView(clear, FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP,15f, context);
		Utils.returnView(allChannel, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,15f, context);
		Utils.returnView(favoriteChannels, FontTypeEnum.HELVETICA_77_BOLD, "", TypedValue.COMPLEX_UNIT_SP,15f, context);
		
		
	}
	
	/**
	 * With isFinish true, pressing OK also closes the activity.
	 */
	private void displayMessage(String errMessage, final boolean isFinish) {
        final Activity activity = (Activity)context;
        ErrorDialog errDialog = new ErrorDialog(activity,errMessage,PopupType.LOGIN, 200, windowWidth, Gravity.CENTER_HORIZONTAL);
        final Dialog errorDialogHolder = errDialog.createBlankDialog();
        errorDialogHolder.show();
 		
 		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					errorDialogHolder.dismiss();
 					if (isFinish) {
 						finish();
 					}
 					
 				}
 			});
	}

	/**
	 * Hides the progress indicator, then branches on the status code parsed from the server reply.
	 */
	public void validateResult(Status result) {
		
		Logging.i("FavouriteChannels", "validateResult", "inside post execute for favourite channels");
			
			 hideProgressBar();
			 String statusCode = result.getCode();
			 String errMessage = result.getMessage(); 
			// A code of "1" is success. favoritesMap is rebuilt again from newFavList so it
			// matches what was sent, and an empty list leaves it empty.
			if(statusCode!= null && "1".equals(statusCode)) {

				if (SettingsLists.newFavList != null) {
					Logging.i("FavoriteChannels", "ValidateResult", Integer.toString(SettingsLists.newFavList.size()));
					
					if (SettingsLists.newFavList.size() == 0) {
						SettingsUtils.favoritesMap.clear();
						
					} else {
						SettingsUtils.favoritesMap.clear();
						for (int i = 0; i < SettingsLists.newFavList.size();i++) {
							Logging.i("FavoriteChannels", "ValidateResult", SettingsLists.newFavList.get(i).getChannelNo());
							SettingsUtils.favoritesMap.put(SettingsLists.newFavList.get(i).getChannnelName(), Integer.parseInt(SettingsLists.newFavList.get(i).getChannelNo()));
						}
					}
				}
				finish();
				Logging.i("SettingsScreen", "In post Execute", "Status Code is 1");
			} else {
				// Both error paths show a dialog that finishes the activity on OK, so unsaved
				// edits are dropped from the screen.
				Utils.isErrorOccured = true;
				String omniErrMsg = "" ;
				// The server text with its code appended is used only when both are non-empty;
				// otherwise the generic SETTINGS_ERROR string is shown.
				if (errMessage != null && errMessage.length() > 0 && !TextUtils.isEmpty(statusCode)) {
					 errMessage = Utils.getAppendedErrorMessageWithCodefromBackend(errMessage,statusCode);
	                 displayMessage(errMessage, true);
	                 omniErrMsg = errMessage;
				} else {
					errMessage = getResources().getString(R.string.SETTINGS_ERROR);
	                displayMessage(errMessage,true);
	                omniErrMsg = errMessage;
				}
				 OmnitureData.sendTrackLink(Utils.navigationPath + " | Save | Failure" + Utils.truncateOmnitureError(omniErrMsg, 100), context, getApplication());
			}
}
	
	/**
	 * Only the network-settings reply is handled, and the parsed status code decides the outcome;
	 * other API names are ignored.
	 */
	@Override
	public void handleResponse(APIName type, boolean success, String data) {
		
		switch(type) {
		case SETNETWORKSETTINGS:
			Status status = SetNetworkSettingsParser.parseSetNetworkResponse(data);
			validateResult(status);
			break;
		default:
			break;
		}
	}
	

}
