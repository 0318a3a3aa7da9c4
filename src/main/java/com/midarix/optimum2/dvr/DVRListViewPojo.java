/*
 * Holds one row of the DVR list: recording-level fields for the list, plus program detail fields
 * that mirror ProgramPojo. uploadProgramData fills the detail fields from a ProgramPojo, and
 * getProgramData builds a fresh ProgramPojo from them, so the detail pane can work from a row.
 */
package com.midarix.optimum2.dvr;

import com.midarix.optimum2.pojo.DVRImagePojo;
import com.midarix.optimum2.pojo.ProgramPojo;

import java.util.List;

/**
 * Pojo used to store information for list row on DVR screen, mirrors the program pojo fields,
 * so detail pane can use program details
 *
 */
public class DVRListViewPojo  {

    public boolean isRecorded = false;

    /**
     * RecordingId and serialNumber start as "" while the other String fields start as null, so an
     * empty check and a null check behave differently depending on the field.
     */
    public String RecordingId = "";


    public String HDTV = null;

    public String Title = null;


    public String LongDescription = null;

    public String NumOfEpisodes = null;

    //String to store image Url.
    public String imgUrl;

    public Number forYouEventId = null;
    public String forYouDuration = null;

    public String TVSubRating=null;
    public String TVRatings=null;
    public String MPAARatings=null;
    public String Genres=null;
    public String ChannelNumber=null;
    public String callsign=null;
    public String CriticRating=null;
    public String Qualifiers=null;
    public String tribid=null;
    public String EndTime=null;
    public String phantomFlag=null;
    public String StartTime=null;
    public String SeriesId=null;
    public String EpisodeTitle=null;
    public String SeasonNumber=null;
    public String EpisodeNumber=null;


    public String serialNumber = "";

    public String cast;
    public String directors;


    public List<DVRImagePojo> ImageList;

    /**
     * This method copies values from program Pojo object to this object
     * @param prg
     */
    public void uploadProgramData(ProgramPojo prg){
        // A null prg leaves every field unchanged. The row fields such as Title, RecordingId and
        // imgUrl are never touched by this copy.
        if(prg!=null){
            this.TVSubRating = prg.TVSubRating;
            this.TVRatings = prg.TVRatings;
            this.MPAARatings = prg.MPAARatings;
            this.Genres = prg.Genres;
            this.ChannelNumber = prg.ChannelNumber;
            this.callsign = prg.callsign;
            this.CriticRating = prg.CriticRating;
            this.Qualifiers = prg.Qualifiers;
            this.phantomFlag = prg.phantomFlag;
            this.tribid = prg.tribid;
            this.EndTime = prg.EndTime;
            this.StartTime = prg.StartTime;
            this.SeriesId = prg.SeriesId;
            this.EpisodeTitle = prg.EpisodeTitle;
            this.SeasonNumber = prg.SeasonNumber;
            this.EpisodeNumber = prg.EpisodeNumber;
            // ProgramPojo's Cast lands in the lower-case cast field; directors is not filled here.
            this.cast = prg.Cast;
        }

    }

    /**
     * Returns a new ProgramPojo carrying the same seventeen fields that uploadProgramData copies
     * in. Any other ProgramPojo field, such as Director or ReleaseDate, is left as the new
     * object's constructor sets it.
     */
    public ProgramPojo getProgramData() {
        ProgramPojo prgPojo = new ProgramPojo();
        prgPojo.TVSubRating = this.TVSubRating;
        prgPojo.TVRatings = this.TVRatings;
        prgPojo.MPAARatings = this.MPAARatings;
        prgPojo.Genres = this.Genres;
        prgPojo.ChannelNumber = this.ChannelNumber;
        prgPojo.callsign = this.callsign;
        prgPojo.CriticRating = this.CriticRating;
        prgPojo.Qualifiers = this.Qualifiers;
        prgPojo.phantomFlag = this.phantomFlag;
        prgPojo.tribid = this.tribid;
        prgPojo.EndTime = this.EndTime;
        prgPojo.StartTime = this.StartTime;
        prgPojo.SeriesId = this.SeriesId;
        prgPojo.EpisodeTitle = this.EpisodeTitle;
        prgPojo.SeasonNumber = this.SeasonNumber;
        prgPojo.EpisodeNumber = this.EpisodeNumber;
        prgPojo.Cast = this.cast;
        return prgPojo;
    }




}
