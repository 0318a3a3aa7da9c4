package com.obteria.drm;

import java.util.Date;

/**
 * MediaContentLicenseRights holds the license rights for a given KId.
 */
public class MediaContentLicenseRights {
	
	/**
	 * For counts, -1 means unlimited and 0 means no rights.
	 */
	public final static int LICENSE_COUNT_UNRESTRICTED = -1;
	public final static int LICENSE_COUNT_NORIGHTS = 0;
	
	public final static int LICENSE_TIMESPAN_UNRESTRICTED = -1;
	public final static int LICENSE_TIMESPAN_NORIGHTS = 0;

    
	private final boolean permitted;
	private final int countsLeft;
	private final int countsTotal;
	private final long startTicks;
	private final long endTicks;
	private final long interval;
	private final String kId;
	private final boolean oplLicense;
	private final boolean sapLicense;
	private final boolean vagueLicense;
	private final boolean extensibleRestrictions;
    
	private final static int UNLIMITED_VALUE = -1;
    private final static int NO_RIGHTS_VALUE = 0;
    
    /**
     * Ticks are in 100 ns units, so 10 000 ticks make one millisecond.
     */
    private static final long TICKS_PER_MILLISECOND = 10000;
    /**
     * The FILETIME epoch offset in 100 ns ticks. Subtracting it gives the tick count since the
     * Java epoch.
     */
    private static final long FILETIME_EPOCH_OFFSET = 116444736000000000L;
	
	/**
	 * Instantiates a new media content license state.
	 * 
	 * @param permitted
	 *            the permitted
	 * @param countsLeft
	 *            the counts left
	 * @param countsTotal
	 *            the counts total
	 * @param startTicks
	 *            the start ticks
	 * @param endTicks
	 *            the end ticks
	 * @param interval
	 *            the interval
	 * @param kId
	 *            the k id
	 * @param oplLicense
	 *            the opl license
	 * @param sapLicense
	 *            the sap license
	 * @param vagueLicense
	 *            the vague license
	 * @param extensibleRestrictions
	 *            the extensible restrictions
	 */
	public MediaContentLicenseRights(boolean permitted, int countsLeft, int countsTotal, 
									 long startTicks, long endTicks, long interval,
									 String kId, boolean oplLicense, boolean sapLicense,
									 boolean vagueLicense, boolean extensibleRestrictions) {
		
		this.permitted = permitted;
		this.countsLeft = countsLeft;
		this.countsTotal = countsTotal;
	
		this.startTicks = startTicks;
		this.endTicks = endTicks;
		this.interval = interval;
		this.kId = kId;
		
		this.oplLicense = oplLicense;
		this.sapLicense = sapLicense;
		this.vagueLicense = vagueLicense;
		this.extensibleRestrictions = extensibleRestrictions;
	}
	
	/**
	 * Number of remaining play counts of the license.
	 * @return The remaining counts, 
	 *         MediaContentLicenseRights.LICENSE_COUNT_UNRESTRICTED for unlimited counts or
	 *         MediaContentLicenseRights.LICENSE_COUNT_NORIGHTS for no rights.
	 */
	public int getCountsLeft() {
		return countsLeft;
	}
	
	/**
	 * Total number of play counts of the license.
	 * @return The total counts, 
	 *         MediaContentLicenseRights.LICENSE_COUNT_UNRESTRICTED for unlimited counts or
	 *         MediaContentLicenseRights.LICENSE_COUNT_NORIGHTS for no rights.
	 */
	public int getCountsTotal() {
		return countsTotal;
	}
	
	/**
	 * Returns the end date of the rights, or null if there is none.
	 * @return The end date of the rights for this content or null if there is no end date.
	 */
	public Date getEndTime() {
		// Only -1 means "no end"; a value of 0 is still converted to a Date.
		if (endTicks != UNLIMITED_VALUE) {
			return ticksToDate(endTicks);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the interval value of the license.
	 * @return The interval property
	 */
	public long getInterval() {
		return interval;
	}
	
	/**
	 * The KId of the license.
	 * @return KId of media content.
	 */
	public String getKId() {
		return kId;
	}
	
	/**
	 * Returns the start date of the rights, or null if there is none.
	 * @return The start date of the rights for this content or null if there is no start date.
	 */
	public Date getStartTime() {
		// Only -1 means "no start"; a value of 0 is still converted to a Date.
		if (startTicks != UNLIMITED_VALUE) {
			return ticksToDate(startTicks);
		} else {
			return null;
		}
	}
	
	
	/**
	*  Returns whether the license has extensible restrictions.
	*  
	*  @return Whether the license has extensible restrictions.
	*/
	public boolean hasExtensibleRestrictions() {
		return extensibleRestrictions;
	}

	/**
	 * Return true if the license is an OPL license
	 * @return True if the license is an OPL license
	 */
	public boolean isOPLLicense() {
		return oplLicense;
	}

	/**
	 * Returns whether playback is permitted.
	 * @return true if playback is permitted
	 */
	public boolean isPermitted() {
		return permitted;
	}

	/**
	 * Return true if the license is a SAP license
	 * @return True if the license is a SAP license
	 */
	public boolean isSAPLicense() {
		return sapLicense;
	}

	/**
	 * Return true if the license is a vague license
     * @return True if the license is a vague license
	 */	
	public boolean isVagueLicense() {
		return vagueLicense;
	}
	
	/**
	 * Example: FILETIME_EPOCH_OFFSET + 10 000 ticks becomes 1 ms after the Java epoch. Integer
	 * division drops sub-millisecond ticks.
	 */
	private static Date ticksToDate(final long ticks) {
		// ticks is in units of 100 ns
		return new Date((ticks - FILETIME_EPOCH_OFFSET) / TICKS_PER_MILLISECOND);
	}
	
	/**
	 * This call tells whether any rights were found.
	 * @return True if any of the rights values is set.
	 */
	public boolean wasValidLicenseFound() {
		// An unlimited value of -1 also counts as a right found; only all-zero fields with
		// permitted false return false.
		return permitted 
				|| countsLeft != NO_RIGHTS_VALUE
				|| countsTotal != NO_RIGHTS_VALUE
				|| startTicks != NO_RIGHTS_VALUE 
				|| endTicks != NO_RIGHTS_VALUE 
				|| interval != NO_RIGHTS_VALUE;		
	}
}
