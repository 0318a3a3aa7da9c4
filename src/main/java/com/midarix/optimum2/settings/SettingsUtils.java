/*
 * Keeps app-wide parental-control and caption settings in static fields and runs two timers on
 * Handlers. reset_handler re-arms a four-hour timer that turns the PIN requirement back on.
 * reset_handler_ParentalPin re-arms a fifteen-minute timer that clears the failed-PIN count and
 * the stored blocked flag. initialize and initializeContentList rebuild the block lists and the
 * content and DVR filter entries, and setSubtitleOptions applies the caption setting and, where
 * available, the system caption style to a player.
 */
package com.midarix.optimum2.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.accessibility.CaptioningManager;

import com.midarix.optimum2.dvr.DVRDatePojo;
import com.midarix.optimum2.utility.Logging;
import com.telvinex.OSMPPlayer.VOCommonPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsUtils {
	/**
	 * 15 * 60 * 1000 = 900,000 ms, fifteen minutes; this is the delay used by
	 * reset_handler_ParentalPin.
	 */
	private final static int PURCHASEPIN_RESET_TIMER = 15*60*1000; 
	/**
	 * 240 * 60 * 1000 = 14,400,000 ms, four hours; this is the delay used by reset_handler.
	 */
	private static final int PARENTAL_CONTROLS_RESET_TIMER = 240 * 60 * 1000;
	private final static String TAG = "SettingsUtils";
	
	public static boolean isPinOnOff = false;
	public static boolean isHideBlockedOnOff = false; // to check whether hide
														// blocked titles is On
														// or not
	public static List<String> channelBlocked = new ArrayList<String>(); // to
																		// list
																		// all
																		// the
																		// channels
																		// to be
																		// made
																		// blocked
	public static List<String> ratingBlocked = new ArrayList<String>(); // to
																		// list
																		// the
																		// ratings
																		// to be
																		// made
																		// blocked
	public static List<String> contentBlocked = new ArrayList<String>(); // to
																			// list
																			// the
																			// contents
																			// to
																			// be
																			// made
																			// blocked
	public static Map<String, Integer> favoritesMap = new HashMap<String, Integer>();
	public static boolean pinFailed = false;
	public static String closedCaptioning = "OFF",
			sapDescription = "OFF", secondary_audio_lang, hideBlockedTitles;
	public static boolean ccAlertShown = false, sapOptionsDisplay = false,
			stbPopUpShown, searchInstructionalHintMsgShown,
			searchIntroHintMsgShown, epgGuideOohHintShown, supportAppOpt,
			tvtoGoConfOpt;
	/**
	 * Set by reset_handler_ParentalPin and read by ParentalPinChecker, so that method must run
	 * before the checker fires.
	 */
	private static SharedPreferences settings;
	
	public static Runnable purchasePinRunChecker;
	public static Handler purchasePinHandler, ParentalPinHandler, parentalControlsHandler;
	public static String pinONOff,purchaseOnOff, parentalPin, forYouOptOut = "Y";
	/**
	 * Ten rating labels; some entries combine a movie rating and a TV rating in one
	 * comma-separated string.
	 */
	public static String[] title = { "NR-ADULT", "NC-17", "R,TV-MA", "TV-14",
			"PG-13", "PG,TV-PG", "TV-Y7", "G,TV-G", "TV-Y", "NR" };
	public static List<DVRDatePojo> dvrValues;
	
	
	/**
	 * initialize all the arrays
	 */
	public static void initialize() {
		// New lists replace the old ones rather than clearing them, so code still holding a
		// previous list keeps its contents.
		channelBlocked = new ArrayList<String>();
		ratingBlocked = new ArrayList<String>();
		contentBlocked = new ArrayList<String>();

	}
	
	public static void initializeContentList(){
		
		SettingsLists.contentList = new ArrayList<RatingBlockVO>();
		
		// This local array shadows the static title field, which stays unchanged; entries pair
		// with desc by index, so desc must be at least as long.
		String[] title =   { "D", "L, SL", "S, SS", "V","FV"};
		String[] desc = {"Suggestive Dialogue, Drugs",
				"Strong, Coarse Language", "Explicit Sexual Situations", "Violence", "Fantasy Violence"};
		
		for(int i =0; i < title.length; i++){
			RatingBlockVO rbvo = new RatingBlockVO();
			rbvo.setTitle(title[i]);
			rbvo.setSubText(null);
			rbvo.setDesc(desc[i]);
			rbvo.setSelected(false);
			SettingsLists.contentList.add(rbvo);
		}
		
		
		//DVR Filter Initialization
		dvrValues = new ArrayList<DVRDatePojo>();
		
		// Three DVR filter options, each starting unselected.
		String[] names = { "Date", "A-Z", "Content Rating"};
		for (int i = 0; i < names.length; i++) {
			DVRDatePojo dPojo = new DVRDatePojo();
			dPojo.setListValue(names[i]);
			dPojo.setSelected(false);
			dvrValues.add(dPojo);
		}

	}

	/**
	 * Handler to handle the expiration of the pin. Any pending expiration is
	 * cleared; if the startTimer is true, the timer starts again and the pin
	 * is switched back on when it expires.
	 * 
	 * @param startTimer
	 */
	public static void reset_handler(final boolean startTimer) {
		Logging.i(TAG, "reset_handler", " startTimer - " + startTimer);

		// Removing any pending runChecker first means repeated calls restart the four-hour wait
		// instead of stacking timers; the Handler is created on the first call and binds to that
		// thread's Looper.
		if (parentalControlsHandler != null) {
			parentalControlsHandler.removeCallbacks(runChecker);
		} else {
			parentalControlsHandler = new Handler();
		}

		// With false, the call only cancels the pending expiry.
		if (startTimer) {
			parentalControlsHandler.postDelayed(runChecker,PARENTAL_CONTROLS_RESET_TIMER); 
		}
	}

	/**
	 * Clears any pending parental pin unblock and, if startTimer is true,
	 * starts a 15 minute timer after which the failed attempt count is reset
	 * and the parental pin is no longer blocked.
	 * 
	 * 
	 * @param startTimer
	 */
	public static void reset_handler_ParentalPin(final boolean startTimer,
			Context _context) {
		Logging.i(TAG, "reset_handler", " startTimer - " + startTimer);

		// Stored so ParentalPinChecker can write the blocked flag when it fires.
		settings = _context.getSharedPreferences("optimum",
				Context.MODE_PRIVATE);

		if (ParentalPinHandler != null) {
			ParentalPinHandler.removeCallbacks(ParentalPinChecker);

		} else {
			ParentalPinHandler = new Handler();
		}

		if (startTimer) {
			ParentalPinHandler.postDelayed(ParentalPinChecker, PURCHASEPIN_RESET_TIMER);

		}
	}
	
	/**
	 * On expiry the PIN requirement is switched back on in both forms, the string "ON" and the
	 * boolean.
	 */
	public static Runnable runChecker = new Runnable() {
		  @Override 
		   public void run() {
				pinONOff = "ON";
				isPinOnOff = true;
				Logging.i(TAG, "From runnable",
						"expired - picpin : " + pinONOff + " ispinval - " + isPinOnOff);
			  
		  }
	}; 
	 
	
	public static Runnable ParentalPinChecker = new Runnable() {
		  @Override 
		   public void run() {
			  CheckPin.failCount = 0;
			  // commit writes synchronously, so the cleared blocked flag is persisted before the
			  // log line runs.
			  SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("parental_Pin_Blocked", false);
				editor.commit();
				
				Logging.i(TAG, "From runnable",
						"expired - picpin : " + pinONOff + " ispinval - " + isPinOnOff);
			  
		  }
	}; 
	/* close caption support */
	@SuppressLint("InlinedApi")
	public static void setSubtitleOptions(Context mActivity,
			VOCommonPlayer m_player) {

		if( m_player != null )
		{
		// Comparisons ignore case, so "off" also disables captions.
		if (closedCaptioning.equalsIgnoreCase("OFF")) {
			m_player.enableSubtitle(false);
		} 
		else if (m_player != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 

			CaptioningManager captioningManager = (CaptioningManager) mActivity
					.getSystemService(Context.CAPTIONING_SERVICE);

			// On KitKat and later, captions are on if either the system caption setting is enabled
			// or the app setting is "ON", and the user's system style is then copied to the
			// player.
			if ((captioningManager != null && captioningManager.isEnabled())
					|| (closedCaptioning.equalsIgnoreCase("ON"))) {
				
				m_player.enableSubtitle(true);

				CaptioningManager.CaptionStyle captionStyle = captioningManager
						.getUserStyle();
				m_player.setSubtitleFontBackgroundColor(captionStyle.backgroundColor);
				// Color.alpha extracts the 0–255 alpha byte of the packed colour, which is passed
				// separately as the opacity.
				m_player.setSubtitleFontBackgroundOpacity(Color
						.alpha(captionStyle.backgroundColor));
				m_player.setSubtitleFontColor(captionStyle.foregroundColor);
				m_player.setSubtitleFontOpacity(Color
						.alpha(captionStyle.foregroundColor));
				m_player.setSubtitleFontEdgeColor(captionStyle.edgeColor);
				m_player.setSubtitleFontEdgeOpacity(Color
						.alpha(captionStyle.edgeColor));
				m_player.setSubtitleFontEdgeType(captionStyle.edgeType);

				// The window colour is applied only from Lollipop on.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					m_player.setSubtitleWindowBackgroundColor(captionStyle.windowColor);
					m_player.setSubtitleWindowBackgroundOpacity(Color.alpha(captionStyle.windowColor));
				}
				// The scale is multiplied by 100 and then rounded, e.g. 1.0 gives 100 and 1.5 gives
				// 150.
				m_player.setSubtitleFontSizeScale(Math
						.round(captioningManager.getFontScale() * 100));
				m_player.setSubtitleTypeface(captionStyle.getTypeface());
				
				Logging.d(TAG,
						"Subtitle!!!",
						"Font size scale: " + captioningManager.getFontScale());
				Logging.d(TAG, "Subtitle!!!",
						"Font type face " + captionStyle.getTypeface());
				Logging.d(TAG, "Subtitle!!!",
						"Font edge type " + captionStyle.edgeType);
				Logging.d(TAG, "Subtitle!!!",
						"Font type face " + captioningManager.getLocale());
				Logging.d(TAG, "Subtitle!!!",
						"Font type face " + captioningManager.getLocale());
			} else {
				m_player.enableSubtitle(false);
			}

		} else if(closedCaptioning.equalsIgnoreCase("ON")){
			m_player.enableSubtitle(true);			
		}
		
		else {
			m_player.enableSubtitle(false);
		}
	}

	}

}
