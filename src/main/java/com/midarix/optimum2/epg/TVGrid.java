/*
 * Runs the program guide grid: a past panel and an ahead panel, each holding one time bar and one
 * program grid per day, on either side of a channel bar inside an outer horizontal scroller.
 * initialize finds the views in EPGGRIDActivity and connects them to a calculator, a drawing
 * assistant, a database assistant and horizontal and vertical scroll managers; positionTVGrid and
 * setPositionTVGrid do nothing until it has run. Scroll offsets feed triggerScrollComputations,
 * which derives the current slot, channel and day, corrects for daylight-saving days, and asks the
 * database assistant to load or release days around the current one. Much of the shared state
 * lives in static fields of TVGridUtils, such as inPast, gCurSlot, gCurDay and gFirstSlot, so the
 * order of calls that change them matters. The class also drives the turbo scroll overlay, the
 * archive popup, program and channel more-info popups, and lookups of programs by channel number,
 * date and time.
 */
package com.midarix.optimum2.epg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.archive.ArchiveChannelAdapter;
import com.midarix.optimum2.archive.ArchiveMoreInfo;
import com.midarix.optimum2.archive.ArchiveProgramAdapter;
import com.midarix.optimum2.asynctasks.GetArchiveTask;
import com.midarix.optimum2.common.PopupDateTimePicker;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.MoreInfoMetadataHelper;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.pojo.ArchiveKidsPojo;
import com.midarix.optimum2.pojo.ArchiveProgramPojo;
import com.midarix.optimum2.pojo.ChannelComponent;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.RecordedProgram;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVGrid extends LinearLayout implements
		MoreInfoDismissListener {

	private final String TAG ="TVGrid";
	/**
	 * Values for GRID_VERTICAL_DRAG_STATE. In this class only NOT_DRAGGING is ever assigned, by
	 * mDraggingResetRunnable and by the vertical scroll cases of the positioning methods.
	 */
	public static int NOT_DRAGGING = 0;
	public static int DRAG_FINISHED = 2;
	public static int DRAGGING = 1;
	/**
	 * Direction values; GRID_MOVEMENT_DIRECTION starts at NO_MOVEMENT.
	 */
	public static int HORIZONTAL = 1;
	public static int VERTICAL = 2;
	public static int NO_MOVEMENT = 0;
	
	/**
	 * Requests understood by the two positioning methods. positionTVGrid has no case for
	 * MOVE_TO_RIGHT, VERTICAL_SMOOTH_UP or GOTO_CHANNEL_POS, so those reach its default branch and
	 * only set newDownEvent; setPositionTVGrid has a case for every value.
	 */
	public enum SCROLL_GRID {
		MOVE_PAST,
		GLOBAL_RESET,
		RESET_TO_NOW,
		MOVE_TO_NOW_AND_FUTURE,
		SET_INITIAL,
		VERTICAL_SMOOTH,VERTICAL_BY,
		DUMMY_SCROLL,
		ARCHIVE,
		DUMMY_WITH_DELAY,
		VERTICAL_SMOOTH_UP,
		GOTO_CHANNEL_POS,
		MOVE_TO_RIGHT 
		};
	
	public ChannelBarTitle mChTitleView;
	ChannelBar mChannelsView;
	/**
	 * Containers from the activity layout: the left ones hold the past panel, the right ones the
	 * ahead panel, and the middle ones the channel bar between them.
	 */
	LinearLayout mLeftTimeBarLayout;
	LinearLayout mRightTimeBarLayout;
	LinearLayout mLeftLayout;
	LinearLayout mLeftProgramsLayout;
	LinearLayout mMiddleLayout;
	LinearLayout mChannelBarLayout;
	LinearLayout mRightLayout;
	LinearLayout mRightProgramsLayout;

	private LayoutInflater inflater;
	public EPGGRIDActivity mActivity;
	public Context mContext;
	/**
	 * Which pair of horizontal and vertical scrollers is live follows TVGridUtils.inPast: left
	 * when true, right when false. Most scroll and redraw code picks one pair from that flag.
	 */
	ProgramEventsScrollView mHsvLeftPrograms;
	ProgramsVerticalScrollView mVsvLeftPrograms;
	public ProgramEventsScrollView mHsvRightPrograms;
	
	@Deprecated
	public final int DELAY_DRAGGING_STATE_RESET = 200;	
	/**
	 * Delay in milliseconds before mProgramsLoaderRunnable recomputes slot, channel and day after
	 * reInitialize.
	 */
	final long DELAY_PROGRAMS_LOADER = 100;	
	
	ProgramsVerticalScrollView mVsvRightPrograms;
	public FrameLayout mChannelBarHeaderLayout;
	ProgramsVerticalScrollView mVsvChannelBar;
	/**
	 * One grid and one time bar per day for each panel; initialize sizes the arrays to
	 * TVGridUtils.gNoOfDays and addViewsIntoLayouts fills every index, so index i is day i in both
	 * panels.
	 */
	ProgramEventsGrid[] mPastGridView;
	ProgramEventsGrid[] mAheadGridView;
	TimeBar[] mPastTimeBarView;
	TimeBar[] mAheadTimeBarView;

	private ImageView scrollTrackImage;
	ImageView scrollHandle;
	ImageView scrollMarker;
	TextView markerText;
	
	public TVGridCalculator mCalc;
	TVGridDrawingAssistant mPainter;
	private GestureDetector mGestureDetector ;

	/**
	 * Current filter and sort, set by the constructors to FILTER_NONE and SORT_CHANNEL_NO; the
	 * values are the constants that follow.
	 */
	public int SELECTED_FILTER;
	public int SELECTED_SORT;
	public static final int SORT_CHANNEL_NO = 0;
	public static final int SORT_CHANNEL_NAME = 1;
	public static final int FILTER_NONE = 0;
	public static final int FILTER_HD = 1;
	public static final int FILTER_FAVORITES = 2;
	public static final int FILTER_SUBSCRIBED = 3;
	public static final int FILTER_PREMIUM = 4;
	public static final int FILTER_STREAMING = 5;
	public static final int FILTER_SPORTS = 6;
	public static final int FILTER_MOVIES = 7;
	public static final int FILTER_KIDS = 8;
	TVGridDBAssistant mDBAssistant;

	static final long LOADING_DIALOG_MAX_TIME = 5000L;

	ArrayList<ScrollNotifier> mClients = new ArrayList<ScrollNotifier>(2);
	ScrollManager mScrollManager;
	VerticalScrollManager mVerticalScrollManager;

	/**
	 * gTurboScrollVisible stops invokeTurboScroll from running again while the overlay is up, and
	 * gTurboScrolling keeps triggerScrollComputations from touching the day databases.
	 * dismissTurbo clears both.
	 */
	public boolean gTurboScrollVisible = false;
	public boolean gTurboScrolling = false;
	/**
	 * Set by gotoSlot when it actually moves the grid, together with the target horizontal offset
	 * in pixels.
	 */
	public int gDateTimeScrollPosition;
	public boolean gDateTimeScroll;
	public HashMap<Integer,String> gRatingLookUpMap;


	public static final String TYPE_MORE_INFO = "moreInfo";
	public static final String TYPE_EPG = "epg";

	/**
	 * Set to true at the start of every positionTVGrid and setPositionTVGrid call, even when the
	 * call then returns early.
	 */
	boolean newDownEvent = false;
	// Set on each touch-down; turbo scroll may start once before it is cleared.
	boolean newDownEventForTurbo = false;
	// Vertical scroll offset at the touch-down, for the turbo-scroll swipe distance.
	int initialScrollY = 0;
	public static TextView channelHeaderText;
	private TextView guideText;
	int slot;
	// EPG Forced GPU Rendering
	public static final int FORCED_GPU_RENDERING_NOT_FOUND = 0;
	public static final int FORCED_GPU_RENDERING_FOUND = 1;
	public static final int FORCED_GPU_RENDERING_NOT_DETECTED = -1;
	/**
	 * Starts at FORCED_GPU_RENDERING_NOT_DETECTED (-1) until set to one of the other two
	 * constants.
	 */
	int hardwareAccelerationUsed = FORCED_GPU_RENDERING_NOT_DETECTED;


	private PopupWindow archivePopup;

	public View archiveLayout;
	public String lookupForGenreNew = null;
	/**
	 * Width of the archive view, stored by positionArchiveInGrid; the ARCHIVE positioning case
	 * scrolls the past panel this far to the left of mPastLeft so the archive view shows.
	 */
	int mArchiveWidth = 0;
	/**
	 * Lazily drawn time-bar pictures, one per day index, created in addViewsIntoLayouts.
	 */
	TimeBarPicsForTheDay[] mPics;
	/**
	 * Slot offsets within the current day that mark its edges for database upkeep. With 48 slots
	 * per day and day 1, triggerScrollComputations flags the previous day below slot 51 (48+3) and
	 * the next day above slot 90 (48+42).
	 */
	private final int DATA_LOAD_LIMIT_PREV_DAY = 3;
	private final int DATA_LOAD_LIMIT_NEXT_DAY = 42;
	boolean epgLoading;
	/**
	 * Archive loading tasks started from gotoArchive; archiveDismissListener cancels them all when
	 * the popup closes.
	 */
	private List<AsyncTask> asyncCancelList = new ArrayList<AsyncTask>();
	private EpisodeMoreInfo episodeMore;
	public ArchiveMoreInfo episodeMoreArchive;
	private TurboScrollTouchListener turboListener;
	private RelativeLayout turboViewGroup;
	private int turboViewHeight;
	/**
	 * True until setupTurbo has run once; invokeTurboScroll uses it so the overlay views and touch
	 * listeners are wired only on the first show.
	 */
	private boolean turboSetupPending =true;	
	
	/**
	 * Handler used to handle the turbo scroll display functionality 
	 */
	Handler tvGridHandler;
	/**
	 * Milliseconds the turbo overlay stays up after the last reset_handler call before
	 * turboDismisserRunnable hides it; the constructor raises it to 2500 on large screens.
	 */
	int TURBO_MAX_DELAY = 1000;

	/**
	 * Posted through reset_handler, so each repost cancels the pending one and restarts the
	 * countdown.
	 */
	Runnable turboDismisserRunnable = new Runnable() {  // When touch held still
		@Override
		public void run() {			
			dismissTurbo();
		}
	};
	
	/*
	*	Runnable that dismisses the progress bar after a timeout 
	*/
	Runnable mProgressBarDismissRunnable = new Runnable() {
		@Override
		public void run() {
			if(null != mActivity){
				mActivity.hideProgressBar();
			}
		}
	};	
	
	/**
	 * Volatile because the state is read and reset from posted runnables as well as from the
	 * positioning methods.
	 */
	public volatile int GRID_VERTICAL_DRAG_STATE = NOT_DRAGGING;
	
	/**
	 * Cleared by mProgramsLoaderRunnable and by each vertical positioning case before they scroll.
	 */
	volatile boolean scrollInProgress = false;

	public DateHeader mGuideDateHeader = new DateHeader();

	/**
	 * Shared calendar reused by calculateFirstSlot to turn an event start string into a date.
	 */
	private Calendar calender = GregorianCalendar.getInstance();

	public TVGrid(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx,attrs);
		commonConstructorRoutine(ctx);		
	}
	
	public TVGrid(Context ctx, AttributeSet attrs) {
		super(ctx,attrs);
		commonConstructorRoutine(ctx);
	}

	public TVGrid(Context ctx) {
		super(ctx);
		commonConstructorRoutine(ctx);
	}
	
	/**
	 * Shared by all three constructors; it resets the filter, sort and turbo flag and the static
	 * values in TVGridUtils, so building a second grid resets that shared state too.
	 */
	private void commonConstructorRoutine(Context ctx){
		this.setWillNotDraw(false);
		SELECTED_FILTER = FILTER_NONE;
		SELECTED_SORT = SORT_CHANNEL_NO;
		gTurboScrollVisible = false;
		TVGridUtils.resetValues(ctx);
		gRatingLookUpMap = new HashMap<Integer, String>();
		
		// Episode font is reused for the turbo marker text, program font for the guide label and
		// guide text.
		font_Episode = Typefaces.get(ctx, FontTypeEnum.HELVETICA_67_MEDIUM);
		font_Programs = Typefaces.get(ctx, FontTypeEnum.HELVETICA_77_BOLD);
		
		/*
		 * On large screens the turbo scroll stays visible for 2.5 secs.
		 */
		if (Utils.isLargeScreen) {
			TURBO_MAX_DELAY = 2500;
		}
		
	}

	Typeface font_Episode;
	Typeface font_Programs;

	private void dummyParentalControl(){
		//Dummy initialization for Testing
		SettingsUtils.hideBlockedTitles = "ON"; // Settings page - parental controls block hide program titles value, turn off / on
		SettingsUtils.pinONOff = "ON";  // ON / OFF - pin value from the Settings page -> restriction
		SettingsUtils.ratingBlocked = new ArrayList<String>();
		SettingsUtils.ratingBlocked.add("NR-ADULT");
		SettingsUtils.ratingBlocked.add("R");
		SettingsUtils.ratingBlocked.add("TV-MA");
		SettingsUtils.ratingBlocked.add("TV-14");
		SettingsUtils.ratingBlocked.add("PG-13");
		SettingsUtils.ratingBlocked.add("PG");
		SettingsUtils.ratingBlocked.add("TV-PG");
		SettingsUtils.ratingBlocked.add("TV-Y7");
		SettingsUtils.ratingBlocked.add("G,TV-G");
		SettingsUtils.ratingBlocked.add("TV-Y");
		SettingsUtils.ratingBlocked.add("NR");
		SettingsUtils.ratingBlocked.add("NC-17");

		SettingsUtils.contentBlocked = new ArrayList<String>();
		SettingsUtils.contentBlocked.add("D");
		SettingsUtils.contentBlocked.add("L");
		SettingsUtils.contentBlocked.add("S");
		SettingsUtils.contentBlocked.add("SS");
		SettingsUtils.contentBlocked.add("V");
		SettingsUtils.contentBlocked.add("FV");

	}  

	
	/**
	 * Reads one program row for eventNo from the day database through mDBAssistant, works out
	 * display and recording start and end strings, fills evntDetailsVO and opens the more-info
	 * popup. Nothing happens when db is null. The row is read by column position: 0 is the start
	 * date-time string, 1 the duration in minutes, 2 the episode, 3 the season and 4 the genres.
	 * isFirstSlot comes from calculateFirstSlot and only matters on the day daylight saving ends.
	 */
	void programDescription(long eventNo, final SQLiteDatabase db,
			final Context context, EventDetailsVO evntDetailsVO,
			final boolean blocked, final String episodeTitle, final int dayIndex, 
			final boolean isFirstSlot) {
		String methodName = "programDescription";

		// Stored in the field so showMoreInfoPopup can pass the same id on to EpisodeMoreInfo.
		eventId = eventNo;
		Logging.i(TAG, methodName,
				" blocked : " + blocked);
		String strStartTime = null;
		String strEndTime = null;

		String strRecStartTime = null;
		String strRecEndTime = null;
		String TAG_DB = "Program Details - DB Hit";
		//Timing the DB hit for program details
		Long startTime = Logging.startTime(TAG_DB);
		if (db != null) {
			// The cursor is closed on every path: in the finally block when it has rows, in the
			// else-if branch when it is empty.
			final Cursor progCursor = mDBAssistant.getProgramInformation( eventId, db, dayIndex);
			Logging.endTime(TAG_DB,startTime);
			if (progCursor != null && progCursor.getCount() > 0) {

				progCursor.moveToNext();
				String retrievedDateTime = progCursor.getString(0);
				// Calculate duration for the required program
				int duration = progCursor.getInt(1);
				Logging.d(TAG, methodName,"the value of text " + retrievedDateTime +" duration : "+duration);
				// The stored start string must follow this pattern, with the day before the month;
				// a string that does not parse lands in the catch and leaves all four time strings
				// null.
				SimpleDateFormat df = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss.SSS", Utils.locale);
				SimpleDateFormat recdf = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale);
				String strEpisode = progCursor.getString(2);
				String strSeason = progCursor.getString(3);
				String genres = progCursor.getString(4);
				boolean isSeries = false;
				// A non-empty episode title marks the program as a series for the genre mapping.
				if(!TextUtils.isEmpty(episodeTitle)){
					isSeries = true;
				}
				evntDetailsVO = MoreInfoMetadataHelper.setGenresFromSqlData(genres, evntDetailsVO, isSeries);
				evntDetailsVO.setEpisodeInfo(MoreInfoMetadataHelper.getEpisodeInfoForEventDetails(episodeTitle, strSeason, strEpisode));
				try {
					Date reqdDate = df.parse(retrievedDateTime);

					strStartTime = 
							new SimpleDateFormat("EEE M/d h:mma", Utils.locale).format(reqdDate);
					strRecStartTime = recdf.format(reqdDate);
					Calendar cal = Calendar.getInstance();

					// calculate end time for the specified program date
					Date dateFromDb = df.parse(retrievedDateTime);			        

					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

					// When a daylight-saving start day exists and the program begins on that
					// calendar day, the end is built from a calendar moved forward one day with
					// the start's hour, minute and second set back in and milliseconds cleared,
					// then the duration added; programs on other days just get start plus
					// duration.
					if ( TVGridUtils.gDstOnIndex != -1) {

						Date dstOnDate = sdf.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOnIndex].dateString.toString());

						SimpleDateFormat sdfNew = new SimpleDateFormat("MM/dd/yyyy",Utils.locale);
						sdfNew.format(dateFromDb);
						String startDateStrt = sdfNew.format(dateFromDb);
						Date startDate = sdf.parse(startDateStrt);
						if (dstOnDate.compareTo(startDate) == 0) {
							cal.setTime(dateFromDb);
							int hour = cal.getTime().getHours();
							int minut = cal.getTime().getMinutes();
							int secon = cal.getTime().getSeconds();
							cal.add(Calendar.DATE, 1);
							cal.set(Calendar.HOUR_OF_DAY, hour);
							cal.set(Calendar.MINUTE, minut);
							cal.set(Calendar.SECOND,secon);
							cal.set(Calendar.MILLISECOND, 0);
							cal.add(Calendar.MINUTE, duration);
						} else {
							cal.setTime(reqdDate);
							cal.add(Calendar.MINUTE,duration);
						}
					}else if(TVGridUtils.gDstOffIndex != -1){
						Date dstoFFDate = sdf.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOffIndex].dateString.toString());
						SimpleDateFormat sdfNew = new SimpleDateFormat("MM/dd/yyyy",Utils.locale);
						sdfNew.format(dateFromDb);
						String startDateStrt = sdfNew.format(dateFromDb);
						Date startDate = sdf.parse(startDateStrt);

						// On the day daylight saving ends, a program whose isFirstSlot flag is set
						// has 60 minutes taken off its duration: a 90-minute program starting at
						// 1:00 then ends at 1:30 rather than 2:30.
						if (dstoFFDate.compareTo(startDate) == 0) {
							cal.setTime(dateFromDb);
							Logging.d(TAG, methodName,"the value of text isFirstSlot" + isFirstSlot);

							if (isFirstSlot) {
								cal.add(Calendar.MINUTE, duration-60);
							} else {
								cal.add(Calendar.MINUTE, duration);
							}
							Date pgmEndTime = cal.getTime(); 
							strEndTime = new SimpleDateFormat("EEE M/d h:mma", Utils.locale).format(pgmEndTime);
							strRecEndTime = recdf.format(pgmEndTime);
							Logging.d(TAG, methodName, "strStartTime " + strStartTime + " and  strEndtime  = " + strEndTime);
						} else {
							cal.setTime(reqdDate);
							cal.add(Calendar.MINUTE,duration);
						}

					} else {
						cal.setTime(reqdDate);
						cal.add(Calendar.MINUTE,duration);
					}
					// Shared end step for every branch; it formats the end both for display and in
					// the recording pattern.
					Date pgmEndTime = cal.getTime(); 
					strEndTime = 
							new SimpleDateFormat("EEE M/d h:mma", Utils.locale).format(pgmEndTime);
					strRecEndTime = recdf.format(pgmEndTime);
					Logging.d(TAG, methodName, "strStartTime " + strStartTime + " and  strEndtime  = " + strEndTime);
				} catch (Exception e){
					Logging.e(TAG, methodName, "ParseException Exception: " , e);
					Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
					CrashlyticsHelper.logException(e);
				} 
				finally {
					progCursor.close();
				}
			} else if (progCursor != null) {
				progCursor.close();
			}
			// Filled even when the cursor had no row, in which case all four time strings are
			// null.
			evntDetailsVO.setStartTime(strStartTime);
			evntDetailsVO.endTime = strEndTime ;
			evntDetailsVO.recStartTimeFormat = strRecStartTime;
			evntDetailsVO.recEndTimeFormat = strRecEndTime;
			evntDetailsVO.moreInfoType = 1;
			evntDetailsVO.isProgramBlocked = blocked;
			
			Logging.d(TAG, methodName, "SettingsUtils.hideBlockedTitles : " + SettingsUtils.hideBlockedTitles 
					+ "; blocked : " + blocked + "; SettingsUtils.pinONOff :" + SettingsUtils.pinONOff );
			
			Utils.navigationPath = OmnitureData.PageNameEnum.GuideLanding.toString();
			OmnitureData.send(Utils.navigationPath +" | MoreInf",  context, OptimumApplication.getInstance());
			// The analytics page name is set before the popup opens, so the more-info screen
			// reports the guide as its source.
			showMoreInfoPopup(context, blocked,evntDetailsVO);
				   
		}

	}
	
	/**
	 * Builds a new EpisodeMoreInfo for the stored eventId each time, replacing the previous
	 * reference, and clears the tapped-cell highlight one second later on the main looper.
	 */
	private void showMoreInfoPopup(final Context context,boolean isProgBlocked, EventDetailsVO evntDetailsVO){
		Logging.i(TAG, "showMoreInfoPopup", "reached listener; refreshGrid - " + isProgBlocked);
		episodeMore = new EpisodeMoreInfo(context, this,isProgBlocked);
		episodeMore.getMoreInfoInitialInputData(evntDetailsVO);
		episodeMore.initialLoadMoreInfo(eventId,1, ART_NAME.EPG_MoreInfoOverlay.toString(), ART_NAME.EPG_MoreLikeThis.toString());
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				removingHighlightState();
			}
		}, 1000);

	}
	
	/**
	 * Closes whichever of the two more-info popups is open and drops the reference, so a second
	 * call does nothing.
	 */
	void closeEpisodePopup() {
		if (episodeMore != null) {
			episodeMore.closePopup();
			episodeMore = null;
		}
		if(episodeMoreArchive != null){
			episodeMoreArchive.closePopup();
			episodeMoreArchive = null;
		}
	}
	long eventId;
	
	/**
	 * This will remove current highlighted program state
	 */
	public void removingHighlightState() {
		// Resets every clicked-event field in the calculator to -1 or an empty call sign, then
		// invalidates and relayouts the live program scroller and the channel bar so the highlight
		// disappears on the next draw.
		mCalc.eventIdClicked = -1;
		mCalc.eventIdChannelNo = -1;
		mCalc.eventIdCallsign = "";
		mCalc.eventChannelNoTapped = -1;
		mCalc.channelNoClicked = -1;
		if (TVGridUtils.inPast) {
			mHsvLeftPrograms.invalidate();
			mHsvLeftPrograms.requestLayout();
			mChannelBarLayout.invalidate();
			mChannelBarLayout.requestLayout();
		} else {
			mHsvRightPrograms.invalidate();
			mHsvRightPrograms.requestLayout();
			mChannelBarLayout.invalidate();
			mChannelBarLayout.requestLayout();
		}
	}

	/**
	 * Shows the turbo scroll overlay and places its marker on the segment remembered in
	 * TVGridUtils.gTurboPreviousSegment.
	 */
	void invokeTurboScroll() {
		
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.GuideTurboScroll.toString());

		if(!gTurboScrollVisible){

			// The flag is set before the checks, so a call that returns early here also makes
			// later calls do nothing until dismissTurbo clears it.
			gTurboScrollVisible = true;
			// If Master Channels is empty or null or turbo initialization data is not correct or if there are less channel then
			// dont shown the turbo scrollbar
			if(mCalc.masterChannels == null || mCalc.masterChannels.isEmpty() || !TVGridUtils.gTurboInitialized 
					|| mCalc.masterChannels.size() <=  TVGridUtils.gRowSetSize ){
				// The overlay is skipped when the channel list is missing or empty, turbo data is
				// not initialized, or all channels fit in one row set; with gRowSetSize 10 and 10
				// channels nothing is shown.
				return;
			}
			
			// A turbo drag replaces any grid scroll in progress.
			scrollInProgress = false;
			
			if(turboSetupPending){
				
				setupTurbo();
				
				turboSetupPending = false;
				
			}
			
			// Recomputed on every show because the live time bar, left or right, can differ from
			// the one used at setup.
			setTurboHeight();		
			turboViewGroup.setVisibility(View.VISIBLE);				

			// The track is split into segments from the new overlay height, and the handle is made
			// one segment tall.
			TVGridUtils.calculateSegments(turboViewHeight);
			
			RelativeLayout.LayoutParams handleParams = (RelativeLayout.LayoutParams) scrollHandle.getLayoutParams();
			handleParams.height = (int) TVGridUtils.gTurboTrackSegmentHeight;
			
			scrollHandle.setLayoutParams(handleParams);			
			scrollHandle.invalidate();
			
			int markerHeight = scrollMarker.getLayoutParams().height;
			
			// Half the height difference between marker and handle is stored for the turbo code;
			// with a 60 px marker and a 40 px handle the value is 10.
			int diff = Math.abs(markerHeight-handleParams.height);

			TVGridUtils.handleAdjustments = (diff/2);
			// The marker text comes from the channel mapped to the remembered segment, with a
			// fixed fallback when that segment has no channel.
			ChannelComponent cc = TVGridUtils.segmentToChannelMap.get(TVGridUtils.gTurboPreviousSegment);
			String positionText = "2";
			if(cc != null){
				positionText = cc.markerText;
			}
			
			markerText.setText(positionText);
			turboListener.moveTurboScrollMarker(TVGridUtils.gTurboPreviousSegment);

			markerText.invalidate();
			markerText.setFocusable(true);

			// Starts or restarts the auto-hide countdown of TURBO_MAX_DELAY milliseconds.
			reset_handler(turboDismisserRunnable, TURBO_MAX_DELAY);
		}
	}
	
	/**
	 * Runs once, from invokeTurboScroll: it looks up the overlay views, routes all their touches
	 * to one TurboScrollTouchListener, sizes the overlay and leaves it hidden until
	 * invokeTurboScroll makes it visible.
	 */
	private void setupTurbo() {
		
		turboListener = new TurboScrollTouchListener(this);
		
		View timeBar = mRightTimeBarLayout;

		if(TVGridUtils.inPast) {

			timeBar = mLeftTimeBarLayout;
		}

		final View mainMenu = mActivity.findViewById(R.id.handle);

		int mainMenuDim[] = new int[2];

		mainMenu.getLocationOnScreen(mainMenuDim);

		int timeBarDim[] = new int[2];

		timeBar.getLocationOnScreen(timeBarDim);	
		
		// Buffer is 5 units scaled by TVGridUtils.gScale; the turbo top edge sits that far below
		// the bottom of the live time bar.
		int buffer = (int) (5*TVGridUtils.gScale);
		TVGridUtils.gTurboTopBuffer = TVGridUtils.locateView(timeBar).bottom + buffer;
	
		// Height runs from the time bar's top down to the main menu handle, minus the handle's
		// height and four buffers. With gScale 2, a handle at y 1800 that is 100 px tall and a
		// time bar at y 200: 1800 - 200 - 100 - 40 = 1460 px.
		turboViewHeight = mainMenuDim[1] - timeBarDim[1] - mainMenu.getHeight() - (4*buffer); 

		turboViewGroup = (RelativeLayout) mActivity.findViewById(R.id.turboFrame);

		markerText = (TextView) mActivity.findViewById(R.id.scroll_marker_text);			
		scrollHandle = (ImageView) mActivity.findViewById(R.id.scrollbar_handle);			
		scrollMarker = (ImageView) mActivity.findViewById(R.id.scroll_marker_image);			
		scrollTrackImage = (ImageView) mActivity.findViewById(R.id.scrollbar_track);	
		View scrollTrackBackground = mActivity.findViewById(R.id.scrollbar_track_bkgrnd);

		RelativeLayout.LayoutParams turboFrameParams = (RelativeLayout.LayoutParams) turboViewGroup.getLayoutParams();
		turboFrameParams.height = turboViewHeight;
		turboViewGroup.setLayoutParams(turboFrameParams);
	
		
		// Marker text, marker, handle, track and track background share one listener, so a touch
		// on any part drives the same scroll logic.
		markerText.setOnTouchListener(turboListener);			
		scrollMarker.setOnTouchListener(turboListener);
		scrollHandle.setOnTouchListener(turboListener);
		scrollTrackBackground.setOnTouchListener(turboListener);
		scrollTrackImage.setOnTouchListener(turboListener);
		markerText.setTypeface(font_Episode);
		markerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.75f);

		turboViewGroup.setVisibility(View.GONE);
	}
	
	/**
	 * Repeats the height formula from setupTurbo against the time bar of the panel now showing and
	 * applies it to the overlay; it needs turboViewGroup, so setupTurbo must have run first.
	 */
	private void setTurboHeight(){
		
		View timeBar = mRightTimeBarLayout;

		if(TVGridUtils.inPast) {

			timeBar = mLeftTimeBarLayout;
		}

		final View mainMenu = mActivity.findViewById(R.id.handle);

		int mainMenuDim[] = new int[2];

		mainMenu.getLocationOnScreen(mainMenuDim);

		int timeBarDim[] = new int[2];

		timeBar.getLocationOnScreen(timeBarDim);	
		
		int buffer = (int) (5*TVGridUtils.gScale);
	
		turboViewHeight = mainMenuDim[1] - timeBarDim[1] - mainMenu.getHeight() - (4*buffer); 

		RelativeLayout.LayoutParams turboFrameParams = (RelativeLayout.LayoutParams) turboViewGroup.getLayoutParams();
		turboFrameParams.height = turboViewHeight;
		turboViewGroup.setLayoutParams(turboFrameParams);
		
	}
	
	/**
	 * Debounces a runnable: any pending post of the same instance is removed before it is posted
	 * again, so repeated calls push its run time back. The handler is created on first use on the
	 * calling thread's looper.
	 */
	void reset_handler(final Runnable postRunnables, final long POST_DELAY) {
		if(tvGridHandler != null){
			tvGridHandler.removeCallbacks(postRunnables);
		} else {
			tvGridHandler = new Handler();
		}
		tvGridHandler.postDelayed(postRunnables, POST_DELAY); 
	}
	

	public void dismissTurbo(){
		try {

			// turboViewGroup is null until setupTurbo has run; the catch logs any failure here
			// instead of letting it escape.
			turboViewGroup.setVisibility(View.GONE);
			gTurboScrollVisible = false;
			gTurboScrolling = false;
			// A dummy scroll redraws the live grid and channel bar once the overlay is gone.
			positionTVGrid(0, 0, 0, SCROLL_GRID.DUMMY_SCROLL);
		} catch (Exception e) {
			Logging.e(TAG, "Dismiss Turbo",   " Error", e);
		}
	}
	
	boolean showingErrorDialog = false;
	/**
	 * Shows the no-data overlay and hides the progress bar once; showingErrorDialog blocks repeats
	 * until resetGuideDataLoadError clears it on a day change or reInitialize.
	 */
	void showGuideDataLoadError() {
		if(showingErrorDialog == false){
			RelativeLayout errorLayout = (RelativeLayout) mActivity.findViewById(R.id.error_msg_layout);
			
			if(errorLayout != null){
				errorLayout.setVisibility(View.VISIBLE);
			}
			
			if(mActivity != null){
				mActivity.hideProgressBar();
			}
			
			showingErrorDialog = true;
			
			OmnitureData.send(OmnitureData.PageNameEnum.GuideNoData);
		}
	}
	
	/**
	 * @methodName resetGuideDataLoadError
	 * @description reset the error notification
	 */
	private void resetGuideDataLoadError() {
		// Clears the guard so the next load failure can show the overlay again, and hides the
		// overlay if it is showing.
		Logging.d(TAG, "resetGuideDataLoadError", "resetting guide data load error msg");
		
		showingErrorDialog = false;
		
		if(mActivity != null){			
			View errorOverlay = mActivity.findViewById(R.id.error_msg_layout);
			
			if( errorOverlay != null && errorOverlay.getVisibility() == View.VISIBLE ){				
				errorOverlay.setVisibility(View.GONE);
			}
		}		
	}

	/**
	 * @methodName:Initialize
	 * @description:This method initializes the classes and H/V Scroll Views of the main layout.
	 * @param context
	 *            [context of the grid]
	 */
	public void initialize( Context context) {
		
		// Day index and both daylight-saving flags start cleared so a re-initialized grid does not
		// inherit a previous daylight-saving position.
		TVGridUtils.gCurIndex = 0;
		TVGridUtils.gDstStart = false;
		TVGridUtils.gDstOffStart = false;
		String methodTag = "Initialize";
		Logging.i(TAG, methodTag, " Initializing TVGrid");
		TVGridUtils.resetValues(context);
		mContext = context;
		
		mActivity = (EPGGRIDActivity) mContext;

		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The per-day arrays must exist before addViewsIntoLayouts fills them.
		mPastGridView = new ProgramEventsGrid[TVGridUtils.gNoOfDays];
		mAheadGridView = new ProgramEventsGrid[TVGridUtils.gNoOfDays];
		mPastTimeBarView = new TimeBar[TVGridUtils.gNoOfDays];
		mAheadTimeBarView = new TimeBar[TVGridUtils.gNoOfDays];
		mPics = new TimeBarPicsForTheDay[TVGridUtils.gNoOfDays];
		
		// View lookups come first because the calculator, painter, database assistant and scroll
		// managers built next all expect them.
		initializeXMLLayouts();

		addViewsIntoLayouts();
		
		mCalc = new TVGridCalculator(this);
		mPainter = new TVGridDrawingAssistant(this);
		mDBAssistant = new TVGridDBAssistant(this);
		// Each scroller keeps a back reference to this grid.
		mVsvLeftPrograms.mTVGrid = this;
		mVsvRightPrograms.mTVGrid  = this;
		mHsvLeftPrograms.mTVGrid  = this;
		mHsvRightPrograms.mTVGrid  = this;

		// The two horizontal program scrollers move together under ScrollManager; the left and
		// right program lists and the channel bar move together under VerticalScrollManager.
		mScrollManager = new ScrollManager(this);
		mScrollManager.addScrollClient(mHsvLeftPrograms);
		mScrollManager.addScrollClient(mHsvRightPrograms);
		mVerticalScrollManager = new VerticalScrollManager(this);
		mVerticalScrollManager.addScrollClient(mVsvLeftPrograms);
		mVerticalScrollManager.addScrollClient(mVsvChannelBar);
		mVerticalScrollManager.addScrollClient(mVsvRightPrograms);
		// Today starts one full day into the ahead grid, so the first slot is one day of slots
		// plus the current slot within today: with 48 slots per day and a relative slot of 20,
		// gFirstSlot is 68.
		TVGridUtils.gFirstSlot =  (TVGridUtils.gSlotsPerDay + TVGridUtils.getMeRelativeSlot(0));
		TVGridUtils.gInitialFirstSlot = TVGridUtils.gFirstSlot;
		// Before channel data arrives the grid is only one row set tall; resizeViews later sets
		// the full height.
		resizeForInitialLoad();
	
		// From here on positionTVGrid and setPositionTVGrid act instead of returning early.
		mInitialized = true;
		Logging.d(TAG, methodTag, "TVGrid Initialization completed");
		// Built last; onInterceptTouchEvent uses it, so touches are handled only after initialize.
		mGestureDetector = new GestureDetector(context, new GuideMotionDetector(this));
	}

	
	/**
	 * Looks up the layout views from the activity and marks the left horizontal scroller as past
	 * and the right one as ahead.
	 */
	private void initializeXMLLayouts(){
		mHsvLeftPrograms = (ProgramEventsScrollView) mActivity.findViewById(R.id.hsvLeftPrograms);
		mHsvLeftPrograms.setPastFlag(true);

		mLeftLayout = (LinearLayout) mActivity.findViewById(R.id.leftLayout);

		mLeftTimeBarLayout = (LinearLayout) mActivity.findViewById(R.id.leftTimeBarLayout);
		mVsvLeftPrograms = (ProgramsVerticalScrollView) mActivity.findViewById(R.id.vsvLeftPrograms);
		mLeftProgramsLayout = (LinearLayout) mActivity.findViewById(R.id.leftProgramsLayout);
		mMiddleLayout = (LinearLayout) mActivity.findViewById(R.id.middleLayout);
		mChannelBarHeaderLayout = (FrameLayout) mActivity.findViewById(R.id.channelBarHeaderLayout) ;
		mVsvChannelBar = (ProgramsVerticalScrollView) mActivity.findViewById(R.id.vsvChannelBar);
		mChannelBarLayout = (LinearLayout) mActivity.findViewById(R.id.channelBarLayout);

		mHsvRightPrograms = (ProgramEventsScrollView) mActivity.findViewById(R.id.hsvRightPrograms);
		mHsvRightPrograms.setPastFlag(false);
		mRightLayout = (LinearLayout) mActivity.findViewById(R.id.rightLayout);
		mRightTimeBarLayout = (LinearLayout) mActivity.findViewById(R.id.rightTimeBarLayout);
		mVsvRightPrograms = (ProgramsVerticalScrollView) mActivity.findViewById(R.id.vsvRightPrograms);
		mRightProgramsLayout = (LinearLayout) mActivity.findViewById(R.id.rightProgramsLayout);
		mHsvOuterScroll = (OuterHorizontalScrollView) mActivity.findViewById(R.id.hsvOuter);
		
		initializeArchive();
		
		TextView guideLabel = (TextView) mActivity.findViewById(R.id.guide_label);
		guideLabel.setTypeface(font_Programs);
		guideLabel.setTextSize(Utils.calculateFontSize(9.45f));

		guideText = (TextView) mActivity.findViewById(R.id.guide_text);
		guideText.setTypeface(font_Programs);
		guideText.setTextSize(Utils.calculateFontSize(14.5f));
		// Stores the left layout's width from its layout params; the past-panel and slot
		// arithmetic elsewhere uses this value.
		TVGridUtils.gLeftLayoutWidth = mLeftLayout.getLayoutParams().width;
	}
	
	private void initializeArchive() {
		mActivity.findViewById(R.id.archiveImageBtn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Utils.navigationPath = OmnitureData.PageNameEnum.GuideArchive.toString();
						OmnitureData.send(OmnitureData.PageNameEnum.GuideArchive.toString(), mContext, ((Activity)mContext).getApplication());
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ArchiveTapped.toString());
						
						Logging.d(TAG, "Archive[onClick]", "Take user to Archive");
						
						// The archive opens at the channel under the current vertical position,
						// looked up by index TVGridUtils.gCurChannel in the master channel list.
						int channelNumber = mCalc.masterChannels.get(TVGridUtils.gCurChannel).channelNumber;
						gotoArchive(channelNumber);
					}
				});
	}
	
	/**
	 * @methodName:inititializeArchiveMainMenu
	 * @description:This method initializes the main menu drawer in the archive page.
	 * @return: void
	 *
	 **/
	private void inititializeArchiveMainMenu(){
		// Sets up the main menu drawer inside the archive popup's content view.
		Handler archiveHandler = new Handler();
		
		SlidingDrawerUtil.initialize(mActivity, archivePopup.getContentView(), ModuleNameEnum.GUIDE_PAGE.toString(), archiveHandler);

		final CustomSlidingDrawer drawer = (CustomSlidingDrawer) archivePopup.getContentView().findViewById(R.id.drawer);
		//When the drawer is open in the main grid, open it in the archive screen too
		if(drawer != null){
			// Mirrors the grid's drawer: if it is open, the archive's drawer is opened and its
			// open listener is called by hand.
			if(mActivity.drawer.isOpened()){
				drawer.getOnDrawerOpenListener().onDrawerOpened();
				drawer.open();
				Logging.d(TAG, "inititializeArchiveMainMenu", "Drawer opened");
			}
		}
	}
	/**
	 * @methodName:resetEPGMainMenu
	 * @description:This method resets the main menu drawer in EPG.
	 * @return: void
	 *
	 **/
	private void resetEPGMainMenu(final boolean open){
		// Restores the grid drawer to the state the archive drawer had when the popup closed.
		if (open) {
			mActivity.drawer.open();
		} else {
			mActivity.drawer.close();
		}
	}

	/**
	 * Channel number behind the program list now shown in the archive; the program click handler
	 * hands it to EPGGRIDActivity for series.
	 */
	private int tmpChannelNumber = 0;
	/**
	 * Inflates the archive layout into a focusable full-width popup, shown at the top of the left
	 * time bar, and fills a channel list and a program list. The channel nearest channelNumber is
	 * preselected and its programs are loaded by GetArchiveTask. A missing or empty channel cursor
	 * shows the archive error dialog, which closes the popup.
	 */
	void gotoArchive( int channelNumber){

		Logging.d(TAG, "gotoArchive", "Inflating archive");
		guideText.setText("ARCHIVE");
		mActivity.findViewById(R.id.epg_option_touch_img).setVisibility(View.GONE);

		archiveLayout = inflater.inflate(R.layout.archive_grid, null);

		int width =  TVGridUtils.gWindowWidth;
		Rect leftTimebarRectangle = TVGridUtils.locateView(mLeftTimeBarLayout);
		Rect drawerRectangle = TVGridUtils.locateView(mActivity.findViewById(R.id.drawer));

		//If the EpisodeMoreInfo was playing the archive
		if (!EpisodeMoreInfo.isVideo) {
			
			// The popup normally ends at the bottom of the drawer; when EpisodeMoreInfo.isVideo is
			// set it runs to the window bottom instead, and the flag is cleared.
			archivePopup = new PopupWindow(archiveLayout, width, drawerRectangle.bottom
					- leftTimebarRectangle.top, true);
			
		} else {
			
			//Archive status is set to false after the archive is clicked
			EpisodeMoreInfo.isVideo = false;
			archivePopup = new PopupWindow(archiveLayout, width, TVGridUtils.gWindowHeight
					- leftTimebarRectangle.top, true);
		}
		archivePopup.setBackgroundDrawable(new PaintDrawable());
		archivePopup.setTouchable(true);
		archivePopup.setFocusable(true);
		// The x offset is 0 and the y offset is the top of the left time bar, so the popup covers
		// the grid from the time bar down.
		archivePopup.showAtLocation((View) mActivity.findViewById(R.id.middleLayout), Gravity.NO_GRAVITY, 0,leftTimebarRectangle.top);
		
		//Initialize the main menu drawer in archive screen.
		inititializeArchiveMainMenu();
		
		archivePopup.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if((event.getAction() == MotionEvent.ACTION_DOWN)&&
					      ((x < 0) || (x >= getWidth()) || (y < 0)|| (y >= getHeight()))){
					     // getWidth and getHeight are this grid's size; a touch-down outside it
					     // returns true and so is consumed.
					     return true;
				 }
				 // ACTION_OUTSIDE events are consumed as well.
				 if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					     return true;
				 }
				return false;
			}
		});

		final Cursor c = mDBAssistant.getArchivedChannels();

		// The dismiss listener is attached before the error dialog so closing from the dialog
		// still runs the normal clean-up.
		if (c == null) {
			archivePopup.setOnDismissListener(archiveDismissListener);
			archiveErrorDialog(true);
		}else {

			List<ArchiveProgramPojo> channelsList = populateList(c);


			if (channelsList.isEmpty()) {
				archiveErrorDialog(true);
			}
			else {

				// getClosestChannel always returns a channel from the list here, because the list
				// is not empty.
				int archiveChannelNumber = getClosestChannel(channelNumber,
						channelsList);

				final Typeface headerFace = Typefaces.get(mContext, FontTypeEnum.HELVETICA_77_BOLD);

				channelHeaderText = (TextView) archiveLayout.findViewById(R.id.archive_channel_header_text);
				channelHeaderText.setTextSize(Utils.calculateFontSize(14.5f));
				channelHeaderText.setTypeface(headerFace);
				channelHeaderText.setTextColor(Color.parseColor("#a3a3a3")); 
				final ListView channelsListView = (ListView) archiveLayout
						.findViewById(R.id.archive_channel_list);
				final ArchiveChannelAdapter channelListAdapter = new ArchiveChannelAdapter(
						mContext, channelsList);
				channelListAdapter.channelNumber = archiveChannelNumber;
				channelsListView.setAdapter(channelListAdapter);
				tmpChannelNumber = archiveChannelNumber;
				// Finds the list position of the chosen channel; position 0 is kept when the
				// number is 0 or not found.
				int i = 0;
				int jumpToChannelPosition = 0;
				if (archiveChannelNumber != 0) {
					for (ArchiveProgramPojo programPojo : channelsList) {

						if (programPojo.getChannelNumer() == archiveChannelNumber) {
							jumpToChannelPosition = i;
							break;
						}
						i++;
					}
				}	
				channelsListView.setSelection(jumpToChannelPosition);
				List<ArchiveKidsPojo> programList = new ArrayList<ArchiveKidsPojo>();
				final ListView prgListView = (ListView) archiveLayout
						.findViewById(R.id.archive_prg_list);
				final ArchiveProgramAdapter programListAdapter = new ArchiveProgramAdapter(
						mContext, programList);
				prgListView.setAdapter(programListAdapter);
				//Without a channel number, use the one at the selected position of the channel list
				if(archiveChannelNumber == 0){
					// When the chosen number is 0, the call sign and number come from the channel
					// at the selected position.
					tmpChannelNumber = channelsList.get(jumpToChannelPosition).getChannelNumer();
				}
				GetArchiveTask task = new GetArchiveTask(prgListView, TVGrid.this);// Getting program from a channel 
				task.execute(channelsList.get(jumpToChannelPosition).getCallSign());
				// Each started task is kept so archiveDismissListener can cancel it.
				asyncCancelList.add(task);

				channelsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Logging.d(TAG, "gotoArchive[onItemClick]", "item Clicked");
						
						ArchiveProgramPojo pojo = (ArchiveProgramPojo) channelsListView
								.getItemAtPosition(position);

						// The adapter switches from highlighting by channel number to highlighting
						// by clicked position, and the program list selection is cleared with -1.
						channelListAdapter.clickedPosition = position;
						channelListAdapter.channelNumber = 0;
						channelListAdapter.notifyDataSetChanged();
						programListAdapter.clickedPosition = -1;

						// Tracks the channel whose programs are about to load, for the program
						// click handler.
						tmpChannelNumber = pojo.getChannelNumer();

						channelHeaderText.setText(pojo.getCallSign());
						 
						GetArchiveTask task = new GetArchiveTask(prgListView, TVGrid.this);// Getting program from a channel 
						task.execute(pojo.getCallSign());
						asyncCancelList.add(task);
					}
				});

				prgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ArchiveMoreInfo.toString());

						ArchiveKidsPojo pojo = (ArchiveKidsPojo) prgListView
								.getItemAtPosition(position);

						programListAdapter.clickedPosition = position;
						TVGridUtils.archiveTapState = true;
						programListAdapter.notifyDataSetChanged();
						
						Logging.d(TAG, "gotoArchive[onItemClick]", "tapped prg is ===" + pojo.title + "===id===" + pojo.id
								+ "==type==" + pojo.type);
						
						Logging.d(TAG, "gotoArchive[onItemClick]", "tmpChannelNumber on tapping : " + tmpChannelNumber);

						if (pojo.type != null) {
							// SERIES, in any case, opens ArchiveMoreInfo with the id as a long;
							// any other non-null type opens LandingScreenActivity with that id as
							// archiveCategoryId. A non-numeric id throws from Long.parseLong.
							if (pojo.type.equalsIgnoreCase("SERIES")) {

								TVGridUtils.vodAssetId = Long.parseLong(pojo.id);
								EPGGRIDActivity.archiveChannelNumber = tmpChannelNumber;
								
								episodeMoreArchive = new ArchiveMoreInfo(mContext,false,TVGrid.this);
								episodeMoreArchive.initialLoadMoreInfo(Long.parseLong(pojo.id),9);
								
								OmnitureData.send(Utils.navigationPath +" | MoreInf",  mContext, OptimumApplication.getInstance());
								

							} else {
								Intent vodIntent = new Intent(mActivity,
										LandingScreenActivity.class);
								vodIntent.putExtra("archiveCategoryId",
										Long.parseLong(pojo.id));
								mActivity.startActivity(vodIntent);
							}
						} else {
							//Program without a type: show the error message
							archiveErrorDialog(false);
						}
						// Refreshes the program list again after the branch so the clicked state
						// set above is drawn.
						programListAdapter.notifyDataSetChanged();
					}

				});

			}

			float scale = mActivity.getResources().getDisplayMetrics().density;
			// 30 dp converted to pixels with rounding: at density 2, 30 × 2 + 0.5 = 60.5, stored
			// as 60.
			int backButtonWidth = (int) (30.0f * scale + 0.5f);
			Button archiveCloseBtn = (Button) archiveLayout.findViewById(R.id.archive_back_image);
			ViewGroup.LayoutParams params = archiveCloseBtn.getLayoutParams();
			params.width = backButtonWidth;
			
			archiveCloseBtn.setLayoutParams(params);

			// closing archive popup window
			archiveCloseBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					archivePopup.dismiss();
				}
			});

			
			// Set on the path where the channel cursor is not null, including the empty-list case.
			archivePopup.setOnDismissListener(archiveDismissListener);
		}		
	}	
	
	/**
	 * @methodName			: ArchiveDismissListener
	 * @description			: handles the dismiss listener logic for the archive PopupWindow
	 * @return				: N/A
	 */
	PopupWindow.OnDismissListener archiveDismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			// Cancels archive tasks, carries the archive drawer state back to the grid drawer,
			// then recomputes scroll limits before the ARCHIVE positioning uses mPastLeft and
			// mPastRight.
			Utils.cancelAsync(asyncCancelList);
			final CustomSlidingDrawer drawer = (CustomSlidingDrawer) 
					archivePopup.getContentView().findViewById(R.id.drawer );
			// Read from the popup's content view before archiveLayout is dropped below.
			boolean openDrawerOnReturn = drawer.isOpened();
			resetEPGMainMenu(openDrawerOnReturn);
			mScrollManager.generalCalculations();
			positionTVGrid(0, 0, 0, SCROLL_GRID.ARCHIVE);
			guideText.setText("PAST");
			mActivity.findViewById(R.id.epg_option_touch_img).setVisibility(View.VISIBLE);
			
			//Free up the resources
			archiveLayout = null;
			mArchiveProgressBar = null;
		}
	};
	
	void closeArchivePopup(){

		if(archivePopup != null){
			archivePopup.dismiss();
		}
	}


	/**
	 * Linear scan for the channel number with the smallest absolute distance to of; ties keep the
	 * earlier entry because the test is strict. For of 105 and channels 100, 104 and 110 the
	 * distances are 5, 1 and 5, so 104 is returned. An empty list returns of.
	 */
	private int getClosestChannel(int of, List<ArchiveProgramPojo> channelsList) {
	    int min = Integer.MAX_VALUE;
	    int closest = of;

	    for (int v = 0; v < channelsList.size(); v++) {
	    	
	    	int tmp = channelsList.get(v).getChannelNumer();
	        int diff = Math.abs(tmp - of);
	        
	        if (diff < min) {
	            min = diff;
	            closest = tmp;
	        }
	    }
	    Logging.i(TAG, "closest", "value : " + closest);
	    return closest;
	}

	ProgressBar mArchiveProgressBar;
	
	/**
	 * Looks up the bar in the popup each time and shows it only if hidden, routing touches on the
	 * progress layout to the activity's progress-bar listener while it shows.
	 */
	public void showArchiveProgressBar() {
		mArchiveProgressBar = (ProgressBar)archivePopup.getContentView().findViewById(R.id.archiveProgressBar);
		if((mArchiveProgressBar != null) && (mArchiveProgressBar.getVisibility() != View.VISIBLE)){
			mArchiveProgressBar.setVisibility(View.VISIBLE);
			mArchiveProgressBar.bringToFront();
			
			archiveLayout.findViewById(R.id.archiveProgressLayout).setOnTouchListener(mActivity.progressBarOnTouchListener);
		}

	}

	/**
	 * Hides the bar and detaches the touch listener; it does nothing if showArchiveProgressBar
	 * never found a bar.
	 */
	public void hideArchiveProgressBar() {
		if (mArchiveProgressBar != null) {
			if(mArchiveProgressBar.getVisibility() != View.GONE){
				mArchiveProgressBar.setVisibility(View.GONE);
			}
		
			archiveLayout.findViewById(R.id.archiveProgressLayout).setOnTouchListener(null);
		}
	}

	/**
	 * This method is used to populate the Channel Cursor object
	 * 
	 * 
	 * @param cursor
	 * @return
	 */
	private List<ArchiveProgramPojo> populateList(Cursor cursor) {
		// Reads column 0 as channel number and column 1 as call sign for every row, and always
		// closes the cursor.
		String methodName = "Archive[populateList]";
		List<ArchiveProgramPojo> channelsList = new ArrayList<ArchiveProgramPojo>();
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ArchiveProgramPojo pojo = new ArchiveProgramPojo();
				pojo.setChannelNumer(cursor.getInt(0));

				pojo.setCallSign(cursor.getString(1));
				channelsList.add(pojo);
				
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// On a failure part way through, the rows read so far are still returned.
			Logging.e(TAG, methodName, "Exception: ", e);
			Logging.exceptionLogger(methodName,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.GUIDE);
			CrashlyticsHelper.logException(e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return channelsList;
	}

	/**
	 * Shows the archive error dialog; closeArchive decides whether its OK button also dismisses
	 * the archive popup.
	 */
	public void archiveErrorDialog(final boolean closeArchive){
		String errorMsg = this.getResources().getString(R.string.archive_error_msg);
		ErrorDialog errDialog = new ErrorDialog((Activity)mContext, errorMsg, PopupType.EPG, 200, TVGridUtils.gWindowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(closeArchive){
					archivePopup.dismiss();
				}
				errorDialogHolder.dismiss();
			}
		});

	}

	private OuterHorizontalScrollView mHsvOuterScroll;

	 /**
	  * For each day index i, adds a past and an ahead time bar and grid to their containers and
	  * creates its time-bar picture holder.
	  */
	 private void addViewsIntoLayouts(){
		String methodTag = "[Method: AddViewsIntoLayouts] ";
		Logging.d(TAG, methodTag, "Adding views to layout");
		mChTitleView = (ChannelBarTitle) mActivity.findViewById(R.id.chTitleView);

		mChannelsView = (ChannelBar) mActivity.findViewById(R.id.channelsView);

		mChannelsView.mTVGrid = this;

		for (int i = 0; i < TVGridUtils.gNoOfDays; i++) {

			mPastTimeBarView[i] = new TimeBar(mActivity);
			mPastGridView[i] = new ProgramEventsGrid(mActivity);
			mPastGridView[i].setBackgroundColor(Color.BLACK);
			mAheadTimeBarView[i] = new TimeBar(mActivity);
			mAheadGridView[i] = new ProgramEventsGrid(mActivity);
			mAheadGridView[i].setBackgroundColor(Color.BLACK);
			
			/*
			 *	All the widths of two column should match the number of 
			 * slots in one day = gSlotsPerDay.
			 */
			TVGridUtils.gSlotsPerDayForDST = TVGridUtils.getgSlotsPerDay(i);
			// Each day's width is its own slot count times the slot width: 48 slots of 100 px give
			// 4800 px, and a 50-slot day gives 5000 px. gSlotsPerDayForDST is overwritten each
			// pass, so after the loop it holds the last day's count.
			int width = (int) (TVGridUtils.gSlotsPerDayForDST * TVGridUtils.gSlotWidth);
			int height_TimeBar = TVGridUtils.gPastNowAheadHeight;
			int height_Programs = LayoutParams.WRAP_CONTENT;
			mPastTimeBarView[i].setLayoutParams(new LayoutParams(width, height_TimeBar));
			mAheadTimeBarView[i].setLayoutParams(new LayoutParams(width, height_TimeBar));
			mPastGridView[i].setLayoutParams(new LayoutParams(width, height_Programs));
			mAheadGridView[i].setLayoutParams(new LayoutParams(width, height_Programs));
			
			// Each view learns its day index and panel so it draws the matching data.
			mPastTimeBarView[i].setDay(i);
			mPastTimeBarView[i].setPast(true);
			mAheadTimeBarView[i].setDay(i);
			mAheadTimeBarView[i].setPast(false);
			mPastGridView[i].setDay(i);
			mPastGridView[i].setPast(true);
			mAheadGridView[i].setDay(i);
			mAheadGridView[i].setPast(false);

			mLeftTimeBarLayout.addView(mPastTimeBarView[i]);
			mLeftProgramsLayout.addView(mPastGridView[i]);
			mRightTimeBarLayout.addView(mAheadTimeBarView[i]);
			mRightProgramsLayout.addView(mAheadGridView[i]);
			
			mPics[i] = new TimeBarPicsForTheDay(i);
		}

	}

	public boolean mInitialized = false;

	/**
	 * Recomputes scroll limits, then either opens the archive when the launching intent has an
	 * ARCHIVE extra, or shows the ahead panel at the current slot.
	 */
	void setInitialPositions() {		
		mScrollManager.generalCalculations();
		Intent callingIntent = mActivity.getIntent();
		if( callingIntent.hasExtra("ARCHIVE")){
			int archiveChannelNumber = callingIntent.getExtras().getInt("ARCHIVE");
			gotoArchive(archiveChannelNumber);
		} else {
			int firstSlot = TVGridUtils.gFirstSlot;
			int outerScrollX = TVGridUtils.gLeftLayoutWidth;
			// Slot 68 at 100 px per slot gives a right-panel offset of 6800 px; the outer scroller
			// moves by the left layout width so the past panel starts off screen.
			int scrollX = (int) (firstSlot * TVGridUtils.gSlotWidth);
			positionTVGrid(scrollX, outerScrollX, 0, SCROLL_GRID.SET_INITIAL);
			Logging.d(TAG, "Method[SetInitialPositions]", " | ScrollTo position: " + outerScrollX + " | Day: " + TVGridUtils.gCurDay 
					+ " | First Slot: " + firstSlot + " | Cur Slot: " + TVGridUtils.gCurSlot);	
		}
	}

	public void moveToArchive(int channelNumber){
		gotoArchive(channelNumber);
	}

	Runnable mProgramsLoaderRunnable = new Runnable() {
		@Override
		public void run() {
			scrollInProgress = false;
			triggerScrollComputations();
		}
	};
	
	// Handler runnable which resets the GRID_VERTICAL_DRAG_STATE
	Runnable mDraggingResetRunnable = new Runnable(){
		@Override
		public void run() {
			GRID_VERTICAL_DRAG_STATE = NOT_DRAGGING;
		}
	};

	/**
	 * Turns the live panel's scroll offsets into TVGridUtils.gCurSlot, gCurChannel and gCurDay,
	 * corrects them on daylight-saving days, refreshes the date header, flags edge-of-day
	 * refreshes, asks the database assistant to maintain the days around the current one and sets
	 * the PAST, NOW or AHEAD label.
	 */
	public void triggerScrollComputations() {

		Logging.d("TVGridCalculator", "GetTimeSlotInformation ", "TimeSlotInformation Log 2");

		if (TVGridUtils.inPast) {
			// In the past panel the slot is counted from the left edge plus the left layout width,
			// less one slot: scrollX 6000, left width 800 and slot width 100 give floor(6700 /
			// 100) = 67.
			TVGridUtils.gCurSlot = (int) Math
					.floor((mHsvLeftPrograms.getScrollX()+TVGridUtils.gLeftLayoutWidth- TVGridUtils.gSlotWidth) / (TVGridUtils.gSlotWidth));

			// The channel index is the vertical offset in whole rows: scrollY 1250 with 50 px rows
			// gives channel 25.
			TVGridUtils.gCurChannel = (int) Math.floor((mVsvLeftPrograms.getScrollY())
					/ (TVGridUtils.gSlotHeight));
		} else {		
			TVGridUtils.gCurSlot = (int) Math.floor((mHsvRightPrograms.getScrollX()) / (TVGridUtils.gSlotWidth));
			TVGridUtils.gCurChannel = (int) Math.floor((mVsvRightPrograms.getScrollY()) 
					/ (TVGridUtils.gSlotHeight));
			
		}
		
		//Reset to the normal slot count; the DST branches below adjust it
		TVGridUtils.gSlotsPerDay = 48;
		// Day index from the normal 48-slot day; the branches below may change both day and
		// gCurSlot.
		int day = (int) Math.floor(TVGridUtils.gCurSlot / TVGridUtils.gSlotsPerDay);
		// The start-of-daylight-saving branch runs only when a start day is known and no end day
		// is.
		if (( TVGridUtils.gDstOnIndex != -1) && ( TVGridUtils.gDstOffIndex == -1)) {

            try{
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

			// Once gDstStart is set, the slot before the current one falling on either recorded
			// start slot moves the day forward before the date check.
			if (TVGridUtils.gDstStart && (( TVGridUtils.gCurSlot - 1) - (day * TVGridUtils.gSlotsPerDay) == TVGridUtils.gDstOnFirstSlot || ( TVGridUtils.gCurSlot - 1) - (day * TVGridUtils.gSlotsPerDay) == TVGridUtils.gDstOnSecondSlot)) {
				day++;
			}
			Date dstOnDate = sdf.parse(TVGridDBAssistant.dbStoreDst[ TVGridUtils.gDstOnIndex].dateString.toString());

			Date captionDate = sdf.parse(TVGridDBAssistant.dbStoreDst[day].dateString.toString());
				
				// On the start day itself the day has two fewer slots, so each earlier day is
				// taken as 2 slots short: slot 100 with day 2 gives floor(96 / 46) = 2.
				if (dstOnDate.compareTo(captionDate) == 0) {
					 TVGridUtils.gDstStart = true;
					 // Get current Day Number
					day = (int) Math.floor(( TVGridUtils.gCurSlot - day * 2) / (TVGridUtils.gSlotsPerDay - 2));
				}	
				else if (dstOnDate.compareTo(captionDate) < 0) {
						// After the start day the slot is moved 2 ahead to make up the shorter day
						// before the day is recomputed.
						if ( TVGridUtils.gDstStart) {
							 TVGridUtils.gCurSlot += 2;
							// Get current Day Number
							day = (int) Math.floor( TVGridUtils.gCurSlot / TVGridUtils.gSlotsPerDay);
						}						
					} else {
						// Before the start day the flag is cleared, and the 2-slot shift is
						// removed only if it was still set.
						if ( TVGridUtils.gDstStart) {
							 // Get current Day Number
							day = (int) Math.floor(( TVGridUtils.gCurSlot - 2) / TVGridUtils.gSlotsPerDay);
							TVGridUtils.gDstStart = false;
						} else {
							 // Get current Day Number
							day = (int) Math.floor( TVGridUtils.gCurSlot / TVGridUtils.gSlotsPerDay);
	
						}
					}
            }catch(Exception e){
            	Logging.e(TAG, "triggerScrollComputations" , "Exception: ", e);
            }
		} else if ( TVGridUtils.gDstOffIndex != -1) {
            try{
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			
			// Once gDstOffStart is set, a slot landing on either recorded end slot of the previous
			// day moves the day back first.
			if (TVGridUtils.gDstOffStart && (( TVGridUtils.gCurSlot - ((day-1) * TVGridUtils.gSlotsPerDay)) == TVGridUtils.gDstOffFirstSlot || ( TVGridUtils.gCurSlot - ((day-1) * TVGridUtils.gSlotsPerDay)) == TVGridUtils.gDstOffSecondSlot)) {
				day--;

			}
			Date captionDate = sdf.parse(TVGridDBAssistant.dbStoreDst[day].dateString.toString());
			
			Date dstOffDate = sdf.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOffIndex].dateString.toString());
				
				// On the end day each day is taken as 2 slots longer, 50 in all: slot 110 with day
				// 2 gives floor(114 / 50) = 2. A slot on one of the end slots also sets
				// gPopupClicked, shifts gCurSlot by 2 per day and sets 50 slots per day.
				if (dstOffDate.compareTo(captionDate) == 0) {
					 TVGridUtils.gDstOffStart = true;
					 // Get current Day Number
						day = (int) Math.floor(( TVGridUtils.gCurSlot + day * 2) / (TVGridUtils.gSlotsPerDay + 2));

						if (( TVGridUtils.gCurSlot - (TVGridUtils.gSlotsPerDay * day)) == TVGridUtils.gDstOffFirstSlot || ( TVGridUtils.gCurSlot - (TVGridUtils.gSlotsPerDay * day)) == TVGridUtils.gDstOffSecondSlot) {
								TVGridUtils.gPopupClicked = 1;
								 TVGridUtils.gCurSlot += (day * 2);
								 TVGridUtils.gSlotsPerDay = 50;
						}

					} else if (dstOffDate.compareTo(captionDate) < 0) {
						// After the end day the slot is shifted by 2 per day before the current
						// one and days are counted at 50 slots.
						if ( TVGridUtils.gDstOffStart) {
							 TVGridUtils.gCurSlot += (day-1) * 2;
							TVGridUtils.gSlotsPerDay = 50;
							// Get current Day Number
							day = (int) Math.floor( TVGridUtils.gCurSlot / TVGridUtils.gSlotsPerDay);
						}						
					} else {
						// Get current Day Number
						day = (int) Math.floor( TVGridUtils.gCurSlot / TVGridUtils.gSlotsPerDay);
	
					}
            }catch(ParseException e){
            	Logging.e(TAG, "triggerScrollComputations" , "Exception: ", e);
            }
		}
		
		// On a day change the load error is reset, the header redrawn, and earlier days unloaded
		// while mCalc.curDay still holds the old day.
		if (TVGridUtils.gCurDay != day) {
			
			resetGuideDataLoadError();
			
			mChannelBarHeaderLayout.invalidate();
												
			mCalc.unLoadPreviousDays();
				
		}

		 // Set only after the unload above, so a maintainer moving these lines changes what
		 // unLoadPreviousDays sees.
		 TVGridUtils.gCurDay = day;
		
		mGuideDateHeader.refreshHeader(false);
		mCalc.curDay =  TVGridUtils.gCurDay;

		// Invalidating only the Scroll Views rather than forcing an overdraw of
		// the Channel Bar

		if (TVGridUtils.inPast) {

			mHsvLeftPrograms.invalidate();
		} else {
			
			mHsvRightPrograms.invalidate();
		}
		
		// Slot within the day: slot 99 of a 48-slot day is slot 3, so gRefreshPrevious is set;
		// slot 45 would set gRefreshNext.
		int lCurSlot = TVGridUtils.gCurSlot % TVGridUtils.gSlotsPerDay;
		TVGridUtils.gRefreshPrevious = false;
		TVGridUtils.gRefreshNext = false;
		if (lCurSlot < 5) {
			TVGridUtils.gRefreshPrevious = true;
		}
		Logging.d("current date", "current date", "current date==gRefreshPrevious" + TVGridUtils.gRefreshPrevious);
		if (lCurSlot > 42) {
			TVGridUtils.gRefreshNext = true;
			
		}
		Logging.d("current date", "current date", "current date==gRefreshNext" + TVGridUtils.gRefreshNext);		
		
		boolean previous = false;
		boolean next = false;
		// Slot 50 on day 1 is below 51, so previous is set; slot 91 is above 90, so next is set.
		int lowerLimit = (TVGridUtils.gSlotsPerDay * day) + DATA_LOAD_LIMIT_PREV_DAY;
		int upperLimit = (TVGridUtils.gSlotsPerDay * day) + DATA_LOAD_LIMIT_NEXT_DAY;
		
		if(TVGridUtils.gCurSlot < lowerLimit){
			Logging.d("current date", "current date", "lower limit");
			previous = true;
		} else if(TVGridUtils.gCurSlot > upperLimit) {
			Logging.d("current date", "current date", "lower limit upper");
			next = true;
		}
		
		// Load or release the day databases around the current day
		if( !gTurboScrolling && (TVGridUtils.gCurDay < TVGridUtils.gNoOfDays) && mDBAssistant != null ) {			
				// Skipped while turbo scrolling and when the day index is past the last loaded
				// day.
				mDBAssistant.MaintainDataBaseRepository(TVGridUtils.gCurDay, previous , next);
		}
		
		
		// Setting the redText as Now/Ahead/Past based on the curSlot values
		if (TVGridUtils.gCurSlot > TVGridUtils.gFirstSlot) {
			// show Ahead
			guideText.setText("AHEAD");
		} else if (TVGridUtils.gCurSlot == TVGridUtils.gFirstSlot) {
			// show Now
			guideText.setText("NOW");
		} else {
			// show Past
			guideText.setText("PAST");
		}
	}

	/**
	 * Sets the channel bar and every day's grids to the full channel count times the row height:
	 * 300 channels of 50 px give 15000 px. An empty channel list leaves the sizes as they were.
	 */
	void resizeViews(){
		int height = (int) (mCalc.masterChannels.size() * TVGridUtils.gSlotHeight);
		if (height > 0) {
			try {
				ViewGroup.LayoutParams lp = mChannelsView.getLayoutParams();
				lp.height = height;

				mChannelsView.setLayoutParams(lp);
				Logging.d(TAG, "METHOD[ResizeViews]", "Setting height "+ lp.height + " | width: " + lp.width
						+ " to past and ahead gridView");
				for (int i = 0; i < TVGridUtils.gNoOfDays; i++) {
					lp = mPastGridView[i].getLayoutParams();
					lp.height = height;
					mPastGridView[i].setLayoutParams(lp);
					lp = mAheadGridView[i].getLayoutParams();
					lp.height = height;
					mAheadGridView[i].setLayoutParams(lp);
				}
			} catch (Exception e) {
				Logging.e(TAG, "METHOD[ResizeViews]", "Exception: ", e);
			}
		}
	}
	
	/**
	 * Same as resizeViews but with only TVGridUtils.gRowSetSize rows, giving a short grid before
	 * the channel list is loaded.
	 */
	void resizeForInitialLoad(){
		int height = (int) (TVGridUtils.gRowSetSize * TVGridUtils.gSlotHeight);
		if (height > 0) {
			try {
				ViewGroup.LayoutParams lp = mChannelsView.getLayoutParams();
				lp.height = height;

				mChannelsView.setLayoutParams(lp);
				Logging.d(TAG, "METHOD[ResizeViews]", "Setting height "+ lp.height + " | width: " + lp.width
						+ " to past and ahead gridView");
				for (int i = 0; i < TVGridUtils.gNoOfDays; i++) {
					lp = mPastGridView[i].getLayoutParams();
					lp.height = height;
					mPastGridView[i].setLayoutParams(lp);
					lp = mAheadGridView[i].getLayoutParams();
					lp.height = height;
					mAheadGridView[i].setLayoutParams(lp);
				}
			} catch (Exception e) {
				Logging.e(TAG, "METHOD[ResizeViews]", "Exception: ", e);
			}
		}
	}

	/**
	 * Holds one day's time-bar drawing, recorded into a Picture by the drawing assistant the first
	 * time it is asked for.
	 */
	class TimeBarPicsForTheDay {

		private int mDay;
		private Picture mTimeBarPic;

		TimeBarPicsForTheDay(int d) {
			mDay = d;
			mTimeBarPic = null;
		}

		/**
		 * Records into a new Picture and swaps it in only when drawing ends; both methods are
		 * synchronized, so a reader waits for the swap and never gets a half-recorded picture.
		 */
		private synchronized void refreshTimeBar() {
			Picture newPicture = new Picture();
			mPainter.DrawTimeBarForTheDay(newPicture, mDay);
			Logging.d("TVGridDrawingAssistant", "refreshTimeBar", "refreshTimeBar mDay " + mDay);
			mTimeBarPic = newPicture;
		}

		/**
		 * Draws on first call; later calls return the same Picture.
		 */
		public synchronized Picture getTimeBar() {
			if (mTimeBarPic == null) {
				refreshTimeBar();
			}
			return mTimeBarPic;
		}
	}

	/**
	 * Lazily recorded picture of the date header over the channel bar; triggerScrollComputations
	 * and gotoSlot re-record it, so it follows the current day.
	 */
	public class DateHeader {

		private Picture mHeader = null;

		DateHeader() {
		}

		public synchronized Picture getHeaderPic() {
			if (mHeader == null) {
				refreshHeader(false);
			}
			return mHeader;
		}

		/**
		 * clickedStates is passed to the drawing assistant for the header's pressed look.
		 */
		public synchronized void refreshHeader(boolean clickedStates) {
			Picture newPicture = new Picture();
			mPainter.DrawChannelHeader(newPicture,clickedStates);
			mHeader = newPicture;
		}
	}

	public int GRID_MOVEMENT_DIRECTION = NO_MOVEMENT;

	@Override
	public void onDraw(Canvas canvas) {
	
		
	}

	/**
	 * Returning false leaves touch handling to the child scrollers.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Ignore the event
		return false;
	}

	/**
	 * When the gesture detector reports a gesture handled, returning true takes the rest of that
	 * touch stream away from the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		if(mGestureDetector.onTouchEvent(event)){
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	public void showMsgForHrdwareAcceleration(){
		mActivity.displayMsgForForceGPU(null,false);
		
	}
	
	/**
	 * Reopens the day databases, rebuilds the master channel list for the current day and redraws,
	 * then posts slot and day recomputation after 100 ms and a dummy redraw scroll after 700 ms.
	 */
	public void reInitialize(final Context ctx) {		
		GRID_VERTICAL_DRAG_STATE = NOT_DRAGGING;
		
		mDBAssistant.openDBs();
		gTurboScrollVisible = false;
		
		resetGuideDataLoadError();
		
		mCalc.FillMasterChannels(TVGridUtils.gCurDay);
		mLeftProgramsLayout.invalidate();
		mRightProgramsLayout.invalidate();
		mChannelBarLayout.invalidate();
		mChannelsView.invalidate();

		// Both posts go through reset_handler on the same handler as the turbo auto-hide.
		reset_handler(mProgramsLoaderRunnable, DELAY_PROGRAMS_LOADER);
		
		reset_handler(
				new Runnable() {
					
					@Override
					public void run() {
						positionTVGrid(0, 0, 0, SCROLL_GRID.DUMMY_WITH_DELAY);
						mChannelsView.postInvalidate();
						mChannelBarLayout.postInvalidate();
					}
				},
				700);
		
	}

	public void invalidateGrid() {
		triggerScrollComputations();
		resizeViews();
		mChannelsView.invalidate();
	}
	

	public void invalidateWithoutResize() {
		triggerScrollComputations();
		mChannelsView.invalidate();
	}
	
	/**
	 * Moves the outer and inner scrollers for the given request; scrollX and outerScrollX are
	 * pixel offsets and scrollTo is the vertical target or step. It does nothing before initialize
	 * or when a scroller is missing.
	 */
	public void positionTVGrid(int scrollX, int outerScrollX, int scrollTo,
			final SCROLL_GRID scrollState){
		newDownEvent = true;

		if (mInitialized == false) {
			return;
		}

		if(mHsvOuterScroll == null || mHsvLeftPrograms == null || mHsvRightPrograms == null) {
			return;
		}
		// The channel bar's vertical offset is reused so the program panels keep their rows while
		// the horizontal position changes.
		int scrollY = 0;
		if (mChannelsView != null) {
			scrollY = mChannelsView.getScrollY();

		}
		boolean changeGuideText = false;
		switch (scrollState) {

		// Toggles between panels. Going ahead, the outer scroller moves past the left panel and
		// the ahead grid jumps to the first slot. Going back, the past grid is placed so today's
		// first slot sits at its right, and the archive view is positioned.
		case GLOBAL_RESET:
			if (TVGridUtils.inPast) {
				// Going To Future
				TVGridUtils.inPast = false;
				mHsvOuterScroll.smoothScrollTo(mHsvLeftPrograms.getMeasuredWidth(), scrollY);
				newDownEvent = true;
				mHsvRightPrograms.scrollTo((int) ( TVGridUtils.gFirstSlot * TVGridUtils.gSlotWidth), scrollY);
				mHsvRightPrograms.invalidate();
							
			} else {
				// Going to Past
				TVGridUtils.inPast = true;
				// Leaves the channel bar and the right end of the past panel visible: 10000 px of
				// past panel, a 1280 px window and a 200 px channel bar give an outer offset of
				// 8920.
				mHsvOuterScroll.smoothScrollTo(
						mHsvLeftPrograms.getMeasuredWidth() - TVGridUtils.gWindowWidth
						+ mChannelsView.getLayoutParams().width,
						scrollY);
				int firstSlot =  (TVGridUtils.gSlotsPerDay + TVGridUtils.getMeRelativeSlot(0));
				newDownEvent = true;
				
				mHsvLeftPrograms.scrollTo(
						(int) (TVGridUtils.gSlotWidth) * firstSlot - TVGridUtils.gLeftLayoutWidth,
						scrollY);
				
				positionArchiveInGrid();
				
				mHsvLeftPrograms.invalidate();
			}
			changeGuideText = true;
		// GLOBAL_RESET has no break and continues into DUMMY_SCROLL, so every global reset also
		// gets the redraw nudge below.
		case DUMMY_SCROLL:
			if (TVGridUtils.inPast) {
				// We need to invalidate the Left
				// Layout currently
				mVsvLeftPrograms.scrollTo(0, mVsvLeftPrograms.getScrollY() + 50);
				// Moving 50 px down and back up redraws the live program list through the normal
				// scroll path.
				mVsvLeftPrograms.scrollTo(0, mVsvLeftPrograms.getScrollY() - 50);
				mVsvLeftPrograms.invalidate();
			} else {
				mVsvRightPrograms.scrollTo(0, mVsvRightPrograms.getScrollY()
						+ 50);
				mVsvRightPrograms.scrollTo(0, mVsvRightPrograms.getScrollY()
						- 50);
				mVsvRightPrograms.invalidate();
			}
			mChannelsView.invalidate();
			break;
		// Always puts the ahead grid at today's first slot, switching panels first if the past is
		// showing.
		case RESET_TO_NOW:
			if (TVGridUtils.inPast) {
				//We need to move from past to now
				TVGridUtils.inPast = false;
				changeGuideText = true;
				mHsvOuterScroll.smoothScrollTo(mHsvLeftPrograms.getMeasuredWidth(), scrollY);
			}
			newDownEvent = true;
			mHsvRightPrograms.scrollTo((int) ( TVGridUtils.gFirstSlot * TVGridUtils.gSlotWidth), scrollY);
			break;
		// Unlike RESET_TO_NOW, the ahead grid goes to the given scrollX, as gotoSlot requests.
		case MOVE_TO_NOW_AND_FUTURE:
			if (TVGridUtils.inPast) {
				//We need to move to Future
				TVGridUtils.inPast = false;
				mHsvOuterScroll.smoothScrollTo(mHsvLeftPrograms.getMeasuredWidth(), scrollY);

			}
			mHsvRightPrograms.scrollTo(scrollX, scrollY);
			break;
		// scrollX is an absolute offset within the past panel, and the vertical position is kept
		// from the channel bar.
		case MOVE_PAST:
			if (!TVGridUtils.inPast) {
				TVGridUtils.inPast = true;
				changeGuideText = true;

				positionArchiveInGrid();
				mHsvOuterScroll.smoothScrollTo(
						mHsvLeftPrograms.getMeasuredWidth() - TVGridUtils.gWindowWidth
						+ mChannelsView.getLayoutParams().width,
						scrollY);
			}
			mHsvLeftPrograms.scrollTo(scrollX, mChannelsView.getScrollY());
			break;
		// Used once at start-up: vertical offset is reset to 0 in both scrollers.
		case SET_INITIAL:
			Logging.d(TAG, "METHOD[positionHorizontalGrid]", "SET_INITIAL");
			TVGridUtils.inPast = false;
			mHsvOuterScroll.smoothScrollTo(outerScrollX, 0);
			newDownEvent = true;
			mHsvRightPrograms.scrollTo(scrollX, 0);
			break;
		// Animated scroll to an absolute vertical position; VERTICAL_BY below shifts by scrollTo
		// instead.
		case VERTICAL_SMOOTH:		
			scrollInProgress = false;
			GRID_VERTICAL_DRAG_STATE = NOT_DRAGGING;
			if (TVGridUtils.inPast) {

				newDownEvent = true;
				mVsvLeftPrograms.smoothScrollTo(0, scrollTo);
			} else {

				newDownEvent = true;
				mVsvRightPrograms.smoothScrollTo(0, scrollTo);
			}
			break;
		case VERTICAL_BY:
			scrollInProgress = false;
			GRID_VERTICAL_DRAG_STATE = NOT_DRAGGING;
			if (TVGridUtils.inPast) {
				newDownEvent = true;
				mVsvLeftPrograms.scrollBy(0, scrollTo);
			} else {
				newDownEvent = true;
				mVsvRightPrograms.scrollBy(0, scrollTo);
			}
			break;
		// Shows the past panel with the archive view in sight, then stores in prevScrollX a right
		// edge that fits the visible slot area. mArchiveWidth is refreshed only when switching
		// from the ahead panel; otherwise its last value is used.
		case ARCHIVE:
			if (!TVGridUtils.inPast) {
				TVGridUtils.inPast = true;

				positionArchiveInGrid();
				// Uses the left layout width here, where other past transitions use the past
				// panel's measured width.
				mHsvOuterScroll.smoothScrollTo(TVGridUtils.gLeftLayoutWidth
						- TVGridUtils.gWindowWidth
						+ mChannelsView.getLayoutParams().width,
						scrollY);
			}
			  
			//archive expansion
			positioningArchive= true;

			// Scrolls the past grid left of its left limit by the archive width so the archive
			// view is in sight.
			mHsvLeftPrograms.scrollTo( ((mScrollManager.mPastLeft-mArchiveWidth)) ,0);

			int pastLeft = mScrollManager.mPastLeft;
			int pastRight = mScrollManager.mPastRight;
			
			
			archiveFixNeeded = ARCHIVE_FIX;
			
			// Visible slot area is the window width without the channel bar: 1280 - 200 = 1080 px.
			int visibleSlotArea = TVGridUtils.gWindowWidth - mChannelsView.getLayoutParams().width;


			// Step the right edge back until it fits in the visible slot area
			while (pastRight >= (pastLeft + visibleSlotArea)) {
				
				// With mPastLeft 5000, mPastRight 6400 and 100 px slots the limit is 6080, so the
				// edge steps down to 6000 and stops.
				pastRight = (int)(pastRight - TVGridUtils.gSlotWidth);
				Logging.d(TAG, "METHOD[positionHorizontalGrid]", "Archive[while] set to " + pastRight);
			}
			
			mHsvLeftPrograms.prevScrollX = pastRight;

			Logging.d(TAG, "METHOD[positionHorizontalGrid]", "Archive[prevScrollX] set to " + pastRight + " pastRight: "
					+ mScrollManager.mPastRight + " visible area" + visibleSlotArea + " past Left " + mScrollManager.mPastLeft);
			
			// positioningArchive is true only for the duration of this case.
			positioningArchive= false;

			break;
			
		// Same nudge as DUMMY_SCROLL but with postInvalidate, so it can also run from a posted
		// runnable.
		case DUMMY_WITH_DELAY:
			if (TVGridUtils.inPast) {
				// We need to invalidate the Left
				// Layout currently
				mVsvLeftPrograms.scrollTo(0, mVsvLeftPrograms.getScrollY() + 50);
				mVsvLeftPrograms.scrollTo(0, mVsvLeftPrograms.getScrollY() - 50);
				mVsvLeftPrograms.postInvalidate();
			} else {
				mVsvRightPrograms.scrollTo(0, mVsvRightPrograms.getScrollY()
						+ 50);
				mVsvRightPrograms.scrollTo(0, mVsvRightPrograms.getScrollY()
						- 50);
				mVsvRightPrograms.postInvalidate();
			}
			mChannelsView.postInvalidate();
			break;
			
		default:
			break;
		}
		// Only the panel-switching cases set the label; other moves leave it to
		// triggerScrollComputations.
		if (changeGuideText) {
			if (TVGridUtils.inPast) {
				guideText.setText("PAST");
			} else {
				guideText.setText("NOW");
			}
		}
	}
	
	boolean positioningArchive = false; 
	/**
	 * Values for archiveFixNeeded; the ARCHIVE positioning case sets ARCHIVE_FIX.
	 */
	public static final int ARCHIVE_FIX =1;
	public static final int ARCHIVE_FIX_DETECTED =2;
	public static final int NO_ARCHIVE_FIX =0;
	public int archiveFixNeeded =NO_ARCHIVE_FIX;
	
	/**
	 * Makes the archive view visible, ends it four slots before today's first slot and stretches
	 * it from the channel header's bottom to the window bottom, then stores its width in
	 * mArchiveWidth.
	 */
	private void positionArchiveInGrid() {

		View v = mActivity.findViewById(R.id.archive);

		if (v != null) {
			v.setVisibility(View.VISIBLE);
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();

			int firstSlot = (TVGridUtils.gSlotsPerDay + TVGridUtils.getMeRelativeSlot(0));
			// First slot 68, 100 px slots and a 300 px view give a left margin of 64 × 100 - 300 =
			// 6100 px.
			int marginLeft = (firstSlot - 4)*(int)TVGridUtils.gSlotWidth
					- params.width;
			
			
			params.leftMargin = marginLeft;
			Rect r = TVGridUtils.locateView(mActivity
					.findViewById(R.id.channelBarHeaderLayout));
			params.height = TVGridUtils.gWindowHeight - r.bottom;
			v.setLayoutParams(params);
			mArchiveWidth = params.width;
		}
	}

	/**
	 * Repeats the margin calculation of positionArchiveInGrid without changing visibility, height
	 * or mArchiveWidth.
	 */
	public void resetArchivePosition() {
		final View archiveView = mActivity.findViewById(R.id.archive);
		if (archiveView != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) archiveView.getLayoutParams();
			
			int firstSlot = (TVGridUtils.gSlotsPerDay + TVGridUtils.getMeRelativeSlot(0));
			int marginLeft = (firstSlot - 4)*(int)TVGridUtils.gSlotWidth
					- params.width;
			
			params.leftMargin = marginLeft;
			archiveView.setLayoutParams(params);
		}
	}

	/** 
	 ** Callback on more info dismiss.
	 *  In case PC is entered, indicates that user has entered correct
	 *  value and the grid is refreshed.
	 */
	@Override
	public void onMoreInfoDismiss(boolean pcUnblocked,boolean dvrRefressh) {
		// Re-applies parental control to the grid only when the dismissed popup reports the PIN
		// was accepted.
		if(mCalc != null) {
			if(pcUnblocked) {
				Logging.d(TAG, "onMoreInfoDismiss", "reached");
				mCalc.refreshEPGPCChange();
			}
		}
	}
	
	public void cleanup() {
		//Cancel running calculator tasks and release grid pictures and databases
		try{
			// Cancels the calculator's running tasks, frees its grid pictures, closes the day
			// databases and asks SQLite and the VM to release memory; any failure is logged and
			// the rest of the steps after it are skipped.
			Utils.cancelAsync(mCalc.asyncTasksInProgress);
			if(mCalc != null){
				mCalc.cleanupGridPictures();	
			}
			mDBAssistant.closeDBs();
			SQLiteDatabase.releaseMemory();
			System.gc();
		}catch(Exception e){
			Logging.e(TAG, "cleanup", e);
		}
	}
	
	/**
	 * Direction names match case-insensitively; any other value only recomputes scroll limits.
	 */
	public void setNavigationOnGuide(String navDirection) {
		mScrollManager.generalCalculations();
		if (navDirection.equalsIgnoreCase("Left")) {
			triggerScrollComputations();
			// Left jumps the past panel to an absolute offset of 300 px; Right moves the ahead
			// panel 300 px further right.
			setPositionTVGrid(300,0, 0, SCROLL_GRID.MOVE_PAST);
		} else if (navDirection.equalsIgnoreCase("Right")){
			triggerScrollComputations();
			setPositionTVGrid(300,0, 0, SCROLL_GRID.MOVE_TO_RIGHT);
		} else if (navDirection.equalsIgnoreCase("Up")) {
			setPositionTVGrid(0,0, 0, SCROLL_GRID.VERTICAL_SMOOTH_UP);
		} else if (navDirection.equalsIgnoreCase("Down")) {
			// Each Down adds one window height to TVGridUtils.swipeDistance and scrolls to that
			// total, so repeated Downs page further down.
			TVGridUtils.swipeDistance += TVGridUtils.gWindowHeight;
			setPositionTVGrid(0,0, TVGridUtils.swipeDistance,
					SCROLL_GRID.VERTICAL_SMOOTH);
		}
		
	}
	

	/** 
	 ** Method which moves the channel position inside the guide to the 
	 ** one specified by the arrayIndex in the ChannelComponent argument.
	 ** This function does not move the TurboScroll handle, it handles the moving of 
	 ** the guide container.
	 ** @param chNo , channel number in number form
	 ** @return void
	 */
	
	public void gotoChannel(int chNo){
		TVGridUtils.gTurboScrollBand = 1;  //minimum band (1) is needed for this turbo map for going to a channel
		// Rebuilds the turbo map with band 1 so the lookup below can find a single channel, then
		// sets the band to 100 afterwards whatever it was before.
		TVGridUtils.initializeTurboScrollMap(mCalc.masterChannels,0);
		
		ChannelComponent chn = TVGridUtils.segmentToChannelMap.get(chNo);
		
		// A channel at array index 12 with 50 px rows is scrolled to 600 px.
		if(chn.channelNumber != -1){
			setPositionTVGrid(0,0,(int) (chn.arrayIndex * TVGridUtils.gSlotHeight), SCROLL_GRID.VERTICAL_SMOOTH);			
		}
		
		TVGridUtils.gTurboScrollBand = 100;
	}

	/**
	 * Scrolls to a channel and then to a date and time. startDate must hold date and time in
	 * "MM-dd-yy HHmm" form; if it fails to parse, today is used. selectedDayPosition is the
	 * calendar-day difference from today.
	 */
	public void gotoSlot(int channelNo, String startDate, String time) {
		// The vertical move happens first; the horizontal move follows from the date and time.
		gotoChannel(channelNo);
		int selectedDayPosition = 0;
		try {
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy HHmm", Utils.locale);
			String startDateFull = startDate;
			Date startDateTime = df.parse(startDateFull);
			selectedDayPosition = GridIconService.dayOffsetFromToday(startDateTime);
		} catch (ParseException e) {
			Logging.e(TAG, "gotoslot", "Exception: ", e);
			Logging.exceptionLogger("gotoslot",e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.GUIDE);
			CrashlyticsHelper.logException(e);
		}
		
		// When time is null the slot field keeps whatever the last call left in it.
		if(time != null) {
			slot = Utils.TimePickerValuesNormalDays.indexOf(time);
		}

		// Day 0 is the first day of the ahead grid, so today is day index 1: today, slot 10, 100
		// px slots and 48 slots per day give 4800 + 1000 = 5800 px.
		int scrollX = (int) ((selectedDayPosition + 1) * TVGridUtils.gSlotWidth * TVGridUtils.gSlotsPerDay + (slot) * TVGridUtils.gSlotWidth);

		if (TVGridUtils.gDstOnIndex != -1) {
			// On the daylight-saving start day the slot comes from that day's own time list; on
			// later days the offset is pulled back two slots, 200 px at 100 px per slot.
			if (TVGridUtils.gDstOnIndex == (selectedDayPosition + 1)) {
				TVGridUtils.gCurIndex = TVGridUtils.gDstOnIndex;
				if(time != null) {
					if (Utils.TimePickerValuesDstOnDays.contains(time)) {
						slot = Utils.TimePickerValuesDstOnDays.indexOf(time);
					}
				}
				TVGridUtils.gDstStart = true;
				TVGridUtils.gPopupClicked = 0;
				scrollX = (int) ((selectedDayPosition + 1) * TVGridUtils.gSlotWidth * TVGridUtils.gSlotsPerDay + (slot) * TVGridUtils.gSlotWidth);
			} 
			if (TVGridUtils.gDstOnIndex < (selectedDayPosition + 1)) {
				TVGridUtils.gDstStart = true;
				Logging.i("Inside popupDismissListener", "Slot future date", ""+slot);
				scrollX = (int) ((selectedDayPosition + 1) * TVGridUtils.gSlotWidth * TVGridUtils.gSlotsPerDay + (slot) * TVGridUtils.gSlotWidth);
				scrollX -= (int) (TVGridUtils.gSlotWidth * 2.0f);
				TVGridUtils.gCurIndex = 0;
				TVGridUtils.gPopupClicked = 0;
			}
		} else if ( TVGridUtils.gDstOffIndex != -1) {
			// On the end day the first two listed time values, in either separator form, map to
			// PopupDateTimePicker.CURRENT_POSITION_INDEX, and other times are remapped by
			// Utils.DstOffIndex; day width is fixed at 48 slots here.
			if ( TVGridUtils.gDstOffIndex == (selectedDayPosition + 1)) {
				TVGridUtils.gCurIndex =  TVGridUtils.gDstOffIndex;
				if(time != null) {
					if (Utils.TimePickerValuesDstOffDays.contains(time)) {
						if ((time.equalsIgnoreCase("1:00AM") || time.equalsIgnoreCase("1:30AM")) ||
								(time.equalsIgnoreCase("1.00AM") || time.equalsIgnoreCase("1.30AM"))) {
							slot = PopupDateTimePicker.CURRENT_POSITION_INDEX;
						} else {
							slot = Utils.TimePickerValuesNormalDays.indexOf(time);
							slot = Utils.DstOffIndex(time, slot);
						}
					}
				}
				TVGridUtils.gDstOffStart = true;
				TVGridUtils.gPopupClicked = 0;
				scrollX = (int) ((selectedDayPosition + 1) * TVGridUtils.gSlotWidth * 48 + (slot) * TVGridUtils.gSlotWidth);
			} else if ( TVGridUtils.gDstOffIndex < (selectedDayPosition + 1)) {
				// After the end day the offset moves two slots forward and visitedFuture is set
				// for the next call.
				TVGridUtils.gDstOffStart = true;
				scrollX = (int) ((selectedDayPosition + 1) * TVGridUtils.gSlotWidth * 48 + (slot) * TVGridUtils.gSlotWidth);
				scrollX += (int) (TVGridUtils.gSlotWidth * 2.0f);
				TVGridUtils.gCurIndex = 0;
				TVGridUtils.gPopupClicked = 0;
				TVGridUtils.visitedFuture = true;
			} else {
				// Before the end day, the offset is corrected by whole-slot steps when the
				// previous call went past the end day, then visitedFuture is cleared.
				TVGridUtils.gDstOffStart = false;
				if (TVGridUtils.visitedFuture == true) {
					scrollX -= (int) (TVGridUtils.gSlotWidth * 4.0f);
					if (selectedDayPosition == 0 && slot >= 2) {
						scrollX += (int) (TVGridUtils.gSlotWidth * 2.0f);
						Logging.i(TAG, "Asking to scroll to step1", ""+scrollX);						
					} else if (selectedDayPosition == 0 && slot == 1) {
						scrollX += (int) (TVGridUtils.gSlotWidth * 1.0f);
						Logging.i(TAG, "Asking to scroll to step5", ""+scrollX);
					}
					if ((TVGridUtils.gDstOffIndex - (selectedDayPosition + 1)) == 1 && selectedDayPosition != 0) {
						scrollX -= (int) (TVGridUtils.gSlotWidth * 2.0f);
						Logging.i(TAG, "Asking to scroll to step2", ""+scrollX);
					} else if ((TVGridUtils.gDstOffIndex - (selectedDayPosition + 1)) == 1 && slot < 2) {
						scrollX -= (int) (TVGridUtils.gSlotWidth * 2.0f);
						Logging.i(TAG, "Asking to scroll to step3 ", ""+scrollX);
					}
					TVGridUtils.visitedFuture = false;
				}
				TVGridUtils.gPopupClicked = 0;
				if ((TVGridUtils.gDstOffIndex - (selectedDayPosition + 1)) == 1 && slot == 5) {
					scrollX += (int) (TVGridUtils.gSlotWidth * 4.0f);
					Logging.i(TAG, "Asking to scroll to step4 ", ""+scrollX);
				}
			}
		}
		
		/*
		 * Scroll only if the position has really shifted
		 */
		if(mHsvRightPrograms.getScrollX() != scrollX) {
			// Recorded before positioning so other grid code can tell a date-time jump from a user
			// scroll.
			gDateTimeScroll = true;
			gDateTimeScrollPosition = scrollX;
			positionTVGrid(scrollX, 0, 0, SCROLL_GRID.MOVE_TO_NOW_AND_FUTURE);
		}
		invalidate();
		requestLayout();
		mGuideDateHeader.refreshHeader(false);
		mChTitleView.invalidate();
		
	}
	
	/*
	 * Returns the callsign for the specified channel number
	 */
	public String getCallSign(int channelNo){

		// Returns an empty string when the list is missing or has no match; with duplicates the
		// last match wins.
		String callSign = "";
		if(mCalc.masterChannels != null){
			int size = mCalc.masterChannels.size();
			for (int i = 0; i < size; i++) {	
				if( channelNo == mCalc.masterChannels.get(i).channelNumber){
					callSign = mCalc.masterChannels.get(i).callSign;
				}	
			}
		}
		Logging.d("TVGrid", "Automation Test - getCallSign", "callSign for the channelNo:="+channelNo+"is: "+callSign);
		return callSign;

	}
	
	/**
	 * Checks whether the program's genre contains the lookup value for new programs
	 */
	public boolean isProgramNew(int channelNo, String startDate, String startTime){
		// A null lookupForGenreNew, or no matching event, gives false.
		boolean isNew = false;
		TVGridCalculator.EventDetails eventDetail = retrieveEventDetail(channelNo, startDate, startTime);

		 if (eventDetail != null && eventDetail.genre != null && (lookupForGenreNew != null)
				 && eventDetail.genre.contains(lookupForGenreNew)) {
			isNew = true;
		 }

		Logging.d(TAG, "Automation Test6 isProgramNew", "Channel no. = " + channelNo + " StartDate: " + startDate + " StartTime: " + startTime + " isNew: " + isNew);
		return isNew;
	}
	
	public boolean isProgramRecorded(int channelNo, String startDate, String startTime){
		boolean isRec = false;	
		TVGridCalculator.EventDetails eventDetail = retrieveEventDetail(channelNo, startDate, startTime);
		// Both lookup methods report false when the icon map is missing or empty, without
		// comparing times.
		if ((GridIconService.recordedProgramsMap != null) && (GridIconService.recordedProgramsMap.size() > 0)) {
			String callSign = getCallSign(channelNo);
			if(isRecordedOrScheduled(callSign, GridIconService.recordedProgramsMap, eventDetail)){
				isRec = true;
			}
		}
		Logging.d(TAG, "Automation Test6 isProgramRecorded", "Channel no. = " + channelNo + " StartDate: " + startDate + " StartTime: " + startTime + " isRec: " + isRec);
		return isRec;
	}

	public boolean isProgramScheduled(int channelNo, String startDate, String startTime){
		boolean isScheduled = false;
		TVGridCalculator.EventDetails eventDetail = retrieveEventDetail(channelNo, startDate, startTime);
		if ((GridIconService.scheduledProgramsMap != null) && (GridIconService.scheduledProgramsMap.size() > 0)) {
			String callSign = getCallSign(channelNo);

			if(isRecordedOrScheduled(callSign, GridIconService.scheduledProgramsMap, eventDetail)){
				isScheduled = true;
			}
		}
		Logging.d(TAG, "Automation Test6 isProgramScheduled", "Channel no. = " + channelNo + " StartDate: " + startDate + " StartTime: " + startTime + " isScheduled: " + isScheduled);
		return isScheduled;
	}

	/*
	 * Returns the title of the program on that channel at the specified date and time
	 */
	public String retrieveProgramName(int channelNo, String startDate, String startTime){
		String programName = null;
		TVGridCalculator.EventDetails eventDetail = retrieveEventDetail(channelNo, startDate, startTime);
		if (eventDetail != null)
			programName = eventDetail.title;	

		Logging.d(TAG, "Automation Test6 retrieveProgramName", "Channel No. = " + channelNo + " StartDate: " + startDate + " StartTime: " + startTime + " programName: " + programName);
		return programName;
	}
	

	/*
	 * Returns the episode title of the program on that channel at the specified date and time
	 */
		public String retrieveEpisodeTitle(int channelNo, String startDate, String startTime){
		String episodeTitle = null;
		TVGridCalculator.EventDetails eventDetail = retrieveEventDetail(channelNo, startDate, startTime);
		if (eventDetail != null)
			episodeTitle = eventDetail.episode_title;	

		Logging.d(TAG, "Automation Test7 retrieveEpisodeTitle", "Channel No. = " + channelNo + " StartDate: " + startDate + " StartTime: " + startTime + " programName: " + episodeTitle);
		return episodeTitle;
	}
	
	
	/*
	 * This method will help Retrieving Event Info for the passed channel number, startDate and startTime
	 */
	private TVGridCalculator.EventDetails retrieveEventDetail(int channelNo, String startDate, String startTime){
		// Finds the event whose start matches the given date and time exactly on that channel in
		// the day database, or returns null.
		TVGridCalculator.EventDetails eventInfo = null;
		int channelId=0;
		String methodTag = "retrieveEventDetail";
		try {
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy HHmm", Utils.locale);
			String startDateFull = startDate+" "+startTime;
			SimpleDateFormat d = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Utils.locale);

			// startDate and startTime are joined with a space and parsed as MM-dd-yy HHmm.
			Date startDateTime = df.parse(startDateFull);

			// Plus one because day index 0 is the day before today in the database store.
			int day = GridIconService.dayOffsetFromToday(startDateTime) + 1;

			//Converting the channel Number to ChannelId
			int size = mCalc.masterChannels.size();
			// A channel number not in the list leaves channelId at 0.
			for(int index=0; index<size; index++){
				if(mCalc.masterChannels.get(index).channelNumber == channelNo){
					channelId = mCalc.masterChannels.get(index).channelId;
					Logging.d(TAG, "Automation Test6 Channelid is", "Return="+channelId);
					break;
				}
					
			}

			List<TVGridCalculator.EventDetails> eventDetailsList =  mDBAssistant.getChannelEvents(day,channelId);
			for(TVGridCalculator.EventDetails event : eventDetailsList){
				if(!TextUtils.isEmpty(event.startTime)){
					Date strDate = d.parse(event.startTime);
					// Start times are compared to the second, so a database start with non-zero
					// seconds never matches.
					if(strDate.equals(startDateTime)){
						eventInfo = event;
						break;
					}
				}
			}



		} catch (IOException e) {
			Logging.e(TAG, methodTag, "Retrieving Event Details throws IO exception", e);
			Logging.exceptionLogger(methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			CrashlyticsHelper.logException(e);
		} catch (ParseException e) {
			Logging.e(TAG, methodTag, "Retrieving Event Details throws parser exception", e);
			Logging.exceptionLogger(methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			CrashlyticsHelper.logException(e);
		}
		return eventInfo;
	}


	/*
	 * This method will help Retrieving Recorded/Scheduled status of the passed channelName, startDate and startTime
	 */
	public boolean isRecordedOrScheduled(String callsign, Map<String, List<RecordedProgram>> gridMap, TVGridCalculator.EventDetails event) {
		// Reports whether any entry in gridMap for the call sign starts at or after the event
		// start and either ends by the event end or starts before it. For an event from 20:00 to
		// 21:00, an entry from 20:30 to 21:30 matches, one from 19:50 to 21:00 does not.
		boolean status = false;
		String methodTag = "isRecordedOrScheduled";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.locale);
		try {
			if ((event == null) || (event.startTime == null) || (gridMap == null) || gridMap.isEmpty() || (TextUtils.isEmpty(callsign))) {
				return status;
			}

			Date startDateTime = sdf.parse(event.startTime);
			Date endDateTime = calculateEndTime(event, startDateTime);

			// Nothing matches until GridIconService.isGridIconsLoaded is set.
			if(GridIconService.isGridIconsLoaded && gridMap.containsKey(callsign)){
				List<RecordedProgram> listOfPrograms = gridMap.get(callsign);
				for (RecordedProgram recordedProgram : listOfPrograms) {
					if ((recordedProgram.startDate != null) && (startDateTime != null) && (recordedProgram.endDate != null) && (endDateTime != null)) {
						if (((recordedProgram.startDate.compareTo(startDateTime) >= 0) &&(recordedProgram.endDate.compareTo(endDateTime)) <= 0) || (recordedProgram.startDate.compareTo(startDateTime) >= 0) && (recordedProgram.startDate.compareTo(endDateTime)) < 0) {
							status = true;							
							break;
						}
					}
				}
			}

		} catch (ConcurrentModificationException e) {
			Logging.e(TAG, methodTag, "Getting recorded/scheduled status throws ConcurrentModificationException exception", e);
			Logging.exceptionLogger(methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			CrashlyticsHelper.logException(e);
		} catch (ParseException e) {
			Logging.e(TAG, methodTag, "Getting recorded/scheduled status throws parser exception", e);
			Logging.exceptionLogger(methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			CrashlyticsHelper.logException(e);
		} 
		return status;
	}


	/*
	 * Returns the end time of the event from its start time and duration
	 */
	private Date calculateEndTime(TVGridCalculator.EventDetails event, Date startDateTime) {
		// Adds the event's duration in minutes to its start; a missing start or empty duration
		// gives null, which the caller's date checks skip.
		Date endDateTime = null;
		Calendar calender = GregorianCalendar.getInstance();
		if ((startDateTime != null) && (!TextUtils.isEmpty(event.duration)) && (event.startTime != null)) {
			int duration = Integer.parseInt(event.duration);
			calender.setTime(startDateTime);
			calender.add(Calendar.MINUTE, duration);
			endDateTime = calender.getTime();
		}
		return endDateTime;
	}

	/*
	 * This Method checks for rating by comparing mpaaRating, tvRating against the List of Blocked RatingLookUpCodes
	 */
	private boolean checkBlockedContent(String tvRating, String mpaaRating, String tvSubRating, String channelCallSign) {
		String methodTag = "checkBlockedContent";
		// A blocked channel call sign wins outright; otherwise the sub-rating is checked against
		// the content list, then the MPAA rating and then the TV rating against the rating list.
		boolean blockContent = false;
		//Check Channel Block
		if ((SettingsUtils.channelBlocked != null)
				&& SettingsUtils.channelBlocked.contains(channelCallSign)) {
			Logging.d(TAG, methodTag, "Implementing channel Block for channel: " + channelCallSign);
			blockContent = true;
		}

		// If Channel is not blocked, check for Content Block Rating
		if (blockContent == false) {
			if (!(checkBlockedForARating(tvSubRating, SettingsUtils.contentBlocked) || checkBlockedForARating(mpaaRating, SettingsUtils.ratingBlocked))) {
				blockContent = checkBlockedForARating(tvRating, SettingsUtils.ratingBlocked);
			} else {
				blockContent = true;
			}
		}
		return blockContent;
	}
	/*
	 * This Method is used for Content and Rating Block. return true is corresponding matching is found in the List.
	 */
	private boolean checkBlockedForARating(String rating, List<String> blockedList) {
		// Both the rating and each block entry may be comma-separated; a match between any part of
		// one and any part of the other blocks. Rating A,B against entries C,A and D matches
		// through A. Comparison ignores case, and null or empty ratings never block.
		boolean blockContent = false;
		try {
			if ((rating != null) && (rating.length() > 0)) {
				// A break only leaves the innermost loop, but once blockContent is true nothing
				// sets it back.
				if (rating.contains(",")) {
					String[] splitted = rating.split(",");
					for (String str : splitted) {
						if ((blockedList != null) && (str != null)) {
							for (String block : blockedList) {
								if (block.contains(",")) {
									//Extract the rating from blockList and then match it
									String[] splitBlock = block.split(",");
									for(String splittedBlock : splitBlock) {
										if (splittedBlock.equalsIgnoreCase(str)) {
											blockContent = true;
											break;
										}
									}
								} else if (str.equalsIgnoreCase(block)) {
									blockContent = true;
									break;
								}
							}
						}
					}
				} else {
					if (blockedList != null) {
						for (String block : blockedList) {
							if (block.contains(",")) {
								//Extract the rating from blockList and then match it
								String[] splitBlock = block.split(",");
								for(String splittedBlock : splitBlock) {
									if (splittedBlock.equalsIgnoreCase(rating)) {
										blockContent = true;
										break;
									}
								}
							} else if (rating.equalsIgnoreCase(block)) {
								blockContent = true;
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logging.e(TAG, "checkBlockedForARating", " PC feature might be affected", e);
			Logging.exceptionLogger("checkBlockedForARating",e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			CrashlyticsHelper.logException(e);
		}
		Logging.d(TAG, "checkBlockedForARating", "Comparing: " + rating + " Result: " + blockContent);
		return blockContent;
	}
	
	public boolean showProgramMoreInfoPopupTestAutomation(int channelNo, String startDate, String startTime) {
		// Looks up the event, applies parental blocking to its title, builds an EventDetailsVO
		// with rating, recording and new flags, and opens the more-info popup through
		// programDescription. Any exception, including a missing event or bad ids, returns false.
		boolean isMoreInfoShown = false;
		String methodTag ="showProgramMoreInfoPopupTestAutomation";
		try {
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy HHmm", Utils.locale);
			String startDateFull = startDate+" "+startTime;
			Date startDateTime = df.parse(startDateFull);

			int day = GridIconService.dayOffsetFromToday(startDateTime) + 1;
			Logging.d(TAG, "Automation Test1 "+methodTag, "day value is:="+day);
			// The same day index as retrieveEventDetail picks the database for the popup.
			SQLiteDatabase clickedProgramDB = mDBAssistant.dbStore[day].db;
			String callSign = getCallSign(channelNo);
			TVGridCalculator.EventDetails eventDetail = retrieveEventDetail(channelNo, startDate, startTime);
			if(eventDetail == null){
				isMoreInfoShown = false;
			} else {
				boolean blockContent = checkBlockedContent(eventDetail.tv_rating, eventDetail.mpaa_rating, eventDetail.tv_sub_rating,  callSign);
				// The title is replaced only when the content is blocked and both the PIN and
				// hide-titles settings are ON.
				if (blockContent && (SettingsUtils.pinONOff != null)
						&& SettingsUtils.pinONOff.equalsIgnoreCase("ON")
						&& (SettingsUtils.hideBlockedTitles != null) 
						&& SettingsUtils.hideBlockedTitles.equalsIgnoreCase(
								"ON")) {
					String MSG_TITLE_BLOCKED = getResources().getString(R.string.msg_prg_blocked);
					eventDetail.title = MSG_TITLE_BLOCKED;
					eventDetail.episode_title = "";
				}

				//Populate the EventDetailsVO
				EventDetailsVO evntDetailsVO = new EventDetailsVO();
				evntDetailsVO.isBackUpMetadataAvailable = true;
				evntDetailsVO.setTitle(eventDetail.title);
				evntDetailsVO.setEpisodeInfo(null);
				evntDetailsVO.setTvRating(eventDetail.tv_rating);
				evntDetailsVO.setTvSubRating(eventDetail.tv_sub_rating);

				boolean isRecorded = (isRecordedOrScheduled(callSign,GridIconService.recordedProgramsMap, eventDetail))? 
						true : false;
				boolean isScheduled = (isRecordedOrScheduled(callSign,GridIconService.scheduledProgramsMap, eventDetail))? 
						true : false;
				Logging.d(TAG, "Automation Test1 "+methodTag, "channelNo= "+channelNo +"is Recorded:="+isRecorded+" scheduled:="+isScheduled);

				evntDetailsVO.isRecordedPgm = isRecorded;
				evntDetailsVO.isScheduledForRecording = isScheduled;
				evntDetailsVO.mpaaRating = eventDetail.mpaa_rating;
				
				if(isProgramNew(channelNo, startDate, startTime)){
					evntDetailsVO.qualifiers.add("New");
				}
				evntDetailsVO.setChannelNumber(channelNo);
				evntDetailsVO.setCallsign(callSign);
				// event_id must parse as an int before it is widened to a long.
				int event_Id = Integer.parseInt(eventDetail.event_id);
				Long eventId = Long.valueOf(event_Id);				
		        boolean isFirstSlot = calculateFirstSlot(eventDetail);
				// Set before the popup call, so a popup that cannot read the database still counts
				// as shown.
				isMoreInfoShown = true;
				programDescription(eventId , clickedProgramDB, getContext(), evntDetailsVO, blockContent, eventDetail.episode_title, day, isFirstSlot);
			}
		} catch (Exception e) {
			isMoreInfoShown = false;
			Logging.e(TAG, "Automation Test1 "+methodTag, "Showing Program Moreinfo throws exception", e);
			Logging.exceptionLogger("Automation Test1 "+methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			CrashlyticsHelper.logException(e);
		}
		return isMoreInfoShown;
	}
	
	
	 //Show Channel Info Screen
	 public void displayChannelInfoPopupAutomation(int selectedChannelNo) {
	 	
	 	// Finds the channel id and blocked flag for the number, with the last matching entry
	 	// winning, and opens the channel popup; the tap highlight is cleared a second later.
	 	String methodTag = "displayChannelInfoPopupAutomation";
	 	try{
	 		if(mCalc.masterChannels != null) {
	 			ChannelInfo chnInfo = new ChannelInfo(mContext);	
	 			boolean isBlocked = false;
	 			int tribuneId = 0;
	 			int size = mCalc.masterChannels.size();
	 			for(int i = 0;i<size;i++){
	 				if(selectedChannelNo == mCalc.masterChannels.get(i).channelNumber){
	 					tribuneId = mCalc.masterChannels.get(i).channelId;
	 					isBlocked =  mCalc.masterChannels.get(i).blocked;	
	 				}
	 			}
	 			Logging.d(TAG, "Automation Test2 "+methodTag, "tribuneId= "+tribuneId+" isBlocked="+isBlocked);
	 			
	 			//calling channel popup screen
	 			
	 			chnInfo.displayChannelPopup(
	 					mContext, 
	 					tribuneId, 
	 					mCalc.channelNoClicked,
	 					getCallSign(selectedChannelNo),
	 					isBlocked,
	 					TVGrid.this);
	 			
	 			
	 			new Handler().postDelayed(new Runnable() {

	 					@Override
	 					public void run() {
	 						removingHighlightState();
	 					}
	 				}, 1000);
	 		} else {
		 		// Without a master channel list an error dialog is shown instead.
		 		ErrorDialog errDialog = new ErrorDialog((Activity)mContext, "Unable to retrieve Channel Information. Please try later. (Error G104)", PopupType.EPG, 200, ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth(), 1);
		 		Dialog errorDialogHolder = errDialog.createBlankDialog();
		 		errorDialogHolder.show();
		 		return;
	 		}
	 	} catch(Exception e){
	 		Logging.e(TAG, "Automation Test2 "+methodTag, "Showing Channel MoreInfo throws exception", e);
	 		Logging.exceptionLogger("Automation Test2 "+methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
	 		CrashlyticsHelper.logException(e);
	 	}
	 
	 }
	
	/**
	 * True only on the day daylight saving ends, for a non-EST event whose start_time lies from 60
	 * to 120 and whose start plus duration reaches 120: start 90 with duration 45 gives 135, so
	 * true. Parsing failures return false.
	 */
	private boolean calculateFirstSlot(TVGridCalculator.EventDetails event){
		boolean isFirstSlot = false;
		String methodTag = "calculateFirstSlot";
		try{
			int start_time = Integer.parseInt(event.start_time);
            int duration = Integer.parseInt(event.duration);
            Date currentCaptionDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            DateFormat sdfWithSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.locale);
            if (event.startTime != null) {
                // Reuses the shared calender field to reduce the event start to its calendar date.
                calender.setTime(sdfWithSec.parse(event.startTime));
                currentCaptionDate = sdf.parse(sdf.format(calender.getTime()));
            }
			if (TVGridUtils.gDstOffIndex != -1) {
                Date dstOffDate = sdf.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOffIndex].dateString.toString());

                if (dstOffDate != null && dstOffDate.compareTo(currentCaptionDate) == 0) {
                    if ((start_time >= 60) && (event.timeZone.equalsIgnoreCase("EST"))) {
                        start_time = start_time + 60;
                    } else if ((start_time >= 60 && start_time <= 120) && ((start_time+duration) >= 120) && (!(event.timeZone.equalsIgnoreCase("EST")))) {
                        isFirstSlot = true;
                    }
                }
            }
            Logging.d(TAG, methodTag, "isFirstSlot: " + isFirstSlot );
		}catch(Exception e){
			Logging.e(TAG, methodTag, " calculateFirstSlot exception is", e);
			Logging.exceptionLogger(methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);
			CrashlyticsHelper.logException(e);
		}
		return isFirstSlot;
	}

	/**
	 * Same cases as positionTVGrid, plus MOVE_TO_RIGHT, VERTICAL_SMOOTH_UP and GOTO_CHANNEL_POS;
	 * setNavigationOnGuide, gotoChannel and the panel cases all come through here.
	 */
	public void setPositionTVGrid(int scrollX, int outerScrollX, final int scrollTo,
			final SCROLL_GRID scrollState) {
		newDownEvent = true;

		if (mInitialized == false) {
			return;
		}

		if (mHsvOuterScroll == null || mHsvLeftPrograms == null || mHsvRightPrograms == null) {
			return;
		}
		int scrollY = 0;
		if (mChannelsView != null) {
			scrollY = mChannelsView.getScrollY();

		}
		boolean changeGuideText = false;
		// GLOBAL_RESET again falls into DUMMY_SCROLL, as in positionTVGrid.
		switch (scrollState) {

		case GLOBAL_RESET:
			if (TVGridUtils.inPast) {
				// Going To Future
				TVGridUtils.inPast = false;
				mHsvOuterScroll.smoothScrollTo(mHsvLeftPrograms.getMeasuredWidth(), scrollY);
				newDownEvent = true;
				mHsvRightPrograms.scrollTo((int) (TVGridUtils.gFirstSlot * TVGridUtils.gSlotWidth), scrollY);
				mHsvRightPrograms.invalidate();

			} else {
				// Going to Past
				TVGridUtils.inPast = true;
				mHsvOuterScroll.smoothScrollTo(
						mHsvLeftPrograms.getMeasuredWidth() - TVGridUtils.gWindowWidth
						+ mChannelsView.getLayoutParams().width,
						scrollY);
				int firstSlot =  (TVGridUtils.gSlotsPerDay + TVGridUtils.getMeRelativeSlot(0));
				newDownEvent = true;

				mHsvLeftPrograms.scrollTo(
						(int) (TVGridUtils.gSlotWidth) * firstSlot - TVGridUtils.gLeftLayoutWidth,
						scrollY);

				positionArchiveInGrid();

				mHsvLeftPrograms.invalidate();
			}
			changeGuideText = true;
		case DUMMY_SCROLL:
			if (TVGridUtils.inPast) {
				// We need to invalidate the Left
				// Layout currently
				mVsvLeftPrograms.scrollTo(0, mVsvLeftPrograms.getScrollY() + 50);
				mVsvLeftPrograms.scrollTo(0, mVsvLeftPrograms.getScrollY() - 50);
				mVsvLeftPrograms.invalidate();
			} else {
				mVsvRightPrograms.scrollTo(0, mVsvRightPrograms.getScrollY()
						+ 50);
				mVsvRightPrograms.scrollTo(0, mVsvRightPrograms.getScrollY()
						- 50);
				mVsvRightPrograms.invalidate();
			}
			mChannelsView.invalidate();
			break;
		case RESET_TO_NOW:
			if (TVGridUtils.inPast) {
				//We need to move from past to now
				TVGridUtils.inPast = false;
				changeGuideText = true;
				mHsvOuterScroll.smoothScrollTo(mHsvLeftPrograms.getMeasuredWidth(), scrollY);
			}
			newDownEvent = true;
			mHsvRightPrograms.scrollTo((int) (TVGridUtils.gFirstSlot * TVGridUtils.gSlotWidth), scrollY);
			break;
		case MOVE_TO_NOW_AND_FUTURE:
			if (TVGridUtils.inPast) {
				//We need to move to Future
				TVGridUtils.inPast = false;
				mHsvOuterScroll.smoothScrollTo(mHsvLeftPrograms.getMeasuredWidth(), scrollY);

			}
			mHsvRightPrograms.scrollTo(scrollX, scrollY);
			break;
		case MOVE_PAST:
			if (!TVGridUtils.inPast) {
				TVGridUtils.inPast = true;
				changeGuideText = true;

				positionArchiveInGrid();
				mHsvOuterScroll.smoothScrollTo(
						mHsvLeftPrograms.getMeasuredWidth() - TVGridUtils.gWindowWidth
						+ mChannelsView.getLayoutParams().width,
						scrollY);
			}
			mHsvLeftPrograms.scrollTo(scrollX, mChannelsView.getScrollY());
			break;
		case SET_INITIAL:
			Logging.d(TAG, "METHOD[positionHorizontalGrid]", "SET_INITIAL");
			TVGridUtils.inPast = false;
			mHsvOuterScroll.smoothScrollTo(outerScrollX, 0);
			newDownEvent = true;
			mHsvRightPrograms.scrollTo(scrollX, 0);
			break;
		case VERTICAL_SMOOTH:		
			scrollInProgress = false;
			GRID_VERTICAL_DRAG_STATE = NOT_DRAGGING;
			if (TVGridUtils.inPast) {

				newDownEvent = true;
				mVsvLeftPrograms.smoothScrollTo(0, scrollTo);
			} else {

				newDownEvent = true;
				mVsvRightPrograms.smoothScrollTo(0, scrollTo);
			}
			break;
		case VERTICAL_BY:
			scrollInProgress = false;
			GRID_VERTICAL_DRAG_STATE = NOT_DRAGGING;
			if (TVGridUtils.inPast) {
				newDownEvent = true;
				mVsvLeftPrograms.scrollBy(0, scrollTo);
			} else {
				newDownEvent = true;
				mVsvRightPrograms.scrollBy(0, scrollTo);
			}
			break;
		case ARCHIVE:
			if (!TVGridUtils.inPast) {
				TVGridUtils.inPast = true;

				positionArchiveInGrid();
				mHsvOuterScroll.smoothScrollTo(TVGridUtils.gLeftLayoutWidth
						- TVGridUtils.gWindowWidth
						+ mChannelsView.getLayoutParams().width,
						scrollY);
			}

			//archive expansion
			positioningArchive= true;

			mHsvLeftPrograms.scrollTo( ((mScrollManager.mPastLeft-mArchiveWidth)) ,0);

			int pastLeft = mScrollManager.mPastLeft;
			int pastRight = mScrollManager.mPastRight;


			archiveFixNeeded = ARCHIVE_FIX;

			int visibleSlotArea = TVGridUtils.gWindowWidth - mChannelsView.getLayoutParams().width;


			// Step the right edge back until it fits in the visible slot area
			while (pastRight >= (pastLeft + visibleSlotArea)) {

				pastRight = (int)(pastRight - TVGridUtils.gSlotWidth);
				Logging.d(TAG, "METHOD[positionHorizontalGrid]", "Archive[while] set to " + pastRight);
			}

			mHsvLeftPrograms.prevScrollX = pastRight;

			Logging.d(TAG, "METHOD[positionHorizontalGrid]", "Archive[prevScrollX] set to " + pastRight + " pastRight: "
					+ mScrollManager.mPastRight + " visible area" + visibleSlotArea + " past Left " + mScrollManager.mPastLeft);

			positioningArchive= false;

			break;

		case DUMMY_WITH_DELAY:
			if (TVGridUtils.inPast) {
				// We need to invalidate the Left
				// Layout currently
				mVsvLeftPrograms.scrollTo(0, mVsvLeftPrograms.getScrollY() + 50);
				mVsvLeftPrograms.scrollTo(0, mVsvLeftPrograms.getScrollY() - 50);
				mVsvLeftPrograms.postInvalidate();
			} else {
				mVsvRightPrograms.scrollTo(0, mVsvRightPrograms.getScrollY()
						+ 50);
				mVsvRightPrograms.scrollTo(0, mVsvRightPrograms.getScrollY()
						- 50);
				mVsvRightPrograms.postInvalidate();
			}
			mChannelsView.postInvalidate();
			break;
		// Leaving the past, the outer scroller goes 300 px beyond the past panel; the ahead grid
		// then moves 300 px right of where it was.
		case MOVE_TO_RIGHT:
			if (TVGridUtils.inPast) {
				TVGridUtils.inPast = false;
				mHsvOuterScroll.smoothScrollTo(
						mHsvLeftPrograms.getMeasuredWidth()+300,
						scrollY);
			}
			mHsvRightPrograms.scrollTo(mHsvRightPrograms.getScrollX()+300,scrollY);
			break;
			
		
		// The step is a whole number of rows: with 50 px rows, 5 rows is 250 px, 30 rows 1500 px
		// and 40 rows, when Utils.isKindle is set, 2000 px.
		case VERTICAL_SMOOTH_UP: {
			/* Scroll the channel list up by 5 channels on every swipe,
			 * by 30 on large screens and by 40 on Kindle.
			 */
			scrollInProgress = false;
			GRID_VERTICAL_DRAG_STATE = NOT_DRAGGING;

			if (TVGridUtils.inPast) {
				
				newDownEvent = true;
				mVsvRightPrograms.smoothScrollTo(0, (mVsvRightPrograms.getScrollY()-(int)TVGridUtils.gSlotHeight*5));
			} else {
				newDownEvent = true;
				if(Utils.isLargeScreen){
					mVsvRightPrograms.smoothScrollTo(0, (mVsvRightPrograms.getScrollY()-(int)TVGridUtils.gSlotHeight*30));
				}else if(Utils.isKindle){
					mVsvRightPrograms.smoothScrollTo(0, (mVsvRightPrograms.getScrollY()-(int)TVGridUtils.gSlotHeight*40));
				} else
				mVsvRightPrograms.smoothScrollTo(0, (mVsvRightPrograms.getScrollY()-(int)TVGridUtils.gSlotHeight*5));
			}


			break;
		} 
		// Unlike VERTICAL_SMOOTH, the jump to scrollTo is immediate but waits one second, and the
		// drag state is reset only when it runs.
		case  GOTO_CHANNEL_POS: {
			// Scroll to the channel position after a delay
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollInProgress = false;
					GRID_VERTICAL_DRAG_STATE = NOT_DRAGGING;
					if (TVGridUtils.inPast) {

						newDownEvent = true;
						mVsvLeftPrograms.scrollTo(0, scrollTo);
					} else {

						newDownEvent = true;
						mVsvRightPrograms.scrollTo(0, scrollTo);
					}
				}
			}, 1000);			

		break;
		}
		default:
			break;
		}
		if (changeGuideText) {
			if (TVGridUtils.inPast) {
				guideText.setText("PAST");
			} else {
				guideText.setText("NOW");
			}
		}
	
		

	}
}
