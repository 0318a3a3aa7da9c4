/*
 * Names screens and sections of the app, each constant carrying a readable label that toString
 * returns. So string concatenation or logging shows "VOD - For You" rather than VOD_ForYou.
 */
package com.midarix.optimum2.utility;

public enum ART_NAME {

    VOD_ForYou("VOD - For You"), VOD_MostPopular("VOD - Most Popular"),
    VOD_MoreInfoOverlay("VOD - More Info Overlay"), VOD_MoreLikeThis("VOD - More Like This"), VOD_Posters("VOD - Posters"), VOD_ListView("VOD - List View"),
    VOD_TitlesInCart("VOD - Titles in Cart"), VOD_ActiveRentals("VOD - Active Rentals"), VOD_TitlesWithinSeries("VOD - Titles Within Series Categories"),
    SEARCH_MoreLikeThis("Search - More Like This"), SEARCH_MoreInfoOverlay("Search - More Info Overlay"),
    DVR_QuickDVR("DVR - Quick DVR Ribbon"), DVR_BestBets("DVR - Best Bets"), DVR_MoreInfoOverlay("DVR - More Info Overlay"), DVR_MoreLikeThis("DVR - More Like This"),
    HOME_ForYou("Home - For You"), HOME_BestBets("Home - Best Bets"), HOME_MostWatched("Home - Most Watched"), HOME_MoreInfoOverlay("Home - More Info Overlay"),
    EPG_MoreInfoOverlay("EPG - More Info Overlay"), EPG_MoreLikeThis("EPG - More Like This"), ARCHIVE_MoreInfoOverlay("Archive - More Info Overlay"),
    TVTOGO_MoreInfoOverlay("TVTOGO - More Info Overlay"), TVTOGO_MoreLikeThis("TVTOGO - More Like This");

    /**
     * Not final and package-private, so code in this package can change a constant's label.
     */
    String artName;

    ART_NAME(String artName) {
        this.artName = artName;
    }

    /**
     * name() still returns the constant identifier, and valueOf expects that identifier, not this
     * label.
     */
    @Override
    public String toString() {
        return artName;
    }

}
