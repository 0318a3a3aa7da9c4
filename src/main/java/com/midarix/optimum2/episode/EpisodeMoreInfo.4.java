package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;
import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.custom.VodCartListener;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.settings.CheckPin;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.ScreenRotator;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.CartActivity;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;
import java.util.ArrayList;
import java.util.List;

/**
 * More info popup that displays the details of a program.
 */

public class EpisodeMoreInfo implements HttpResponseHandler, ProgramSpecificRecordOptionsListener, EraseMultipleRecordingsListener, 
											AssetdetailsListener, UserRatingsListener, ParentalControlsListener, ThumbnailImageListener, IPCheckListener {

	private final String 					TAG = EpisodeMoreInfo.class.getSimpleName();

	private View 							layout;
	
	private View 							layoutnew;
	
	private Context 						episodeCtxt;

	private boolean 						isMoreInfoPopup								= true;
	
	private PopupWindow 					pw											= null;

	private PopupWindow 					layoutPw									= null;

	int 									layoutHolderBgndColor;
	
	private Button 							btnMoreLikeThis,btnMoreEpisodes,btnOtherShowings;
	
	private Button btnRec;

	private ViewFlipper 					vf;
	
	private List<String> 					viewFlipperList 							= new ArrayList<String>();
	
	private Drawable 						btnClicked,btnDefault;
	
	private EventDetailsVO 					evntDetailsVO;
	
	private boolean 						availOnDemandClick 							= false;
	
	private float 							currentRating								= 0;

	private EpisodeMoreInfo 				currItem;
	
    // Record values
	private final String 					deleteRecordingText 						= "Delete";

	private final String 					cancelRecordingText 						= "Cancel Recording";
	
	/**
	 * Values for RECORD_INDICATOR: 1 offers recording, 2 offers delete, 3 offers cancel.
	 */
	private final int 						RECORD_PROGRAM 								= 1;
	
	private final int 						RECORDED_PROGRAM 							= 2;

	private final int 						SCHEDULED_PROGRAM 							= 3;
	
	private int 							RECORD_INDICATOR;

	private boolean 						isProgBlocked 								= false;
	
	/**
	 * Unavailable is 1 and available is 0, and block info starts as unavailable.
	 */
	private final int 						BLOCK_INFO_UNAVAILABLE 						= 1;
	
	private final int 						BLOCK_INFO_AVAILABLE 						= 0;
	
	private int 							blockInfoAvail 								= BLOCK_INFO_UNAVAILABLE;
	

	/**
	 * These static flags are shared by every instance and overwritten on each watch-on-device
	 * click.
	 */
	public static  boolean 					isVideo;
	
	public static  boolean 					subcribed                                    = false;
	
	public static  boolean                  streamablech                                       = false;
	
	private int                             pgmTypeVal;
	
	public SharedPreferences 				settings;
	
	private VodCartListener 				vodCartListener;
	
	private int 							recordReqCount								= 0;
	
	private String 							optAppNoStb;

	private String 							LAST_UPDATED_REC_STATUS 					= "NIL";
	
	/**
	 * Static and shared across popups. 11 is set for TvToGo callers, and 1 selects the upsell
	 * tracking link on record.
	 */
	public static int 						moreInfoClassifier;
	
	private final String 					VOD_FILMS 									= "Feature Film";

	private VolleyRequestManager 			requestManager;

	private boolean 						isDVRVodForRefresh;

	private boolean 						outOfHomeFlag								= false;

	private MoreInfoDismissListener 		moreInfoDismissListener 	;

	private boolean 						enableWatchPhForOOHUsers					= false;
	
	private boolean 						receivedIpCheckStatus						= false;
	
	private boolean 						awaitingIPCheck 		     	 		    = false;
	boolean 								chnAvailBothFormats 		     	 		= true;
	
	boolean 								isHDChn 		     	 		            = true;
	
	private boolean 						vodSuccessFlag                              = false;
	
	private boolean                         tvtoGoSuccessFlag                           = false;
	
	private Button                          watchChannel_tvtoGo;
    public  String                          fromActivity, launchFromWhere;
    private LoadDataTVtoGoRecentlyVisited   visitedAppData;
	private boolean 						isThumbnailImageUpdated						= false;
	
	private boolean 						showRecordButton 							= true;

	private boolean 						showRecordGreyed							= false;

	private boolean 						recordToLDVROnly 							= false;
	
	private long 							selectionId 								= 0L;

	private TvGoCategory                    selectedAsset;
	private TvGoCategory                    tvtoGoAsset;
//OOH tvtogo callsign need to be send for playback 
	public String                          oohCallSign;

    /**
	 * Creates the more info popup.
	 * 
	 * @param context
	 * @param vodCartListener
	 * @param moreInfoDismissListener
	 * @param isProgramBlocked
	 */
	public EpisodeMoreInfo(final Context context, final VodCartListener vodCartListener, 
									final MoreInfoDismissListener moreInfoDismissListener, final boolean isProgramBlocked)
	{
		
		// context is cast to Activity throughout the click handlers, so it must be an Activity.
		episodeCtxt 							                         = context;
		
		this.vodCartListener 					                             	 = vodCartListener;
		
		this.moreInfoDismissListener 	         	                              = moreInfoDismissListener;
		
		isProgBlocked 							                       			 = isProgramBlocked;
		
		omniture(context);
		
		setButtonFont();
		
	}
	
	/**
	 * Touch listener that dismisses the more info popup.
	 */

	
	
	private View.OnTouchListener commonTouchListener = new View.OnTouchListener()
	{
	
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			 Logging.i("EpisodeMoreInfo", "XButtonClear", "onTouch");
			 
			 // layoutPw must already exist when this fires. pw is optional and dismissed only if
			 // present.
			 layoutPw.dismiss();
	 			if(pw != null){
	 				pw.dismiss();
	 			}
	 			 // Opened from the VOD player while the cart screen is current, closing returns to
	 			 // the cart. Otherwise the popup is only marked as no longer showing.
	 			 if (Utils.moreinfofromVodPlayerisClicked  && LandingScreenActivity.isCartActivityScreen) { 			
	  				 Logging.d("EpisodeMoreInfo","moreinfoClickListener", "moreinfo is launched from vod activity?"+LandingScreenActivity.isCartActivityScreen);
	 				 Intent cartAssetsIntent = new Intent(episodeCtxt, CartActivity.class);
	  		         episodeCtxt.startActivity(cartAssetsIntent);
	 			 }
	 			 else{
	 			 	 isMoreInfoPopup = false;
	 			 }
			// Returning false leaves the touch unconsumed so the view's other handling still runs.
			return false;
		}
	};
	
	/*
	 * Click listener shared by the more info buttons.
	 */
	public View.OnClickListener commonClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{	
		   LinearLayout backview = null;
		   
			// The tab holder is looked up only when the new layout has been inflated.
			if (layoutnew != null) {
				backview = (LinearLayout) (layoutnew.findViewById(R.id.tabContentHolder));
			}
			int selectedItemId  = v.getId();
			
			visitedAppData   = new LoadDataTVtoGoRecentlyVisited(episodeCtxt);
			switch (selectedItemId)
			{

				case R.id.btnMoreLikeThis:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreLikeThisTabSelected.toString());

					// Every tracking call casts episodeCtxt to Activity, so the context passed to
					// the constructor must be an Activity.
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | MoreLikeThis", episodeCtxt, 
												((Activity)episodeCtxt).getApplication());

					if (btnMoreLikeThis != null) {
						btnMoreLikeThis.setBackgroundDrawable(btnClicked);
					}
					
					if (btnMoreEpisodes != null) {
						btnMoreEpisodes.setBackgroundDrawable(btnDefault);
					}

					if (btnOtherShowings != null) {
						btnOtherShowings.setBackgroundDrawable(btnDefault);
					}

					// Change More Like This Backgnd
					backview.setBackgroundColor(layoutHolderBgndColor);
					// Set flipper display child at 0
					vf.setVisibility(View.VISIBLE);
					vf.setDisplayedChild(0);
					
					break;
				}

				case R.id.btnMoreEpisodes:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreEpisodesTabSelected.toString());
					
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | MoreEpisodes", episodeCtxt, 
												((Activity)episodeCtxt).getApplication());

					if (btnMoreLikeThis != null) {
						btnMoreLikeThis.setBackgroundDrawable(btnDefault);
					}
					
					if (btnMoreEpisodes != null) {
						btnMoreEpisodes.setBackgroundDrawable(btnClicked);
					}

					if (btnOtherShowings != null) {
						btnOtherShowings.setBackgroundDrawable(btnDefault);
					}

					// Set flipper display child
					vf.setVisibility(View.VISIBLE);
					backview.setBackgroundColor(layoutHolderBgndColor);
					// Flipper children are added only for tabs that exist, in the order More Like
					// This, More Episodes, Other Showings. More Episodes is child 1 only when a
					// More Like This page sits before it, otherwise child 0.
					if (viewFlipperList.contains("MORE LIKE THIS")) {
						vf.setDisplayedChild(1);
					}else{
						vf.setDisplayedChild(0);
					}
					break;
				}

				case R.id.btnOtherShowings:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OtherShowingsTabSelected.toString());
					
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | OtherShowings", episodeCtxt, 
							   						((Activity)episodeCtxt).getApplication());

					if (btnMoreLikeThis != null) {
						btnMoreLikeThis.setBackgroundDrawable(btnDefault);
					}

					if (btnMoreEpisodes != null) {
						btnMoreEpisodes.setBackgroundDrawable(btnDefault);
					}

					if (btnOtherShowings != null) {
						btnOtherShowings.setBackgroundDrawable(btnClicked);
					}
					// Set Flipper display child
					vf.setVisibility(View.VISIBLE);
					backview.setBackgroundColor(layoutHolderBgndColor);
					// Other Showings' index equals the number of earlier tabs present: both
					// present gives 2, exactly one gives 1, neither gives 0.
					if (viewFlipperList.contains("MORE EPISODES") && viewFlipperList.contains("MORE LIKE THIS")) {
						vf.setDisplayedChild(2);
					} else if ((viewFlipperList.contains("MORE EPISODES") && !viewFlipperList.contains("MORE LIKE THIS"))
								|| (!viewFlipperList.contains("MORE EPISODES") && viewFlipperList.contains("MORE LIKE THIS"))) {
						vf.setDisplayedChild(1);
					} else {
						vf.setDisplayedChild(0);
					}

					break;
				}

				case R.id.btnRate:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Rate.toString());
					
					// evntDetailsVO must be set before Rate is clicked, since its title is read
					// here.
					EpisodeMoreInfoHelper.displayRateItPopup(evntDetailsVO.getTitle(), currItem, currentRating, episodeCtxt, layout);
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | RateIt", episodeCtxt, 
												((Activity)episodeCtxt).getApplication());
				  
				    break;
				}

				case R.id.btnWchTv:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnTv.toString());
					showProgressBar();
					keyPressAPICall();
					OmnitureData.send(OmnitureData.PageNameEnum.StreamToSTBAction, episodeCtxt, 
										 ((Activity)episodeCtxt).getApplication());
					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | WatchonTV", episodeCtxt, 
											   ((Activity)episodeCtxt).getApplication());

					break;
				}
				
				case R.id.watchbranson_tv_device:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_WatchOnPhone.toString());
					// Start time for the rotation timing logged after ScreenRotator returns.
					long sttime = System.currentTimeMillis();
					ChannelInfo.streamblechannel(evntDetailsVO.getChannelNumber());
					
					// These flags are only valid after streamblechannel has run, so they must be
					// copied after that call and before the branches that test them.
					EpisodeMoreInfo.subcribed = ChannelInfo.subcribed; 
					EpisodeMoreInfo.streamablech = ChannelInfo.streamablech; 
					QuickGuideScrollView.gSelectedChannel = evntDetailsVO.getChannelNumber();
					if(subcribed){
						if(streamablech){
							EpisodeMoreInfo.isVideo = true;
							String fromWhichModule = ((Activity)episodeCtxt).getLocalClassName().toString();
							// The caller is identified by its local class name. TvToGo screens set
							// classifier 11 and clear fromHomeScreen. HomeActivity sets it, and
							// every other screen clears it.
							if(fromWhichModule.contains("TvToGoActivity")||fromWhichModule.contains("TvToGoCategoryDetailsActivity"))
							{
								moreInfoClassifier = 11;
								HomeActivity.fromHomeScreen = false;
							}
							else if(fromWhichModule.contains("HomeActivity")){
								HomeActivity.fromHomeScreen  = true;
							}
							else{
								HomeActivity.fromHomeScreen = false;
							}
							// Playback rotates to the program's own callsign. The TV to Go case
							// below uses the OOH-resolved callsign instead.
							new ScreenRotator(episodeCtxt, layout, "", pw,evntDetailsVO.getCallsign()).rotate();
							long endt = System.currentTimeMillis();
							Logging.d(TAG,"RESPONSE TIME", "response time for rotation after clicking on watchonphone"+ (endt - sttime) + "milliseconds");  
						}else{
							Logging.d(TAG,"CHANNEL NOT PLAYABLE", "not playable");
							String errorCode ="MI111";
							displayMessage("This channel is currently not viewable on this device. (Error "+errorCode+")", false);
						}

					}else{
						Logging.d(TAG,"CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
						String errorCode ="MI110";
						displayMessage("Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error "+errorCode+")",false);
					}

					OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | WatchonDevice", episodeCtxt, ((Activity)episodeCtxt).getApplication());
					
				    break;
				}
				case R.id.optWatchChannel_tvtogo:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_MoreInfo_watchChannelButton.toString());
					long sttime = System.currentTimeMillis();
                    
                    String channel = watchChannel_tvtoGo.getText().toString();
            		Utils.watchChannel_tvtoGo = channel;
				    channel.split("\\s+");
				    // The check below reads Utils.tvtogoCallsign after the group lookup. Clearing
				    // it first keeps a callsign from an earlier click from being taken as this
				    // lookup's result.
				    Utils.tvtogoCallsign = null;
				    Utils.getPlayableChannelFromOOHCallsignGroup(oohCallSign);
				    // The streamability check runs only when a callsign was found. The flags
				    // copied just below are read from ChannelInfo either way.
				    if (!TextUtils.isEmpty(Utils.tvtogoCallsign) ) {
				                              ChannelInfo.streamblechannel_tvtogo(Utils.tvtogoCallsign);
				      }
					EpisodeMoreInfo.subcribed = ChannelInfo.subcribed;
					EpisodeMoreInfo.streamablech = ChannelInfo.streamablech; 
					String tempPlayingChannelNo = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(Utils.tvtogoCallsign);
					if(Utils.tvtogoCallsign!=null &&tempPlayingChannelNo!=null ){
					 QuickGuideScrollView.gSelectedChannel = Integer.parseInt(tempPlayingChannelNo);	
					}
					if(subcribed){
						if(streamablech){
							EpisodeMoreInfo.isVideo = true;
							if (Utils.tvtogoCallsign != null) {
								// fromActivity is compared as a plain string. Any value other than
								// these two, including null, is treated as the category details
								// screen.
								if (fromActivity != null && fromActivity.equals("HomeActivity")) {
									HomeActivity.tvtogo_fromHome = true;
									HomeActivity.fromHomeScreen = true;
									TvToGoCategoryDetailsActivity.isCategoryscreen = false;
								}else if (fromActivity != null && fromActivity.equals("TvtoGoActivity")) {
									HomeActivity.tvtogo_fromHome = false;
									HomeActivity.fromHomeScreen = false;
									TvToGoCategoryDetailsActivity.isCategoryscreen = false;
							  }else {
								  TvToGoCategoryDetailsActivity.isCategoryscreen = true;
								  HomeActivity.fromHomeScreen = false;
								  HomeActivity.tvtogo_fromHome = false;
							  }
								
							  new ScreenRotator(episodeCtxt, layout, "", pw, Utils.tvtogoCallsign).rotate();
							}
							long endt = System.currentTimeMillis();
							Logging.d(TAG,"RESPONSE TIME", "response time for rotation after clicking on watchonphone"+ (endt - sttime) + "milliseconds");  
						}else{
							Logging.d(TAG,"CHANNEL NOT PLAYABLE", "not playable");
							String errorCode ="MI111";
							displayMessage("This channel is currently not viewable on this device. (Error "+errorCode+")", false);
						}

					}else{
						Logging.d(TAG,"CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
						String errorCode ="MI110";
						displayMessage("Your service level does not include this channel. Please call (555) 555-0100 to subscribe. (Error "+errorCode+")",false);
					}

				   break;
				}
				
				case R.id.avaialableTvGo: case R.id.more_info_tvtogo_open_app:
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_OpenExternalApp.toString());
					if (selectedItemId == R.id.avaialableTvGo) {
						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | TVtoGo", episodeCtxt, 
								((Activity) episodeCtxt).getApplication());
					}
				    LoadDataTVtoGoRecentlyVisited.openLiveTv = false;
		        	TvToGoActivity.openliveTv_Tvtogo = false;
		           // An asset chosen on the category details screen takes priority over
		           // tvtoGoAsset.
		           if(TvToGoCategoryDetailsActivity.getTvassets()!=null){
		              selectedAsset = TvToGoCategoryDetailsActivity.getTvassets();
		           }else{
		        	  selectedAsset = tvtoGoAsset;
		           }
	               Logging.i(TAG, "CommonClickListener", "Entering to launch the App:");
					// Any exception here, such as a null selectedAsset, is logged and dropped, and
					// the popup stays as it is.
					try
					{
						// The package name may hold the literal text "null", which is treated like
						// an empty name.
						if(!TextUtils.isEmpty(selectedAsset.androidPackageName)&& !selectedAsset.androidPackageName.equalsIgnoreCase("null")){
					    launchFromWhere = "PHONE";
					    Intent intent = episodeCtxt.getPackageManager().getLaunchIntentForPackage(selectedAsset.androidPackageName.toString());
						Logging.i(TAG,"CommonClickListener", "Launching the App: " + selectedAsset.androidPackageName.toString());
						// getLaunchIntentForPackage returns null when the package is not
						// installed, so that case goes to the store instead.
						if (intent != null) {
							openExternalApplication(selectedAsset.androidPackageName.toString());
						} else {
							Logging.i(TAG,"CommonClickListener", "Launching the App: " + selectedAsset.androidStoreURL.toString());
							launchFromWhere = "MARKET";
							openExternalApplication();
						}
					  }else if(!TextUtils.isEmpty(selectedAsset.websiteUrl)){
					    	Logging.d(TAG,"Launching websiteUrl", "Launching website url after clicking open app Button"+ selectedAsset.websiteUrl.toString());
							OmnitureData.send(OmnitureData.PageNameEnum.TVToGoWebSiteAccessedFromMoreInfo);
							launchFromWhere = "WEBSITE";
							openExternalApplication();
						  }
					  }catch (Exception ex) {
						 Logging.e(TAG,"CommonClickListener", "Error" + ex.getMessage());
					 }
				
					break;
				case R.id.btnRecord:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record.toString());
					
					// A "Y" value shows the DVR-disabled dialog and leaves the record case before
					// any recording logic runs. optAppNoStb must be set before this button can be
					// clicked, since equalsIgnoreCase is called on it.
					if (optAppNoStb.equalsIgnoreCase("Y")) {
						
						if(moreInfoClassifier == 1){
							OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec| Upsell", episodeCtxt, OptimumApplication.getInstance());
						}
						
						// settings must be non-null here. A missing "dvrDisabledMsg" key passes
						// null as the dialog text.
						ErrorDialog errDialog = new ErrorDialog((Activity)episodeCtxt, settings.getString("dvrDisabledMsg", null), PopupType.DVR_DISABLED, 200,
								((Activity)episodeCtxt).getWindowManager().getDefaultDisplay().getWidth(), 1);
						
						final Dialog errorDialogHolder = errDialog.createBlankDialog();
						
						errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v)
							{
								errorDialogHolder.dismiss();
							}
						});
						errorDialogHolder.show();
						break;
					}

					String recordBtnText = btnRec.getText().toString();

					Logging.d(TAG, "Record - click", "recordBtnText" + recordBtnText.trim());

					switch (RECORD_INDICATOR)
					{
					    // RECORD_INDICATOR is compared against these view ids as well as the
					    // record state values below.
					    case R.id.closelayout: case R.id.close_program_more_info:
						{
					    	CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CloseIcon.toString());
							HomeActivity.fromHomeScreen = false;
							layoutPw.dismiss();
							if(pw != null){
								pw.dismiss();
							}
							if(Utils.moreinfofromVodPlayerisClicked  && LandingScreenActivity.isCartActivityScreen ){
								
								 Logging.d("EpisodeMoreInfo","moreinfoClickListener", "moreinfo is launched from vod activity?"+LandingScreenActivity.isCartActivityScreen);
								 Intent cartAssetsIntent = new Intent(episodeCtxt, CartActivity.class);
					             episodeCtxt.startActivity(cartAssetsIntent);
							 }
							 else{
							 isMoreInfoPopup = false;
							 }
						} 
						break;
						
					case RECORD_PROGRAM:
					{
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_Record.toString());
						String errMessage = null;
						
						if (evntDetailsVO != null) {
							errMessage = DVRMoreInfoUtils.getRecordingValidity(evntDetailsVO.getChannelNumber(), evntDetailsVO.recEndTimeFormat, episodeCtxt);
						}

						// A null message means the recording checks passed.
						if (errMessage == null) {
							boolean isSeries = false;
							// A program type value of 3 is passed to the recording options as a
							// series.
							if(pgmTypeVal == 3){
								isSeries = true;
							}
							String strChannelNumb = MoreInfoHelper.getChannelNumber(evntDetailsVO);
							SetRecordingOptionsPopup recPopup = new SetRecordingOptionsPopup(episodeCtxt, RECORD_PROGRAM, EpisodeMoreInfo.this, evntDetailsVO);
							recPopup.displayMoreOptionsOverlay(isSeries, strChannelNumb, recordToLDVROnly);
						} else {
							displayMessage(errMessage, false);
						}
						OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf | Rec", episodeCtxt, 
													((Activity)episodeCtxt).getApplication());
					}
					break;
					case RECORDED_PROGRAM:
					{
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_DeleteRecording.toString());
						Logging.d(TAG, "delete- click", "Recorded program");
						showProgressBar();
						// true marks a delete of a finished recording. The scheduled case below
						// passes false to cancel.
						DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, true, requestManager);
					}
					break;
					case SCHEDULED_PROGRAM:
					{
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_CancelRecording.toString());
						Logging.d(TAG, "cancel- click", "Scheduled program");
						showProgressBar();
						DVRMoreInfoUtils.recordingUpdateLinearProgram(episodeCtxt, evntDetailsVO, EpisodeMoreInfo.this, false, requestManager);
					}
					break;
					}

				}
				break;
				
				case R.id.more_info_pc_enter_pin:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_EnterPin.toString());
					// true opens the PIN prompt for a parental-control block. The title-block
					// prompt below passes false.
					new CheckPin(episodeCtxt, EpisodeMoreInfo.this, true).inflatePinPopup();

					break;
				}
				case R.id.more_info_title_unblock_enter_pin:
				{
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_TitleBlockedEnterPin.toString());
					new CheckPin(episodeCtxt, EpisodeMoreInfo.this, false).inflatePinPopup();

					break;
				}
				
				case R.id.availableOnDemand:
				{
					// The flag is set even when pw is null. Only the dismissal depends on pw.
					availOnDemandClick = true;
					
					if(pw != null)
					{
						pw.dismiss();
					}
				}
				break;
			}
		}
	};


  }
