/*
 * Shows a popup with details for one archive video asset, gated by the parental-control settings,
 * and lets the user open a related episode inside the same popup. The constructor stores the
 * context and drawables. initialLoadMoreInfo then inflates the layouts, shows a full-screen
 * backdrop and a content popup, and calls apiCalls, which starts the IP check and the
 * asset-details request. The details result (vodMoreInfo) is held back until updateIPStatus has
 * run. It then picks the blocked or unblocked layout, starts the episodes and ratings requests,
 * and draws the description. The episode tabs appear only once both the details and the episode
 * list have arrived, tracked by receivedEventDetails and receivedMoreEpisodes. Much state is
 * static on VODMoreInfoHelper, SettingsUtils and TVGridUtils, and closing the popup cancels the
 * running tasks.
 */
package com.midarix.optimum2.archive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.midarix.optimum2.asynctasks.EpisodesAndMoreTask;
import com.midarix.optimum2.asynctasks.GetAssetDetailsTask;
import com.midarix.optimum2.asynctasks.GetUserRatings;
import com.midarix.optimum2.asynctasks.IPCheckForReceiver;
import com.midarix.optimum2.asynctasks.SetUserRatings;
import com.midarix.optimum2.asynctasks.VODMoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.HorizontalListView;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.EpisodeMoreInfoHelper;
import com.midarix.optimum2.episode.MoreInfoOutputProtection;
import com.midarix.optimum2.episode.MoreInfoTabsUtils;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.ArchiveEpisodesPojo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.settings.CheckPin;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * Implements four listener interfaces, so this one instance is handed as the callback target to
 * the asset, episodes, ratings and IP-check tasks and to CheckPin.
 */
public class ArchiveMoreInfo implements AssetdetailsListener,UserRatingsListener,ParentalControlsListener,IPCheckListener {
	private final String TAG = ArchiveMoreInfo.class.getSimpleName();
	private ViewFlipper vf;
	/**
	 * popupWindow holds the content and layoutPw the full-screen backdrop behind it; dismissing
	 * popupWindow also dismisses layoutPw through the dismiss listener.
	 */
	private PopupWindow popupWindow = null;
	private PopupWindow layoutPw = null;
	/**
	 * True only while the popup is shown; vodMoreInfo's error branch and updateIPStatus check it,
	 * so a callback that arrives after closing neither opens an error dialog nor replays a stored
	 * result.
	 */
	private boolean isMoreInfoPopup = false;
	/**
	 * Set when an episode from the list is chosen and never cleared afterwards; it stops
	 * vodMoreInfo from starting episodes and ratings requests that apiCalls has already started,
	 * and it keeps the popup open when the error dialog is confirmed.
	 */
	private boolean isProgramRefresh = false;
	private Context episodeCtxt;
	private View layout, layoutPopup;
	private View layoutnew;
	private LinearLayout tabButtonsHolder;
	private List<ArchiveEpisodesPojo> moreEpisodesData;
	private ArchiveEpisodesAdapter archiveEpisodesAdapter;
	private int epiMoreTxtColor, epiMoreBtnBgnd;
	private Drawable btnClicked;
	private Drawable btnDefault;
	private RatingBar ratingBarSmall;
	private ProgressBar progressFullScreen;
	private TextView you;
	/**
	 * These two flags gate displayTabs: whichever of the details result and the episode list
	 * arrives second draws the tabs.
	 */
	private boolean receivedMoreEpisodes = false;
	private boolean receivedEventDetails = false;
	/**
	 * savedRating comes from the ratings request; currentRating is what the bar shows after a
	 * successful set, and it starts at 0.
	 */
	private int savedRating;
	private float currentRating = 0;
	/**
	 * Parental Control Changes
	 */
	private LinearLayout pcButtonLL;
	private Button btnEnterPinTitleUnblocked, btnEnterPin;
	private ImageView imgPcTVTitleUnblock;
	private LinearLayout llParentalControls, llMainMoreInfo;
	private TextView tvTitleBlock, tvDescBlock;
	/**
	 * Becomes true after a successful PIN entry and is passed to the dismiss listener when the
	 * popup closes.
	 */
	private boolean pcUnblockMoreInfo = false;
	private int titleBlockColor;
	private MoreInfoDismissListener moreInfoDismissListener;
	private int windowWidth;
	private LinearLayout actionButtonsHolder;
	private ImageView pgmThumbnail;
	private int backgroundResource;
	private ImageButton btnClose;
	/**
	 * Returned by displayDescription; it is unregistered and replaced each time a details result
	 * is drawn.
	 */
	MoreInfoOutputProtection archiveMoreInfoProtection;
	/**
	 * The IP check and the details request run in parallel; if details come first, their success
	 * flag is stored in vodSuccessFlag and awaitingIPCheck is set, so updateIPStatus can replay
	 * them.
	 */
	private boolean receivedIpCheckStatus = false;	
	private boolean awaitingIPCheck = false;
	private boolean vodSuccessFlag = false;
	private VODMoreInfoHelper vodMoreInfoHelper;
	private RelativeLayout rlay;
	
	// to get the more info data
	private GetAssetDetailsTask getAssetDetails;
	private EpisodesAndMoreTask episodesAndMore;	
	private GetUserRatings getUserRatings;

	/**
	 * initialize the context and data
	 * @param context
	 * @param tapState
	 * @param moreInfoDismissListener
	 */
	public ArchiveMoreInfo(Context context, boolean tapState, MoreInfoDismissListener moreInfoDismissListener) {
		// The context is later cast to Activity in several places, so it must be an Activity or
		// those casts throw ClassCastException.
		this.episodeCtxt = context;
		btnClicked = episodeCtxt.getResources().getDrawable(
				R.drawable.guide_morelikethis_selected);
		btnDefault = episodeCtxt.getResources().getDrawable(
				R.drawable.guide_default_more);
		epiMoreTxtColor = Color.parseColor("#DADADA");
		epiMoreBtnBgnd = Color.parseColor("#1B4F56");
		this.moreInfoDismissListener = moreInfoDismissListener;
		// The tap state goes into a static field on TVGridUtils, so it is shared with any other
		// code that reads that field.
		TVGridUtils.archiveTapState = tapState;
		titleBlockColor = Color.parseColor("#4CC7DD");
	}

	/**
	 * calling the apis to display more info
	 */
	public void initialLoadMoreInfo(Long assetId, int moreInfoClassifier) {
		// The height adjustment is multiplied by TVGridUtils.gScale below, but the width
		// adjustment is subtracted in raw pixels.
		int PW_ADJ_HEIGHT = 45; // page height adjustments for the heights
		int PW_ADJ_WIDTH = 20; // page width adjustments for the widths
		
		float RATING_FONT_SIZE = 13;

		if(Utils.isLargeScreen) {
			PW_ADJ_HEIGHT = 88;
			PW_ADJ_WIDTH = 50;
			RATING_FONT_SIZE = 21.85f;
		}

		// The classifier is stored statically before any request starts, so it is already in place
		// when the callbacks run.
		EpisodeMoreInfo.moreInfoClassifier = moreInfoClassifier;
		// inflate the layout
		
		LayoutInflater inflater = (LayoutInflater) episodeCtxt
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.episode_main, null);
		
		// set the YOU text - as a starting point of ratings 
		you = (TextView)layout.findViewById(R.id.You);
		Utils.returnView(you, OptimumConstants.MEDIUM_FONT, "YOU", TypedValue.COMPLEX_UNIT_SP, RATING_FONT_SIZE, episodeCtxt);
		ratingBarSmall = (RatingBar) layout.findViewById(R.id.ratingbar_Small);
		// The small bar is only a display; ratings change through the rate-it popup and
		// updateRatings.
		ratingBarSmall.setEnabled(false);
		you.setVisibility(View.VISIBLE);
		ratingBarSmall.setVisibility(View.VISIBLE);
		// savedRating is still 0 on a fresh instance, so the bar starts empty until getUserRatings
		// delivers a value.
		ratingBarSmall.setRating(savedRating);

		// get the progress bar
		progressFullScreen = (ProgressBar) layout.findViewById(R.id.moreinfo_progressFullScreen);

		// get the layout of content tabs
		layoutnew = (LinearLayout) layout.findViewById(R.id.tabContentHolder);
		// Set the layout background
		EpisodeMoreInfoHelper.setBackground(episodeCtxt, layout);

		// inflate the fade pop with the drawer
		layoutPopup = inflater.inflate(R.layout.fadepopup,
				(ViewGroup) ((Activity) episodeCtxt)
				.findViewById(R.id.fadePopup));
		// set the popup width as device width
		int width = ((Activity) episodeCtxt).getWindowManager()
		.getDefaultDisplay().getWidth();

		// set the popup height as device height
		int height = ((Activity) episodeCtxt).getWindowManager()
		.getDefaultDisplay().getHeight();

		// locate the drawer
		View drawerLayout = ((Activity) episodeCtxt)
		.findViewById(R.id.drawer);
		TVGridUtils.locateView(drawerLayout);

		// Example: a screen height of 1280 with gScale 1.5 on a small screen gives 1280 - 45 * 1.5
		// = 1212.5, truncated to 1212.
		int heightEpisode = (int) (height - (PW_ADJ_HEIGHT * TVGridUtils.gScale));
		DisplayMetrics metrics = new DisplayMetrics();

		((Activity) episodeCtxt).getWindowManager().getDefaultDisplay()
		.getMetrics(metrics);

		// set the whole screen as the fade pop up
		layoutPw = new PopupWindow(layoutPopup, width, height, true);
		// The backdrop is shown first, so the content popup created next appears above it.
		layoutPw.showAtLocation(layoutPopup, Gravity.CENTER, 0, 0);
		// display the pop up
		popupWindow = new PopupWindow(layout, width - PW_ADJ_WIDTH, heightEpisode, true);

		// Centered, but shifted 17 pixels down from the center.
		popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 17);
		// Kept so displayMessage can size its error dialog to the popup's width.
		windowWidth = popupWindow.getWidth();
		// set the flag
		isMoreInfoPopup = true;
		backgroundResource = R.drawable.custom_button;
		
		//Action Button
		actionButtonsHolder = (LinearLayout)layout.findViewById(R.id.vbuttons);
		pcButtonLL = (LinearLayout)layout.findViewById(R.id.pcbutton_layout);
		//Thumbnail
		pgmThumbnail = (ImageView) layout.findViewById(R.id.pgm_thumbnail);

		// listener to detect the close of popup
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// The single exit path for every way of closing: it resets the static "for you" flags,
			// removes the backdrop, notifies the listener with the PIN-unblock state, and cancels
			// the tasks.
			public void onDismiss() {
				HomeActivity.isForYou_fromHome=false;
				LandingScreenActivity.isForYou=false;
				Logging.i("Program", "Dismiss", "Inside Dismiss Listener");
				layoutPw.dismiss();
				isMoreInfoPopup = false;
				if(moreInfoDismissListener != null){
					moreInfoDismissListener.onMoreInfoDismiss(pcUnblockMoreInfo, false);
				}
				
				//To clear any observers
				clearup();
			}
		});

		// handle the click event
		if (Utils.isLargeScreen) {
			// set the close layout
			rlay = (RelativeLayout) layout.findViewById(R.id.closelayout);
			// The close area exists only in the large-screen branch, so it is the only place its
			// listeners are registered.
			rlay.setClickable(true);
			rlay.setOnClickListener(commonClickListener);
			rlay.setOnTouchListener(commonTouchListener);
		}

		btnClose = (ImageButton) layout.findViewById(R.id.close_program_more_info);
		// The close button has only the touch listener, so the popup closes on the first touch
		// event, before a click completes.
		btnClose.setOnTouchListener(commonTouchListener);
		llParentalControls = (LinearLayout)layout.findViewById(R.id.more_info_parental_controls_layout);

		// The parental-controls overlay is sized to the full device width and height, not to the
		// smaller popup.
		ViewGroup.LayoutParams pcparams = llParentalControls.getLayoutParams();
		pcparams.height = height;
		pcparams.width = width;

		// Must run before apiCalls, because the details callback uses the views that it looks up.
		initialParentalControlsSetup();
		
		// true marks the first load: only the IP check and the details request start here;
		// episodes and ratings wait for the asset id returned in the details.
		apiCalls(assetId, true);
	}
	/**
	 * Looks up the PIN buttons and the blocked-title views once, and hides both the main layout
	 * and the overlay until the details decide which one to show.
	 */
	private void initialParentalControlsSetup() {
		// get the enter pin button of PC
		btnEnterPin = (Button) layout.findViewById(R.id.more_info_pc_enter_pin);
		// Clearing the transformation method stops the button from changing the case of its text,
		// for example to all caps.
		btnEnterPin.setTransformationMethod(null);
		btnEnterPin.setOnClickListener(commonClickListener);
		// get the enter pin button of title unblocked	
		btnEnterPinTitleUnblocked = (Button) layout.findViewById(R.id.more_info_title_unblock_enter_pin);
		// handle the click event of enter pin button 
		btnEnterPinTitleUnblocked.setOnClickListener(commonClickListener);	
		
		Utils.returnView(btnEnterPinTitleUnblocked, OptimumConstants.MEDIUM_CONDENSED_67, "", 
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(13), episodeCtxt);		
		
		tvTitleBlock = (TextView)layout.findViewById(R.id.tblocked);
		tvDescBlock = (TextView)layout.findViewById(R.id.dblocked); 
		tvDescBlock.setTextColor(Color.parseColor("#DADADA"));
		// get the main layout to toggle between lock screen and unlocked screen of PC
		llMainMoreInfo = (LinearLayout)layout.findViewById(R.id.more_info_layout_main);

		//Parental Controls - Title Unblocked layout
		imgPcTVTitleUnblock = (ImageView)layout.findViewById(R.id.tv_icon_prog_blocked);	
		
		// Neither layout is visible while the first request is pending.
		setBothMoreInfoLayout();
									
	}
	
	/**
	 * Shows the full blocked overlay only when the PIN setting is "ON", hide-blocked-titles is
	 * "ON" and the asset is blocked. Every other combination, including a null setting, falls
	 * through to the main layout, which may still show the PIN button.
	 */
	private void setParentalControlsCommon(boolean isProgramBlocked){
		if(SettingsUtils.pinONOff != null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff) && 
				SettingsUtils.hideBlockedTitles != null && "ON".equalsIgnoreCase(SettingsUtils.hideBlockedTitles) && 
				isProgramBlocked){		
				// Case 1 - Title Blocked
				// Scenario 1: Parental Controls ON
				//				Hide blocked titles is ON
				// Setting up Title blocked layout					
				if(layoutnew != null){
					layoutnew.setVisibility(View.GONE);								
				}
				setPCLayout();
				// The progress bar is hidden here because displayTabs skips its whole body for
				// this case and would never hide it.
				hideProgressbar();			
			
		}else{
			// Case 2 - Title Unblocked										
				if(layoutnew != null){
					layoutnew.setVisibility(View.VISIBLE);		
				}		
			// Setting up Title unblocked layout
			setMainMoreInfoLayout(isProgramBlocked);
		}
	
	}
	
	/**
	 * Applies the button background, title color and fonts to the blocked overlay each time it is
	 * shown.
	 */
	private void pcLayoutStyling(){
		//Button styling
		btnEnterPin.setBackgroundResource(backgroundResource);		
		
		//Textview Styling		
		try {
			// A color of 0 means none was set, so the title keeps its layout color.
			if(titleBlockColor != 0){
				tvTitleBlock.setTextColor(titleBlockColor);
			}					
		}catch(Exception e) {
			Logging.e(TAG, "pcLayoutStyling", e);
		}
		
		Utils.returnView(btnEnterPin, OptimumConstants.MEDIUM_CONDENSED_67, "", 
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(13), episodeCtxt);
		Utils.returnView(tvTitleBlock, OptimumConstants.BOLD_FONT, "", 
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(14.5f), episodeCtxt);
		Utils.returnView(tvDescBlock, OptimumConstants.MEDIUM_CONDENSED_67, "", 
				TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(12.65f), episodeCtxt);
	}
	
	private void setPCLayout() {
		// INVISIBLE keeps the main layout's space while the overlay covers it.
		llMainMoreInfo.setVisibility(View.INVISIBLE);
		llParentalControls.setVisibility(View.VISIBLE);
		pcLayoutStyling();
	}
	
	/**
	 * Example: blocked with PIN "ON" and hide "OFF" hides the action buttons and thumbnail and
	 * shows the PIN button and TV icon. Unblocked, or any other setting including null, shows the
	 * action buttons and thumbnail.
	 */
	private void setMainMoreInfoLayout(boolean isProgramBlocked){

			llMainMoreInfo.setVisibility(View.VISIBLE);
			llParentalControls.setVisibility(View.GONE);	
			
			//Styling button once it comes into the layout
			try {
				btnEnterPinTitleUnblocked.setBackgroundResource(backgroundResource);						
			}catch(Exception e){
				Logging.e(TAG, "setMainMoreInfoLayout", e);
			}
			
			// This case represents when the parental control turned on and hide blocked title turned off
			if(isProgramBlocked && 
					(SettingsUtils.pinONOff != null && "ON".equalsIgnoreCase(SettingsUtils.pinONOff)) && 
					(SettingsUtils.hideBlockedTitles != null && "OFF".equalsIgnoreCase(SettingsUtils.hideBlockedTitles))){
				
				actionButtonsHolder.setVisibility(View.INVISIBLE);
				pcButtonLL.setVisibility(View.VISIBLE);
				imgPcTVTitleUnblock.setVisibility(View.VISIBLE);					
				pgmThumbnail.setVisibility(View.INVISIBLE);
				
			} else {
				actionButtonsHolder.setVisibility(View.VISIBLE);
				pcButtonLL.setVisibility(View.INVISIBLE);
				imgPcTVTitleUnblock.setVisibility(View.INVISIBLE);
				pgmThumbnail.setVisibility(View.VISIBLE);			
			}
		
	}

	
	private void setBothMoreInfoLayout(){				

		//No Action button and Thumbnail
		llMainMoreInfo.setVisibility(View.INVISIBLE);		
		llParentalControls.setVisibility(View.GONE);				

	}

	/**
	 * Starts the IP check and the asset detail requests; on a refresh also the episodes and ratings requests
	 */
	private void apiCalls(long assetId, boolean isInitialLoad) {
		// A new IP check starts on every call, so each refresh waits for a fresh updateIPStatus
		// before its details result is drawn.
		IPCheckForReceiver ipTask = new IPCheckForReceiver(episodeCtxt, this);
		ipTask.execute();
		// The static id set here is what updateRatings later sends, so it follows the most
		// recently requested asset.
		VODMoreInfoHelper.assetId = String.valueOf(assetId);
		// On a refresh, the episodes and ratings requests use the chosen episode id directly and
		// run alongside the details request.
		if (isInitialLoad) {
			getAssetDetails = new GetAssetDetailsTask(episodeCtxt, assetId, this, true);
			getAssetDetails.execute();
		} else {
			getAssetDetails = new GetAssetDetailsTask(episodeCtxt, assetId, this, false);
			getAssetDetails.execute();
			episodesAndMore = new EpisodesAndMoreTask(episodeCtxt, assetId, this);
			episodesAndMore.execute();
			getUserRatings = new GetUserRatings(assetId, episodeCtxt, this, 2);
			getUserRatings.execute();
		}
	}

	/**
	 * common event listener onclick and touch of all the button in more info
	 */
	private View.OnTouchListener commonTouchListener = new View.OnTouchListener() {  
		// Closes on any touch event and returns false, so the view can still handle the event;
		// dismissing popupWindow runs the dismiss listener.
		public boolean onTouch(View v, MotionEvent event) {  
			//Close the Popup
			layoutPw.dismiss();
			popupWindow.dismiss();
			isMoreInfoPopup = false;
			return false;
		}
	};

	/**
	 * common event handler onclick of all the button in more info
	 */
	private View.OnClickListener commonClickListener = new View.OnClickListener() {

		// Both PIN buttons open CheckPin with this object as the listener and differ only in the
		// boolean passed; a correct PIN comes back through onPCPinUnblock.
		public void onClick(View v) {
			int selectedItemId = v.getId();
			switch (selectedItemId) {            
			case R.id.more_info_pc_enter_pin:
				CheckPin chkPin = new CheckPin(episodeCtxt, ArchiveMoreInfo.this, true);
				
				chkPin.inflatePinPopup();
				break;
			case R.id.more_info_title_unblock_enter_pin:
				CheckPin chkPinUnblock = new CheckPin(episodeCtxt, ArchiveMoreInfo.this, false);			
				chkPinUnblock.inflatePinPopup();
				break;
			case R.id.closelayout:
			// Closes both windows directly; the dismiss listener then performs the cleanup.
			case R.id.close_program_more_info:					
					layoutPw.dismiss();
					popupWindow.dismiss();
					isMoreInfoPopup = false;
				break;
			}
		}
	};
	
	@Override
	public synchronized void vodMoreInfo(boolean successFlag) {

		Logging.i(TAG, "vodMoreInfo", "test");
		Logging.i(TAG, "vodMoreInfo", "receivedEventDetails " + receivedEventDetails + " ; receivedMoreEpisodes : " 
				+ receivedMoreEpisodes + "; receivedIpCheckStatus: " + receivedIpCheckStatus);
		// Only the flag is stored; receivedEventDetails stays false until the replay from
		// updateIPStatus.
		if(!receivedIpCheckStatus){
			this.vodSuccessFlag = successFlag;
			awaitingIPCheck = true;
		} else if (successFlag && VODMoreInfoHelper.assetDetailsVO != null){
			// Here, the assetId is loaded in the assetDetails
			receivedEventDetails = true;
			// The layout choice and the follow-up requests happen only when the details carry an
			// id.
			if(VODMoreInfoHelper.assetDetailsVO.id != null){
				String assetIDForEpisodesMore = VODMoreInfoHelper.assetDetailsVO.id;
				VODMoreInfoHelper.assetId = String.valueOf(assetIDForEpisodesMore);
				//Till here the assetID and rating are getting loaded into the assetDetails ////
				String assetRating = ParentalControlsUtils.retrieveVODAssetRatings(VODMoreInfoHelper.assetDetailsVO.rating);
				
				Logging.d(TAG,"VOD More Info", "VODMoreInfoHelper.assetDetailsVO.rating : " +
						VODMoreInfoHelper.assetDetailsVO.rating + " ;" + "assetRating : " + assetRating);
				
				// The asset's rating is first mapped through retrieveVODAssetRatings, then checked
				// together with its advisory against the parental-control settings.
				boolean isAssetBlocked = ParentalControlsUtils.pcBlocksForVODAssets(assetRating, VODMoreInfoHelper.assetDetailsVO.advisory);
				
				setParentalControlsCommon(isAssetBlocked);				
				
				// Stored on the shared details object, because displayTabs and onPCPinUnblock read
				// the blocked state from there.
				VODMoreInfoHelper.assetDetailsVO.isAssetBlocked = isAssetBlocked;
				//set more episodes data
				try {
					// Long.valueOf throws on a non-numeric id; the catch treats that as "no
					// episodes", so displayTabs shows the not-available message and the progress
					// bar is hidden.
					if(!isProgramRefresh){
						episodesAndMore = new EpisodesAndMoreTask(episodeCtxt, Long.valueOf(assetIDForEpisodesMore), this);

						episodesAndMore.execute();
		
						getUserRatings = new GetUserRatings(Long.valueOf(assetIDForEpisodesMore), episodeCtxt, this, 2);	
						getUserRatings.execute();
					}
				} catch (Exception e) {
					receivedMoreEpisodes = true;
					moreEpisodesData = null;
					displayTabs();
					hideProgressbar();
				}	
			}
 
			// The previous protection handle is unregistered before displayDescription creates a
			// new one.
			outputProtectionClearup();
			vodMoreInfoHelper = new VODMoreInfoHelper(episodeCtxt, null, layout);
			archiveMoreInfoProtection = vodMoreInfoHelper.displayDescription(popupWindow, archiveMoreInfoProtection);
			
			//To handle the rate it button
			Button btnRate = (Button)layout.findViewById(101);
			if(btnRate != null){
				btnRate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ArchiveMoreInfo_RateButtonClicked.toString());
						OmnitureData.sendTrackLink(Utils.navigationPath+" | MoreInf | RateIt", episodeCtxt,((Activity) episodeCtxt).getApplication());
						
						// Starts as an empty title, so the rate-it popup still opens when the
						// details or their title are null.
						String strPgmName = "";
						if(VODMoreInfoHelper.assetDetailsVO != null){
							if(VODMoreInfoHelper.assetDetailsVO.title != null){
								strPgmName = VODMoreInfoHelper.assetDetailsVO.title;
							}
						}
						
						// currentRating is passed so the popup opens at the last known rating.
						EpisodeMoreInfoHelper.displayRateItPopup(strPgmName, ArchiveMoreInfo.this, currentRating, episodeCtxt, layout);
					}
				});
			}
			vodMoreInfoHelper.loadVodThumbnailImage();
			// If the episode list arrived first, the tabs are drawn now; otherwise
			// MoreEpisodesUpdate draws them.
			if(receivedMoreEpisodes){					
			 displayTabs();
			}
		} else if(isMoreInfoPopup){
			// to handle if more info API returns error.
			if(isProgramRefresh){
				displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable), false);
			} else {
				displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable), true);
			}
			hideProgressbar();
		}		
	}
	/**
	 * Receives the more episodes data from the server
	 */
	public void MoreEpisodesUpdate(List<ArchiveEpisodesPojo> moreEpisodesList) {
		Logging.i(TAG, "episodeMoreInfo", "In UI.. Completed More Episodes");
		this.moreEpisodesData = moreEpisodesList;
		receivedMoreEpisodes = true;
		if(receivedEventDetails){
			displayTabs();
		}		
	}
	/**
	 * The function to display dynamic tab content
	 */
	private void displayTabs(){
		// && binds tighter than ||. Tabs are drawn when the PIN setting is non-null and not "ON",
		// or the asset is not blocked, or hide is "OFF". Example: PIN "ON", blocked, hide "ON"
		// draws nothing and leaves the blocked overlay in place. The check reads assetDetailsVO
		// directly, so that object must be non-null.
		if (SettingsUtils.pinONOff != null && !"ON".equalsIgnoreCase(SettingsUtils.pinONOff) || !VODMoreInfoHelper.assetDetailsVO.isAssetBlocked
				|| (SettingsUtils.hideBlockedTitles != null && "OFF".equalsIgnoreCase(SettingsUtils.hideBlockedTitles))) {
			if (layoutnew != null) {
				layoutnew.setVisibility(View.VISIBLE);
			}
			float TAB_FONT_SIZE = Utils.calculateFontSize(9.85f);
			if(Utils.isLargeScreen){
				TAB_FONT_SIZE = 21;
			}
			vf = (ViewFlipper) layoutnew.findViewById(R.id.vf_Data);
			tabButtonsHolder = (LinearLayout) layoutnew.findViewById(R.id.LL1);
			// Both holders are emptied first, so repeated calls after an unblock or a refresh do
			// not add a second tab.
			tabButtonsHolder.removeAllViews();
			vf.removeAllViews();			
			
			final Button btnMoreEpisodes= new Button(episodeCtxt);						
			if (moreEpisodesData != null && moreEpisodesData.size() > 0){
				Logging.i(TAG, "moreEpisodesData.size()", " "+ moreEpisodesData.size());
				btnMoreEpisodes.setTextColor(epiMoreTxtColor);
				Utils.returnView(btnMoreEpisodes, OptimumConstants.MEDIUM_CONDENSED_67, "Episodes & More", 
						TypedValue.COMPLEX_UNIT_SP, TAB_FONT_SIZE, episodeCtxt);			
				btnMoreEpisodes.setGravity(Gravity.CENTER);					
				if (Utils.isLargeScreen) {				
				// Example: a display width of 1080 with gScale 1.5 gives 1080 / 3 + 40 * 1.5 = 420
				// pixels.
				ViewGroup.LayoutParams viewBtn1 = new ViewGroup.LayoutParams((int) (((Activity) episodeCtxt)
						.getWindowManager().getDefaultDisplay().getWidth()/3 + 40*TVGridUtils.gScale), 
						ViewGroup.LayoutParams.WRAP_CONTENT);				
				btnMoreEpisodes.setLayoutParams(viewBtn1);
				} else {
					ViewGroup.LayoutParams viewBtn1 = new ViewGroup.LayoutParams((int) (((Activity) episodeCtxt)
							.getWindowManager().getDefaultDisplay().getWidth()/3 + 40*TVGridUtils.gScale), 
							ViewGroup.LayoutParams.WRAP_CONTENT);				
					btnMoreEpisodes.setLayoutParams(viewBtn1);
				}
				// The episode list stays hidden until the tab is tapped.
				vf.setVisibility(View.INVISIBLE);				
				
				btnMoreEpisodes.setOnClickListener(new View.OnClickListener() {
					// Tapping the tab marks it selected, shows the flipper, and gives the content
					// holder the episodes background color.
					public void onClick(View view) {
						View backview=null;
						// Setting the view background
						if (layoutnew != null) {
							backview = (LinearLayout) layoutnew.findViewById(R.id.tabContentHolder);
						}
						btnMoreEpisodes.setBackgroundDrawable(btnClicked);// selected button state
						OmnitureData.sendTrackLink(Utils.navigationPath+" | MoreInf | MoreEpisodes", episodeCtxt,((Activity) episodeCtxt).getApplication());
						vf.setVisibility(View.VISIBLE);
						backview.setBackgroundColor(epiMoreBtnBgnd);
					}
				});				
				btnMoreEpisodes.setBackgroundDrawable(btnDefault); // default button state
				tabButtonsHolder.addView(btnMoreEpisodes);				
				
				LinearLayout moreEpisodeLL = moreEpisodesData(true);
				vf.addView(moreEpisodeLL);				
								
			}
				//When there are no episodes to display for the program										
				else
				{
					// With no episodes, the tab row is removed and a not-available message is
					// shown with the flipper's background color.
					MoreInfoTabsUtils.omnitureEpisodesAndMore();
					tabButtonsHolder.setVisibility(View.GONE);
					LinearLayout not_availableLL = (LinearLayout) layoutnew.findViewById(R.id.not_availableLL);
					float fontsize;
					if(Utils.isLargeScreen)
					{
						  fontsize=11.85f;
					}
					else
					{
						  fontsize=9.85f;
					}
					
					TextView notAvailableText=(TextView)layoutnew.findViewById(R.id.not_available_txt);
					Utils.returnView(notAvailableText, OptimumConstants.MEDIUM_FONT, "",	
		                    TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(fontsize), episodeCtxt);	

					not_availableLL.setVisibility(View.VISIBLE);
					int viewFlipperBack = EpisodeMoreInfoHelper.getViewFlipperBackground();
					not_availableLL.setBackgroundColor(viewFlipperBack);   
				}								
				// Reached for both the list and the empty case, ending the loading state of the
				// unblocked view.
				hideProgressbar();			
		}
		
	}

	
	/**
	 * Creates the tab content for the more episodes
	 * @param b
	 * @return the layout holding the episodes list
	 */

	private LinearLayout moreEpisodesData(boolean b) {
		Logging.i(TAG, "moreEpisodesData","moreEpisodesData.size()" +moreEpisodesData.size());

		LinearLayout moreEpisodeLL = new LinearLayout(episodeCtxt);
		moreEpisodeLL.setBackgroundColor(epiMoreBtnBgnd);

		ViewGroup.LayoutParams params_moreEpisodeLL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		moreEpisodeLL.setLayoutParams(params_moreEpisodeLL);
		LinearLayout.LayoutParams parMoreEpisodes = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		parMoreEpisodes.setMargins(10, 10, 0, 10);
		
		LinearLayout moreEpisodesHolder = new LinearLayout(episodeCtxt);
		moreEpisodesHolder.setBackgroundColor(epiMoreBtnBgnd);
		//create hortizontal listview to scrol the data
		HorizontalListView gaMoreEpisodes = new HorizontalListView(episodeCtxt, null);
		
		ViewGroup.LayoutParams boxParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		gaMoreEpisodes.setLayoutParams(boxParams1);
		gaMoreEpisodes.setVerticalFadingEdgeEnabled(true);
		gaMoreEpisodes.setFadingEdgeLength(30);
		//init the adpater to handle the archive episodes list
		archiveEpisodesAdapter = new ArchiveEpisodesAdapter(episodeCtxt, moreEpisodesData);
		//set the apter to listview
		gaMoreEpisodes.setAdapter(archiveEpisodesAdapter);
		//on click list
		gaMoreEpisodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The order matters: the old tabs are cleared, the arrival flags are reset, and the
			// refresh flag is set before apiCalls, so the new results wait for a fresh IP check.
			// The click position indexes moreEpisodesData.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodesAndMore_ItemClicked.toString());
				//Setting the background
				refreshbackgroud();
				//Reseting the stae variables on the archive more info.
				resetBeforeRefresh();
				// indicates the api is called to reload the popup data
				isProgramRefresh = true;
				//Inititate Progress Bar
				showProgressbar();
				
				ArchiveEpisodesPojo selectedEpisode =null;
				if(moreEpisodesData !=null){
					selectedEpisode = moreEpisodesData.get(arg2);
				}
				if (selectedEpisode != null) {
					String strAssetId = selectedEpisode.id;		
					//Calling again getAssetDetails API with epsoiode Detials..
					try {
						// A null or non-numeric episode id throws here; the catch hides the
						// progress bar and shows the error without closing the popup.
						apiCalls(Long.valueOf(strAssetId), false);
					} catch (Exception e) {
						hideProgressbar();
						displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable), false);
					}
					
				}
			}
		});
		moreEpisodeLL.addView(gaMoreEpisodes);
		return moreEpisodeLL;
	}
	/**
	 * Refreshes the background (modal window)of episode and more screen for new V.O.D asset id
	 */
	private void refreshbackgroud() {
		// Runs only when the views exist; the local tabButtonsHolder shadows the field of the same
		// name.
		if(layoutnew != null && layout != null){
			layoutnew = (LinearLayout) layout.findViewById(R.id.tabContentHolder);
			EpisodeMoreInfoHelper.setBackground(episodeCtxt, layout);
			vf = (ViewFlipper) layoutnew.findViewById(R.id.vf_Data);
			LinearLayout tabButtonsHolder = (LinearLayout) layoutnew.findViewById(R.id.LL1);
			tabButtonsHolder.removeAllViews();
			vf.removeAllViews();
		}		
	}
	/**
	 * reset the receivedIpCheckStatus so as to ensure the service is called in all refreshes.
	 */
	private void resetBeforeRefresh() {
		// Clearing all four flags makes the refreshed asset go through the same IP-check and
		// both-results gating as the first load.
		receivedEventDetails = false;
		receivedMoreEpisodes = false;
		receivedIpCheckStatus = false;	
		awaitingIPCheck = false;
	}

	/**
	 * Displays the progress bar on the full more info screen
	 */
	private void showProgressbar() {
		progressFullScreen.setVisibility(View.VISIBLE);
		// Brought to the front so it draws above the content that is being replaced.
		progressFullScreen.bringToFront();
	}
	
	/**
	 * hides the progress bar on the full more info screen
	 */
	private void hideProgressbar() {
		progressFullScreen.setVisibility(View.GONE);
	}
	
	/**
	 * Displays the dialog for erros
	 * @param errMess
	 */
	private void displayMessage(String errMess, final boolean closePopup){
		// When closePopup is true, confirming the dialog dismisses popupWindow, which runs the
		// full dismiss cleanup.
		ErrorDialog errDialog = new ErrorDialog((Activity) episodeCtxt, errMess, PopupType.EPG, 200, windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();		
		if(Utils.isLargeScreen){
			// On large screens the error dialog window is made full screen.
			errorDialogHolder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {					
				errorDialogHolder.dismiss();									
				if(closePopup){
					popupWindow.dismiss();
				}
			}	
		});
	}

	@Override
	public void getUserRatings(int rate) {
		// The bar is updated only if it has been inflated, but both rating fields are set in every
		// case, so the rate-it popup starts from the saved value.
		if (ratingBarSmall != null) {
			Logging.d("EpisodeMoreInfo", "Inside Get UseR Ratings", "RAting Bar Null");
			you.setVisibility(View.VISIBLE);
			ratingBarSmall.setVisibility(View.VISIBLE);
			ratingBarSmall.setRating(rate);
		} 
		savedRating = rate;
		currentRating = savedRating;
	}


	@Override
	public void setUserRatings(Status status) {
		// A message equal to "success", ignoring case, shows currentRating, which updateRatings
		// has already set; any other reply shows the ratings error message.
		if (status.getMessage() != null && status.getMessage().length() > 0 && status.getMessage().equalsIgnoreCase("success")) {
			you.setVisibility(View.VISIBLE);
			ratingBarSmall.setVisibility(View.VISIBLE);
			ratingBarSmall.setRating(currentRating);			
		} else {
			EpisodeMoreInfoHelper.displayMessage(episodeCtxt.getResources().getString(R.string.set_ratings_error_message), episodeCtxt);
		}
	}

	@Override
	public void updateRatings(float rating, boolean status) {
		
		// currentRating changes only when the status is true and an asset id exists, but the set
		// request is sent with the given rating in every case.
		if (VODMoreInfoHelper.assetId != null && status) {
			currentRating = rating;
		}		 
		SetUserRatings s = new SetUserRatings(VODMoreInfoHelper.assetId, episodeCtxt, rating,this, 2);
		s.execute();
	}

	@Override
	public void onPCPinUnblock(boolean wasTitleBlocked) {		
		// Marks the popup as unblocked, switches to the main layout without the PIN button, and
		// clears the blocked state on the shared details so displayTabs will draw the tabs.
		pcUnblockMoreInfo = true;
       //Set the default layout of ThumbNail and Action buttons
       setMainMoreInfoLayout(false);
       if(VODMoreInfoHelper.assetDetailsVO != null){
    	   VODMoreInfoHelper.assetDetailsVO.isAssetBlocked = false;
       }
       //If the Title is blocked to begin with, it comes to this layout. Refresh the tabs
       if(wasTitleBlocked && (!receivedEventDetails || !receivedMoreEpisodes)){
		  //Progress Bar handle.
    	showProgressbar();
	   }
       if(archiveEpisodesAdapter != null){
    	   archiveEpisodesAdapter.notifyDataSetChanged();
       }
       // When both results are already in, the tabs are drawn now, since neither callback will
       // call displayTabs again.
       if(receivedMoreEpisodes && receivedEventDetails){
    	 displayTabs();   
       }
	}
	
	@Override
	public void activateWatchActionButtons(int selectedWatchButton) {		
	}
	
	private void clearup(){
		// cancel(true) may interrupt the tasks that are still running, so their results are not
		// delivered to a closed popup.
		if(getAssetDetails != null){
			getAssetDetails.cancel(true);
		}
		if(episodesAndMore != null){
			episodesAndMore.cancel(true);
		}
		if(getUserRatings != null){
			getUserRatings.cancel(true);
		}
		
		outputProtectionClearup();
		bitmapClearup();
	}

	private void outputProtectionClearup(){
		// Nulling the field makes a second call do nothing.
		if(archiveMoreInfoProtection != null){
			archiveMoreInfoProtection.unregisterOutputProtectionEvents();
			archiveMoreInfoProtection = null;
		}
	}
	
	private void bitmapClearup(){
		if(vodMoreInfoHelper != null){
			vodMoreInfoHelper.bitmapClearup();
		}		
	}

	@Override
	public void updateIPStatus() {
		String methodName = "updateIPStatus";
		// Example: the details arrive first and set awaitingIPCheck; when the IP check finishes,
		// this call replays vodMoreInfo with the stored flag. It does so only while the popup is
		// still shown.
		receivedIpCheckStatus = true;
		Logging.i(TAG, methodName, "receivedEventDetails " + receivedEventDetails + " ; receivedMoreEpisodes : " 
				+ receivedMoreEpisodes + "; receivedIpCheckStatus: " + receivedIpCheckStatus);
		if(awaitingIPCheck && isMoreInfoPopup){
			awaitingIPCheck = false;
			vodMoreInfo(vodSuccessFlag);
		}
	}

	@Override
	public void tvtogoMoreInfo(boolean successFlag) {
		
	}	
	
	/**
	 * Closing from outside goes through the same dismiss listener, so the tasks are cancelled
	 * there too.
	 */
	public void closePopup(){
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}

	@Override
	public void tvtogoFromHomeMoreInfo(TvGoCategory selectedAsset,
			boolean successFlag) {
	}
}
