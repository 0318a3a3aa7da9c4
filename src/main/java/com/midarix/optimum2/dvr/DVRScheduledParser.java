/*
 * Turns the text of a scheduled-programs API response into a ScheduledProgramResultPojo. Each
 * entry of result.SchProgMap is read from a SchProgElement object and its nested Program, but
 * programs whose PhantomFlag marks them as phantom are dropped. The error array then fills the
 * status fields. Any parsing failure, including a null response, is logged and yields null instead
 * of a result.
 */
package com.midarix.optimum2.dvr;

import android.text.TextUtils;

import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.ScheduledProgramListPojo;
import com.midarix.optimum2.pojo.ScheduledProgramResultPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import com.midarix.optimum2.common.ModuleId;

/**
 * This class parses JSON response of DVR Schedule API.
 *
 */

public class DVRScheduledParser {

    /**
     * Returns null whenever the "result" object, the "error" array, or any entry's SchProgElement
     * or Program object is missing, or when a StatusCode is not numeric.
     */
    public ScheduledProgramResultPojo parseScheduleAPI(String jsonResp) {
        ScheduledProgramResultPojo recPojo = new ScheduledProgramResultPojo();

        try {
            // trim() tolerates surrounding whitespace. A null jsonResp throws here and is caught
            // below.
            JSONObject jso = new JSONObject(jsonResp.trim());

            JSONObject result = jso.getJSONObject("result");

            // With no SchProgMap key the result part becomes null while errors are still read, so
            // callers must check result first.
            if (result.has("SchProgMap")) {
                JSONArray ja = result.getJSONArray("SchProgMap");

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsonRecordedProgList = ja.getJSONObject(i);

                    // A single entry lacking SchProgElement or Program aborts the whole parse
                    // instead of being skipped.
                    JSONObject jsonRecordedProgElement = jsonRecordedProgList.getJSONObject("SchProgElement");
                    JSONObject jsonProgram = jsonRecordedProgElement.getJSONObject("Program");

                    ScheduledProgramListPojo pojo = new ScheduledProgramListPojo();
                    ProgramPojo progPojo = new ProgramPojo();

                    // Optional keys are copied only when present; absent ones keep the new pojo's
                    // starting value.
                    if (jsonRecordedProgElement.has("Title")) {
                        pojo.SchProgElement.Title = jsonRecordedProgElement.getString("Title");
                    }

                    if (jsonRecordedProgElement.has("LongDescription")) {
                        pojo.SchProgElement.LongDescription = jsonRecordedProgElement.getString("LongDescription");
                    }

                    if (jsonRecordedProgElement.has("HDTV")) {
                        pojo.SchProgElement.HDTV = jsonRecordedProgElement.getString("HDTV");
                    }

                    if (jsonRecordedProgElement.has("ImageList")) {

                        JSONArray jImageList = jsonRecordedProgElement.getJSONArray("ImageList");

                        // The first non-blank ImgUrl wins and is stored untrimmed. With values "",
                        // "  ", "x.jpg", the element gets "x.jpg" and later images are ignored.
                        for (int j = 0; j < jImageList.length(); j++) {
                            JSONObject jsonImageItem = jImageList.getJSONObject(j);

                            if (jsonImageItem.has("ImgUrl")) {
                                String imUrl = jsonImageItem.getString("ImgUrl");
                                if (imUrl.trim().length() > 0) {
                                    pojo.SchProgElement.imageUrl = jsonImageItem.getString("ImgUrl");
                                    break;

                                }
                            }

                        }

                    }

                    if (jsonRecordedProgElement.has("RecordingId")) {
                        pojo.SchProgElement.RecordingId = jsonRecordedProgElement.getString("RecordingId");
                    }

                    if (jsonRecordedProgElement.has("NumOfEpisodes")) {
                        pojo.SchProgElement.NumOfEpisodes = jsonRecordedProgElement.getString("NumOfEpisodes");
                    }

                    // PhantomFlag drives the filter below and decides whether the entry is kept at
                    // all. The JSON key is capitalised while the pojo field is not.
                    if (jsonProgram.has("PhantomFlag")) {
                        progPojo.phantomFlag = jsonProgram.getString("PhantomFlag");
                    }
                    if (jsonProgram.has("tribid")) {
                        progPojo.tribid = jsonProgram.getString("tribid");
                    }

                    if (jsonProgram.has("callsign")) {
                        progPojo.callsign = jsonProgram.getString("callsign");
                    }

                    if (jsonProgram.has("ChannelNumber")) {
                        progPojo.ChannelNumber = jsonProgram.getString("ChannelNumber");
                    }

                    if (jsonProgram.has("StartTime")) {
                        progPojo.StartTime = jsonProgram.getString("StartTime");
                    }

                    if (jsonProgram.has("EndTime")) {
                        progPojo.EndTime = jsonProgram.getString("EndTime");
                    }

                    if (jsonProgram.has("MPAARatings")) {
                        progPojo.MPAARatings = jsonProgram.getString("MPAARatings");
                    }
                    if (jsonProgram.has("TVRatings")) {
                        progPojo.TVRatings = jsonProgram.getString("TVRatings");
                    }
                    if (jsonProgram.has("CriticRating")) {
                        progPojo.CriticRating = jsonProgram.getString("CriticRating");
                    }
                    if (jsonProgram.has("Genres")) {
                        progPojo.Genres = jsonProgram.getString("Genres");
                    }
                    if (jsonProgram.has("ReleaseDate")) {
                        progPojo.ReleaseDate = jsonProgram.getString("ReleaseDate");
                    }
                    if (jsonProgram.has("EpisodeNumber")) {
                        progPojo.EpisodeNumber = jsonProgram.getString("EpisodeNumber");
                    }
                    if (jsonProgram.has("SeasonNumber")) {
                        progPojo.SeasonNumber = jsonProgram.getString("SeasonNumber");
                    }
                    if (jsonProgram.has("Qualifiers")) {
                        progPojo.Qualifiers = jsonProgram.getString("Qualifiers");
                    }
                    if (jsonProgram.has("SeriesId")) {
                        progPojo.SeriesId = jsonProgram.getString("SeriesId");
                    }
                    if (jsonProgram.has("TVSubRating")) {
                        progPojo.TVSubRating = jsonProgram.getString("TVSubRating");
                    }
                    if (jsonProgram.has("Cast")) {
                        progPojo.Cast = jsonProgram.getString("Cast");
                    }
                    if (jsonProgram.has("Director")) {
                        progPojo.Director = jsonProgram.getString("Director");
                    }


                    // The program is attached before filtering, so a dropped entry is discarded
                    // together with all its parsed data.
                    pojo.SchProgElement.Program = progPojo;

                    // Phantom programs are skipped
                    if (!TextUtils.isEmpty(progPojo.phantomFlag)) {
                        // An empty or missing flag keeps the entry. A set flag keeps it only when
                        // it is "N" or the text "null", in any case, so "Y" or any other value
                        // drops it. For example, "n" is kept and "Y" is skipped.
                        if ("N".equalsIgnoreCase(progPojo.phantomFlag) || "null".equalsIgnoreCase(progPojo.phantomFlag)) {

                            recPojo.result.SchProgMap.add(pojo);
                        }
                    } else {

                        // Reached when the flag is null or empty, so such programs are always
                        // kept.
                        recPojo.result.SchProgMap.add(pojo);
                    }

                }

            } else {
                recPojo.result = null;
            }
            // Several error objects overwrite the same fields, so the last one wins. A missing
            // error array sends everything to the catch.
            JSONArray jaError = jso.getJSONArray("error");
            for (int i = 0; i < jaError.length(); i++) {
                JSONObject jsonError = jaError.getJSONObject(i);

                if (jsonError.has("StatusCode")) {
                    // getInt accepts numeric strings like "200". Any other value throws, and the
                    // whole parse returns null.
                    recPojo.error.StatusCode = jsonError.getInt("StatusCode");
                }

                if (jsonError.has("StatusDescription")) {
                    recPojo.error.StatusDescription = jsonError.getString("StatusDescription");
                }
            }
        } catch (Exception e) {
            Logging.exceptionLogger("parseScheduleAPI", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR);
            // Anything parsed before the failure is discarded, so callers get either a full result
            // or null.
            recPojo = null;
        }

        return recPojo;
    }
}
