/*
 * Runs the TV guide grid screen and the options side panel that sorts and filters its channel
 * list. onCreate reads the guide's day count, records the first daylight-saving change in that
 * range into TVGridUtils, and then initializes the TVGrid. The options button slides the grid
 * right and fills the freed width with the sort/filter panel; tapping the faded area applies the
 * checked choices to mTvGrid.mCalc, slides the grid back and clears the panel's view fields.
 * Static fields carry a selected event or archive request between screens, and onResume acts on
 * them. Help and out-of-home hint overlays are popup windows, each shown once per condition.
 */
package com.midarix.optimum2.epg;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.archive.ArchiveMoreInfo;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.SaveNetWorkSettings;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData.CrashlyticsPageNameEnum;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OmnitureData.PageNameEnum;
import com.midarix.optimum2.utility.OptimumConstants.LOGGING_LEVEL;
import com.midarix.optimum2.utility.OptimumConstants.THREAD_INFO;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class EPGGRIDActivity extends BaseActivity implements MoreInfoDismissListener {
    /**
     * Copied from the "out_of_home" preference in popupsDisplay. When true, onWindowFocusChanged
     * skips the first-run help overlay.
     */
    private boolean outOfHomeFlag = false;

    public Handler mHandler;
    public CustomSlidingDrawer drawer;

    boolean helpOverlayVisible = false;
    private static final String TAG = EPGGRIDActivity.class.getSimpleName();
    /**
     * Static flag set outside this class. The next onResume clears it and opens the more-info
     * overlay for the event described by the static fields below.
     */
    public static boolean isChannelChanged = false;
    /**
     * Start and end times must be in the "yyyy EEE M/d h:mma" pattern that popingupchannel parses.
     * A null time is left unset on the event.
     */
    public static String strttime;
    public static String endtime;
    public static int chno;
    public static long eventid;
    public static String callsign;
    private EpisodeMoreInfo episodeMore;
    public TVGrid mTvGrid;
    public ArchiveMoreInfo reloadArchiveMoreInfo;
    /**
     * Both archive flags are one-shot requests: onResume clears each one before acting on it, so
     * each request is handled once.
     */
    public static boolean isReloadArchive = false;
    public static boolean isReloadArciveMoreInfo = false;
    public static int archiveChannelNumber = 0;
    private SharedPreferences settings;
    /**
     * False only while the out-of-home streaming hint is still due. popupsDisplay sets it, and
     * every close path of optionsOverLay sets it back to true.
     */
    public static boolean outOfHomeGuideStreamingShown = true;
    private TextView optionHdr;
    private TextView channelNoHdr, channelNameHdr;
    private CheckBox channelNoChk, channelNameChk;
    private CheckBox noFilterChk, hdChk, favChk, subsChk, streamChk;
    private TextView sortByHdr, filterHdr, noFilterHdr, hdHdr, favsHdr, subsHdr, streamHdr;
    private PopupWindow helpOverlayPw, optionOverlay;
    private RelativeLayout fadePopupLayout;
    private RelativeLayout guideGrid;
    /**
     * Guards the options button so a second tap does not slide the grid again while the panel is
     * open. The apply handler on the fade layer clears it.
     */
    private boolean isOptionPopupAlive;
    private View layout;
    private float fontSize14_5, fontSize12_65, fontSize10_75;
    private int width;
    private int windowWidth;
    private Animation translateAnim;
    private int windowHeight;
    private Activity mActivity;
    public TextView appliedFilterLabel;
    /**
     * Set by the options button and consumed at the end of releaseOptionPopup. That is the only
     * place it makes the fade layer visible again after the panel is set up.
     */
    private static boolean isOptionFilterClicked = false;
    private float imageFontSize;
    /**
     * Stops displayMsgForForceGPU from stacking dialogs. The dialog's dismiss listener clears it.
     */
    private boolean erroDialogVisible;
    ProgressBar progressBar;

    /**
     * Set in onStop after the grid is cleaned up. It tells onRestart that the grid must be
     * re-initialized before it is used again.
     */
    public boolean masterResetPerformed = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        CrashlyticsHelper.log(CrashlyticsPageNameEnum.Guide_Activity.toString());
        setContentView(R.layout.guide_grid);

        settings = getSharedPreferences("optimum".toString(), Context.MODE_PRIVATE);
        mActivity = this;

        // The configured count defaults to 11 when the preference is missing. The grid gets two
        // extra days, so the default gives gNoOfDays = 13.
        int gNoOfDaysFromConfig = settings.getInt("TVGuideDaysCount", 11);
        TVGridUtils.gNoOfDays = gNoOfDaysFromConfig + 2;

        mTvGrid = (TVGrid) findViewById(R.id.tvGrid);
        // This must run after gNoOfDays is set, because it reads that value back (minus two) as
        // its range. It also runs before initialize, so the grid already sees the DST indices.
        FindingBeginingDate();
        mTvGrid.initialize(this);
        ((OptimumApplication) getApplication()).stopBackgroundDBLoading = true;

        pageNameEnum = OmnitureData.PageNameEnum.GuideLanding;

        drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);

        mHandler = new Handler();

        SlidingDrawerUtil.initialize(this, ModuleNameEnum.GUIDE_PAGE.toString(), mHandler);

        appliedFilterLabel = (TextView) findViewById(R.id.guide_filter_label);
        Typeface font = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
        appliedFilterLabel.setTextSize(Utils.calculateFontSize(10.75f));
        appliedFilterLabel.setTypeface(font);

        ImageView imageButton = (ImageView) findViewById(R.id.epg_option_touch_img);

        fadePopupLayout = (RelativeLayout) findViewById(R.id.fadePopupLayout);

        // This may open the options panel right away. It therefore runs only after settings,
        // appliedFilterLabel and fadePopupLayout are assigned, since releaseOptionPopup reads all
        // three.
        popupsDisplay();

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashlyticsHelper.log(CrashlyticsPageNameEnum.Guide_FilterOptions.toString());
                // Read later by releaseOptionPopup to show the fade layer again after the panel is
                // built.
                isOptionFilterClicked = true;
                fadePopup();
                // Only the first tap while the panel is closed slides the grid. Later taps just
                // keep the fade layer visible.
                if (!isOptionPopupAlive) {
                    isOptionPopupAlive = true;
                    OmnitureData.send(PageNameEnum.OptionsPanel, getApplicationContext(), getApplication());
                    windowWidth = TVGridUtils.gWindowWidth;
                    windowHeight = TVGridUtils.gWindowHeight;
                    // The shift matches the panel width that releaseOptionPopup computes from the
                    // same fractions. For example, on a small screen 1080 px wide the grid moves
                    // 756 px (0.7), leaving room for a 756 px panel.
                    if (Utils.isLargeScreen) {
                        if (Utils.deviceDensity > 1.5f) {
                            moveGrid(windowWidth * 0.45f);
                        } else {
                            moveGrid(windowWidth * 0.6f);
                        }
                    } else {
                        moveGrid(windowWidth * 0.7f);
                    }
                    releaseOptionPopup();
                }
            }
        });

        // A tap on the faded area is the only place the panel's selections take effect. Checking a
        // box only records the choice in sortByFlagId or filterByFlagId.
        fadePopupLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                layout.setVisibility(View.INVISIBLE);
                fadePopupLayout.setVisibility(View.INVISIBLE);
                String filterLabel = "";
                String previousFilterText = appliedFilterLabel.getText().toString();
                String sortVal = "";
                String filterVal = "";
                // Both the label id and the checkbox id of each option map to the same sort. An id
                // that matches neither case leaves the channel order unchanged.
                switch (sortByFlagId) {
                    //for channels sort by
                    case R.id.channel_no:
                    case R.id.channel_no_chk:
                        Logging.d(className, "sort by", "by ch #");
                        sortVal = "CHANNEL NUMBER";
                        mTvGrid.mCalc.sortMasterChannelListByChannelNumber();
                        filterLabel = "";
                        break;

                    case R.id.channel_name:
                    case R.id.channel_name_chk:
                        sortVal = "CHANNEL NAME";
                        Logging.d(className, "sort by", "by ch name");
                        mTvGrid.mCalc.sortMasterChannelListByChannelName();
                        filterLabel = "";
                        break;
                }

                // Each case sets filterLabel, which becomes the text of appliedFilterLabel. The
                // no-filter case sets it to empty, and releaseOptionPopup later reads an empty
                // label back as "no filter".
                switch (filterByFlagId) {
                    case R.id.no_filter:
                    case R.id.no_filter_chk:
                        Logging.d(className, "filter by", "no filter");
                        mTvGrid.mCalc.displayAllChannels();
                        filterLabel = "";
                        filterVal = "No Filter";
                        break;
                    case R.id.hd:
                    case R.id.hd_chk:
                        Logging.d(className, "filter by", "hd filter");
                        mTvGrid.mCalc.displayHDChannels();
                        filterLabel = "HD";
                        mTvGrid.invalidateGrid();
                        filterVal = "HD";
                        break;
                    case R.id.fav:
                    case R.id.fav_chk:
                        filterLabel = "FAVORITES";
                        filterVal = filterLabel;
                        // The favorites filter is applied only when the count taken when the panel
                        // opened is positive. Otherwise the label is still set here, and the check
                        // further down reverts it.
                        if (favMapSize > 0) {
                            Logging.d(className, "filter by", "fav filter");
                            mTvGrid.mCalc.displayFavoriteChannels();
                        }
                        break;
                    case R.id.subs:
                    case R.id.subs_chk:
                        Logging.d(className, "filter by", "subsc filter");
                        mTvGrid.mCalc.displaySubscribedChannels();
                        filterLabel = "SUBSCRIBED";
                        filterVal = filterLabel;
                        break;
                    case R.id.stream:
                    case R.id.stream_chk:
                        Logging.d(className, "filter by", "streaming filter");
                        filterLabel = "STREAMING";
                        filterVal = filterLabel;
                        mTvGrid.mCalc.displayStreamingChannels();

                        break;
                }
                // The first cleanup removes the fill-after slide. moveGrid(0) and the second
                // cleanup then leave the grid at zero offset with no animation still attached.
                moveGridCleanup();
                moveGrid(0);
                moveGridCleanup();
                OmnitureData.sendTrackLink(PageNameEnum.OptionsPanel.toString() + " | Sort By | " + sortVal + " | Filter Option | " + filterVal, mActivity, mActivity.getApplication());

                // The label is written before the favorites check, so a rejected favorites choice
                // briefly sets "FAVORITES" and then restores the previous text.
                appliedFilterLabel.setText(filterLabel);
                mTvGrid.invalidateGrid();
                isOptionPopupAlive = false;
                // With no favorites saved, the user sees an error. The label and the checked
                // filter return to the values captured when the panel opened, so the grid, still
                // showing the previous filter, matches the panel.
                if (filterLabel.equalsIgnoreCase("favorites")) {
                    if (favMapSize <= 0) {
                        displayMessage(getApplicationContext().getResources().getString(R.string.error_msg_epg_fav));
                        appliedFilterLabel.setText(previousFilterText);
                        setCheckedFilterBy(previousCheckedFilterId);
                    }
                }
                // This must stay last. It nulls the checkbox fields that setCheckedFilterBy above
                // still needs.
                optionsPopupCleanup();
            }
        });

    }

    /**
     * Shows the full-window out-of-home hint over the options panel. Tapping its "stream" entry
     * checks the streaming filter in the panel.
     */
    private void optionsOverLay() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.help_options, (ViewGroup) findViewById(R.id.options_overlay));

        TextView hint_header = (TextView) layout.findViewById(R.id.optionshint_header);
        TextView hint_desc = (TextView) layout.findViewById(R.id.optionshint_desc);
        TextView hint_arrow = (TextView) layout.findViewById(R.id.hint_leftarrow);
        TextView hint_arrow_big = (TextView) layout.findViewById(R.id.hint_leftarrow_big);
        hint_header.setTypeface(mTvGrid.font_Episode);
        hint_desc.setTypeface(mTvGrid.font_Episode);
        Typeface font = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);
        TextView stream = (TextView) layout.findViewById(R.id.stream);

        // Large screens use bigger text and the large arrow; other screens use the small arrow.
        // The shared fontSize10_75 field is overwritten here as well as in fontSetter.
        if (Utils.isLargeScreen) {
            hint_header.setTextSize(Utils.calculateFontSize(20.65f));
            hint_desc.setTextSize(Utils.calculateFontSize(18.65f));
            hint_arrow_big.setVisibility(View.VISIBLE);
            fontSize10_75 = Utils.calculateFontSize(14.75f);
        } else {
            hint_header.setTextSize(Utils.calculateFontSize(14.65f));
            hint_desc.setTextSize(Utils.calculateFontSize(11.65f));
            hint_arrow.setVisibility(View.VISIBLE);
            fontSize10_75 = Utils.calculateFontSize(10.75f);
        }

        stream.setTypeface(font);
        stream.setTextSize(fontSize10_75);
        int windowwidth = TVGridUtils.gWindowWidth;
        int winHeight = TVGridUtils.gWindowHeight;
        final Rect r = TVGridUtils.locateView(findViewById(R.id.channelBarHeaderLayout));
        Rect r1 = TVGridUtils.locateView(findViewById(R.id.drawer));
        // The popup is created focusable and covers the whole window. Its y position is the bottom
        // of the channel bar header.
        optionOverlay = new PopupWindow(layout, windowwidth, winHeight, true);
        optionOverlay.setBackgroundDrawable(new BitmapDrawable());

        // Showing the popup is posted as a later UI-thread message instead of being done at once.
        layout.post(new Runnable() {
            @Override
            public void run() {
                optionOverlay.showAtLocation(layout, Gravity.CENTER_HORIZONTAL, 0, r.bottom);
                optionOverlay.setOutsideTouchable(true);
                optionOverlay.setFocusable(true);
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                optionOverlay.dismiss();
                outOfHomeGuideStreamingShown = true;
                SettingsUtils.epgGuideOohHintShown = true;
            }
        });

        // This only moves the checkmark to the streaming filter through the checkbox id. The
        // filter is applied when the fade layer is tapped.
        stream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionOverlay.dismiss();
                setCheckedFilterBy(streamChk.getId());
                outOfHomeGuideStreamingShown = true;
                SettingsUtils.epgGuideOohHintShown = true;
            }
        });

        RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.close_relativeimagelayout);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionOverlay.dismiss();
                outOfHomeGuideStreamingShown = true;
                SettingsUtils.epgGuideOohHintShown = true;
            }
        });

        Button btnClose = (Button) layout.findViewById(R.id.closebutton);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionOverlay.dismiss();
                outOfHomeGuideStreamingShown = true;
                SettingsUtils.epgGuideOohHintShown = true;
            }
        });

        // Returning true consumes an ACTION_DOWN outside the popup's bounds, or an ACTION_OUTSIDE
        // event, before the popup's default handling. Outside taps therefore do not close it; only
        // the click handlers above do.
        optionOverlay.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                return ((event.getAction() == MotionEvent.ACTION_DOWN)
                        && ((x < 0) || (x >= optionOverlay.getWidth()) || (y < 0) || (y >= optionOverlay.getHeight())))
                        || (event.getAction() == MotionEvent.ACTION_OUTSIDE);
            }
        });

        // The hint is marked shown as soon as it is built, not only when it is dismissed. Later
        // calls to popupsDisplay or releaseOptionPopup in the same process therefore do not build
        // it again.
        outOfHomeGuideStreamingShown = true;
        SettingsUtils.epgGuideOohHintShown = true;
        SaveNetWorkSettings saveNetWorkSettings = new SaveNetWorkSettings();
        saveNetWorkSettings.save("setNetworkSettingsOthers");

    }


    /**
     * Scans one date per day, from today through the last guide day, and records the first
     * daylight-saving change in TVGridUtils. It stores a 1-based day index and the date of that
     * change.
     */
    public void FindingBeginingDate() {

        // Both indices start at -1, meaning no change. At most one of them is set, because the
        // loop returns at the first change.
        TVGridUtils.gDstOnIndex = TVGridUtils.gDstOffIndex = -1;
        Calendar dstCalendar = new GregorianCalendar();
        // This undoes the two extra days added in onCreate. The default gives 11, and the loop
        // then checks 12 dates.
        int noOfDays = TVGridUtils.gNoOfDays - 2;
        int hour = dstCalendar.get(Calendar.HOUR);
        // Calendar.HOUR is the 12-hour field, so the three-hour shift applies both when the clock
        // reads 12 or 1 a.m. and when it reads 12 or 1 p.m.
        if (hour == 0 || hour == 1) {
            dstCalendar.add(Calendar.HOUR, 3);
        }
        // The scan starts one day back, and its DST state becomes the baseline pDate. The first
        // loop step therefore moves it to today.
        dstCalendar.add(Calendar.DAY_OF_MONTH, -1);
        TimeZone tz = TimeZone.getDefault();
        boolean pDate = tz.inDaylightTime(dstCalendar.getTime());
        // Every date is compared against the same baseline. For example, if the baseline is not in
        // DST and the third check (i = 2, two days from now) is in DST, gDstOnIndex becomes 3.
        for (int i = 0; i <= noOfDays; i++) {

            dstCalendar.add(Calendar.DAY_OF_MONTH, 1);
            try {
                boolean Cdate = tz.inDaylightTime(dstCalendar.getTime());
                if (pDate != Cdate) {
                    if (pDate == false && Cdate == true) {
                        Logging.d(TAG, "DST ON", "DST ON  dstOnIndex " + i + " dstOnDate " + dstCalendar.getTime());
                        TVGridUtils.gDstOnIndex = i + 1;
                        TVGridUtils.gDstOnDate = dstCalendar.getTime();
                    } else if (pDate == true && Cdate == false) {
                        Logging.d(TAG, "DST OFF", "DST OFF  dstOffIndex " + i + " dstOffDate " + dstCalendar.getTime());
                        TVGridUtils.gDstOffIndex = i + 1;
                        TVGridUtils.gDstOffDate = dstCalendar.getTime();
                    }
                    // only the first DST change in the range is recorded
                    return;
                }

            } catch (Exception e) {
                Logging.e(TAG, "FindingBeginningDate", "Exception: ", e);
            }

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        CrashlyticsHelper.log(CrashlyticsPageNameEnum.Guide_Activity.toString());
        ChannelBar.closeChannelPopup();
        // Clearing the flag before the overlay opens means a later resume does not reopen it.
        if (isChannelChanged) {
            isChannelChanged = false;
            popingupchannel();
        }
        // If the archive more-info overlay was reopened on an earlier resume, it is closed here.
        // This check runs before the reopen below, so when both flags are set the old overlay is
        // closed and a new one is created.
        if (Utils.isVODplayerMoreinfo) {
            Utils.isVODplayerMoreinfo = false;
            if (reloadArchiveMoreInfo != null) {
                reloadArchiveMoreInfo.closePopup();
                reloadArchiveMoreInfo = null;
            }
        }
        // The overlay is rebuilt from TVGridUtils.vodAssetId. Setting Utils.isVODplayerMoreinfo
        // makes the next resume close it again.
        if (isReloadArciveMoreInfo) {
            Logging.d(className, "onResume", "archive more info code here");
            isReloadArciveMoreInfo = false;
            reloadArchiveMoreInfo = new ArchiveMoreInfo(mTvGrid.mContext, false, this);
            Logging.i(className, "onResume", "VODMoreInfoHelper.assetId :" + TVGridUtils.vodAssetId);
            reloadArchiveMoreInfo.initialLoadMoreInfo(TVGridUtils.vodAssetId, 9);
            Utils.isVODplayerMoreinfo = true;
        }
        // Closes any open archive popup and moves the grid to the archive for
        // archiveChannelNumber.
        if (isReloadArchive) {
            isReloadArchive = false;
            mTvGrid.closeArchivePopup();
            mTvGrid.gotoArchive(archiveChannelNumber);
        }
        // Dismisses the help and hint popups so neither stays over the screen when the activity
        // comes back.
        closeOptionsPopup();
    }

    /**
     * Static accessors for the selected event. They are shared across instances and read by
     * popingupchannel when isChannelChanged is set.
     */
    public static String getStrttime() {
        return strttime;
    }

    public static void setStrttime(String strttime) {
        EPGGRIDActivity.strttime = strttime;
    }

    public static String getEndtime() {
        return endtime;
    }

    public static void setEndtime(String endtime) {
        EPGGRIDActivity.endtime = endtime;
    }

    public static int getChno() {
        return chno;
    }

    public static void setChno(int chno) {
        EPGGRIDActivity.chno = chno;
    }

    public static long getEventid() {
        return eventid;
    }

    public static void setEventid(long eventid) {
        EPGGRIDActivity.eventid = eventid;
    }

    public static String getCallsign() {
        return callsign;
    }

    public static void setCallsign(String callsign) {
        EPGGRIDActivity.callsign = callsign;
    }

    /**
     * Builds an EventDetailsVO from the static event fields and opens the episode more-info
     * overlay for eventid. Any parse or load failure is logged and reported, and no overlay is
     * shown.
     */
    public void popingupchannel() {
        final String methodName = "popingupchannel";
        try {
            EventDetailsVO evntDetailsVO = new EventDetailsVO();
            evntDetailsVO.setCallsign(callsign);
            evntDetailsVO.setChannelNumber(chno);

            // The input pattern carries the year. The display pattern drops it, and the record
            // pattern writes year/day/month with a 24-hour clock. All three use Utils.locale for
            // the day name and AM/PM marker.
            SimpleDateFormat inFormat = new SimpleDateFormat(
                    "yyyy EEE M/d h:mma", Utils.locale);
            SimpleDateFormat strFormat = new SimpleDateFormat("EEE M/d h:mma",
                    Utils.locale);

            SimpleDateFormat recdFormat = new SimpleDateFormat(
                    "yyyy/dd/MM HH:mm:ss", Utils.locale);

            // A time that does not match the input pattern makes parse throw, which skips the rest
            // of the method, so no overlay opens.
            if (strttime != null) {
                Date reqdDate = inFormat.parse(strttime);
                evntDetailsVO.setStartTime(strFormat.format(reqdDate));
                evntDetailsVO.recStartTimeFormat = recdFormat.format(reqdDate);
            }
            if (endtime != null) {
                Date reqdDate = inFormat.parse(endtime);
                evntDetailsVO.endTime = strFormat.format(reqdDate);

                evntDetailsVO.recEndTimeFormat = recdFormat.format(reqdDate);
            }
            // The input data is set before initialLoadMoreInfo is called.
            episodeMore = new EpisodeMoreInfo(this);
            episodeMore.getMoreInfoInitialInputData(evntDetailsVO);

            episodeMore
                    .initialLoadMoreInfo(eventid, 1, ART_NAME.EPG_MoreInfoOverlay.toString(), ART_NAME.EPG_MoreLikeThis.toString());

        } catch (Exception e) {
            Logging.e(EPGGRIDActivity.class.getSimpleName(), "popingupchannel",
                    e);
            Logging.exceptionLogger(methodName, e,
                    LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.GUIDE);
            CrashlyticsHelper.logException(e);
        }

    }

    /**
     * Dismissal needs no action on this screen; the method body is empty.
     */
    @Override
    public void onMoreInfoDismiss(boolean pcUnblocked, boolean dvrRefressh) {

    }

    /**
     * Slides the main guide layout right by the given number of pixels over 300 ms. A value of 0
     * moves it to its unshifted position.
     */
    private void moveGrid(float right) {
        Logging.d(className, "translate anim", "started");
        translateAnim = new TranslateAnimation(0, right, 0, 0);
        translateAnim.setDuration(300);
        translateAnim.setFillEnabled(true);
        // With fill-after, the grid stays drawn at the shifted position after the animation ends,
        // although its layout position does not change. moveGridCleanup removes that shift.
        translateAnim.setFillAfter(true);
        guideGrid = (RelativeLayout) findViewById(R.id.guide_main_layout);
        guideGrid.startAnimation(translateAnim);
        guideGrid.setVisibility(View.VISIBLE);
        Logging.d(className, "translate anim", "finished");
    }

    /**
     * Clears the running slide and drops both references. The next moveGrid looks the layout up
     * again.
     */
    private void moveGridCleanup() {
        if (guideGrid != null) {
            guideGrid.clearAnimation();
            guideGrid = null;
        }
        if (translateAnim != null) {
            translateAnim.cancel();
            translateAnim = null;
        }
    }

    /**
     * On an out-of-home session whose streaming hint has not been shown, opens the options panel
     * at once. It uses the same slide as the options button, and releaseOptionPopup then shows the
     * hint over the panel.
     */
    public void popupsDisplay() {
        outOfHomeFlag = settings.getBoolean("out_of_home", false);
        // The hint is due only when both conditions hold. Any other state marks it as already
        // shown.
        if (!SettingsUtils.epgGuideOohHintShown && outOfHomeFlag) {
            outOfHomeGuideStreamingShown = false;
        } else {
            outOfHomeGuideStreamingShown = true;
        }
        // This path does not set isOptionPopupAlive, so the options button still treats the panel
        // as closed.
        if (!outOfHomeGuideStreamingShown) {
            String s = settings.getString("logged_in_username".toString(),
                    null)
                    + "first_time_user".toString();
            if (outOfHomeFlag) {
                OmnitureData.send(PageNameEnum.OptionsPanel, getApplicationContext(), getApplication());
                windowWidth = TVGridUtils.gWindowWidth;
                windowHeight = TVGridUtils.gWindowHeight;

                if (Utils.isLargeScreen) {
                    if (Utils.deviceDensity > 1.5f) {
                        moveGrid(windowWidth * 0.45f);
                    } else {
                        moveGrid(windowWidth * 0.6f);
                    }
                } else {
                    moveGrid(windowWidth * 0.7f);
                }
                releaseOptionPopup();
            }
        }
    }
    /**
     * Shows the help overlay once per user. The key is built from the stored username plus
     * "help_overlay"; when no username is stored, string concatenation puts "null" in front. The
     * flag is committed on the first call, so later focus changes do not show it again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        String helpOverlayFlag = settings.getString("logged_in_username"
                .toString(), null)
                + "help_overlay".toString();
        if (!settings.getBoolean(helpOverlayFlag, false)) {
            if (!outOfHomeFlag) {
                helpOverLay();
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(helpOverlayFlag, true);
                editor.commit();
            }
        }
    }
    /**
     * Covers the area between the channel bar header and the bottom of the drawer with the help
     * image. Any tap on it closes it.
     */
    private void helpOverLay() {
        hideProgressBar();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.help, (ViewGroup) findViewById(R.id.relative));
        TextView text = (TextView) layout.findViewById(R.id.imagetext);
        text.setTypeface(mTvGrid.font_Episode);
        if (Utils.isLargeScreen) {
            text.setTextSize(Utils.calculateFontSize(20.65f));
        } else {
            text.setTextSize(Utils.calculateFontSize(12.65f));
        }
        int windowwidth = TVGridUtils.gWindowWidth;
        Rect r = TVGridUtils.locateView(findViewById(R.id.channelBarHeaderLayout));
        Rect r1 = TVGridUtils.locateView(findViewById(R.id.drawer));
        // Height is the drawer's bottom minus the header's bottom. For example, 1700 − 300 gives a
        // 1400 px popup placed at y = 300.
        helpOverlayPw = new PopupWindow(layout, windowwidth, r1.bottom - r.bottom, true);
        helpOverlayPw.setBackgroundDrawable(new BitmapDrawable());
        helpOverlayPw.showAtLocation(layout, Gravity.NO_GRAVITY, 0, r.bottom);
        helpOverlayVisible = true;

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpOverlayPw.dismiss();
            }
        });

        RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.relativeimagelayout);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpOverlayPw.dismiss();
            }
        });

        Button btnClose = (Button) layout.findViewById(R.id.imagebutton);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpOverlayPw.dismiss();
            }
        });

        // As with the options hint, outside touches are consumed here, so only taps on the overlay
        // close it.
        helpOverlayPw.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                return ((event.getAction() == MotionEvent.ACTION_DOWN)
                        && ((x < 0) || (x >= helpOverlayPw.getWidth()) || (y < 0) || (y >= helpOverlayPw.getHeight())))
                        || (event.getAction() == MotionEvent.ACTION_OUTSIDE);
            }
        });
    }

    private void fadePopup() {
        if (fadePopupLayout != null) {
            fadePopupLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds and shows the options panel. It sizes the panel, looks up its views, attaches the
     * click listeners and checks the saved sort and filter. The favorites count is snapshotted
     * here and used by the apply handler.
     */
    private void releaseOptionPopup() {
        // The favorites check on apply uses this snapshot, not the map's size at that moment.
        favMapSize = SettingsUtils.favoritesMap.size();
        // An empty applied label means no filter is in effect, so the saved filter id is reset to
        // the no-filter box before the checkmarks are drawn.
        if ("".equalsIgnoreCase(appliedFilterLabel.getText().toString())) {
            filterByFlagId = R.id.no_filter_chk;
        }
        Logging.d(className, "favMapSize", Integer.toString(favMapSize));
        Logging.d(className, "Option selected", "getting into options");

        // These are the same fractions as the grid slide, so the panel fills exactly the gap. A
        // 1080 px small screen gives int(1080 × 0.7) = 756.
        if (Utils.isLargeScreen) {
            if (Utils.deviceDensity > 1.5f) {
                width = (int) (getWindowManager().getDefaultDisplay().getWidth() * .45f);
            } else {
                width = (int) (getWindowManager().getDefaultDisplay().getWidth() * .6f);
            }
        } else {
            width = (int) (getWindowManager().getDefaultDisplay().getWidth() * .7f);
        }

        int height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layout = (ViewGroup) findViewById(R.id.optionsPopupLayout);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        layout.setVisibility(View.VISIBLE);
        // fontSetter assigns the header TextViews, so it must run before the header listeners are
        // attached below.
        fontSetter(layout);

        channelNoChk = (CheckBox) layout.findViewById(R.id.channel_no_chk);
        channelNameChk = (CheckBox) layout.findViewById(R.id.channel_name_chk);

        noFilterChk = (CheckBox) layout.findViewById(R.id.no_filter_chk);
        hdChk = (CheckBox) layout.findViewById(R.id.hd_chk);
        favChk = (CheckBox) layout.findViewById(R.id.fav_chk);
        subsChk = (CheckBox) layout.findViewById(R.id.subs_chk);
        streamChk = (CheckBox) layout.findViewById(R.id.stream_chk);

        channelNoChk.setOnClickListener(onSortbyClickListener);
        channelNameChk.setOnClickListener(onSortbyClickListener);

        channelNoHdr.setOnClickListener(onSortbyClickListener);
        channelNameHdr.setOnClickListener(onSortbyClickListener);

        noFilterChk.setOnClickListener(onFilterClickListener);
        hdChk.setOnClickListener(onFilterClickListener);
        subsChk.setOnClickListener(onFilterClickListener);
        streamChk.setOnClickListener(onFilterClickListener);

        noFilterHdr.setOnClickListener(onFilterClickListener);
        hdHdr.setOnClickListener(onFilterClickListener);
        subsHdr.setOnClickListener(onFilterClickListener);
        streamHdr.setOnClickListener(onFilterClickListener);
        favChk.setOnClickListener(onFilterClickListener);
        favsHdr.setOnClickListener(onFilterClickListener);

        // Zero is the unset value of these int fields. The first time the panel opens, it defaults
        // to sort by channel number with no filter.
        if (sortByFlagId == 0) {
            sortByFlagId = R.id.channel_no_chk;
        }
        if (filterByFlagId == 0) {
            filterByFlagId = R.id.no_filter_chk;
        }
        setChekedSortBy(sortByFlagId);
        setCheckedFilterBy(filterByFlagId);
        // Captures the filter checked when the panel opened. The apply handler restores it when
        // favorites are chosen but none exist.
        previousCheckedFilterId = filterByFlagId;
        layout.setVisibility(View.VISIBLE);
        layout.setFocusableInTouchMode(false);
        layout.setSelected(false);

        // Shows the out-of-home streaming hint the first time the panel opens for such a session.
        // optionsOverLay then marks it shown.
        if (!outOfHomeGuideStreamingShown && !SettingsUtils.epgGuideOohHintShown) {
            if (layout != null) {
                fadePopup();
                optionsOverLay();
            }
            layout.setFocusableInTouchMode(false);
        }

        // Only the options button sets this flag, so the popupsDisplay path skips this step.
        if (isOptionFilterClicked) {
            isOptionFilterClicked = false;
            fadePopup();
        }
    }

    /**
     * Hides the panel and drops every view reference. Until fontSetter and releaseOptionPopup run
     * again, setChekedSortBy and setCheckedFilterBy cannot be used.
     */
    private void optionsPopupCleanup() {
        fadePopupLayout.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.INVISIBLE);
        optionHdr = null;
        sortByHdr = null;
        channelNoHdr = null;
        channelNameHdr = null;
        filterHdr = null;
        noFilterHdr = null;
        hdHdr = null;
        favsHdr = null;
        subsHdr = null;
        streamHdr = null;
        channelNoChk = null;
        channelNameChk = null;
        noFilterChk = null;
        hdChk = null;
        favChk = null;
        subsChk = null;
        streamChk = null;
    }

    /**
     * Resource id of the chosen sort option, either a label id or a checkbox id. It is kept across
     * panel openings, and 0 means not yet chosen.
     */
    private int sortByFlagId;


    private OnClickListener onSortbyClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            setChekedSortBy(v.getId());
        }
    };



    /**
     * Records the id and moves the checkmark between the two sort boxes. An unknown id is still
     * stored but leaves both drawables unchanged.
     */
    private void setChekedSortBy(int id) {
        sortByFlagId = id;
        Logging.d(className, "Component ID", Integer.toString(id));
        switch (id) {
            case R.id.channel_no:
            case R.id.channel_no_chk:
                channelNoChk.setButtonDrawable(R.drawable.checked_icon);
                channelNameChk.setButtonDrawable(R.drawable.unchecked_icon);
                break;

            case R.id.channel_name:
            case R.id.channel_name_chk:
                channelNoChk.setButtonDrawable(R.drawable.unchecked_icon);
                channelNameChk.setButtonDrawable(R.drawable.checked_icon);
                break;
        }
    }



    private OnClickListener onFilterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            setCheckedFilterBy(v.getId());
        }
    };

    /**
     * Resource id of the chosen filter. It is kept across panel openings, read by the apply
     * handler and reset by releaseOptionPopup.
     */
    private int filterByFlagId;

    /**
     * Shows a single checked box for any known id. An unknown id leaves all five unchecked but is
     * still stored.
     */
    private void setCheckedFilterBy(int id) {
        // Every box is cleared first, so the previous selection never stays checked alongside the
        // new one.
        noFilterChk.setButtonDrawable(R.drawable.unchecked_icon);
        hdChk.setButtonDrawable(R.drawable.unchecked_icon);
        favChk.setButtonDrawable(R.drawable.unchecked_icon);
        subsChk.setButtonDrawable(R.drawable.unchecked_icon);
        streamChk.setButtonDrawable(R.drawable.unchecked_icon);
        filterByFlagId = id;

        switch (id) {
            case R.id.no_filter:
            case R.id.no_filter_chk:
                noFilterChk.setButtonDrawable(R.drawable.checked_icon);
                break;

            case R.id.hd:
            case R.id.hd_chk:
                hdChk.setButtonDrawable(R.drawable.checked_icon);
                break;
            case R.id.fav:
            case R.id.fav_chk:
                favChk.setButtonDrawable(R.drawable.checked_icon);
                break;
            case R.id.subs:
            case R.id.subs_chk:
                subsChk.setButtonDrawable(R.drawable.checked_icon);
                break;

            case R.id.stream:
            case R.id.stream_chk:
                streamChk.setButtonDrawable(R.drawable.checked_icon);
                break;

        }
    }

    /**
     * Looks up the panel's header and option TextViews into fields and applies the bold header
     * face and the medium face to them.
     */
    private void fontSetter(View layout) {
        optionHdr = (TextView) layout.findViewById(R.id.optionsHdr);
        sortByHdr = (TextView) layout.findViewById(R.id.sort_by);
        channelNoHdr = (TextView) layout.findViewById(R.id.channel_no);
        channelNameHdr = (TextView) layout.findViewById(R.id.channel_name);
        filterHdr = (TextView) layout.findViewById(R.id.filter);
        noFilterHdr = (TextView) layout.findViewById(R.id.no_filter);
        hdHdr = (TextView) layout.findViewById(R.id.hd);
        favsHdr = (TextView) layout.findViewById(R.id.fav);
        subsHdr = (TextView) layout.findViewById(R.id.subs);
        streamHdr = (TextView) layout.findViewById(R.id.stream);

        Typeface headerFace = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_77_BOLD);
        Typeface face = Typefaces.get(getApplicationContext(), FontTypeEnum.HELVETICA_67_MEDIUM);


        // Despite their names, the three size fields hold the larger values on large screens. For
        // example, fontSize14_5 holds the scaled 18.5.
        if (Utils.isLargeScreen) {
            fontSize14_5 = Utils.calculateFontSize(18.5f);
            fontSize12_65 = Utils.calculateFontSize(16.65f);
            fontSize10_75 = Utils.calculateFontSize(14.75f);
        } else {
            fontSize14_5 = Utils.calculateFontSize(14.5f);
            fontSize12_65 = Utils.calculateFontSize(12.65f);
            fontSize10_75 = Utils.calculateFontSize(10.75f);
        }


        optionHdr.setTypeface(headerFace);
        optionHdr.setTextSize(fontSize14_5);
        sortByHdr.setTypeface(headerFace);
        filterHdr.setTypeface(headerFace);
        sortByHdr.setTextSize(fontSize12_65);
        filterHdr.setTextSize(fontSize12_65);


        channelNoHdr.setTypeface(face);
        channelNameHdr.setTypeface(face);
        channelNoHdr.setTextSize(fontSize10_75);
        channelNameHdr.setTextSize(fontSize10_75);


        noFilterHdr.setTypeface(face);
        hdHdr.setTypeface(face);
        favsHdr.setTypeface(face);
        subsHdr.setTypeface(face);
        streamHdr.setTypeface(face);
        noFilterHdr.setTextSize(fontSize10_75);
        hdHdr.setTextSize(fontSize10_75);
        favsHdr.setTextSize(fontSize10_75);
        subsHdr.setTextSize(fontSize10_75);
        streamHdr.setTextSize(fontSize10_75);

    }

    /**
     * Shows the full-screen spinner and blocks touches while the grid loads. It does nothing while
     * the grid is showing its error dialog.
     */
    public void showProgressBar() {

        if (!mTvGrid.showingErrorDialog) {
            progressBar = (ProgressBar) findViewById(R.id.progressFullScreenVOD);
            if (progressBar != null) {
                // The touch blocker is attached only when the spinner becomes visible. The loading
                // flag and redraw below run on every call.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.bringToFront();
                    View layout = findViewById(R.id.progressLayout);
                    if (layout != null) {
                        layout.setOnTouchListener(progressBarOnTouchListener);
                    }
                }
                // Marks the grid as loading. hideProgressBar reads this flag to decide whether to
                // reposition the grid.
                mTvGrid.epgLoading = true;
                mTvGrid.invalidateGrid();
            }
        }
    }

    /**
     * Consumes every touch on the progress layout, so the grid underneath gets no input while
     * loading.
     */
    View.OnTouchListener progressBarOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Hides the spinner, removes the touch blocker and ends the loading state.
     */
    public void hideProgressBar() {

        // progressBar is assigned only in showProgressBar, so this does nothing if the spinner was
        // never shown.
        if (progressBar != null) {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
            View layout = findViewById(R.id.progressLayout);
            if (layout != null) {
                layout.setOnTouchListener(null);
            }

            // If a load was in progress, the grid is positioned with zero offsets in DUMMY_SCROLL
            // mode before the flag is cleared.
            if (mTvGrid.epgLoading) {
                mTvGrid.positionTVGrid(
                        0,
                        0,
                        0, TVGrid.SCROLL_GRID.DUMMY_SCROLL);
            }

            mTvGrid.epgLoading = false;
        }
    }

    /**
     * Frees the grid's resources each time the screen stops. The flag tells onRestart to rebuild
     * it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        masterResetPerformed = true;
        Logging.d(className, "Method[onStop]", "EPG stopped... TVGrid cleaned ");
        mTvGrid.cleanup();
    }

    /**
     * Rebuilds the grid before super.onRestart runs, and only after an onStop cleanup.
     */
    @Override
    protected void onRestart() {
        CrashlyticsHelper.log(CrashlyticsPageNameEnum.Guide_Activity.toString());
        if (masterResetPerformed) {
            if (mTvGrid == null) {
                mTvGrid =  (TVGrid) findViewById(R.id.tvGrid);
            }
            if (mTvGrid == null) {
                return;
            }
            Logging.d(className, "Method[onRestart]", "EPG started... TVGrid re initialized ");
            mTvGrid.reInitialize(this);
            masterResetPerformed = false;
            // The spinner stays up and touches stay blocked until hideProgressBar is called.
            showProgressBar();
        }
        super.onRestart();
    }

    /**
     * Shows an alert with a single OK button that only closes the dialog.
     */
    private void displayMessage(String errMess) {

        final ErrorDialog errDialog = new ErrorDialog(this,
                errMess,
                PopupType.ALERT, 200, windowWidth, 1);
        final Dialog errorDialogHolder = errDialog.createBlankDialog();
        errorDialogHolder.show();
        errDialog.popupOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                errorDialogHolder.dismiss();
            }
        });
    }

    /**
     * Static, so the value is shared by all instances.
     */
    public static int previousCheckedFilterId;
    /**
     * Favorites count taken when the panel opens; 0 makes the apply step reject the favorites
     * filter.
     */
    private int favMapSize;

    /**
     * Shows a dialog whose OK button closes this screen. When redirectOptionAvailable is true, a
     * second "Settings" button opens the system settings. A null message is replaced by the
     * default force-GPU text.
     */
    public void displayMsgForForceGPU(String message, boolean redirectOptionAvailable) {
        // A second request while the dialog is up is only logged.
        if (erroDialogVisible) {
            Logging.e(className, "displayMsgForForceGPU", "errorDialog Already visible");
        } else {
            if (message == null) {
                message = getApplicationContext().getResources().getString(R.string.msg_disable_force_gpu);
            }
            erroDialogVisible = true;
            // The button type passed to ErrorDialog depends only on whether the Settings redirect
            // is offered.
            int buttonType = 3;
            if (!redirectOptionAvailable) {
                buttonType = 1;
            }
            ErrorDialog errDialog = new ErrorDialog(this,
                    message,
                    PopupType.EPG, 200, windowWidth, buttonType);
            final Dialog errorDialogHolder = errDialog.createBlankDialog();

            // The visible flag is cleared on dismissal only, so any path that closes the dialog
            // allows a new one.
            errorDialogHolder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    erroDialogVisible = false;

                }
            });
            // OK dismisses the dialog and finishes the activity.
            errDialog.popupOk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    errorDialogHolder.dismiss();
                    finish();
                    return;
                }
            });
            // The Settings result comes back through onActivityResult with REQUEST_CODE_SETTINGS.
            if (redirectOptionAvailable) {
                errDialog.popupCancel.setText("Settings");
                errDialog.popupCancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        errorDialogHolder.dismiss();

                        try {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUEST_CODE_SETTINGS);
                        } catch (ActivityNotFoundException anfe) {
                            Logging.e(className, "displayMsgForForceGPU", anfe);
                            // The flag is cleared before the recursive call, whose guard would
                            // otherwise refuse to show the fallback message. The fallback is shown
                            // without the redirect button.
                            erroDialogVisible = false;
                            displayMsgForForceGPU(getApplicationContext().getResources().getString(R.string.msg_settings_act_not_found), false);
                        }
                    }
                });
            }
            errorDialogHolder.show();
            Logging.exceptionLogger("GUIDE-DRAW", "Hardware Acceleration Enabled- showing error message", LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.GUIDE);
        }
    }

    /**
     * Returning from the settings screen sets the grid's hardware-acceleration state back to not
     * detected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (mTvGrid != null) {
                mTvGrid.hardwareAccelerationUsed = TVGrid.FORCED_GPU_RENDERING_NOT_DETECTED;
            }
        }


    }
    /**
     * Request code for the system settings screen; onActivityResult matches on it.
     */
    private final int REQUEST_CODE_SETTINGS = 100;

    /**
     * Dismisses whichever of the help overlay and the options hint is still showing. Popups never
     * created stay null and are skipped.
     */
    void closeOptionsPopup() {
        if (helpOverlayPw != null && helpOverlayPw.isShowing()) {
            helpOverlayPw.dismiss();
        }
        if (optionOverlay != null && optionOverlay.isShowing()) {
            optionOverlay.dismiss();
        }
    }
}
