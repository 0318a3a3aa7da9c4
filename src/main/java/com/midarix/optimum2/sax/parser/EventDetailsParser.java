package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.asynctasks.GetEventDetails;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.CastingInfo;
import com.midarix.optimum2.pojo.EpisodeInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.OtherShowingsInfo;
import com.midarix.optimum2.pojo.ProgramRatings;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A class for parsing the Details of an Event.
 */
public class EventDetailsParser {

	private static final String TAG_CLASS = EventDetailsParser.class.getSimpleName();	

	/**
	 * Calls the asset details webservice and creates and returns the EventDetailsVO
	 * 
	 * @param ctxtEventDetails Context from which the method has been called
	 * @param eventID program Id of the event
	 * @param evntDetailsVO VO containing Event Details
	 * @param assetDtlsTask the asynctask used to fetch the Event Details
	 * @param episodeMoreInfo Wrapper class for Event Details fetched
	 * @return a VO containing parsed Event Details
	 */
	public static EventDetailsVO retrieveEventDetails(Context ctxtEventDetails, long eventID, EventDetailsVO evntDetailsVO, GetEventDetails assetDtlsTask, EpisodeMoreInfo episodeMoreInfo) {
		String strEvtDetailsUrl = null;
		Logging.i(TAG_CLASS, "retrieveEventDetails", "EpisodeMoreInfo.moreInfoClassifier : " +EpisodeMoreInfo.moreInfoClassifier);
		if (evntDetailsVO != null && EpisodeMoreInfo.moreInfoClassifier != 0) {
			// Only classifiers 3 and 4, outside a refresh or resume, use the search URL with
			// channel, callsign and start time. Every other non-zero classifier uses the guide
			// URL. A null VO or classifier 0 builds no URL, and the VO is returned unfetched.
			if ((EpisodeMoreInfo.moreInfoClassifier == 3 && evntDetailsVO.isRefresh != true && evntDetailsVO.isMoreInfoResume != true) || (EpisodeMoreInfo.moreInfoClassifier == 4 && evntDetailsVO.isRefresh != true && evntDetailsVO.isMoreInfoResume != true)) {
				strEvtDetailsUrl = buildRequestUrlSearch(eventID, evntDetailsVO.getChannelNumber(), evntDetailsVO.getCallsign(), evntDetailsVO.searchInputTime, ctxtEventDetails);
			} else {
				strEvtDetailsUrl = buildRequestUrlGuide(eventID, ctxtEventDetails);
			}
		}
		// The URL carries the auth token, so only its presence is logged
		Logging.i(TAG_CLASS, "retrieveEventDetails", "strEvtDetailsUrl built : " + (strEvtDetailsUrl != null));
		
		if (strEvtDetailsUrl != null) {
			String TAG_API = "Program Details CALL";
			Long startTime = Logging.startTime(TAG_API);
			ApiToBean<BaseUrls> api = new ApiToBean<BaseUrls>(strEvtDetailsUrl);
			String strPgmDetailsResponse = api.getXmlString();
			Logging.endTime(TAG_API,startTime);
			String TAG_PARSING = "Program Details Parsing";
			// A cancelled task skips parsing but still clears the stored response.
			if (strPgmDetailsResponse != null && !assetDtlsTask.isCancelled()) {
				// If the conversion yields null or empty, the raw response is still parsed below.
				// The stored copy is set to "", so a later getOtherShowingsData call gets an empty
				// string.
				String strUtfEncodedResp = Utils.convertUTF(strPgmDetailsResponse);
				if(strUtfEncodedResp != null && strUtfEncodedResp.length() > 0){
					strPgmDetailsResponse = strUtfEncodedResp;
					episodeMoreInfo.strPgmDetailsResponse = strUtfEncodedResp;
				}
				else {
					episodeMoreInfo.strPgmDetailsResponse = "";
				}
				Long startTimeParse = Logging.startTime(TAG_PARSING);
				// The same VO instance is filled in place and returned.
				evntDetailsVO = parsePgmDetailsResponse(strPgmDetailsResponse, evntDetailsVO);
				Logging.endTime(TAG_PARSING,startTimeParse);
			}
			else {
				episodeMoreInfo.strPgmDetailsResponse = "";
			}
		}
		return evntDetailsVO;
	}
	
	/**
	 * Prepares the URL for Asset Details webservice 
	 * 
	 * @param eventID program Id of the event
	 * @param ctxtEventDetails Context from which the method has been called
	 * @return the prepared URL for the webservice
	 */
	private static String buildRequestUrlGuide(long eventID, Context ctxtEventDetails) {
		SharedPreferences settings = ctxtEventDetails.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		// With no EventDetailsAPI stored, null is returned and no request is made.
		String url = settings.getString("EventDetailsAPI",null);
		if (url != null) {
			String strAuthToken = settings.getString("user_auth_token", "");
			String strUsername = settings.getString("logged_in_username", "");
			String strHubId = settings.getString("enhanced_hub_id", "");
			String requestURLParams = Utils.requestURLParams;
			// The guide request sends the id as eventId; the search request sends it as programId.
			url += "?eventId=" + eventID + "&AuthToken=" + Uri.encode(strAuthToken)
					+ "&optimum_id=" + Uri.encode(strUsername) + "&hubId=" + strHubId + "&"+requestURLParams;
		}
		
		return url;
	}
	
	/**
	 * Prepares the URL for Asset Details webservice.Should be called from Search results screen
	 * 
	 * @param eventID program Id of the event
	 * @param chNumber channel number of the program
	 * @param strCallsign callsign of the program
	 * @param strStartTime Start time of the program
	 * @param ctxtEventDetails Context from which the method has been called
	 * @return the prepared URL for the webservice
	 */
	private static String buildRequestUrlSearch(long eventID, int chNumber, String strCallsign, String strStartTime,Context ctxtEventDetails) {
		SharedPreferences settings = ctxtEventDetails.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String url = settings.getString("EventDetailsAPI",null);
		
		if(strCallsign!=null) {
			// Only spaces and '&' are escaped. Other characters in the callsign go into the query
			// as they are.
			strCallsign = strCallsign.replace(" ", "%20");
			strCallsign = strCallsign.replace("&", "%26");
		}
		if (url != null) {
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append("?programId=");
			sbUrl.append(eventID);
			sbUrl.append("&AuthToken=");
			sbUrl.append(Uri.encode(settings.getString("user_auth_token", "")));
			sbUrl.append("&optimum_id=");
			sbUrl.append(Uri.encode(settings.getString("logged_in_username", "")));
			sbUrl.append("&hubId=");
			sbUrl.append(settings.getString("enhanced_hub_id", ""));
			sbUrl.append("&channelnum=").append(chNumber);
			sbUrl.append("&callsign=").append(strCallsign);
			sbUrl.append("&starttime=").append(strStartTime);
			sbUrl.append("&");
			sbUrl.append(Utils.requestURLParams);
			url+=sbUrl.toString();
		}
		return url;
	}


	/**
	 * Parses the Asset Details response and creates and returns the EventDetailsVO
	 * 
	 * @param xmlString program details response from asset details webservice
	 * @param evntDetailsVO VO containing Event Details
	 * @return a VO containing parsed Event Details
	 */
	private static EventDetailsVO parsePgmDetailsResponse(String xmlString, EventDetailsVO evntDetailsVO) {
		// Any failure is only logged, and the VO is returned with whatever fields were set before
		// it.
		try	{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Forbids DOCTYPE declarations where the parser supports the feature. Otherwise
				// parsing goes on without it.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support the feature
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			Document doc = builder.parse(new InputSource(new StringReader(xmlString)));
			Element docEle = doc.getDocumentElement();
			docEle.normalize();
			
			// isSuccess is set before any field is read. A later exception leaves it true, with
			// only the fields read so far filled in.
			evntDetailsVO.isSuccess = true;
			evntDetailsVO.setEventId(docEle.getAttribute("id"));
			evntDetailsVO.setProgramType(getValueFromElement(docEle, "PROGRAM_TYPE"));
			evntDetailsVO.setTitle(getValueFromElement(docEle, "TITLE"));
			evntDetailsVO.setDescription(getValueFromElement(docEle, "DESCRIPTION"));
			evntDetailsVO.setTvRating(getValueFromElement(docEle, "TV_RATING"));
			evntDetailsVO.setTvRatingBody(getValueFromElement(docEle, "TV_RATING_BODY"));
			evntDetailsVO.setTvSubRating(getValueFromElement(docEle, "TV_SUB_RATING"));
			evntDetailsVO.setTvSubRatingBody(getValueFromElement(docEle, "TV_SUB_RATING_BODY"));
			try {
				float crtcRating =0;
				String criticRating = getValueFromElement(docEle, "CRITIC_RATING");
				if(criticRating!=null) {
					crtcRating = Float.parseFloat(criticRating);
				}
				if (crtcRating != 0) {
					if (crtcRating < 2.5)
						crtcRating = 2.5f;
					// Values below 2.5 are first raised to 2.5. The rating is then divided by 2.5
					// and the result truncated to an int: 10 gives 4, 7.5
					// gives 3, 5 gives 2. A missing or zero rating leaves criticRating untouched.
					// Non-numeric text throws here and is caught just below, so the rest of the
					// parse still runs.
					evntDetailsVO.criticRating = (int) (crtcRating / 2.5);
				}
			} catch (Exception ex) {
				Logging.e(TAG_CLASS, "parsePgmDetailsResponse", ex.getMessage());
				Logging.exceptionLogger("parsePgmDetailsResponse", ex, OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.MORE_INFO);				
			}

			NodeList nodeList = docEle.getElementsByTagName("VODID");
			long vodId = 0l;
			if (nodeList != null && nodeList.getLength() > 0) {
				try {
					Element el = (Element)nodeList.item(0);
					Logging.d(TAG_CLASS, "parsePgmDetailsResponse", "vodId " + getValueFromElement(el, "VODID"));
					// A VODID tag with no text gives Long.valueOf(null), which throws. vodId then
					// stays 0 and is still stored.
					vodId =  Long.valueOf(getValueFromElement(docEle, "VODID"));
				} catch(Exception e) {
					Logging.e(TAG_CLASS, "parsePgmDetailsResponse", "vodId " + vodId);
				}
				evntDetailsVO.vodId = vodId;
			}			
			
			nodeList = docEle.getElementsByTagName("GENRE");
			if (nodeList != null && nodeList.getLength() > 0) {
				StringBuilder sbGenres = new StringBuilder();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element genre = (Element)nodeList.item(i);
					String strGenre = null;
					if(genre.getFirstChild()!=null) {
						strGenre = genre.getFirstChild().getNodeValue();
					}
					Logging.i(TAG_CLASS, "parsePgmDetailsResponse", "strgenre - i" + strGenre + " i " + i);
					if(strGenre !=null) {
						if(sbGenres.length() > 0) {
							sbGenres.append(", ");
						}
						sbGenres.append(strGenre);
					}
				}
				evntDetailsVO.setGenre(sbGenres.toString());
			}
			
			NodeList nodeListOther = docEle.getElementsByTagName("EPISODE_INFO");
			if (nodeListOther != null && nodeListOther.getLength() > 0) {
				evntDetailsVO.setEpisodeInfo(getEpisodesData((Element)nodeListOther.item(0)));
			}
			
			List<ProgramRatings> ratingList = new ArrayList<ProgramRatings>();

			nodeListOther = docEle.getElementsByTagName("RATINGS");
			if (nodeListOther != null && nodeListOther.getLength() > 0) {
				for (int i = 0; i < nodeListOther.getLength(); i++) {
					ProgramRatings pgmRatings = getRatingsData((Element)nodeListOther.item(i));
					ratingList.add(pgmRatings);
				}
			}
			// Set even when no RATINGS tag exists, so the VO gets an empty list rather than null.
			evntDetailsVO.setRatings(ratingList);
		
			List<CastingInfo> castingList = new ArrayList<CastingInfo>();
			
			boolean actors = false, director = false;
			
			nodeList = docEle.getElementsByTagName("CASTING");
			StringBuilder sbDirector = new StringBuilder(), sbActor = new StringBuilder();
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Logging.d("EventDetailsParser", "parsePgmDetailsResponse", " " + nodeList.getLength());
					Element castingElement = (Element)nodeList.item(i);
					
					CastingInfo castingInfo = getCastingData(castingElement);
					castingList.add(castingInfo);
					
					String strRole = getValueFromElement(castingElement, "ROLE");
					String strFirstName = getValueFromElement(castingElement, "FIRST");
					String strLastName = getValueFromElement(castingElement, "LAST");
					
					Logging.d("EventDetailsParser", "parsePgmDetailsResponse", "strRole :  "+strRole+" strFirstName :"+strFirstName+" strLastName :"+strLastName);
					
					// Actor, Host and Guest, matched ignoring case, all go into the actors string.
					// Other roles appear only in castingList.
					if (strRole != null && ("Actor".equalsIgnoreCase(strRole) || "Host".equalsIgnoreCase(strRole) || "Guest".equalsIgnoreCase(strRole))) {
						
						if (strFirstName != null) {
							if (actors) {
								sbActor.append(", ");
							}
							sbActor.append(strFirstName);
							if (strLastName != null) {
								sbActor.append(" ").append(strLastName);
							}
						} else if (strLastName != null) {
							if (actors) {
								sbActor.append(", ");
							}
							sbActor.append(strLastName);
						}
						if (!actors)actors = true;
					} else if (strRole != null && "Director".equalsIgnoreCase(strRole)) {
						
						Logging.i("EventDetailsParser", "Inside Diector","strRole :  "+strRole+" strFirstName :"+strFirstName+" strLastName :"+strLastName);
						if (strFirstName != null) {
							if (director) {
								sbDirector.append(", ");
							}
							sbDirector.append(strFirstName);
							if (strLastName != null) {
								sbDirector.append(" ").append(strLastName);
							}
						} else if (strLastName != null) {
							if (director) {
								sbDirector.append(", ");
							}
							sbDirector.append(strLastName);
						}
						if (!director)director = true;
					}
				}
			}	
			
			evntDetailsVO.actors = sbActor.toString();
			evntDetailsVO.directors = sbDirector.toString();
			
			String qualifiers = getValueFromElement(docEle, "QUALS");
			if (qualifiers != null) {
				// StringTokenizer drops empty tokens and does not trim spaces. Tokens are appended
				// to the VO's existing qualifiers list.
				if (qualifiers.contains(",")) {
					StringTokenizer stQual = new StringTokenizer(qualifiers, ",");
					while (stQual.hasMoreElements()) {
						evntDetailsVO.qualifiers.add(stQual.nextToken());
					}
				} else {
					evntDetailsVO.qualifiers.add(qualifiers);
				}
			}
			nodeListOther = docEle.getElementsByTagName("MORE_AIRING_DATES");
			if (nodeListOther != null && nodeListOther.getLength() > 0) {				
				// Only a flag is set here. The showings themselves are parsed later from the
				// stored response by getOtherShowingsData.
				evntDetailsVO.containsOtherShows = true;
			}
		} catch (Exception e) {
			Logging.e(TAG_CLASS, "parsePgmDetailsResponse", e.getMessage());
			Logging.exceptionLogger("parsePgmDetailsResponse", e, OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.MORE_INFO);			
		}
		return evntDetailsVO;
	}
	
	/**
	 * Parses the Other Showings from the Asset details response of a program
	 * 
	 * @param strPgmDetailsResponse program details response from asset details webservice
	 * @return the List containing parsed Other Showings Data
	 */
	public static List<OtherShowingsInfo> getOtherShowingsData(String strPgmDetailsResponse) {
		List<OtherShowingsInfo> otherShowingsList = new ArrayList<OtherShowingsInfo>();
		try	{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support the feature
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			Document doc = builder.parse(new InputSource(new StringReader(strPgmDetailsResponse)));
			Element docEle = doc.getDocumentElement();
			
			NodeList nodeList = docEle.getElementsByTagName("MORE_AIRING_DATES");
			OtherShowingsInfo otherShowingsInfo;
			int otherShowingsReqdCount = 0;
			if (nodeList != null && nodeList.getLength() > 0) {
				// At most 50 showings are kept. Entries dropped as past or out of window return
				// null and do not count toward the cap.
				for (int i = 0; i < nodeList.getLength() && otherShowingsReqdCount !=50; i++) {
					otherShowingsInfo = getOtherShowingsData((Element)nodeList.item(i));
					if(otherShowingsInfo!=null) {
						otherShowingsList.add(otherShowingsInfo);
						otherShowingsReqdCount++;
					}
				}
			}
		} catch (Exception e) {
			Logging.e(TAG_CLASS, "getOtherShowingsData", e.getMessage());
			Logging.exceptionLogger("getOtherShowingsData", e, OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.MORE_INFO);			
		}
		
		if(otherShowingsList!=null) {			
			Collections.sort(otherShowingsList, new Comparator<OtherShowingsInfo>() {
		        @Override
		        public int compare(OtherShowingsInfo p1, OtherShowingsInfo p2) {
		        	// Entries without a date compare as equal to everything.
		        	if(p1.getPgmDateTime()!=null && p2.getPgmDateTime()!=null) {
		        		return p1.getPgmDateTime().compareTo(p2.getPgmDateTime());
		        	}
		        	return 0;
		        }
			});
		}
		
		return otherShowingsList;
	}
	
	/**
	 * Returns the value of the corresponding Element tag
	 * @param element the Node containing the tag
	 * @param tagName Element tag whose value is to be returned
	 * @return value of the corresponding Element Tag
	 */
	private static String getValueFromElement(Element element, String tagName) {
		// Searches all descendants in document order and returns the text of the first child of
		// the first match. Returns null when the tag is absent or has no child. A same-named tag
		// nested deeper can be matched if it comes first.
		String textVal = null;
		NodeList nl = element.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0) {
			Element el = (Element) nl.item(0);
			if(el.getFirstChild()!=null) {
				textVal = el.getFirstChild().getNodeValue();
			}
		}
		return textVal;
	}
	
	/**
	 * Parses the Rating from the Program details Response
	 * @param ratingElement Node containing the rating data
	 * @return a Rating object containing the Rating information
	 */
	private static ProgramRatings getRatingsData(Element ratingElement) {
		ProgramRatings prgRatings = new ProgramRatings();
		prgRatings.setWarningAdvisory(getValueFromElement(ratingElement, "WARNING_ADVISORY"));
		prgRatings.setLanguage(getValueFromElement(ratingElement, "LANG"));
		return prgRatings;
	}
	
	/**
	 * Parses the Casting information from the Program Details Response
	 * @param castingElement Node which contains the casting Information
	 * @return a Casting object containing the Casting Information
	 */
	private static CastingInfo getCastingData(Element castingElement) {
		CastingInfo castingInfo = new CastingInfo();
		castingInfo.setFirstName(getValueFromElement(castingElement, "FIRST"));
		castingInfo.setLastName(getValueFromElement(castingElement, "LAST"));
		castingInfo.setRole(getValueFromElement(castingElement, "ROLE"));
		return castingInfo;
	}
	
	/**
	 * Parses the Episode data from the Program Details response
	 * @param episodeElement Node containing the Episode information
	 * @return an Episode object containing the Episode Information
	 */
	private static EpisodeInfo getEpisodesData(Element episodeElement) {
		EpisodeInfo episodeInfo = new EpisodeInfo();
		episodeInfo.setEpisodeNumber(getValueFromElement(episodeElement, "EPISODE_NUMBER"));
		episodeInfo.setSeasonNumber(getValueFromElement(episodeElement, "SEASON"));
		episodeInfo.setEpisodeTitle(getValueFromElement(episodeElement, "TITLE"));
		episodeInfo.setShowcardId(getValueFromElement(episodeElement, "SHOWCARDID"));
		return episodeInfo;
	}
	
	/**
	 * Parses the Other Showings Data and prepares the OtherShowingsInfo List 
	 * @param otherShowingsElement Node containing Details of a particular OtherShowing
	 * @return an OtherShowings object containing the Other showings information
	 */
	private static OtherShowingsInfo getOtherShowingsData (Element otherShowingsElement) {
		OtherShowingsInfo otherShowingsInfo = new OtherShowingsInfo();
		otherShowingsInfo.setDuration(getValueFromElement(otherShowingsElement, "DURATION"));
		
		String strRetrievedTime = getValueFromElement(otherShowingsElement, "START_TIME");
		if(strRetrievedTime!=null) {
			int position = strRetrievedTime.lastIndexOf('-');
			Locale locale = Utils.locale;
			// The text after the last '-' is cut off before parsing, so the result is read in the
			// device's default time zone. A START_TIME with no '-' makes substring throw. That
			// exception is not a ParseException, so it reaches the caller's catch and ends the
			// whole list.
			String truncatedTime = strRetrievedTime.substring(0,position);
			
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",locale);
			Date retrievedDateTime;
			Date today;
			try {				
				retrievedDateTime = df.parse(truncatedTime);
				
				otherShowingsInfo.setPgmDateTime(retrievedDateTime);
				
				today = new Date();
				String strToday = df.format(today);
				
				// Today is formatted and re-parsed with the same pattern so both dates are read
				// the same way. Showings that start before now fall to the else branch and are
				// dropped.
				Date reqdDay = df.parse(strToday);				
				int diff = retrievedDateTime.compareTo(reqdDay);				
				if(diff>=0) {
					String strTodayDate,strLastDate;
					Date todayDateOnly,pgmDateOnly,lastDate;

					SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd",locale);
					Calendar cal1 = Calendar.getInstance();
					cal1.setTime(today);
					strTodayDate = dateOnlyFormat.format(cal1.getTime());
					todayDateOnly = dateOnlyFormat.parse(strTodayDate);
					
					// The window is today plus 13 days, compared by date only, so it covers 14
					// calendar days including today. A showing on a later date is returned as
					// null.
					cal1.add(Calendar.DATE, 13);
					strLastDate = dateOnlyFormat.format(cal1.getTime());
					pgmDateOnly = dateOnlyFormat.parse(truncatedTime);
					lastDate = dateOnlyFormat.parse(strLastDate);					
					int lastDiff = pgmDateOnly.compareTo(lastDate);
					if(lastDiff>0) {
						otherShowingsInfo = null;
					} else {
						if(lastDiff<=0) {
							// Same calendar day as today shows "Today"; other days show the
							// abbreviated weekday and month/day.
							if(todayDateOnly.compareTo(pgmDateOnly)==0) {
								otherShowingsInfo.setAiringDay("Today");
							} else {
								SimpleDateFormat dateFormat = new SimpleDateFormat("EEE M/d", locale);
								String strAiringDay = dateFormat.format(retrievedDateTime);
								otherShowingsInfo.setAiringDay(strAiringDay);
							}
						}
						SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm",locale);
						String strStartTime = timeFormat.format(retrievedDateTime);
						String strEndTime = null, strDuration = null;
						
						strDuration = getValueFromElement(otherShowingsElement, "DURATION");
						if(strDuration!=null) {
							// DURATION is in minutes; 30 after an 8:00 PM start gives
							// "8:00-8:30PM". Non-numeric text throws NumberFormatException, which
							// this method does not catch.
							int duration = Integer.parseInt(strDuration);
							GregorianCalendar gc = new GregorianCalendar();
							gc.setTime(retrievedDateTime);
							gc.add(Calendar.MINUTE, duration);
							Date dtEndDate = gc.getTime();
							
							// Only the end time carries AM/PM; the start time uses "h:mm" without
							// it.
							SimpleDateFormat endTimeFormat = new SimpleDateFormat("'-'h:mma",locale);
							strEndTime = endTimeFormat.format(dtEndDate);
						}
						
						StringBuilder sbAiringPeriod = new StringBuilder(strStartTime);
						if(strEndTime!=null) {
							sbAiringPeriod.append(strEndTime);
						}
						otherShowingsInfo.setAiringPeriod(sbAiringPeriod.toString());
						
						String strCallsign = getValueFromElement(otherShowingsElement, "CALLSIGN");
						String strChannelNumber = getValueFromElement(otherShowingsElement, "CHANNEL_POS");
						StringBuilder sbChnInfo = new StringBuilder(); 
						// Produces "CHANNEL_POS CALLSIGN", with the space only when both are
						// present; either alone is used as is.
						if(strChannelNumber!=null) {
							sbChnInfo.append(strChannelNumber);
							if(strCallsign!=null) {
								sbChnInfo.append(" ");
							}
						}
						if(strCallsign!=null) {
							sbChnInfo.append(strCallsign);
						}
						otherShowingsInfo.setChannelInfo(sbChnInfo.toString());
					}
				} else {
					otherShowingsInfo = null;
				}
			} catch (ParseException e) {
				Logging.e(TAG_CLASS, "getOtherShowingsData", e);
				Logging.exceptionLogger("getOtherShowingsData", e, OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.MORE_INFO);
				otherShowingsInfo = null;
			}
		}
		return otherShowingsInfo;
	}
}
