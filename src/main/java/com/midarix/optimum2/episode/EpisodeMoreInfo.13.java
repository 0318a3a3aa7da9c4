package com.midarix.optimum2.episode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.midarix.optimum2.asynctasks.GetUserRatings;
import com.midarix.optimum2.asynctasks.KeyPressTask;
import com.midarix.optimum2.asynctasks.RetrieveImageTask;
import com.midarix.optimum2.asynctasks.VODMoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.HorizontalListView;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.pojo.MoreLikeThisVO;
import com.midarix.optimum2.sax.parser.EventDetailsParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ImageThumbnailProvider;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class EpisodeMoreInfo.
 */
public class EpisodeMoreInfo implements HttpResponseHandler, ProgramSpecificRecordOptionsListener, EraseMultipleRecordingsListener, AssetdetailsListener, UserRatingsListener, ParentalControlsListener, ThumbnailImageListener, IPCheckListener {
    /** The log tag. */
    private final String TAG = EpisodeMoreInfo.class.getSimpleName();
    /** The episode ctxt. */
    private Context episodeCtxt;
    /** The rating bar small. */
    private RatingBar ratingBarSmall;
    /** The evnt details vo. */
    private EventDetailsVO evntDetailsVO;
    /** The other showings scroll. */
    private HorizontalListView otherShowingsScroll;
    /** The you. */
    private TextView you;
    /** The pgm thumbnail. */
    private ImageView pgmThumbnail;
    /** The thumbnail img. */
    private SportsMoreInfoThumbnailImage thumbnailImg;
    /** The chn thumbnail. */
    private RetrieveImageTask chnThumbnail;
    /** The progress full screen. */
    private ProgressBar progressFullScreen;
    /** The more episodes data. */
    private List<MoreEpisodesData> moreEpisodesData;
    /** The more episodes updated data. */
    private List<MoreEpisodesData> moreEpisodesUpdatedData;
    /** The more like this list. */
    private List<MoreLikeThisVO> moreLikeThisList;
    /** The more like this updated data. */
    private List<MoreLikeThisVO> moreLikeThisUpdatedData;
    /** The display more episodes. */
    private boolean displayMoreEpisodes = true;
    /** The view flipper list. */
    private List<String> viewFlipperList = new ArrayList<String>();
    /** The vf. */
    private ViewFlipper vf;
    /** The btn more episodes. */
    private Button btnMoreEpisodes;
    /** The btn more like this. */
    private Button btnMoreLikeThis;
    /** The btn other showings. */
    private Button btnOtherShowings;
    /** The layout. */
    private View layout;
    /** The layoutnew. */
    private View layoutnew;
    /** The pgm type val. */
    private int pgmTypeVal;
    /** The pgm logo art name. */
    private String pgmLogoArtName;
    /** The btn default. */
    private Drawable btnDefault;
    /** The str pgm details response. */
    public String strPgmDetailsResponse;
    /** The is more epi. */
    private boolean isMoreEpi;
    /** The tabs updated. */
    private boolean tabsUpdated;
    /** The curr item. */
    private EpisodeMoreInfo currItem;
    /** The pop up window. */
    private PopupWindow pw = null;
    /** The options button height. */
    private int optionsButtonHeight;
    /** The more info classifier. */
    public static int moreInfoClassifier;
    /** The is program refresh. */
    private boolean isProgramRefresh = false;
    /** The get user ratings. */
    private GetUserRatings getUserRatings;
    /** The saved rating. */
    private static int gRAte;
    /** The receivedMoreEpisodes */
    private boolean receivedMoreEpisodes = false;
    /** The receivedEventDetails */
    private boolean receivedEventDetails = false;
    /** The receivedMoreLikeThis */
    private boolean receivedMoreLikeThis = false;
    /**StringBuilder to hold pgm thumbnail size**/
    private StringBuilder containerDimensions;
    /**for pgmThumbnailImage Width**/
    private float containerWidth;
    /**for pgmThumbnailImage Height**/
    private float containerHeight;
    /** The startTime. */
    private Long startTime;

    private float currentRating = 0.0F;

    /** The common click listener. */
    public View.OnClickListener commonClickListener;

    /**
     * A negative rate hides the "you" label and the small rating bar. Zero or above shows them
     * with that many stars, so 0 still shows an empty bar.
     */
    @Override
    public void getUserRatings(int rate) {
        if (ratingBarSmall != null) {
            Logging.d("EpisodeMoreInfo", "Inside Get UseR Ratings", "RAting Bar Null");
            if (rate < 0) {
                Logging.d("EpisodeMoreInfo", "Inside Get UseR Ratings", "Get RAte is 0");
                you.setVisibility(View.GONE);
                ratingBarSmall.setVisibility(View.GONE);

            } else {
                Logging.d("EpisodeMoreInfo", "Inside Get UseR Ratings",
                        "Get RAte Is " + rate);
                you.setVisibility(View.VISIBLE);
                ratingBarSmall.setVisibility(View.VISIBLE);
                ratingBarSmall.setRating(rate);
            }

        }
        Logging.d("EpisodeMoreInfo", "Inside get UseR Ratings",
                "Setting The okRating And gRate");
        // Only classifiers 2, 4 and 5 also push the rating into VODMoreInfoHelper.
        if (moreInfoClassifier == 2 || moreInfoClassifier == 5 ||
                moreInfoClassifier == 4) {
            VODMoreInfoHelper.rating = rate;
        }
        // gRAte is static, so the last rating received is shared by every instance of this class.
        gRAte = rate;
        currentRating = (float) gRAte;
    }

    /**
     * Sends the key presses for the program's channel to the selected set-top box.
     */
    private void keyPressAPICall() {
        // A channel number of 0 means there is nothing to tune. In that case the full-screen
        // progress bar is simply hidden.
        int chnNumb = evntDetailsVO.getChannelNumber();
        if (chnNumb != 0) {
            List<String> keyList = Utils.getKeyList(evntDetailsVO.getChannelNumber());
            // A key press is sent only when a box is paired and selectStb is a valid index into
            // stbList. A non-empty key list is also required.
            if (STBHelper.selectStb != -1 && keyList.size() > 0 && STBHelper.isStbPaired && STBHelper.stbList != null
                    && STBHelper.selectStb < STBHelper.stbList.size()
                    && STBHelper.selectStb >= 0) {
                String selectedStbSerialNumber = STBHelper.stbList.get(
                        STBHelper.selectStb).stbSerialNumber;
                // When the network is down, no task is started.
                if (Utils.networkStatus) {
                    KeyPressTask keyPressTask = new KeyPressTask(
                            episodeCtxt, keyList, currItem,
                            selectedStbSerialNumber);
                    keyPressTask.execute();
                }
            }
        } else {
            progressFullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * Display program details.
     */
    private void displayProgramDetails() {
        Button btnOnDemand = (Button) layout
                .findViewById(R.id.availableOnDemand);
        btnOnDemand.setOnClickListener(commonClickListener);
        boolean searchRatingModification = false;
        // The rating shown is modified only for classifier 3, and only on the first load, not on a
        // refresh.
        if (moreInfoClassifier == 3 && !isProgramRefresh) {
            searchRatingModification = true;
        }
        EpisodeMoreInfoHelper.displayLinearProgramInfo(layout, evntDetailsVO,
                episodeCtxt, pw, searchRatingModification);
        // Other showings come from the raw response text, so strPgmDetailsResponse must be set
        // before this runs.
        evntDetailsVO.setOtherShowings(EventDetailsParser.getOtherShowingsData(strPgmDetailsResponse));

        // The tabs are built only after all three responses have arrived: more episodes, more like
        // this and event details. Whichever response lands last triggers displayTabs, so every
        // handler must set its flag before the display code runs.
        if (receivedMoreEpisodes && receivedMoreLikeThis && receivedEventDetails) {
            Logging.endTime("Episode More Info In UI.. Completed More episodes & Event details ", startTime);
            displayTabs();
        }
    }

    /**
     * Retrieve program thumbnail.
     *
     * @param eventID the event id
     * @param strCallSign the call sign
     */
    private void retrieveProgramThumbnail(Long eventID, String strCallSign) {
        ProgressBar progressbarImage = (ProgressBar) layout.findViewById(R.id.progressbar_Image);
        progressbarImage.setVisibility(View.VISIBLE);
        Logging.i(TAG, "retrieveProgramThumbnail", "retrieveProgramThumbnail");
        Utils.linearProgramEpisodeMoreInfo = true;

        // eventID is a boxed Long, so a null id reaches String.valueOf(Object) and becomes the
        // text "null". That is why the check compares against the string rather than testing for
        // null.
        String pgmEvntId = String.valueOf(eventID);
        if ("null".equals(pgmEvntId)) {
            pgmThumbnail.setImageDrawable(episodeCtxt.getResources()
                    .getDrawable(R.drawable.optimum_bkp));
            Logging.exceptionLogger(TAG, "EpisodeMoreInfo - default bitmap image set"
                    , OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.MAIN_THREAD, 9);
            stopImageProgressBar();
        } else {
            Logging.d("Sports Event Thumbnail----EMI",
                    "value of program type is " + pgmTypeVal, "Sports Event Value is :5");
            // Program type 5 gets its logos from SportsMoreInfoThumbnailImage instead of a
            // thumbnail URL.
            if (pgmTypeVal == 5) {
                String eventid = pgmEvntId;
                thumbnailImg = new SportsMoreInfoThumbnailImage(layout,
                        episodeCtxt, eventid, pgmLogoArtName, false, null, strCallSign);
                thumbnailImg.sportsImageLogos();
            } else {

                /*pass the size of the image view along with the image request*/
                containerDimensions = new StringBuilder();
                ViewGroup.LayoutParams params = pgmThumbnail.getLayoutParams();
                containerHeight = params.height;
                containerWidth = params.width;
                // LayoutParams use negative constants for MATCH_PARENT and WRAP_CONTENT, so only
                // explicit pixel sizes are sent. For example, 300x200 appends
                // "&containerHeight=200.0&containerWidth=300.0". Otherwise an empty string is
                // passed.
                if (containerHeight > 0 && containerWidth > 0) {
                    containerDimensions.append("&containerHeight=");
                    containerDimensions.append(Float.toString(containerHeight));
                    containerDimensions.append("&containerWidth=");
                    containerDimensions.append(Float.toString(containerWidth));
                    Logging.d("retrieveProgramThumbnail - loading thumbnail image", "container Height and width is ", "Height= " + containerHeight + " Width= " + containerWidth);
                }

                String url = ImageThumbnailProvider.getMoreInfoLinearImages(
                        pgmEvntId, episodeCtxt, pgmLogoArtName, false, strCallSign, containerDimensions.toString());
                // A null URL falls back to the default drawable and stops the spinner straight
                // away, since no task will stop it.
                if (url != null) {
                    chnThumbnail = new RetrieveImageTask(url, pgmThumbnail,
                            episodeCtxt.getApplicationContext(), currItem,
                            (LinearLayout) layout
                                    .findViewById(R.id.vod_purple_plate), strCallSign);
                    chnThumbnail.execute();
                    // Only the field is cleared. The started task keeps its own references and
                    // finishes on its own.
                    chnThumbnail = null;
                } else {
                    pgmThumbnail.setImageDrawable(episodeCtxt.getResources()
                            .getDrawable(R.drawable.optimum_bkp));
                    Logging.exceptionLogger(TAG, "EpisodeMoreInfo in - default bitmap image set"
                            , OptimumConstants.LOGGING_LEVEL.IMAGE, OptimumConstants.THREAD_INFO.MAIN_THREAD, 9);
                    progressbarImage.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * When the PIN is on and the program is blocked, the thumbnail is made INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    public void stopImageProgressBar() {
        ProgressBar progressbarImage = (ProgressBar) layout.findViewById(R.id.progressbar_Image);
    	progressbarImage.setVisibility(View.GONE);
        if (pgmThumbnail != null)
            if (SettingsUtils.pinONOff  != null &&
                    SettingsUtils.pinONOff .equalsIgnoreCase("ON") &&
                    evntDetailsVO != null &&
                    evntDetailsVO.isProgramBlocked) {
                pgmThumbnail.setVisibility(View.INVISIBLE);
            } else {
                pgmThumbnail.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Display tabs.
     */
    private synchronized void displayTabs() {

        float scale = ((Activity) episodeCtxt).getResources()
                .getDisplayMetrics().density;
        // This converts 43dp to pixels, rounded to the nearest pixel. For example, density 1.5
        // gives 64.5 + 0.5 = 65 px, and density 2.0 gives 86.5, which truncates to 86 px.
        optionsButtonHeight = (int) ((43 * scale) + 0.5f);
        // && binds tighter than ||, so tabs are shown if any one of these holds: the PIN setting
        // is present and not ON, the event is loaded and not blocked, the current item is not
        // blocked, or hideBlockedTitles is OFF. When none holds, no tab is built, but the progress
        // bar below is still hidden.
        if (SettingsUtils.pinONOff != null
                && !"ON".equalsIgnoreCase(SettingsUtils.pinONOff)
                || evntDetailsVO != null && !evntDetailsVO.isProgramBlocked
                || !currItem.isProgBlocked
                || SettingsUtils.hideBlockedTitles != null
                && "OFF".equalsIgnoreCase(SettingsUtils.hideBlockedTitles)) {
            if (layoutnew != null) {
                layoutnew.setVisibility(View.VISIBLE);
            }
            float TAB_FONT_SIZE = 13.5f;
            if (Utils.isLargeScreen) {
                TAB_FONT_SIZE = 21.89f;
            }
            // The tabs are built once per instance. otherShowingsLayout also sets this flag, so
            // later calls skip straight to the scroll and progress-bar handling.
            if (tabsUpdated == false) {
                // On a refresh, the tab lists are replaced with the updated data before the tabs
                // are built.
                if (isProgramRefresh) {
                    moreEpisodesData = EpisodeMoreInfoUtils
                            .getUpdatedMoreEpisodesData(moreEpisodesUpdatedData);
                    moreLikeThisList = EpisodeMoreInfoUtils
                            .getUpdatedMoreLikeThisData(moreLikeThisUpdatedData);
                }
                vf = (ViewFlipper) layoutnew.findViewById(R.id.vf_Data);
                LinearLayout tabButtonsHolder = (LinearLayout) layoutnew
                        .findViewById(R.id.LL1);
                // The tab bar, the flipper and the name list are cleared together. This keeps the
                // flipper's child order equal to the order of viewFlipperList entries.
                tabButtonsHolder.removeAllViews();
                vf.removeAllViews();
                viewFlipperList = new ArrayList<String>();
                if (moreLikeThisList != null && moreLikeThisList.size() > 0) {
                    Logging.i(TAG, "moreLikeThisList.size()", " "
                            + moreLikeThisList.size());

                    btnMoreLikeThis = new Button(episodeCtxt);

                    // Ids 1, 2 and 3 tell the three tab buttons apart, since they all share
                    // commonClickListener.
                    btnMoreLikeThis.setId(1);
                    btnMoreLikeThis.setTextColor(Color.parseColor("#DADADA"));
                    Utils.returnView(btnMoreLikeThis,
                            OptimumConstants.MEDIUM_CONDENSED_67,
                            "More Like This", 2, TAB_FONT_SIZE,
                            episodeCtxt);
                    vf.setVisibility(View.INVISIBLE);
                    btnMoreLikeThis.setOnClickListener(commonClickListener);
                    btnMoreLikeThis.setBackgroundDrawable(btnDefault);

                    // Each tab takes a third of the display width, so three tabs fill one row.
                    btnMoreLikeThis.setLayoutParams(new ViewGroup.LayoutParams(
                            ((Activity) episodeCtxt)
                                    .getWindowManager().getDefaultDisplay()
                                    .getWidth() / 3, optionsButtonHeight));

                    btnMoreLikeThis.setSingleLine(true);
                    tabButtonsHolder.addView(btnMoreLikeThis);
                    // Passing false builds the More Like This page and true builds the More
                    // Episodes page.
                    LinearLayout moreLikeThisLL = moreEpisodesData(false);
                    vf.addView(moreLikeThisLL);

                    // These label strings are looked up with contains() later in this class.
                    // Renaming one here breaks those checks.
                    viewFlipperList.add("MORE LIKE THIS");
                } else {
                    MoreInfoTabsUtils.omnitureMoreLikeThis();
                }
                btnMoreEpisodes = new Button(episodeCtxt);
                // This button is created even when it is not added to the tab bar. That keeps
                // btnMoreEpisodes non-null for the refresh branch, which sets its background
                // unconditionally.
                if (moreEpisodesData != null && moreEpisodesData.size() > 0
                        && displayMoreEpisodes) {
                    Logging.i(TAG, "moreEpisodesData.size()", " "
                            + moreEpisodesData.size()
                            + "; displayMoreEpisodes - " + displayMoreEpisodes);
                    MoreInfoTabsUtils.omnitureMoreEpisodesAvailable();
                    btnMoreEpisodes.setOnClickListener(commonClickListener);
                    btnMoreEpisodes.setId(2);
                    btnMoreEpisodes.setTextColor(Color.parseColor("#DADADA"));
                    btnMoreEpisodes.setSingleLine(true);
                    Utils.returnView(btnMoreEpisodes,
                            OptimumConstants.MEDIUM_CONDENSED_67,
                            "More Episodes", 2, TAB_FONT_SIZE,
                            episodeCtxt);
                    vf.setVisibility(View.INVISIBLE);
                    btnMoreEpisodes.setGravity(Gravity.CENTER);

                    if (viewFlipperList.contains("MORE LIKE THIS")) {
                        btnMoreEpisodes
                                .setBackgroundDrawable(btnDefault);
                    } else {
                        btnMoreEpisodes
                                .setBackgroundDrawable(btnDefault);
                    }

                    btnMoreEpisodes.setLayoutParams(new ViewGroup.LayoutParams(
                            ((Activity) episodeCtxt)
                                    .getWindowManager().getDefaultDisplay()
                                    .getWidth() / 3, optionsButtonHeight));

                    tabButtonsHolder.addView(btnMoreEpisodes);
                    LinearLayout moreEpisodeLL = moreEpisodesData(true);
                    vf.addView(moreEpisodeLL);

                    viewFlipperList.add("MORE EPISODES");
                } else if (displayMoreEpisodes) {
                    MoreInfoTabsUtils.omnitureMoreEpisodesUnavailable();
                }
                // Between this check and the else-if above, "more episodes unavailable" is
                // reported exactly once whenever the tab is not shown.
                if (!displayMoreEpisodes) {
                    MoreInfoTabsUtils.omnitureMoreEpisodesUnavailable();
                }
                // Classifiers 7 and 8 never get an Other Showings tab.
                if (moreInfoClassifier != 7 && moreInfoClassifier != 8)
					otherShowingsLayout();
                tabsUpdated = true;
                if (isMoreEpi && isProgramRefresh) {
                    if (viewFlipperList.contains("MORE LIKE THIS")) {
                        // More Like This is always added first, so child 1 is the second page.
                        // That page is More Episodes when both lists were shown.
                        vf.setDisplayedChild(1);
                        btnMoreLikeThis
                                .setBackgroundDrawable(btnDefault);
                    }
                    btnMoreEpisodes
                            .setBackgroundDrawable(btnDefault);
                }

                progressFullScreen.setVisibility(View.GONE);
                LinearLayout not_availableLL = (LinearLayout) layoutnew
                        .findViewById(R.id.not_availableLL);
                float fontsize;
                if (Utils.isLargeScreen) {
                    fontsize = 11.85f;
                } else {
                    fontsize = 9.85f;
                }
                TextView notAvailableText = (TextView) layoutnew
                        .findViewById(R.id.not_available_txt);
                Utils
                        .returnView(
                                notAvailableText,
                                OptimumConstants.MEDIUM_FONT,
                                "", 2,
                                Utils.calculateFontSize(fontsize), episodeCtxt);
                // With no tabs at all, the tab bar is hidden, the flipper is removed from its
                // parent and the not-available message is shown instead.
                if (viewFlipperList.size() > 0) {
                    not_availableLL.setVisibility(View.GONE);
                } else if (viewFlipperList.size() == 0) {
                    tabButtonsHolder.setVisibility(View.GONE);
                    LinearLayout vfparent = (LinearLayout) layoutnew
                            .findViewById(R.id.LL_vr);
                    vfparent.removeView(vf);
                    not_availableLL.setVisibility(View.VISIBLE);
                }

            }
            // For classifier 7 the scroll view jumps to the bottom, whether or not the tabs were
            // just rebuilt.
            if (moreInfoClassifier == 7) {
                ((CustomMoreInfoScrollView) layout
                        .findViewById(R.id.moreInfoscrollView))
                        .fullScroll(View.FOCUS_DOWN);
            }
        }


        // This runs even when the blocked-content check above skipped the tabs, so the spinner
        // never stays up.
        hideProgressBar();
    }

    /**
     * This applies the same blocked-content condition as displayTabs. The Other Showings tab is
     * added only when the event has at least one other showing.
     */
    private void otherShowingsLayout() {
        if (SettingsUtils.pinONOff != null
                && !"ON".equalsIgnoreCase(SettingsUtils.pinONOff)
                || evntDetailsVO != null && !evntDetailsVO.isProgramBlocked
                || !currItem.isProgBlocked
                || SettingsUtils.hideBlockedTitles != null
                && "OFF".equalsIgnoreCase(SettingsUtils.hideBlockedTitles)) {
            float TAB_FONT_SIZE = 13.5f;
            if (Utils.isLargeScreen) {
                TAB_FONT_SIZE = 21.89f;
            }
            LinearLayout tabButtonsHolder = (LinearLayout) layoutnew
                    .findViewById(R.id.LL1);
            vf = (ViewFlipper) layoutnew.findViewById(R.id.vf_Data);
            vf.setVisibility(View.INVISIBLE);

            if (evntDetailsVO != null
                    && evntDetailsVO.getOtherShowings() != null
                    && evntDetailsVO.getOtherShowings().size() > 0) {
                // This must fill otherShowingsScroll before it is added to the flipper below.
                populateOtherShowingsLayout();

                btnOtherShowings = new Button(episodeCtxt);
                btnOtherShowings.setLayoutParams(new ViewGroup.LayoutParams(
                        ((Activity) episodeCtxt)
                                .getWindowManager().getDefaultDisplay()
                                .getWidth() / 3, optionsButtonHeight));
                tabButtonsHolder.addView(btnOtherShowings);
                btnOtherShowings.setOnClickListener(commonClickListener);
                btnOtherShowings.setId(3);
                btnOtherShowings.setTextColor(Color.parseColor("#DADADA"));
                btnOtherShowings.setGravity(Gravity.CENTER);
                btnOtherShowings.setSingleLine(true);
                Utils.returnView(btnOtherShowings,
                        OptimumConstants.MEDIUM_CONDENSED_67,
                        "Other Showings", 2,
                        TAB_FONT_SIZE, episodeCtxt);
                if (!viewFlipperList.contains("MORE LIKE THIS")
                        && !viewFlipperList.contains("MORE EPISODES")) {
                    btnOtherShowings
                            .setBackgroundDrawable(btnDefault);
                } else {
                    btnOtherShowings
                            .setBackgroundDrawable(btnDefault);
                }
                // Other Showings is always the last flipper child, after whichever of the other
                // two pages were added.
                vf.addView(otherShowingsScroll);
                if (otherShowingsScroll != null) {
                }
                viewFlipperList.add("Other Showings");
            }
            // The flag is set even when no Other Showings tab was added, which marks the tabs as
            // built.
            tabsUpdated = true;
        }

    }

}
