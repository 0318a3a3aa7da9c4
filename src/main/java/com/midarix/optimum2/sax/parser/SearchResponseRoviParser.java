/*
 * Turns a JSON search response into a SearchResponse. parseRoviSearchResult walks from the
 * VtvRsps/RC root to a content object and copies the paging values: the total, the next link, SC
 * and the result-set counters. It then converts each entry of that object's CI array into
 * IndividualSearchResult objects and appends them to searchResponse.individualSearchResult. Titles
 * containing <em> markers are wrapped in a <T> element and run through xmlPullParser. Its
 * callbacks share the buffers, flags and tempHighlightList fields to record the character ranges
 * of the emphasised text on the result held in individualSearchResult. The static showMoreResults
 * flag tells callers whether a further page can be requested.
 */
package com.midarix.optimum2.sax.parser;

import android.text.TextUtils;
import android.util.Log;

import com.midarix.optimum2.pojo.IndSearchResultHighlight;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.SearchResponse;
import com.midarix.optimum2.utility.Logging;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This Class is used for Rovi search json parsing 
 * 
 *
 */
public class SearchResponseRoviParser {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Holds the current title with & escaped as &amp; so ampersands survive XML parsing; each
	 * highlighted title overwrites it.
	 */
	private static String rawTitleText = null;
	// >>>>>>>>>>>>>> Variable used for Search Results parsing >>>>>>>>>>
	private IndividualSearchResult individualSearchResult;
	/**
	 * Holds the whole title text as the pull parser delivers it; its running length gives the
	 * offsets of each highlight.
	 */
	private StringBuffer tText;
	private StringBuffer emText;

	/**
	 * Collects the outcome of parseRoviSearchResult; the parser only ever adds to its list, so
	 * results from earlier calls stay unless the caller replaces the object.
	 */
	public SearchResponse searchResponse = new SearchResponse();
	private static final String KEY_CC = "CC";

	private static final String KEY_VC = "VC";
	private static final String KEY_CS = "CS";
	
	private static final String KEY_VSC = "VSC";
	private static final String KEY_SC = "SC";
	private static final String KEY_AI = "AI";

	private static final String KEY_STOTEXT = "stotext";
	private static final String KEY_EM = "em";
	private static final String KEY_OD = "od";
	private static final String KEY_OS = "os";
	private static final String KEY_N = "n";
	private static final String KEY_NR = "NR";
	private static final String KEY_FID = "FID";
	private static final String KEY_FTY = "FTY";
	private static final String KEY_FLD = "fld";
	private static final String KEY_T = "T";
	private static final String KEY_TYP = "TYP";
	private static final String KEY_AI_SHID = "SHID";
	private static final String KEY_AI_TY = "ty";
	private static final String KEY_AI_AMPID = "AMPID";
	private static final String KEY_RA = "RA";
	private static final String KEY_FIDL = "FIDL";
	private static final String KEY_FELEM = "FELEM";
	private static final String KEY_CTXT_MAINTAINED = "context_maintained";
	private static final String KEY_ID = "id";
	private static final String KEY_NM = "nm";
	private static final String VOD = "VOD";
	private static final String TMS = "tms";
	private static final String KEY_VPR = "VPR";
	public static final String KEY_CF = "CF";
	public static final String KEY_CI = "CI";
	private static final String KEY_ROOT_VTVRSPS = "VtvRsps";
	private static final String KEY_ROOT_RC = "RC";
	private static final String KEY_ROOT_CNS = "CNs";
	private static final String KEY_ROOT_SCTN = "Sctn";

	private StringBuffer buff = null;
	/**
	 * Set at the first <T> or <em> start; text events before that are ignored.
	 */
	private boolean buffering = false;
	private boolean insideT;
	/**
	 * True from an <em> start until its end tag, while text is recorded as a highlight.
	 */
	private boolean insideEm;

	/**
	 * Static, so it reflects the latest parse that reached the VtvRsps root, whichever instance
	 * ran it.
	 */
	public static boolean showMoreResults = false;
	/**
	 * Replaced by a new list at each <T> start and then attached to the current result by
	 * xmlPullParser.
	 */
	public List<IndSearchResultHighlight> tempHighlightList;

	/**
	 * Any exception stops the whole parse and is only logged, for example a non-numeric CC, a bad
	 * price or an empty FELEM array; results appended before it stay in searchResponse.
	 */
	public void parseRoviSearchResult(String jsonResp) {
		try { 
			JSONObject jObj = null, objRC = null;
			JSONArray sctnArray = null;
			JSONArray categArray = null;
			Logging.i(TAG, "Rovi json - Response ", jsonResp + "");
			// A null response leaves searchResponse unchanged.
			if (jsonResp != null) {
				jObj = new JSONObject(jsonResp);
				// Without VtvRsps, objRC and categArray stay null and the result loop runs zero
				// times.
				if (!jObj.isNull(KEY_ROOT_VTVRSPS)) {
					// Two layouts are handled: CNs directly under RC, or a Sctn array under RC
					// whose sections may each hold their own CNs.
					if (!jObj.getJSONObject(KEY_ROOT_VTVRSPS)
							.getJSONObject(KEY_ROOT_RC)
							.isNull(KEY_ROOT_CNS)) {
						objRC = jObj.getJSONObject(KEY_ROOT_VTVRSPS)
								.getJSONObject(KEY_ROOT_RC)
								.getJSONObject(KEY_ROOT_CNS);
						// NR is read from RC, not from CNs, and kept as a string with default "0".
						searchResponse.totalNumberOfResults = jObj
								.getJSONObject(KEY_ROOT_VTVRSPS)
								.getJSONObject(KEY_ROOT_RC)
								.optString(KEY_NR, "0");

						if (!objRC.isNull(KEY_CC)) {
							searchResponse.queryIncrementor = Integer
									.parseInt(objRC.optString(KEY_CC, "0"));
						}

						// A next page is offered only when both OD and SC are present: OD sets the
						// flag, and a missing SC clears it again.
						showMoreResults = false;
						if (!objRC.isNull(KEY_OD)) {
							searchResponse.nextSearchLink = objRC.optString(
									KEY_OD, "0");
							showMoreResults = true;
						}

						if (!objRC.isNull(KEY_SC)) {
							searchResponse.nextSearchSC = objRC.optString(
									KEY_SC, "0");
						} else {
							showMoreResults = false;
						}

						if (!objRC.isNull(KEY_N))
							searchResponse.numberOfResultSet = objRC.optString(
									KEY_N, "0");

					} else {
						// Starts from RC itself; if no section matches below, OD, N and CI are all
						// read from RC.
						objRC = jObj.getJSONObject(KEY_ROOT_VTVRSPS);
						objRC = objRC.optJSONObject(KEY_ROOT_RC);
						searchResponse.VoiceSearch_FeedBackMasseage = objRC
								.optString(KEY_STOTEXT, "");

						if (!objRC.isNull(KEY_VSC)) {
							searchResponse.RefinedSearch_VSC_response = objRC
									.optString(KEY_VSC, "");
						}
						
						if (!objRC.isNull(KEY_CTXT_MAINTAINED)) {
							searchResponse.boolean_context_maintained = objRC
									.optString(KEY_CTXT_MAINTAINED, "");
						}

						if (!objRC.isNull(KEY_ROOT_SCTN)) {
							sctnArray = objRC.getJSONArray(KEY_ROOT_SCTN);
							searchResponse.VoiceSearch_FeedBackMasseage = objRC
									.optString(KEY_STOTEXT, "");
							searchResponse.queryIncrementor = Integer
									.parseInt(objRC.optString(KEY_CC, "0"));
						}

						// Sections are scanned in order, and every section with CNs overwrites
						// nextSearchSC. A section with nm "Answers" or id "RESULTS" replaces objRC
						// and the total, so with several matches the last one wins.
						if (sctnArray != null) {
							for (int k = 0; k < sctnArray.length(); k++) {
								if(sctnArray != null && !sctnArray.getJSONObject(k).isNull(
										KEY_ROOT_CNS)
										) {
             
									String resultType_voicesearch = sctnArray
											.getJSONObject(k).optString(
													KEY_NM, null);
									
									String resultType_textsearch = sctnArray
											.getJSONObject(k).optString(
													KEY_ID, null);
									
									searchResponse.nextSearchSC = sctnArray
											.getJSONObject(k).optString(KEY_SC,
													"");
									
									Logging.d(TAG, "parseRoviSearchResult", "scnTnArray  indObject: "+sctnArray.getJSONObject(k));
									Logging.d(TAG, "parseRoviSearchResult", "scnTnArray  k: "+k);
									Logging.d(TAG, "parseRoviSearchResult", "scnTnArray  voiceSearch: "+resultType_voicesearch);
									Logging.d(TAG, "parseRoviSearchResult", "scnTnArray  textSearch: "+resultType_textsearch);
									
									if ("Answers".equalsIgnoreCase(resultType_voicesearch)) {             
										objRC = sctnArray.getJSONObject(k)
												.getJSONObject(KEY_ROOT_CNS);

										searchResponse.totalNumberOfResults = sctnArray
												.getJSONObject(k).optString(
														KEY_NR, "0");
									} else if("RESULTS".equalsIgnoreCase(resultType_textsearch)) {
										objRC = sctnArray.getJSONObject(k)
												.getJSONObject(KEY_ROOT_CNS);

										searchResponse.totalNumberOfResults = sctnArray
												.getJSONObject(k).optString(
														KEY_NR, "0");
									}
								}
							}
						}

						// In this layout only OD decides the flag, e.g. an OD of "" gives false;
						// SC plays no part.
						searchResponse.nextSearchLink = objRC.optString(KEY_OD,
								"");
						if (searchResponse.nextSearchLink != null
								&& !searchResponse.nextSearchLink.isEmpty()) {
							showMoreResults = true;
						} else {
							showMoreResults = false;
						}
						searchResponse.numberOfResultSet = objRC.optString(KEY_N,
								"0");
					}

					// CI is looked up on whichever object was chosen above; if it is not an array,
					// the error is logged, categArray stays null and no results are produced.
					if (!objRC.isNull(KEY_CI))
						try {
							categArray = objRC.getJSONArray(KEY_CI);							
						} catch (Exception jEx) {
							Logging.e(TAG, "parseRoviSearchResult", jEx);
						}
				}
				Log.d("parseRoviSearchResult",
						"Rovi response success - Parser Starting..");
				int len = 0;
				if (categArray != null) {
					len = categArray.length();
				}

				// Each CI entry becomes either one result (fld 1) or one result per qualifying AI
				// element.
				for (int i = 0; i < len; i++) {
					JSONObject jObjIndividualAsset = categArray.getJSONObject(i);
					individualSearchResult = new IndividualSearchResult();
					individualSearchResult.Name = jObjIndividualAsset
							.optString(KEY_T, "");
					Logging.d(TAG, "parseRoviSearchResult",
							"Title  " + individualSearchResult.Name);
					// Only titles with <em> are highlight-parsed, and the markers are stripped
					// afterwards so Name matches the recorded offsets. For example, "The
					// <em>Big</em> Show" yields the Name "The Big Show" with one highlight from 4
					// to 7.
					if (individualSearchResult.Name.contains("<em>")) {
						// The XML parser reads &amp; back as a single &, so the offsets count it
						// once, as Name does.
						rawTitleText = individualSearchResult.Name.replace("&", "&amp;");
						xmlPullParser(rawTitleText);
						individualSearchResult.Name = individualSearchResult.Name
								.replaceAll("<em>", "");
						individualSearchResult.Name = individualSearchResult.Name
								.replaceAll("</em>", "");
					}
					individualSearchResult.typ = jObjIndividualAsset.optString(
							KEY_TYP, "");
					individualSearchResult.link = jObjIndividualAsset.optString(
							KEY_OS, "");

					// fld 1 marks the entry CF; fld with any other value leaves type as the new
					// object had it; no fld at all marks it CI.
					if (!jObjIndividualAsset.isNull(KEY_FLD)) {
						int tempType = jObjIndividualAsset.optInt(KEY_FLD, 0);
						if (tempType == 1) {
							individualSearchResult.type = KEY_CF;
						}
					} 
					else {
						individualSearchResult.type = KEY_CI;
					}

					individualSearchResult.rating = jObjIndividualAsset.optString(
							KEY_RA, "");

					String rating = "";
					JSONArray arrayAI = null;
					// The parent's RA is copied into every AI child as rating, and only when an AI
					// array exists.
					if (!jObjIndividualAsset.isNull(KEY_AI)) {
						arrayAI = (JSONArray) jObjIndividualAsset.get(KEY_AI);
						rating = individualSearchResult.rating;
					}

					if (!jObjIndividualAsset.isNull(KEY_FIDL)) {
						JSONObject objFIDL = jObjIndividualAsset
								.getJSONObject(KEY_FIDL);
						JSONArray arrayFIDL = null;
						if (!objFIDL.isNull(KEY_FELEM)) {
							arrayFIDL = (JSONArray) objFIDL.get(KEY_FELEM);
						}
						// Only the first FELEM element is read.
						if (arrayFIDL != null) {
							JSONObject objectFELEM = arrayFIDL.getJSONObject(0);
							individualSearchResult.eventId = objectFELEM.optString(
									KEY_FID, "").toString();
							individualSearchResult.searchType = objectFELEM
									.optString(KEY_FTY, "").toString();
						}

					}
					// type only ever receives the KEY_CF or KEY_CI constants in this method, so
					// reference comparison matches them.
					if (individualSearchResult.type == KEY_CF) {
						searchResponse.individualSearchResult
								.add(individualSearchResult);
					}
					// The CI entry itself is never added. Each AI element carrying AMPID or SHID
					// becomes its own result, sharing the parent's title, rating and recomputed
					// highlights.
					if (arrayAI != null && individualSearchResult.type == KEY_CI) {

						for (int j = 0; j < arrayAI.length(); j++) {
							// A fresh object must exist before xmlPullParser runs, because that
							// method writes the highlight list onto this field.
							individualSearchResult = new IndividualSearchResult();

							JSONObject objectAI = arrayAI.getJSONObject(j);

							if (!objectAI.isNull(KEY_AI_AMPID)
									|| !objectAI.isNull(KEY_AI_SHID)) {
								individualSearchResult.Name = jObjIndividualAsset
										.optString(KEY_T, "");
								if (individualSearchResult.Name.contains("<em>")) {
									rawTitleText = individualSearchResult.Name
											.replace("&", "&amp;");
									xmlPullParser(rawTitleText);
									individualSearchResult.Name = individualSearchResult.Name
											.replaceAll("<em>", "");
									individualSearchResult.Name = individualSearchResult.Name
											.replaceAll("</em>", "");
								}
								individualSearchResult.type = KEY_CI;
								individualSearchResult.typ = objectAI.optString(
										KEY_AI_TY, "").toString();
								individualSearchResult.tmsLink = objectAI.optString(
										KEY_OS, "").toString();
								individualSearchResult.callSign = objectAI.optString(
										KEY_CS, "").toString();
								individualSearchResult.channelNumber = objectAI
										.optString(KEY_VC, "").toString();
								individualSearchResult.tvRating = objectAI
										.optString(KEY_RA, "").toString();
								individualSearchResult.rating = rating;
								individualSearchResult.vodPrice = objectAI
										.optString(KEY_VPR, "0").toString();
								// When both AMPID and SHID are present, SHID is applied second and
								// wins.
								if (!objectAI.isNull(KEY_AI_AMPID)) {
									individualSearchResult.eventId = objectAI
											.optString(KEY_AI_AMPID, "")
											.toString();
									individualSearchResult.searchType = VOD;

								}
								if (!objectAI.isNull(KEY_AI_SHID)) {
									// Non-digits are stripped, e.g. "SH012-34" becomes "01234".
									individualSearchResult.eventId = objectAI
											.optString(KEY_AI_SHID, "")
											.toString()
											.replaceAll("[^\\d]", "");
									individualSearchResult.searchType = TMS;
								}

								if (individualSearchResult.Name != null) {
									if (!individualSearchResult.Name
											.equalsIgnoreCase("no results")) {
										// Classification comes from price and call sign: price
										// above 0 with call sign VOD gives MOD, price 0 with
										// another call sign gives FVOD, and price above 0 with
										// another call sign gives SVOD. Price 0 with call sign VOD
										// leaves it unset.
										if (individualSearchResult.searchType
												.equalsIgnoreCase(VOD)) {
											if (Float.parseFloat(individualSearchResult.vodPrice) > 0
													&& individualSearchResult.callSign
															.equalsIgnoreCase(VOD)) {
												individualSearchResult.classification = "MOD";	
											} else if (Float.parseFloat(individualSearchResult.vodPrice) == 0
													&& !individualSearchResult.callSign
															.equalsIgnoreCase(VOD)) {
												individualSearchResult.classification = "FVOD";
											} else if (Float.parseFloat(individualSearchResult.vodPrice) > 0
													&& !individualSearchResult.callSign
															.equalsIgnoreCase(VOD)) {
												individualSearchResult.classification = "SVOD";
											}

										} else if (individualSearchResult.searchType
												.equalsIgnoreCase(TMS)) {
											individualSearchResult.classification = "EPG";
										}
									}
								} else {
									individualSearchResult.noResult = true;
								}

								// The result is added only when call sign, channel number and tms
								// link are all non-empty; otherwise the built object is dropped.
								if (!TextUtils
										.isEmpty(individualSearchResult.callSign)
										&& !TextUtils
												.isEmpty(individualSearchResult.channelNumber)) {

									if (!TextUtils
											.isEmpty(individualSearchResult.tmsLink)) {
										searchResponse.individualSearchResult
												.add(individualSearchResult);
									}
								}
							}
						}

					}

				}
			}
		} catch (Exception ex) {
			Logging.e(TAG, "parseRoviSearchResult", ex);
		}
	}

	/**
	 * Must run after individualSearchResult points at the result being built. On malformed markup
	 * the exception is logged and no highlight list is attached.
	 */
	public void xmlPullParser(String response) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// The <T> wrapper gives the fragment a single root element and triggers the title
			// reset in startElementXMLPullParser.
			xpp.setInput(new StringReader("<T>" + response + "</T>")); // pass
																		// input
																		// here
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					startDocument();
				} else if (eventType == XmlPullParser.START_TAG) {
					startElementXMLPullParser(xpp.getName());
				} else if (eventType == XmlPullParser.END_TAG) {
					endElementXMLPullParser(xpp.getName());
				} else if (eventType == XmlPullParser.TEXT) {
					charactersXMLPullParser(xpp.getText());
				}

				eventType = xpp.next();
			}
			// Reached only when the whole string parsed without error.
			individualSearchResult.highlightList = tempHighlightList;

		} catch (Exception ex) {
			Logging.e(TAG, "xmlPullParser", ex);
		}
	}

	/**
	 * Clears the buffers at the start of every parse.
	 */
	public void startDocument() {
		tText = new StringBuffer("");
		emText = new StringBuffer("");
		buff = new StringBuffer("");
	}

	/**
	 * A <T> start begins a new title with empty buffers and a fresh highlight list; an <em> start
	 * only resets the em buffers and turns on highlight recording. Tag names match
	 * case-insensitively.
	 */
	public void startElementXMLPullParser(String tagName) {
		if (tagName.equalsIgnoreCase("T")) {
			tText = new StringBuffer("");
			buff = new StringBuffer("");
			if (emText != null)
				emText.delete(0, emText.length());
			buffering = true;
			insideT = true;
			tempHighlightList = new ArrayList<IndSearchResultHighlight>();
		} else if (tagName.equalsIgnoreCase("em")) {
			buff = new StringBuffer("");
			emText = new StringBuffer("");
			buffering = true;
			insideEm = true;
		}
	}

	/**
	 * Every text chunk is appended to tText, and inside <em> the chunk's span is also recorded,
	 * end exclusive. For example, "A" followed by an emphasised "bc" gives a length of 3 and a
	 * highlight from 1 to 3.
	 */
	public void charactersXMLPullParser(String text) {
		if (buffering) {
			buff.append(text);
			if (!insideEm)
				tText.append(text);
			else {
				tText.append(text);
				IndSearchResultHighlight tempHighlight = new IndSearchResultHighlight();
				tempHighlight.startPoint = tText.length() - text.length();
				tempHighlight.endPoint = tempHighlight.startPoint + text.length();
				tempHighlightList.add(tempHighlight);
			}
		}
	}

	/**
	 * Only a closing em clears insideEm, and only after a <T> start; a closing T changes nothing.
	 */
	public void endElementXMLPullParser(String tagName) {
		if (tagName.equalsIgnoreCase("em")) {
			if (insideT) {
				insideEm = false;
			}
		}
	}
}
