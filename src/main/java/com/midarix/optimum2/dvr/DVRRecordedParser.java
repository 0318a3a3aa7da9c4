/*
 * Turns the text of a recorded-programs API response into a RecProgramResultPojo. Each entry of
 * result.RecordedProgList yields a RecProgramListPojo, with element fields from
 * RecordedProgElement and its Program from the nested Program object. The error array then fills
 * the status fields. Any failure while parsing, including a null response, is logged and turns the
 * whole result into null.
 */
package com.midarix.optimum2.dvr;

import com.midarix.optimum2.pojo.ProgramPojo;
import com.midarix.optimum2.pojo.RecProgramListPojo;
import com.midarix.optimum2.pojo.RecProgramResultPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import com.midarix.optimum2.common.ModuleId;

/**
 * This Class Parses the JSON Response of DVR recorded API.
 *
 */
public class DVRRecordedParser {

    /**
     * Returns null, not a partial result, if a required piece is missing: the "result" object, the
     * "error" array, or the RecordedProgElement or Program object of any entry.
     */
    public RecProgramResultPojo parseRecordedAPI(String jsonResp) {
        RecProgramResultPojo recPojo = new RecProgramResultPojo();

        try {
            // trim() lets surrounding whitespace or newlines in the response pass. A null jsonResp
            // throws here and ends in the catch.
            JSONObject jso = new JSONObject(jsonResp.trim());
            JSONObject result = jso.getJSONObject("result");


            // Without RecordedProgList the result part is set to null, yet the error array is
            // still read, so callers must check result before using it.
            if (result.has("RecordedProgList")) {
                JSONArray ja = result.getJSONArray("RecordedProgList");


                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsonRecordedProgList = ja.getJSONObject(i);

                    // Both nested objects are required; one entry lacking either aborts the whole
                    // parse rather than skipping that entry.
                    JSONObject jsonRecordedProgElement = jsonRecordedProgList.getJSONObject("RecordedProgElement");
                    JSONObject jsonProgram = jsonRecordedProgElement.getJSONObject("Program");

                    RecProgramListPojo pojo = new RecProgramListPojo();
                    ProgramPojo progPojo = new ProgramPojo();

                    // Each optional key is copied only when present, so an absent key keeps
                    // whatever value the new pojo starts with.
                    if (jsonRecordedProgElement.has("Title")) {
                        pojo.RecordedProgElement.Title = jsonRecordedProgElement.getString("Title");
                    }

                    if (jsonRecordedProgElement.has("LongDescription")) {
                        pojo.RecordedProgElement.LongDescription = jsonRecordedProgElement.getString("LongDescription");
                    }

                    if (jsonRecordedProgElement.has("HDTV")) {
                        pojo.RecordedProgElement.HDTV = jsonRecordedProgElement.getString("HDTV");
                    }
                    //get Image Url

                    if (jsonRecordedProgElement.has("ImageList")) {

                        JSONArray jImageList = jsonRecordedProgElement.getJSONArray("ImageList");

                        // Only the first non-blank ImgUrl is kept, and it is stored untrimmed. For
                        // example, values "", " ", "a.jpg", "b.jpg" give "a.jpg".
                        for (int j = 0; j < jImageList.length(); j++) {
                            JSONObject jsonImageItem = jImageList.getJSONObject(j);

                            if (jsonImageItem.has("ImgUrl")) {
                                String imUrl = jsonImageItem.getString("ImgUrl");
                                if(imUrl.trim().length()>0){
                                    pojo.RecordedProgElement.imageUrl=jsonImageItem.getString("ImgUrl");
                                    break;
                                }
                            }

                        }
                    }

                    if (jsonRecordedProgElement.has("RecordingId")) {
                        pojo.RecordedProgElement.RecordingId = jsonRecordedProgElement.getString("RecordingId");
                    }

                    if (jsonRecordedProgElement.has("NumOfEpisodes")) {
                        pojo.RecordedProgElement.NumOfEpisodes = jsonRecordedProgElement.getString("NumOfEpisodes");
                    }

                    // PhantomFlag is not read here, so progPojo.phantomFlag stays as the new pojo
                    // sets it and no recorded entry is filtered out.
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

                    // The program is attached before the entry is added, and entries keep the
                    // order of the JSON array.
                    pojo.RecordedProgElement.Program = progPojo;
                    recPojo.result.RecordedProgList.add(pojo);
                }

            } else {
                recPojo.result = null;
            }
            // If several error objects are present, each overwrites the same fields, so the last
            // one's StatusCode and StatusDescription win.
            JSONArray jaError = jso.getJSONArray("error");
            for (int i = 0; i < jaError.length(); i++) {
                JSONObject jsonError = jaError.getJSONObject(i);

                if (jsonError.has("StatusCode")) {
                    // getInt also accepts a numeric string such as "200". A non-numeric value
                    // throws, and the whole result becomes null.
                    recPojo.error.StatusCode = jsonError.getInt("StatusCode");
                }

                if (jsonError.has("StatusDescription")) {
                    recPojo.error.StatusDescription = jsonError.getString("StatusDescription");
                }
            }
        } catch (Exception e) {
            Logging.exceptionLogger("parseRecordedAPI", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR);
            // Setting null here discards anything parsed before the failure, so callers see either
            // a full result or null.
            recPojo = null;
        }

        return recPojo;
    }

}
