package com.midarix.optimum2.dvr;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Groups and sorts the rows of the DVR recorded / scheduled list (DVRRecorded) and keeps the
 * look-up tables the screen reads while it builds the rows and the quick filter column.
 * <p>
 * Grouping: recordings of one series (SeriesId present and not "0") form a folder when there are
 * at least two of them and they have a title. A folder gets its own row id, numbered after the
 * highest recording id, because row ids and recording ids share the view id space. Its children
 * are ordered by date, and the first child stands for the folder (title, date, channel). Every
 * other recording is a top-level row of its own.
 * <p>
 * Date order is newest first for recordings and soonest first for scheduled programs. A-Z sorts
 * the top-level rows by title and groups them under "#" (titles not starting with a letter) and
 * A to Z. Content rating sorts them by rating category, in the order of contentRatings.
 * <p>
 * Row indexes in orderedAlphabetsList, orderedRatingsList and orderedRangeList count the visible
 * rows, which at first are the top-level rows only; onChildOpenSortByAToZ and
 * onChildOpenSortByRating shift them when a folder's children are shown or hidden inline.
 */
public class DVRSortUtils {

	private static final String TAG = DVRSortUtils.class.getSimpleName();

	/** Key of titles that do not start with a letter. */
	private static final String NON_ALPHA_KEY = "#";

	/**
	 * Rating categories from least to most restrictive. The index is the rating level: where a
	 * program has both a TV and an MPAA rating, the one with the higher index counts. A missing
	 * rating counts as level 0 (NR).
	 */
	private static final String[] RATING_CATEGORIES = { "NR", "TV-Y", "TV-Y7", "G", "TV-G", "PG",
			"TV-PG", "PG-13", "TV-14", "R", "TV-MA", "NC-17", DVRCommon.RATINGS_ADULT };

	/**
	 * Rating spellings reduced to upper-case letters and digits (as DVRRecorded reduces them),
	 * with the category each belongs to.
	 */
	private static final String[][] RATING_KEYS = { { "NR", "NR" }, { "NOTRATED", "NR" },
			{ "UNRATED", "NR" }, { "TVNR", "NR" }, { "TVY", "TV-Y" }, { "TVY7", "TV-Y7" },
			{ "TVY7FV", "TV-Y7" }, { "G", "G" }, { "TVG", "TV-G" }, { "PG", "PG" },
			{ "TVPG", "TV-PG" }, { "PG13", "PG-13" }, { "TV14", "TV-14" }, { "R", "R" },
			{ "TVMA", "TV-MA" }, { "NC17", "NC-17" }, { "NCADULT", DVRCommon.RATINGS_ADULT },
			{ "NRADULT", DVRCommon.RATINGS_ADULT } };

	/** Quick filter entries for A-Z: "#" then A to Z. Odd indexes are drawn as separators. */
	public List<String> alphabets;
	/** Quick filter entries for content rating, least restrictive first. */
	public List<String> contentRatings;
	/** Ids of the top-level rows (recordings and folders) in display order. */
	public List<String> sortedList;
	/** Ids of all top-level rows, recordings and folders. */
	public List<String> indOrParentRecIdList;

	/** Folder id to the recording ids of its children, in display order. */
	public Map<String, List<String>> parentChildRecIDMap;
	/** Recording id to recording, for every recording (children included, folders not). */
	public Map<String, DVRListViewPojo> recIdToObjMap;
	/** Folder id to the row data of the folder. */
	public Map<String, DVRListViewPojo> recIdToParentObjMap;
	/** Row id to the row's index in the list; filled by DVRRecorded while it adds the rows. */
	public Map<Integer, Integer> idToPositionMap;
	/** Child row id to its folder's row id; filled by DVRRecorded while it adds the rows. */
	public Map<Integer, Integer> childToParentMap;
	/** Normalized rating (letters and digits, upper case) to its entry in contentRatings. */
	public Map<String, String> ratingsMap;
	/** Row id (recording or folder) to its rating category. */
	public Map<String, String> recIdToRatingsMap;
	/** Filter key (letter or rating) to its rows as "first,end" (end excluded). */
	public Map<String, String> orderedRangeList;
	/** A-Z: letter to the index of its first row, for the letters present, in list order. */
	public Map<String, Integer> orderedAlphabetsList;
	/** Content rating: rating to the index of its first row, for the ratings present, in order. */
	public Map<String, Integer> orderedRatingsList;

	/** Number of rows: every recording plus every folder. */
	public int countOfCheckBox;

	private final int screenType;
	private final List<DVRListViewPojo> dvrList;

	/**
	 * @param screenType DVRCommon.DVR_RECORDING (1001) or DVRCommon.DVR_SCHEDULED (1002)
	 * @param sortType DVRCommon.SORT_A_Z (101), SORT_RATINGS (102) or SORT_DATE (103)
	 * @param listDVRListViewPojo the loaded recordings; each RecordingId must be a number
	 */
	public DVRSortUtils(int screenType, int sortType, List<DVRListViewPojo> listDVRListViewPojo) {
		this.screenType = screenType;
		this.dvrList = listDVRListViewPojo != null ? listDVRListViewPojo
				: new ArrayList<DVRListViewPojo>();

		alphabets = new ArrayList<String>();
		alphabets.add(NON_ALPHA_KEY);
		for (char c = 'A'; c <= 'Z'; c++) {
			alphabets.add(String.valueOf(c));
		}
		contentRatings = new ArrayList<String>(Arrays.asList(RATING_CATEGORIES));
		ratingsMap = new HashMap<String, String>();
		for (String[] key : RATING_KEYS) {
			ratingsMap.put(key[0], key[1]);
		}

		sortedList = new ArrayList<String>();
		indOrParentRecIdList = new ArrayList<String>();
		parentChildRecIDMap = new LinkedHashMap<String, List<String>>();
		recIdToObjMap = new LinkedHashMap<String, DVRListViewPojo>();
		recIdToParentObjMap = new LinkedHashMap<String, DVRListViewPojo>();
		idToPositionMap = new HashMap<Integer, Integer>();
		childToParentMap = new HashMap<Integer, Integer>();
		recIdToRatingsMap = new HashMap<String, String>();
		orderedRangeList = new LinkedHashMap<String, String>();
		orderedAlphabetsList = new LinkedHashMap<String, Integer>();
		orderedRatingsList = new LinkedHashMap<String, Integer>();

		groupRecordings();
		dvrListSort(sortType);
	}

	/**
	 * Parses a DVR time, "MM-dd-yy HHmmss" or "MM-dd-yy HHmm" (for example "03-07-13 1345"), in
	 * the device time zone.
	 *
	 * @return the date, or null if the text is not in that form
	 */
	public static Date calculateDate(String startTime) {
		if (startTime == null) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(startTime.trim());
		if (st.countTokens() < 2) {
			return null;
		}
		String dateInfo = st.nextToken();
		StringBuilder timeInfo = new StringBuilder(st.nextToken());
		// "HH" and "HHmm" are padded with zeros up to "HHmmss".
		while (timeInfo.length() < 6) {
			timeInfo.append('0');
		}
		SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy HHmmss", Utils.locale);
		df.setLenient(false);
		try {
			return df.parse(dateInfo + " " + timeInfo.substring(0, 6));
		} catch (ParseException e) {
			Logging.e(TAG, "calculateDate", "Unparsable time: " + startTime);
			return null;
		}
	}

	/**
	 * Orders the top-level rows for the given sort and rebuilds the quick filter tables:
	 * SORT_DATE (103) has no filter, SORT_A_Z (101) fills orderedAlphabetsList and SORT_RATINGS
	 * (102) fills orderedRatingsList, both with orderedRangeList.
	 */
	public void dvrListSort(int sortType) {
		final Comparator<DVRListViewPojo> byDate = dateComparator();
		List<String> topLevel = new ArrayList<String>(indOrParentRecIdList);

		Comparator<String> order;
		switch (sortType) {
		case DVRCommon.SORT_A_Z:
			order = new Comparator<String>() {
				@Override
				public int compare(String id1, String id2) {
					int c = compareTitles(rowObject(id1), rowObject(id2));
					if (c == 0) {
						c = byDate.compare(rowObject(id1), rowObject(id2));
					}
					return c != 0 ? c : compareIds(id1, id2);
				}
			};
			break;
		case DVRCommon.SORT_RATINGS:
			order = new Comparator<String>() {
				@Override
				public int compare(String id1, String id2) {
					int c = contentRatings.indexOf(recIdToRatingsMap.get(id1))
							- contentRatings.indexOf(recIdToRatingsMap.get(id2));
					if (c == 0) {
						c = compareTitles(rowObject(id1), rowObject(id2));
					}
					if (c == 0) {
						c = byDate.compare(rowObject(id1), rowObject(id2));
					}
					return c != 0 ? c : compareIds(id1, id2);
				}
			};
			break;
		default:
			order = new Comparator<String>() {
				@Override
				public int compare(String id1, String id2) {
					int c = byDate.compare(rowObject(id1), rowObject(id2));
					return c != 0 ? c : compareIds(id1, id2);
				}
			};
			break;
		}
		Collections.sort(topLevel, order);
		sortedList = topLevel;

		orderedRangeList.clear();
		orderedAlphabetsList.clear();
		orderedRatingsList.clear();
		if (sortType == DVRCommon.SORT_A_Z || sortType == DVRCommon.SORT_RATINGS) {
			Map<String, Integer> starts = sortType == DVRCommon.SORT_A_Z ? orderedAlphabetsList
					: orderedRatingsList;
			String currentKey = null;
			int currentStart = 0;
			for (int row = 0; row < sortedList.size(); row++) {
				String id = sortedList.get(row);
				String key = sortType == DVRCommon.SORT_A_Z ? alphabetKey(rowObject(id).Title)
						: recIdToRatingsMap.get(id);
				if (!key.equals(currentKey)) {
					if (currentKey != null) {
						orderedRangeList.put(currentKey, currentStart + "," + row);
					}
					currentKey = key;
					currentStart = row;
					starts.put(key, row);
				}
			}
			if (currentKey != null) {
				orderedRangeList.put(currentKey, currentStart + "," + sortedList.size());
			}
		}
		Logging.d(TAG, "dvrListSort", "sort " + sortType + ", rows " + sortedList.size()
				+ ", ranges " + orderedRangeList);
	}

	/**
	 * A folder whose title starts with alphabet had its childCount children shown (isHidden
	 * false) or hidden (isHidden true) inline: the A-Z rows from there on move down or up.
	 */
	public void onChildOpenSortByAToZ(String alphabet, int childCount, boolean isHidden) {
		shiftRanges(alphabetKey(alphabet), isHidden ? -childCount : childCount, orderedAlphabetsList);
	}

	/**
	 * A folder of rating category rating had its childCount children shown (isHidden false) or
	 * hidden (isHidden true) inline: the rating rows from there on move down or up.
	 */
	public void onChildOpenSortByRating(String rating, int childCount, boolean isHidden) {
		shiftRanges(rating, isHidden ? -childCount : childCount, orderedRatingsList);
	}

	/**
	 * Grows or shrinks the range of key by delta rows and moves every later range and start by
	 * delta.
	 */
	private void shiftRanges(String key, int delta, Map<String, Integer> starts) {
		if (key == null || delta == 0 || !orderedRangeList.containsKey(key)) {
			return;
		}
		boolean after = false;
		for (Map.Entry<String, String> entry : orderedRangeList.entrySet()) {
			String[] range = entry.getValue().split(",");
			int low = Integer.parseInt(range[0]);
			int high = Integer.parseInt(range[1]);
			if (after) {
				low += delta;
				high += delta;
				if (starts.containsKey(entry.getKey())) {
					starts.put(entry.getKey(), low);
				}
			} else if (entry.getKey().equals(key)) {
				high += delta;
				after = true;
			}
			entry.setValue(low + "," + high);
		}
	}

	/**
	 * Builds the recording, folder and rating tables from the loaded list.
	 */
	private void groupRecordings() {
		Map<String, List<DVRListViewPojo>> bySeries = new LinkedHashMap<String, List<DVRListViewPojo>>();
		int maxId = 0;
		for (DVRListViewPojo pojo : dvrList) {
			if (pojo == null || pojo.RecordingId == null) {
				continue;
			}
			recIdToObjMap.put(pojo.RecordingId, pojo);
			recIdToRatingsMap.put(pojo.RecordingId, ratingCategory(pojo));
			try {
				maxId = Math.max(maxId, Integer.parseInt(pojo.RecordingId.trim()));
			} catch (NumberFormatException e) {
				Logging.e(TAG, "groupRecordings", "Recording id is not a number: " + pojo.RecordingId);
			}
			if (isSeries(pojo)) {
				List<DVRListViewPojo> members = bySeries.get(pojo.SeriesId.trim());
				if (members == null) {
					members = new ArrayList<DVRListViewPojo>();
					bySeries.put(pojo.SeriesId.trim(), members);
				}
				members.add(pojo);
			}
		}

		Comparator<DVRListViewPojo> byDate = dateComparator();
		Map<String, String> folderOfRecording = new HashMap<String, String>();
		int nextFolderId = maxId + 1;
		for (List<DVRListViewPojo> members : bySeries.values()) {
			if (members.size() < 2) {
				continue;
			}
			Collections.sort(members, byDate);
			String folderId = String.valueOf(nextFolderId++);
			List<String> childIds = new ArrayList<String>();
			DVRListViewPojo strictest = members.get(0);
			for (DVRListViewPojo child : members) {
				childIds.add(child.RecordingId);
				folderOfRecording.put(child.RecordingId, folderId);
				if (ratingLevel(child) > ratingLevel(strictest)) {
					strictest = child;
				}
			}
			DVRListViewPojo folder = folderRow(folderId, members.get(0), strictest);
			parentChildRecIDMap.put(folderId, childIds);
			recIdToParentObjMap.put(folderId, folder);
			recIdToRatingsMap.put(folderId, ratingCategory(folder));
		}

		// Top-level rows in load order: a folder takes the place of its first loaded child.
		for (DVRListViewPojo pojo : recIdToObjMap.values()) {
			String folderId = folderOfRecording.get(pojo.RecordingId);
			String rowId = folderId != null ? folderId : pojo.RecordingId;
			if (!indOrParentRecIdList.contains(rowId)) {
				indOrParentRecIdList.add(rowId);
			}
		}
		sortedList = new ArrayList<String>(indOrParentRecIdList);
		countOfCheckBox = recIdToObjMap.size() + recIdToParentObjMap.size();
	}

	/**
	 * A folder row: the first child's data under the folder id, with the ratings of the child
	 * whose rating is the most restrictive, so that parental blocking of the folder covers all of
	 * its children.
	 */
	private DVRListViewPojo folderRow(String folderId, DVRListViewPojo first, DVRListViewPojo strictest) {
		DVRListViewPojo folder = new DVRListViewPojo();
		folder.uploadProgramData(first.getProgramData());
		folder.RecordingId = folderId;
		folder.isRecorded = first.isRecorded;
		folder.HDTV = first.HDTV;
		folder.Title = first.Title;
		folder.LongDescription = first.LongDescription;
		folder.NumOfEpisodes = first.NumOfEpisodes;
		folder.imgUrl = first.imgUrl;
		folder.ImageList = first.ImageList;
		folder.serialNumber = first.serialNumber;
		folder.directors = first.directors;
		folder.TVRatings = strictest.TVRatings;
		folder.MPAARatings = strictest.MPAARatings;
		folder.TVSubRating = strictest.TVSubRating;
		return folder;
	}

	/** Series recordings (SeriesId present and not "0") with a title can go into a folder. */
	private static boolean isSeries(DVRListViewPojo pojo) {
		return pojo.SeriesId != null && pojo.SeriesId.trim().length() > 0
				&& !"0".equals(pojo.SeriesId.trim()) && pojo.Title != null
				&& pojo.Title.length() > 0;
	}

	/** The row data of a top-level id: a folder or a recording. */
	private DVRListViewPojo rowObject(String id) {
		DVRListViewPojo pojo = recIdToParentObjMap.get(id);
		return pojo != null ? pojo : recIdToObjMap.get(id);
	}

	/** Rating category of a program: the more restrictive of its TV and MPAA ratings. */
	private String ratingCategory(DVRListViewPojo pojo) {
		return contentRatings.get(Math.max(ratingLevel(pojo), 0));
	}

	/**
	 * Index in contentRatings of the more restrictive of the program's TV and MPAA ratings; 0 when
	 * it has none and -1 when it has only ratings that are not known.
	 */
	private int ratingLevel(DVRListViewPojo pojo) {
		int tvLevel = singleRatingLevel(pojo.TVRatings);
		int mpaaLevel = singleRatingLevel(pojo.MPAARatings);
		return Math.max(tvLevel, mpaaLevel);
	}

	private int singleRatingLevel(String rating) {
		if (rating == null) {
			return 0;
		}
		String key = rating.replaceAll("[^a-zA-Z0-9]", "").trim().toUpperCase();
		String category = ratingsMap.get(key);
		return category != null ? contentRatings.indexOf(category) : -1;
	}

	/** "#" for a title that does not start with a letter, otherwise its first letter in upper case. */
	private static String alphabetKey(String title) {
		if (title == null || title.length() == 0) {
			return NON_ALPHA_KEY;
		}
		char first = Character.toUpperCase(title.charAt(0));
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : NON_ALPHA_KEY;
	}

	/** Titles compared without case; titles under "#" come before the letters. */
	private static int compareTitles(DVRListViewPojo p1, DVRListViewPojo p2) {
		String t1 = p1.Title != null ? p1.Title : "";
		String t2 = p2.Title != null ? p2.Title : "";
		boolean alpha1 = !NON_ALPHA_KEY.equals(alphabetKey(t1));
		boolean alpha2 = !NON_ALPHA_KEY.equals(alphabetKey(t2));
		if (alpha1 != alpha2) {
			return alpha1 ? 1 : -1;
		}
		return t1.compareToIgnoreCase(t2);
	}

	private static int compareIds(String id1, String id2) {
		try {
			return Integer.valueOf(id1.trim()).compareTo(Integer.valueOf(id2.trim()));
		} catch (NumberFormatException e) {
			return id1.compareTo(id2);
		}
	}

	/**
	 * Newest first for recordings, soonest first for scheduled programs; programs without a
	 * readable start time go last.
	 */
	private Comparator<DVRListViewPojo> dateComparator() {
		final boolean soonestFirst = screenType == DVRCommon.DVR_SCHEDULED;
		return new Comparator<DVRListViewPojo>() {
			// Each start time is parsed once per sort.
			private final Map<String, Date> parsed = new HashMap<String, Date>();

			private Date dateOf(DVRListViewPojo pojo) {
				if (pojo.StartTime == null) {
					return null;
				}
				if (!parsed.containsKey(pojo.StartTime)) {
					parsed.put(pojo.StartTime, calculateDate(pojo.StartTime));
				}
				return parsed.get(pojo.StartTime);
			}

			@Override
			public int compare(DVRListViewPojo p1, DVRListViewPojo p2) {
				Date d1 = dateOf(p1);
				Date d2 = dateOf(p2);
				if (d1 == null || d2 == null) {
					return d1 == null ? (d2 == null ? 0 : 1) : -1;
				}
				return soonestFirst ? d1.compareTo(d2) : d2.compareTo(d1);
			}
		};
	}
}
