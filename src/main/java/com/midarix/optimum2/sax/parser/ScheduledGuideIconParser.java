/*
 * Fetches the scheduled recordings for one set-top box and turns them into a list of
 * ScheduledProgramListPojo. parse() builds the request from the "optimum" shared preferences and
 * the box's serial number, then reads the JSON "result.SchProgMap" array. It copies each entry's
 * program fields, adjusts times for "DVRPLUS" boxes and drops entries whose phantom flag marks
 * them. A failed request or parse gives null instead of a list.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.ScheduledProgramListPojo;
import com.midarix.optimum2.pojo.ScheduledProgramResultPojo;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class ScheduledGuideIconParser extends DefaultHandler {

	private static final String TAG = ScheduledGuideIconParser.class.getName();
	
	/**
	 * Returns the filtered list, which may be empty, or null when the response is null, "result"
	 * is missing or any exception is thrown.
	 */
	public static List<ScheduledProgramListPojo> parse(Context mContext, LabelImageVO labelImageVO){
		String TAG_METHOD = "parse";
		
		SharedPreferences settings = mContext.getSharedPreferences("optimum",
				Context.MODE_PRIVATE);
		// The DVR endpoint; the query below is appended to it unchecked.
		String url = settings.getString("DVRAPI", null);
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append("?request_type=GET_SCHEDULED_RECORDINGS");
		sbUrl.append("&hubId=");
		sbUrl.append(settings.getString("hub_id", null));
		sbUrl.append("&AuthToken=");
		sbUrl.append(Uri.encode(settings.getString("user_auth_token", "")));
		sbUrl.append("&optimum_id=");
		sbUrl.append(Uri.encode(settings.getString("logged_in_username", "")));
		sbUrl.append("&home_id=");
		sbUrl.append(settings.getString("home_id", ""));
		sbUrl.append("&serial_number=");
		sbUrl.append(labelImageVO.stbSerialNumber);
		sbUrl.append("&");
		// Shared extra request parameters are joined after the box-specific ones with their own
		// "&".
		sbUrl.append(Utils.requestURLParams);
		
		url = url + sbUrl.toString();
		
		// Only the endpoint is logged; the query carries the auth token
		Logging.i(TAG, "[parse]", " url: " + url.substring(0, url.indexOf('?')));
		
		try{	
			ScheduledProgramResultPojo schedulePojo = new ScheduledProgramResultPojo();
			Logging.p("Get_Scheduled_recordings url called");
			
			long startTime = Logging.startTime(TAG + " .. retrieving stream ");
			ApiToBean<BaseUrls> api = new ApiToBean<BaseUrls>(url);
			// A null body means nothing was retrieved and is reported as null before any JSON
			// parsing.
			String responseString = api.retrieve(url);
			Logging.endTime(TAG + " .. stream retrieved ", startTime);
			
			long parserStartTime = Logging.startTime(TAG + " .. parsing started");
			if(responseString == null){
				return null;
			}
			
			// Trimmed first because the JSON text must begin with the object's opening brace.
			JSONObject jso = new JSONObject(responseString.trim());
			
			JSONObject result = jso.getJSONObject("result");
			if(result != null){
				// getJSONArray throws when "SchProgMap" is absent, so a missing array ends in the
				// catch and returns null.
				JSONArray ja = result.getJSONArray("SchProgMap");
				if(ja != null){
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonRecordedProgList = ja.getJSONObject(i);
						// Each array item wraps its data in "SchProgElement", which holds the
						// element fields and a nested "Program" object; a missing level throws and
						// fails the whole call.
						JSONObject jsonRecordedProgElement = jsonRecordedProgList.getJSONObject("SchProgElement");
						JSONObject jsonProgram = jsonRecordedProgElement.getJSONObject("Program");
						
						ScheduledProgramListPojo pojo = new ScheduledProgramListPojo();
						ProgramPojo progPojo = new ProgramPojo();
						if(jsonRecordedProgElement.has("Title")){
							pojo.SchProgElement.Title = jsonRecordedProgElement.getString("Title");
						}
						if(jsonRecordedProgElement.has("LongDescription")){
							pojo.SchProgElement.LongDescription = jsonRecordedProgElement.getString("LongDescription");
						}
						if(jsonRecordedProgElement.has("HDTV")){
							pojo.SchProgElement.HDTV = jsonRecordedProgElement.getString("HDTV");
						}
						if(jsonRecordedProgElement.has("RecordingId")){
							pojo.SchProgElement.RecordingId = jsonRecordedProgElement.getString("RecordingId");
						}
						if(jsonRecordedProgElement.has("NumOfEpisodes")){
							pojo.SchProgElement.NumOfEpisodes = jsonRecordedProgElement.getString("NumOfEpisodes");
						}
						if(jsonProgram.has("PhantomFlag")){
							progPojo.phantomFlag = jsonProgram.getString("PhantomFlag");
						}
						if(jsonProgram.has("callsign")){
							progPojo.callsign = jsonProgram.getString("callsign");
						}
						if(jsonProgram.has("ChannelNumber")){
							progPojo.ChannelNumber = jsonProgram.getString("ChannelNumber");
						}
						// For "DVRPLUS" boxes two zeros are appended to the start and end times,
						// so a value such as 1830 becomes 183000; other device types keep the
						// value as sent.
						if(jsonProgram.has("StartTime")){
							if(!labelImageVO.deviceType.equalsIgnoreCase("DVRPLUS"))
								progPojo.StartTime = jsonProgram.getString("StartTime");
							else
								progPojo.StartTime = jsonProgram.getString("StartTime")+"00";
						}
						if(jsonProgram.has("EndTime")){
							if(!labelImageVO.deviceType.equalsIgnoreCase("DVRPLUS"))
								progPojo.EndTime = jsonProgram.getString("EndTime"); 
							else
								progPojo.EndTime = jsonProgram.getString("EndTime")+"00";
						}
						if(jsonProgram.has("MPAARatings")){
							progPojo.MPAARatings = jsonProgram.getString("MPAARatings");
						}
						if(jsonProgram.has("TVRatings")){
							progPojo.TVRatings = jsonProgram.getString("TVRatings");
						}
						if(jsonProgram.has("CriticRating")){
							progPojo.CriticRating = jsonProgram.getString("CriticRating");
						}
						if(jsonProgram.has("Genres")){
							progPojo.Genres = jsonProgram.getString("Genres");
						}
						if(jsonProgram.has("ReleaseDate")){
							progPojo.ReleaseDate = jsonProgram.getString("ReleaseDate");
						}
						if(jsonProgram.has("Qualifiers")){
							progPojo.Qualifiers = jsonProgram.getString("Qualifiers");
						}
						if(jsonProgram.has("SeriesId")){
							progPojo.SeriesId = jsonProgram.getString("SeriesId");
						}
						if(jsonProgram.has("TVSubRating")){
							progPojo.TVSubRating = jsonProgram.getString("TVSubRating");
						}
						
						pojo.SchProgElement.Program = progPojo;
						// Each program is stamped with the serial number of the box it was
						// requested for.
						pojo.SchProgElement.Program.strSerialNumber = labelImageVO.stbSerialNumber;
						// Entries with an empty or missing phantom flag are kept, as are flags "N"
						// or the text "null" in any case; any other value, such as "Y", drops the
						// entry.
						if (!TextUtils.isEmpty(progPojo.phantomFlag) ){
							if ("null".equalsIgnoreCase(progPojo.phantomFlag) || "N".equalsIgnoreCase(progPojo.phantomFlag))
								schedulePojo.result.SchProgMap.add(pojo);
						} else
							schedulePojo.result.SchProgMap.add(pojo);
					}
					
					// optJSONArray returns null when "error" is absent, so the programs already
					// collected are still returned.
					JSONArray jaError = jso.optJSONArray("error");
					// When several error entries exist, each one overwrites the status fields, so
					// the last entry's code and description remain; these are stored but not
					// returned.
					for (int i = 0; jaError != null && i < jaError.length(); i++) {
						JSONObject jsonError = jaError.getJSONObject(i);
						if(jsonError.has("StatusCode"))
							schedulePojo.error.StatusCode = jsonError.getInt("StatusCode");
						if(jsonError.has("StatusDescription"))
							schedulePojo.error.StatusDescription = jsonError.getString("StatusDescription");
					}
				}
				Logging.endTime(TAG + " .. parsing done", parserStartTime);
				// Only the program list is returned; the error details read above stay inside the
				// local result object.
				return schedulePojo.result.SchProgMap;
			}
		}catch (Exception ex) {
			// Failures are logged with the request endpoint, and the method returns null rather than a
			// partial list.
			Logging.e(TAG, TAG_METHOD, ex);
			Logging.exceptionLogger(TAG_METHOD, ex, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE, url.substring(0, url.indexOf('?')));
			return null;
		}
		
		return null;
	}
	
	/**
	 * Reads the stream as UTF-8 in chunks of up to 1024 characters and closes it in the finally
	 * block, even when a read fails; a null stream gives null.
	 */
	private static String convertStreamToString(InputStream is)
	        throws IOException {
	        if (is != null) {
	                    StringBuilder sb = new StringBuilder(1000);
	                    char[] buffer = new char[1024];
	                    try {
	                            Reader reader = new BufferedReader(
	                                            new InputStreamReader(is, "UTF-8"));
	                            int n;
	                            while ((n = reader.read(buffer)) != -1) {
	                                    sb.append(buffer, 0, n);
	                            }
	                    } finally {
	                            is.close();
	                    }
	                  return sb.toString();
	        } else {
	                return null;
	        }
	}
}
