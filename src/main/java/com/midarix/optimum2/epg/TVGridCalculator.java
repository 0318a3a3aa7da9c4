/*
 * Builds, loads and paints the data behind a multi-day TV guide grid on an Android canvas. An
 * AsyncMasterChannelFetcher reads the channel list for a day, flags and sorts it into
 * masterChannels, keeps a full copy in backUpMasterChannels and reapplies the current filter. Each
 * day's GuideStore then starts ChannelProgramsLoader tasks that turn database events into
 * ChannelPicture rows of EventPicture cells with pixel bounds. At draw time
 * eventDrawingComputations clips each visible cell and picks its colors, arrow, trimmed text and
 * icons, while SelectPictureAt and tapPictureAt map a touch x back to an event. Shared state lives
 * in the public selection fields and in static TVGridUtils and SettingsUtils values.
 */
package com.midarix.optimum2.epg;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.RecordedProgram;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import com.midarix.optimum2.common.ModuleId;

public class TVGridCalculator
{
	/**
	 * Written by SelectPictureAt with the value returned by Logging.startTime; being static, it is
	 * shared by every instance of the calculator.
	 */
	public static long						startTime;
	private final String					TAG						= "TVGridCalculator";
	/**
	 * The rows as currently shown, after filtering and sorting. GuideStore loaders use an index
	 * into this list as the row number, so replacing or reordering it changes which channel each
	 * row loads.
	 */
	public ArrayList<TVGridUtils.Channel>	masterChannels			= new ArrayList<TVGridUtils.Channel>();
	/**
	 * The full, unfiltered channel list. Every display*Channels method rebuilds masterChannels
	 * from it, so the Channel objects are shared by reference between both lists.
	 */
	ArrayList<TVGridUtils.Channel>			backUpMasterChannels	= new ArrayList<TVGridUtils.Channel>();

	/**
	 * Background and foreground pairs for program cells: normal cells, cells marked as continued
	 * or current, and the selected cell. drawEventOnCanvas picks one pair per cell.
	 */
	final int								NormalProgramsBackGround	= Color
																				.rgb(15, 29, 30);
	final int								NormalProgramsForeGround	= Color
																				.rgb(89, 155, 167);
	final int								CurrentProgramsBackGround	= Color
																				.rgb(23, 103, 118);
	final int								CurrentProgramsForeGround	= Color
																				.rgb(218, 218, 218);
	final int								HighLightProgramsBackGround	= Color
																				.rgb(148, 205, 0);
	final int								HighLightProgramsForeGround	= Color
																				.rgb(0, 0, 0);
	/**
	 * Fill color for the arrow cut drawn at the edge of a continued cell when the cell is not
	 * selected; a selected cell uses SELECTED_ARROW_BACKGROUND instead.
	 */
	final int								ArrowBackGround				= Color
																				.rgb(11, 51,
																						59);
	final int								SELECTED_ARROW_BACKGROUND						= Color.BLACK;


	/**
	 * Tasks started by this class are added here when they start. Each task removes itself in
	 * onPostExecute, and the program loader also removes itself in onCancelled.
	 */
	public List<AsyncTask>					asyncTasksInProgress	= new ArrayList<AsyncTask>();
	/**
	 * One Calendar reused for every event in populateChannelEvents, both to parse start times and
	 * to add durations, instead of creating a new one per event.
	 */
	private Calendar						calender				= GregorianCalendar
																		.getInstance();

	/**
	 * MAX_DAYS and curDay are copied from TVGridUtils once, when the object is built. The guides
	 * array is sized from that copy, and ChannelProgramsLoader compares day indices against this
	 * curDay copy rather than the live value.
	 */
	public int								MAX_DAYS				= TVGridUtils.gNoOfDays;
	public int								curDay					= TVGridUtils.gCurDay;
	/**
	 * One GuideStore per day index, from 0 to MAX_DAYS - 1, all created in the constructor.
	 */
	public GuideStore[]						guides					= new GuideStore[MAX_DAYS];
	public boolean							masterChannelsLoaded	= false;
	public boolean							masterChannelFetchInProgress = false;
	/**
	 * True after a sort by call sign. The filter methods read it to sort the rebuilt list by name
	 * again; rows copied from backUpMasterChannels keep their stored order otherwise.
	 */
	public boolean							masterChannelsSortedByName		= false;
	TVGrid	mTVGrid;
	/**
	 * Both flags are static and are set to true by fillMasterChannelsSubProcess when the matching
	 * map is non-empty. Nothing in this class sets them back to false. isFilterMapAvailable gates
	 * the subscribed, premium and streaming filters.
	 */
	private static boolean					isFilterMapAvailable	= false;
	private static boolean					isFavMapAvailable		= false;
	
	/**
	 * The x at which the scheduled or recorded icon is drawn. drawTapState and drawEventOnCanvas
	 * write it just before they call drawGridIcons, which reads it.
	 */
	public int								iconStartPosition;
	public final int						PROGRAM_TOP;
	public final float						scaledSize;
	public final String						MSG_TITLE_BLOCKED;
	/**
	 * A value of -1 means nothing is clicked or tapped. A click is matched by event id together
	 * with eventIdCallsign, so equal event ids on other channels are not highlighted.
	 */
	public long 							eventIdClicked=-1,eventIdTapped=-1;
	public long                              eventChannelNoTapped=-1;
	public int                               eventIdChannelNo=-1;
    public long  							channelNoClicked=-1;
	/**
	 * The call sign of the channel whose program was last selected. The clicked and the tapped
	 * highlights both compare against it, and only SelectPictureAt sets it.
	 */
	public String                             eventIdCallsign=null;

	//Grid Icons
	final Bitmap 						scheduleIndicatorBitmap;
	/**
	 * The indicator bitmaps are decoded once, in the constructor. Their widths are cached in the
	 * *_WIDTH fields below and used for layout and trimming.
	 */
	final Bitmap 						recordedIndicatorBitmap;
	final Bitmap 						vodIndicatorBitmap;
	final Bitmap 						newIndicatorBitmap;
	final int 							ArrowWidth ;
	final int                    		NEW_INDICATOR_WIDTH;
	final int 							SCHEDULED_ICON_WIDTH;
	final int 							RECORDED_ICON_WIDTH;
	final int 							VOD_ICON_WIDTH;
	
	private final int						CHANNEL_NAME_LEFT;
	private final int						CHANNEL_NUMBER_LEFT;
	
	// Public Methods (Exposed Interfaces)
	public TVGridCalculator(TVGrid tvgrid)
	{
		// Every layout constant below is derived from TVGridUtils.gSlotHeight and gScale as they
		// are when this object is built. A later change to those globals does not move text that
		// has already been placed with these constants.
		mTVGrid = tvgrid;
		
		// The baseline for the first line of text in each row. For example, with gSlotHeight 80
		// and gScale 1.5 it is 80/4 + 15 = 35 pixels below the row top.
		PROGRAM_TOP = (int) ((TVGridUtils.gSlotHeight / 4) + (10 * TVGridUtils.gScale));

		scaledSize = this.mTVGrid.mActivity.getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.font_size_12_65);

		MSG_TITLE_BLOCKED = mTVGrid.getResources().getString(
				R.string.msg_prg_blocked);
		scheduleIndicatorBitmap = BitmapFactory.decodeResource(this.mTVGrid.mActivity.getResources(), R.drawable.scheduled_indicator);
		recordedIndicatorBitmap = BitmapFactory.decodeResource(this.mTVGrid.mActivity.getResources(), R.drawable.recorded_indicator);
		vodIndicatorBitmap = BitmapFactory.decodeResource(this.mTVGrid.mActivity.getResources(), R.drawable.vod_indicator);
		newIndicatorBitmap = BitmapFactory.decodeResource(this.mTVGrid.mActivity.getResources(), R.drawable.guide_new_icon);
		// The width of the arrow cut at the start of a continued cell, scaled by gScale. For
		// example, with gScale 2 it is 46 pixels.
		ArrowWidth = (int) (23 * TVGridUtils.gScale);
		NEW_INDICATOR_WIDTH = newIndicatorBitmap.getWidth();
		SCHEDULED_ICON_WIDTH = scheduleIndicatorBitmap.getWidth();
		RECORDED_ICON_WIDTH = recordedIndicatorBitmap.getWidth();
		// On screens that are not large and have a density of 2.5 or more, the width reserved for
		// each grid icon is the VOD bitmap width minus 15. TrimString and the tooSmallForGridIcon
		// test both reserve space with this value.
		if((!Utils.isLargeScreen) && (Utils.deviceDensity >= 2.5))
			VOD_ICON_WIDTH = vodIndicatorBitmap.getWidth() - 15;
		else
			VOD_ICON_WIDTH = vodIndicatorBitmap.getWidth();
		
		//Left position of channel name and number.
		CHANNEL_NAME_LEFT   = (int) (7 * TVGridUtils.gScale);
		CHANNEL_NUMBER_LEFT = CHANNEL_NAME_LEFT;
		
		// Each GuideStore learns its day index here. Its loaders pass that index to the database
		// and to the per-day grid views.
		for (int i = 0; i < MAX_DAYS; i++)
		{
			guides[i] = new GuideStore();
			guides[i].day = i;
		}
	}

    /**
     * Returns a new Paint on each call, so callers can change its color without affecting other
     * drawing. The episode paint below differs only in its typeface.
     */
    public Paint getProgramTitlePaint()
    {
        Paint programTitlePaint = new Paint();
        programTitlePaint.setTypeface(mTVGrid.font_Programs);
        programTitlePaint.setTextSize(scaledSize);
        programTitlePaint.setAntiAlias(true);

        return programTitlePaint;
    }

    public Paint getEpisodeTitlePaint()
    {
        Paint programEpisodePaint = new Paint();
        programEpisodePaint.setTypeface(mTVGrid.font_Episode);
        programEpisodePaint.setTextSize(scaledSize);
        programEpisodePaint.setAntiAlias(true);

        return programEpisodePaint;
    }
    /**
     * Empties the event pictures of every day and both channel lists. After this,
     * masterChannelsLoaded is still set, so callers have to reload the channels themselves.
     */
    public void cleanupGridPictures()
	{
		if (guides != null)
		{
			for (int i = 0; i < MAX_DAYS; i++)
			{
				guides[i].cleanupGuideStore();
			}
            if (masterChannels!=null) {
                masterChannels.clear();
                if (backUpMasterChannels!=null) {
                    backUpMasterChannels.clear();
                }
            }
		}
	}
    /**
     * Clears a pending tap and returns true only when there was one to clear.
     */
    public boolean resetTapState()
    {
        boolean result;
        if (eventIdTapped==-1)
        {
            result=false;
        }
        else{
            eventIdTapped=-1;
            result=true;
        }
        return result;
    }
    public void resetChannelNoTapState()
    {
       eventChannelNoTapped=-1;
    }
	public boolean guideLoaded(int day)
	{
		return guides[day].isLoaded;
	}

	/**
	 * The masterChannelFetchInProgress flag lets only one fetch run at a time. A second call while
	 * a fetch is running does nothing. The fetcher clears the flag in its onPostExecute, whatever
	 * the result.
	 */
	public synchronized void FillMasterChannels(int day)
	{
	    if (!masterChannelFetchInProgress) {
	        Logging.d(TAG, "FillMasterChannels", "Loading master channels for day: "+day);
	        AsyncMasterChannelFetcher mc = new AsyncMasterChannelFetcher(day);
	        mc.execute();
	        this.asyncTasksInProgress.add(mc);
	        masterChannelFetchInProgress = true;
        }
	}

    /**
     * Runs inside AsyncMasterChannelFetcher.doInBackground. It reads the channel rows for the day,
     * builds a Channel for each row with its flags and its two recorded pictures, then sorts,
     * copies to the backup list and reapplies the filter. The false result is what makes
     * onPostExecute show the load error.
     */
    public boolean fillMasterChannelsSubProcess(int day, AsyncMasterChannelFetcher callingAsync)
    {
        List<ChannelDetails> channelDetailsList=null;
		try
		{
			channelDetailsList = mTVGrid.mDBAssistant
			.getAllChannelForTheDay(day);
		}

		catch (SQLiteException sqldce)
		{
            // A database error marks the day as not loaded and returns false straight away.
            guides[day].isLoaded=false;
			Logging.e(TAG, "fillMasterChannelsSubProcess",
                    "Error in getting channel details", sqldce);
            Logging.exceptionLogger("fillMasterChannelsSubProcess",sqldce, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);
            return false;
		}
		catch (Exception e)
		{
			// Any other error leaves channelDetailsList null, so the method still returns false
			// through the else branch below.
			Logging.e(TAG, "fillMasterChannelsSubProcess",
					"Error in getting channel details", e);
            Logging.exceptionLogger("fillMasterChannelsSubProcess",e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);
		}

        if (null != channelDetailsList)
        {
			Paint channelNumberPaint = getProgramTitlePaint();
			Paint channelNamePaint = getEpisodeTitlePaint();
			channelNumberPaint.setColor(Color.rgb(77, 121, 130));
			channelNamePaint.setColor(Color.rgb(87, 177, 194));

			Map<Integer, String> filterMap = TVGridUtils.filterMap;
			Map<String, Integer> favMap = SettingsUtils.favoritesMap;
			// These static flags are only ever switched on here. An empty filter map leaves
			// channels unsubscribed, and the subscribed, premium and streaming filters then do
			// nothing.
			if (filterMap.size() > 0) {
				isFilterMapAvailable = true;
			}
			if (favMap.size() > 0) {
				isFavMapAvailable = true;
			}

			for (ChannelDetails channelDetails : channelDetailsList)
			{
				TVGridUtils.Channel channel = new TVGridUtils.Channel();
				// trib_id and channel_pos must be numeric. A NumberFormatException here is not
				// caught inside this method.
				channel.channelId = Integer.parseInt(channelDetails.trib_id);
				channel.channelNumber = Integer.parseInt(channelDetails.channel_pos);
				channel.callSign = channelDetails.callsign;

				// Update blocked channel
				if (SettingsUtils.channelBlocked != null) {
					if (channel.callSign != null) {
						if (SettingsUtils.channelBlocked
								.contains(channel.callSign)) {
							channel.blocked = true;
						}
					}
				}

				// Update Filter MAp
				if (isFilterMapAvailable
						&& filterMap.containsKey(channel.channelNumber)) {

					// The filter MAp contains a stringin the format
					// Streaming|Premiumn
					StringTokenizer filterToken = new StringTokenizer(
							filterMap.get(channel.channelNumber), "\\|");
					// The delimiter string holds a backslash and a pipe, and StringTokenizer
					// splits on either character. For example, "True|False" sets streaming true
					// and premium false, and a single token "True" leaves premium false. Any
					// channel that has an entry counts as subscribed.
					if (filterToken.hasMoreTokens()) {
						channel.subscribedFlag = true;
						String streamFlag = filterToken.nextToken();
						channel.streamingFlag = false;
						if (streamFlag.equalsIgnoreCase("True")) {
							channel.streamingFlag = true;
						}

						String premFlag = filterToken.hasMoreTokens() ? filterToken.nextToken() : null;
						channel.premiumFlag = false;
						if ("True".equalsIgnoreCase(premFlag)) {
							channel.premiumFlag = true;
						}
					}
				}
				else
				{
					// Channels without a filter map entry are unsubscribed, and their streaming
					// and premium flags are left at their defaults.
					channel.subscribedFlag = false;
				}

				// Update favorite
				if (isFavMapAvailable && favMap.containsKey(channel.callSign)) {
					channel.favoritesFlag = true;
				}

                
                // For HD
	            if (channelDetails.is_hd.equals("Y")) {
                    channel.hdFlag = true;
                }
                
                // For Sports
                if (channelDetails.is_sports.equalsIgnoreCase("Y"))
                {
                	channel.sportsFlag = true;
                }
                
                // For Movies
                if (channelDetails.is_movies.equalsIgnoreCase("Y"))
                {
                	channel.moviesFlag=true;
                }
                
                // For Kids
                if (channelDetails.is_kids.equalsIgnoreCase("Y"))
                {
                	channel.kidsFlag = true;
                }
                
                //Define the normal and highlighted pictures for the current channel
				drawChannelPicture(channel);
				
				// A cancelled fetch returns false with masterChannels partly filled and
				// masterChannelsLoaded left unchanged.
				if( callingAsync.isCancelled()==true )
				{
					return false;
				}
                
				masterChannels.add(channel);
			}
			
	        //Once the Channel list is created, sort the list
	        if (mTVGrid.SELECTED_SORT == TVGrid.SORT_CHANNEL_NO) 
			{
	        	this.sortMasterChannelListByChannelNumber();
			}
			else if (mTVGrid.SELECTED_SORT == TVGrid.SORT_CHANNEL_NAME)
			{
                this.sortMasterChannelListByChannelName();
			}

	        //Load the current channels from the currently loaded DB.
	        for (int i = 1; i < 2; i++)
	        {
	            if (mTVGrid.mDBAssistant.dbStore[i].loaded)
	            {
	                guides[i].LoadOnlyCurrentChannels();
	            }
	        }

	        //Replicate this to backUpMasterChannels
	        backUpMasterChannels.clear();
	        backUpMasterChannels.addAll(masterChannels);
	        
	        filterChannels();
	        
	        masterChannelsLoaded = true;
            return true;
		}
		else
		{
  			return false;
 		}
	}

	//Re-apply the currently selected filter
	private void filterChannels()
	{
		// FILTER_NONE and any value not listed here fall to default and leave the full list in
		// place.
		switch (mTVGrid.SELECTED_FILTER)
		{
			case TVGrid.FILTER_HD:
				displayHDChannels();
				break;
			case TVGrid.FILTER_FAVORITES:
				displayFavoriteChannels();
				break;
			case TVGrid.FILTER_SUBSCRIBED:
				displaySubscribedChannels();
				break;
			case TVGrid.FILTER_PREMIUM:
				displayPremiumChannels();
				break;
			case TVGrid.FILTER_STREAMING:
				displayStreamingChannels();
				break;
			case TVGrid.FILTER_SPORTS:
				displaySportsChannels();
				break;
			case TVGrid.FILTER_MOVIES:
				displayMoviesChannels();
				break;
			case TVGrid.FILTER_KIDS:
				displayKidsChannels();
				break;
			default:
				break;
		}
	}

	/**
	 * Drops the loaded programs of every day and reloads the current one. Blocked state and hidden
	 * titles are decided in populateChannelEvents, so they only change for events that are loaded
	 * again.
	 */
	public void refreshEPGPCChange()
	{
		for (int i = 0; i < MAX_DAYS; i++)
		{
			guides[i].UnloadChannels();
		}
		//Load the current channels from the currently loaded DB.
		guides[TVGridUtils.gCurDay].LoadOnlyCurrentChannels();
	}

	/**
	 * Keeps the programs of the current day and of the days on each side, and unloads the rest.
	 * For example, with gCurDay 3, days 2, 3 and 4 stay loaded.
	 */
	public void unLoadPreviousDays()
	{
		for (int i = 0; i < MAX_DAYS; i++)
		{
			if ((i != TVGridUtils.gCurDay-1) && (i != TVGridUtils.gCurDay) && (i != TVGridUtils.gCurDay+1))
			{
				guides[i].UnloadChannels();
			}
		}
	}

	//TAG: Sorting
    public void sortMasterChannelListByChannelName()
    {
    	Logging.d(TAG, "sortMasterChannelListByChannelName", "Sorting TVGrid Channels");
        // Compares call signs ignoring case, so a channel with a null callSign would throw here.
        // Only masterChannels is sorted; the backup keeps its stored order.
        Collections.sort(masterChannels, new Comparator<TVGridUtils.Channel>()
        {
            @Override
            public int compare(TVGridUtils.Channel p1, TVGridUtils.Channel p2)
            {
                return p1.callSign.compareToIgnoreCase(p2.callSign);
            }
        });
        
        masterChannelsSortedByName = true;
        //TAG:Sorting - SELECTED_SORT
        //CHANNELNum = Selected_Sort == 0; Alpha==1
        mTVGrid.SELECTED_SORT=TVGrid.SORT_CHANNEL_NAME;
        TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
    }

    public void sortMasterChannelListByChannelNumber()
    {
    	Logging.d(TAG, "sortMasterChannelListByChannelNumber", "Sorting TVGrid Channels");
        Collections.sort(masterChannels, new Comparator<TVGridUtils.Channel>()
        {
            @Override
            public int compare(TVGridUtils.Channel p1, TVGridUtils.Channel p2)
            {
                // Orders rows by ascending channel number, using the difference of the two
                // positions as the comparison result.
                return p1.channelNumber - p2.channelNumber;
            }
        });

        masterChannelsSortedByName = false;
      //TAG:Sorting - SELECTED_SORT
        //CHANNELNum = Selected_Sort == 0; Alpha==1
        mTVGrid.SELECTED_SORT=TVGrid.SORT_CHANNEL_NO;
        TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
    }

    public void displayPremiumChannels()
    {
    	// Without a filter map this method changes nothing, not even SELECTED_FILTER. The
    	// subscribed filter, by contrast, still records its filter and rebuilds the scroll map.
    	if(isFilterMapAvailable)
    	{
	        masterChannels.clear();
	        //Loop through the backupMasterChannels and display it.
	        for (int i = 0; i < backUpMasterChannels.size(); i++) 
	        {
	        	if(backUpMasterChannels.get(i).premiumFlag == true)
	        	{
	        		masterChannels.add(backUpMasterChannels.get(i));
	        	}
	        }
	        if (masterChannelsSortedByName)
	        {
		        sortMasterChannelListByChannelName();
		    }
            //TAG:Filter - PREMIUM
	        mTVGrid.SELECTED_FILTER=TVGrid.FILTER_PREMIUM;
            TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
    	}
    }

    public void displayAllChannels()
    {
        // Restores every channel from the backup. It re-sorts only by name; a list shown by number
        // keeps the backup's stored order.
        masterChannels.clear();
        masterChannels.addAll(backUpMasterChannels);
        Logging.d(TAG, "displayAllChannels", "Size of list: "+masterChannels.size());

        if (masterChannelsSortedByName)
        {
            sortMasterChannelListByChannelName();
        }

        //TAG:Filter - ALL
        mTVGrid.SELECTED_FILTER=TVGrid.FILTER_NONE;
        TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
    }

    /**
     * When the filter map is unavailable, the list is left as it was but SELECTED_FILTER is still
     * set to FILTER_SUBSCRIBED.
     */
    public void displaySubscribedChannels()
    {
    	if(isFilterMapAvailable)
	   	{
	        masterChannels.clear();
	        //Loop through the backupMasterChannels and display it.
	        for (int i = 0; i < backUpMasterChannels.size(); i++) 
	        {
	        	if(backUpMasterChannels.get(i).subscribedFlag == true)
	        	{
	        		masterChannels.add(backUpMasterChannels.get(i));
	        	}
	        }
	        if (masterChannelsSortedByName)
	        {
		        sortMasterChannelListByChannelName();
		    }
		}
		//TAG:Filter - SUB
		mTVGrid.SELECTED_FILTER=TVGrid.FILTER_SUBSCRIBED;
        TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
    }
    
    public void displayStreamingChannels()
    {
	   	if(isFilterMapAvailable)
	   	{
	        masterChannels.clear();
	        //Loop through the backupMasterChannels and display it.
	        for (int i = 0; i < backUpMasterChannels.size(); i++) 
	        {
	        	if(backUpMasterChannels.get(i).streamingFlag == true)
	        	{
	        		masterChannels.add(backUpMasterChannels.get(i));
	        	}
	        }
            if (masterChannelsSortedByName)
	        {
		        sortMasterChannelListByChannelName();
		    }
            
            //TAG:Filter - Stream
    		mTVGrid.SELECTED_FILTER=TVGrid.FILTER_STREAMING;
            TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
	   	}
	}

    public void displayFavoriteChannels()
    {
        // Runs only when the favorites map has entries. It matches the current map by call sign at
        // call time instead of reading each channel's favoritesFlag, so favorites added after the
        // load are picked up.
        if (null != SettingsUtils.favoritesMap && SettingsUtils.favoritesMap.size() > 0)
        {
	        masterChannels.clear();
	        Map<String, Integer> favMap = SettingsUtils.favoritesMap;
	        //Loop through the backupMasterChannels and display it.
	        for (int i = 0; i < backUpMasterChannels.size(); i++) 
	        {
	        	if(favMap.containsKey(backUpMasterChannels.get(i).callSign))
	        	{
	        		masterChannels.add(backUpMasterChannels.get(i));
	        	}
	        }
            if (masterChannelsSortedByName)
	        {
		        sortMasterChannelListByChannelName();
		    }
            //TAG:Filter - FAV
	        mTVGrid.SELECTED_FILTER=TVGrid.FILTER_FAVORITES;
            TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
        }
    }

    public void displayHDChannels()
    {
        // The HD, sports, movies and kids filters have no precondition. They always rebuild the
        // list from the backup using the flags set at load.
        masterChannels.clear();
        //Loop through the backupMasterChannels and display it.
        for (int i = 0; i < backUpMasterChannels.size(); i++) 
        {
        	if(backUpMasterChannels.get(i).hdFlag == true)
        	{
        		masterChannels.add(backUpMasterChannels.get(i));
        	}
        }

        if (masterChannelsSortedByName)
        {
            sortMasterChannelListByChannelName();
        }
        //TAG:Filter - HDD
        mTVGrid.SELECTED_FILTER=TVGrid.FILTER_HD;
        TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
    }

    public void displaySportsChannels()
    {
        masterChannels.clear();
        //Loop through the backupMasterChannels and display it.
        for (int i = 0; i < backUpMasterChannels.size(); i++) 
        {
        	if(backUpMasterChannels.get(i).sportsFlag == true)
        	{
        		masterChannels.add(backUpMasterChannels.get(i));
        	}
        }
        if (masterChannelsSortedByName)
        {
            sortMasterChannelListByChannelName();
        }
        //TAG:Filter - SPORTS
        mTVGrid.SELECTED_FILTER=TVGrid.FILTER_SPORTS;
        TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
    }

    public void displayMoviesChannels()
    {
        masterChannels.clear();
        //Loop through the backupMasterChannels and display it.
        for (int i = 0; i < backUpMasterChannels.size(); i++) 
        {
        	if(backUpMasterChannels.get(i).moviesFlag == true)
        	{
        		masterChannels.add(backUpMasterChannels.get(i));
        	}
        }
        if (masterChannelsSortedByName)
        {
            sortMasterChannelListByChannelName();
        }
        //TAG:Filter - Movies
        mTVGrid.SELECTED_FILTER=TVGrid.FILTER_MOVIES;
        TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
    }
    
    public void displayKidsChannels()
    {
		masterChannels.clear();
        //Loop through the backupMasterChannels and display it.
        for (int i = 0; i < backUpMasterChannels.size(); i++) 
        {
        	if(backUpMasterChannels.get(i).kidsFlag == true)
        	{
        		masterChannels.add(backUpMasterChannels.get(i));
        	}
        }
        if (masterChannelsSortedByName)
        {
            sortMasterChannelListByChannelName();
        }
        //TAG:Filter - Kids
        mTVGrid.SELECTED_FILTER=TVGrid.FILTER_KIDS;
        TVGridUtils.initializeTurboScrollMap(masterChannels,mTVGrid.SELECTED_SORT);
	}
    
    //TAG: Local Private Methods
    
	private void drawChannelPicture(TVGridUtils.Channel channel)
	{
        // Records two Pictures per channel: pic in normal colors and selected_pic in highlight
        // colors. Both are one channel slot wide and one row tall. The box starts at x=2 and y=1
        // and ends 2 pixels above the slot bottom. The number is drawn at PROGRAM_TOP and the call
        // sign one line lower.
        Paint channelNumberPaint = getProgramTitlePaint();
        Paint channelNamePaint = getEpisodeTitlePaint();
        channelNumberPaint.setColor(Color.rgb(77, 121, 130));
        channelNamePaint.setColor(Color.rgb(87, 177, 194));

        // ch--draw the normal channel picture

        int drawRectHeight = (int) (TVGridUtils.gSlotHeight) - 2;

        // The light gray set here replaces the channel number color set above, so the number is
        // drawn in this color in the normal picture.
        channelNumberPaint.setColor(Color.rgb(163, 163, 163));
        Paint backGroundPaint = new Paint();
        backGroundPaint.setColor(Color.rgb(27, 70, 79));

        channel.pic = new Picture();
        Canvas c = channel.pic.beginRecording((int) TVGridUtils.gChannelSlotWidth,(int) TVGridUtils.gSlotHeight);
        c.drawRect(2, 1, TVGridUtils.gChannelSlotWidth,drawRectHeight, backGroundPaint);
        c.drawText(String.format("%d", channel.channelNumber), CHANNEL_NUMBER_LEFT, PROGRAM_TOP, channelNumberPaint);
        // The second line sits 10 pixels plus the height of the number text, measured with the
        // name paint, below PROGRAM_TOP. For example, with a text height of 12 and PROGRAM_TOP 35,
        // the call sign baseline is at 57.
        int EPISODE_TOP = 10 + Utils.measureTextHeight(channelNamePaint, String.format("%d",channel.channelNumber));
        channelNamePaint.setColor(Color.rgb(87, 177, 194));
        c.drawText(channel.callSign, CHANNEL_NAME_LEFT, PROGRAM_TOP + EPISODE_TOP, channelNamePaint);
        channel.pic.endRecording();

        // ch--draw the channel highlighted picture for the clicked channel

        channelNumberPaint.setColor(HighLightProgramsForeGround);
        channelNamePaint.setColor(HighLightProgramsForeGround);
        Paint backGroundPaint1 = new Paint();
        backGroundPaint1.setColor(HighLightProgramsBackGround);
        channel.selected_pic = new Picture();
        c = channel.selected_pic.beginRecording((int) TVGridUtils.gChannelSlotWidth, (int) TVGridUtils.gSlotHeight);
        c.drawRect(2, 1, TVGridUtils.gChannelSlotWidth, drawRectHeight,backGroundPaint1);
        c.drawText(String.format("%d", channel.channelNumber),CHANNEL_NUMBER_LEFT, PROGRAM_TOP, channelNumberPaint);
        c.drawText(channel.callSign,CHANNEL_NAME_LEFT, PROGRAM_TOP + EPISODE_TOP, channelNamePaint);
        channel.selected_pic.endRecording();

        Paint backGroundPaint2 = new Paint();
        backGroundPaint2.setColor(Color.rgb(27, 70, 79));
	}
	/**
	 * Clicking on the rows sets the picture to indicate the tap of the row
	 */
	public Picture setTappedChannel(TVGridUtils.Channel channel)
	{
		// Builds the tapped look of a channel cell: the glow nine-patch stretched over the slot,
		// with the number and call sign in the highlight color. If the drawable is null, an empty
		// Picture is returned.
		NinePatchDrawable bg =(NinePatchDrawable) mTVGrid.getResources().getDrawable(R.drawable.button_glow);
		Picture pic = new Picture();
		if(null != bg)
		{
			bg.setBounds(0, 0, (int)TVGridUtils.gChannelSlotWidth, (int)TVGridUtils.gSlotHeight);
			Canvas cv = pic.beginRecording((int) TVGridUtils.gChannelSlotWidth, (int) TVGridUtils.gSlotHeight);
			bg.draw(cv);

			Paint channelNumberPaint = getProgramTitlePaint();
            Paint channelNamePaint = getEpisodeTitlePaint();
            channelNumberPaint.setColor(HighLightProgramsForeGround);
            channelNamePaint.setColor(HighLightProgramsForeGround);
            cv.drawText(String.format("%d", channel.channelNumber),	CHANNEL_NUMBER_LEFT, PROGRAM_TOP, channelNumberPaint);

            int EPISODE_TOP = 10 + Utils.measureTextHeight(channelNamePaint, String.format("%d",channel.channelNumber));
            cv.drawText(channel.callSign, CHANNEL_NAME_LEFT, PROGRAM_TOP + EPISODE_TOP, channelNamePaint);
            pic.endRecording();
		}

		return pic;
	}
    /**
     * Converts a start and a duration into pixel bounds, using gSlotWidth pixels per
     * gSlotDuration. For example, with a slot 180 wide and 30 long, start 90 and duration 60 give
     * left 540 and right 900. Negative edges are clamped to 0. The right edge is capped at
     * gDayWidth except on a fall-back day, whose extra slots run past it.
     */
    private TVGridUtils.BoundedRectangle GetProgramPosition(long start, int duration,int chNumber)
    {
        TVGridUtils.BoundedRectangle result = new TVGridUtils.BoundedRectangle();
        result.top = chNumber * TVGridUtils.gSlotHeight;
        result.bottom = result.top + TVGridUtils.gSlotHeight;
        float xFactor = TVGridUtils.gSlotWidth / TVGridUtils.gSlotDuration;
        result.left = (start) * xFactor ;
        result.right = result.left + duration * xFactor ;

        if (result.left < 0)
        {
            result.left = 0;
        }
        if (result.right < 0)
        {
            result.right = 0;
        }
        if (TVGridUtils.gDstOffIndex == -1 && result.right > TVGridUtils.gDayWidth)
        {
            result.right = TVGridUtils.gDayWidth;
        }

        return result;
    }

    /**
     * Builds the label and x position of each header time slot for one day. It also changes static
     * state: the DST branch can rewrite gPopupClicked and gCurIndex, and every branch adds one to
     * gCurIndex after its last slot.
     */
    public ArrayList<TVGridUtils.TimeSlotInformation> GetTimeSlotInformation(Integer mDay)
    {
        float scale = TVGridUtils.gScale;
        ArrayList<TVGridUtils.TimeSlotInformation> timeSlotsInformation = new ArrayList<TVGridUtils.TimeSlotInformation>();
        Logging.d(TAG, "GetTimeSlotInformation", "Current index value" + TVGridUtils.gCurIndex);
        Logging.d(TAG, "GetTimeSlotInformation", "Current index value TVGridUtils.gPopupClicked" + TVGridUtils.gPopupClicked);
        Logging.d(TAG, "GetTimeSlotInformation", "Current index value" + TVGridUtils.gCurIndex);

        // On DST days the popup selection decides the current day index
        if (TVGridUtils.gDstOnIndex != -1 || TVGridUtils.gDstOffIndex != -1)
        {
            // On a DST day, gCurIndex 1 sets the popup choice to 1 and points the index at
            // gCurDay. Otherwise the earlier popup choice picks gCurDay + 1 (choice 1) or gCurDay
            // (choice 0).
            if (TVGridUtils.gCurIndex == 1)
            {
                TVGridUtils.gPopupClicked = 1;
                TVGridUtils.gCurIndex = TVGridUtils.gCurDay;
            }
            else if (TVGridUtils.gPopupClicked == 1)
            {
                TVGridUtils.gCurIndex = TVGridUtils.gCurDay + 1;
            }
            else if (TVGridUtils.gPopupClicked == 0)
            {
                TVGridUtils.gCurIndex = TVGridUtils.gCurDay;
            }
        }
        Logging.d(TAG, "GetTimeSlotInformation", "Current index value final" + TVGridUtils.gCurIndex);

        int selectedDayIndex;
        // An explicit day wins over gCurIndex, but gCurIndex is still changed above and
        // incremented below.
        if (mDay != null)
        {
            selectedDayIndex = mDay;
        }
        else
        {
            selectedDayIndex = TVGridUtils.gCurIndex;
        }

        double startX;
        if (selectedDayIndex == TVGridUtils.gDstOnIndex)
        {
            // Spring forward: slots 4 and 5 are skipped
            for (long i = 0; i < 48; i++)
            {
                if ((int) i != 4 && (int) i != 5)
                {
                    if (i >= 6)
                    {
                        startX = (i - 2) * TVGridUtils.gSlotWidth;
                    }
                    else
                    {
                        startX = i * TVGridUtils.gSlotWidth;
                    }
                    TVGridUtils.TimeSlotInformation timeSlot = new TVGridUtils.TimeSlotInformation();
                    timeSlot.label = TVGridUtils.convertSlotLabel((int) i);
                    timeSlot.startPoint = new TVGridUtils.StartPoint();
                    // Each label is offset by 75 * scale and sits at a fixed top of 45, whatever
                    // the day type.
                    timeSlot.startPoint.left = 75 * scale + startX;
                    timeSlot.startPoint.top = 45;
                    timeSlotsInformation.add(timeSlot);
                }
                if (i == 47)
                {
                    TVGridUtils.gCurIndex++;
                }
            }
        }
        else if (selectedDayIndex == TVGridUtils.gDstOffIndex)
        {
            // Fall back: 50 slots, the labels of slots 2 and 3 repeat
            for (long i = 0; i < 50; i++)
            {
                int labelIndex = (int) i;
                if (labelIndex >= 4)
                {
                    labelIndex -= 2;
                }
                startX = i * TVGridUtils.gSlotWidth;
                TVGridUtils.TimeSlotInformation timeSlot = new TVGridUtils.TimeSlotInformation();
                timeSlot.label = TVGridUtils.convertSlotLabel(labelIndex);
                timeSlot.startPoint = new TVGridUtils.StartPoint();
                timeSlot.startPoint.left = 75 * scale + startX;
                timeSlot.startPoint.top = 45;
                timeSlotsInformation.add(timeSlot);
                if (i == 49)
                {
                    TVGridUtils.gCurIndex++;
                }
            }
        }
        else
        {
            for (long i = 0; i < 48; i++)
            {
                startX = i * TVGridUtils.gSlotWidth;
                TVGridUtils.TimeSlotInformation timeSlot = new TVGridUtils.TimeSlotInformation();
                timeSlot.label = TVGridUtils.convertSlotLabel((int) i);
                timeSlot.startPoint = new TVGridUtils.StartPoint();
                timeSlot.startPoint.left = 75 * scale + startX;
                timeSlot.startPoint.top = 45;
                timeSlotsInformation.add(timeSlot);
                if (i == 47)
                {
                    TVGridUtils.gCurIndex++;
                }
            }
        }
        return timeSlotsInformation;
    }

    //TAG: Local Private classes

    private static class EventPicture
	{
        /**
         * startTime and endTime come from the full start timestamp plus the duration. left and
         * right are pixel bounds within the day. isFirstSlot and isSecondSlot are set only on a
         * fall-back day.
         */
        public Date startTime;
		public Date endTime;
		public String duration;
        int left;
        int right;
        public boolean blocked;
        public String programTitle;
        public String episodeTitle;
        int eventId;
        boolean isFirstSlot;
        boolean isSecondSlot;
        public boolean isNew;

		String tv_rating;
		String tv_sub_rating;
		String mpaa_rating;
        public boolean vod;
        public boolean recorded;
        public boolean scheduled;

	}

	/**
	 * One channel row for one day: its call sign, its position and its EventPicture cells. The
	 * drawing and hit-testing methods below all work on the pics list.
	 */
	public class ChannelPicture
	{

		public int channelPosition;
		public String callSign;

		public Paint getTextPaint()
		{
			return getProgramTitlePaint();
		}
		public Paint getEpisodePaint()
		{
			return getEpisodeTitlePaint();
		}
		public List<EventPicture> pics = new ArrayList<EventPicture>();

		public void cleanupChannelPicture()
		{
			if (pics != null)
			{
				pics.clear();
			}
		}
		public void SortPics()
		{
			Collections.sort(pics, new Comparator<EventPicture>()
			{
				@Override
				public int compare(EventPicture p1, EventPicture p2)
				{
					// Orders cells by their left pixel edge, using the difference as the
					// comparison result.
					return p1.left - p2.left;
				}
			});
		}

		/**
		 * left and right bound the visible x range of the row. A first pass refreshes the
		 * scheduled and recorded flags of the cells in range. The sort then runs only for its
		 * comparator's effect. A second pass chooses, for each visible cell, a tap glow or a
		 * normal box and whether the box is drawn as continued.
		 */
		public void eventDrawingComputations(Canvas c, int chNumber, int left, int right,
											 String callSign, boolean inPast)
		{
			if (pics == null || pics.size() == 0)
			{
				return;
			}

			int top = (int) (chNumber * TVGridUtils.gSlotHeight);
			// The x of gCurSlot within its day. For example, with gCurSlot 50, 48 slots per day
			// and a slot width of 200, it is (50 % 48) * 200 = 400.
			int curPosition = ((TVGridUtils.gCurSlot % TVGridUtils.gSlotsPerDay) * (int) TVGridUtils.gSlotWidth);
			int originalCurPosition = curPosition;
			// The same position shifted left by the window width less the channel column width.
			// nowPosition below is the x of gFirstSlot within its day, and curPositionForPast lies
			// one slot past curPosition.
			int actualVisiblePosition = ((TVGridUtils.gCurSlot % TVGridUtils.gSlotsPerDay) * (int)TVGridUtils.gSlotWidth) - TVGridUtils.gWindowWidth + mTVGrid.mChannelsView.getLayoutParams().width;
			int originalActualVisiblePosition = actualVisiblePosition;
			int nowPosition = (int) ((TVGridUtils.gFirstSlot % TVGridUtils.gSlotsPerDay) * TVGridUtils.gSlotWidth);
			int curPositionForPast = (int)(curPosition + TVGridUtils.gSlotWidth);

            // First pass: update the scheduled/recorded flags of the visible programs
            for (int j1 = 0; j1 < pics.size(); j1++)
            {
                curPosition = originalCurPosition;

                int picLeftPos = pics.get(j1).left;
                int picRightPos = pics.get(j1).right;

                // Cells ending before the range are skipped. The first cell starting after it ends
                // the pass, which relies on pics being ordered left to right.
                if (picRightPos >= left)
                {

                    if (picLeftPos > right)
                    {
                        break;
                    }
                    int width = picRightPos - curPosition;
					int slotWidth = (int) (width <= TVGridUtils.gSlotWidth ? width : TVGridUtils.gSlotWidth) - 60;

                    // The flags are recomputed on every draw from the current GridIconService
                    // maps. An empty map clears the flag without calling gridIconPresent.
                    if (GridIconService.scheduledProgramsMap.size()>0) {
                        if (gridIconPresent(callSign, GridIconService.scheduledProgramsMap, pics.get(j1)))
                        {
                            pics.get(j1).scheduled = true;
                        }else
                        {
                            pics.get(j1).scheduled = false;
                        }
                    }else
                    {
                        pics.get(j1).scheduled = false;
                    }

                    if (GridIconService.recordedProgramsMap.size()>0) {
                        if (gridIconPresent(callSign, GridIconService.recordedProgramsMap, pics.get(j1)))
                        {
                            pics.get(j1).recorded = true;
                        }else
                        {
                            pics.get(j1).recorded = false;
                        }
                    }else
                    {
                        pics.get(j1).recorded = false;
                    }
                }
            }
			// eventPictureComp always returns 0, and the sort is stable, so the order stays the
			// same. The call is there for the comparator's side effect of clearing duplicate
			// scheduled and recorded flags on the pairs it compares.
			Collections.sort(pics, eventPictureComp);

            for (int j = 0; j < pics.size(); j++)
            {
                curPosition = originalCurPosition;
                actualVisiblePosition = originalActualVisiblePosition;

                int picLeftPos = pics.get(j).left;
                int picRightPos = pics.get(j).right;

                if (picRightPos >= left)
                {

                    if (picLeftPos > right)
                    {
                        // Here the first cell past the range returns from the method, so no later
                        // cell of this row is drawn.
                        return;
                    }
                    // Counts the icons to show, from 0 to 3. The count is used to reserve trimming
                    // space and to decide whether icons fit.
                    int gridIconCount = 0;
                    if (pics.get(j).recorded)
                    {
                        gridIconCount++;
                    }
                    if(pics.get(j).scheduled)
                    {
                        gridIconCount++;
                    }

                    if (pics.get(j).vod)
                    {
                        gridIconCount++;
                    }

                    boolean isSelected = false;
                    boolean isTapped = false;
                    // A selection needs a positive eventIdClicked. A tap matches eventIdTapped
                    // against the call sign saved by the last SelectPictureAt, and when matched
                    // the glow replaces the normal drawing.
                    if ((eventIdCallsign != null) && (callSign !=null))
                    {
                        if (pics.get(j).eventId == eventIdClicked && eventIdClicked > 0 && eventIdCallsign.equalsIgnoreCase(callSign))
                        {
                            isSelected = true;
                        }
                        else if(pics.get(j).eventId == eventIdTapped && eventIdCallsign.equalsIgnoreCase(callSign))
                        {
                            int width = picRightPos - curPosition;
                            isTapped = drawTapState(c, top, pics.get(j), width,gridIconCount,inPast);
                        }
                    }

                    //To draw on canvas
                    if (!isTapped)
                    {
                        boolean continuedSlot = false;
                        // How many whole days gCurSlot lies after gFirstSlot. For example, with
                        // gCurSlot 50, gFirstSlot 20 and 48 slots per day, it is 1 - 0 = 1.
                        int dayDiff = TVGridUtils.gCurSlot / TVGridUtils.gSlotsPerDay - TVGridUtils.gFirstSlot / TVGridUtils.gSlotsPerDay;

                        // When the archive fix is active, the visible left edge moves right by the
                        // archive width before the tests below.
                        if ((mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX_DETECTED) || (mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX))
                        {
                            actualVisiblePosition = actualVisiblePosition + mTVGrid.mArchiveWidth;
                        }
                        // This branch is taken when the current position is at now on the same or
                        // an earlier day, when the cell does not straddle curPosition, or when
                        // drawing the past grid. The else branch handles an ahead-grid cell that
                        // straddles curPosition.
                        if (((curPosition == nowPosition) && (dayDiff <= 0)) || (picLeftPos >= curPosition) || (picRightPos <= curPosition) || (inPast))
                        {
                            if (((curPosition < nowPosition) && (dayDiff <= 0)) || (picRightPos <= curPosition) || (inPast))
                            {
                                // In the past grid, a cell reaching past the visible left edge is
                                // marked continued only if it also runs past now on the same day.
                                // The three calls differ only in that flag.
                                if ((curPosition != nowPosition) && (picLeftPos <= curPosition) && (picRightPos > actualVisiblePosition) && (inPast))
                                {
                                    if ((picRightPos > nowPosition) && (dayDiff == 0))
                                    {
                                        continuedSlot = true;
                                    }

                                    drawEventOnCanvas(c, top, pics.get(j), isSelected, continuedSlot, inPast, gridIconCount);
                                }
                                else if ((curPosition <= nowPosition) && ((picLeftPos < curPosition) || (picLeftPos < curPositionForPast)) && (picRightPos > actualVisiblePosition) && (inPast))
                                {
                                    if ((picRightPos > nowPosition) && (dayDiff == 0))
                                    {
                                        continuedSlot = true;
                                    }
                                    drawEventOnCanvas(c, top, pics.get(j), isSelected, continuedSlot, inPast, gridIconCount);
                                }
                                else
                                {
                                    drawEventOnCanvas(c, top, pics.get(j), isSelected, continuedSlot, inPast, gridIconCount);
                                }
                            }
                            else
                            {
                                // A cell that began before the current position is drawn with the
                                // arrow and the current-program colors.
                                if (picLeftPos < curPosition)
                                {
                                    continuedSlot = true;
                                }
                                drawEventOnCanvas(c, top, pics.get(j), isSelected, continuedSlot, inPast, gridIconCount);
                            }
                        }
                        else
                        {
                            // A straddling cell that started at or before now on the same day is
                            // the program airing now, so it is drawn as continued.
                            if ((picLeftPos <= nowPosition) && (dayDiff == 0))
                            {
                                continuedSlot = true;
                            }

                            drawEventOnCanvas(c, top, pics.get(j), isSelected, continuedSlot, inPast, gridIconCount);
                        }
                    }

                }
            }
		}
		
		/**
		 * Draws the glow of a tapped cell. The nine-patch is recorded at the cell width and then
		 * drawn into the cell's own rect. Text starts 15 pixels after the later of the cell's left
		 * edge and the current slot position. The method returns true in every case, so the caller
		 * skips normal drawing even when the drawable is null.
		 */
		private boolean drawTapState(Canvas canvas, int top, EventPicture eventPicture,int width,int gridIconCount,boolean inPast)
		{
			int currentPosition = (TVGridUtils.gCurSlot % TVGridUtils.gSlotsPerDay) * (int) TVGridUtils.gSlotWidth;
			if(eventPicture.left > currentPosition)
			{
				currentPosition = eventPicture.left;
			}

            int bottom = (int) (top + TVGridUtils.gSlotHeight);
            NinePatchDrawable bg =(NinePatchDrawable) mTVGrid.getResources().getDrawable(R.drawable.button_glow);
            if(null != bg)
            {
                bg.setBounds(0, 0, width, (int)TVGridUtils.gSlotHeight);
                Picture pic = new Picture();
                Canvas c = pic.beginRecording(width, (int) TVGridUtils.gSlotHeight);
                bg.draw(c);
                pic.endRecording();
                canvas.drawPicture(pic,new Rect(eventPicture.left, top, eventPicture.right, bottom));
				Paint textPaint = getProgramTitlePaint();
				textPaint.setColor(HighLightProgramsForeGround);
				int trimmedWidth = width;
				if (eventPicture.isNew)
				{
					trimmedWidth = width - NEW_INDICATOR_WIDTH;
				}
				String programTitle = TrimString(textPaint, eventPicture.programTitle, trimmedWidth,gridIconCount);
				// The episode line is trimmed with the title paint here, and only the title gives
				// up room for the new indicator.
				String episodeTitle = TrimString(textPaint, eventPicture.episodeTitle, width, gridIconCount);
				int EPISODE_TOP = 10 + Utils.measureTextHeight(textPaint,programTitle);
				canvas.drawText(programTitle,currentPosition + 15, PROGRAM_TOP + top, textPaint);
				canvas.drawText(episodeTitle,currentPosition + 15,
						PROGRAM_TOP + EPISODE_TOP + top, textPaint);
				// Icons are placed from the current slot x, not from the text start, in the tap
				// state.
				int arrowLeft = (TVGridUtils.gCurSlot % TVGridUtils.gSlotsPerDay) * (int) TVGridUtils.gSlotWidth;
				iconStartPosition = currentPosition + 15;
                if (gridIconCount>0)
                {
                    drawGridIcons(episodeTitle, canvas,eventPicture, arrowLeft, top,inPast);
                }
            }
			return true;
		}
		/**
		 * Draws one normal cell clipped to the visible part of the grid: a black frame, a
		 * background box, an optional arrow cut for continued cells, the trimmed title and
		 * episode, the grid icons and the new indicator. arrowPast means the past grid, where the
		 * box runs from the visible left edge up to the current scroll position.
		 */
		private void drawEventOnCanvas( Canvas canvas, int top, EventPicture eventPicture, boolean isSelected, boolean continuedSlot,boolean arrowPast,int gridIconCount)
		{
			int boxPosition;
			int boxWidth;
			int eventRight;
			int arrowWidth = ArrowWidth;
			int arrowStartPos = (TVGridUtils.gCurSlot % TVGridUtils.gSlotsPerDay) * (int) TVGridUtils.gSlotWidth;
			int arrowXPosition;
			int arrowXPositionRight = (TVGridUtils.gCurSlot % TVGridUtils.gSlotsPerDay) * (int) TVGridUtils.gSlotWidth;
			int currentPosition = (TVGridUtils.gCurSlot % TVGridUtils.gSlotsPerDay) * (int) TVGridUtils.gSlotWidth;
            int nowPosition = ((TVGridUtils.gFirstSlot%TVGridUtils.gSlotsPerDay)*(int)TVGridUtils.gSlotWidth);
			int visibleSlotArea = TVGridUtils.gWindowWidth - mTVGrid.mChannelsView.getLayoutParams().width;
            boolean isFirstLoadCurrentPrgm = (eventPicture.left==nowPosition) && (TVGridUtils.gCurDay==1);
			boolean flag = false;
			int pastStartPosFix = eventPicture.left;
			if (arrowPast)
			{
				int dayDiff = TVGridUtils.gCurSlot / TVGridUtils.gSlotsPerDay - TVGridUtils.gFirstSlot / TVGridUtils.gSlotsPerDay;
				if (dayDiff >= 0)
				{
					// In the past grid, the current position comes from the horizontal scroll plus
					// the left layout width, wrapped by the day width when gCurSlot is not on an
					// earlier day. For example, scroll 1000 plus width 300 gives 1300.
					currentPosition = (mTVGrid.mHsvLeftPrograms.getScrollX() + TVGridUtils.gLeftLayoutWidth)%TVGridUtils.gDayWidth;
				}
				else
				{
					currentPosition = mTVGrid.mHsvLeftPrograms.getScrollX() + TVGridUtils.gLeftLayoutWidth;
				}
				int actualVisiblePosition = currentPosition -TVGridUtils.gWindowWidth + mTVGrid.mChannelsView.getLayoutParams().width;
				if (mTVGrid.mArchiveWidth > 0)
				{
					if ((mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX_DETECTED) || (mTVGrid.archiveFixNeeded == TVGrid.ARCHIVE_FIX))
					{
						actualVisiblePosition = actualVisiblePosition + mTVGrid.mArchiveWidth - 8;
						visibleSlotArea -= mTVGrid.mArchiveWidth;
					}
				}
				// The past box spans from the later of the cell start and the visible left edge to
				// the earlier of the cell end and currentPosition, at most visibleSlotArea wide.
				if (eventPicture.left > actualVisiblePosition)
				{
					boxPosition = eventPicture.left;
				}
				else
				{
					boxPosition = actualVisiblePosition;
				}
				if (eventPicture.right < currentPosition)
				{
					arrowXPositionRight = eventPicture.right;
				}
				else
				{
					arrowXPositionRight = currentPosition;
				}
				boxWidth = arrowXPositionRight - boxPosition;
				if (boxWidth >= visibleSlotArea)
				{
					boxWidth = visibleSlotArea;
				}

				// A negative width means the cell lies outside that span. The full cell width is
				// used instead, flag is set, and the text start is fixed below.
				if (boxWidth < 0)
				{
					boxWidth = eventPicture.right - eventPicture.left;
					pastStartPosFix = boxPosition;
					flag = true;
				}

				eventRight = boxPosition + boxWidth;
			}
			else
			{
				// In the ahead grid, this is the visible right edge. For example, currentPosition
				// 400, window 1080 and channel column 180 give 1300; a cell from 300 to 1500 then
				// gets boxPosition 400 and width 900, capped at visibleSlotArea.
				int actualVisiblePosition = (currentPosition + TVGridUtils.gWindowWidth) - mTVGrid.mChannelsView.getLayoutParams().width;

				if (eventPicture.left > currentPosition)
				{
					boxPosition = eventPicture.left;
				}
				else
				{
					boxPosition = currentPosition;
				}

				if (eventPicture.right > actualVisiblePosition)
				{
					boxWidth = actualVisiblePosition;
				}
				else
				{
					boxWidth = eventPicture.right;
				}
				boxWidth -= boxPosition;
				if (boxWidth >= visibleSlotArea)
				{
					boxWidth = visibleSlotArea;
				}

				// In the ahead grid the fill runs to the cell's real right edge even though the
				// box width is clipped. A negative width falls back to the whole cell.
				eventRight = eventPicture.right;
				if (boxWidth < 0)
				{
					boxWidth = eventPicture.right - eventPicture.left;
					boxPosition = eventPicture.left;
					flag = true;
				}
			}

			// The arrow never grows wider than the box it is cut into.
			if (boxWidth < arrowWidth)
			{
				arrowWidth = boxWidth;
			}

			int arrowTop = top;
			int textStartPos = boxPosition + arrowWidth;
            if (arrowPast)
            {
                textStartPos = (int) (boxPosition + 17*TVGridUtils.gScale);
            }
			int boxLeft = boxPosition;

			/**
			 * Setting of text and bg colors
			 * 1. If it is selected (Tap state)
			 * 2. If its just continued
						 * 3.If it is current Program and Program start is equal to current program start time for first load
			 * 4.normal programs
			 */
			Paint textPaint = getProgramTitlePaint();
			Paint episodePaint = getEpisodeTitlePaint();
			int textColor  = NormalProgramsForeGround;
			int bgColor    = NormalProgramsBackGround;
			Paint backGroundPaint=new Paint();
   			
	
			// A selected cell takes the highlight pair. Otherwise, a continued cell or the program
			// at now on day 1 takes the current pair, and every other cell keeps the normal pair.
			if (isSelected)
			{
				textColor  = HighLightProgramsForeGround;
				bgColor    = HighLightProgramsBackGround;
			}
			else if(continuedSlot || isFirstLoadCurrentPrgm)
			{
				textColor  = CurrentProgramsForeGround;
				bgColor	   = CurrentProgramsBackGround;
			}
			textPaint.setColor(textColor);
			episodePaint.setColor(textColor);
			
			int trimmedWidth = boxWidth;
			
			// For example, with arrowWidth 23, a new indicator 30 wide and spacing 5, a box of 58
			// or less is too small for the indicator. Icons need (VOD_ICON_WIDTH + spacing) per
			// icon plus arrowWidth.
			boolean tooSmallForNew = boxWidth <= (arrowWidth+ NEW_INDICATOR_WIDTH+TVGridUtils.gGridIconSpacing)?true:false;
			boolean tooSmallForGridIcon = boxWidth <= ((VOD_ICON_WIDTH+TVGridUtils.gGridIconSpacing)*gridIconCount) + arrowWidth?true:false;
			//Program title and episode title.
			if (eventPicture.isNew && !tooSmallForNew)
			{
				trimmedWidth = boxWidth - NEW_INDICATOR_WIDTH-TVGridUtils.gGridIconSpacing;
				if ((arrowPast && continuedSlot))
				{
					trimmedWidth = trimmedWidth - arrowWidth;
				}
			}

			// The title is trimmed without icon space, since only the episode line shares its row
			// with the VOD icon.
			String programTitle = TrimString(textPaint,eventPicture.programTitle, trimmedWidth,0);
			String episodeTitle = TrimString(episodePaint,eventPicture.episodeTitle, boxWidth,gridIconCount);

			Paint tmpPaint = new Paint();
			tmpPaint.setColor(SELECTED_ARROW_BACKGROUND);

			backGroundPaint.setColor(bgColor);

			// A black box fills the whole span. The colored box drawn over it starts 2 pixels
			// later, leaving a thin dark divider on the left.
			canvas.drawRect(boxLeft, top + 1,eventRight,top + TVGridUtils.gSlotHeight - 2, tmpPaint);

			if (!continuedSlot)
			{
				canvas.drawRect(boxLeft + 2, top + 1,eventRight,top + TVGridUtils.gSlotHeight - 2, backGroundPaint);
				if (!arrowPast)
				{
					// In the ahead grid, text of a program that began before the current position
					// starts one arrow width past that position.
					if (eventPicture.left < currentPosition)
					{
						if (currentPosition > eventPicture.left)
						{
							textStartPos = currentPosition;
						}
						else
						{
							textStartPos = eventPicture.left;
						}
						textStartPos += arrowWidth;
					}
				}
			}
			else
			{
				if (!arrowPast)
				{
					// The ahead-grid arrow is cut at the left edge of the box. The past-grid arrow
					// is mirrored at the right edge, ending at arrowXPositionRight.
					arrowStartPos = boxLeft + 2;
					arrowXPosition = arrowStartPos + arrowWidth;

				}
				else
				{
					arrowStartPos = arrowXPositionRight;
					arrowXPosition = arrowStartPos - arrowWidth;
				}
				//Drawing the Arrow
				Path path = new Path();
				// The path runs from the top corner along the top edge by arrowWidth, back to the
				// box edge at mid-height, out to arrowWidth at the bottom and back along the box
				// edge. It fills two corner triangles in the arrow color.
				path.moveTo(arrowStartPos, arrowTop + 1);
				path.lineTo(arrowXPosition, arrowTop + 1);
				path.lineTo(arrowStartPos, arrowTop
						+ (TVGridUtils.gSlotHeight - 2) / 2);
				path.lineTo(arrowXPosition, arrowTop
						+ TVGridUtils.gSlotHeight - 2);
				path.lineTo(arrowStartPos, arrowTop
						+ TVGridUtils.gSlotHeight - 2);
				path.lineTo(arrowStartPos, arrowTop + 1);

				Paint arrowPaint = new Paint();
				if(isSelected)
				{
					arrowPaint.setColor(SELECTED_ARROW_BACKGROUND);
				}
				else
				{
					arrowPaint.setColor(ArrowBackGround);
				}
				
				// The background is painted before the path, so the arrow triangles end up on top
				// of it.
				canvas.drawRect(boxLeft+2, top + 1,eventRight,top + TVGridUtils.gSlotHeight - 2, backGroundPaint);

				canvas.drawPath(path, arrowPaint);
			}
			// For a cell that fell back to its full width, text starts one arrow width after the
			// cell start, or after the clipped position in the past grid.
			if (flag)
			{
				if (arrowPast)
				{
					textStartPos = pastStartPosFix + arrowWidth;
				}
				else
				{
					textStartPos = eventPicture.left + arrowWidth;
				}
			}
			iconStartPosition = textStartPos;
			// When a scheduled or recorded icon is shown, the title moves right by the recorded
			// icon width plus 5 * gScale to leave room for the icon drawn at iconStartPosition.
			if(eventPicture.scheduled == true || eventPicture.recorded == true)
			{
				canvas.drawText(programTitle, textStartPos + RECORDED_ICON_WIDTH + (int)(5 * TVGridUtils.gScale), PROGRAM_TOP + arrowTop, textPaint);
			}
			else
			{
				canvas.drawText(programTitle, textStartPos , PROGRAM_TOP + arrowTop, textPaint);
			}
			// The episode line sits 7 * gScale plus the height of the full, untrimmed title below
			// the title baseline.
			int EPISODE_TOP = (int) (7 * TVGridUtils.gScale);
            if (eventPicture.programTitle != null)
            {
                EPISODE_TOP += Utils.measureTextHeight(episodePaint, eventPicture.programTitle);
            }
            canvas.drawText(episodeTitle, textStartPos ,PROGRAM_TOP + EPISODE_TOP + arrowTop,episodePaint);

            if (gridIconCount>0 && !tooSmallForGridIcon)
            {
				drawGridIcons(episodeTitle, canvas, eventPicture, boxPosition, arrowTop, arrowPast);
			}

			if(! (tooSmallForNew))
			{
				// The new indicator is hidden only for blocked cells when the PIN and the
				// hide-blocked-titles settings are both ON. It sits at the right end of the box,
				// raised by its own height above the title baseline.
				if (eventPicture.blocked)
                {
                    if (SettingsUtils.pinONOff != null
                            && SettingsUtils.pinONOff.equalsIgnoreCase("ON")
                            && SettingsUtils.hideBlockedTitles != null
                            && SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON"))
                    {
                    }
                    else
                    {
						if (eventPicture.isNew) {
							float left = (textStartPos - arrowWidth)
									+ boxWidth - NEW_INDICATOR_WIDTH - TVGridUtils.gGridIconSpacing;
							if (arrowPast && continuedSlot)
							{
								left = left - arrowWidth;
							}
							// Drawn only when trimming left more than 2 pixels of title width.
							if ((trimmedWidth > 2))
							{
								canvas.drawBitmap(newIndicatorBitmap, left, PROGRAM_TOP + arrowTop - newIndicatorBitmap.getHeight(), null);
                            }
                        }
                    }
				}
				else if (eventPicture.isNew)
				{
					float left = (textStartPos - arrowWidth)
							+ boxWidth - NEW_INDICATOR_WIDTH - TVGridUtils.gGridIconSpacing;
					if (arrowPast && continuedSlot)
					{
						left = left - arrowWidth;
					}

					if ((trimmedWidth > 2))
					{
						canvas.drawBitmap(newIndicatorBitmap, left,PROGRAM_TOP + arrowTop - newIndicatorBitmap.getHeight(), null);
					}
				}
			}
		}

        /**
         * Draws the Grid Icons depending upon the availability
         */
        private void drawGridIcons(String trimmedEpisodeTitle,Canvas canvas, EventPicture eventPicture, int arrowXPoisition, int arrowTop,boolean inpast)
        {

            // Icons are skipped only for a blocked program whose title is hidden by the PIN and
            // hide settings. The VOD icon follows the trimmed episode text on the second line.
            // Scheduled and recorded icons go at iconStartPosition, 15 * gScale above the title
            // baseline.
            if (!eventPicture.blocked || SettingsUtils.pinONOff == null || !SettingsUtils.pinONOff.equalsIgnoreCase("ON") || SettingsUtils.hideBlockedTitles == null  || !SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON")) {

				int nowPosition = ((TVGridUtils.gFirstSlot % TVGridUtils.gSlotsPerDay) * (int) TVGridUtils.gSlotWidth);

				float widthOfTrimmedepisodeTitle = 0;
				if ((null != trimmedEpisodeTitle) && (0 != trimmedEpisodeTitle.length()))
				{
					widthOfTrimmedepisodeTitle = getEpisodeTitlePaint().measureText(trimmedEpisodeTitle);
				}
				widthOfTrimmedepisodeTitle = widthOfTrimmedepisodeTitle + ArrowWidth;
                int vodPoisiton = (int) (arrowXPoisition + widthOfTrimmedepisodeTitle);
                int top = PROGRAM_TOP + arrowTop + (int) (10 * TVGridUtils.gScale);

                int iconYPos = PROGRAM_TOP + arrowTop - (int) (15 * TVGridUtils.gScale);
                int startPos = (int) (arrowXPoisition + 10 * TVGridUtils.gScale);

                int subtractionXPosition = TVGridUtils.gGridIconSpacing;

                //Set to true for the case with current programs on first load
                boolean isCurrentOnFirstLoad=false;
                // In the past grid, a cell spanning now counts as the current program, which lets
                // its scheduled icon show even when gCurSlot is before gFirstSlot.
                if (inpast&&
                        (eventPicture.left < nowPosition && eventPicture.right > nowPosition))
                {
                    isCurrentOnFirstLoad=true;
                }

                if(eventPicture.scheduled)
                {
					
                    startPos = startPos + subtractionXPosition;
                    subtractionXPosition = 0;

                	/*
					 * Shown when the current slot is not before the first slot,
					 * or for a current program on first load
					 */
                    if (TVGridUtils.gCurSlot >= TVGridUtils.gFirstSlot || isCurrentOnFirstLoad)
                    {
                        canvas.drawBitmap(scheduleIndicatorBitmap, iconStartPosition, iconYPos, null);
                    }

                    startPos = startPos + TVGridUtils.gGridIconSpacing + SCHEDULED_ICON_WIDTH;

                }

                if(eventPicture.recorded)
                {
                    startPos = startPos + subtractionXPosition;
                    subtractionXPosition = 0;
                    /*
					 * RecordedIcon is shown only if curslot is in previous slot.
					 */
                    if(TVGridUtils.gCurSlot<TVGridUtils.gFirstSlot)
                    {
                        canvas.drawBitmap(recordedIndicatorBitmap, iconStartPosition, iconYPos, null);
                    }

                    startPos = startPos + TVGridUtils.gGridIconSpacing + RECORDED_ICON_WIDTH;

                }
                if (eventPicture.vod)
                {
                    vodPoisiton = vodPoisiton + TVGridUtils.gGridIconSpacing;

                    canvas.drawBitmap(vodIndicatorBitmap, vodPoisiton, top, null);

                }

            }
        }

		
		/**
		 * Checks whether any recording listed for the call sign starts inside this event on the
		 * day shown. Day offsets are whole days between UTC midnights, plus one, compared with
		 * gCurDay. For example, a recording tomorrow gives 86400000 / 86400000 + 1 = 2. The first
		 * match returns true; a concurrent change to the map returns false.
		 */
		public boolean gridIconPresent(String callsign,Map<String,List<RecordedProgram>> gridMap,EventPicture event)
		{
            try {
                if (GridIconService.isGridIconsLoaded && gridMap.containsKey(callsign)) {
                    boolean status = false;
                    Date d = new Date();
                    long no_of_days = 0;
                    List<RecordedProgram> listOfPrograms = gridMap.get(callsign);
                    int currentDate = Calendar.getInstance().get(Calendar.DATE);
                    for (RecordedProgram recordedProgram : listOfPrograms) {
                        long todayDate = getDateToLong(d);
                        long prgStartDate = getDateToLong(recordedProgram.startDate);
                        long diff = prgStartDate - todayDate;
                        no_of_days = (diff / (1000 * 60 * 60 * 24));
                        if (((int) no_of_days + 1) == TVGridUtils.gCurDay) {
                            if (recordedProgram.startDate != null && event.startTime != null && recordedProgram.endDate != null && event.endTime != null)
                                if ((recordedProgram.startDate.compareTo(event.startTime) >= 0 && recordedProgram.endDate.compareTo(event.endTime) <= 0) || (recordedProgram.startDate.compareTo(event.startTime) >= 0 && recordedProgram.startDate.compareTo(event.endTime) < 0)) {
                                    status = true;
                                    return status;
                                }
                        } else {
                            status = false;
                        }
                    }
                    return status;
                }
            }catch(ConcurrentModificationException e){
                // The map can be updated while it is being checked
                Logging.e(TAG, "gridIconPresent", "Concurrent modification in GridIcon", e);

            }
			return false;
		}

		private long getDateToLong(Date d)
		{
			// Keeps only the local year, month and date and returns the milliseconds of that
			// date's midnight in UTC, so two such values differ by whole days.
			return Date.UTC(d.getYear(), d.getMonth(), d.getDate(), 0, 0, 0);
		}

		/**
		 * Shortens text so it fits the box with ellipsis, reserving icon space. For example, two
		 * icons 30 wide with spacing 5 reserve 60 + 10 + 5 = 75, and only when the box is at least
		 * that wide. Null or blank text returns "".
		 */
		private String TrimString(Paint paint, String text, int width,int gridIcon)
		{
			if (text == null)
			{
				return "";
			}
			String str1 = text.trim();
			if (str1.length() == 0)
			{
				return "";
			}
			String originalText = str1;
			float afterTrimWidth = 0;
             try
             {
            	 int boxWidth = width;
	            
        	     if(gridIcon>0)
	            {
	            	int gridIconWidth = VOD_ICON_WIDTH;
	                gridIconWidth = gridIconWidth*gridIcon;

	                gridIconWidth = gridIconWidth + TVGridUtils.gGridIconSpacing*gridIcon +TVGridUtils.gGridIconSpacing;

	                if ((boxWidth - gridIconWidth) >= 0)
					{
						boxWidth = boxWidth - gridIconWidth;
					}
	            }
	            
	            afterTrimWidth = paint.measureText(str1) + (9 * TVGridUtils.gScale);

				//Step:1:loop through the current text and trim last char till it fits into boxWidth.
				while (((afterTrimWidth + ArrowWidth) > (boxWidth - ( 14 * TVGridUtils.gScale))) && str1.length() != 0)
				{
					str1 = str1.substring(0, str1.length() - 1);
					afterTrimWidth = paint.measureText(str1) + paint.measureText("...");
				}
				str1 = str1.trim();
				if (str1.length() != originalText.length())
				{
					str1 += "...";
				}
			}
             catch(Exception e)
             {
            	 Logging.e(TAG, "TrimString width gridIcon", "For String: "+originalText+" width: "+width, e);
			}

			return str1;
		}

		public void addEventPicture(EventPicture ep)
		{
			pics.add(ep);
		}

		/**
		 * Handles a click on this row. All selection state is cleared first. The first cell whose
		 * bounds include x, both ends inclusive, becomes the selection: its rect is stored on the
		 * day's past grid view and its details go to mTVGrid.programDescription. With no match the
		 * state stays cleared and eventIdCallsign stays "".
		 */
		public void SelectPictureAt(float mDownX ,int currentYPos, int day, int channelId,String callSign, int channelNo)
		{
            startTime =  Logging.startTime("SelectPictureAt");
            channelNoClicked=-1;
            eventIdClicked=-1;
            eventIdTapped=-1;
            eventIdChannelNo=-1;
            eventIdCallsign="";
			if (pics == null || pics.size() == 0)
			{
				return; // none
			}
			boolean continuingPrgm=false;

			for (int i = 0; i < pics.size(); i++)
			{
				if (pics.get(i).left <= mDownX && pics.get(i).right >= mDownX)
				{
					EventPicture selectedProgram = pics.get(i);
					// A continuing program is reported only on a fall-back day, taken from the
					// cell's isFirstSlot flag.
					if (TVGridUtils.gDstOffIndex != -1)
					{
						continuingPrgm = selectedProgram.isFirstSlot;
					}
					eventIdClicked=selectedProgram.eventId;
					eventIdChannelNo=channelNo;
                    eventIdCallsign=callSign;
                    SQLiteDatabase clickedProgramDB = mTVGrid.mDBAssistant.dbStore[day].db;
                    Rect rect = new Rect(selectedProgram.left, currentYPos, selectedProgram.right, (int) (currentYPos+TVGridUtils.gSlotHeight));

                    mTVGrid.mPastGridView[day].programSelection=rect;

                    boolean blocked=selectedProgram.blocked;
					EventDetailsVO evntDetailsVO=new EventDetailsVO();

					evntDetailsVO.isBackUpMetadataAvailable=true;
					evntDetailsVO.setTitle(selectedProgram.programTitle);
					evntDetailsVO.setEpisodeInfo(null);
					evntDetailsVO.setTvRating(selectedProgram.tv_rating);
					evntDetailsVO.setTvSubRating(selectedProgram.tv_sub_rating);
					evntDetailsVO.isRecordedPgm = selectedProgram.recorded;
					evntDetailsVO.isScheduledForRecording= selectedProgram.scheduled ;
					evntDetailsVO.mpaaRating=selectedProgram.mpaa_rating;

					if(selectedProgram.isNew)
					{
						evntDetailsVO.qualifiers.add("New");
					}
					evntDetailsVO.setChannelNumber(channelNo);
					evntDetailsVO.setCallsign(callSign);
					Logging.d(TAG, " Recorder pgm val", "rec: "+evntDetailsVO.isRecordedPgm+"; scheduled = "+evntDetailsVO.isScheduledForRecording);

                    mTVGrid.programDescription(eventIdClicked, clickedProgramDB, mTVGrid.getContext(), evntDetailsVO, blocked, selectedProgram.episodeTitle, day, continuingPrgm);
                    return;
				}
			}
		}

		/**
		 * Records the id of the first cell containing x as tapped, or -1 when none does. The call
		 * sign is not updated, so the drawing code matches the tap against the last selected
		 * channel.
		 */
		public void tapPictureAt(float mDownX)
		{
			eventIdTapped=-1;
			if (pics == null || pics.size() == 0)
			{
				return;
			}

			for (int i = 0; i < pics.size(); i++)
			{
				if (pics.get(i).left <= mDownX && pics.get(i).right >= mDownX)
				{
					eventIdTapped=pics.get(i).eventId;
					return;
				}
			}
		}

	}

	/**
	 * Holds the loaded programs of one day. alreadyExecuting and callOnceAgain make sure only one
	 * loader runs for the store, and that a request arriving meanwhile is replayed when it
	 * finishes.
	 */
	public class GuideStore
	{
		public String date="";
		public int day = 1;
		public boolean isLoaded = false;
		public Events channelEvents = null;
		boolean alreadyExecuting = false;
		boolean callOnceAgain = false;

		public GuideStore()
		{
			date = "";
			channelEvents = new Events();
		}

		public GuideStore(String dtStr)
		{
			date = dtStr;
			channelEvents = new Events();
		}

		public void cleanupGuideStore()
		{
			if (channelEvents != null)
			{
				channelEvents.cleanUpEvents();
			}
		}

		/**
		 * Redraws this day's past or ahead view, chosen from the static TVGridUtils.inPast.
		 */
		public void invalidateGrid()
		{
			if (TVGridUtils.inPast)
			{
				mTVGrid.mPastGridView[day].invalidate();
			}
			else
			{
				mTVGrid.mAheadGridView[day].invalidate();
			}
		}

		/**
		 * The most recent loader. Its end marks the buffer it covers, and LoadOnlyCurrentChannels
		 * cancels it when that end no longer matches.
		 */
		ChannelProgramsLoader cpl;

		// Load only the current channels into the grid data
		public synchronized void LoadOnlyCurrentChannels()
		{
			// The buffered window runs from gCurChannel up to, but not including, this value. For
			// example, gCurChannel 20 and a row set of 30 cover rows 20 to 49.
			int lastBufferedChannel = TVGridUtils.gCurChannel
					+ TVGridUtils.gRowSetSize;

			// While scrolling (not turbo scrolling), only cancel a loader working on another buffer
			if (mTVGrid.scrollInProgress == true && mTVGrid.gTurboScrolling == false)
			{
				if (cpl != null && cpl.end != lastBufferedChannel)
				{
					cpl.cancel(true);
				}
				return;
			}


			if ((mTVGrid.gTurboScrolling == true) && (cpl != null)
					&& cpl.end != lastBufferedChannel)
			{
				cpl.cancel(true);
			}
			// While a loader runs, the request is only remembered, and onPostExecute calls this
			// method again.
			if (alreadyExecuting == true)

			{
				callOnceAgain = true;
				return;
			}
			else
			{
				boolean visibleChannelsLoaded = true;
				boolean loadChannels = true;
				int i = 0;
				try
				{
					// Finds the first row of the window without loaded programs. A gap within the
					// first gVisibleRowSetSize rows means the visible rows must be loaded. A gap
					// further down leaves loadChannels false. When no gap is found, i ends at the
					// window end and a loader still runs.
					for (i = TVGridUtils.gCurChannel; i < lastBufferedChannel; i++)
					{
						if (i < 0)
						{
							continue;
						}
						if (masterChannels == null || masterChannels.size() < i + 1)
						{
							//TAG:CHECK for extra channels
							if ((i) < (TVGridUtils.gCurChannel + TVGridUtils.gVisibleRowSetSize))
							{
								visibleChannelsLoaded = false;
								break;

							}
							else
							{
								loadChannels = false;
								break;

							}
						}
						int channelId = masterChannels.get(i).channelId;
						int loaded = channelEvents.channelId.indexOf(channelId);
						if (loaded == -1)
						{
							if ((i) < (TVGridUtils.gCurChannel
									+ TVGridUtils.gVisibleRowSetSize))
							{
								visibleChannelsLoaded = false;
								break;
							}
							else
							{
								loadChannels = false;
								break;
							}
						}
					}
				}
				catch (Exception e)
				{
					visibleChannelsLoaded = false;
                    Logging.e(TAG, "LoadOnlyCurrentChannels", "Channel not loaded already",e);
                    Logging.exceptionLogger("LoadOnlyCurrentChannels",e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);
                }

				// When every visible row is loaded, the grid is redrawn at once on the UI thread,
				// even if buffer rows are still loaded below.
				if (visibleChannelsLoaded == true)
				{

					mTVGrid.mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							invalidateGrid();
						}
					});
				}

				if (loadChannels == false && cpl != null)
				{
					// If the previous loader ended more than half a visible page past the new
					// window's end, loading continues from there. For example, cpl.end 80, window
					// end 50 and a visible size of 10 give 30 > 5, so rows 80 to 109 are
					// requested.
					if ((cpl.end - lastBufferedChannel) > TVGridUtils.gVisibleRowSetSize / 2)
					{
						loadChannels = true;
						i = cpl.end;
						lastBufferedChannel = i + TVGridUtils.gRowSetSize;
					}
				}
				if (loadChannels == true)
				{
					callOnceAgain = false;
					alreadyExecuting = true;
					cpl = new ChannelProgramsLoader();

					// Loading starts GRID_UPWARD_DATA_BUFFER rows above the gap when that stays
					// positive. For example, a gap at 25 with a buffer of 10 starts at 15, while a
					// gap at 8 starts at 8.
					if ((i -TVGridUtils.GRID_UPWARD_DATA_BUFFER) > 0 )
					{
						i = i - TVGridUtils.GRID_UPWARD_DATA_BUFFER ;
					}
					cpl.start = i;
					cpl.end = lastBufferedChannel;

					if (cpl.end > masterChannels.size())
					{
						cpl.end = masterChannels.size();
					}

					if (cpl.start < 0)
					{
						cpl.start = 0;
					}

					try
					{
						// If execute throws, the task is never added to the list and
						// alreadyExecuting is reset, so the next call can try again.
						cpl.execute();
						asyncTasksInProgress.add(cpl);
					}
					catch (Exception e)
					{
						Logging.e(TAG, "LoadOnlyCurrentChannels" , " Error while loading for Day ", e);
                        Logging.exceptionLogger("LoadOnlyCurrentChannels",e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);
                        alreadyExecuting = false;
					}
				}
			}
		}

		/**
		 * Loads the programs of rows start to end for its GuideStore's day. Each iteration also
		 * re-checks the row against the live gCurChannel window, so scrolling away stops the loop.
		 * A progress update is published after each row.
		 */
		public class ChannelProgramsLoader extends AsyncTask<Void, Integer, Integer>
		{
		    private static final String SUB_TAG = "Async[" + "ChannelProgramsLoader" + "]";
		    int end;
			int start;
			boolean invalidateRequired = false;
			boolean invalidateCompleted = false;
            private int CPL_COMPLETED=0;
            private int CPL_INTERRUPTED=1;
            private int CPL_ENCOUNTERED_EXCEPTION=2;


            @Override
			protected Integer doInBackground(Void... arg0)
			{
				try
				{
					for (int i = start; i < end && i >= TVGridUtils.gCurChannel- TVGridUtils.GRID_UPWARD_DATA_BUFFER && i < TVGridUtils.gCurChannel
							+ TVGridUtils.gRowSetSize; i++)
					{
						if (i < masterChannels.size())
						{
							TVGridUtils.Channel chn = masterChannels.get(i);
							if (chn == null)
							{
								continue;
							}

							// Cancellation is checked before and after each row load, so a
							// cancelled task stops after at most one more row.
							if (isCancelled() == true)
							{
								return CPL_INTERRUPTED;
							}

							loadChannel(chn.channelId,chn.callSign,chn.channelNumber);

							if (isCancelled() == true)
							{
								return CPL_INTERRUPTED;
							}

							publishProgress(i);
							// For a day other than 1 that lies more than one day from curDay, only
							// the first row in range is loaded.
							if (1 != day && ((day) < curDay - 1 || (day) > curDay + 1))
							{
								break;
							}
						}
					}
				}
				catch(Exception e)
				{
					Logging.e(TAG, SUB_TAG, "Error in channel programs loading", e);
                    Logging.exceptionLogger(SUB_TAG,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);

					return CPL_ENCOUNTERED_EXCEPTION;
				}

				return CPL_COMPLETED;
			}

			@Override
			protected void onProgressUpdate(Integer... values)
			{
				// Updates for rows that have left the current window are ignored.
				int i = values[0]; // Current channel loaded (By number)
				
				int lastChannel = TVGridUtils.gCurChannel+ TVGridUtils.gRowSetSize;

	            if ( (i < TVGridUtils.gCurChannel) || (i >= lastChannel) )
	            {
	                return;
	            }

	            // Only the current day, or a neighbor whose refresh flag is set, redraws. Reaching
	            // the last visible row hides the progress bar. For example, gCurChannel 20 with 10
	            // visible rows redraws at row 29, and only once per task.
	            if ((day == TVGridUtils.gCurDay) || (TVGridUtils.gRefreshPrevious && (day == TVGridUtils.gCurDay-1)) || (TVGridUtils.gRefreshNext && (day == TVGridUtils.gCurDay+1)) )
	            {
	                int lastVisibleChannel;

	                if((TVGridUtils.gCurChannel+ TVGridUtils.gVisibleRowSetSize) < lastChannel)
	                {
	                    lastVisibleChannel = (TVGridUtils.gCurChannel + (TVGridUtils.gVisibleRowSetSize));
	                }
	                else
	                {
	                    lastVisibleChannel = lastChannel;
	                }

	                if (i == (lastVisibleChannel - 1))
	                {

	                    invalidateRequired = true;
	                    mTVGrid.mActivity.hideProgressBar();
	                }
	                else if (i > (lastVisibleChannel - 1))
	                {
	                    invalidateRequired = true;
	                }
	                //Invalidation should happen only for the days loaded
	                if (invalidateRequired && !invalidateCompleted)
	                {
	                    invalidateGrid();
	                    invalidateRequired = false;
	                    invalidateCompleted = true;
	                }
	            }
			}
			
			/**
			 * A cancelled task frees the store for the next load but does not replay a queued
			 * request.
			 */
			@Override
			protected void onCancelled()
			{
                try
                {
                    asyncTasksInProgress.remove(this);
                }
                catch(Exception e)
                {
                    Logging.e(TAG, SUB_TAG, "onCancelled exception while removing async from progress list[Non-Functional]" );
                }
				alreadyExecuting = false;
			}

			@Override
			protected void onPostExecute(Integer result)
			{
				// The flag is cleared before the replay, so the replayed call starts a new loader
				// instead of queueing itself again. A redraw still pending from progress updates
				// is done here.
				alreadyExecuting = false;
				if (callOnceAgain == true)
				{
					LoadOnlyCurrentChannels();
				}
				if (invalidateRequired && !invalidateCompleted)
				{
					invalidateGrid();
				}
				try
                {
                    asyncTasksInProgress.remove(this);
                }
                catch(Exception e)
                {
                    Logging.e(TAG, SUB_TAG, "onPostExecute exception while removing async from progress list[Non-Functional]" );
                }
			}

		}

		// This function is synchronized to avoid the access of incomplete
		// channelPictures
		public synchronized void loadChannel(int channelId,String callSign, int channelPosition)
		{
			String methodName = "loadChannel";
    		List<EventDetails> eventList;
            try
            {
            	int loaded = channelEvents.channelId.indexOf(channelId);

                // Load only if data is not there
                if (loaded == -1)
                {
	                eventList = mTVGrid.mDBAssistant.getChannelEvents(day, channelId);
	                if (eventList == null)
	                {
	                    Logging.e(TAG, methodName, "db assistant returns null");
	                    // No record found
	                    return;
	                }

	                channelEvents.channelId.add(channelId);
	                ChannelPicture cp = new ChannelPicture();
	                cp.channelPosition = channelPosition;
	                cp.callSign = callSign;
	                populateChannelEvents(cp, eventList);
	                channelEvents.channelPictures.add(cp);
                }
    		}
    		catch (Exception e)
    		{
                Logging.e(TAG, methodName, "Exception while loading channel: " + channelId + " for the day: " + day, e);
                Logging.exceptionLogger(methodName, "For day: "+day+" | "+ Log.getStackTraceString(e), OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE);

            }
		}

        /**
         * Turns each database event into an EventPicture: adjusts the start on DST days, sets
         * start and end times, makes ratings readable, decides blocked and new, and computes pixel
         * bounds on row 0. An error in one event skips only that event. It also resets two static
         * fall-back identifiers to -1.
         */
        public void populateChannelEvents(ChannelPicture cp,List<EventDetails> eventDetailsList)
        {
            String methodTag="METHOD[populateChannelEvents]";
            TVGridUtils.gIndentifierFallBackFirst= -1;
            TVGridUtils.gIndentifierFallBackSecond= -1;
            for (EventDetails event : eventDetailsList)
            {

                try {
                    EventPicture ep = new EventPicture();


                    int start_time = Integer.parseInt(event.start_time);
                    int duration = Integer.parseInt(event.duration);
                    
					try
					{ 
						
						SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Utils.locale);
						SimpleDateFormat TVGridDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.locale);

                        Date currentCaptionDate_date =null;
                        if (event.startTime!=null)
                        {
                            calender.setTime(TVGridDateFormat.parse(event.startTime));
                            currentCaptionDate_date = dateFormat.parse(dateFormat.format(calender.getTime()));
                        }
						// On the spring-forward day, events with a start_time of 120 or more move
						// back by 60, so 180 becomes 120. This matches the header, which drops two
						// slots.
						if (TVGridUtils.gDstOnIndex != -1) {
                            Date dstOnDate = dateFormat.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOnIndex].dateString.toString());
							if ((dstOnDate != null) && dstOnDate.compareTo(currentCaptionDate_date) == 0)
							{
								Logging.d(TAG, "populateChannelEvents", " Spring forward event.startTime " + event.startTime);

								if (start_time >= 120) {
									int begin_time = (start_time) - (1 * 60);
                                    start_time=begin_time;
								}
							}
						} else if (TVGridUtils.gDstOffIndex != -1) {
                            // On the fall-back day, EST events starting at 60 or later move
                            // forward by 60 and are marked isSecondSlot. Other events that start
                            // between 60 and 120 and end at 120 or later are marked isFirstSlot;
                            // for example, start 90 with duration 60 ends at 150.
                            Date dstOffDate = dateFormat.parse(TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOffIndex].dateString.toString());
							if ((dstOffDate != null) && dstOffDate.compareTo(currentCaptionDate_date) == 0) {
		
								/*
								 * Fall back: EST programs from 1:00 AM on are moved
								 * one hour later into the second slot
								 */
								if (start_time >= 60 && event.timeZone.equalsIgnoreCase("EST")) {

									int begin_time = (start_time) + (1 * 60);
                                    start_time=begin_time;
                                    ep.isSecondSlot = true;
                                }
								else if(start_time >= 60 && start_time <= 120 && (start_time+duration)>= 120 )
								{
									if(!event.timeZone.equalsIgnoreCase("EST"))
									{
										ep.isFirstSlot = true;
									}
								}

							}
						}
		
					} catch (Exception e)
					{
						Logging.e(TAG, "populateChannelEvents", "Exception: ", e);
					}
					
					// The end time is the full start timestamp plus duration minutes, both taken
					// from the shared calender. Either time stays null when any of the source
					// fields is missing.
					SimpleDateFormat TVGridDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utils.locale);
					if (event.start_time != null && event.duration != null
							&& !TextUtils.isEmpty(event.start_time)
							&& !TextUtils.isEmpty(event.duration)
							&& event.startTime != null)
					{
						Date stDate = TVGridDateFormat.parse(event.startTime);
						ep.startTime = stDate;
						calender.setTime(stDate);
						ep.duration = event.duration;
						calender.add(Calendar.MINUTE, duration);
						ep.endTime = calender.getTime();
					}

					// The literal text "null" from the database is treated the same as a missing
					// value, for all three ratings.
					String tvSubRating = event.tv_sub_rating;
					if (tvSubRating != null)
                    {
                        if (tvSubRating.equalsIgnoreCase("null"))
                        {
							tvSubRating = null;
                        }
                    }
                    else
                    {
						tvSubRating = null;
					}
					ep.tv_sub_rating = tvSubRating;

					String mpaaRating = event.mpaa_rating;
					if (mpaaRating != null)
                    {
                        if (mpaaRating.equalsIgnoreCase("null"))
                        {
							mpaaRating = null;
                        }
                    }
                    else
                    {
						mpaaRating = null;
					}
					ep.mpaa_rating = mpaaRating;

					String tvRating = event.tv_rating;
					if (tvRating != null)
                    {
                        if (tvRating.equalsIgnoreCase("null"))
                        {
							tvRating = null;
                        }
                    }
                    else
                    {
						tvRating = null;
					}
					ep.tv_rating = tvRating;
					
					// Codes are made readable before the blocked check, so the parental-control
					// lists are compared against the mapped strings.
					parseRatings(ep);
					// An event is new when its genre contains the lookup value loaded by
					// AsyncMasterChannelFetcher.
					if (event.genre != null && mTVGrid.lookupForGenreNew != null)
					{
						if (event.genre.contains(mTVGrid.lookupForGenreNew))
                        {
							ep.isNew = true;
                        }
                    }

					TVGridUtils.BoundedRectangle position = new TVGridUtils.BoundedRectangle();
					// Bounds are computed for row 0; the row's top offset is added when the row is
					// drawn.
					position = GetProgramPosition(start_time, duration, 0);

					String channelCallSign = cp.callSign;
					if (channelCallSign == null)
					{
						channelCallSign = "";
					}

					ep.eventId = Integer.parseInt(event.event_id);
					ep.left = (int) position.left;
					ep.right = (int) position.right;	
					
					// A null vod value throws here, and the event is skipped by the catch below.
					ep.vod = event.vod.equalsIgnoreCase("Y");
					
		            //TAG:UPDATE BLOCKED 
					boolean blockContent = false;//True - Channel is Blocked OR 
                    // A program is blocked when its channel is blocked, when its sub-rating
                    // matches contentBlocked, or when its MPAA or TV rating matches ratingBlocked.
                    if (SettingsUtils.channelBlocked != null
                            && SettingsUtils.channelBlocked
                                    .contains(channelCallSign))
                    {
						blockContent = true;
					}

                    // TAG:Update blocked based on the programPC check.
                    if (!blockContent
                            && !checkBlockedForARating(ep.tv_sub_rating,
                                    SettingsUtils.contentBlocked)
                            && !checkBlockedForARating(ep.mpaa_rating,
                                    SettingsUtils.ratingBlocked)
                            && !checkBlockedForARating(ep.tv_rating,
                                    SettingsUtils.ratingBlocked))
                    {
						blockContent = false;
                    }
                    else
                    {
						blockContent = true;
					}
	             //If program is blocked, then an additional check has to be done to verify if the program is completely "hidden"
	            	if (blockContent == true)
                    {
						// With the PIN and hide-blocked-titles settings both ON, the event's own
						// title is replaced with the blocked message and its episode is emptied
						// before they are copied.
						if ((SettingsUtils.pinONOff != null) && (SettingsUtils.pinONOff.equalsIgnoreCase("ON") && (SettingsUtils.hideBlockedTitles != null)))
                        {

							if (SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON"))
							{
								event.title = MSG_TITLE_BLOCKED;
								event.episode_title = "";
	                    	}
	                    }
	                }
	            	
                    ep.programTitle = event.title;
					ep.episodeTitle = event.episode_title;
					ep.blocked = blockContent;//update blocked value
					cp.addEventPicture(ep);
				}
				catch (Exception e)
				{
                    Logging.e(TAG, methodTag, "Program: " + event.title, e);
                    Logging.exceptionLogger(methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);
				}
			}

		}

		/**
		 * Each rating is converted in its own try block, so a failure leaves that field unchanged
		 * and still converts the others.
		 */
		private void parseRatings(EventPicture ep)
		{
			String methodTag="parseRatings";
			try {
				if (ep.tv_sub_rating != null) {

					ep.tv_sub_rating = makeRatingReadable(ep.tv_sub_rating);
				}
			} catch (Exception e) {
				Logging.e(TAG, methodTag, "Parental Control Feature might be affected", e);
                Logging.exceptionLogger(methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);

			}
			try {
				if (ep.tv_rating != null) {

					ep.tv_rating = makeRatingReadable(ep.tv_rating);
				}
			} catch (Exception e) {
				Logging.e(TAG, methodTag, "Parental Control Feature might be affected", e);
                Logging.exceptionLogger(methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);

			}
			try {
				if (ep.mpaa_rating != null) {

					ep.mpaa_rating = makeRatingReadable(ep.mpaa_rating);
				}
			} catch (Exception e) {
				Logging.e(TAG, methodTag, "Parental Control Feature might be affected", e);
                Logging.exceptionLogger(methodTag,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);

			}

		}



		/**
		 * Maps each numeric code through mTVGrid.gRatingLookUpMap and keeps codes with no mapping
		 * as they are. For example, "3,7" with only 3 mapped to "TV-14" becomes "TV-14,7". A value
		 * without a comma is looked up whole, and a non-numeric value is returned unchanged.
		 */
		private String makeRatingReadable(String originalRating)
        {
			String regex = ",";
			String res = null;

			if (originalRating.contains(regex)) {
				StringBuilder builder = new StringBuilder();
				String[] splitted = originalRating.split(regex);
				for (int index = 0; index < splitted.length; index++)
                {
					try {
						res = mTVGrid.gRatingLookUpMap.
								get(Integer.parseInt(splitted[index]));

						if (res != null) {
							builder.append(res);
						} else {
							builder.append(splitted[index]);
						}
						if (index + 1 == splitted.length) {
							continue;
						} else {
							builder.append(regex);
						}
					} catch (Exception e) {

						Logging.e(TAG, "makeRatingReadable", "NFE for ratings: using fallback", e);
						builder.append(splitted[index]);
					}
				}
				originalRating = builder.toString();
            }
            else
            {
				try {
					res = mTVGrid.gRatingLookUpMap.
							get(Integer.parseInt(originalRating));

					if (res != null) {
						originalRating = res;
					}
				} catch (Exception e) {
					Logging.e(TAG, "makeRatingReadable", "NFE for ratings: using fallback", e);

				}
			}
			return originalRating;

		}
		
		/**
		 * Returns true when any comma-separated part of the rating equals, ignoring case, a
		 * blocked entry or any comma-separated part of one. For example, "TV-14,V" against the
		 * entry "D,V" matches on V. A null or empty rating or a null list returns false, as does
		 * any exception.
		 */
		private boolean checkBlockedForARating(String currentRating,List<String> contentRatingBlocked)
        {
			if (currentRating != null) {
				try {
					if (currentRating.length() > 0) {
						boolean blockContent = false;
						if (currentRating.contains(",")) {
							String[] splitted = currentRating.split(",");
							for (String str : splitted) {
								if (contentRatingBlocked != null) {
                                    if (str != null)
                                    {
										for (String block : contentRatingBlocked) {
											if (block.contains(",")) {
												String[] splitBlock = block.split(",");
												for (String splittedBlock : splitBlock) {
													if (splittedBlock.equalsIgnoreCase(str)) {
														blockContent = true;
														return blockContent;
													}
												}
											} else if (str.equalsIgnoreCase(block)) {
												blockContent = true;
												return blockContent;
                                            }
                                        }
									}

                                }
                            }
						} else {
							if (contentRatingBlocked != null) {
								for (String block : contentRatingBlocked) {
									if (block.contains(",")) {
										String[] splitBlock = block.split(",");
										for (String splittedBlock : splitBlock) {
											if (splittedBlock
													.equalsIgnoreCase(currentRating)) {
												blockContent = true;
												return blockContent;
                                            }
                                        }
									} else if (currentRating
											.equalsIgnoreCase(block)) {
										return true;
                                    }
                                }
							}

						}
						return blockContent;
					}
				} catch (Exception e) {
					Logging.e(TAG, "checkBlockedForARating", " PC feature might be affected", e);
                    Logging.exceptionLogger("checkBlockedForARating",e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.GUIDE);

				}
			}
			return false;
		}
		
		/**
		 * Drops every loaded row of the day, so the next LoadOnlyCurrentChannels finds gaps and
		 * reloads from the database.
		 */
		public void UnloadChannels()
		{
			if (channelEvents.channelId.size() > 0)
			{
				channelEvents.channelId.clear();
				channelEvents.channelPictures.clear();
			}
		}
	}

	/**
	 * channelId and channelPictures are parallel lists. loadChannel checks an id here before
	 * building its picture.
	 */
	public static class Events
	{

		public ArrayList<Integer> channelId = new ArrayList<Integer>();
		public ArrayList<ChannelPicture> channelPictures = new ArrayList<ChannelPicture>();

		public void cleanUpEvents()
		{
			if (channelPictures != null)
			{
				for (ChannelPicture chnPic : channelPictures)
				{
					chnPic.cleanupChannelPicture();
				}
				channelPictures.clear();

				if (channelId != null)
				{
					channelId.clear();
				}
			}
		}
	}
	
	/**
	 * Fetches the master channel list for a day in the background. The rating and new-genre
	 * lookups are read first, because the program loaders started from
	 * fillMasterChannelsSubProcess use them.
	 */
	public class AsyncMasterChannelFetcher extends AsyncTask<Void, Void, Boolean>
	{
	    int day;
	    String methodName = "AsyncMasterChannelFetcher";
	    
	    public AsyncMasterChannelFetcher(int day)
	    {
	        this.day = day;
	    }

	    @Override
	    protected Boolean doInBackground(Void... paras)
	    {
	        mTVGrid.mDBAssistant.getRatingDetails();
            mTVGrid.mDBAssistant.getLookupValueForNew();
	    	return fillMasterChannelsSubProcess(day, this);
	    }

	    @Override
	    protected void onPostExecute(Boolean result)
	    {
	        try
            {
                asyncTasksInProgress.remove(this);
            }
            catch(Exception e)
            {
                Logging.e(TAG, methodName, e);
            }
	        // On success the grid is resized, the channel bar is redrawn and the progress bar
	        // hidden; otherwise the load error is shown. The fetch flag is cleared in both cases
	        // so FillMasterChannels can start again.
	        if (result) //Channels loaded successfully
	        {
	            // Resize the Guide parts
	        	 mTVGrid.resizeViews();
	             mTVGrid.mChannelBarLayout.invalidate();
	             mTVGrid.mActivity.hideProgressBar();
	        }
	        else // Error in loading
	        {
	            //If still the channels not loaded, then show error dialog.
	        	Logging.d(TAG, "fillMasterChannelsSubProcess", "Fall back used once so not calling it again");
	            mTVGrid.showGuideDataLoadError();
	        }
	        masterChannelFetchInProgress = false;
	    }
	}

    public static class EventDetails
    {
		/**
		 * startTime holds the full timestamp string. start_time and duration hold numbers as text,
		 * parsed for the grid position and for the end time.
		 */
		public String event_id;
		public String startTime;
		public String start_time;
		public String duration;
		public String title;
		public String genre;
		public String episode_title;
        public String tv_rating;
		public String mpaa_rating;
		public String tv_sub_rating;
        public String timeZone;
        public String vod;

	}
	
	/**
	 * All fields are text. trib_id and channel_pos must parse as integers, and the is_* flags are
	 * compared with "Y".
	 */
	public static class ChannelDetails
	{

		public String	callsign;
		public String	trib_id;
		public String	channel_pos;
		public String	is_hd;
		public String	is_sports;
		public String	is_movies;
		public String	is_kids;
	}

	/**
	 * Always returns 0, so it never reorders. When two cells share start and end times and a
	 * title, ignoring case, and both carry the scheduled or the recorded flag, the cell with the
	 * lower eventId loses that flag. For example, ids 100 and 105 leave it on 105.
	 */
	static final Comparator<EventPicture> eventPictureComp = new Comparator<EventPicture>() {
        @Override
        public int compare(EventPicture e1, EventPicture e2)
        {
            if ((e1==null) || (e2==null) || (e1.startTime==null) ||
                    (e2.startTime==null) || (e1.endTime==null) || (e2.endTime==null) ||
                    (!e1.startTime.equals(e2.startTime)) || (!e1.endTime.equals(e2.endTime)))
            {
                return 0;
            }

            //Clearing duplicate scheduled and recorded flags of the same program
            if(e1.scheduled == true && e2.scheduled == true)
           {
            	if(e1.programTitle != null && e2.programTitle != null)
            	{
	            	if(e1.programTitle.equalsIgnoreCase(e2.programTitle) == true)
	            	{
	            		if(e1.eventId < e2.eventId)
	            		{
	            			 e1.scheduled = false;
	            		}
	            		else
	            		{
	            			e2.scheduled = false;
	            		}
	            	}
            	}
           }
            
           if(e1.recorded == true && e2.recorded == true)
           {
            	if(e1.programTitle != null && e2.programTitle != null )
            	{
	            	if(e1.programTitle.equalsIgnoreCase(e2.programTitle) == true)
	            	{
	            		if(e1.eventId < e2.eventId)
	            		{
	            			 e1.recorded = false;
	            		}
	            		else
	            		{
	            			e2.recorded = false;
	            		}
	            	}
            	}
           } 
            return  0;
        }
    };
}
