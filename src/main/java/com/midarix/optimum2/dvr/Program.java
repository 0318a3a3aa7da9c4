/*
 * Holds one program's listing data in public fields: numeric ids and channel, start and end times,
 * ratings, genres and release date.
 */
package com.midarix.optimum2.dvr;

public class Program {
	
    public Number Tribid;

    public Number SeriesId;

    public String Callsign;

    public Number ChannelNumber;

    public String StartTime;

    public String EndTime;

    public String Qualifiers;

    public String TVRatings;

    public String TVSubRating;

    public String MPAARatings;

    public String Genres;

    public String CriticRating;

    public String ReleaseDate;

	
}
