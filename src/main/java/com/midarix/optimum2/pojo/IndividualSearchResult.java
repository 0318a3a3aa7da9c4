/*
 * Carries the display data for one search hit as public fields that callers write and read
 * directly. Most strings start empty rather than null, while typ and tvRating start null. Matches
 * are kept in highlightList, which starts as an empty, mutable list.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

public class IndividualSearchResult {
    public String type = "";
    public String link = "";
    public String Name = "";
    public List<IndSearchResultHighlight> highlightList = new ArrayList<IndSearchResultHighlight>();
    public String callSign = "";
    public String channelNumber = "";
    public String searchType = "";
    public String eventId = "";
    /**
     * The price starts as the string "0" rather than empty, so an unset price reads as zero.
     */
    public String vodPrice = "0";
    public String classification = "";
    public String tmsLink = "";
    public String rating = "";
    public String typ, tvRating;
    public boolean noResult = false;
    public boolean titleBlock = false;
    public boolean itemBlock;
}
