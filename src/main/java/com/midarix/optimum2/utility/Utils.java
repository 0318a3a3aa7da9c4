/*
 * Provides static helpers shared across the app: time-picker label lists for normal,
 * daylight-saving-start and daylight-saving-end days, HTTP GET and POST wrappers over the Apache
 * client that unpack gzip bodies, image fetches over HttpURLConnection that follow one 302 and
 * spot default server images, property-file configuration, view teardown and background rebinding,
 * and assembly of log-upload query strings. Much of its state sits in public static fields that
 * other code reads and writes. networkStatus gates the Apache-client helpers other than getImage
 * and getGzPostRespAsString. populateTimePositionRetriever must create the label lists before its
 * DST variants append to them, and initializenRetValuesForPlayer must fill nretValue before
 * checkNretValue can match anything.
 */
package com.midarix.optimum2.utility;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midarix.optimum2.common.AppendImages;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.URLStringBuilder;
import com.midarix.optimum2.domain.ConfigConstants;
import com.midarix.optimum2.domain.ConfigEnvironmentEnum;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridDBAssistant;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.pojo.ChannelBitmapDetails;
import com.midarix.optimum2.pojo.ChannelHDInfoPojo;
import com.midarix.optimum2.pojo.DbLoggingParameters;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.pojo.TvGoCategoryDetails;
import com.midarix.optimum2.sax.parser.LoginStatusParser;
import com.midarix.optimum2.settings.ChannelBlockVO;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Class Utils specifies generic utility methods used in the application 
 */

public final class Utils {
	
	/**
	 * Private constructor keeps Utils from being instantiated, so callers reach its helpers
	 * statically.
	 */
	private Utils() {}

	/**
	 * Read by the Apache-client helpers except getImage and getGzPostRespAsString: while false
	 * they return null or false without opening a connection. Nothing in Utils sets it to true, so
	 * requests go out only after other code has done so.
	 */
	public static boolean networkStatus = false;
	
	/**
	 * Set by generateTimePickerDstOff: true when the list it builds starts before index 4, where
	 * the repeated 1:00AM/1:30AM pair begins, false otherwise.
	 */
	public static boolean occurrenceCount = false;
	
	/**
	 * Log tag, the simple class name "Utils".
	 */
	private static final String TAG_CLASS = Utils.class.getSimpleName();
	
	public static boolean moreinfofromVodPlayerisClicked = false;	
	
	/**
	 * Shares its name with the isHDMIConnected() method, which computes its answer from
	 * VOCNotifier and neither reads nor writes this field.
	 */
	public static boolean isHDMIConnected = false;
	
	/**
     * Populate time position retriever.
     */
    public static void populateTimePositionRetriever() {
		
		// Fresh lists on each call, so rerunning the whole population does not pile up duplicates;
		// the DST variants below append to the lists created here and throw NullPointerException
		// if called before this method has run once.
		TimePickerValuesNormalDays = new ArrayList<String>();
		TimePickerValuesDstOnDays = new ArrayList<String>();
		TimePickerValuesDstOffDays = new ArrayList<String>();
		
    	// One label per slot index from 0 to gSlotsPerDay-1, each slot being 30 minutes as
    	// prepareTimePickerValues formats them.
    	for (long slot = 0; slot < TVGridUtils.gSlotsPerDay; slot++) {
			String TimePickerValues = prepareTimePickerValues((int)slot);
			 TimePickerValuesNormalDays.add(TimePickerValues);
		}
    	
    	// Order matters: both calls append to the lists just created above.
    	populateTimePositionRetrieverDstOn();
    	populateTimePositionRetrieverDstOff();
    }
    
    /**
     * Populate time position retriever for DST-on days, skipping slots 4 and 5.
     */
    public static void populateTimePositionRetrieverDstOn() {
    	// Slots 4 and 5 format as 2:00AM and 2:30AM, the hour the clock skips on the day daylight
    	// time begins, so this list is two entries shorter than the normal one.
    	for (long slot = 0; slot < TVGridUtils.gSlotsPerDay; slot++) {
    		String TimePickerValues = "";
    		if((int)slot != 4 && (int)slot != 5){
    			TimePickerValues = prepareTimePickerValues((int)slot);
    			TimePickerValuesDstOnDays.add(TimePickerValues);
    		}
    	}
    }
    
    /**
     * Populate time position retriever for DST-off days, repeating the 1:00AM and 1:30AM slots.
     */
    public static void populateTimePositionRetrieverDstOff() {
    	// Builds a fixed 50 entries: indexes 0-3 are slots 0-3, indexes 4 and 5 map back to slots
    	// 2 and 3 so 1:00AM and 1:30AM appear twice, and every later index i shows slot i-2,
    	// ending with index 49 as slot 47.
    	for (long slot = 0; slot < 50; slot++) {
    		String TimePickerValues = "";
    		int tempSlot = (int)slot;

    		if(tempSlot >= 4)
    		{  		
    			// Example: index 4 becomes slot 2, "1:00AM"; index 7 becomes slot 5, "2:30AM";
    			// index 8 becomes slot 6, "3:00AM".
    			tempSlot = tempSlot - 2; 
    		}

    		TimePickerValues = prepareTimePickerValues(tempSlot);
    		
    		TimePickerValuesDstOffDays.add(TimePickerValues);
		}
    }
    
    /**
     * Generate time picker.
     *
     * @param offset the offset
     * @return the array list
     */
    public static ArrayList<String> generateTimePicker(int offset) {
		
		ArrayList<String> generateTimeNormal = new ArrayList<String>();
		
		// Starts at the given slot and runs through slot 47, so offset 46 yields two labels (11:00
		// and 11:30 with their suffix) and an offset of 48 or more yields an empty list.
		for (int slot = offset; slot < 48; slot++) {
			String TimePickerValues = prepareTimePickerValues(slot);
				generateTimeNormal.add(TimePickerValues);
			 
		}
		return generateTimeNormal;
    	
    }
    
    /**
     * Generate time picker dst on.
     *
     * @param offset the offset
     * @return the array list
     */
    public static ArrayList<String> generateTimePickerDstON(int offset) {
		
		ArrayList<String> generateTimeDstOn = new ArrayList<String>();

    	// Same skipping as populateTimePositionRetrieverDstOn but starting at offset; offset
    	// counts slot numbers, not positions in the shortened list, so offset 6 starts at 3:00AM.
    	for (int i = offset; i < TVGridUtils.gSlotsPerDay; i++) {
			if(i != 4 && i != 5){
				String TimePickerValues = prepareTimePickerValues(i);
				generateTimeDstOn.add(TimePickerValues);

			}
			
		}
		return generateTimeDstOn;
    }
    
    /**
     * Generate time picker dst off.
     *
     * @param offset the offset
     * @return the array list
     */
    public static ArrayList<String> generateTimePickerDstOff(int offset) {
		
		ArrayList<String> generateTimeDstOff = new ArrayList<String>();
		
		// Records in the shared occurrenceCount flag whether this list will start before the
		// repeated 1:00AM/1:30AM pair at indexes 4 and 5.
		if(offset >=4) { occurrenceCount = false; } else {occurrenceCount = true;}
    	for (int i = offset; i < 50; i++) {
    		String TimePickerValues = "";
    		int tempSlot =0;
    		// Same index-to-slot mapping as populateTimePositionRetrieverDstOff, so the returned
    		// list equals that list from position offset onward; offset 0 gives all 50 labels.
    		if(i >=4) tempSlot = i - 2;
    		else tempSlot = i;

    		TimePickerValues = prepareTimePickerValues(tempSlot);
    			generateTimeDstOff.add(TimePickerValues);
		}
		return generateTimeDstOff;
    }    

    /**
     * Dst off index.
     *
     * @param timeTemp the time temp
     * @param slot the slot
     * @return the int
     */
    public static int DstOffIndex(String timeTemp, int slot){

    	// Converts a time label and a normal-day slot into a position in the 50-entry DST-off
    	// list. The short zone name for the current moment (style 0 is TimeZone.SHORT, in the
    	// default locale) tells which pass of the repeated hour is live: under EDT, 1:00AM and
    	// 1:30AM map to the first pass at 2 and 3; under EST, to the second pass at 4 and 5.
    	Date date = new Date();
    	TimeZone timeZone =	Calendar.getInstance().getTimeZone();
    	String zone = timeZone.getDisplayName(timeZone.inDaylightTime(date), 0);
    	if(timeTemp.equalsIgnoreCase("1:00AM") && zone.equalsIgnoreCase("EDT")){
    		slot = 2;
    	} else if(timeTemp.equalsIgnoreCase("1:30AM") && zone.equalsIgnoreCase("EDT")){
    		slot = 3;
    	} else if(timeTemp.equalsIgnoreCase("1:00AM") && zone.equalsIgnoreCase("EST")){
    		slot = 4;
    	} else if(timeTemp.equalsIgnoreCase("1:30AM") && zone.equalsIgnoreCase("EST")){
    		slot = 5;
    	} else {
			// Any other case keeps slots 0-3 and shifts slot 4 onward by 2 past the duplicated
			// pair; e.g. slot 6 (3:00AM) becomes 8, and position 8 of the DST-off list holds slot
			// 8-2 = 6, 3:00AM again. A zone whose short name is neither EDT nor EST always lands
			// here.
			if(slot>=4) slot += 2;		
		}
    	
    	return slot;
    	
    }
	
    /**
     * Prepare time picker values.
     *
     * @param slot the slot
     * @return the string
     */
    public static String prepareTimePickerValues(int slot){
		
    	// Hour is slot/2, since slot - slot%2 is even for non-negative slots; e.g. slot 27 gives
    	// 13, which becomes 1 after %12, while slot 0 or 24 gives 0, shown as 12.
    	int hrl = (slot - slot%2)/2; // dropping fractional part
		hrl = hrl%12;
		if (hrl == 0)
			hrl = 12;
	
		
		// Odd slots add 30 minutes, so slot 27 formats as "1:30".
		int mi = (slot%2) * 30;
		
		String timeSet = String.format("%d:%02d", hrl, mi);
		StringBuffer str = new StringBuffer(timeSet);
		// The first half of gSlotsPerDay gets AM and the rest PM, so slot 27 reads "1:30PM" when
		// there are 48 slots per day.
		if(slot < TVGridUtils.gSlotsPerDay / 2){
			str.append("AM");
			  
		}else{
			str.append("PM");
			
		}	
		String TimePickerValues = str.toString();
		
		return TimePickerValues;
    	
    }

    
    /**
     * Calculate font size.
     *
     * @param originalFontSize the original font size
     * @return the float
     */
    public static float calculateFontSize(float originalFontSize){
		  
		  // deviceDensity is assigned outside Utils; while it is still 0 the factor, and hence the
		  // result, is 0.
		  float scale = deviceDensity;
		  float dVal=0.0f;
		  // Density is capped at 1.5, so any denser screen uses the same factor as 1.5.
		  if(scale <= 1.5f){
			
			dVal = scale;
		}
		else{
			
			dVal = 1.5f;
			
		}
		 
		  // Result = (size*2.22 - size*d + 3d) * d with d the capped density. Example: size 10, d
		  // 1.5 gives (22.2 - 15 + 4.5) * 1.5 = 17.55; size 10, d 1.0 gives 22.2 - 10 + 3 = 15.2.
		  originalFontSize = ((((originalFontSize * 2.22f)-((originalFontSize*dVal)-(3f*dVal))))*dVal);
		  
		  return originalFontSize;
	  }
    
    /**
     * Gets the bitmap image.
     *
     * @param ImageUrl the image url
     * @return the bitmap image
     */
    public static Bitmap getbitmapImage(String ImageUrl)
	{
    	// Fetches with automatic redirects turned off so the method can see a redirect target and
    	// log it when it points at a default server image or at a logo path. Returns the decoded
    	// bitmap, or null when the URL is malformed, the connection or read fails, or the bytes
    	// cannot be decoded.
    	final String tagMethodName="getbitmapImage";
		Bitmap bitmapImage = null;
		BitmapFactory.Options bfOptions =new BitmapFactory.Options();
		bfOptions.inDither=false;
		bfOptions.inPurgeable=true;
		bfOptions.inInputShareable=true;
		// 16 KB scratch buffer the decoder uses while reading the stream.
		bfOptions.inTempStorage=new byte[16 * 1024];
		String redirectedURL = ImageUrl;
		// A redirect target whose URL contains either name, compared case-insensitively, is logged
		// as a default image.
		final String defServerLandscape = "DefServerLandscape.png", defServerPortrait = "DefServerPortrait.png";
		try{  
            URL url = new URL(ImageUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Off so that a 302 comes back to this code instead of being followed silently.
            con.setInstanceFollowRedirects(false);
            con.setConnectTimeout(60000);
            con.setReadTimeout(60000);
            con.setDoInput(true);

            con.connect();
            InputStream inputStream = null;
            // Only 302 is followed, and only once, through a second URLConnection with the same
            // 60-second timeouts; any other status falls to the else branch and reads the first
            // response's own body.
            if(con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)
            {
                // Location must be an absolute URL; a relative or missing value throws
                // MalformedURLException, which the IOException handler logs.
                URL newUrl = new URL(con.getHeaderField("Location")); 
                redirectedURL = newUrl.toString();
                Logging.i(TAG_CLASS, "redirected URL", redirectedURL);
                URLConnection conn = newUrl.openConnection();
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.connect(); 
                inputStream = conn.getInputStream();
                if(redirectedURL.toLowerCase().indexOf(defServerLandscape.toLowerCase()) != -1 || redirectedURL.toLowerCase().indexOf(defServerPortrait.toLowerCase()) != -1){	
                	Logging.exceptionLogger(tagMethodName,new Exception(),OptimumConstants.LOGGING_LEVEL.DEFAULTIMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.FETCH_IMAGE,redirectedURL) ;
                }
                // A redirect into a "/logos" path is logged as the image-missing case; the logo
                // served there is still decoded and returned.
                if(redirectedURL.toLowerCase().contains("/logos")){
                	Logging.i(tagMethodName, "redirecting to load logo", "loading logo");
                	Logging.exceptionLogger(tagMethodName,"getbitmapImage-Image is not present, so redirecting to load logo", OptimumConstants.LOGGING_LEVEL.IMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.FETCH_IMAGE);		 
                }
            }
            else{
                inputStream = con.getInputStream(); 

            }
            // decodeStream returns null for data it cannot decode, so a non-image body yields null
            // without an exception.
            bitmapImage = BitmapFactory.decodeStream(inputStream, null, bfOptions);
            inputStream.close();
            con.disconnect();

            Logging.i(TAG_CLASS, "ChannelInfo", "Retrieved Image " + ImageUrl);
        } catch (IOException ioe) {
			// IOExceptions, which include malformed URLs and 4xx/5xx responses raised by
			// getInputStream, also report a network error; other exceptions are only logged.
			OmnitureData.sendNetworkError();
			Logging.e(TAG_CLASS, tagMethodName, "Exception in Remote change Image", ioe);
			Logging.exceptionLogger(tagMethodName,ioe,OptimumConstants.LOGGING_LEVEL.IMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO_PROGRAM_OR_CHANNEL_LOGO_FETCH, redirectedURL);
        } catch (Exception e) {
            Logging.e(TAG_CLASS, tagMethodName, "Exception in Remote change Image", e);
            Logging.exceptionLogger(tagMethodName,e,OptimumConstants.LOGGING_LEVEL.IMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO_PROGRAM_OR_CHANNEL_LOGO_FETCH, redirectedURL);

        } 
		return bitmapImage;
	}
    /**
     * Gets the bitmap image for sports thumbnail.
     *
     * @param ImageUrl the image url
     * @return the bitmap image for sports thumbnail
     */
    
    public static Bitmap getbitmapImageforSportsThumbnail(String ImageUrl)
	{
    	// Same fetch as getbitmapImage, but a redirect onto a default server image yields null
    	// instead of that picture, and there is no "/logos" check.
    	final String tagMethodName="getbitmapImageforSportsThumbnail";
		Bitmap bitmapImage = null;
		BitmapFactory.Options bfOptions =new BitmapFactory.Options();
		bfOptions.inDither=false;
		bfOptions.inPurgeable=true;
		bfOptions.inInputShareable=true;
		bfOptions.inTempStorage=new byte[16 * 1024];
		String redirectedURL = ImageUrl;
		boolean defaultImageCamefromBackend = false;
		final String defServerLandscape = "DefServerLandscape.png", defServerPortrait = "DefServerPortrait.png";
		try{  
            URL url = new URL(ImageUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(false);
            con.setConnectTimeout(60000);
            con.setReadTimeout(60000);
            con.setDoInput(true);

            con.connect();
            InputStream inputStream = null;
            if(con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)
            {
                URL newUrl = new URL(con.getHeaderField("Location")); 
                
                redirectedURL = newUrl.toString();
                Logging.i(TAG_CLASS, "redirected URL", redirectedURL);
                URLConnection conn = newUrl.openConnection();
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.connect(); 
                inputStream = conn.getInputStream();
                if(redirectedURL.toLowerCase().indexOf(defServerLandscape.toLowerCase()) != -1 || redirectedURL.toLowerCase().indexOf(defServerPortrait.toLowerCase()) != -1){
                	// Remembered so the decoded default image can be dropped after the stream is
                	// closed.
                	defaultImageCamefromBackend = true;
                	Logging.exceptionLogger(tagMethodName,new Exception(),OptimumConstants.LOGGING_LEVEL.DEFAULTIMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.FETCH_IMAGE,redirectedURL) ;

            	}
               
            }
            else {
                inputStream = con.getInputStream(); 
            }
            bitmapImage = BitmapFactory.decodeStream(inputStream, null, bfOptions);
            inputStream.close();
            con.disconnect();

            Logging.i(TAG_CLASS, "ChannelInfo", "Retrieved Image " + ImageUrl);
            // Null when the redirect led to a default server image.
            bitmapImage = ((defaultImageCamefromBackend) ? null: bitmapImage);
            
        } catch (IOException ioe) {
			OmnitureData.sendNetworkError();
			Logging.e(TAG_CLASS, tagMethodName, "Exception in Remote change Image", ioe);
			Logging.exceptionLogger(tagMethodName,ioe,OptimumConstants.LOGGING_LEVEL.IMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO_PROGRAM_OR_CHANNEL_LOGO_FETCH , redirectedURL);
            bitmapImage = null;
        } catch (Exception e) {
            Logging.e(TAG_CLASS, tagMethodName, "Exception in Remote change Image", e);
            Logging.exceptionLogger(tagMethodName,e,OptimumConstants.LOGGING_LEVEL.IMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO_PROGRAM_OR_CHANNEL_LOGO_FETCH, redirectedURL);
            bitmapImage = null;
        } 
		return bitmapImage;
	}
    
    /**
     * Gets the bitmap image for sports.
     *
     * @param ImageUrl the image url
     * @return the bitmap image for sports
     */
    
    public static ChannelBitmapDetails getbitmapImageforSports(String ImageUrl)
	{
    	// Same fetch again, returning a ChannelBitmapDetails that pairs the bitmap with the URL
    	// actually read; null on any failure or when the target was a default server image.
    	final String tagMethodName="getbitmapImageforSportsThumbnail";
		BitmapFactory.Options bfOptions =new BitmapFactory.Options();
		ChannelBitmapDetails bitmapDetails = new ChannelBitmapDetails();
		bfOptions.inDither=false;
		bfOptions.inPurgeable=true;
		bfOptions.inInputShareable=true;
		bfOptions.inTempStorage=new byte[16 * 1024];
		String redirectedURL = ImageUrl;
		boolean defaultImageCamefromBackend = false;
		final String defServerLandscape = "DefServerLandscape.png", defServerPortrait = "DefServerPortrait.png";
		try{  
            URL url = new URL(ImageUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(false);
            con.setConnectTimeout(60000);
            con.setReadTimeout(60000);
            con.setDoInput(true);

            con.connect();
            InputStream inputStream = null;
            if(con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)
            {
                URL newUrl = new URL(con.getHeaderField("Location")); 
                
                redirectedURL = newUrl.toString();
                Logging.i(TAG_CLASS, "redirected URL", redirectedURL);
                URLConnection conn = newUrl.openConnection();
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.connect(); 
                inputStream = conn.getInputStream();
                if(redirectedURL.toLowerCase().indexOf(defServerLandscape.toLowerCase()) != -1|| redirectedURL.toLowerCase().indexOf(defServerPortrait.toLowerCase()) != -1){
                	defaultImageCamefromBackend = true;
                	Logging.exceptionLogger(tagMethodName,new Exception(),OptimumConstants.LOGGING_LEVEL.DEFAULTIMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.FETCH_IMAGE,redirectedURL) ;
                }
               
            }
            else {
                inputStream = con.getInputStream(); 
            }
            Bitmap bitmapImage = BitmapFactory.decodeStream(inputStream, null, bfOptions);
            inputStream.close();
            con.disconnect();
            bitmapDetails.bitmapData = bitmapImage;
            // logoTag keeps the URL actually read, which is the redirect target rather than the
            // requested URL after a 302.
            bitmapDetails.logoTag = redirectedURL;
            Logging.i(TAG_CLASS, "ChannelInfo", "Retrieved Image " + ImageUrl);
            bitmapDetails = (defaultImageCamefromBackend) ?null:bitmapDetails;
            
        } catch (IOException ioe) {
			OmnitureData.sendNetworkError();
			Logging.e(TAG_CLASS, tagMethodName, "Exception in Remote change Image", ioe);
			Logging.exceptionLogger(tagMethodName,ioe,OptimumConstants.LOGGING_LEVEL.IMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO_PROGRAM_OR_CHANNEL_LOGO_FETCH , redirectedURL);
           bitmapDetails = null;
        } catch (Exception e) {
            Logging.e(TAG_CLASS, tagMethodName, "Exception in Remote change Image", e);
            Logging.exceptionLogger(tagMethodName,e,OptimumConstants.LOGGING_LEVEL.IMAGE,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO_PROGRAM_OR_CHANNEL_LOGO_FETCH, redirectedURL);
            bitmapDetails = null;
        } 
		return bitmapDetails;
	}
    
   
    /**
     * Gets the string from document.
     *
     * @param inputDoc the input doc
     * @return always null
     */
	public static String getStringFromDocument(Document inputDoc) { 
		return null;
	}
	
	/**
     * Form config url.
     *
     * @param strConfigURL the str config url
     * @return the string
     */
	private static String formConfigURL(String strConfigURL) {
		// Appends "&version=<app version>&os=<Android release>" with the values encoded by
		// URLStringBuilder.appendEncode; the leading "&" assumes strConfigURL already carries a
		// query string, e.g. "…/config?x=1" becomes "…/config?x=1&version=…&os=…". A null input
		// throws NullPointerException at trim.
		String strAmpersand = "&";
		String  strEqual = "=";
		String strOS = Build.VERSION.RELEASE;
		
		URLStringBuilder configURL = new URLStringBuilder();
		
		configURL.append(strConfigURL.trim());
		configURL.append(strAmpersand);
		configURL.append("version");
		configURL.append(strEqual);
		configURL.appendEncode("4.6.2.1");
		configURL.append(strAmpersand);
		configURL.append("os");
		configURL.append(strEqual);
		configURL.appendEncode(strOS);
		return configURL.toString().trim();
	}
	
	/**
     * Load property file data.
     *
     * @param inputStream the input stream
     * @param mCtx the m ctx
     */
	public static void loadPropertyFileData(InputStream inputStream, Context mCtx) {
		
		// Reads the properties stream into static state: the logging level, the ConfigConstants
		// config and fallback URLs, configEnv, the BaseActivity exit message and history limit,
		// and the DB logging URL saved under "DBlogs" in the "optimum" preferences. Only
		// IOExceptions are caught; a missing "Debugging" or "DEFAULT_CONFIG" key, or a missing URL
		// key for the chosen environment, throws NullPointerException out of this method.
		String strDB_Logging_URL = "";
		
		Properties prop = new Properties();
		try {  
			
			prop.load(inputStream);
			
			String debugLogConfig = prop.getProperty("Debugging");
			
			// "ON" in any letter case sets LOG_LEVEL to 0; any other value sets 7.
			if ("ON".equalsIgnoreCase(debugLogConfig.trim())) {
				Logging.LOG_LEVEL = 0;
			} else {
				Logging.LOG_LEVEL = 7;
			}
			
			String strDefaultConfig = prop.getProperty("DEFAULT_CONFIG").trim();
			
			// DEFAULT_CONFIG names an environment and is itself a key: its value is the config
			// URL, and the same key plus "_HTTP" holds the fallback, e.g. DEFAULT_CONFIG=QA reads
			// keys "QA" and "QA_HTTP". An empty value skips URLs and environment selection,
			// leaving configEnv and the DB logging URL unset.
			if (!TextUtils.isEmpty(strDefaultConfig)) {
				String strConfigURL = formConfigURL(prop.getProperty(strDefaultConfig));
				String strConfigHTTPURL = formConfigURL(prop.getProperty(strDefaultConfig + "_HTTP"));
				ConfigConstants.CONFIG_URL = strConfigURL;
				ConfigConstants.CONFIG_FALLBACK_URL = strConfigHTTPURL;

				// Matched case-insensitively against the enum names; a name that matches none
				// keeps the config URLs set above but leaves configEnv unchanged and stores no DB
				// logging URL.
				if (ConfigEnvironmentEnum.DEV.toString().trim().equalsIgnoreCase(strDefaultConfig)) {					
					configEnv = ConfigEnvironmentEnum.DEV;
					strDB_Logging_URL = prop.getProperty("DBLOGGING_URL_DEV").trim();
				}
				else if (ConfigEnvironmentEnum.STG.toString().trim().equalsIgnoreCase(strDefaultConfig)) {					
					configEnv = ConfigEnvironmentEnum.STG;
					strDB_Logging_URL = prop.getProperty("DBLOGGING_URL_STG").trim();
				}
				else if (ConfigEnvironmentEnum.QA.toString().trim().equalsIgnoreCase(strDefaultConfig)) {					
					configEnv = ConfigEnvironmentEnum.QA;
					strDB_Logging_URL = prop.getProperty("DBLOGGING_URL_QA").trim();
				}
				else if (ConfigEnvironmentEnum.SIT.toString().trim().equalsIgnoreCase(strDefaultConfig)) {					
					configEnv = ConfigEnvironmentEnum.SIT;
					strDB_Logging_URL = prop.getProperty("DBLOGGING_URL_SIT").trim();
				}
				else if (ConfigEnvironmentEnum.PREPROD.toString().trim().equalsIgnoreCase(strDefaultConfig)) {					
					configEnv = ConfigEnvironmentEnum.PREPROD;
					strDB_Logging_URL = prop.getProperty("DBLOGGING_URL_PREPROD").trim();
				}
				else if (ConfigEnvironmentEnum.BP_QA.toString().trim().equalsIgnoreCase(strDefaultConfig)) {					
					configEnv = ConfigEnvironmentEnum.BP_QA;
					strDB_Logging_URL = prop.getProperty("DBLOGGING_URL_BP_QA").trim();
				} 
				else if (ConfigEnvironmentEnum.PROD.toString().trim().equalsIgnoreCase(strDefaultConfig)) {					
					configEnv = ConfigEnvironmentEnum.PROD;
					strDB_Logging_URL = prop.getProperty("DBLOGGING_URL_PROD").trim();
				}
				
			}
			
			// Null when the key is absent.
			BaseActivity.alertMessage = prop.getProperty("EXIT_MESSAGE");
			
			String strMaxHistoryCount= prop.getProperty("MAX_HISTORY_ITEMS");
			
			// Only an all-digit value is applied, so text such as "ten" leaves MAX_ACTIVITY_COUNT
			// as it was; a digit string too large for int throws NumberFormatException, which is
			// not caught here.
			if (strMaxHistoryCount != null && TextUtils.isDigitsOnly(strMaxHistoryCount.trim())) {
				BaseActivity.MAX_ACTIVITY_COUNT = Integer.parseInt(strMaxHistoryCount.trim());
				Logging.d(TAG_CLASS, "loadPropertyFileData", "Max history items set to : " + strMaxHistoryCount);
			}
			
			//Updating DB logging url to preferences.
			if (strDB_Logging_URL != null && !TextUtils.isEmpty(strDB_Logging_URL)) {
					// commit writes synchronously, so the value is persisted before the method
					// returns.
					SharedPreferences settings = mCtx.getSharedPreferences("optimum", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = settings.edit();
					prefsEditor.putString("DBlogs", strDB_Logging_URL);
					prefsEditor.commit(); 
			}
		

		} catch (FileNotFoundException e) {
			Logging.e(TAG_CLASS, "loadPropertyFileData", e.getMessage());
		} catch (IOException e) {
			Logging.e(TAG_CLASS, "loadPropertyFileData", e.getMessage());
		}
	}
	
	/**
     * Return http client.
     *
     * @return the default http client
     */
	private static DefaultHttpClient returnHttpClient() {
		// Builds a new client on every call with 60-second connect and read timeouts.
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 60000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 60000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		return httpClient;
	}
	
	/**
     * Gets the image.
     *
     * @param url the url
     * @return the image
     */
	public static byte[] getImage(String url){
		
		// Uses its own client with the same 60-second timeouts and does not check networkStatus.
		// The body bytes are returned whatever the status code; null comes back only when the
		// request or the read throws.
		byte[] bytes = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			
			
			HttpGet getRequest = new HttpGet(url);
			HttpResponse response = httpClient.execute(getRequest);
			
			if (response != null) {
	
				String cacheKey = "getImage" + url;
				Long start = Logging.startTime(cacheKey);
				HttpEntity getResponse = response.getEntity();
				Logging.endTime(cacheKey, start);
				bytes = IOUtils.toByteArray(getResponse.getContent());
			
			}
		} catch (Exception e) {
			Logging.e("Utils", "fetchImage", e.getMessage(), e);
		} 
		
		return bytes;
	}
	
	/**
     * Retrieve stream.
     *
     * @param postUrl the post url
     * @return the string
     */
	public static String retrieveStream(String postUrl) {
		// GET that returns the body as a UTF-8 string, or null when networkStatus is false, the
		// status is not 200, or an IOException occurs. The request advertises gzip, and the body
		// is unpacked only when the response's Content-Encoding is exactly "gzip".
		Logging.i(TAG_CLASS, "URL", " URL : " + postUrl);
		String responseString = null;
		String strContentValue = "";
		if (!Utils.networkStatus) {
			return responseString;
		}
		
		DefaultHttpClient httpClient = returnHttpClient();
	
		HttpGet getRequest = new HttpGet(postUrl);
		getRequest.setHeader("Accept-Encoding","gzip");
		
		int statuscode = 0 ;
		
		try {
			HttpResponse getResponse = httpClient.execute(getRequest);

			statuscode = getResponse.getStatusLine().getStatusCode();

			// A non-200 response shuts down the client's connection manager, releasing its
			// connection before returning null.
			if (statuscode != HttpStatus.SC_OK) {
				Logging.i(TAG_CLASS, "Retreive response", "Error " + statuscode + " for URL " + postUrl);
				httpClient.getConnectionManager().shutdown();
				return null;
			}
			
			
			HttpEntity getResponseEntity = getResponse.getEntity();
			
			Header header = getResponseEntity.getContentEncoding();
			if(header!=null)
			{
				strContentValue = header.getValue();

			}
			StringBuilder total = new StringBuilder();
			// The gzip path reads in chunks, so line breaks are kept as in the EntityUtils path.
			if(!TextUtils.isEmpty(strContentValue) && strContentValue.equals("gzip"))
			{
	            InputStream is=getResponse.getEntity().getContent();
	            GZIPInputStream gStream=new GZIPInputStream(is);
	            BufferedReader r = new BufferedReader(new InputStreamReader(gStream, "UTF-8"));
	            char[] buf = new char[4096];
	            int n;
	            while((n=r.read(buf))!=-1)
	            {            	
	            	total.append(buf, 0, n);
	            	
	            }
	            responseString =total.toString();
			}
			else{
			if (getResponseEntity != null) {
				responseString = EntityUtils.toString(getResponseEntity, "UTF-8");
			}
			}

		} catch (IOException e) {
			// abort releases the connection held by the failed request before the error is
			// reported.
			getRequest.abort();
			OmnitureData.sendNetworkError();
			Logging.e(TAG_CLASS, "retrieveStream", "Error for URL " + postUrl + e.getMessage());
			responseString = null;

		}
		return responseString;
		
	}
	
	/**
     * Gets the post resp as string.
     *
     * @param p_String the p_ string
     * @param p_URL the p_ url
     * @param p_contentType the p_content type
     * @return the post resp as string
     */
	public static String getPostRespAsString(String p_String, String p_URL, String p_contentType) {
	// POSTs through getResponseEntity and decodes the reply like retrieveStream, except that the
	// gzip branch reads line by line and appends without separators, so a multi-line body comes
	// back with its line breaks removed. A null entity, from a non-200 status or a failed request,
	// raises NullPointerException at getContentEncoding, which the catch turns into a null result.
	String responseString = null;
	String strContentValue = "";
	if (!Utils.networkStatus) {
		return responseString;
	}
	try{
		HttpEntity getResponse = getResponseEntity(p_String, p_URL, p_contentType);
		
		Header header = getResponse.getContentEncoding();
		if(header!=null)
		{
			strContentValue = header.getValue();

		}
		StringBuilder total = new StringBuilder();
		// Exact, case-sensitive match on "gzip".
		if(!TextUtils.isEmpty(strContentValue) && strContentValue.equals("gzip"))
		{
            InputStream is=getResponse.getContent();
            GZIPInputStream gStream=new GZIPInputStream(is);
            BufferedReader r = new BufferedReader(new InputStreamReader(gStream, "UTF-8"));
            String line;
            while((line=r.readLine())!=null)
            {            	
            	total.append(line);
            	
            }
            responseString =total.toString();
		}
		else if (getResponse != null) {
            responseString = EntityUtils.toString(getResponse, "UTF-8");
         
             }
	}catch(Exception e){
		Logging.e(TAG_CLASS, "getPostRespAsString", e);
	
	}
	 return responseString;
	}

    /**
     * Send post request.
     *
     * @param p_String the p_ string
     * @param p_URL the p_ url
     * @param p_contentType the p_content type
     * @return true, if successful
     */
	public static boolean sendPostRequest(String p_String,String p_URL,String p_contentType) {
		
		// POSTs p_String as UTF-8 and reports only whether the status was 200; the response body
		// is not read. p_contentType is attached through setContentEncoding as a header named
		// Content-Type.
		if(!Utils.networkStatus)
			return false;
		boolean success=false;
		HttpResponse httpResponse=null;
		try {
			DefaultHttpClient httpClient = returnHttpClient();
			HttpPost postMethod = new HttpPost(p_URL);
			Logging.i(TAG_CLASS, "POST url",p_URL);
			StringEntity sEntity = new StringEntity(p_String, HTTP.UTF_8);
			postMethod.setEntity(sEntity);
			sEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					p_contentType));
			
			httpResponse = httpClient.execute(postMethod);
					
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				success = true;
			}
		}   catch (Exception e) {

			Logging.e(TAG_CLASS, "sendPostRequest", e);
		}

		return success;
	}
	
	/**
     * Gets the resp as string.
     *
     * @param p_URL the p_ url
     * @return the resp as string
     */
	public static String getRespAsString(String p_URL) {
		// GET counterpart of getPostRespAsString built on the one-argument getResponseEntity, with
		// the same gzip line joining and the same null result when the entity is missing.
		String responseString = null;
		String strContentValue = "";
		if (!Utils.networkStatus) {
			return responseString;
		}
		
			try {
				
				HttpEntity getResponseEntity = getResponseEntity(p_URL);
				Header header = getResponseEntity.getContentEncoding();
				if(header!=null)
				{
					strContentValue = header.getValue();

				}
				StringBuilder total = new StringBuilder();
				if(!TextUtils.isEmpty(strContentValue) && strContentValue.equals("gzip"))
				{
		            InputStream is=getResponseEntity.getContent();
		            GZIPInputStream gStream=new GZIPInputStream(is);
		            BufferedReader r = new BufferedReader(new InputStreamReader(gStream, "UTF-8"));
		            String line;
		            while((line=r.readLine())!=null)
		            {
		            	
		            	total.append(line);
		            	
		            }
		            responseString =total.toString();
					}
				else{
				if (getResponseEntity != null) {
					responseString = EntityUtils.toString(getResponseEntity, "UTF-8");
				
				}
				}
			} catch (Exception e) {
				Logging.e(TAG_CLASS, "getRespAsString", "EXCEPTION : ",e);
			}
		
		return responseString;
		
	}
	
	/**
     * Gets the key press post resp as string.
     *
     * @param p_String the p_ string
     * @param p_URL the p_ url
     * @param p_contentType the p_content type
     * @return the key press post resp as string
     */
	public static String getKeyPressPostRespAsString(String p_String,String p_URL,String p_contentType) {
		
		// Returns the HTTP status code as text from getKeyPressResponseEntity, e.g. "200" or
		// "404"; null when networkStatus is false or the request fails.
		String responseString = null;
		
		if (!Utils.networkStatus) {
			return responseString;
		}
		
			try {
				
				responseString = getKeyPressResponseEntity(p_String, p_URL, p_contentType);
			} catch (Exception e) {
				Logging.e(TAG_CLASS, "getKeyPressPostRespAsString", e);
			
			}
				
		return responseString;
	}
	
	/**
     * Gets the post resp as input stream.
     *
     * @param p_String the p_ string
     * @param p_URL the p_ url
     * @param p_contentType the p_content type
     * @return the post resp as input stream
     */
	public static InputStream getPostRespAsInputStream(String p_String,String p_URL,String p_contentType) {
	
		// Hands back the raw content stream of a 200 response, or null; the stream is not unpacked
		// here even though the request asks for gzip, and the caller must close it to release the
		// connection.
		HttpEntity getResponse = getResponseEntity(p_String, p_URL, p_contentType);
		try {
			if (getResponse != null)
				return getResponse.getContent();
			

		} catch (Exception e) {
			Logging.e(TAG_CLASS, "getPostRespAsInputStream", e);
			
		} 
		return null;
	}
	
	 /**
 	 * Gets the response entity.
 	 *
 	 * @param p_String the p_ string
 	 * @param p_URL the p_ url
 	 * @param p_contentType the p_content type
 	 * @return the response entity
 	 */
 	private static HttpEntity getResponseEntity(final String p_String,
				String p_URL, String p_contentType) {
		
		// Shared POST for getPostRespAsString and getPostRespAsInputStream: returns the entity of
		// a 200 response with its content still unread, or null for any other status or on
		// failure. IOExceptions also report a network error.
		if (!Utils.networkStatus) {
			return null;
		}
			
			DefaultHttpClient httpClient = returnHttpClient();
			HttpPost postMethod = new HttpPost(p_URL);
			postMethod.addHeader("Accept-Encoding","gzip");
			Logging.i(TAG_CLASS, "POST url",p_URL);

		HttpResponse httpResponse = null;
		try {
			StringEntity sEntity = new StringEntity(p_String, HTTP.UTF_8);
			postMethod.setEntity(sEntity);
			sEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, p_contentType));
			
			httpResponse = httpClient.execute(postMethod);

			// A non-200 response is dropped without reading its body.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return httpResponse.getEntity();
			}
		} catch (IOException ioe) {
				/*Generate log and do omniture tracking*/
			OmnitureData.sendNetworkError();
			Logging.e(TAG_CLASS, "getResponseEntity", "Exception "+ioe.getMessage());
			
		} catch (Exception e) {
			
			
			Logging.e(TAG_CLASS, "getResponseEntity", "Exception "+e.getMessage());
		}

		return null;
	}
	
	/**
     * Gets the response entity.
     *
     * @param p_URL the p_ url
     * @return the response entity
     */
	private static HttpEntity getResponseEntity(String p_URL) {
		
		// GET variant used by getRespAsString. Failures are also sent to exceptionLogger labelled
		// as main-thread login errors, whatever the caller.
		if (!Utils.networkStatus)
			return null;

	
		DefaultHttpClient httpClient = returnHttpClient();
		HttpGet getMethod = new HttpGet((p_URL));
		Logging.i(TAG_CLASS, "POST url",p_URL);
		getMethod.setHeader("Accept-Encoding","gzip");
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(getMethod);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return httpResponse.getEntity();
			}
		} catch (IOException ioe) {
			/*Generate log and do omniture tracking*/
			OmnitureData.sendNetworkError();
			Logging.e(TAG_CLASS, "getResponseEntity", "Exception ",ioe);
			Logging.exceptionLogger("getResponseEntity",ioe,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.LOGIN,p_URL);
					
		} catch (Exception e) {
			
			Logging.e(TAG_CLASS, "getResponseEntity", "Exception",e);
			Logging.exceptionLogger("getResponseEntity",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.LOGIN,p_URL);
		}

		return null;
	}
	
	/**
     * Gets the key press response entity.
     *
     * @param p_String the p_ string
     * @param p_URL the p_ url
     * @param p_contentType the p_content type
     * @return the key press response entity
     */
	private static String getKeyPressResponseEntity(final String p_String,
			String p_URL, String p_contentType) {
		
		// Unlike getResponseEntity it does not filter on status: any completed request yields its
		// code as a string, and only exceptions give null. No Accept-Encoding header is sent and
		// the body is not read.
		if (!Utils.networkStatus) {
			return null;
		}
	
		DefaultHttpClient httpClient = returnHttpClient();
		HttpPost postMethod = new HttpPost((p_URL));
		Logging.i(TAG_CLASS, "POST url",p_URL);
		HttpResponse httpResponse = null;
		try {
			StringEntity sEntity = new StringEntity(p_String, HTTP.UTF_8);
			postMethod.setEntity(sEntity);
			sEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,p_contentType));
			
			httpResponse = httpClient.execute(postMethod);
			
			int statuscode = httpResponse.getStatusLine().getStatusCode();
			// Gives the decimal code, e.g. 503 becomes "503".
			return new Integer(statuscode).toString();
			
		} catch (IOException ioe) {
			OmnitureData.sendNetworkError();
			Logging.e(TAG_CLASS, "getResponseEntity", "Exception "+ioe.getMessage());
			Logging.exceptionLogger("getKeyPressResponseEntity",ioe,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.LOGIN,p_URL);
			
		} catch (Exception e) {
			
			Logging.e(TAG_CLASS, "getResponseEntity", "Exception "+e.getMessage());
			Logging.exceptionLogger("getKeyPressResponseEntity",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.LOGIN,p_URL);
		}

		return null;
	}
	
	
	 /**
 	 *  Convert into time slot 30 min slot.
 	 *
 	 * @param inputCal the input cal
 	 * @return the calendar
 	 */
 	public static Calendar ConvertToSlot(Calendar inputCal){
		 
		 // Rounds down to the half hour in place and returns the same Calendar object, so the
		 // caller's instance changes too: 10:47:12.345 becomes 10:30:00.000 and 10:29:59 becomes
		 // 10:00:00.000. Hour and date are untouched.
		 if(inputCal.get(Calendar.MINUTE) < 30)
			 inputCal.set(Calendar.MINUTE, 0);
		 else
			 inputCal.set(Calendar.MINUTE, 30);
		 
		 inputCal.set(Calendar.SECOND, 0);
		 inputCal.set(Calendar.MILLISECOND, 0 );
		 return inputCal;
	}
	
	/**
     * Gets the key list.
     *
     * @param pIntConv the int conv
     * @return the key list
     */
	//converts int into individual chars into the list
	public static List<String> getKeyList(long pIntConv) {
		
		// One string per character of the decimal form: 205 gives ["2","0","5"], and a negative
		// value keeps its sign as the first element, so -12 gives ["-","1","2"].
		String strConvert = String.valueOf(pIntConv);
		char[] charConvert = strConvert.toCharArray();
		List<String> strList = new ArrayList<String>(); 
		
		for(int counter = 0; counter < charConvert.length ;counter++){
			strList.add(Character.toString(charConvert[counter]));
		}
		
		return strList;
		
	}
	
	/**
     * Gets the value from element.
     *
     * @param ele the ele
     * @param name the name
     * @return the value from element
     */
	public static String getValueFromElement(Element ele, String name) {
		// Takes the first descendant with the tag name in document order and returns its first
		// child's value, e.g. name "title" on an element containing <title>News</title> gives
		// "News". Null when the tag is absent or has no children; if the first child is an element
		// rather than text, its node value, null for elements, is returned.
		String textVal = null;
		NodeList nl = ele.getElementsByTagName(name);
		if (nl != null && nl.getLength() > 0) {
			Element el = (Element) nl.item(0);
			if (el.getFirstChild() != null)
				textVal = el.getFirstChild().getNodeValue();
		}
		return textVal;

	}
	
	/**
     * Gets the resource id for channel.
     *
     * @param mContext the m context
     * @param callSign the call sign
     * @return the resource id for channel
     */
	public static int getResourceIdForChannel(Context mContext, String callSign){
		
	  // Maps a call sign to a drawable named "ch_logo_" plus the lower-cased call sign with @ & +
	  // space - ! each turned into "_", e.g. "XYZ-HD" gives "ch_logo_xyz_hd". Returns 0 for a null
	  // call sign or when no such drawable exists, since getIdentifier returns 0 then.
	  int resID = 0;
	  if(null != callSign){
		  String chname = "ch_logo_" + callSign.toLowerCase();
		  chname = chname.replace( '@', '_');
		  chname = chname.replace( '&', '_');
		  chname = chname.replace( '+', '_');
		  chname = chname.replace( ' ', '_');
		  chname = chname.replace( '-', '_');
		  chname = chname.replace( '!', '_');
		  resID = mContext.getResources().getIdentifier(chname, "drawable", mContext.getPackageName());
	  }
	  return resID;
	}

	/**
     * Measure text height.
     *
     * @param brush the brush
     * @param text the text
     * @return the int
     */
	public static int measureTextHeight(Paint brush, String text){
		// Height of the tight pixel bounds of the glyphs drawn, not the font's line height, so
		// "ace" measures shorter than "Ag".
		Rect result = new Rect();
		brush.getTextBounds(text, 0, text.length(), result);
		return result.height();
	}
	
	/**
     * Measure text width.
     *
     * @param brush the brush
     * @param text the text
     * @return the int
     */
	public static int measureTextWidth(Paint brush, String text){
		// Width of the ink bounds, which can differ from Paint.measureText's advance width because
		// side bearings are left out.
		Rect result = new Rect();
		brush.getTextBounds(text, 0, text.length(), result);
		return result.width();
	}
	/**
     * Convert utf.
     *
     * @param str the str
     * @return the string
     */
	
	public static String convertUTF(String str){
		// Encodes with the platform default charset and decodes the bytes as UTF-8; "" is returned
		// only if UTF-8 were unsupported, and a null str throws NullPointerException.
		String descpStr= "";
		
		try {
			descpStr = new String(str.getBytes(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logging.e(TAG_CLASS, "convertUTF", e);
		}
		return descpStr;
	}
	
	/**
     * Gets the toast.
     *
     * @param context the context
     * @param msg the msg
     * @return the toast
     */
	public static Toast getToast(Context context, String msg) {
		// Long-duration toast centred on screen; it is returned unshown, so the caller must call
		// show().
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
	
	/**
	 * Posts the body and reads the gzip-compressed response as a string.
	 *
	 * @param p_String the post body
	 * @param p_URL the url
	 * @param p_contentType the content type
	 * @param ctxt the context
	 * @return the decompressed response, or null on error
	 */
	public static String getGzPostRespAsString(String p_String, String p_URL, String p_contentType, Context ctxt) {
		// Unlike the other POST helpers it ignores networkStatus and the status code, adds the VOD
		// headers from setVodBasicheaders, and reads the body through GZIPInputStream
		// unconditionally; a body that is not gzip fails in the GZIPInputStream constructor with
		// an IOException, giving null.
		DefaultHttpClient httpClient = returnHttpClient();
		HttpPost postMethod = new HttpPost(p_URL);
		setVodBasicheaders(postMethod, ctxt, p_URL);
		Logging.i(TAG_CLASS, "getGzPostRespAsString - URL", "URL is : " + p_URL);
		try {
			StringEntity sEntity = new StringEntity(p_String, HTTP.UTF_8);
			postMethod.setEntity(sEntity);
			sEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, p_contentType));
			HttpResponse httpResponse = httpClient.execute(postMethod);
			InputStream is = httpResponse.getEntity().getContent();
			GZIPInputStream gStream = new GZIPInputStream(is);
			// No charset is given, so the platform default decodes the text; line breaks are
			// kept.
			BufferedReader r = new BufferedReader(new InputStreamReader(gStream));
			StringBuilder total = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = r.read(buf)) != -1) {
				total.append(buf, 0, n);
			}
			// Closing the reader also closes the gzip and entity streams beneath it.
			r.close();
			return total.toString();
		} catch (IOException ioe) {
			OmnitureData.sendNetworkError();
			Logging.e(TAG_CLASS, "getGzPostRespAsString", "Exception " + ioe.getMessage());
		} catch (Exception e) {
			Logging.e(TAG_CLASS, "getGzPostRespAsString", "Exception " + e.getMessage());
		} finally {
			// Runs after total.toString() has been computed for the return, so the connection
			// manager is shut down only once the body is fully read.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	/**
	 * Adds the VOD request headers.
	 *
	 * @param request the request
	 * @param ctxt the context
	 * @param url the url, used for the Host header
	 */
	private static void setVodBasicheaders(HttpPost request, Context ctxt, String url) {
		// Device-Id and Home-Id come from the "optimum" preferences with "" as the default; Corp
		// carries whatever LoginStatusParser.loginCorp holds at call time. Host is the host[:port]
		// piece taken by getHostNameFromURL.
		SharedPreferences settings = ctxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String hostName = getHostNameFromURL(url);
		request.addHeader("User-Agent", "iPadProxyV1.0");
		request.addHeader("Host", hostName);
		request.addHeader("Request-Id", "1");
		request.addHeader("Session-Id", "SESSION_ID_PLACEHOLDER");
		request.addHeader("Corp", LoginStatusParser.loginCorp);
		request.addHeader("Device-Id", settings.getString("device_id", ""));
		request.addHeader("Home-Id", settings.getString("home_id", ""));
		request.addHeader("Device-Name", OptimumConstants.DEVICE_TYPE);
		request.addHeader("Device-Type", OptimumConstants.DEVICE_TYPE);
		request.addHeader("Service-Group-Id", settings.getString("ServiceGroupId", null));
		request.addHeader("Art-Name", ART_NAME.VOD_MoreInfoOverlay.toString());
		request.addHeader("Accept-Encoding", "gzip");
	}
	
	/**
	 * Sets the text, typeface and size of the given text view.
	 *
	 * @param view the view
	 * @param fontTypeName the font type
	 * @param labelName the html label text
	 * @param textSizeValueInt the text size unit
	 * @param textSize the text size
	 * @param ctxt the context
	 */
	public static void returnView(TextView view, FontTypeEnum fontTypeName, String labelName, int textSizeValueInt,
			float textSize, Context ctxt) {
		// The label is treated as HTML, with AppendImages as the image getter for any <img> tags;
		// a null or empty label leaves the view's current text.
		if (labelName != null && !labelName.equalsIgnoreCase("")) {
			AppendImages appndImg = new AppendImages(ctxt);
			view.setText(Html.fromHtml(labelName, appndImg, null));
		}
		// Typeface changes only when both the context and the font type are present.
		if (ctxt != null && fontTypeName != null) {
			Typeface face = Typefaces.get(ctxt, fontTypeName);
			view.setTypeface(face);
		}
		// textSizeValueInt is the unit, e.g. TypedValue.COMPLEX_UNIT_SP, and textSize the amount
		// in that unit.
		view.setTextSize(textSizeValueInt, textSize);
	}
	
	/**
     * Convert gmto test.
     *
     * @param strGMTDate the str glmt date
     * @return the date
     */
	public static Date convertGMTtoEST(String strGMTDate){
		
		// Input follows "yyyy:d:M:HH:mm z": year, then day, then month, 24-hour time and a zone
		// name. It is parsed as GMT, written out in EST5EDT with its zone abbreviation, and parsed
		// back; unparseable text logs the error and returns null.
		SimpleDateFormat df = new SimpleDateFormat("yyyy:d:M:HH:mm z",locale);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date dtEstStartTime = null;
		
		try {			
			Date gmt = df.parse(strGMTDate);
			// EST5EDT applies US Eastern daylight-time rules, so the zone written is EST or EDT
			// depending on the instant.
			df.setTimeZone(TimeZone.getTimeZone("EST5EDT"));
			String estStartTime = df.format(gmt);
			SimpleDateFormat reqdDateFormat = new SimpleDateFormat("EEE M/d h:mma",locale);
			reqdDateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));
			
			 dtEstStartTime = df.parse(estStartTime);
			
		} catch (ParseException e) {
			Logging.e(TAG_CLASS, "convertGMTtoEST", e);
		}
		
		return dtEstStartTime;
	}
	
	
	
	/**
     * Send request only.
     *
     * @param postUrl the post url
     * @return true, if successful
     */
	public static boolean sendRequestOnly(String postUrl) {
		// GET that checks only the status: true for 200; false when networkStatus is false, for
		// any other status, or on IOException. The body is never read.
		boolean success = false;
		Logging.i(TAG_CLASS, "URL", " URL : " + postUrl);
				
		if (!Utils.networkStatus) {
			return success;
		}
		
		DefaultHttpClient httpClient = returnHttpClient();

		HttpGet getRequest = new HttpGet(postUrl);

		int statuscode = 0 ;
		
		try {
			HttpResponse getResponse = httpClient.execute(getRequest);

			statuscode = getResponse.getStatusLine().getStatusCode();

			if (statuscode == HttpStatus.SC_OK) {
				Logging.d(TAG_CLASS, "Retreive response", "Status Code " + statuscode + " for URL " + postUrl);
				success = true;
			}				
			
		} catch (IOException e) {
			getRequest.abort();
			OmnitureData.sendNetworkError();
			Logging.e(TAG_CLASS, "sendRequestOnly", "Error for URL " + postUrl + e.getMessage());
			
		}

		return success;
		
	}

	/**
     * Copy stream.
     *
     * @param is the input stream
     * @param os the output stream
     */
	public static void CopyStream(InputStream is,OutputStream os)
     {
		// Copies in 1 KB chunks until read returns -1; neither stream is flushed or closed, so the
		// caller owns both. An exception stops the copy partway and is only logged, leaving
		// partial output.
		try
    	{
             final int buffer_size=1024;
             byte[] bytes=new byte[buffer_size];
    
             for(;;)
               {
                 int count=is.read(bytes, 0, buffer_size);
                 if(count==-1)
                         break;
                 os.write(bytes, 0, count);
               }
    	}
    	catch(Exception ex){
    		Logging.e(TAG_CLASS, "[CopyStream]", ex.getMessage());
    	}
     }
    

	/**
     * Gets the ch numb from callsign.
     *
     * @param strCallsign the str callsign
     * @return the ch numb from callsign
     */
	public static String getChNumbFromCallsign(String strCallsign) {
		// Linear scan of IPCheckScreen.channelList comparing call sign and channel name ignoring
		// case; the first match wins. Null for an empty call sign, a missing or empty list, or no
		// match; entries with empty names are skipped.
		String strChannelNumb = null;
		if(strCallsign == null || strCallsign.length() == 0)
			return strChannelNumb;
		
		if(IPCheckScreen.channelList != null && IPCheckScreen.channelList.size() > 0){
			for (ChannelBlockVO cBlockVO : IPCheckScreen.channelList) {
				String chName = cBlockVO.getChannnelName(); 
				if(chName == null || chName.length() <= 0)
					 continue;
				
				if (strCallsign.equalsIgnoreCase(chName)) {
					strChannelNumb = cBlockVO.getChannelNo();
					break;
				}
				
	        }
			
		}		
		
		return strChannelNumb;
		
	}
	
	/**
     * Display message.
     * Shows an error pop-up that is dismissed with its OK button.
     * @param errMess the err mess
     * @param ctxt the ctxt
     * @param popupType the popup type
     */
	public static void displayMessage(String errMess , Context ctxt, PopupType popupType){
		
		
			// ctxt must be an Activity because it is cast for ErrorDialog; any other Context
			// throws ClassCastException. The dialog is shown first and its OK button then wired to
			// dismiss it.
			ErrorDialog errDialog = new ErrorDialog((Activity) ctxt, errMess, popupType, 200, TVGridUtils.gWindowWidth, 1);
			final Dialog errorDialogHolder = errDialog.createBlankDialog();
			errorDialogHolder.show();
			
			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					errorDialogHolder.dismiss();					
				}
			});
	
	}
	
	/**
     * Retrieve trib id from channel number.
     *
     * @param strChannelNumb the str channel numb
     * @return the string
     */
	public static String retrieveTribIdFromChannelNumber(String strChannelNumb){
		// Returns "" when the map or the number is null or the number is not an exact key;
		// otherwise it walks every key and takes tribId from the last key, in iteration order,
		// that equals the number ignoring case.
		String tribId = "";
		if (LoadBaseDataService.channelHDMap == null || strChannelNumb==null) return tribId;
		if(LoadBaseDataService.channelHDMap.containsKey(strChannelNumb)){
			Set<String> keys = LoadBaseDataService.channelHDMap.keySet();
			for(Iterator<String> i = keys.iterator(); i.hasNext();){
				String key = i.next();
				if(key.equalsIgnoreCase(strChannelNumb)){
					ChannelHDInfoPojo value = LoadBaseDataService.channelHDMap.get(key);
					tribId = value.tribId;
				}

			}
		}
		return tribId;
	}

	/**
	 * this method is used to append artName parameter to url string
	 */
	public static String appendArtName(String url, ART_NAME selected_artName) {

		 // Appends "&artName=" and the enum constant's name, assuming url already has a query
		 // string: "…?a=1" with VOD_MoreInfoOverlay becomes "…?a=1&artName=VOD_MoreInfoOverlay".
		 // The value is not URL-encoded.
		 StringBuilder builder = new StringBuilder(url);
		 builder.append("&artName=");
		 url = builder.toString() + selected_artName.toString();

		return url;
	}
	
	/**
	 * this method is used to append artName parameter to stringbuilder object
	 */
	public static StringBuilder appendArtName(StringBuilder url, ART_NAME selected_artName) {

		 // Mutates and returns the caller's builder, so the argument itself gains the parameter.
		 url.append("&artName=");
		 url.append(selected_artName.toString());
		return url;
	}


    /**
     * True for portrait and square images (width ≤ height), false only when wider than tall:
     * 200×100 gives false, 100×100 gives true.
     */
    public static boolean checkBitmapMode(Bitmap bitmap){

    	boolean  bitmapMode;
    	Logging.d("UTILS", "BitmapMode","Inside checkbitmap mode");
    	if(bitmap.getWidth()> bitmap.getHeight()){
    	    Logging.d(TAG_CLASS, "BitmapMode","Landscape Mode"+ bitmap.getWidth()+"........."+bitmap.getHeight());
    	    	bitmapMode = false;
    	} else{
    		Logging.d(TAG_CLASS, "BitmapMode","Portrait Mode"+ bitmap.getWidth()+"........."+bitmap.getHeight());
    		bitmapMode = true;
    	}
    	return bitmapMode;
    }
    
    /**
     * Scales to a fixed 170×51 with filtering, regardless of the source aspect ratio.
     */
    public static Bitmap resizeLogo(Bitmap bitmap){
        Bitmap originalImage = Bitmap.createScaledBitmap(bitmap, 170, 51, true);
        
        return originalImage;
    }
    
    /**
     * Method to resize bitmap preserving aspect ratio
     * @param image
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap resizeAspectLogos(Bitmap image, int maxWidth, int maxHeight) {
        // When the box is wider than tall, height is pinned to maxHeight and width follows the
        // image ratio; otherwise width is pinned and height follows. E.g. box 200×100 with a
        // 300×200 image gives 150×100; box 100×200 with a 200×100 image gives 100×50. A zero or
        // negative bound returns the image unscaled.
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > 1) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        } else {
            return image;
        }
    }

	/**
	 * Cancel async.
	 *
	 * @param asyncCancelList the async cancel list
	 */
	public static void cancelAsync(List<AsyncTask> asyncCancelList) {
		// A null or empty list is a no-op. cancel(true) also interrupts tasks already running;
		// null entries are skipped and a failure on one task does not stop the rest.
		if(asyncCancelList == null || asyncCancelList.isEmpty())
			return;
		
		for (AsyncTask asyncTask : asyncCancelList) {
			if(asyncTask  == null)
				continue;
			try {
				asyncTask.cancel(true);
			} catch (Exception e) {
				Logging.e(TAG_CLASS, "cancelAsync", "exception while canceling Async", e);
			}
		}
	}
	
	/**
	 * Takes the top of the window's visible display frame as the status bar height.
	 */
	public static int statusBarHeight(Activity mActivity)
	{
		Rect rectgle = new Rect();
		Window window= mActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int StatusBarHeight= rectgle.top;
		Logging.i("UTILS", "[statusBarHeight]", "StatusBar Height= " + StatusBarHeight);	
		return StatusBarHeight;
	}
	
	/**
	 * Checks if is hDMI connected.
	 *
	 * @return true, if is hDMI connected
	 */
	public static boolean isHDMIConnected() {
		
		// True only when the initial checks have finished, video output is enabled and VOCNotifier
		// supplies a non-null message; false otherwise.
		boolean status = false;
		
		if(InitialCheckConstants.initialized)
		{
			if (VOCNotifier.isVideoOutEnabled()) 
			{
				String vomsg = VOCNotifier.getVideoOutMessage();
				if (vomsg != null) 
				{
					status = true;
				} 
			} else 
			{
				status = false;
			}
		}		
		
		return status;
	}
	
	/**
	 * Checks whether any part of the rating is in the blocked list.
	 *
	 * @param rating the rating, possibly comma separated
	 * @param blockedList the blocked ratings, entries possibly comma separated
	 * @return true if the rating is blocked
	 */
	
	public static boolean  checkBlockedForARating(String rating,List<String> blockedList){
		// Both the rating and each blocked entry may be comma-separated; any piece of one equal to
		// any piece of the other, ignoring case, blocks. E.g. rating "TV-14,V" against ["TV-MA",
		// "V,S"] matches "V" and returns true. Pieces are not trimmed, so "TV-14, V" yields " V",
		// which does not match "V".
		boolean blockContent = false;
		try{
			
		if(rating != null && rating.length() > 0)
		{
		if(rating.contains(","))
		{
			String splitted[] = rating.split(",");
			for(String ratingPart : splitted){
				if(blockedList != null && ratingPart != null)
				{
					for(String block : blockedList){
						if(block.contains(","))
						{
							String splitBlock[] = block.split(",");
							
							for(String splittedBlock : splitBlock)
							{
								if(splittedBlock.equalsIgnoreCase(ratingPart))
								{
									blockContent = true;
									// break leaves only the innermost loop; the outer loops keep
									// running, but blockContent stays true, so the answer is
									// unchanged.
									break;
								}
							}
						}
					else{
					if(ratingPart.equalsIgnoreCase(block)){
						blockContent = true;
						break;
					}
					}
					}
				}
			}
		}
		else{
			if(blockedList != null && rating != null)
			for(String block : blockedList){
				if(block.contains(","))
				{
					String splitBlock[] = block.split(",");
					
					for(String splittedBlock : splitBlock)
					{
						if(splittedBlock.equalsIgnoreCase(rating))
						{
							blockContent = true;
							break;
						}
					}
				}
			else{
			if(rating.equalsIgnoreCase(block)){
				blockContent = true;
				break;
			}
			}
			}
		}
		
		}
		}
	catch(Exception e)
	{
		// Any exception, such as from a null entry in blockedList, is logged and the value found
		// so far is returned.
		Logging.e(TAG_CLASS, "checkBlockedForARating"," PC feature might be affected", e);
	}
		return blockContent;
		
	}
	
	/**
	 * Copies a named asset into /data/data/<package>/<fileName>, replacing existing content. A
	 * name containing "cap" is read from cap.xml in the files directory instead when
	 * isCapFileDownloaded is set, so a name like "capture.txt" follows that branch too.
	 */
	public static void copyFile(Context context, String fileName) {
		try {
			InputStream inputStreamis;
			if (fileName.contains("cap")) {
				Logging.d(TAG_CLASS, "[copyFile]", "isCapFileDownloaded : " + isCapFileDownloaded);
				if (isCapFileDownloaded) {
				String fileBasePath = context.getFilesDir().getAbsolutePath()+"/cap.xml";
					Logging.d(TAG_CLASS, "[copyFile]", "reading cap.xml from API ");
					inputStreamis = new FileInputStream(fileBasePath);
				} else {
					Logging.d(TAG_CLASS, "[copyFile]", "reading cap.xml from assets ");
					inputStreamis = context.getAssets().open(fileName); 
				}
			} else {
				inputStreamis = context.getAssets().open(fileName);
			}
			

			// Destination file in the app's data directory
			File desFile = new File("/data/data/" + context.getPackageName()
					+ "/" + fileName);
			// createNewFile does nothing if the file exists; the FileOutputStream then truncates
			// it.
			desFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(desFile);

			byte[] buf = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputStreamis.read(buf)) != -1) {
				fos.write(buf, 0, bytesRead);
			}
			fos.flush();
			fos.close();
			inputStreamis.close();

		} catch (IOException e) {
			Logging.e(TAG_CLASS, "copyFile", e);
		}
	}
	
	
	/**
	 * Same byte copy between two filesystem paths; the destination is overwritten and its parent
	 * directory must already exist. IOExceptions are only logged.
	 */
	public static void copyFile(String sourceFileName, String desFileName) {
		try {
			Logging.d(TAG_CLASS, "copyFile", "from: "+sourceFileName +" to: "+desFileName);
			
			InputStream inputStreamis;
			inputStreamis = new FileInputStream(sourceFileName);
			File desFile = new File(desFileName);
			desFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(desFile);

			byte[] buf = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputStreamis.read(buf)) != -1) {
				fos.write(buf, 0, bytesRead);
			}
			fos.flush();
			fos.close();
			inputStreamis.close();

		} catch (IOException e) {
			Logging.e(TAG_CLASS, "copyFile", e);
		}
	}
	
	/**
	 * URL-encodes as UTF-8 and turns "+", the form encoding of a space, into "%20"; a literal plus
	 * was already escaped to %2B, so "a b+c" becomes "a%20b%2Bc". Null passes through as null.
	 */
	public static String encode(String s) {
		if (s != null) {
			try {
				s = URLEncoder.encode(s, "UTF-8").replaceAll("\\+", "%20");
			} catch (Exception e) {
				Logging.e(TAG_CLASS, "encode", e);
			}
		}
		return s;
	}
	
	/**
	 * containsIgnoreCase
	 * @param list
	 * @param s
	 * @return
	 */
	
	public static boolean containsIgnoreCase(List<String> list, String s) {
	    // Linear, case-insensitive membership test; a null element in the list throws
	    // NullPointerException, and a null s never matches.
	    Iterator<String> it = list.iterator();
	    while (it.hasNext()) {
	        if (it.next().equalsIgnoreCase(s))
	            return true;
	    }
	    return false;
	}   
	
	
	/**
	 * Gets the device displaymetrics.
	 * This function will get the default display matrics of the mobile
	 *
	 * @param ctx the context
	 * @return the device displaymetrics
	 */
	public static String getDeviceDisplaymetrics(Context ctx) {
		// Builds a query fragment of seven display metrics, each prefixed with "&", e.g.
		// "&density=2.0&densityDpi=320&heightPixels=…", for appending to a URL that already has
		// parameters.
		String metricsData = "";
		float density = ctx.getResources().getDisplayMetrics().density;
		 int densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
		 int heightPixels = ctx.getResources().getDisplayMetrics().heightPixels;
		 float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
		 int widthPixels = ctx.getResources().getDisplayMetrics().widthPixels;
		 float xdpi = ctx.getResources().getDisplayMetrics().xdpi;
		 float ydpi = ctx.getResources().getDisplayMetrics().ydpi;
		
		 metricsData = "&density=" +Float.toString(density)+"&densityDpi="+Integer.toString(densityDpi) +
		 		"&heightPixels="+Integer.toString(heightPixels)+"&scaledDensity="+Float.toString(scaledDensity)+
		 		"&widthPixels="+Integer.toString(widthPixels)+"&xdpi="+Float.toString(xdpi)+"&ydpi="+Float.toString(ydpi);
		
		 
		 return metricsData;
		
	}
	
	/**
	 * Convert gmto test for search.
	 *
	 * @param strGMTDate the str glmt date
	 * @return the date
	 */
	public static Date convertGMTtoESTForSearch(String strGMTDate){
		
		// Same conversion as convertGMTtoEST; parse failures also go to exceptionLogger.
		SimpleDateFormat df = new SimpleDateFormat("yyyy:d:M:HH:mm z",locale);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date dtEstStartTime = null;
		try {			
			Date gmt = df.parse(strGMTDate);
			df.setTimeZone(TimeZone.getTimeZone("EST5EDT"));
			String estStartTime = df.format(gmt);
			SimpleDateFormat reqdDateFormat = new SimpleDateFormat("yyyy:M:d:HH:mm:a:EEE",locale);
			reqdDateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));
			
			 dtEstStartTime = df.parse(estStartTime);
		} catch (ParseException e) {
			Logging.e(TAG_CLASS, "convertGMTtoESTForSearch", e);
			Logging.exceptionLogger("convertGMTtoESTForSearch",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.UTILITY);
		}
		
		return dtEstStartTime;
	}	
	
	/**
	 * This method is used to unbind references of view for memory leak.
	 *
	 * @param activity the activity
	 * @param view the view
	 */
	public static void unbindReferences(Activity activity, View view) {
		// Clears listeners and drawables of the view and, for a ViewGroup, of its whole subtree,
		// then requests garbage collection. Any Throwable is logged, so a failure midway leaves
		// the tree partly cleared.
		try {
			    if (view != null) {
			        unbindViewReferences(view);
			        if (view instanceof ViewGroup) {
			            unbindViewGroupReferences((ViewGroup)view);
			        }
			    }
			    System.gc();
			} catch (Throwable e) {
				Logging.e(TAG_CLASS, "unbindReferences", e);
			}
	}
	
	/**
	 * Recurrence the child views and clears references. 
	 *This method is used to unbind references of view group for memory leak.
	 *
	 * @param viewGroup the view group
	 */
	private static void unbindViewGroupReferences(ViewGroup viewGroup) {
		
		// Depth-first: each child and its own subtree are cleared before this group's children are
		// removed.
		int nrOfChildren = viewGroup.getChildCount();
		for (int i=0; i<=nrOfChildren; i++) {
    		View view = viewGroup.getChildAt(i);
    		unbindViewReferences(view);
    		if (view instanceof ViewGroup) {
    			unbindViewGroupReferences((ViewGroup)view);
    		}
		}
		try {
			if (!(viewGroup instanceof AdapterView)) {
			    viewGroup.removeAllViews();
		    }
		} 
		catch (Throwable mayHappen) {
		    // AdapterViews, ListViews and potentially other ViewGroups don't support the removeAllViews operation
			Logging.e(TAG_CLASS, "unbindViewGroupReferences", mayHappen);
		}	
		
	}
	
	
	/**
	 * 
	 * Clears listeners and drawables of the view.
	 *This method is used to unbind references of view for memory leak.
	 *
	 * @param view the view
	 */
	private static void unbindViewReferences(View view) {
		// Each listener reset has its own try, so one failure does not skip the rest. Detaching
		// the drawable callbacks stops the drawables from keeping a reference to the view.
		if(view != null){
			try 
		    { view.setOnClickListener(null); } catch (Throwable nothing) {}      
		    try 
		    { view.setOnCreateContextMenuListener(null); } catch (Throwable nothing) {}
		    try 
		    { view.setOnFocusChangeListener(null); } catch (Throwable nothing) {}
		    try 
		    { view.setOnKeyListener(null); } catch (Throwable nothing) {}
		    try 
		    { view.setOnLongClickListener(null); } catch (Throwable nothing) {}
		    try 
		    { view.setOnClickListener(null); } catch (Throwable nothing) {}
		    Drawable d = view.getBackground();
		    if (d != null)
		        d.setCallback(null);        
		    view.setBackgroundDrawable(null);
		    if (view instanceof ImageView) {
		         ImageView ivw = ((ImageView)view);
		         d=ivw.getDrawable();
		         if (d != null) {
		              d.setCallback(null);
		         }
		         ivw.setImageDrawable(null);
		    }        
		    
		    // After destroy the WebView must not be used again.
		    if(view instanceof WebView){
		    	((WebView)view).destroyDrawingCache();
		    	((WebView)view).destroy();
		    }
		}
	}
	/**
	 *This method is used to store image and backgroundids of view in map.
	 * 
	 * @param view the view
	 * @param imgViewMap the img view map
	 * @param context the context
	 */
	public static void storeHierarchyImgDetail(View view, Map<Integer,Integer> imgViewMap, Activity context) {
    	
    	// Pairs with rebindBgDrawables: for each view in the tree whose tag names a drawable, it
    	// records view id → drawable resource id in imgViewMap and clears the background, and
    	// rebindBgDrawables later reapplies those resources by id. Views without an id are given
    	// one first so they can be found again.
    	try {
			if (view instanceof ViewGroup) {
			    storeViewGroupDetails((ViewGroup)view, imgViewMap, context);
			}else{
			    storeViewImgDetails(view, imgViewMap, context);
			}
		} catch(Exception ex) {
			Logging.e(TAG_CLASS, "storeHierarchyImgDetail", ex);
		}
	}
    /**
     * Child view stored here 
     *This method is used to store image and backgroundids of view group in map.
     *
     * @param viewGroup the view group
     * @param imgViewMap the img view map
     * @param context the context
     */
    private static void storeViewGroupDetails(ViewGroup viewGroup,Map<Integer,Integer> imgViewMap,Activity context) {
    	if(viewGroup!=null)
    	{
    	// The group's own background is recorded before its children are visited depth-first.
    	storeViewImgDetails(viewGroup,imgViewMap,context);
		int nrOfChildren = viewGroup.getChildCount();
		for (int i=0; i<=nrOfChildren; i++) {
    		View view = viewGroup.getChildAt(i);
    		if (view instanceof ViewGroup) {
    			storeViewGroupDetails((ViewGroup)view,imgViewMap,context);
    		}else{
    			storeViewImgDetails(view,imgViewMap,context);
    		}
		}
    	}
	}

    /**
     * Store in map complete.
     *This method is used to store image and backgroundids of view  in map.
     *
     * @param view the view
     * @param imgViewMap the img view map
     * @param context the context
     */
    private static void storeViewImgDetails(View view, Map<Integer, Integer> imgViewMap, Activity context) {
    	int backgroundId;
    	if(view != null) {
    		// Only views whose tag resolves to a drawable are recorded; others are left untouched.
    		backgroundId = getBackgroundId(view, imgViewMap, context);
    		if (backgroundId > 0) {
	    		// A view with no id gets random + backgroundId; if that sum is negative, the
	    		// random part is replaced by the first value of a Random seeded with 1000, which
	    		// is the same number on every call.
	    		if (view.getId() <= 0) {  			
	    		    long tim = System.currentTimeMillis();  
	    		    Random random = new Random(tim); 
	    		    int i= random.nextInt();
	    		    if(i + backgroundId < 0){
	    		    	i = new Random(1000).nextInt();
	    		    }
	    		    view.setId( i + backgroundId);
		       		  Logging.d("Utils", "storeimageviewDetails", "generated custom id "+ view.getId() + "for the view" + view + " randomNo "+ i  + " backgroundId is " + backgroundId ) ;
		    	}
	    		try{
		    		imgViewMap.put(view.getId(), backgroundId);
		    	}catch(Exception e){
		    		Logging.i("Utils", "storeimageviewDetails", "Invalid background id was generated and aborted: " +  backgroundId ) ;
		    	}finally{
	    			// In finally, so the background is released even when storing the id fails.
	    			view.setBackgroundDrawable(null);
		    	}
	    		Logging.i(TAG_CLASS, "storeViewImgDetails", "Key:" + view.getTag() +"View id: " + view.getId() + " Value: " + backgroundId);
    		}
    	}
	}
    
    private int recursion(Random random){
    	int no=random.nextInt();
    	if(no<0){
    		recursion(random);
    	}
    	return no;
    	
    }
    /**
     * Resolves a String tag as a drawable name in the activity's package; a non-String tag, an
     * empty tag or an unknown name gives 0.
     */
    private static int getBackgroundId(View view, Map<Integer, Integer> imgViewMap, Activity context){
    	int backgroundId = 0;
    	if (view != null) {
			Object objTag = view.getTag();
			if (objTag != null && !"".equals(objTag)){
				if(objTag instanceof String){
					backgroundId = context.getResources().getIdentifier((String)objTag, "drawable", context.getPackageName());
					Logging.i(TAG_CLASS, "storeViewImgDetails", "tag value" +(String)objTag+ " for bg id"+ backgroundId);	
				}
			}
    	}
    	return backgroundId;
    }
    /**
     * Store image view.
     * This method is used to re assign image and background id of view.
     *
     * @param imgViewMap the img view map
     * @param context the context
     */
    public static void rebindBgDrawables(Map<Integer, Integer> imgViewMap, Activity context) {
    	// Reapplies each recorded background by looking the id up in the activity; ids no longer
    	// in the layout are skipped, and an exception stops the rest of the loop.
    	if(imgViewMap != null) {
			try {
    	    	Set<Map.Entry<Integer, Integer>> set = imgViewMap.entrySet();
		    	Iterator<Map.Entry<Integer, Integer>> iterator = set.iterator();
	    		while(iterator.hasNext()) {
	    		    Map.Entry<Integer, Integer> entry = iterator.next();
	    		    View img  = context.findViewById(entry.getKey());
	    		    if(img != null) {
		    		    Logging.i(TAG_CLASS, "rebindBgDrawables", "Key:" + img + " Value: " + String.valueOf(entry.getValue()));
		    		    img.setBackgroundResource(entry.getValue());
	    		    }
		    	}
			} catch (Exception ex) {
				Logging.e(TAG_CLASS, "rebindBgDrawables", ex);
			}
    	}
    }
    
    /**
	 * isHardwareAccelerationEnabled
	 * Uses reflection to call isHardwareAccelerated on the given canvas.
	 * @param canvas
	 * @return true if hardware acceleration is enabled
	 */
	public static boolean isHardwareAccelerationEnabled(Canvas canvas) {
		// Below API level 14 it returns false without checking. From 14 on it looks up
		// isHardwareAccelerated reflectively on the canvas's runtime class and returns its Boolean
		// result; any reflection failure gives false.
		boolean hardwareAcceleration = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Logging.d(TAG_CLASS, "isHardwareAccelerationEnabled", "using reflection to find that out");
			try {
				Method isHardwareAcceleratedMethod =
						canvas.getClass().getMethod("isHardwareAccelerated");

				Object isHardwareAcceleratedResult =
						isHardwareAcceleratedMethod.invoke(canvas);

				if(isHardwareAcceleratedResult != null &&
						isHardwareAcceleratedResult instanceof Boolean) {

					hardwareAcceleration = (Boolean) isHardwareAcceleratedResult;
					if(hardwareAcceleration) {
						Logging.i(TAG_CLASS, "isHardwareAccelerationEnabled", " Hardware acceleration enabled");
					}
				}
			} catch (Exception e) {
				Logging.e(TAG_CLASS, "isHardwareAccelerationEnabled", e);
			}
		}
		return hardwareAcceleration;
	}
	
	
	 public static void initializenRetValuesForPlayer()
	  {
		  // Fills nretValue with name → code pairs for player errors; checkNretValue finds nothing
		  // until this has run, and calling it again overwrites the same keys.
		  nretValue.put("VOOSMP_ERR_Audio", Integer.valueOf(-2147483643));
		  nretValue.put("VOOSMP_ERR_EOS", Integer.valueOf(1));
		  nretValue.put("VOOSMP_ERR_FormatChange", Integer.valueOf(3));
		  nretValue.put("VOOSMP_ERR_JNI", Integer.valueOf(-2147483633));
		  nretValue.put("VOOSMP_ERR_Video", Integer.valueOf(-2147483644));
		  nretValue.put("VOOSMP_ERR_OutMemory", Integer.valueOf(-2147483642));
		  nretValue.put("VOOSMP_ERR_OutOfTime", Integer.valueOf(-2147483636));
		  nretValue.put("VOOSMP_ERR_ParamID", Integer.valueOf(-2147483640));
		  nretValue.put("VOOSMP_ERR_Retry", Integer.valueOf(2));
		  nretValue.put("VOOSMP_ERR_SmallSize", Integer.valueOf(-2147483637));
		  nretValue.put("VOOSMP_ERR_Uninitialize", Integer.valueOf(-2147483391));
		  nretValue.put("VOOSMP_ERR_WaitTime", Integer.valueOf(-2147483635));
		  nretValue.put("VOOSMP_ERR_Unknown", Integer.valueOf(-2147483634));
	  }
	  
	  public static String checkNretValue(int valueRcvdFrmPlayer)
	  {
		  // Returns the matching name with the code appended as text, so code 1 gives the key
		  // mapped to 1 followed by "1"; an unknown code, or an empty map, gives "".
		  String keyVal = "";
		  for (Map.Entry<String, Integer> entry : nretValue.entrySet())
		  {
		    String key = entry.getKey();
		    Object value = entry.getValue();
		    keyVal = key + value;
		    if(value.equals(Integer.valueOf(valueRcvdFrmPlayer)))
		    {
		      return keyVal;
		    }
		  }
		  
		  return "";
	  }
	  /**
	   * Gets the appended error message.
	   * @param errorMessage the error message
	   * @param errorCode the error code
	   * @return the appended error message
	   */
	  public static String getAppendedErrorMessageWithCodefromBackend(String errorMessage, String errorCode)
	  {
	    // Either part may be empty and is then left out: "Failed" and "42" give "Failed( Error 42
	    // )", "42" alone gives "( Error 42 )", and both empty give "".
	    StringBuilder str = new StringBuilder("");
	    if(!TextUtils.isEmpty(errorMessage))
	    {
	      str.append(errorMessage);
	    }
	    if(!TextUtils.isEmpty(errorCode))
	    {
	      str.append("( Error ");
	      

	      str.append(errorCode+" )");
	    }
	    return str.toString();
	  }
	  
	public static String getAppendedURLforProgramLogo(
			String callSign, Context pContext) {
		// Overwrites the shared settings field with the InitialCheckEnum.PREF_NAMES preferences.
		// The URL is the stored "ChannelLogoBig" base, the encoded call sign, ".png",
		// "?deviceType=" and the display metrics, e.g. "XYZ HD" gives
		// "<base>XYZ%20HD.png?deviceType=…&density=…".
		settings = pContext.getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
		String url=settings.getString("ChannelLogoBig", "");

		StringBuilder sbuilder = new StringBuilder(url);
		String metricsData = getDeviceDisplaymetrics(pContext);
		// A null call sign leaves just ".png" after the base; the one-argument URLEncoder.encode
		// uses the platform default charset, and "+" is turned into "%20".
		if(callSign!=null)
		sbuilder.append(URLEncoder.encode(callSign.toString()).replaceAll("\\+", "%20"));
		sbuilder.append(".png");
		sbuilder.append("?deviceType=")
			.append(OptimumConstants.DEVICE_TYPE);
		sbuilder.append(metricsData);	
		Logging.i("Utils", "getAppendedURLforProgramLogo", "Loading logo from base url: " + sbuilder.toString());
		return sbuilder.toString();
	}
	
	/**
	 * Checks if is first slot.
	 *
	 * @param currentStart the current start
	 */
	public static Date isFirstSlotCheck(String currentStart){
		
		// Returns the date stored as "MM/dd/yyyy" in the DST-off entry of
		// TVGridDBAssistant.dbStoreDst at TVGridUtils.gDstOffIndex, at midnight in the default
		// zone, or null on any exception. currentStart, when given, is parsed as "yyyy-MM-dd
		// HH:mm:ss" into the shared calender field.
		Date dstOffDate = null;
		
		try {
			SimpleDateFormat dbWithOutTime = new SimpleDateFormat("MM/dd/yyyy",locale);
			
			DateFormat dbWithSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",locale);
			if(currentStart != null){
			calender.setTime(dbWithSec.parse(currentStart));
			dbWithOutTime.parse(dbWithOutTime.format(calender.getTime()));	
			
			}
			
			dstOffDate = dbWithOutTime.parse((TVGridDBAssistant.dbStoreDst[TVGridUtils.gDstOffIndex].dateString).toString());
			
		} catch (Exception e) {
			Logging.e(TAG_CLASS, "isFirstSlotCheck", e);
		}
		
		return dstOffDate;
	}
	
	/**
	 * Truncate omniture error.
	 * truncate incoming message to specified length including separator
	 *
	 * @param error the error
	 * @param originalLength the original length
	 */
	public static String truncateOmnitureError(String error, int originalLength) {
		// Prefixes " | " and cuts to originalLength characters, separator included: "timeout" with
		// 8 gives " | timeo"; null gives "" without a separator.
		error = (null == error) ? "" : (" | " + error);
		if (originalLength < error.length()) {
			error = error.substring(0, originalLength);
		}
		return error;
	}
	
	/**
	 * Gets the host name from url.
	 *
	 * @param baseUrl the base url
	 * @return the host name from url
	 */
	public static String getHostNameFromURL(String baseUrl){
		String hostName = "";
				
		if(baseUrl!=null){
			String[] arr = baseUrl.split("/");
			if(arr.length > 2){
			hostName = arr[2];
			}
		}
		return hostName;
	}

	public static void getPlayableChannelFromOOHCallsignGroup(
			String oohMultipleCallSign) {
		
		// Sets tvtogoCallsign from a comma-separated group: first to the first call sign, then,
		// walking in order, to each one present in TVGridUtils.filterMap_tvgoMoreInfo; the first
		// whose value "number|playable" has a non-empty number and playable "true" wins and
		// returns. E.g. "A,B,C" with B → "5|false" and C → "7|true" ends as C. If none is
		// playable, the last one found remains; empty or "null" input sets null.
		String[] oohCallsignGroup = null;
		if(!TextUtils.isEmpty(oohMultipleCallSign) && !oohMultipleCallSign.equalsIgnoreCase("null")){
			oohCallsignGroup = oohMultipleCallSign.split(",");
			tvtogoCallsign = oohCallsignGroup[0];
		}
		
		if(!TextUtils.isEmpty(oohMultipleCallSign) && !oohMultipleCallSign.equalsIgnoreCase("null")
				&& !TextUtils.isEmpty(oohCallsignGroup.toString())){
		for(int i=0; i < oohCallsignGroup.length; i++){
				
			if(TVGridUtils.filterMap_tvgoMoreInfo != null && TVGridUtils.filterMap_tvgoMoreInfo.size() != 0){
				if(TVGridUtils.filterMap_tvgoMoreInfo.containsKey(oohCallsignGroup[i])){
					String channelValues = TVGridUtils.filterMap_tvgoMoreInfo.get(oohCallsignGroup[i]);
					
					if(channelValues!=null){
						
						tvtogoCallsign = oohCallsignGroup[i];
						// A value must contain "|"; without one, reading the second element throws
						// ArrayIndexOutOfBoundsException out of the method.
						String[] channelProperty = channelValues.split("\\|");
						if(channelProperty!=null){
						String channelNumber = channelProperty[0];
						String playable = channelProperty[1];
						

						if(!TextUtils.isEmpty(channelNumber) && channelNumber!=null && !TextUtils.isEmpty(playable) && "true".equalsIgnoreCase(playable)){
							tvtogoCallsign = oohCallsignGroup[i];
							return ;
						}	
						}
							
					}
				}
			}
		}
	
		}else{
			tvtogoCallsign = null;
		}
	}

    /**
     * Parses text shaped like "0x1A, 0xFF": strips every "0x", splits on comma-plus-space, parses
     * each piece as hex and keeps the low 8 bits, giving {0x1A, (byte)0xFF = -1}. Any other
     * separator or a non-hex piece throws NumberFormatException.
     */
    public static byte[] appKeyConverter(String sKeyString) {
        String[] sKeyArray = sKeyString.replaceAll("0x", "").split(", ");
        byte[] bytes = new byte[sKeyArray.length];
        for (int k = 0; k < sKeyArray.length; k++)
            bytes[k] = ((byte)(Integer.parseInt(sKeyArray[k], 16) & 0xFF));

        return bytes;
    }   
    /**
     * Builds the form-encoded body for a log upload: user, device and app identifiers from the
     * "optimum" preferences, build and display details, the optional fields of loggingParameters,
     * and trace text made from the message or the exception. Pairs with null values are dropped
     * before getQueryString encodes the rest.
     */
    public static String getPostData(String cbFuncName,Exception ex,String message,String description, String postBody,OptimumConstants.LOGGING_LEVEL log_level,OptimumConstants.THREAD_INFO thread_info,int moduleid,DbLoggingParameters loggingParameters){
    	Vector<NameValuePair> postDataVector = new Vector<NameValuePair>();
    	Application app = OptimumApplication.getInstance();
    	DisplayMetrics metrics = app.getResources().getDisplayMetrics();
    	
    	SharedPreferences pref = app.getApplicationContext().getSharedPreferences("optimum", Context.MODE_PRIVATE);
    	String optimumid = pref.getString("logged_in_username", "");
    	String deviceid = pref.getString("device_id", "");
    	String appDevType = OptimumConstants.DEVICE_TYPE;  
    	// The "LOADTYPE" preference wins; VOCNotifier.getLoadType() is only the default.
    	String load_type = pref.getString("LOADTYPE",VOCNotifier.getLoadType());
    	String app_version = pref.getString("version_name", "4.6.2.1");
    	String operating_system  = "Android";
    	String os_version = OptimumConstants.OS_VERSION;
    	String methodName = Utils.encode(cbFuncName);
    	String logType = "";
    	String stremingURL = "";
    	String ipaddress = "";
    	String requestUrl = "";
    	String requestreponse = "";
    	
    	if(loggingParameters!= null && !TextUtils.isEmpty(loggingParameters.sessionId))
    		logType = loggingParameters.sessionId;
    	
    	if(loggingParameters!= null && !TextUtils.isEmpty(loggingParameters.streamingUrl))
    		stremingURL = loggingParameters.streamingUrl;
    	
    	if(loggingParameters!= null && !TextUtils.isEmpty(loggingParameters.ipAddress))
    		ipaddress = loggingParameters.ipAddress;
    	
    	if(loggingParameters!= null && !TextUtils.isEmpty(loggingParameters.requestUrl))
    		requestUrl = loggingParameters.requestUrl;
    	
    	if(loggingParameters!= null && !TextUtils.isEmpty(loggingParameters.requestResponse))
    		requestreponse = loggingParameters.requestResponse;
    	
    	
    	StringBuilder builder = new StringBuilder(); 
    	// With an empty message and an exception, the exception's message and full stack trace are
    	// sent as "Message:<text>;StackTrace:<trace>". Otherwise the message is used alone, a null
    	// one showing as "Message:null".
    	if(TextUtils.isEmpty(message) && ex!=null)
    	{	
    		builder.append("Message:");
	    	builder.append(ex.getMessage());
	    	builder.append(";StackTrace:");
	    	String s = Log.getStackTraceString(ex);
	    	builder.append(s);
    	}else{
    		builder.append("Message:");
    		builder.append(message);
    	}
    	    // Description and post body are joined as "description|postBody"; a description alone
    	    // keeps its trailing "|", e.g. "d|", and a body alone is sent as is. With both null,
    	    // error_description stays null and that pair is dropped below.
    	    if(description != null || postBody != null)
		{
		    StringBuilder secdescription = new StringBuilder();
		    if(description != null){
		    	secdescription.append(description);
		    	secdescription.append("|");
		    }
		    if(postBody != null){
		    	secdescription.append(postBody);
		    }
			description = secdescription.toString();
		}
		
    	Map<String,String> param = new HashMap<String,String>();
    	NameValuePair[] data = {
		    new BasicNameValuePair("optimumid", optimumid),
		    new BasicNameValuePair("deviceid", deviceid),
		    new BasicNameValuePair("device_type", appDevType),
		    new BasicNameValuePair("type", "log_trace"),
		    new BasicNameValuePair("operating_system", operating_system),
		    new BasicNameValuePair("os_version", os_version),
		    new BasicNameValuePair("moduleid", Integer.toString(moduleid)),
		    new BasicNameValuePair("error_description", description),
		    new BasicNameValuePair("method_name", methodName),
		    new BasicNameValuePair("trace_details", builder.toString()),
		    new BasicNameValuePair("log_level", log_level.toString()),
		    new BasicNameValuePair("thread_info",thread_info.toString()),
		    new BasicNameValuePair("version","4.6.2.1"),
		    new BasicNameValuePair("width", Integer.toString(metrics.widthPixels)),
		    new BasicNameValuePair("height", Integer.toString(metrics.heightPixels)),
		    new BasicNameValuePair("device_time", new Date().toString()),
		    new BasicNameValuePair("model", Build.MODEL),
		    new BasicNameValuePair("manufacturer", Build.MANUFACTURER),
		    new BasicNameValuePair("brand", Build.BRAND),
		    new BasicNameValuePair("app_version", app_version),
		    new BasicNameValuePair("load_type", load_type),
		    new BasicNameValuePair("requesturl", requestUrl),
		    new BasicNameValuePair("requestresponse", requestreponse),
		    new BasicNameValuePair("streamingurl", stremingURL),
		    new BasicNameValuePair("sessionid", logType),
		    new BasicNameValuePair("ipaddress", ipaddress),
		    new BasicNameValuePair("appArch", "arm"),
		    new BasicNameValuePair("deviceArch", arch_device),
		    new BasicNameValuePair("wifirssi", Integer.toString(VOCNotifier.getWifiRssi()))
		};  

		// Dropping null values here lets getQueryString trim every value without a null check.
		for(int i=0;i<data.length;i++){
			if(data[i].getValue() != null)
			postDataVector.add(data[i]);
		}
    	return getQueryString(postDataVector);
    }

    /**
     * Joins pairs as name=value with "&", values trimmed and URL-encoded with "+" turned into
     * "%20"; names are not encoded. E.g. (a, " x y ") and (b, "1") give "a=x%20y&b=1". A null or
     * empty vector gives "".
     */
    private static String getQueryString(Vector urlParams)
  	{
    	StringBuilder urlStr = new StringBuilder();
    	if((urlParams != null) && (!urlParams.isEmpty())){ 
    		for(int i = 0; i < urlParams.size(); ++i) {
    			NameValuePair nvp = (NameValuePair)urlParams.get(i);
    			urlStr.append(nvp.getName() + "=" + URLEncoder.encode(nvp.getValue().trim()).replaceAll("\\+", "%20"));
    	        if(i + 1 < urlParams.size())
    	        	urlStr.append("&");
    	    }
    	}
  	     return urlStr.toString();
  	}
    
    /**
     * dp multiplied by display density: 10 dp at density 2.0 is 20.0 px.
     */
    public static float dipToPixels(Context ctx, float dipValue) {
         DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
         return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
    
	public static List<String> TIME_POSITION_RETRIEVER;
	
	public static String  RoviSearchRequestURLParams;
	
	public static String requestURLParams;
	
	public static  List<String> wifiList;
	
	public static boolean recentlyVisitedHavingData;

	/**
	 * Set by loadPropertyFileData from DEFAULT_CONFIG; null until then or when no environment name
	 * matches.
	 */
	public static ConfigEnvironmentEnum configEnv;
	
	/**
	 * Read by calculateFontSize; nothing in Utils assigns it.
	 */
	public static float deviceDensity;
	
	public static int deviceWidthInPixels ;
	
	public static int deviceHeightInPixels ;
	
	public static String castList;
	
	/**
	 * Filled by populateTimePositionRetriever with one label per slot.
	 */
	public static List<String> TimePickerValuesNormalDays;
	
	/**
	 * Same labels minus slots 4 and 5.
	 */
	public static List<String> TimePickerValuesDstOnDays;
	
	/**
	 * 50 labels with 1:00AM and 1:30AM repeated.
	 */
	public static List<String> TimePickerValuesDstOffDays;
	
	/**
	 * Shared preferences handle, replaced on each getAppendedURLforProgramLogo call.
	 */
	public static SharedPreferences settings;
	
	public static boolean isHome = false;
	
	public static boolean isSTBlinear = false;
	
	public static boolean isSTBVOD = false;
	
	public static String deviceType = "";
	public static String moreInfoDeviceType = "";
	public static boolean phoneLocked = false;
	public static boolean isLargeScreen = false;
	public static boolean isLargeScreenHD = false;
	public static boolean isKindle = false;
	
	/**
	 * Chooses where copyFile(Context, String) reads cap.xml: the files directory when true, the
	 * assets otherwise.
	 */
	public static boolean isCapFileDownloaded = false;

	/**
	 * Player error name → code table filled by initializenRetValuesForPlayer and searched by
	 * checkNretValue.
	 */
	public static Map<String, Integer> nretValue = new HashMap<String, Integer>();
	
	public static float gScale = 1; 
	/**
	 * Locale for every SimpleDateFormat in Utils, so zone names and other text fields are parsed
	 * and written in US English whatever the device locale.
	 */
	public static Locale locale = Locale.US;
	public static String macAddr="";
	public static boolean wifiNotAtThisTime=false;
	public static boolean showedAutoWfiDialog=false;
	public static int count = 0;
	public static List<String> recentlyVisitedAppList = new ArrayList<String>();
	public static String halfCastList = "";
	public static boolean linearProgramEpisodeMoreInfo=false;
	public static boolean loadingChannelLogo = false;
	/**
	 * Shared calendar mutated by isFirstSlotCheck.
	 */
	private static Calendar calender = GregorianCalendar.getInstance();
	public static boolean invokeApi = false;
	public static boolean isDoNotShowMeAgainClicked = false;
	public static boolean qualsCount = false;
	public static boolean isHavingIndicator = false;
	
	public static ArrayList<TvGoCategoryDetails> tvtogoResponse=new ArrayList<TvGoCategoryDetails>();
	public static ArrayList<TvGoCategory> tvtoGoSubscribedList = new ArrayList<TvGoCategory>();
	public static int  tvtoGoSubscribedListPos=0;
	public static boolean isNetworkAvailable=false;
	public static boolean stubAlertShown = false;
	public static boolean ccAlertShown = false;
	public static String watchChannel_tvtoGo="";
	/**
	 * Result of getPlayableChannelFromOOHCallsignGroup; null after empty or "null" input.
	 */
	public static String tvtogoCallsign = "";
	public static String tvtogoSelectedCategoryText = "";
	public static String module_CurrentSelected = ModuleNameEnum.LOGIN_PAGE.toString();
	public static boolean isVODplayerMoreinfo=false;
	/**
	 * Sent as the deviceArch value in getPostData.
	 */
	public static String arch_device = "deviceArch";
	public static String navigationPath = "";
	public static boolean isErrorOccured = false;
	public static boolean isDVROptionsModified = false;
	public static String selectedRecordingOption = "";
	public static boolean isSearchModuleClicked = false;
	public static boolean isCCDeviceSepc = false;
}
