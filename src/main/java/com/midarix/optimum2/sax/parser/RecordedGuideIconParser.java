/*
 * Requests the recorded programs of one set-top box from the DVR URL stored in the "optimum"
 * preferences and walks the JSON reply with org.json. Each RecordedProgList entry becomes a
 * RecProgramListPojo whose Program part is a ProgramPojo, and each one is stamped with the box's
 * serial number. The list is returned only after the top-level error array has been read. A null
 * response, a required key that is absent or any exception produces null. A helper reads an
 * InputStream into a UTF-8 string.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.RecProgramListPojo;
import com.midarix.optimum2.pojo.RecProgramResultPojo;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.URLParamEncoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for the recordings api
 */

public class RecordedGuideIconParser extends DefaultHandler {

    /**
     * Fully qualified class name, used as the log tag.
     */
    private static final String TAG = RecordedGuideIconParser.class.getName();

    /**
     * To get list of recorded programs
     * 
     * @param context context used to read the preferences
     * @param labelImageVO device whose recordings are requested
     * @return list of recorded programs, or null on failure
     */
    public static List<RecProgramListPojo> parse(final Context context,
                                                 final LabelImageVO labelImageVO) {

        final String methodName = "parse";
        Logging.i(TAG, "[parse]", "starting Recorded GI parser");
        String api = null;
        SharedPreferences prefs = context.getSharedPreferences("optimum",
                Context.MODE_PRIVATE);
        String baseApi = prefs.getString("DVRAPI", null);
        StringBuilder builder = new StringBuilder();
        builder.append("?request_type=");
        builder.append("GET_RECORDED_PROGRAMS");

        builder.append("&hubId=");
        builder.append(prefs.getString("hub_id", null));

        builder.append("&AuthToken=");
        builder.append(URLParamEncoder.encode(prefs.getString("user_auth_token", "")));

        builder.append("&optimum_id=");
        builder.append(URLParamEncoder.encode(prefs.getString("logged_in_username", "")));

        builder.append("&home_id=");
        builder.append(prefs.getString("home_id", ""));

        builder.append("&serial_number=");
        // The box's serial number selects whose recordings are returned, and it is copied onto
        // each parsed program below.
        builder.append(labelImageVO.stbSerialNumber);

        builder.append("&");
        builder.append(Utils.requestURLParams);

        api = baseApi + builder.toString();

        // Only the base URL is logged, so the token stays out of the log.
        Logging.i(TAG, "[parse]", " url: " + baseApi);

        RecProgramListPojo recProgramListPojo = null;
        RecProgramResultPojo recProgramResultPojo = null;
        try {
            // Collects the parsed entries and any error status from the response.
            recProgramResultPojo = new RecProgramResultPojo();
            long startTime = Logging.startTime(TAG + " .. retrieving stream ");
            Logging.p("Recorded program url called");
            // Fetches the raw JSON response as a string.
            String recProgramsCallStr = new ApiToBean<>(api).retrieve(api);

            Logging.endTime(TAG + " .. stream retrieved ", startTime);

            // parse the JSON response
            long parserStartTime = Logging.startTime(TAG + " .. parsing started");
            // A null response returns null before any parsing, so the parsing timer is never
            // closed on this path.
            if (recProgramsCallStr == null) {
                return null;
            }

            // Surrounding whitespace is trimmed before parsing. getJSONObject and getJSONArray
            // throw JSONException when a key is absent, so a missing result or RecordedProgList
            // ends in the catch block and the method returns null.
            JSONObject jso = new JSONObject(recProgramsCallStr.trim());

            JSONObject _jsoResult = jso.getJSONObject("result");

            if (_jsoResult != null) {

                JSONArray recordedProgramList = _jsoResult.getJSONArray("RecordedProgList");

                if (recordedProgramList != null) {
                    // Every entry must contain RecordedProgElement and, inside it, Program. If
                    // either is absent the exception aborts the whole list, not just that entry.
                    for (int i = 0; i < recordedProgramList.length(); i++) {
                        JSONObject JsonRecordedProgList = recordedProgramList.getJSONObject(i);

                        JSONObject JsonRecordedProgElement = JsonRecordedProgList
                                .getJSONObject("RecordedProgElement");
                        JSONObject JsonProgram = JsonRecordedProgElement.getJSONObject("Program");

                        recProgramListPojo = new RecProgramListPojo();

                        ProgramPojo programPojo = new ProgramPojo();

                        // Optional fields are copied only when present and are read with
                        // getString, which also returns numeric values as text.
                        if (JsonRecordedProgElement.has("Title")) {
                            recProgramListPojo.RecordedProgElement.Title = JsonRecordedProgElement
                                    .getString("Title");
                        }

                        if (JsonRecordedProgElement.has("LongDescription")) {
                            recProgramListPojo.RecordedProgElement.LongDescription = JsonRecordedProgElement
                                    .getString("LongDescription");
                        }

                        if (JsonRecordedProgElement.has("HDTV")) {
                            recProgramListPojo.RecordedProgElement.HDTV = JsonRecordedProgElement
                                    .getString("HDTV");
                        }

                        if (JsonRecordedProgElement.has("RecordingId")) {
                            recProgramListPojo.RecordedProgElement.RecordingId = JsonRecordedProgElement
                                    .getString("RecordingId");
                        }

                        if (JsonRecordedProgElement.has("NumOfEpisodes")) {
                            recProgramListPojo.RecordedProgElement.NumOfEpisodes = JsonRecordedProgElement
                                    .getString("NumOfEpisodes");
                        }

                        if (JsonProgram.has("callsign")) {
                            programPojo.callsign = JsonProgram.getString("callsign");
                        }

                        if (JsonProgram.has("ChannelNumber")) {
                            programPojo.ChannelNumber = JsonProgram.getString("ChannelNumber");
                        }

                        if (JsonProgram.has("StartTime")) {
                            // For devices whose type matches DVRPLUS (case ignored) two zeros are
                            // appended. For example, a value "X" is stored as "X00"; every other
                            // type keeps the value as sent.
                            if (!labelImageVO.deviceType.equalsIgnoreCase("DVRPLUS"))
                                programPojo.StartTime = JsonProgram.getString("StartTime");
                            else
                                // For DVRPLUS devices an additional "00" is appended
                                // to the StartTime
                                programPojo.StartTime = JsonProgram.getString("StartTime") + "00";
                        }

                        if (JsonProgram.has("EndTime")) {
                            // Uses the same device-type rule as the start time.
                            if (!labelImageVO.deviceType.equalsIgnoreCase("DVRPLUS"))
                                programPojo.EndTime = JsonProgram.getString("EndTime");
                            else
                                // For DVRPLUS devices an additional "00" is appended
                                // to the EndTime
                                programPojo.EndTime = JsonProgram.getString("EndTime") + "00";
                        }

                        if (JsonProgram.has("MPAARatings")) {
                            programPojo.MPAARatings = JsonProgram.getString("MPAARatings");
                        }

                        if (JsonProgram.has("TVRatings")) {
                            programPojo.TVRatings = JsonProgram.getString("TVRatings");
                        }

                        if (JsonProgram.has("CriticRating")) {
                            programPojo.CriticRating = JsonProgram.getString("CriticRating");
                        }

                        if (JsonProgram.has("Genres")) {
                            programPojo.Genres = JsonProgram.getString("Genres");
                        }

                        if (JsonProgram.has("ReleaseDate")) {
                            programPojo.ReleaseDate = JsonProgram.getString("ReleaseDate");
                        }

                        if (JsonProgram.has("Qualifiers")) {
                            programPojo.Qualifiers = JsonProgram.getString("Qualifiers");
                        }

                        if (JsonProgram.has("SeriesId")) {
                            programPojo.SeriesId = JsonProgram.getString("SeriesId");
                        }
                        if (JsonProgram.has("TVSubRating")) {
                            programPojo.TVSubRating = JsonProgram.getString("TVSubRating");
                        }

                        // Each program is stamped with the requested serial number so the caller
                        // can tell which box a recording came from.
                        recProgramListPojo.RecordedProgElement.Program = programPojo;
                        recProgramListPojo.RecordedProgElement.Program.strSerialNumber = labelImageVO.stbSerialNumber;

                        // Entries are added in response order.
                        recProgramResultPojo.result.RecordedProgList.add(recProgramListPojo);
                    }

                    // The reply must carry an error array. Without one, getJSONArray throws and
                    // the programs parsed so far are discarded in favour of null.
                    JSONArray jsonerror = jso.getJSONArray("error");

                    // Each error entry overwrites the previous one's values, so the last entry
                    // wins. Only the program list is returned, not the error values.
                    for (int i = 0; i < jsonerror.length(); i++) {
                        JSONObject jsonErrorObject = jsonerror.getJSONObject(i);
                        if (jsonErrorObject.has("StatusCode")) {
                            recProgramResultPojo.error.StatusCode = jsonErrorObject
                                    .getInt("StatusCode");
                        }

                        if (jsonErrorObject.has("StatusDescription")) {
                            recProgramResultPojo.error.StatusDescription = jsonErrorObject
                                    .getString("StatusDescription");
                        }
                    }
                    return recProgramResultPojo.result.RecordedProgList;
                } else {
                    // Reached only when the program list is null.
                    Logging.endTime(TAG + " .. parsing done", parserStartTime);
                }

            }

        } catch (Exception e) {
            Logging.e(TAG, methodName, e);
            // The AuthToken value in the logged URL is replaced with *** up to the next '&'.
            Logging.exceptionLogger(methodName, e,
                    OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
                    ModuleId.GUIDE,
                    api.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
        }

        // Reached for every failure or missing-data path.
        return null;
    }

    /**
     * To convert the input stream to string
     * 
     * @param is stream to read
     * @return str
     * @throws IOException
     */
    private static String convertStreamToString(final InputStream is) throws IOException {
        // Returns null for a null stream; otherwise it reads the stream as UTF-8 in 1024-character
        // chunks.
        String str = null;
        if (is != null) {
            StringBuilder sb = new StringBuilder(1000);
            char[] buf = new char[1024];
            Reader reader = null;
            int n;
            try {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                // read returns -1 at the end of the stream. Otherwise it returns how many
                // characters it filled, and only those are appended.
                while ((n = reader.read(buf)) != -1) {
                    sb.append(buf, 0, n);
                }
            } finally {
                // The stream is closed even when a read fails. The IOException still reaches the
                // caller because there is no catch block.
                is.close();
            }
            str = sb.toString();
        }
        return str;
    }
}
