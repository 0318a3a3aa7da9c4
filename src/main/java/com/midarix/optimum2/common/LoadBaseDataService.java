/*
 * Runs the app's startup background work on the IntentService worker thread. Each intent triggers,
 * in order: set-top box pairing, removal of stale or outdated guide databases, download and
 * parsing of the settings database, the VOD cart request, guide databases for yesterday and
 * tomorrow, and cap.xml. Results go to no caller; they are left in static state and in files. That
 * state is the channel list on IPCheckScreen, channelHDMap and the flags here, STBHelper pairing
 * fields, Utils.isCapFileDownloaded and files in the app's private files directory. Pairing, cart,
 * dated guide and cap.xml requests are skipped when Utils.networkStatus is false.
 */
package com.midarix.optimum2.common;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.ChannelHDInfoPojo;
import com.midarix.optimum2.pojo.LoadPairingData;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.CartParser;
import com.midarix.optimum2.sax.parser.LoadPairingParser;
import com.midarix.optimum2.sax.parser.LoginStatusParser;
import com.midarix.optimum2.sax.parser.SetPairingParser;
import com.midarix.optimum2.settings.ChannelBlockVO;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * This class is used to perform all background activities-
 * download SQLite, Pairing, cap.xml, populating channel list and More post 
 * cart.xml also.
 * 
 */
public class LoadBaseDataService extends IntentService {
	/**
	 * Replaced by a new map at the start of each populateList run and filled row by row, keyed by
	 * channel_pos text; it keeps its previous contents when the settings database can't be opened
	 * or queried.
	 */
	public static Map<String, ChannelHDInfoPojo> channelHDMap;
	/**
	 * Open only while downloadDBForSettings reads the settings file; getChannelDetails queries it
	 * and the finally block there closes it.
	 */
	public SQLiteDatabase db=null;
	private static final String SQL_LITE = ".sqlite";

	/**
	 * Both start true and this class only ever sets them to false; being static, a false value
	 * carries over into later runs of the service in the same process.
	 */
	public static boolean loadPairingSuccess = true;
	public static boolean vodCartRetrievalSuccess = true;
	/**
	 * Holds the last non-empty cart error message; a failed response without a message leaves the
	 * earlier one in place.
	 */
	public static String vodCartErrorMessage;
	/**
	 * Compiled in deleteOldDB; with matches() it needs one or more digits, any one character, then
	 * sqlite, which covers the yyyyMMdd.sqlite names downloadDB writes.
	 */
	Pattern dbFilenamePattern;
	Context ctx;
	private SharedPreferences appSettings;
	
	private final String TAG_CLASS = "LoadBaseDataService";

	/**
	 * The name passed to IntentService labels its worker thread.
	 */
	public LoadBaseDataService(){ 
		super("LoadBaseDataService");
		Logging.i(TAG_CLASS,"Starting Background Service", " -----------------------------------------------");
	} 
	/**
	 * Runs before any onHandleIntent call, so ctx and appSettings are ready for every step; mode 0
	 * for the optimum preferences file is MODE_PRIVATE.
	 */
	public void onCreate() {
		super.onCreate();
		ctx = getApplication().getBaseContext();
		appSettings = getApplicationContext().getSharedPreferences("optimum",
				0);
	} 
	/**
	 * Runs on the worker thread, one intent at a time. deleteOldDB must come before the downloads,
	 * because a hub change or a ClearCache request deletes every dated database and
	 * settings.sqlite and would otherwise wipe today's fresh copies.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		loadPairing();
		deleteOldDB();
		downloadDBForSettings(intent);
		getAssetsForCart();
		downloadFutureAndPastDayData();
		downloadCapXML();
	}   

	/**
	 * Handles three cases. A ClearCache value of Y wipes all databases and resets the flag. A
	 * changed enhanced hub ID wipes them and records the new ID. Otherwise only databases last
	 * modified on an earlier calendar day are removed. When either hub ID is missing from
	 * preferences, neither the hub check nor the age check runs.
	 */
	public void deleteOldDB() {
		try {
			dbFilenamePattern = Pattern.compile("\\d+.sqlite");
			
			String enhancedHubID = appSettings.getString("enhanced_hub_id",null);
			String prevEnhancedHubID = appSettings.getString("prev_hub_id",null);
			String clearCache = appSettings.getString("ClearCache","N");
			boolean dbCleaned = false;
			if(clearCache!=null && clearCache.equalsIgnoreCase("Y")){
				//clear up app data
				cleanupDB();
				// Remembered so a hub change in the same run doesn't scan and delete a second
				// time.
				dbCleaned = true;
				
				SharedPreferences.Editor editor = appSettings.edit();
				editor.putString("ClearCache", "N");
				editor.commit();
			}else{
				 Logging.e(TAG_CLASS,"CleanUp DB","clear cache value not stored in preference ..");
			}
			
			if(enhancedHubID!=null && prevEnhancedHubID!=null){
				 // Both IDs must be non-empty to count as a change; an empty stored ID, like equal
				 // IDs, falls through to the age check.
				 if(prevEnhancedHubID.length()>0 && enhancedHubID.length()>0
				    && !enhancedHubID.equals(prevEnhancedHubID)){
					 Logging.d(TAG_CLASS,"deleteOldDB","Enhanced Hub ID differs. clean DB");
						if(!dbCleaned) cleanupDB();
						
					//save hubID for later use.
					SharedPreferences.Editor editor = appSettings.edit();
					// With the new ID stored, the next run sees equal IDs and goes to the age
					// check instead of wiping again.
					editor.putString("prev_hub_id", enhancedHubID);
					editor.commit();
					 
				 }else {
						Logging.d(TAG_CLASS,"deleteOldDB","Starting old file check ");
							File files = getApplicationContext().getFilesDir();
							if (files.exists() && files.isDirectory()) {
								Date now = new Date();
								File[] filesInAppDataFolder=files.listFiles();
								for (File file : filesInAppDataFolder) {

									String fileName = file.getName();
									Matcher dbFileNamePatternMatcher = dbFilenamePattern
											.matcher(fileName);
									// settings.sqlite has no date in its name, so it is matched by
									// name; every other file, such as cap.xml, is left alone.
									if (!(dbFileNamePatternMatcher.matches() || fileName
											.equalsIgnoreCase("settings.sqlite"))) {
										Logging.d(TAG_CLASS,"deleteOldDB",
												"Skipping file Deletion for: "
														+ fileName);
										continue;
									}
									Date lastModified = new Date(file
											.lastModified());
									// Compares year, month and day-of-month of the modification
									// time with now. A file written on day 4 when today is day 5
									// is deleted, while one written earlier today is kept because
									// none of the three parts is greater.
									if (now.getYear() > lastModified.getYear()|| now.getMonth() > lastModified.getMonth()
											||	now.getDate() > lastModified.getDate()
											) {
										if (file.delete()) {
											Logging.i(TAG_CLASS,"deleteOldDB",
													"deleteing old file "+ file.getAbsolutePath());
										} else {
											Logging.e(TAG_CLASS,"deleteOldDB",
													"error deleteing old file "+ file.getAbsolutePath());
										}
									}
								}
							} 
							else {
								Logging.d(TAG_CLASS,"deleteOldDB","file not fould "+ files.getAbsolutePath());
							}
						}
				 }
			  }
			catch (Exception e) {
			Logging.e(TAG_CLASS,"deleteOldDB", "Error in cleanupDB", e);
		} 
	}
	
	/**
	 * Deletes every dated database and settings.sqlite regardless of age; a failed delete is only
	 * logged. It compiles its own pattern, so it doesn't depend on deleteOldDB having set the
	 * field.
	 */
	private void cleanupDB() {
		try {
		Pattern dbFilenamePattern = Pattern.compile("\\d+.sqlite");
		Logging.i(TAG_CLASS,"cleanupDB", "starting...");
		File files = getFilesDir();
		if (files.exists() && files.isDirectory()) {
			for (File file : files.listFiles()) {
				String fileName = file.getName();
				Matcher dbFileNamePatternMatcher = dbFilenamePattern.matcher(fileName);
				if (dbFileNamePatternMatcher.matches()
						|| fileName.equalsIgnoreCase("settings.sqlite")) {
					if (file.delete()) {
						Logging.i(TAG_CLASS,"cleanupDB", "deleteing old file "
								+ file.getAbsolutePath());
					} else {
						Logging.e(TAG_CLASS,"cleanupDB", "could not delete old file "
								+ file.getAbsolutePath());
					}

					Logging.d(TAG_CLASS,"cleanupDB","deleteing file "+ file.getAbsolutePath());
				}
			}
		} else {
			Logging.d(TAG_CLASS,"cleanupDB","file not fould "+ files.getAbsolutePath());
		}
		} catch (Exception e) {
		Logging.e(TAG_CLASS,"cleanupDB", "Error in cleanupDB", e);
		}
	}
	
	// load pairing api call
	private void loadPairing() {
		// Offline no request is made, so the status stays null and the fallback branch runs: the
		// STB list is populated from null and pairing goes down the default path.
		Logging.d(TAG_CLASS,"Method[loadPairing]", "Getting load pairing info from SYSTEM");
		LoadPairingData loadPairingStatus=null;
		if (Utils.networkStatus) {
			loadPairingStatus = LoadPairingParser.loadPairedStb(getApplicationContext());
		} 
		// A response only counts when it carries a non-empty serial number; anything else is
		// handled like no response.
		if (loadPairingStatus != null && loadPairingStatus.serialNumb != null && loadPairingStatus.serialNumb.length()>0) {
			STBHelper.populateStbList(loadPairingStatus.serialNumb);
				stbPairing(loadPairingStatus);	
			} 
			else {
				Logging.p("Load pairing response error");
				Logging.e(TAG_CLASS,"Method[loadPairing]", "setting stbList value to null");
				STBHelper.populateStbList(null);
				stbPairing(null);
			}
		Logging.i(TAG_CLASS,"Method[loadPairing]", "Completed setting stbList");
	}

	// cart api call
	private void getAssetsForCart() {
		// Offline the cart request is skipped, and vodCartRetrievalSuccess and vodCartErrorMessage
		// keep their current values.
		Logging.d(TAG_CLASS,"Method[getAssetsForCart]", "Getting CART assets info from SYSTEM");
		if (Utils.networkStatus) {
			Status status = CartParser.getCartAssets(getApplicationContext());
			cartAPIResponse(status);
		} 
	}

	/**
	 * This method is responsible to download the settings.sqlite file-
	 * read all the channel data and load in a Hashmap
	 * @param intent - Includes DB name and Base URL
	 */
	private void downloadDBForSettings(Intent intent) {
		// Today's name is yyyyMMdd with zero padding, so month 3 and day 5 become 03 and 05;
		// Calendar.MONTH counts from 0, hence the +1.
		String fileBasePath = ctx.getFilesDir().getAbsolutePath() + "/";
		Calendar today = Calendar.getInstance();
		int tdate=today.get(Calendar.DAY_OF_MONTH);
		int tmonth=today.get(Calendar.MONTH)+1;
		int tyear=today.get(Calendar.YEAR);
		String DBName = String.format("%04d%02d%02d", tyear, tmonth,tdate);
		Logging.d(TAG_CLASS,"[downloadDBForSettings]", "DB name "+DBName);
		// The extras give the URL prefix (sqliteIm) and a path segment (value); the request is
		// prefix + value + / + yyyyMMdd.sqlite.gz.
		String value = intent.getStringExtra("value");
		String sqliteIm = intent.getStringExtra("sqliteIm");
		StringBuilder urlRequest = new StringBuilder(sqliteIm);
		urlRequest.append(value+"/"+DBName+SQL_LITE+".gz");
		Logging.d(TAG_CLASS,"[downloadDBForSettings]", "Get Channel URL is.."+urlRequest);
		String dbFileName=fileBasePath+"settings.sqlite";
		File file = new File(dbFileName);
		
		// For a missing file lastModified returns 0, so fileFDate becomes the formatted epoch day.
		Long fileModifiedDate = file.lastModified();
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy",Utils.locale);
		Date fileDate = new Date(fileModifiedDate);
		Date curDate = new Date();
		String fileFDate = sdf.format(fileDate);
		String CurFDate = sdf.format(curDate);
		Logging.i(TAG_CLASS,"[downloadDBForSettings]", "file date"+sdf.format(fileDate));
		Logging.i(TAG_CLASS,"[downloadDBForSettings]", "current date"+sdf.format(curDate));
		Logging.d(TAG_CLASS,"[downloadDBForSettings]", "File is written to path.. -- checking before downloading "+file.getAbsolutePath()+"...File exists..."+file.exists());
		// When settings.sqlite already exists it is not fetched again; today's dated guide is
		// fetched through downloadDB instead, and the existing settings file is opened below. Only
		// an absent file leads to downloading today's database into settings.sqlite.
		if(file.exists() || fileFDate.equals(CurFDate)){
			downloadDB(getDBNameForDay(0));
		} else if(DBName != null) {
			InputStream ins = null;
			GZIPInputStream data = null;
			OutputStream out = null;
			try {
				Logging.p("Started downloading db: " + DBName);
				URL myurl = new URL(urlRequest.toString());
				URLConnection con = myurl.openConnection();
				// Both timeouts are 60 seconds, so a stalled server can hold this worker thread up
				// to a minute on connect and again on each read.
				con.setConnectTimeout(60000);
				con.setReadTimeout(60000);
				ins = con.getInputStream();
				// The server sends gzip data; the loop writes the inflated bytes in 1024-byte
				// chunks until read stops returning bytes.
				data = new GZIPInputStream(ins);
				out = getApplicationContext().openFileOutput("settings.sqlite", Context.MODE_PRIVATE);
				byte[] buf = new byte[1024];
				int len;
				while ((len = data.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				Logging.d(TAG_CLASS,"[downloadDBForSettings]", "File is written to path.."+file.getAbsolutePath()+"...File exists..."+file.exists());
				Logging.p("Completed downloading db: " + DBName);
				/*Copy current date db to date name db for reuse*/
				String cacheFileNameCurrentDay=fileBasePath+DBName+SQL_LITE;			
				// The same bytes are kept under today's yyyyMMdd.sqlite name, which the
				// deleteOldDB pattern covers, so this copy ages out with the other dated guides.
				copyFile(dbFileName,cacheFileNameCurrentDay);
			}  catch (Exception e) {
				Logging.e(TAG_CLASS,"[downloadDBForSettings]", "Error in Downloading the database file",e);
				// A null name skips opening the DB below, so channelList and channelHDMap keep
				// their previous contents; a partly written file is not kept for the next start.
				dbFileName=null;
				getApplicationContext().deleteFile("settings.sqlite");
				Logging.p("Completed downloading db: " + DBName+" with exception");
				Logging.exceptionLogger("[downloadDBForSettings]", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.UTILITY , "Background Service- LoadBaseData Service: "+ urlRequest.toString());
			} finally {
				closeQuietly(data);
				closeQuietly(ins);
				closeQuietly(out);
			}
		}
		// dbFileName is null only after a failed download; on the reuse path it still names the
		// existing settings.sqlite.
		if(dbFileName==null){
			Logging.e(TAG_CLASS,"downloadDBForSettings", "Unable to download/write DB file");
		}else{
			try{		
				// Read errors here are logged, and the finally block closes db whether or not the
				// query and list building succeed.
				db = SQLiteDatabase.openDatabase(dbFileName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				Cursor channelDetailsCursor=getChannelDetails();
				// A failed query returns null, and then channelList and channelHDMap keep their
				// previous contents.
				if(channelDetailsCursor!=null){
					Logging.d(TAG_CLASS,"[downloadDBForSettings]", "Column Count "+channelDetailsCursor.getColumnCount());
					populateList(channelDetailsCursor);
				}		
			} catch (Exception e) {
				Logging.e(TAG_CLASS,"Service-Error", "Error while opening DB file", e);
			}
			finally{
				if (db != null && db.isOpen())
					db.close();
			}
		}
	}// End of downloadDBForSettings()

	/**
	 * Copies src to target in 1024-byte chunks, overwriting target; any exception is only logged
	 * at debug level, so downloadDBForSettings still opens the settings file if the dated copy
	 * fails.
	 */
	private void copyFile(String src,String target){
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(target);
	
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			Logging.d(TAG_CLASS,"copyFile", "File copied from... "+src+"  to ..."+target);
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			Logging.d(TAG_CLASS,"copyFile", "File copied to .. "+target);
			in.close();
			out.close();
			} catch(Exception e){
				Logging.d(TAG_CLASS,"copyFile", "Exception copying file .. "+e);
			}
	}
	
	/**
	 * Column indexes follow the select list in getChannelDetails (0 trib_id, 1 channel_pos, 2
	 * callsign, 3 is_hd, 4 sdhd, 5 recordable), so changing that query means changing these
	 * indexes. The cursor is closed here, not by the caller.
	 */
	private List<ChannelBlockVO> populateList(Cursor c) {

		IPCheckScreen.channelList = new ArrayList<ChannelBlockVO>();
		channelHDMap = new HashMap<String, ChannelHDInfoPojo>();

		// isAfterLast is true for an empty cursor, so an empty result leaves both collections
		// empty.
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			ChannelBlockVO block = new ChannelBlockVO();
			String strChnNumb=c.getString(1);
			block.setChannelNo(c.getString(1));
			block.setChannnelName(c.getString(2));
			block.setSelected(false);
			IPCheckScreen.channelList.add(block);
			
			// Column 3 is for HD native
			ChannelHDInfoPojo chnHdInfo=new ChannelHDInfoPojo();
			String strHDVal = c.getString(3);
			// Only Y, in any case, marks a channel HD; null or any other value gives false.
			if ("Y".equalsIgnoreCase(strHDVal)) {
				chnHdInfo.isHD = true;
			} else {
				chnHdInfo.isHD=false;
			}
			
			//column 4 is of SDHD
			chnHdInfo.mappingSDtoHD=c.getString(4);
			chnHdInfo.tribId=c.getString(0);
			chnHdInfo.callsign=c.getString(2);
			
			// column 5 is of recording support
			chnHdInfo.recordable=c.getString(5);
			// A repeated channel_pos replaces the earlier entry here, while both rows stay in
			// channelList.
			channelHDMap.put(strChnNumb, chnHdInfo);
			c.moveToNext();
		}

		if (!c.isClosed()) {
			c.close();
		}
		Logging.d(TAG_CLASS,"[populateList]", "List populated- Size: "+IPCheckScreen.channelList.size());
		return IPCheckScreen.channelList;

	}


	/**
	 * This method executes the SQL Query for retrieving channel details
	 * @return c - the cursor containing the result set
	 */

	private Cursor getChannelDetails() {
		// Needs db to be open. It returns null when the query throws, for example when
		// Channel_Lineup is missing. Rows are ordered by channel_pos, so channelList follows that
		// order.
		Cursor c = null;
		String query = "Select trib_id,channel_pos,callsign, is_hd, sdhd, recordable from Channel_Lineup order by channel_pos";
		try {
			c = db.rawQuery(query, null);
		} catch (Exception e) {
			Logging.e(TAG_CLASS,"GetChannelString",e.getMessage(),e);
		}
		return c;
	}

	/**
	 * Pairing counts as loaded only when the code is 0, the serial number is non-null and
	 * STBHelper.selectStb isn't -1; then only isStbPaired is set. Every other outcome, including a
	 * null response, goes to defaultStbPairing.
	 */
	public void stbPairing(LoadPairingData loadPairingStatus){
		Logging.d(TAG_CLASS,"stbPairing", "STBHelper.selectStb ==="+STBHelper.selectStb );
		if(loadPairingStatus!= null){
			String status = loadPairingStatus.code;
			String pairedStbSerialNumb = loadPairingStatus.serialNumb;

			Logging.d(TAG_CLASS,"stbPairing", "status code : " +status+"pairedStbSerialNumb : "+pairedStbSerialNumb);

			if(status != null  && "0".equals(status)){
				if(pairedStbSerialNumb != null && STBHelper.selectStb != -1){
					STBHelper.isStbPaired = true;
					Logging.d(TAG_CLASS,"stbPairing", "Success Load paiting.isStbPaired ==="+STBHelper.isStbPaired);
				}
				else{
					Logging.d(TAG_CLASS,"stbPairing", "Failure Load pairing. call defaultStbPairing - SUCCESS_STATUS_CODE");
					defaultStbPairing();
				}
			}
			else{
				Logging.d(TAG_CLASS,"stbPairing", "Failure Load pairing. call defaultStbPairing - NOT SUCCESS_STATUS_CODE|status null");
				defaultStbPairing();
			}
		}
		else{
			Logging.d(TAG_CLASS,"stbPairing", "Failure Load pairing. call defaultStbPairing - NULL from API");
			defaultStbPairing();
		}
	}

	/**
	 * Calls the set-pairing API only when LoginStatusParser.boxes holds at least one box;
	 * otherwise it returns without touching the STBHelper fields or loadPairingSuccess.
	 */
	private void defaultStbPairing(){
		Logging.d(TAG_CLASS,"defaultStbPairing", "defaultStbPairing LoginStatusParser.boxes :" +LoginStatusParser.boxes);
		if(LoginStatusParser.boxes!= null && LoginStatusParser.boxes.getBoxes() != null && LoginStatusParser.boxes.getBoxes().size()>0)
		{
			Logging.d(TAG_CLASS,"defaultStbPairing", "defaultStbPairing not null");
			setPairing();
		}
	}

	/**
	 * This is a helper method.
	 * It sets the status of Pairing and falls back to default values if it fails.
	 */
	public void setStbPairingStatus(Status stbPairingStatus) {
		// Fetch status, if error fall back to default values
		if(stbPairingStatus!= null){
			// Code 0 marks the first STB in stbList as paired and selected, so stbList must hold
			// at least one entry here. Any other code, or a null status, resets to the unpaired
			// defaults.
			String status = stbPairingStatus.getCode();
			if(status != null && "0".equals(status)){
				STBHelper.isStbPaired = true;
				STBHelper.selectStb=0;
				STBHelper.stbList.get(0).setSelected(true);
				Logging.d(TAG_CLASS,"STB Pairing", "STB Pairing Status in EPG - initial - true");
			}
			else{
				Logging.p("Set pairing response parsing complete");
				Logging.d(TAG_CLASS,"STB Pairing", "STB Pairing Status in EPG - initial - false");
				defaultStbValues();
			}
		}
		else{
			defaultStbValues();
		}
	}
	
	/**
	 * Sets default setting when setPairing api response is error/null
	 */
	private void defaultStbValues() {
		// -1 is the value stbPairing checks, so after this a later load-pairing success still
		// falls back to default pairing.
		STBHelper.isStbPaired=false;
		STBHelper.selectStb=-1;
		loadPairingSuccess = false;	
	}

	/**
	 * This method is a wrapper to check if Cart.xml was retrieved successfully
	 */
	public void cartAPIResponse(Status cartStatus) {
		// Failure is set for a null status or a non-null code other than 0; a status with a null
		// code leaves the flag as it was. The message is stored only when non-empty.
		if(cartStatus != null){
			if(cartStatus.getCode() != null && !"0".equalsIgnoreCase(cartStatus.getCode())){
				if(cartStatus.getMessage() != null && cartStatus.getMessage().length() > 0){
					vodCartRetrievalSuccess = false;
					vodCartErrorMessage=cartStatus.getMessage();
				}
				else
					vodCartRetrievalSuccess = false;
			}
		}
		else
			vodCartRetrievalSuccess = false;
	}

	/**
	 * This is a Helper method for identifying the function to retrieve Past and future day db's
	 */
	private void downloadFutureAndPastDayData(){
		// stopBackgroundDBLoading is read before each download, so setting it while yesterday's
		// guide downloads stops tomorrow's from starting; today's guide is handled in
		// downloadDBForSettings.
		OptimumApplication app = (OptimumApplication) getApplication();
		
		if(!app.stopBackgroundDBLoading){
			String dbName = getDBNameForDay(-1); 
			downloadDB(dbName);
			if(!app.stopBackgroundDBLoading){
				dbName = getDBNameForDay(1); 
				downloadDB(dbName);
			}
		}
	}

	/**
	 * It calculates the dbname on the basis of the number of days passed as parameter
	 * @param day (+1,-1)
	 * @return the DB name in yyyyMMdd form
	 */
	private String getDBNameForDay(int day) {
		
		// Calendar.add rolls month and year as needed. Day -1 on the first of a month gives the
		// last day of the previous month, and day 1 on a year's last day gives the next year's
		// first day.
		Calendar today = Calendar.getInstance();
		today.add(Calendar.DAY_OF_MONTH,day);
		int tdate=today.get(Calendar.DAY_OF_MONTH);
		int tmonth=today.get(Calendar.MONTH)+1;
		int tyear=today.get(Calendar.YEAR);
		return String.format("%04d%02d%02d", tyear, tmonth,tdate);
	}

	/**
	 * Downloads and unzips the guide DB with the given name.
	 */
	private void downloadDB(String dbName)   {

		StringBuilder urlRequest = null;
		InputStream ins = null;
		GZIPInputStream data = null;
		OutputStream out = null;
		boolean written = false;

		try {
			// The URL is the Sqlite preference, then the enhanced hub ID, then
			// /yyyyMMdd.sqlite.gz; a missing Sqlite preference makes the StringBuilder constructor
			// throw, and the generic catch logs it.
			urlRequest = new StringBuilder(appSettings.getString("Sqlite",null));
			urlRequest.append(appSettings.getString("enhanced_hub_id", "")+"/"+dbName+SQL_LITE+".gz");
			Logging.d(TAG_CLASS,"downloadMoreDBs", "Get Guide data from URL: "+urlRequest);
			if(dbName != null) {		
				Logging.p("Started downloading: " + dbName);
				URL myurl = new URL(urlRequest.toString());
				long startTime = Logging.startTime("Downloading DB : " + dbName+SQL_LITE+".gz");
				// Offline no connection is opened and out stays null, so the finally block deletes
				// nothing and any existing copy of the file is kept.
				if(Utils.networkStatus)
				{
					URLConnection con = myurl.openConnection();
					con.setConnectTimeout(60000);
					con.setReadTimeout(60000);
					ins = con.getInputStream();
					data = new GZIPInputStream(ins);
					// openFileOutput truncates an existing file of that name, so each call
					// replaces the stored guide for that day.
					out = getApplicationContext().openFileOutput(dbName+SQL_LITE, Context.MODE_PRIVATE);
					byte[] buf = new byte[1024];
					int len;
					while ((len = data.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					// Set only after the whole stream is inflated and written; the finally block
					// reads it to decide on deletion.
					written = true;
					Logging.endTime("LoadBaseDataService", startTime);

					ins.close();
					out.close();
					Logging.p("Completed downloading: " + dbName);
				}
			}	
		}
		catch (IOException e) {
			// IOException covers connection and timeout failures, and these also report a network
			// error through OmnitureData before the same logging as other failures.
			OmnitureData.sendNetworkError(getApplicationContext(), getApplication());
			Logging.e(TAG_CLASS,"downloadMoreDBs", "Error For : " + dbName,e);
			Logging.p("Completed downloading: " + dbName+" with exception");
			Logging.exceptionLogger("downloadDB", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.UTILITY , "Background Service- LoadBaseData Service: "+ urlRequest);
		}
		catch (Exception e) {
			Logging.e(TAG_CLASS,"downloadMoreDBs", "Error For : " + dbName,e);
			Logging.p("Completed downloading: " + dbName+" with exception");
			Logging.exceptionLogger("downloadDB", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.UTILITY , "Background Service- LoadBaseData Service: "+ urlRequest);
		}
		finally {
			closeQuietly(data);
			closeQuietly(ins);
			closeQuietly(out);
			// A partly written guide would pass as downloaded next time.
			if (out != null && !written)
				getApplicationContext().deleteFile(dbName+SQL_LITE);
		}

	} // End of downloadDB
	
	/**
	 * This method is a wrapper for the setPairing API 
	 */
	private void setPairing(){
		// The response code sets the STBHelper state through setStbPairingStatus; a null response
		// resets to the unpaired defaults.
		Status setPairingStatus=SetPairingParser.pairStbStatus(
				getApplicationContext(),0);    	    			
		setStbPairingStatus(setPairingStatus);
	}

	// Downloads cap.xml
	private void downloadCapXML() {
		// The URL comes from the AndroidBitrateControl preference; when it is missing, new URL
		// fails on the empty string and the catch sets isCapFileDownloaded to false.
		String capUrl = appSettings.getString("AndroidBitrateControl", "");
		// Offline nothing is requested and isCapFileDownloaded keeps its previous value.
		if(Utils.networkStatus)
		{
			InputStream ins = null;
			OutputStream out = null;
			try {
				URL myurl = new URL(capUrl);
				long startTime = Logging.startTime("file started downloading ...");
				URLConnection con = myurl.openConnection();
				con.setConnectTimeout(60000);
				con.setReadTimeout(60000);
				ins = con.getInputStream();
				out = getApplicationContext().openFileOutput("cap.xml", Context.MODE_PRIVATE);
				byte[] buf = new byte[1024];
				int len;
				// Unlike the databases, cap.xml is stored as received, with no gzip step.
				while ((len = ins.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				Logging.endTime("LoadBaseDataService", startTime);
				ins.close();
				out.close();
				// Set only after the whole file is written and both streams are closed.
				Utils.isCapFileDownloaded=true;
			} catch(Exception e){
				Utils.isCapFileDownloaded=false;
				Logging.e(TAG_CLASS,"downloadMoreDBs", "Error For : " + capUrl,e);
				Logging.exceptionLogger("downloadCapXML", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.UTILITY , "Background Service- LoadBaseData Service: "+ capUrl);
			} finally {
				closeQuietly(ins);
				closeQuietly(out);
			}
		}
		Logging.d(TAG_CLASS,"[copyFile]", "isCapFileDownloaded : "+ Utils.isCapFileDownloaded);
	}

	/**
	 * Accepts null so finally blocks can pass streams that were never opened; a close failure is
	 * logged and swallowed, so the remaining streams still get closed.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Logging.d(TAG_CLASS,"closeQuietly", "Exception closing stream .. "+e);
			}
		}
	}

} // End of LoadBaseDataService class
