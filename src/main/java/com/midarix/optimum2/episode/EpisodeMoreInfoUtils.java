/*
 * Static helpers behind an episode's more-info popup. They build the more-episodes and
 * more-like-this request URLs from the "optimum" SharedPreferences, reorder, flag and deduplicate
 * the returned lists, format air times and recording timestamps, and turn "Label: Name, Name"
 * strings into coloured, underlined, clickable spannable text. EpisodeMoreInfo.moreInfoClassifier
 * is read as shared state: it decides whether lists are sorted or filtered and which colour the
 * label gets. Cast display runs through displayCastForLinearPrograms, then applyStarringRules,
 * then a delayed runnable that calls updateStarring or displayLinks/displayLinksMore. The
 * More/Less toggle depends on static flags in OptimumConstants and InitialCheckConstants.
 */
package com.midarix.optimum2.episode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.custom.InternalURLSpan;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.pojo.EpisodeInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.pojo.MoreLikeThisVO;
import com.midarix.optimum2.settings.ChannelBlockVO;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.VodFileCache;
import com.zentano.unity.mobile.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.midarix.optimum2.common.ModuleId;

public class EpisodeMoreInfoUtils {
/**
 * Log tag passed to every Logging call in this class.
 */
private static final String TAG_CLASS = EpisodeMoreInfoUtils.class
.getSimpleName();
/**
 * Shared static field that applyStarringRules reassigns on every call, using the preference file
 * named by InitialCheckEnum.PREF_NAMES. The URL builders instead read a local handle to the
 * "optimum" file.
 */
public static SharedPreferences settings;
/**
 * Category codes returned by getMoreEpisodesCategory and switched on in sortedMoreEpisodesData. 1
 * is also the fallback when neither list has entries.
 */
private static final int MORE_EPISODES_LINEAR_ONLY = 1;
private static final int MORE_EPISODES_VOD_ONLY = 2;
private static final int MORE_EPISODES_LINEAR_VOD = 3;

/**
 * Orders ascending by start time through the start time's own compareTo. Null items or null start
 * times compare as equal. Callers wrap it in Collections.reverseOrder, so lists come out newest
 * first.
 */
private static Comparator<MoreEpisodesData> vodComparator = new Comparator<MoreEpisodesData>() {
@Override
public int compare(MoreEpisodesData object1, MoreEpisodesData object2) {
int iCompare = 0;
if (object1 != null && object2 != null
&& object1.getStartTime() != null
&& object2.getStartTime() != null) {
iCompare = object1.getStartTime().compareTo(
object2.getStartTime());
}
return iCompare;
}
};

/**
 * Display the formatted start air time for Episode details show card
 * 
 * @param strStartTime
 *            start time in EEE M/d h:mma format
 * @return String formatted start air time, only the time if the program
 *         starts today, null if the time cannot be parsed
 */
public static String displayStartAiringTime(String strStartTime) {
	// When the parse fails the result is null. When the date is not today, the input string is
	// returned unchanged.
	String TAG_METHOD = "displayStartAiringTime";
	
		try {
			Date dtStartDate;
			SimpleDateFormat displayDateFormat = new SimpleDateFormat(
					"h:mma", Utils.locale);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"EEE M/d h:mma", Utils.locale);
			// The pattern carries no year, so the parsed Date only keeps weekday, month, day and
			// clock time.
			dtStartDate = dateFormat.parse(strStartTime);
			
			SimpleDateFormat todayFormat = new SimpleDateFormat(
					"EEE M/d", Utils.locale);
			Date datToday = new Date();
			String strToday = todayFormat.format(datToday);
			// Today is formatted and then reparsed through the same "EEE M/d" pattern as the start
			// date. This drops the clock time from both sides, so the comparison below checks the
			// calendar day only.
			Date reqdToday = todayFormat.parse(strToday);
			
			String strStartPgmDate = todayFormat.format(dtStartDate);
			Date reqdStartPgmDate = todayFormat.parse(strStartPgmDate);
			
			// Equal only when both reduce to the same day. For example, "... 8:00PM" for today
			// becomes just "8:00PM", while a program on another day keeps its full "EEE M/d h:mma"
			// text.
			if (reqdToday.compareTo(reqdStartPgmDate) == 0) {
				strStartTime = displayDateFormat.format(dtStartDate);
			}
		} catch (ParseException e) {
			Logging.e(TAG_CLASS, TAG_METHOD, e);
			Logging.exceptionLogger(TAG_METHOD, e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
			strStartTime = null;
		}

return strStartTime;
}

/**
 * Method to frame the more episodes url for a event
 * 
 * @param ctxt
 *            activity context
 * @param eventId
 *            eventId for more episode
 * @param vodIndicator
 *            2 requests VOD assets, any other value events
 * @return String, the more episode url
 */
public static String frameMoreEpisodesUrl(Context ctxt, long eventId,
	int vodIndicator) {
// With no stored EPGMoreEpisodesAPI base URL, the method returns null and builds no query.
SharedPreferences settings = ctxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
String url = settings.getString("EPGMoreEpisodesAPI", null);

// Values are appended exactly as stored, without URL encoding. A missing home, hub, token or user
// id still yields its parameter name with an empty value.
if (url != null) {
StringBuilder sbUrl = new StringBuilder();

sbUrl.append("?eventId=");
sbUrl.append(eventId);
sbUrl.append("&homeId=");
sbUrl.append(settings.getString("home_id", ""));
sbUrl.append("&hubId=");
sbUrl.append(settings.getString("enhanced_hub_id", ""));
sbUrl.append("&AuthToken=");
sbUrl.append(settings.getString("user_auth_token", ""));
sbUrl.append("&optimum_id=");
sbUrl.append(settings.getString("logged_in_username", ""));
// Only 2 selects VOD; every other indicator value sends assetType=EVENT. For example, eventId 42
// with indicator 2 yields base + "?eventId=42&homeId=..." + "&assetType=VOD&" followed by
// Utils.requestURLParams.
if (vodIndicator == 2) {
sbUrl.append("&assetType=VOD");
} else {
sbUrl.append("&assetType=");
sbUrl.append("EVENT");
}
sbUrl.append("&");
sbUrl.append(Utils.requestURLParams);

url = url + sbUrl.toString();
}

return url;
}

/**
 * Method to frame the more like this url for a series/movie
 * 
 * @param ctxt
 *            activity context
 * @param eventId
 *            eventId of series/movie
 * @param moreLikeThisIndicator
 *            indicate whether of type linear or Vod. Indicates type
 *            of asset to be passed.
 * @param moreLikeThisArtName
 *            art Name of a movie
 * @return String, the more like this url
 */
public static String frameMoreLikeThisUrl(Context ctxt, long eventId,
	int moreLikeThisIndicator, String moreLikeThisArtName) {
// Same scheme as frameMoreEpisodesUrl, but with a different parameter order. The result is null
// when MoreLikeThisAPI is not stored.
SharedPreferences settings = ctxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
String url = settings.getString("MoreLikeThisAPI".toString(), null);

if (url != null) {
StringBuilder sbUrl = new StringBuilder("?eventId=");
sbUrl.append(eventId);
sbUrl.append("&AuthToken=");
sbUrl.append(settings.getString("user_auth_token", ""));
sbUrl.append("&optimum_id=");
sbUrl.append(settings.getString("logged_in_username", ""));
sbUrl.append("&homeId=");
sbUrl.append(settings.getString("home_id", ""));
sbUrl.append("&hubId=");
sbUrl.append(settings.getString("enhanced_hub_id", ""));
// Unlike the more-episodes URL, any indicator other than 2 leaves assetType out entirely.
if (moreLikeThisIndicator == 2) {
sbUrl.append("&assetType=VOD");
}

// URLEncoder encodes spaces as "+", and the replaceAll turns them into "%20". For example, "Star
// Wars" becomes "Star%20Wars". If encoding throws, "&artName=" has already been appended and stays
// with an empty value.
if (moreLikeThisArtName != null) {
try {
sbUrl.append("&artName=");
sbUrl.append(URLEncoder.encode(moreLikeThisArtName, "UTF-8")
.replaceAll("\\+", "%20"));
} catch (UnsupportedEncodingException e) {
Logging.e(TAG_CLASS, "frameMoreLikeThisUrl", e);
Logging.exceptionLogger("frameMoreLikeThisUrl", e,
OptimumConstants.LOGGING_LEVEL.ERROR,
OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
}
}

sbUrl.append("&" + Utils.requestURLParams);

url = url + sbUrl.toString();
}

return url;
}

/**
 * Method to get the sorted list for more episodes. According to this
 * inputs, the list is rearranged
 * 
 * @param moreEpisodesList
 *            list of more episodes objects
 * @return List<MoreEpisodesData>, the sorted more episodes list
 */
public static List<MoreEpisodesData> sortedMoreEpisodesData(
	List<MoreEpisodesData> moreEpisodesList) {
// Both partition lists are rebuilt on each call. Entries whose Type is null go into neither list,
// so they count toward no category.
String episodeTitle = null;
List<MoreEpisodesData> vodOnlyMoreEpisodesList = new ArrayList<MoreEpisodesData>();
List<MoreEpisodesData> linearOnlyMoreEpisodesList = new ArrayList<MoreEpisodesData>();

/*
 * For classifiers 2 and 6, the list is not sorted
 */
if (2 != EpisodeMoreInfo.moreInfoClassifier
	&& 6 != EpisodeMoreInfo.moreInfoClassifier) {
// Partitioning and the duplicate-title flagging only run for classifiers other than 2 and 6.
if (moreEpisodesList != null && moreEpisodesList.size() > 0) {
for (int oCnt = 0; oCnt < moreEpisodesList.size(); oCnt++) {
MoreEpisodesData moreEpisode = moreEpisodesList.get(oCnt);
if (moreEpisode != null) {
String episodeType = moreEpisode.Type;

if (episodeType != null) {
if ("VOD"
.equalsIgnoreCase(episodeType)) {
vodOnlyMoreEpisodesList.add(moreEpisode);
} else {
linearOnlyMoreEpisodesList.add(moreEpisode);
}

// Each episode that has a Type is compared with every other entry, which is quadratic in list
// size. Matching titles ignoring case, such as "Pilot" and "pilot", get duplicateEpisodeTitle set.
// The flag is only ever set to true here and never cleared.
episodeTitle = moreEpisode.getEpisodeTitle();

if (episodeTitle != null) {
for (int iCnt = 0; iCnt < moreEpisodesList
.size(); iCnt++) {
MoreEpisodesData moreEpisodeCompare = moreEpisodesList
.get(iCnt);
// iCnt != oCnt keeps an entry from matching its own title.
if (moreEpisodeCompare != null && iCnt != oCnt) {
String episodeTitleCompare = moreEpisodeCompare
.getEpisodeTitle();
if (episodeTitleCompare != null) {
if (episodeTitle
.equalsIgnoreCase(episodeTitleCompare)) {
moreEpisodesList
.get(oCnt).duplicateEpisodeTitle = true;
break;
}
}
}
}
}
}
}
}
}

// The category is computed from the partition sizes only.
int moreEpisodesCategory = getMoreEpisodesCategory(
vodOnlyMoreEpisodesList, linearOnlyMoreEpisodesList);

switch (moreEpisodesCategory) {
case MORE_EPISODES_VOD_ONLY:
// Sorts the caller's list in place, so the caller sees the new order even without using the return
// value.
Collections.sort(moreEpisodesList,
Collections.reverseOrder(vodComparator));
break;

case MORE_EPISODES_LINEAR_VOD:
// Empties the caller's list and replaces the local reference with a new list. Callers must
// therefore use the returned list. Entries with a null Type are not carried into it.
moreEpisodesList.clear();
moreEpisodesList = sortedDataForLinearVODCombination(
vodOnlyMoreEpisodesList, linearOnlyMoreEpisodesList);
break;

case MORE_EPISODES_LINEAR_ONLY:
// For Linear only, the data needs to be displayed in the order in
// which data is obtained.
break;

default:

break;
}
} else {
// For classifiers 2 and 6 the helper hands back the same list it received, so order and flags are
// left as they are.
moreEpisodesList = getMoreEpisodeVODOnlyItems(moreEpisodesList);
}

return moreEpisodesList;
}

/**
 * Check the type of more episode such as vod only, linear only or vod
 * +linear
 * 
 * @param vodOnlyMoreEpisodesList
 *            list of vod only programs
 * @param linearOnlyMoreEpisodesList
 * @return int, type of more episodes retrieved
 */
private static int getMoreEpisodesCategory(
	List<MoreEpisodesData> vodOnlyMoreEpisodesList,
	List<MoreEpisodesData> linearOnlyMoreEpisodesList) {
// Worked cases: 4 linear and 0 VOD gives 1; 0 linear and 3 VOD gives 2; both non-zero gives 3.
// Both empty also gives 1, so an empty input falls through the switch untouched.
int moreEpisodesCategory = 1;

if (vodOnlyMoreEpisodesList != null && linearOnlyMoreEpisodesList != null) {
int vodEpisodesLength = vodOnlyMoreEpisodesList.size();
int linearEpisodesLength = linearOnlyMoreEpisodesList.size();

if (linearEpisodesLength > 0 && vodEpisodesLength == 0) {
moreEpisodesCategory = MORE_EPISODES_LINEAR_ONLY;
} else if (linearEpisodesLength == 0 && vodEpisodesLength > 0) {
moreEpisodesCategory = MORE_EPISODES_VOD_ONLY;
} else if (linearEpisodesLength > 0 && vodEpisodesLength > 0) {
moreEpisodesCategory = MORE_EPISODES_LINEAR_VOD;
} else {
moreEpisodesCategory = MORE_EPISODES_LINEAR_ONLY;
}
}

return moreEpisodesCategory;
}

/**
 * Method that returns sorted List for vod and linear combination data
 * 
 * @param vodOnlyMoreEpisodesList
 *            list of vod programs
 * @param linearOnlyMoreEpisodesList
 *            list of linear programs
 * @return List<MoreEpisodesData>, the sorted list
 */
private static List<MoreEpisodesData> sortedDataForLinearVODCombination(
	List<MoreEpisodesData> vodOnlyMoreEpisodesList,
	List<MoreEpisodesData> linearOnlyMoreEpisodesList) {
// Only reached when both partitions are non-empty. The result is a new list: newest VOD, then the
// two newest linear, then the remaining VOD, then the remaining linear.
List<MoreEpisodesData> sortedMoreEpisodesList = new ArrayList<MoreEpisodesData>();
MoreEpisodesData vodEpisode = null;
MoreEpisodesData linearEpisode = null;

if (vodOnlyMoreEpisodesList != null && linearOnlyMoreEpisodesList != null) {
// Sort all episodes based on date.
Collections.sort(vodOnlyMoreEpisodesList,
Collections.reverseOrder(vodComparator));
Collections.sort(linearOnlyMoreEpisodesList,
Collections.reverseOrder(vodComparator));

int vodEpisodesLength = vodOnlyMoreEpisodesList.size();
int linearEpisodesLength = linearOnlyMoreEpisodesList.size();

int vodLowerCounter = 0;
int linearLowerCounter = 0;

// Check first episode of vod & linear section and add it to array
// list
if (vodEpisodesLength > 0) {
sortedMoreEpisodesList.add(vodOnlyMoreEpisodesList.get(0));
vodLowerCounter = 1;
}

if (linearEpisodesLength > 0) {
sortedMoreEpisodesList.add(linearOnlyMoreEpisodesList.get(0));
linearLowerCounter = 1;
if (linearEpisodesLength > 1) {
sortedMoreEpisodesList.add(linearOnlyMoreEpisodesList
.get(1));
linearLowerCounter = 2;
}
}

// Then add the remaining vod shows, followed by the remaining linear shows.
if (vodEpisodesLength >= vodLowerCounter + 1) {
for (int vCnt = vodLowerCounter; vCnt < vodEpisodesLength; vCnt++) {
vodEpisode = vodOnlyMoreEpisodesList.get(vCnt);
sortedMoreEpisodesList.add(vodEpisode);
}
}

if (linearEpisodesLength >= linearLowerCounter + 1) {
for (int lCnt = linearLowerCounter; lCnt < linearEpisodesLength; lCnt++) {
linearEpisode = linearOnlyMoreEpisodesList.get(lCnt);
sortedMoreEpisodesList.add(linearEpisode);
}
}
}

return sortedMoreEpisodesList;
}

/**
 * Collects the VOD items of the more episodes list. The filtered list is
 * not used; the unfiltered list is returned.
 * 
 * @param moreEpisodesList
 *            list of more episodes
 * @return List<MoreEpisodesData> the given more episodes list
 */
private static List<MoreEpisodesData> getMoreEpisodeVODOnlyItems(
	List<MoreEpisodesData> moreEpisodesList) {
MoreEpisodesData moreEpisode;
String episodeType;
@SuppressWarnings("unused")
List<MoreEpisodesData> moreEpisodesFilteredList = new ArrayList<MoreEpisodesData>();

// Null entries and entries with a null Type are left out of the filtered list. They are still
// present in the list that is returned.
for (int oCnt = 0; oCnt < moreEpisodesList.size(); oCnt++) {
moreEpisode = moreEpisodesList.get(oCnt);

if (moreEpisode != null) {
episodeType = moreEpisode.Type;

if (episodeType != null) {
if ("VOD".equalsIgnoreCase(episodeType)) {
moreEpisodesFilteredList.add(moreEpisode);
}
}
}
}

return moreEpisodesList;
}

/**
 * Method is called to change color of text in text view and display clickable
 * labels 
 * 
 * @param mContext
 *            activity context
 * @param linkLabel
 *            string to be converted to spannable
 * @param moreInfoPopup
 *            popup window passed to the links
 * @return spannable string of the label
 */

public static SpannableString displayLinks(final Context mContext,
String linkLabel, final PopupWindow moreInfoPopup) {
// The label is expected as "Label: Name, Name", with a colon after the label; the callers shown
// prefix "Starring: " or "Director: ". x marks the separator before the current segment and y the
// next separator, starting at the colon. Trace for "Director: Ann Lee, Bo Wu": the first pass
// colours [0,8); then y=17 links "Ann Lee" at [10,17); then y=-1 becomes 24 and links "Bo Wu" at
// [19,24); the loop then ends because y equals the length.
final String TAG_METHOD = "displayLinks";

SpannableString spannable = new SpannableString(linkLabel);

Logging.i(TAG_CLASS, TAG_METHOD, "linkLabel : " + linkLabel);
int color;

int x = 0;
int y = linkLabel.indexOf(":", x);
// On Kindle, the first name after the colon gets an extra underline. It runs from two characters
// past the colon up to the next comma, or to the end when there is none.
if (Utils.isKindle) {

if (linkLabel.contains(",")) {

spannable.setSpan(new UnderlineSpan(), y + 2,

linkLabel.indexOf(",", y + 2),

0);

}

else if (!linkLabel.contains(",")) {

spannable.setSpan(new UnderlineSpan(), y + 2,

linkLabel.length(),

0);

}

}

while (y < linkLabel.length()) {

// Only the first pass, where x is still 0, colours the text before the colon. Classifiers not
// listed, such as 5 or 6, leave the label in the default colour.
if (x == 0) {

// Color the label before the colon according to the popup type

switch (EpisodeMoreInfo.moreInfoClassifier) {

case 1:

color = 0xFFBEF4F5;

spannable.setSpan(new ForegroundColorSpan(color), x, y,

Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

break;

case 2:

color = 0xFFADAFED;

spannable.setSpan(new ForegroundColorSpan(color), x, y,

Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

break;

case 3:

case 4:

color = 0xFFD7E8D9;

spannable.setSpan(new ForegroundColorSpan(color), x, y,

Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

break;

case 7:

case 8:

color = 0xFFCEE6FF;

spannable.setSpan(new ForegroundColorSpan(color), x, y,

Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

break;

default:

break;

}

}

// Each comma-separated name after the label becomes a link
else {
// The "+ 2" below skips the separator and its following space, for both ": " and ", ".
if (y == -1) {
// No further comma: the link runs to the end of the label
y = linkLabel.length();
}
// A new span instance is made for each name, so each link carries its own text, context and popup.
InternalURLSpan span = new InternalURLSpan();
// Value to the variable can be set here before the defined on
// click function gets called
span.text = linkLabel.substring(x + 2, y);
span.mcontext = mContext;
span.pw = moreInfoPopup;
spannable.setSpan(span, x + 2, y,
Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
// The underline is added separately so that each linked name is drawn underlined.
spannable.setSpan(new UnderlineSpan(), x + 2, y,
0);
}

// Once y reaches the label length, x and y stop changing and the loop condition ends the
// iteration.
if (y < linkLabel.length()) {
x = y;
y = linkLabel.indexOf(",", y + 1);
}
}
return spannable;
}

/**
 * Displays the cast as clickable links; if there are more casts than allowed, a More option is displayed.
 * @param textView TextView to which string is applied
 * @param ctxt context of activity
 * @param linkLabel label with actors/casts
 * @param moreInfoPopup info popup window
 * @param castNumber max cast number allowed to be displayed
 * @return actors list with less/more
 */
public static SpannableString displayLinksMore(final TextView textView,
		final Context ctxt, String linkLabel,
		final PopupWindow moreInfoPopup, int castNumber) {
	// Logs under the same method tag as displayLinks.
	final String TAG_METHOD = "displayLinks";
	Logging.i(TAG_CLASS, TAG_METHOD, "Entering to display More Link...: ");
	int color;
	// castArray[0] still carries the "Starring: " prefix, so the array length counts names
	// including that first entry.
	String[] castArray = linkLabel.split(", ");
	// On the first launch with more names than castNumber, only the first castNumber entries are
	// kept. That shortened text is saved to Utils.halfCastList, and ", More..." is appended for
	// display. For example, castNumber 2 turns "Starring: A, B, C" into "Starring: A, B, More...".
	// The flag is cleared only when truncation happens.
	if (OptimumConstants.firstCastLaunch) {
		// Text parse
		if (castArray.length > castNumber) {
			OptimumConstants.firstCastLaunch = false;
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < castNumber; i++) {
				result.append(castArray[i]);
				if (i != (castNumber - 1)) {
					result.append(", ");
				}
			}
			Utils.halfCastList = result.toString();
			result.append(", ");
			result.append("More...");
			linkLabel = result.toString();
		}

	} else {

		// Later calls add the toggle text that matches the last click and reset that flag, so each
		// click is used once. "More..." and "Less..." become link spans like any other
		// comma-separated name.
		if (InitialCheckConstants.MoreLinkClicked) {
			InitialCheckConstants.MoreLinkClicked = false;
			linkLabel = linkLabel + ", Less...";
		}
		if (InitialCheckConstants.LessLinkClicked) {
			InitialCheckConstants.LessLinkClicked = false;
			linkLabel = linkLabel + ", More...";
		}
	}

	SpannableString spannable = new SpannableString(linkLabel);

	Logging.i(TAG_CLASS, TAG_METHOD, "linkLabel : " + linkLabel);

	int x = 0;
	int y = linkLabel.indexOf(":", x);
	if (Utils.isKindle) {

		if (linkLabel.contains(",")) {

			spannable.setSpan(new UnderlineSpan(), y + 2,

			linkLabel.indexOf(",", y + 2),

			0);

		}

		else if (!linkLabel.contains(",")) {

			spannable.setSpan(new UnderlineSpan(), y + 2,

			linkLabel.length(),

			0);

		}

	}

	while (y < linkLabel.length()) {

		if (x == 0) {

			// Color the label before the colon according to the popup type

			switch (EpisodeMoreInfo.moreInfoClassifier) {

			case 1:

				color = 0xFFBEF4F5;

				spannable.setSpan(new ForegroundColorSpan(color), x, y,

				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				break;

			case 2:

				color = 0xFFADAFED;

				spannable.setSpan(new ForegroundColorSpan(color), x, y,

				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				break;

			case 3:

			case 4:

				color = 0xFFD7E8D9;

				spannable.setSpan(new ForegroundColorSpan(color), x, y,

				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				break;

			case 7:

			case 8:

				color = 0xFFCEE6FF;

				spannable.setSpan(new ForegroundColorSpan(color), x, y,

				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				break;

			default:

				break;

			}

		}

		// Each comma-separated name after the label becomes a link

		else {

			if (y == -1) {

				// No further comma: the link runs to the end of the label

				y = linkLabel.length();

			}

			InternalURLSpan span = new InternalURLSpan();

			// Value to the variable can be set here before the defined on
			// click function gets called

			span.text = linkLabel.substring(x + 2, y);

			span.mcontext = ctxt;

			span.pw = moreInfoPopup;

			// Only this method passes the TextView to the span; displayLinks leaves txtView unset.
			if (textView != null) {
				span.txtView = textView;
			}

			spannable.setSpan(span, x + 2, y,

			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannable.setSpan(new UnderlineSpan(), x + 2, y,

			0);

		}

		if (y < linkLabel.length()) {

			x = y;

			y = linkLabel.indexOf(",", y + 1);

		}

	}

	return spannable;
}
public static void updateStarring(final TextView textView,
final Context ctxt, final PopupWindow moreInfoPopup, int castNumber) {
// Nothing happens until the TextView has a layout. applyStarringRules covers the no-layout case
// itself.
final String TAG_METHOD = "updateStarring";
if (textView != null) {
Layout layout = textView.getLayout();
try {
if (layout != null) {
String completeText = textView.getText().toString();
String finalText = completeText;

// When the cast count is above the limit, the More/Less path takes over and the two-line
// truncation below is skipped.
if(OptimumConstants.castLength > castNumber){
	textView.setText(displayLinksMore(textView, ctxt, finalText, moreInfoPopup, castNumber), TextView.BufferType.SPANNABLE);
}
else{

/** Truncate the text to the last whole name within the first two lines */
if (textView.getLayout().getLineCount() > 2) {
	boolean line3StartSWithComma = false;
	// getLineEnd(1) is the character offset where the second line ends, so the truncation keeps at
	// most the text shown in two lines.
	int endPosition = textView.getLayout().getLineEnd(1);

	// Notes whether a comma directly follows the character at the two-line boundary. When it does,
	// and the boundary character is not itself a comma, neither truncation branch runs and the
	// text is kept.
	if (completeText != null
			&& completeText.length() > endPosition
			&& (completeText.charAt(endPosition + 1) == ','))
		line3StartSWithComma = true;

	if (completeText.charAt(endPosition) == ',') {
		finalText = completeText.substring(0,
				endPosition - 1);
	}

	else if (!line3StartSWithComma) {
		// Cuts back to the last comma inside the first two lines, which drops a name that would
		// wrap onto line three. For example, "Starring: A, B, Caro|line" becomes "Starring: A, B".
		// With no comma in those lines, the text is kept whole.
		String textIn2Lines = completeText.substring(0,
				endPosition);
		int truncationEnd = textIn2Lines.lastIndexOf(",");
		if (truncationEnd >= 0) {
			String truncatedText = completeText.substring(0,
					truncationEnd);
			finalText = truncatedText;
		}
	}
}

// The truncated text is re-parsed into links, so the colon prefix must have survived the
// truncation.
textView.setText(
	displayLinks(ctxt, finalText,
	moreInfoPopup), TextView.BufferType.SPANNABLE);
}

}
}

catch (Exception e) {
// Any exception here is logged, and the TextView keeps the text it already had.
Logging.e(TAG_CLASS, TAG_METHOD, e);
Logging.exceptionLogger(TAG_METHOD, e,
OptimumConstants.LOGGING_LEVEL.ERROR,
OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
}
}
}

/**
 * Method to get start and end air time of a program in format such as
 * 5:00PM-6:00PM for detail screen
 * 
 * @param strStartTime
 *            - start time of the program
 * @param strEndTime
 *            - end time of the program
 * @return String, formatted time
 */

public static String getLinearProgramsRuntime(String strStartTime,
String strEndTime) {
// The start goes through displayStartAiringTime: it is reduced to "h:mma" only for today and keeps
// its full "EEE M/d h:mma" text otherwise. The end is always reduced to "h:mma".
String reqdStartTime = null;
String reqdEndTime = null;
StringBuilder sbAirTime = new StringBuilder();

Date dtEndDate = null;

if (!TextUtils.isEmpty(strStartTime)) {

reqdStartTime = displayStartAiringTime(strStartTime);

}

// The end time is only parsed when a start string is also present.
if (strStartTime != null && strEndTime != null
&& strEndTime.length() > 0) {

SimpleDateFormat displayDateFormat = new SimpleDateFormat("h:mma",
Utils.locale);
SimpleDateFormat dateFormat = new SimpleDateFormat("EEE M/d h:mma",
Utils.locale);

try {
dtEndDate = dateFormat.parse(strEndTime);

reqdEndTime = displayDateFormat.format(dtEndDate);
} catch (ParseException e) {
Logging.e(TAG_CLASS, "getLinearProgramsRuntime", e);
Logging.exceptionLogger("getLinearProgramsRuntime", e,
OptimumConstants.LOGGING_LEVEL.ERROR,
OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
}

}

// Both parts must be present, so today's "8:00PM" and "9:00PM" give "8:00PM-9:00PM". If either
// part is missing or fails to parse, the result is an empty string.
if (reqdStartTime != null && reqdEndTime != null
&& reqdStartTime.length() > 0 && reqdEndTime.length() > 0)
sbAirTime.append(reqdStartTime).append("-").append(reqdEndTime);


return sbAirTime.toString();
}

/**
 * Method to display season and episode numbers for
 * linear programs.
 * @param evntDtls
 * @return
 */
public static String getSeasonInfoFromEventDetails(EventDetailsVO evntDtls){
	// Examples: season "2" with episode "5" gives "(S2 E5)"; no season with episode "5" gives
	// "(E5)"; season "2" alone gives "(S2)". When neither is set, or the details are null, the
	// result is "".
	StringBuilder sbSeasonInfo = new StringBuilder();
	String seasonNumber = null;
	String episodeNumber = null;
	if(evntDtls != null){
		EpisodeInfo episodeInfo = evntDtls.getEpisodeInfo();
		if(episodeInfo != null){
			seasonNumber = episodeInfo.getSeasonNumber();
		    episodeNumber = episodeInfo.getEpisodeNumber();
		}
		if(TextUtils.isEmpty(seasonNumber)){
			if(!TextUtils.isEmpty(episodeNumber)){
				sbSeasonInfo.append("(").append("E");
				sbSeasonInfo.append(episodeNumber);
				sbSeasonInfo.append(")");
			}
			
		}
		else {
			
				sbSeasonInfo.append("(").append("S");
				sbSeasonInfo.append(seasonNumber);
				if(!TextUtils.isEmpty(episodeNumber)){
					sbSeasonInfo.append(" ").append("E");
					sbSeasonInfo.append(episodeNumber);
				}
				sbSeasonInfo.append(")");
		}
	}
	
	
	return sbSeasonInfo.toString();
}

/**
 * Method to find channel number according to call sign
 * 
 * @param strCallsign
 *            - call sign
 * @return String - channel number
 */


public static String getChannelNumbFromCallsign(String strCallsign) {
// Scans IPCheckScreen.channelList in order and matches the call sign against each channel name,
// ignoring case. The first match wins. The result is null when there is no match, no call sign or
// no list.
String TAG_METHOD = "getChannelNumbFromCallsign";
String strChannelNumb = null;
String strChannelName = null;
ChannelBlockVO chnVO = null;
if (strCallsign != null && strCallsign.length() > 0
&& IPCheckScreen.channelList != null
&& IPCheckScreen.channelList.size() > 0) {

Iterator<ChannelBlockVO> iterator = IPCheckScreen.channelList
.iterator();

while (iterator.hasNext()) {
chnVO = iterator.next();
strChannelName = chnVO.getChannnelName();
if (!TextUtils.isEmpty(strChannelName)) {
if (strCallsign.equalsIgnoreCase(strChannelName)) {

strChannelNumb = chnVO.getChannelNo();
break;
}
}
}

}

Logging.d(TAG_CLASS, TAG_METHOD, "strChannelNumb" + strChannelNumb);
return strChannelNumb;
}

/** Converts a recording date/time to the yyyyMMddHHmmss format */

public static String getRecordTimeFormat(String strRecordTime) {
// The input is read as year/day/month, with day before month. For example, day 07 and month 03
// show up as "0307" after the year in the yyyyMMddHHmmss output. Any failure, including a null
// input, is caught and returns "".
String TAG_METHOD = "getRecordTimeFormat";
String strReqdRecordTime = "";
Date dtRecord;
Logging.d(TAG_CLASS, TAG_METHOD, strRecordTime);

SimpleDateFormat recordDeviceFormat = new SimpleDateFormat(

"yyyyMMddHHmmss", Utils.locale);

try {
dtRecord = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss",
		Utils.locale).parse(strRecordTime);
strReqdRecordTime = recordDeviceFormat.format(dtRecord);
		
	}
			
		

catch (Exception e) {

Logging.e(TAG_CLASS, TAG_METHOD, e);

Logging.exceptionLogger(TAG_METHOD, e, 
OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);

}
return strReqdRecordTime;
}

public static String getCurrentTimeFormatforDVR(String recordingStartTime) {
	// If the input cannot be parsed, it is returned unchanged, still in its original format.
	String strReqdRecordTime = recordingStartTime;
	SimpleDateFormat recordStartTimeFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss",
			Utils.locale);

	try {

		Calendar recordTime = Calendar.getInstance();
		recordTime.setTime(recordStartTimeFormat.parse(recordingStartTime));

		Calendar currentTime = Calendar.getInstance();

		Logging.d(TAG_CLASS, "getCurrentTimeFormatforDVR", "currentTime"
				+ currentTime);
		// A start time already in the past is replaced by now plus five minutes. For example, a
		// start of 10:00 with the current time 10:20 yields 10:25. A future start is only
		// reformatted to yyyyMMddHHmmss.
		if (currentTime.after(recordTime)) {
			currentTime.add(Calendar.MINUTE, 5);
			strReqdRecordTime = new SimpleDateFormat("yyyyMMddHHmmss",
					Utils.locale).format(currentTime.getTime());

		} else {
			strReqdRecordTime = new SimpleDateFormat("yyyyMMddHHmmss",
					Utils.locale).format(recordTime.getTime());
		}

	} catch (Exception ex) {
		Logging.e(TAG_CLASS, "getCurrentTimeFormatforDVR", ex);
		Logging.exceptionLogger("getCurrentTimeFormatforDVR", ex,
				OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
	}
	return strReqdRecordTime;
}
/**
 * Calculate end record time of a program
 * @param strRecordStartTime
 * @param segmentStop
 * @return End record time of a program
 */
public static String calculateRecordingSegment(String strRecordStartTime,
		int segmentStop) {
	// Calendar.add carries over into hours and days: 23:50 plus 20 minutes gives 00:10 on the next
	// day, and a negative segmentStop moves earlier. The result is "" on any failure.
	String TAG_METHOD = "calculateRecordingSegment";
	String strRecSegmentEndTime = "";
	Date dtRecord;
	Calendar calRecord;

	SimpleDateFormat recordDateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss", Utils.locale);

	try {
		dtRecord = recordDateFormat.parse(strRecordStartTime);

		calRecord = Calendar.getInstance();
		calRecord.setTime(dtRecord);
		calRecord.add(Calendar.MINUTE, segmentStop);
		strRecSegmentEndTime = recordDateFormat.format(calRecord.getTime());

	} catch (Exception e) {
		Logging.e(TAG_CLASS, TAG_METHOD, e);
		Logging.exceptionLogger(TAG_METHOD, e,
				OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
	}
	return strRecSegmentEndTime;
}

/**
 * GET INT VALUE FOR PROGRAM TYPE
 * 
 */
public static int getProgramType(String pgmType) {
// "Feature Film" maps to 1 and "Series" to 3. Any other type containing "sports" in any case maps
// to 2, except the exact "Sports event", which maps to 5. Everything else, including null, maps to
// 4. For example, "College Sports" gives 2.
int pgmTypeVal = 0;
if (pgmType != null) {
if ("Feature Film".equalsIgnoreCase(pgmType)) {
pgmTypeVal = 1;
} else if ("Series".equalsIgnoreCase(pgmType)) {
pgmTypeVal = 3;
} else if (pgmType.toLowerCase().contains("Sports".toLowerCase())) {
pgmTypeVal = 2;
if ("Sports event".equalsIgnoreCase(pgmType)) {
pgmTypeVal = 5;
}
} else {
 // all else cases are falling in here
pgmTypeVal = 4;
}
} else {
pgmTypeVal = 4;
}

return pgmTypeVal;
}

public static boolean isSeries(EventDetailsVO evntDetailsVO)
{
// A sports event is never a series. Otherwise the showcard id must be present and parse to a
// positive integer.
int showcardid = 0;
if(evntDetailsVO != null && !"Sports event".equalsIgnoreCase(evntDetailsVO.getProgramType()) 
&& evntDetailsVO.getEpisodeInfo() != null 
&& evntDetailsVO.getEpisodeInfo().getShowcardId() != null)
{
showcardid = Integer.parseInt(evntDetailsVO.getEpisodeInfo().getShowcardId());
}
return showcardid > 0;
}

public static String getProgramThumbnailForLinearPrograms(String pgmEvntId, final Context ctxt){
// Uses the last three characters of the event id as a folder. For example, id "123456" gives base
// + "images/456/123456.jpg". A null id, an id of three or fewer characters, or an empty EpgImages
// base returns the base unchanged, possibly "".
int eventIdLength = 0;
String folder;
String fileName;
String url = ctxt.getSharedPreferences("optimum", Context.MODE_PRIVATE).getString("EpgImages", "");
if(pgmEvntId != null){
	
eventIdLength = pgmEvntId.length();
}
if (url != null && url.length() > 0 && eventIdLength > 3) {
folder = pgmEvntId.substring(eventIdLength - 3, eventIdLength);
fileName = "/" + pgmEvntId + ".jpg";
url += "images/" + folder + fileName;

}

return url;
}

public static boolean getChannelSubscribedStatus(int channelNumber) {
boolean isSubscribed = false;

// The int is boxed to Integer for the lookup, so only entries whose key is an Integer can match.
if (TVGridUtils.filterMap.containsKey(channelNumber)) {
isSubscribed = true;
}

return isSubscribed;
}


public static String allowLinearStreamingCheck(EventDetailsVO evntDtls,Context ctxt) {
// isSubscribed starts true. Any failure therefore counts as subscribed and yields null: null
// details, an unknown call sign (parseInt of null throws), or a non-numeric number. Only a channel
// number that is found but absent from filterMap produces the error message.
boolean isSubscribed = true;
String vodStreamingErrMessage = null;
try{
	isSubscribed = getChannelSubscribedStatus(Integer.parseInt(getChannelNumbFromCallsign(evntDtls.getCallsign())));
}catch(Exception e)
{
	Logging.e(TAG_CLASS, "allowLinearStreamingCheck", e);
	Logging.exceptionLogger("allowLinearStreamingCheck", e,
			OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
	
}

if (!isSubscribed) {
	vodStreamingErrMessage = ctxt.getResources().getString(R.string.more_info_unsub_chn_stream);
	
}

return vodStreamingErrMessage;
}

private static String getBestBetsTimeFormat(String strTime){

// Converts "yyyy-MM-dd HH:mm:ss" into the "EEE M/d h:mma" form that displayStartAiringTime parses.
// The result is "" for null input or a parse failure.
String reqdTime = "";
Date startDate;

if(strTime != null){
try {				
startDate = new SimpleDateFormat(
"yyyy-MM-dd HH:mm:ss", Utils.locale).parse(strTime);
reqdTime = new SimpleDateFormat(
"EEE M/d h:mma", Utils.locale).format(startDate);
} catch (ParseException e) {
Logging.e(TAG_CLASS, "getBestBetsTimeFormat", e);
Logging.exceptionLogger("getBestBetsTimeFormat", e,
OptimumConstants.LOGGING_LEVEL.ERROR,
OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
}
}

return reqdTime;
}

public static List<MoreLikeThisVO> moreLikeThisFilteredData(
List<MoreLikeThisVO> moreLikeThisData) {
// Returns null for null or empty input, whereas the getUpdated copies below return an empty list
// in that case.
List<MoreLikeThisVO> moreLikeThisFilteredData = null;
Map<String, String> distinctMoreLikeThisTitleMap = null;

if (moreLikeThisData != null && moreLikeThisData.size() > 0) {
moreLikeThisFilteredData = new ArrayList<MoreLikeThisVO>();
distinctMoreLikeThisTitleMap = new HashMap<String, String>();

for (MoreLikeThisVO moreLikeThisItem : moreLikeThisData) {

String moreLikeThisTitle = moreLikeThisItem.Title;

// Deduplicates by exact, case-sensitive Title and keeps the first occurrence in its original
// order. HashMap accepts a null key, so only the first item with a null title is kept.
if (!distinctMoreLikeThisTitleMap.containsKey(moreLikeThisTitle)) {
if (2 != EpisodeMoreInfo.moreInfoClassifier
&& 6 != EpisodeMoreInfo.moreInfoClassifier) {
moreLikeThisFilteredData.add(moreLikeThisItem);
distinctMoreLikeThisTitleMap.put(moreLikeThisTitle,
moreLikeThisTitle);
} else {
// For classifiers 2 and 6, items with a null Type are skipped and do not reserve their title. A
// later item with the same title and a Type can still be added.
String moreLikeThisType = moreLikeThisItem.Type;
if (moreLikeThisType != null) {
moreLikeThisFilteredData.add(moreLikeThisItem);
distinctMoreLikeThisTitleMap.put(moreLikeThisTitle,
moreLikeThisTitle);
}
}
}
}
}

return moreLikeThisFilteredData;
}

/** Conversion of icon text into spannable string */

public static SpannableString getSpannableText(StringBuilder sbLine2Info, Map<Integer, Integer> iconMap, Context ctxt, int imgCount){
	// Returns null when the builder is null. Otherwise it appends padding to the caller's builder
	// in place, so the builder keeps the extra spaces after the call.
	String TAG_METHOD = "getSpannableText";
	SpannableString imageTextSpan = null;
	String appendBlankSpace = "  ";

	if (sbLine2Info != null) {
		Logging.d(TAG_CLASS, TAG_METHOD, "imgCount : " +imgCount );
		// Reserves two spaces per icon, followed by trailing padding: "  " on large screens and "
		// " otherwise.
		for(int i= 0 ; i < imgCount; i++){
			sbLine2Info.append(appendBlankSpace);
		}

		if (Utils.isLargeScreen) {
			sbLine2Info.append(appendBlankSpace);
		} else {
			sbLine2Info.append(" ");
		}
		imageTextSpan = new SpannableString(
				sbLine2Info.toString());

		// Now adding the images in place of these text characters
		int dispTextLen = sbLine2Info.toString().length();
		int imageId = 0;
		// Trace on a small screen with text length L and two icons: dispTextLen is L+5. count 4
		// places an icon at [L+1,L+2) and count 2 at [L+3,L+4), so each icon sits on the second
		// space of its pair.
		int count = imgCount * 2; //getting number of add spaces
		// Icons are taken in iconMap.values() iteration order. The loop stops when either the map
		// or the reserved slots run out.
		for (Iterator<Integer> i = iconMap.values().iterator(); i
				.hasNext() && count > 0; count = count - 2) {
			imageId = i.next();
			Drawable drawable = ctxt.getResources().getDrawable(
					imageId);
			// ImageSpan needs explicit bounds; here each drawable is drawn at its intrinsic size.
			drawable.setBounds(0, 0,
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(drawable,
					ImageSpan.ALIGN_BASELINE);
			imageTextSpan.setSpan(span, dispTextLen - count,
					dispTextLen - (count - 1),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			Logging.d(TAG_CLASS, TAG_METHOD, "Count : " +count );
		}
	}
	return imageTextSpan;
}

public static List<MoreEpisodesData> getUpdatedMoreEpisodesData(
List<MoreEpisodesData> moreEpisodesList) {
// A shallow copy: the new list shares the same element objects. Null or empty input gives an empty
// list.
List<MoreEpisodesData> updatedList = new ArrayList<MoreEpisodesData>();

if (moreEpisodesList != null && moreEpisodesList.size() > 0) {
for (MoreEpisodesData moreEpisodes : moreEpisodesList) {
updatedList.add(moreEpisodes);
}
}

return updatedList;
}

public static List<MoreLikeThisVO> getUpdatedMoreLikeThisData(
List<MoreLikeThisVO> moreLikeThisList) {
// A shallow copy with the same element sharing, and an empty list for null or empty input.
List<MoreLikeThisVO> updateMoreLikeThisList = new ArrayList<MoreLikeThisVO>();

if (moreLikeThisList != null && moreLikeThisList.size() > 0) {
for (MoreLikeThisVO moreLikeThis : moreLikeThisList) {
updateMoreLikeThisList.add(moreLikeThis);
}
}

return updateMoreLikeThisList;
}

public static Bitmap recreateRecylcedBitmap(String url , Context ctxt){
// Looks up the file cached for the url and decodes it from disk. The result is null when the file
// does not exist or BitmapFactory cannot decode it.
VodFileCache fileCache = new VodFileCache(ctxt);
File f = fileCache.getFile(url);
if (f.exists()) {
	Bitmap bitmap = decodeFile(f);
	if (bitmap != null) {
		return bitmap;
	}
}
return null;
}

private static Bitmap decodeFile(File f) {
Bitmap bitmap = null;
FileInputStream fis = null;
try {
fis = new FileInputStream(f);
bitmap = BitmapFactory.decodeStream(fis, null,
null);
} catch (FileNotFoundException e) {
Logging.e(TAG_CLASS, "decodeFile", e);
Logging.exceptionLogger("decodeFile", e, OptimumConstants.LOGGING_LEVEL.ERROR,
OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
} finally {
// The stream is closed in finally whether or not decoding succeeded. A failed close is only
// logged.
if (fis != null) {
try {
fis.close();
} catch (IOException e) {
Logging.e(TAG_CLASS, "decodeFile", e);
}
}
}

return bitmap;
}

public static void displayCastForLinearPrograms(final String strCast, final TextView tvCast,
		final Context episodeCtxt, final PopupWindow moreInfoPopup){
	
	// A null or empty cast hides the view.
	if (!TextUtils.isEmpty(strCast)) {
		tvCast.setVisibility(View.VISIBLE);
		tvCast.setLinkTextColor(Color.parseColor("#DADADA"));
		tvCast.setLinksClickable(true);
		
		
		
		// Set before the text so that taps on spans in the text are dispatched to them.
		tvCast.setMovementMethod(LinkMovementMethod.getInstance());
		

		String strDisplayCast;

		// Adds the "Starring: " prefix when it is missing, so that displayLinks finds the colon it
		// splits on.
		if (!strCast.contains("Starring:")) {
			strDisplayCast = "Starring: " + strCast;
			applyStarringRules(tvCast, strDisplayCast, episodeCtxt, moreInfoPopup);
		} else {
			strDisplayCast = strCast;
			applyStarringRules(tvCast, strDisplayCast, episodeCtxt, moreInfoPopup);
		}
	}
	else{
		tvCast.setVisibility(View.GONE);
	}
	
}

private static void applyStarringRules(final TextView tvCast, final String strDisplayCast, final Context episodeContext, final PopupWindow popupWindow){
	// Plain text is set first so the TextView can measure it before the delayed pass reads its
	// layout.
	tvCast.setText(strDisplayCast, TextView.BufferType.SPANNABLE);
	settings = episodeContext.getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
	int tempCastNum = 0;
	// The maximum cast count comes from EPGMaxCastCount. It falls back to 5 when the value is
	// missing, empty or "0".
	String num = settings.getString("EPGMaxCastCount", null);
	if(!TextUtils.isEmpty(num)){
		tempCastNum = Integer.parseInt(num);
	}
	if (tempCastNum == 0) {
		tempCastNum = 5;
	}
	final int castNumber = tempCastNum;
	Logging.d("EpisodemoreInfoUtils", "applyStarringRules", "castNumber" + castNumber);
	// new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	// one, such as the UI thread.
	Handler h = new Handler();
	// The 50 ms delay gives the TextView time to lay out. If the layout is still null, the
	// runnable applies either the More/Less links or plain links capped at two lines, without the
	// line-based truncation.
	h.postDelayed(new Runnable() {
		
		@Override
		public void run() {
			if (tvCast != null) {
				if (tvCast.getLayout() != null) {
					updateStarring(tvCast, episodeContext, popupWindow, castNumber);
				} else {
					if (OptimumConstants.castLength > castNumber) {
						tvCast.setText(displayLinksMore(tvCast, episodeContext, strDisplayCast, popupWindow, castNumber), TextView.BufferType.SPANNABLE);
					} else {
						tvCast.setText(displayLinks(episodeContext, strDisplayCast, popupWindow), TextView.BufferType.SPANNABLE);
						tvCast.setMaxLines(2);
					}
				}

			}
			
		}
	}, 50);
}

public static void displayDirectorForLinearPrograms(final String strDirector,
		final TextView tvDirector, final Context episodeCtxt, final PopupWindow moreInfoPopup){
	
	// strDirector must be non-null. Only the first name of a ", "-separated list is shown; for
	// example, "A, B" becomes "Director: A".
	String[] dirList = null;
	String strDirectorTest = strDirector;
	if(strDirectorTest.contains(", ")){
		dirList = strDirectorTest.split(", ");
		strDirectorTest = dirList[0];
	}
	tvDirector.setVisibility(View.VISIBLE);
	tvDirector.setLinkTextColor(Color.parseColor("#DADADA"));
	
	tvDirector.setLinksClickable(true);

	tvDirector.setMovementMethod(LinkMovementMethod.getInstance());

	tvDirector
	.setText(displayLinks(episodeCtxt, "Director: " + strDirectorTest,
			moreInfoPopup), TextView.BufferType.SPANNABLE);
	
}

}
