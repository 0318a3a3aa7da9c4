package com.midarix.optimum2.dvr;

/**
 * This class contains static values (final attributes) which are needed across
 * various DVR classes (for reusability)
 *
 */

public class DVRCommon {
    // RESULT CODES
    public static final int SHOW_NO_ERROR = 200;
    /**
     * Codes from 200 to 203 form one result-code range.
     */
    public static final int SHOW_NO_RESPONSE_API = 201;
    public static final int SHOW_NO_RESULTS = 202;
    public static final int SHOW_INTERNAL_ERROR = 203;


    // Used to pad ellipsized text
    public static final int ELLLIPSIZE_PADDING = 70;
    public static final int DVR_CANNOT_BE_REACHED = 999;

    /**
     * These two differ only in letter case, so rating checks must use the matching constant or
     * compare ignoring case.
     */
    public static final String RATINGS_FILTER_ADULT = "NC-Adult";
    public static final String RATINGS_ADULT = "NC-ADULT";

    public static final String DVR_KEY = "DVR";
    public static final int DVR_RECORDING = 1001;
    public static final int DVR_SCHEDULED = 1002;

    // DVR Sorting options
    public static final int SORT_A_Z = 101;
    public static final int SORT_RATINGS = 102;
    public static final int SORT_DATE = 103;


}
