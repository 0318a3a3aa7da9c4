/*
 * Wires the home screen's best bets and most watched horizontal galleries to a more info popup.
 * Each setter stores its result list and the more info indicator in static fields, attaches the
 * adapter, and installs a click listener. That listener records the tapped index and calls the
 * matching display method, which reads the item back from the stored list at that index. The
 * display methods build event details through HomeAPIUtils and open an EpisodeMoreInfo held in a
 * static field, which closeEpisodePopup dismisses. Because every field is static, the last setter
 * called decides the indicator used by both galleries.
 */
package com.midarix.optimum2.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.midarix.optimum2.common.HorizontalListView;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;

import java.util.List;

public class BestBetsUtils {
    private static List<TvGoCategory> tvgoresultSet;
    /**
     * Last non-null best bets list passed to the setter; a null argument keeps whatever list was
     * stored before.
     */
    private static List<BestBetsBean> resultSet;
    /**
     * Most watched counterpart of resultSet, with the same rule that a null argument keeps the
     * previous list.
     */
    private static List<MostWatchedBean> resultSet1;
    /**
     * Index into resultSet of the last tapped best bets item, written by the click listener before
     * the popup is shown.
     */
    private static int bestBetsPosition = 0;
    private final static String RESULTSET_NULL = "resultset is null";
    private static EpisodeMoreInfo episodeMore;
    private static int mostWatchedPosition = 0;
    /**
     * Selects the popup mode: 1 loads with EPG art names and 8 with DVR art names plus DVR page
     * tracking; any other value creates the popup but skips initialLoadMoreInfo.
     */
    private static int episodeMoreInfoIndicator;

    /**
     * The context must be an Activity whose layout holds a HorizontalListView with the itemgallery
     * id; a tapped item later also needs it to be a MoreInfoDismissListener.
     */
    public static void setBestBetsGalleryWithFullResult(List<BestBetsBean> result, int itemgallery, BestBetsImageAdapter bestBetsimageAdapter, final Context context, int epimoreinfoind, final int flag) {
        episodeMoreInfoIndicator = epimoreinfoind;
        if (result != null)
            resultSet = result;


        HorizontalListView gallery = (HorizontalListView) ((Activity) context).findViewById(itemgallery);
        gallery.setAdapter(bestBetsimageAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View v, int position, long id) {
                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Home_BestBets.toString());

                // When flag is 1 the tapped position is shifted by 5, so tapping item 2 reads
                // resultSet index 7.
                if (flag == 1)
                    position = position + 5;

                // Stored before the null check because displayMoreInfoPopupForBestBets reads the
                // index from this field, not from a parameter.
                bestBetsPosition = position;

                if (resultSet != null) {

                    // The item is fetched here only for its itemBlocked flag; the display method
                    // looks it up again by bestBetsPosition.
                    BestBetsBean selectedBestBetItem = resultSet.get(position);
                    displayMoreInfoPopupForBestBets((Activity) context, selectedBestBetItem.itemBlocked);


                } else {
                    Logging.exceptionLogger("BestBetsUtils-setBestBetsGalleryWithFullResult", RESULTSET_NULL, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
                    Logging.e("Best Bets Utils", "resultset is:::::    ", "  null  ");
                }

            }
        });

    }

    /**
     * Mirrors the best bets setter but stores into resultSet1 and mostWatchedPosition.
     */
    public static void setMostWatchedGalleryWithFullResult(List<MostWatchedBean> result, int mostwatchedgallery, MostwatchedAdapter mostwatchedimageAdapter, final Context context, int epimoreinfoind, final int flag) {
        episodeMoreInfoIndicator = epimoreinfoind;
        if (result != null)
            resultSet1 = result;


        HorizontalListView mwgallery = (HorizontalListView) ((Activity) context).findViewById(mostwatchedgallery);
        mwgallery.setAdapter(mostwatchedimageAdapter);
        mwgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View v, int position, long id) {
                CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.Home_MostWatched.toString());

                // Same offset as best bets: with flag 1, tapping item 0 reads resultSet1 index 5.
                if (flag == 1)
                    position = position + 5;

                mostWatchedPosition = position;
                if (resultSet1 != null) {

                    MostWatchedBean selectedMostwatchedItem = resultSet1.get(position);
                    displayMoreInfoPopupForMostwatched((Activity) context, selectedMostwatchedItem.itemBlocked);
                } else {
                    Logging.exceptionLogger("BestBetsUtils-setBestBetsGalleryWithFullResult", RESULTSET_NULL, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
                    Logging.e("Best Bets Utils", "resultset is:::::    ", "  null  ");
                }
            }
        });
    }


    
    /*
     * Launches the more info popup for the selected best bets item
     * 
     * @parm ctxt - Current context
     * 
     * @parm blockdItem - whether the selected item is blocked
     */

    public static void displayMoreInfoPopupForBestBets(final Context ctxt, boolean blockdItem) {
        // This lookup runs outside the try, so resultSet must be non-null and bestBetsPosition
        // within its size; the click listener checks only the first.
        BestBetsBean selectedBestBetItem = resultSet.get(bestBetsPosition);

        try {

            EventDetailsVO evntDetailsVO = HomeAPIUtils.getMoreInfoData(selectedBestBetItem, null, "Best Bets");

            Long eventId = Long.valueOf(evntDetailsVO.getEventId());

            // A context that does not implement MoreInfoDismissListener fails this cast and lands
            // in the catch below, as do failures from getMoreInfoData or the event id conversion.
            episodeMore = new EpisodeMoreInfo(ctxt, (MoreInfoDismissListener) ctxt, blockdItem);
            episodeMore.getMoreInfoInitialInputData(evntDetailsVO);

            // Indicator 1 loads with EPG art names and sends no analytics on this path.
            if (episodeMoreInfoIndicator == 1) {
                episodeMore.initialLoadMoreInfo(eventId, episodeMoreInfoIndicator, ART_NAME.EPG_MoreInfoOverlay.toString(), ART_NAME.EPG_MoreLikeThis.toString());
            } else if (episodeMoreInfoIndicator == 8) {

                // navigationPath is set first so the track link name becomes the page name
                // followed by " | MoreInf".
                Utils.navigationPath = OmnitureData.PageNameEnum.DVRMostWatched.toString();
                episodeMore.initialLoadMoreInfo(eventId, episodeMoreInfoIndicator, ART_NAME.DVR_MoreInfoOverlay.toString(), ART_NAME.DVR_MoreLikeThis.toString());
                OmnitureData.send(OmnitureData.PageNameEnum.DVRMostWatched.toString(), ctxt, OptimumApplication.getInstance());
                OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf", ctxt, OptimumApplication.getInstance());
            }
        } catch (Exception ex) {
            // Errors are only logged and reported; if the failure came after construction,
            // episodeMore still holds the new instance.
            Logging.e("GetBestBetsDetail", "setBestBetsGallery", ex);
            Logging.exceptionLogger("BestBetsUtils-displayMoreInfoPopup", ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
            CrashlyticsHelper.logException(ex);
        }
    }

    public static void closeEpisodePopup() {
        if (episodeMore != null) {
            // Clearing the field makes a second call do nothing and lets the next display call
            // create a fresh popup.
            episodeMore.closePopup();
            episodeMore = null;
        }
    }

    /**
     * Same preconditions as the best bets method, using resultSet1 and mostWatchedPosition.
     */
    public static void displayMoreInfoPopupForMostwatched(final Context ctxt, boolean blockdItem) {
        MostWatchedBean selectedmostwatchedItem = resultSet1.get(mostWatchedPosition);
        try {
            EventDetailsVO evntDetailsVO = HomeAPIUtils.getMoreInfoData(null, selectedmostwatchedItem, "Most Watched");

            Long eventId = Long.valueOf(evntDetailsVO.getEventId());


            episodeMore = new EpisodeMoreInfo(ctxt, (MoreInfoDismissListener) ctxt, blockdItem);
            episodeMore.getMoreInfoInitialInputData(evntDetailsVO);

            // Unlike the best bets path, indicator 1 here also sets the navigation path and sends
            // home most watched analytics.
            if (episodeMoreInfoIndicator == 1) {

                Utils.navigationPath = OmnitureData.PageNameEnum.HomeMostWatched.toString();
                // Only this branch sets HomeActivity.fromHomeScreen to true; nothing in this class
                // sets it back.
                HomeActivity.fromHomeScreen = true;
                episodeMore.initialLoadMoreInfo(eventId, episodeMoreInfoIndicator, ART_NAME.EPG_MoreInfoOverlay.toString(), ART_NAME.EPG_MoreLikeThis.toString());
                OmnitureData.send(OmnitureData.PageNameEnum.HomeMostWatched.toString(), ctxt, OptimumApplication.getInstance());
                OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf", ctxt, OptimumApplication.getInstance());

            } else if (episodeMoreInfoIndicator == 8) {

                Utils.navigationPath = OmnitureData.PageNameEnum.DVRMostWatched.toString();
                episodeMore.initialLoadMoreInfo(eventId, episodeMoreInfoIndicator, ART_NAME.DVR_MoreInfoOverlay.toString(), ART_NAME.DVR_MoreLikeThis.toString());
                OmnitureData.send(OmnitureData.PageNameEnum.DVRMostWatched.toString(), ctxt, OptimumApplication.getInstance());
                OmnitureData.sendTrackLink(Utils.navigationPath + " | MoreInf", ctxt, OptimumApplication.getInstance());

            }
        } catch (Exception ex) {
            Logging.e("GetMostWatchedDetails", "setMostwatchedgallery", ex);

            Logging.exceptionLogger("BestBetsUtils-displayMoreInfoPopup", ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
            CrashlyticsHelper.logException(ex);
        }
    }
}
