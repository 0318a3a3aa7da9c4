package com.midarix.optimum2.episode;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.midarix.optimum2.asynctasks.GetAssetDetailsTask;
import com.midarix.optimum2.asynctasks.GetEventDetails;
import com.midarix.optimum2.asynctasks.RetrieveImageTask;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.HorizontalListView;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.pojo.MoreLikeThisVO;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.ImageThumbnailProvider;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EpisodeMoreInfo implements HttpResponseHandler,
ProgramSpecificRecordOptionsListener, EraseMultipleRecordingsListener,
AssetdetailsListener, UserRatingsListener, ParentalControlsListener,
ThumbnailImageListener, IPCheckListener {

	private final String TAG = EpisodeMoreInfo.class.getSimpleName();

	private List<MoreLikeThisVO> moreLikeThisList;

	private EpisodeMoreInfo currItem;

	private ImageView pgmThumbnail;
	private SportsMoreInfoThumbnailImage thumbnailImg;

	private String moreLikeThisImgArtName;
	private MoreLikeThisImageAdapter moreLikeThisImageAdapter;
	private EpisodesImageAdapter episodesImageAdapter; 
	private List<MoreEpisodesData> moreEpisodesData;
	private String watchTVText = null;

	private int pgmTypeVal;
	private EventDetailsVO selectedEvnt;
	private GetAssetDetailsTask getAssetDetails;
	private GetEventDetails getEventDetails;

	private Button btnTuneTv;

	private int selectedVal;
	private int prevSTB;

	private boolean isMoreEpi;

	private boolean isProgramRefresh = false;
	private boolean isDVRVodForRefresh;
	private ProgressBar progressFullScreen;

	private long selectionId;

	private int moreInfoClassifierBeforeUpdate ;

	public static boolean isLinearAsset = false;

	private RetrieveImageTask chnThumbnail;
	private StringBuilder containerDimensions;
	private float containerHeight, containerWidth;

	private View layout, layoutnew;
	int layoutHolderBgndColor;

	private Context episodeCtxt;

	public static int moreInfoClassifier;

	/**
	 * Builds the horizontal strip for either more episodes or more like this. If the chosen list
	 * is null, an empty background holder is returned with no list or click handling.
	 */
	private LinearLayout moreEpisodesData(boolean isMoreEpisodes){


		LinearLayout moreEpisodeLL = new LinearLayout(episodeCtxt);
		moreEpisodeLL.setBackgroundColor(layoutHolderBgndColor);
		ViewGroup.LayoutParams paramsMEpi = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		moreEpisodeLL.setLayoutParams(paramsMEpi);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);


		lp.setMargins(10, 10, 0, 10);
		
		
		if((isMoreEpisodes && moreEpisodesData != null) || (!isMoreEpisodes && moreLikeThisList != null)){
			LinearLayout moreEpisodesHolder = new LinearLayout(episodeCtxt);		
			ViewGroup.LayoutParams boxParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			moreEpisodesHolder.setLayoutParams(boxParams1);

			HorizontalListView gaMoreEpisodes =  new HorizontalListView(episodeCtxt, null);
			gaMoreEpisodes.setLayoutParams(boxParams1);
			gaMoreEpisodes.setVerticalFadingEdgeEnabled(true);
			gaMoreEpisodes.setFadingEdgeLength(30);

			if(isMoreEpisodes){
				Logging.d(TAG, "moreEpisodesData", "setadapter");
				episodesImageAdapter = new EpisodesImageAdapter(episodeCtxt, moreEpisodesData);
				gaMoreEpisodes.setAdapter(episodesImageAdapter);
			}else {
				Logging.d("TempTrace", "TempTrace", "displayTabs");
				moreLikeThisImageAdapter = new MoreLikeThisImageAdapter(episodeCtxt, moreLikeThisList, moreLikeThisImgArtName);
				gaMoreEpisodes.setAdapter(moreLikeThisImageAdapter);
			}

			moreEpisodeLL.addView(gaMoreEpisodes);

			gaMoreEpisodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					resetBeforeRefresh();
					refreshbackgroud();
					
					isMoreEpi = isMoreEpisodes;
					if(isMoreEpisodes){
						
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreEpisodesItemSelected.toString());
						
						// arg2 indexes the list the adapter was built from, so that list must not
						// be replaced while the strip is shown.
						final MoreEpisodesData selectedEpisode = moreEpisodesData.get(arg2);
						
						// For classifier 7 an item without a type is treated as a guide event
						if(selectedEpisode != null && 7 == moreInfoClassifier){

							if(selectedEpisode.Type == null){
								// This writes "EVENT" into the list item itself, so a later
								// initiateRefresh on the same position routes to the guide refresh
								// even though that method has no classifier 7 default of its own.
								selectedEpisode.Type = "EVENT";
							}
						}
						
						if(selectedEpisode != null && selectedEpisode.Type != null){
							OmnitureData.send(OmnitureData.PageNameEnum.MoreEpisodesMoreInfo, episodeCtxt, OptimumApplication.getInstance());
							decideMoreInfoRefresh(selectedEpisode.Type, isMoreEpisodes, arg2);
						} else{
							displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable), false);
						}

					} else{
						// Only the more like this path clears pgmTypeVal and hides the sports
						// logo.
						pgmTypeVal = -1;
						if(thumbnailImg != null)
							thumbnailImg.hideSportsLogo();	

						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.EpisodeMoreInfo_MoreLikeThisItemSelected.toString());
						
						final MoreLikeThisVO selectedMoreLikeThis = moreLikeThisList.get(arg2);

						if(selectedMoreLikeThis != null && 7 == moreInfoClassifier){

							if(selectedMoreLikeThis.Type == null){
								selectedMoreLikeThis.Type = "EVENT";
							}
						}

						if(selectedMoreLikeThis != null && selectedMoreLikeThis.Type != null){

							OmnitureData.send(OmnitureData.PageNameEnum.MoreLikeThisMoreInfo, episodeCtxt, OptimumApplication.getInstance());

							decideMoreInfoRefresh(selectedMoreLikeThis.Type, isMoreEpisodes, arg2);
						} else{
							displayMessage(episodeCtxt.getResources().getString(R.string.more_info_unavailable), false);
						}
					}
				}
			});
		}
		return moreEpisodeLL;
	}

	/**
	 * Initiates the refresh of the more info screen for the selected more episodes or more like this item.
	 */

	public void initiateRefresh(boolean isMoreEpisodes, int position, boolean isItemBlocked) {

		// A blocked item shows the parental control layout and hides the content layout
		if(isItemBlocked){
			// A blocked item shows the parental control layout and hides the content. An unblocked
			// one makes the content visible again.
			setPCLayout();

			if (layoutnew != null) {
				layoutnew.setVisibility(View.GONE);
			}
		}else{
			if (layoutnew != null) {
				layoutnew.setVisibility(View.VISIBLE);
			}
		}
		
		isMoreEpi = isMoreEpisodes;

		// Reset the values of ui and vars.
		resetBeforeRefresh();

		if (isMoreEpisodes) {
			final MoreEpisodesData selectedEpisode = moreEpisodesData.get(position);

			if (selectedEpisode != null && selectedEpisode.Type != null) {

				decideMoreInfoRefresh(selectedEpisode.Type, isMoreEpisodes, position);
			} 
		}else{

			final MoreLikeThisVO selectedMoreLikeThis = moreLikeThisList
					.get(position);

			if (selectedMoreLikeThis != null
					&& selectedMoreLikeThis.Type != null) {

				decideMoreInfoRefresh(selectedMoreLikeThis.Type, isMoreEpisodes, position);
			}
		}
	}

	private void decideMoreInfoRefresh(final String strSelVal, boolean isMoreEpisodes, int position) {

		// Find updated moreInfoClassifier value
		moreInfoClassifierBeforeUpdate = EpisodeMoreInfoHelper.getUpdatedMoreInfoClassifier(moreInfoClassifier, strSelVal);
		Logging.i(TAG, "decideMoreInfoRefresh", "moreInfoClassifierBeforeUpdate : "+ moreInfoClassifierBeforeUpdate);

		// Only "EVENT", in any case, goes to the guide refresh. Every other type, including
		// unknown ones, is treated as VOD.
		if ("EVENT".equalsIgnoreCase(strSelVal)){
			refreshDataMoreInfoGuide(isMoreEpisodes, position);
		}
		else {
			refreshDataMoreInfoVOD(isMoreEpisodes, position);
		}
	}

	private void refreshDataMoreInfoGuide(boolean isMoreEpisodes,int position) {

		EventDetailsVO selectEvntDetails =  new EventDetailsVO();
		selectedEvnt = new EventDetailsVO();
		selectEvntDetails.isRefresh = true;

		CustomMoreInfoScrollView customScroll = (CustomMoreInfoScrollView)layout.findViewById(R.id.moreInfoscrollView);
		// Returns to the top so the new program details start in view.
		customScroll.fullScroll(View.FOCUS_UP);

		// Only classifiers 7 and 8 touch this flag. The guide path clears it and the VOD path sets
		// it, while other classifiers keep its previous value.
		if (moreInfoClassifier == 7 || moreInfoClassifier == 8) {
			isDVRVodForRefresh = false;
		}

		String strStartTime;
		String strRecStartTime;
		String strEndTime;
		String strRecEndTime;
		Date reqdStartDate;
		Date reqdEndDate;

		long selId;

		if(isMoreEpisodes){

			MoreEpisodesData selectedEpisode = moreEpisodesData.get(position);

			selectEvntDetails.setCallsign(selectedEpisode.getCallSign());
			selectEvntDetails.setChannelNumber(selectedEpisode.getChannelNumber());

			strStartTime = selectedEpisode.getStartTime();
			strEndTime = selectedEpisode.getEndTime();
			selId = selectedEpisode.getId();

		} else {

			MoreLikeThisVO selectedMoreLikeThis = moreLikeThisList.get(position);
			selectEvntDetails.setCallsign(selectedMoreLikeThis.CallSign);
			selectEvntDetails.setChannelNumber(selectedMoreLikeThis.ChannelNumber);
			strStartTime = selectedMoreLikeThis.StartTime;
			strEndTime = selectedMoreLikeThis.EndTime;
			selId = selectedMoreLikeThis.Id;

			// selectionId is updated only for more like this items, so a more episodes selection
			// keeps the previous id.
			selectionId = selId;

		}

		// Input times look like "MM-dd-yy HHmm", so "2130" becomes "9:30PM" for display and
		// "21:30:00" for recording. The recording format puts day before month (yyyy/dd/MM).
		final SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy HHmm", Utils.locale);
		final SimpleDateFormat recdf = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale);

		// If either time fails to parse, nothing is requested and no progress is shown, but
		// selectedEvnt has already been replaced by an empty EventDetailsVO.
		try {

			reqdStartDate = df.parse(strStartTime);
			strStartTime = new SimpleDateFormat("EEE M/d h:mma", Utils.locale).format(reqdStartDate);
			strRecStartTime = recdf.format(reqdStartDate);

			reqdEndDate = df.parse(strEndTime);
			strRecEndTime = recdf.format(reqdEndDate);

			strEndTime = new SimpleDateFormat("EEE M/d h:mma", Utils.locale).format(reqdEndDate);
			Logging.d(TAG, "More Episodes", "strEndTime - " + strEndTime);

			selectEvntDetails.setStartTime(strStartTime);
			selectEvntDetails.endTime = strEndTime;
			selectEvntDetails.recStartTimeFormat = strRecStartTime;
			selectEvntDetails.recEndTimeFormat = strRecEndTime;

			selectedEvnt = selectEvntDetails;

			isProgramRefresh = true;

			selectEvntDetails.isRefresh =true;

			// The task receives the same VO that now holds the formatted times, and selectedEvnt
			// already points to it.
			getEventDetails =  new GetEventDetails(selId, episodeCtxt, (EventDetailsVO)selectEvntDetails, currItem);
			getEventDetails.execute();

			apiCalls(selId,false, moreInfoClassifierBeforeUpdate);
			// The progress overlay is raised above the content after both requests have started.
			progressFullScreen.setVisibility(View.VISIBLE);
			progressFullScreen.bringToFront();
		} catch (Exception ex) {
			Logging.e(TAG, "refreshDataMoreInfoGuide", ex.getMessage());
			Logging.exceptionLogger("refreshDataMoreInfoGuide", ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, 12);
			CrashlyticsHelper.logException(ex);
		}
	}

	/**
	 * This method helps to load the program thumbnail image in MoreInfoScreen.
	 */

	private void loadThumbnail(long pgmEventId, String strCallSign) {

		// Show progress until the image is downloaded
		final ProgressBar progressbarImage = (ProgressBar)layout.findViewById(R.id.progressbar_Image);
		progressbarImage.setVisibility(View.VISIBLE);
		// This is static, so the flag is shared by every instance and is not reset here.
		isLinearAsset = true;
		Logging.i(TAG, "loadVodThumbnailImage", "retrieveProgramThumbnail");
		pgmThumbnail = (ImageView) layout.findViewById(R.id.pgm_thumbnail);


		containerDimensions = new StringBuilder();

		ViewGroup.LayoutParams params = pgmThumbnail.getLayoutParams();
		containerHeight = (float) params.height;
		containerWidth = (float) params.width;

		// Only positive sizes are sent. WRAP_CONTENT and MATCH_PARENT are negative constants and
		// leave the string empty. A 200 by 356 view gives
		// "&containerHeight=200.0&containerWidth=356.0".
		if(containerHeight > 0 && containerWidth > 0){

			containerDimensions.append("&containerHeight=");
			containerDimensions.append(Float.toString(containerHeight));
			containerDimensions.append("&containerWidth=");
			containerDimensions.append(Float.toString(containerWidth));

			Logging.d("loadThumbnail - loading thumbnail Image", "container Height and width is ", "Height= " + containerHeight + " Width= "+ containerWidth);
		}

		final String url =  ImageThumbnailProvider.getMoreInfoLinearImages(String.valueOf(pgmEventId),
				episodeCtxt, ART_NAME.VOD_MoreLikeThis.toString(),false,strCallSign, containerDimensions.toString());
		// With a null url the fallback image is shown and the progress bar is hidden here.
		// Otherwise this method leaves the progress bar visible.
		if(url != null){

			Logging.d("VODMoreInfoHelper", "loadVodThumbnailImage", "url: "+ url);
			chnThumbnail = new RetrieveImageTask(url, 
					pgmThumbnail, episodeCtxt.getApplicationContext(), 
					EpisodeMoreInfo.this, (LinearLayout) layout.findViewById(R.id.vod_purple_plate), strCallSign);
			chnThumbnail.execute();
		} else{

			pgmThumbnail.setImageDrawable(episodeCtxt.getApplicationContext().getResources().
					getDrawable(R.drawable.optimum_bkp));

			Logging.exceptionLogger(TAG, "VODMoreInfohelper i - default bitmap image set", OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.MAIN_THREAD, 9);
			progressbarImage.setVisibility(View.GONE);
		}
	}

	private void refreshDataMoreInfoVOD(boolean isMoreEpisodes,int position) {

		// selectionId is not updated on the VOD path.
		isProgramRefresh = true;
		if( 7 == moreInfoClassifier || 8 == moreInfoClassifier){
			isDVRVodForRefresh = true;
		}

		long selId;

		if(isMoreEpisodes){

			MoreEpisodesData selectedEpisode = moreEpisodesData.get(position);
			selId = selectedEpisode.getId();

		} else{

			MoreLikeThisVO selectedMoreLikeThis = moreLikeThisList.get(position);
			selId = selectedMoreLikeThis.Id;
		}

		getAssetDetails = new GetAssetDetailsTask(episodeCtxt, selId, currItem, false);
		getAssetDetails.execute();
		apiCalls(selId,false, moreInfoClassifierBeforeUpdate);
		progressFullScreen.setVisibility(View.VISIBLE);
		progressFullScreen.bringToFront();
	}


	/**
	 * This method handles the pairing status of the selected STB.
	 */
	public void setStbPairingStatus(final Status stbPairingStatus) {
		if (stbPairingStatus != null) {
			final String status = stbPairingStatus.getCode();
			final String description = stbPairingStatus.getMessage();
			// Only status code "0" counts as paired. The chosen index then becomes the shared
			// STBHelper selection before the button text and key press call.
			if (status != null && "0".equals(status)) {

				OmnitureData.sendTrackLink(OmnitureData.PageNameEnum.RemoteSTBPicker.toString(), episodeCtxt, OptimumApplication.getInstance());


				STBHelper.isStbPaired = true;

				STBHelper.selectStb = selectedVal;

				final SpannableStringBuilder ssb = EpisodeMoreInfoHelper.getGuideWatchTVText(watchTVText, selectedVal);
				btnTuneTv.setText(ssb);

				keyPressAPICall();
			} else  {
				OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError, episodeCtxt, OptimumApplication.getInstance());

				STBHelper.isStbPaired = false;
				stbPairingFailure();

				// An empty description gives the generic message. Otherwise the backend code is
				// appended when present, else the description is shown alone.
				if(TextUtils.isEmpty(description)){

					displayMessage(episodeCtxt.getResources().getString(R.string.stb_pairing_fail), false);
				} else if(!TextUtils.isEmpty(status)){
					displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(description, status), false);
				}else{
					displayMessage(description, false);
				}

			}
		} else {
			OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError, episodeCtxt, OptimumApplication.getInstance());

			STBHelper.isStbPaired = false;
			stbPairingFailure();
			displayMessage(episodeCtxt.getResources().getString(R.string.stb_pairing_fail), false);
		}
	}

	/**
	 * This method hides the progress and restores the previously selected STB after a failed pairing.
	 */

	private void stbPairingFailure() {
		progressFullScreen.setVisibility(View.GONE);

		// Every box is deselected before prevSTB is restored, so at most one stays selected.
		for (final LabelImageVO vo : STBHelper.stbList) {

			vo.setSelected(false);

		}

		// A prevSTB of -1 or an index past the list leaves no box selected.
		if(prevSTB != -1 && prevSTB < STBHelper.stbList.size()){
			STBHelper.stbList.get(prevSTB).setSelected(true);
		}
	}

}
