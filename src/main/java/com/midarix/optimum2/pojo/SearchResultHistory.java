/*
 * Snapshot of one search kept for later recall, holding its results, query text, links, header
 * texts and result count.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHistory {
    public List<IndividualSearchResult> individualSearchResult = new ArrayList<IndividualSearchResult>();
    public String searchText ;
    public String searchLink;
    public String searchSC;
    public String topHeaderText;
    public String bottomHeaderText;
    public String numberOfSearchResult;
    public String searchOsLink;

    /**
     * The constructor keeps the caller's list reference in place of the empty default, so later
     * changes to that list show here too. Note that bottomHeaderText comes before topHeaderText in
     * the parameters.
     */
    public SearchResultHistory(List<IndividualSearchResult> individualSearchResult,
                               String searchText,String searchLink, String searchSC, String bottomHeaderText, String topHeaderText, String numberOfSearchResult, String searchOsLink) {
        this.individualSearchResult = individualSearchResult;
        this.searchText = searchText;
        this.searchLink = searchLink;
        this.topHeaderText = topHeaderText;
        this.bottomHeaderText = bottomHeaderText;
        this.numberOfSearchResult = numberOfSearchResult;
        this.searchOsLink = searchOsLink;
        this.searchSC = searchSC;
    }
}
