package com.midarix.optimum2.episode;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import com.midarix.optimum2.asynctasks.GetAssetDetailsTask;
import com.midarix.optimum2.asynctasks.GetEventDetails;
import com.midarix.optimum2.asynctasks.GetUserRatings;
import com.midarix.optimum2.asynctasks.IPCheckForReceiver;
import com.midarix.optimum2.asynctasks.MoreEpisodesTask;
import com.midarix.optimum2.asynctasks.MoreLikeThisTask;
import com.midarix.optimum2.asynctasks.RetrieveImageTask;
import com.midarix.optimum2.asynctasks.VODMoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.dvr.DVRListViewPojo;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.zentano.unity.mobile.R;
import java.util.List;

public class EpisodeMoreInfo implements HttpResponseHandler, ProgramSpecificRecordOptionsListener,
		EraseMultipleRecordingsListener, AssetdetailsListener,
		UserRatingsListener, ParentalControlsListener, ThumbnailImageListener, IPCheckListener {
	
	/**
	 * Tag passed to every Logging call in this class.
	 */
	private final String TAG = EpisodeMoreInfo.class.getSimpleName();

	/**
	 * Static, so one value is shared by all instances. It selects the screen variant: 1 and 8
	 * on-air or DVR ITW, 2 VOD, 3 search, 4 search VOD, 5 guide, 6 guide VOD, 7 DVR RI, 9 DVR VOD.
	 */
	public static int moreInfoClassifier = 0;
	/**
	 * Restored into moreInfoClassifier when VOD details arrive during a program refresh.
	 */
	private int moreInfoClassifierBeforeUpdate;
	private View layout;
	int layoutHolderBgndColor;
	public String otherShowingsBgndColor;
	private String titleBlockColor;
	private int backgroundResource;

	private boolean isMoreInfoPopup = true;
	private boolean displayMoreEpisodes = true;

	private EpisodeMoreInfo currItem;

	private Context episodeCtxt;

	private GetAssetDetailsTask getAssetDetails;
	private GetEventDetails getEventDetails;
	private GetUserRatings getUserRatings;
	private EventDetailsVO selectedEvnt;
	private EventDetailsVO evntDetailsVO;

	private List<DVRListViewPojo> scheduledDetailsListPojo;

	private Drawable btnClicked = null;
	private Drawable btnDefault = null;
	private VODMoreInfoHelper vodMoreInfoHelper;

	private PopupWindow pw = null;
	MoreInfoOutputProtection outputProtection;

	/**
	 * The three received flags gate displayTabs(). Tabs are built only once event details, more
	 * episodes and more like this have all come back.
	 */
	private boolean receivedMoreEpisodes = false;
	private boolean receivedEventDetails = false;
	private boolean receivedMoreLikeThis = false;

	private boolean isProgramRefresh = false;

	private boolean isProgBlocked;
	private int blockInfoAvail;
	private Bitmap thumbnailBitmap;
	private SportsMoreInfoThumbnailImage thumbnailImg;

	private RetrieveImageTask chnThumbnail;

	private DVRListViewPojo recordedProgramDetailsPojo;
	private boolean isDVRVodForRefresh;

	private long eventInfo;

	
	private MoreEpisodesTask moreEpisodes;
	
	private MoreLikeThisTask morelikeThisTask;
	
    /**
     * vodMoreInfo() handles a VOD result only once this is true. Until then the result is held
     * back.
     */
    private boolean receivedIpCheckStatus;

	private boolean awaitingIPCheck;

	private boolean vodSuccessFlag;
	
	private String moreLikeThisImgArtName;
	

	
	/**
	 * Unregisters output protection events before the reference is dropped. This way a replaced
	 * helper leaves no registration behind.
	 */
	private void outputProtectionClearup()
	{
		Logging.d(TAG,"outputProtectionClearup", "GC -test : outputProtection is null");
        if(outputProtection != null)
        {
        	Logging.d(TAG,"outputProtectionClearup", "GC -test : outputProtection not null");
        	outputProtection.unregisterOutputProtectionEvents();
	 		outputProtection = null;
        }
	}
	
 	/**
 	 * Only clears references so the bitmaps can be collected. Nothing is recycled here.
 	 */
 	public void bitmapClearup()
	{
		if(chnThumbnail != null)
		{
			if(chnThumbnail.bitmapImage != null)
			{
				chnThumbnail.bitmapImage = null;
			}
		}
		
		if(thumbnailBitmap != null)
 		{
 			thumbnailBitmap = null;
 		}
 		if(thumbnailImg != null)
 		{
 			if(thumbnailImg.logo1Bitmap != null)
 			{
 				thumbnailImg.logo1Bitmap = null;
 			}
 			if(thumbnailImg.logo2Bitmap != null)
 			{
 				thumbnailImg.logo2Bitmap = null;
 			}
 			if(thumbnailImg.defaultProramThumbnailBitmap != null)
 			{
 				thumbnailImg.defaultProramThumbnailBitmap = null;
 			}
 		}
 		
 		if(vodMoreInfoHelper != null)
 		{
 			vodMoreInfoHelper.bitmapClearup();
 		}
		
	}

	/**
	 * Starts the background requests for one more info screen and sets its colours and button
	 * drawables. The work depends on moreInfoVal, and isInitialLoad is false on refresh.
	 */
	private void apiCalls(long eventId, boolean isInitialLoad, int moreInfoVal) {
		eventInfo = eventId;

		String moreEpisodesUrl = null;
		String moreLikeThisUrl = null;

		DVRMoreInfoHelper dvrMoreInfoRecHelper = null;
		
		// DVR RI (7) takes its data from the recorded program, so it skips the receiver IP check.
		if(moreInfoVal != 7)
		{
			IPCheckForReceiver ipTask = new IPCheckForReceiver(episodeCtxt,this);
				ipTask.execute();
		}

		switch (moreInfoVal) {

		case 1:
		case 8: // DVR ITW more info

			int apiTypeIndicator = 1; // OnAir
			// On refresh the event details call is skipped and selectedEvnt keeps the event from
			// the earlier load.
			if (true == isInitialLoad) {
				
				selectedEvnt = new EventDetailsVO();
				evntDetailsVO.isRefresh = false;
				getEventDetails = new GetEventDetails(eventId, episodeCtxt,
						evntDetailsVO, this);
				getEventDetails.execute();
				
				// selectedEvnt now refers to the same object the event details task was given, so
				// the callsign below is read from that object.
				selectedEvnt = evntDetailsVO;
				
			} else {

				if (8 == moreInfoVal) // DVR ITW more info
				{

					// A refresh of a DVR ITW item flagged as VOD queries episodes, more like this
					// and ratings with the VOD api type (2) instead of on air (1).
					if (true == isDVRVodForRefresh)
						apiTypeIndicator = 2; // VOD
				}
			}
			
			retrieveProgramThumbnail(eventId, selectedEvnt.getCallsign());

			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, apiTypeIndicator);
			
			moreEpisodes = new MoreEpisodesTask(episodeCtxt,
					moreEpisodesUrl, currItem, apiTypeIndicator);
			moreEpisodes.execute();
			
			
			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, apiTypeIndicator,moreLikeThisImgArtName);
				
				morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
						moreLikeThisUrl, apiTypeIndicator, currItem);
				morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					apiTypeIndicator);
			Logging.d(TAG,"apiCalls", "Get User Ratings Api Called");
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.guide_morelikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.guide_default_more);
			backgroundResource = R.drawable.custom_button;
			otherShowingsBgndColor = "#1B4F56"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#1B4F56");
			titleBlockColor = "#4CC7DD";
			break;

		case 2: // VOD
			if (true == isInitialLoad) {

				// Static, so the asset id is shared with every VODMoreInfoHelper user. It must be
				// set before the asset details task runs.
				VODMoreInfoHelper.assetId = String.valueOf(eventId);
				getAssetDetails = new GetAssetDetailsTask(episodeCtxt, eventId,
						currItem, false);
				getAssetDetails.execute();

			}
			
			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, 2);
			
			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 2);
			moreEpisodes.execute();

			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, 2,moreLikeThisImgArtName);
				
				morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
						moreLikeThisUrl, 2, currItem);
				morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					2);
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.vod_morelikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.vod_default_more);
			backgroundResource = R.drawable.vod_custom_button;
			otherShowingsBgndColor = "#3C2F76"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#372A73");
			titleBlockColor = "#AC7DF5";
			break;
			

		// Search asks only for event details. No episodes, more like this or ratings request is
		// started here.
		case 3: // Search

			if (true == isInitialLoad) {

				evntDetailsVO.isRefresh = false;
				getEventDetails = new GetEventDetails(eventId, episodeCtxt,
						evntDetailsVO, this);
				getEventDetails.execute();
			}
			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.search_morlikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.search_more_default);
			backgroundResource = R.drawable.search_custom_button;
			otherShowingsBgndColor = "#2A3528"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#2A3528");
			titleBlockColor = "#7C9A80";

			break;

		case 4: // Search - VOD

			if (true == isInitialLoad) {

				  VODMoreInfoHelper.assetId = String.valueOf(eventId);
				  getAssetDetails = new GetAssetDetailsTask(episodeCtxt,
						eventId, currItem, false);
				getAssetDetails.execute();

			}
			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, 2);
			
			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 2);
			moreEpisodes.execute();

			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, 2,moreLikeThisImgArtName);
				
				morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
						moreLikeThisUrl, 2, currItem);
				morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					2);
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.search_morlikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.search_more_default);
			backgroundResource = R.drawable.search_custom_button;
			otherShowingsBgndColor = "#2A3528"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#2A3528");
			titleBlockColor = "#7C9A80";

			break;

		case 5: // Guide

			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, 2);
			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 2);
			moreEpisodes.execute();

			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, 2,moreLikeThisImgArtName);
			
				morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
						moreLikeThisUrl, 2, currItem);
				morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					2);
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.guide_morelikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.guide_default_more);
			backgroundResource = R.drawable.custom_button;
			otherShowingsBgndColor = "#1B4F56"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#1B4F56");
			titleBlockColor = "#4CC7DD";
			break;

		case 6: // Guide - VOD
			moreEpisodesUrl = EpisodeMoreInfoUtils.frameMoreEpisodesUrl(episodeCtxt,
					eventId, 1);
			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 1);
			moreEpisodes.execute();

			moreLikeThisUrl = EpisodeMoreInfoUtils.frameMoreLikeThisUrl(episodeCtxt,
					eventId, 1,moreLikeThisImgArtName);
			  morelikeThisTask = new MoreLikeThisTask(episodeCtxt,
			  moreLikeThisUrl, 1, currItem); morelikeThisTask.execute();

			getUserRatings = new GetUserRatings(eventId, episodeCtxt, currItem,
					1);
			getUserRatings.execute();

			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.vod_morelikethis_selected);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.vod_default_more);
			backgroundResource = R.drawable.vod_custom_button;
			otherShowingsBgndColor = "#3C2F76"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#372A73");
			titleBlockColor = "#AC7DF5";

			break;

		case 7: // DVR RI
			
			backgroundResource = R.drawable.custom_dvr_button;
			
			// DVR RI knows its blocked state from isProgBlocked up front, so parental controls are
			// applied before the details are drawn.
			setParentalControlsCommon(isProgBlocked);
			
			try
			{
				dvrMoreInfoRecHelper = new DVRMoreInfoHelper(episodeCtxt, pw);
				dvrMoreInfoRecHelper.displayRecordedProgramDetails(
						recordedProgramDetailsPojo, layout, isProgBlocked,
						scheduledDetailsListPojo);
			}
			catch(Exception e)
			{
				// Errors while drawing the recording are logged and reported. The episode and more
				// like this requests still start below.
				Logging.e(TAG,"apiCalls", e);
				
				Logging.exceptionLogger("apiCalls", e,OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, 12);
				CrashlyticsHelper.logException(e);
			}
			


			// A missing SeriesId or "0" means the recording has no series. In that case the more
			// episodes tab is hidden.
			if (null != recordedProgramDetailsPojo && null != recordedProgramDetailsPojo.SeriesId && !"0".equalsIgnoreCase(recordedProgramDetailsPojo.SeriesId))
				displayMoreEpisodes = true;
			else
				displayMoreEpisodes = false;

			
			if (null != dvrMoreInfoRecHelper) {
				if (true == displayMoreEpisodes) {
					moreEpisodesUrl = dvrMoreInfoRecHelper
							.frameDVRMoreEpisodesURL(episodeCtxt, true);
				} else
					receivedMoreEpisodes = true;

				moreLikeThisUrl = dvrMoreInfoRecHelper
						.frameDVRMoreLikeThisURL(episodeCtxt, true,moreLikeThisImgArtName);
			}
			
			// Event details come from recordedProgramDetailsPojo, not from a request, so they
			// count as received at once.
			receivedEventDetails = true;

			moreEpisodes = new MoreEpisodesTask(episodeCtxt, moreEpisodesUrl,
					currItem, 3);
			moreEpisodes.execute();
			
			morelikeThisTask = new MoreLikeThisTask(episodeCtxt, moreLikeThisUrl, 3, currItem);
			morelikeThisTask.execute();
			
			titleBlockColor = "#45A7DF";

			break;

		case 9:// DVR VOD

			// DVR VOD shows only asset details. Marking both lists as received lets the asset
			// details response alone trigger displayTabs().
			receivedMoreLikeThis = true;
			receivedMoreEpisodes = true;
			
			VODMoreInfoHelper.assetId = String.valueOf(eventId);
			getAssetDetails = new GetAssetDetailsTask(episodeCtxt, eventId,
					currItem, true);
			getAssetDetails.execute();

			layoutHolderBgndColor = Color.parseColor("#1B4F56");
			titleBlockColor = "#4CC7DD";
			break;
			
		}
		

		// This checks the static classifier, not moreInfoVal. Any DVR screen (7 or 8) gets the DVR
		// colours and drawables, overriding what the switch set.
		if (8 == moreInfoClassifier || 7 == moreInfoClassifier) {
			btnClicked = episodeCtxt.getResources().getDrawable(
					R.drawable.dvr_selected_othershowings);
			btnDefault = episodeCtxt.getResources().getDrawable(
					R.drawable.dvr_othershowings_unselected);
			backgroundResource = R.drawable.custom_dvr_button;
			otherShowingsBgndColor = "#284C8E"; // to change footer highlighted
												// color
			layoutHolderBgndColor = Color.parseColor("#284C8E");
			titleBlockColor = "#45A7DF";

		}
	}

	
	 @Override
	 public synchronized void vodMoreInfo(boolean successFlag) {
		  Logging.i(TAG,"vodMoreInfo","test");
		  Logging.i(TAG,"vodMoreInfo","receivedEventDetails " + receivedEventDetails + " ; receivedMoreEpisodes : "+ receivedMoreEpisodes +" ; receivedMoreLikeThis :"+receivedMoreLikeThis+"; receivedIpCheckStatus: "+receivedIpCheckStatus);

		  if(!receivedIpCheckStatus)
		  {
			  	// The success flag is kept and awaitingIPCheck is set, so this result can be
			  	// handled once the IP check status arrives.
			  	vodSuccessFlag = successFlag;
		  	
		  	awaitingIPCheck = true;
		  }
		  else
		  {
			  if(true == successFlag && null != VODMoreInfoHelper.assetDetailsVO)
			  {
			  	receivedEventDetails = true;
			  	
			  	// Feature films have no episodes. The match is case-insensitive and a null
			  	// showType keeps the tab.
			  	if(null != VODMoreInfoHelper.assetDetailsVO.showType && "Feature Film".equalsIgnoreCase(VODMoreInfoHelper.assetDetailsVO.showType))
			  		displayMoreEpisodes = false;
			  	
			  	// A refresh may change moreInfoClassifier, so the value saved before the update is
			  	// put back.
			  	if(isProgramRefresh)
			  		moreInfoClassifier = moreInfoClassifierBeforeUpdate;
	
			  	String assetRating = ParentalControlsUtils.retrieveVODAssetRatings(VODMoreInfoHelper.assetDetailsVO.rating);
				boolean isAssetBlocked = ParentalControlsUtils.pcBlocksForVODAssets(assetRating, VODMoreInfoHelper.assetDetailsVO.advisory);
				
				setParentalControlsCommon(isAssetBlocked);
		
				// The blocked state is stored on the shared asset details and on currItem so later
				// screens read the same result.
				VODMoreInfoHelper.assetDetailsVO.isAssetBlocked = isAssetBlocked;
		
				currItem.isProgBlocked = isAssetBlocked;
				
				blockInfoAvail = 0;
			
				// This must run before the new helper is built, because displayDescription() gets
				// the old reference and returns the replacement.
				outputProtectionClearup();
				vodMoreInfoHelper = new VODMoreInfoHelper(episodeCtxt, currItem, layout);
				outputProtection = vodMoreInfoHelper.displayDescription(pw, outputProtection);
				
				vodMoreInfoHelper.loadVodThumbnailImage();
			    
			    // If either list is still pending, the tabs are left for that list's callback to
			    // display.
			    if(receivedMoreEpisodes && receivedMoreLikeThis)
			  	{
			    	displayTabs();
			  	}
			  }
			  else 
			  {
			  	// On refresh the message is shown with false, on first load with true. The
			  	// progress bar is hidden either way.
			  	if(isMoreInfoPopup){
			  			
			  		if(isProgramRefresh)
		  				displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable),false);
		  			else
		  				displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable),true);
			  			
			  		
		  			hideProgressBar();
			  	}
			  }
		  }
	 }

}
