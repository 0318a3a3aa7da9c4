/*
 * Fetches search results for the newest query in SearchScreenCommon, parses them, and reports an
 * outcome code to a SearchTaskListener. Execute with three integers: the query key, the filter
 * button and the filter option. doInBackground loops while SearchScreenCommon.statusOfAsync is 1.
 * Each pass builds a voice or text URL, fetches and parses it, then starts over whenever the key
 * it handled is no longer getMaxKey(), so only the newest query is kept. onPostExecute copies
 * parsed data into SearchScreen, adds show-more pages to the existing list, and starts a fresh
 * task if the key changed again. The static flags are shared by every instance.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.URLStringBuilder;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.ConfigValues;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.sax.parser.SearchResponseRoviParser;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.search.SearchScreenCommon;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * SearchTask is used to get the search results based on the user entered text in the
 * searchbox.
 *
 */
public class SearchTask extends AsyncTask<Integer, Void, Integer> {

	private final String TAG = SearchTask.class.getSimpleName();
	private SearchResponseRoviParser searchParser;
	private SearchScreen searchScreen;
	/**
	 * The key of the query this run is serving; it is replaced by the current max key whenever a
	 * newer query appears.
	 */
	private int processedKey;
	private SearchTaskListener listener;
	/**
	 * Both flags are static and set on every URL build; isVoiceSearchResponse being true keeps
	 * later passes and tasks on the voice URL path.
	 */
	public static boolean isTextsearchResponse;
	public static boolean isVoiceSearchResponse;
	/**
	 * Filter codes taken from execute parameters 1 and 2; only frameUrl reads them.
	 */
	private int selectedFilterButton;
	private int selectedFilterOptions;

	private Context context;
	/**
	 * Starts the filter list; a second filter joins the first with an encoded "^".
	 */
	private static final String FILTER_PARAM = "&FL=";
	private Long startTime;
	private static final String API_TAG="WebService - Search";
	public interface SearchTaskListener {
		void searchTask(int key);
	}

	/**
	 * These are static, so every task instance sees the same folder, back and show-more state.
	 */
	private static boolean isFolderClick=false;
	private static boolean isBackButtonPressed=false;
	private static String showMoreButtonStatus = "NOT CLICKED";

	public SearchTask(SearchScreen screen, SearchTaskListener listener,Context context) {
		this.searchScreen = screen;
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Leaves searchScreen, listener and context unset, while doInBackground and the URL builders
	 * use them.
	 */
	public SearchTask() {

	}

	@Override
	protected void onPreExecute() {
		//no-op-here

	}

	@Override
	protected Integer doInBackground(Integer... mParams) {
		startTime=Logging.startTime(API_TAG);
		Logging.i(TAG, "doInBackground",
				"Before calling the Search webservice");

		// Parameter order is key, filter button, filter option; with fewer than three values,
		// reading them throws ArrayIndexOutOfBoundsException.
		processedKey = mParams[0];
		selectedFilterButton = mParams[1];
		selectedFilterOptions = mParams[2];

		// If statusOfAsync is not 1 on entry, the loop is skipped and CLEAR_SCREEN is returned at
		// 290.
		while (SearchScreenCommon.statusOfAsync == 1) {

			Logging.i(TAG, "In BackGround - processedKey",
					Integer.toString(processedKey));
			if (SearchScreenCommon.getMaxElement() == null) {
				

				return SearchScreenCommon.CLEAR_SCREEN;
			}
			String urlString=null;
			// The one-shot SearchScreen.isVoiceSearch is consumed here, while
			// isVoiceSearchResponse stays set for later passes.
			if (SearchScreen.isVoiceSearch|| isVoiceSearchResponse) {

				urlString = frameVoiceSearchUrl();
				SearchScreen.isVoiceSearch = false;

				isTextsearchResponse = false;
				isVoiceSearchResponse = true;
			} else {

				urlString = frameUrl();

				isTextsearchResponse = true;
				isVoiceSearchResponse = false;
			}
			// If cannot calculate the URL - return the error code
			if (urlString == null) {
				return SearchScreenCommon.INVALID_URL;
			}
			// "NO" is frameUrl's signal that there is no pending query or the max key is 0.
			if (urlString.equalsIgnoreCase("NO")) {
				return SearchScreenCommon.CLEAR_SCREEN;
			}
			ApiToBean<ConfigValues> configAPIToBeanContainer = new ApiToBean<ConfigValues>(urlString);
			// This blocks on the network; only a null or whitespace-only body is treated as a
			// network failure.
			String response = configAPIToBeanContainer.retrieve(urlString);
			// If there is no result when doing the API call
			if (response == null || response.trim().length() == 0) {
				Logging.e(TAG, "onBackGround", "Null Response");
				// Only a null body goes to exceptionLogger; a blank body is just logged.
				if(response == null){
					Logging.exceptionLogger("doInBackground", "Null Response",
							OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.SEARCH,urlString);
				}

				// If the network error - return the error code
				return SearchScreenCommon.NULL_RESPONSE;

			}
			


			response = response.trim();
			// A max key of 0 means the query was cleared while the request was in flight.
			if (SearchScreenCommon.getMaxKey() == 0) {


				return SearchScreenCommon.CLEAR_SCREEN;
			}
			// A newer query came in during the fetch, so this response is dropped and the loop
			// fetches again. Example: a run started with key 3 and the max key is now 5, so
			// processedKey becomes 5 and the URL is rebuilt from getMaxElement.
			if (processedKey != SearchScreenCommon.getMaxKey()) {
				Logging.i(TAG, "In BackGround - before parser",
				"does not match the Max Element");
		processedKey = SearchScreenCommon.getMaxKey();
		continue;
			}
			else {
				Logging.i(TAG, "In BackGround - before parser",
				"Matches the Max Element");
		
			// The parser is kept in a field so onPostExecute can read searchResponse.
			searchParser = new SearchResponseRoviParser();
			searchParser.parseRoviSearchResult(response);

			// The try covers only the key checks after parsing; parseRoviSearchResult at 254 is
			// outside it.
			try {
				// Parsing takes time, so the cleared-query and newer-key checks are repeated.
				if (SearchScreenCommon.getMaxKey() == 0) {


					return SearchScreenCommon.CLEAR_SCREEN;
				}
				if (processedKey != SearchScreenCommon.getMaxKey()) {
					Logging.i(TAG, "In BackGround",
					"does not match the Max Element");


			processedKey = SearchScreenCommon.getMaxKey();
			continue;
				}
				else {
					Logging.i(TAG, "In BackGround - after the parser",
					"Matches the Max Element");

				// Status 2 marks a finished fetch; onPostExecute notifies the listener only while
				// the status is non-zero.
				SearchScreenCommon.statusOfAsync = 2;

				return SearchScreenCommon.VALID_RESPONSE;
			}
			} catch (Exception e) {
				Logging.w(TAG, "Exception in Parsing ", e.getMessage());
				Logging.exceptionLogger("doInBackground", e,
						OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.SEARCH,urlString,response);
				// If internal error - return the error code
				return SearchScreenCommon.OTHER_ERROR;

			}
				}

		}
	
		return SearchScreenCommon.CLEAR_SCREEN;
	}

	/**
	 * Builds the voice-search URL from the "RoviVoiceSearchAPI" preference and returns null when
	 * that is absent. A first-page search sends the query as W. Show-more or cluster navigation
	 * sends SC, when present, and always sends os.
	 */
	private String frameVoiceSearchUrl() {
		String urlString = null;
		
		SharedPreferences userSettings = context.getSharedPreferences(
				"optimum", Context.MODE_PRIVATE);
		String baseURL = userSettings.getString("RoviVoiceSearchAPI",
				null);
		String deviceId = userSettings.getString("device_id", "");
		if (baseURL != null) {
				Logging.i(TAG, "ConfigConstants.ROVI_VOICESEARCH_API", baseURL);
			URLStringBuilder urlStringBuilder = new URLStringBuilder();
			urlStringBuilder.append("custid=");
			urlStringBuilder.append(InitialCheckConstants.roviCustID);
			urlStringBuilder.append("&ECT=5&XPID=pkg00@");
			urlStringBuilder.append(userSettings.getString("hub_id", null));
			urlStringBuilder.append(".Midarix");

			// Both conditions must hold for a first-page request; otherwise the query goes in os.
			if (showMoreButtonStatus.equalsIgnoreCase("NOT CLICKED")
					&& !searchScreen.movingIntoCluster) {

				urlStringBuilder.append("&W=");
				urlStringBuilder.appendEncode(SearchScreenCommon
						.getMaxElement().searchQuery);

			} else {
				// SC is added only when it is non-empty and either show-more was clicked or a
				// cluster is being opened.
				if (!TextUtils.isEmpty(searchScreen.sc)
						&& (showMoreButtonStatus.equalsIgnoreCase("CLICKED")
								|| searchScreen.movingIntoCluster)) {
					urlStringBuilder.append("&SC=");
					try{
					urlStringBuilder.append(URLEncoder.encode(
							searchScreen.sc, "UTF-8"));
					}
					catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				urlStringBuilder.append("&os=");
				try{
				urlStringBuilder.append(URLEncoder.encode(SearchScreenCommon
						.getMaxElement().searchQuery, "UTF-8"));
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			urlStringBuilder.append("&DS=255&XUN=");
			urlStringBuilder.appendEncode(deviceId);
			urlStringBuilder.append("&PN=4&XUA=cvspch&RPR=50");

			urlStringBuilder.append("&");
			urlStringBuilder.append(Utils.RoviSearchRequestURLParams);
			urlStringBuilder.append("&ver=3.0");
			
			 
			// Refined-search context (VSC), saved from the previous response in onPostExecute, is
			// sent once and then cleared. If the folder and back flags are both set, they are
			// reset instead and VSC is not sent.
			if (showMoreButtonStatus.equalsIgnoreCase("NOT CLICKED")) {
				if (isFolderClick && isBackButtonPressed) {
					setIsFolder(false);
					setIsBackButtonPressed(false);
				} else {
					if (!TextUtils.isEmpty(SearchScreen.VSC_Refined_Search)) {
						urlStringBuilder.append("&VSC=");
						urlStringBuilder
								.appendEncode(SearchScreen.VSC_Refined_Search);
						// Clearing these means the refinement applies to only one request.
						SearchScreen.VSC_Refined_Search = null;
						SearchScreen.Boolean_Refined_Search = null;
						OmnitureData.send(
								OmnitureData.PageNameEnum.Search_Refined_SearchResult
										.toString(), context,
								OptimumApplication.getInstance());
					}
				}
			}
			try {
				urlString = baseURL + "?" + urlStringBuilder.toString();
				Logging.i(TAG, "Frame URL", urlString);
			} catch (Exception e) {
				Logging.e(TAG, "urlform", e.getMessage());
			}
		}
		return urlString;

	}

	/**
	 * Builds the text-search URL from the "Veveo2" preference. It returns null without that
	 * preference and "NO" when there is no pending query or the max key is 0.
	 */
	private String frameUrl() {
		String urlString = null;

		SharedPreferences userSettings = context.getSharedPreferences(
				"optimum", Context.MODE_PRIVATE);
		URLStringBuilder urlStringBuilder = new URLStringBuilder();

		String deviceId = userSettings.getString("device_id", "");

		// core url
		String baseURL = userSettings.getString("Veveo2", null);

		// Check for the BaseURL value in the sharePreference
			if (baseURL == null) {

				return urlString;

			}

		urlStringBuilder.append("custid=");
		urlStringBuilder.append(InitialCheckConstants.roviCustID);

		urlStringBuilder.append("&ECT=5&");
		urlStringBuilder.append("DS=255&XPID=pkg00@");
		urlStringBuilder.append(userSettings.getString("hub_id", null));
		urlStringBuilder.append(".Midarix&XUA=cvspch&XUN=");
		urlStringBuilder.appendEncode(deviceId);

		String stbSerialNumber = null;
		try {
			stbSerialNumber = STBHelper.stbList.get(STBHelper.selectStb).stbSerialNumber;
		} catch (Exception e) {
			Logging.e(TAG, "stbserial number", "Null Value");
		}

		// Determine the next search URl is must or the current Max element is
		// must
		if (searchScreen.movingIntoCluster || searchScreen.showMore) {

			urlStringBuilder.append("&PN=4&RPR=50&os=");
			urlStringBuilder.appendEncode(searchScreen.os);


			if (!TextUtils.isEmpty(searchScreen.sc)
					&& (searchScreen.showMore || searchScreen.movingIntoCluster)) {
				urlStringBuilder.append("&SC=");
				urlStringBuilder.appendEncode(searchScreen.sc);
			}
		} else {
			urlStringBuilder.append("&PN=4&RPR=50&W=");

			if (SearchScreenCommon.getMaxElement() == null) {

				Logging.i(TAG, "frameURL", "getMaxElement returns Null");
				return "NO";

			}
			urlStringBuilder
					.appendEncode(SearchScreenCommon.getMaxElement().searchQuery);
			urlStringBuilder.append("&cc=");


			if (SearchScreenCommon.getMaxKey() == 0) {

				Logging.i(TAG, "frameURL", "getMaxKey returns 0");
				return "NO";

			}
			// The current max key goes in as the cc value.
			urlStringBuilder.append(SearchScreenCommon.getMaxKey());
		}

		// no filter button and all options selected means no filter
		if (selectedFilterButton == 101
				&& selectedFilterOptions == 107) {

			Logging.i(TAG, "URL Builder", "No Filter Selected");
		} else {
			boolean isFilterAdded = false;
			// Button codes other than 102–104 add no FL value here.
			switch (selectedFilterButton) {

			case 102:
				isFilterAdded = true;
				urlStringBuilder.append(FILTER_PARAM);
				urlStringBuilder.append("SynFilterNowNext");
				break;

			case 103:
				isFilterAdded = true;
				urlStringBuilder.append(FILTER_PARAM);
				urlStringBuilder.append("SynFilterTV");
				break;

			case 104:
				isFilterAdded = true;
				urlStringBuilder.append(FILTER_PARAM);
				urlStringBuilder.append("SynFilterVOD");
				break;

			}

			if (selectedFilterOptions == 105) {

				if (isFilterAdded) {
					urlStringBuilder.appendEncode("^");
				} else {
					urlStringBuilder.append(FILTER_PARAM);
				}
				urlStringBuilder.append("SynFilterHD");

			} else if (selectedFilterOptions == 106) {
				urlStringBuilder.append("&");

				urlStringBuilder.append("PCL=stream");
			}

		}
		// The shared search parameters and the version always follow the filters.
		urlStringBuilder.append("&");

		urlStringBuilder.append(Utils.RoviSearchRequestURLParams);
		urlStringBuilder.append("&ver=3.0");

		try {

			urlString = baseURL + "?" + urlStringBuilder.toString();
			
			Logging.i(TAG, "Frame URL", urlString);

		} catch (Exception e) {
			Logging.e(TAG, "urlform", e.getMessage());
		}

		return urlString;
	}

	@Override
	protected void onPostExecute(Integer response) {

		Logging.i(TAG, "End of Search webservice", "onPostExecute");
		Logging.endTime(API_TAG, startTime);

		// The feedback message is reset on every completion. It is set again, and smartResponse
		// called, only when the parser returned one and the text box is marked "changed".
		SearchScreen.VoiceSearch_FeedBackMessage = null;
		// searchParser stays null when doInBackground returned before parsing, so these guards
		// skip the response handling.
		if (null != searchParser && null != searchParser.searchResponse
				&& null != searchParser.searchResponse.VoiceSearch_FeedBackMasseage
				&& SearchScreen.textChangedInEditTextBox!= null && SearchScreen.textChangedInEditTextBox.equals("changed")) {
			SearchScreen.VoiceSearch_FeedBackMessage = searchParser.searchResponse.VoiceSearch_FeedBackMasseage;
			SearchScreen.textChangedInEditTextBox = null;
			searchScreen.smartResponse();
		}
		
		// The show-more control is hidden and shrunk to zero size after every search completes.
		if(SearchScreen.showMoreResults!=null){
			SearchScreen.showMoreResults.setVisibility(View.GONE);
			SearchScreen.showMoreResults.setHeight(0);
			SearchScreen.showMoreResults.setWidth(0);
		}
		if (null != searchParser && null != searchParser.searchResponse
				&& null != searchParser.searchResponse.RefinedSearch_VSC_response) {
			// Saved for frameVoiceSearchUrl, which sends it with the next voice request and then
			// clears it.
			SearchScreen.VSC_Refined_Search = searchParser.searchResponse.RefinedSearch_VSC_response;
			if (null != searchParser.searchResponse.boolean_context_maintained) {
				SearchScreen.Boolean_Refined_Search = searchParser.searchResponse.boolean_context_maintained;
			}
		}
		if (null != searchParser && null != searchParser.searchResponse
				&& null != searchParser.searchResponse.RefinedSearch_VSC_response
				&& null != searchParser.searchResponse.VoiceSearch_FeedBackMasseage) {
			if (!TextUtils
					.isEmpty(searchParser.searchResponse.VoiceSearch_FeedBackMasseage)) {
				if (!TextUtils
						.isEmpty(searchParser.searchResponse.RefinedSearch_VSC_response)) {

					OmnitureData.send(
							OmnitureData.PageNameEnum.Search_First_VSResult.toString(),
							context, OptimumApplication.getInstance());
				}
			}
		}
		switch (response) {

		
		// Resetting statusOfAsync to 0 lets the next search start a task.
		case 202:
			Logging.i(TAG, "onPostExecute", "Clear Screen");

			SearchScreenCommon.statusOfAsync = 0;
			

			listener.searchTask(SearchScreenCommon.CLEAR_SCREEN);
			break;
		case 203:
			// The text-box analytics page is sent only for text searches.
			if(!isVoiceSearchResponse){
				OmnitureData.send(OmnitureData.PageNameEnum.SearchTextBox.toString(), context, OptimumApplication.getInstance());
			}
			

			
			if (SearchScreenCommon.getMaxKey() == 0) {
				
				Logging.i(TAG, "onPostExecute", "Clear Screen");

				SearchScreenCommon.statusOfAsync = 0;


				listener.searchTask(SearchScreenCommon.CLEAR_SCREEN);
				break;
			}

			// The key changed after the background work finished. Status goes back to 1 and a new
			// task fetches the latest key with the same filters, on the thread pool so it does not
			// queue behind serial tasks. This task notifies no listener.
			if (processedKey != SearchScreenCommon.getMaxKey()) {

				Logging.i(TAG, "onPostExecute",
						"does not matches the Max Element - back to doinbackground");


				SearchScreenCommon.statusOfAsync = 1;

				SearchTask searchTask = new SearchTask(searchScreen, listener,context);


				searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						SearchScreenCommon.getMaxKey(),
						selectedFilterButton,
						selectedFilterOptions);

			} else {
				Logging.i(TAG, "onPostExecute", "Matches the Max Element");
				
				Logging.i(TAG, "From Backend direct value Total Search Results - NR",
						searchParser.searchResponse.totalNumberOfResults);
				
				// Show-more adds the new page to the existing list. Example: 20 shown plus 20 new
				// gives previousTotalResults 20 and a list of 40.
				if (searchScreen.showMore) {
					
					if (searchParser.searchResponse.totalNumberOfResults != null) {
						
						List<IndividualSearchResult> individualResults = searchScreen.searchResponse.individualSearchResult;
						searchScreen.previousTotalResults = individualResults.size();
						// The new response object replaces the old one, but its result list is
						// swapped for the merged list.
						searchScreen.searchResponse = searchParser.searchResponse;
						individualResults
								.addAll(searchParser.searchResponse.individualSearchResult);
						searchScreen.searchResponse.individualSearchResult = individualResults;

						Logging.i(TAG, "Previous SEarch Results",
								Integer.toString(searchScreen.previousTotalResults));

							if (searchParser.searchResponse.numberOfResultSet != null) {
								// A total such as "120+" is cut at the plus sign and read as 120.
								// Other non-numeric text makes Integer.parseInt throw
								// NumberFormatException.
								if(searchParser.searchResponse.totalNumberOfResults.contains("+")){
									int pos = searchParser.searchResponse.totalNumberOfResults.indexOf("+");
									String totalSearchresult = searchParser.searchResponse.totalNumberOfResults.substring(0,pos);
									searchScreen.totalSearchResults =  searchScreen.totalSearchResults+Integer.parseInt(totalSearchresult);;
								}
								else{
									searchScreen.totalSearchResults =  searchScreen.totalSearchResults+Integer.parseInt(searchParser.searchResponse.totalNumberOfResults);;
								}
								
							} else {
								searchScreen.totalSearchResults =  searchScreen.totalSearchResults + 0;
							}
					} else {
						// When no total comes back, blanking the next-page link and SC leaves no
						// further page to request.
						searchScreen.searchResponse.nextSearchLink = "";
						searchScreen.searchResponse.nextSearchSC = "";
					}

				} else {
					// A new search replaces the running total instead of adding to it.
					searchScreen.previousTotalResults = 0;

						if (searchParser.searchResponse.totalNumberOfResults != null) {
							searchScreen.searchResponse = searchParser.searchResponse;

								if(searchParser.searchResponse.totalNumberOfResults.contains("+")){
									int pos = searchParser.searchResponse.totalNumberOfResults.indexOf("+");
									String totalSearchresult = searchParser.searchResponse.totalNumberOfResults.substring(0,pos);
									searchScreen.totalSearchResults =  Integer.parseInt(totalSearchresult);
								}
								else{
									searchScreen.totalSearchResults =  Integer.parseInt(searchParser.searchResponse.totalNumberOfResults);
									// A reported total of 0 is replaced by the number of parsed
									// results.
									if (searchScreen.totalSearchResults==0 ) {
										searchScreen.totalSearchResults=searchParser.searchResponse.individualSearchResult.size();
									}
								}
								Logging.i(TAG, "Total Search Results - outside -- showMore",
										Integer.toString(searchScreen.totalSearchResults));
								

						} else {
							// NO_RESULTS is sent, but execution continues below, so the listener
							// may also get VALID_RESPONSE for the response still held by the
							// screen.
							searchScreen.totalSearchResults = 0;
							listener.searchTask(SearchScreenCommon.NO_RESULTS);
							Logging.i(TAG, "Total Search Results - NR",
									searchParser.searchResponse.totalNumberOfResults);
						}
				}
				Logging.i(TAG, "SearchResult-Size",
						Integer.toString(searchScreen.searchResponse.individualSearchResult.size()));

				// The query was cleared in the meantime, so the screen is cleared without a
				// tracker update and statusOfAsync is left as it is.
				if (SearchScreenCommon.getMaxElement() == null) {

					Logging.i(TAG, "getMaxElement", "returns null");
					listener.searchTask(SearchScreenCommon.CLEAR_SCREEN_NO_TRACKER_UPDATE);
					break;

				}
				
				if(searchScreen.movingIntoCluster) {
					searchScreen.isNextSearchLevelParsed = true;
				}
				
				// The listener is notified only if nothing reset the status to 0 meanwhile; the
				// reset after it allows the next search.
				if (SearchScreenCommon.statusOfAsync != 0){
					listener.searchTask(SearchScreenCommon.VALID_RESPONSE);
				}
													SearchScreenCommon.statusOfAsync = 0;
			}
			break;
			
			case 204:
				
				// Unlike the other error cases, statusOfAsync is left unchanged here.
				listener.searchTask(SearchScreenCommon.INVALID_URL);
				break;

		case 205:
			Logging.i(TAG, "onPostExecute", "Network Error");

			SearchScreenCommon.statusOfAsync = 0;

			listener.searchTask(SearchScreenCommon.NULL_RESPONSE);
			break;

		case 206:
			Logging.i(TAG, "onPostExecute", "Internal Error");

			SearchScreenCommon.statusOfAsync = 0;

			listener.searchTask(SearchScreenCommon.OTHER_ERROR);

			break;

		}

	}

	/**
	 * Each setter also writes the other static flag. setIsFolder(false) followed by
	 * setIsBackButtonPressed(false), as at 350–351, leaves isFolderClick true and
	 * isBackButtonPressed false.
	 */
	public void setIsFolder(boolean isFolderClick) {
		this.isFolderClick = isFolderClick;
		this.isBackButtonPressed = true;
	}

	public void setIsBackButtonPressed(boolean isBackButtonPressed) {
		this.isBackButtonPressed = isBackButtonPressed;
		this.isFolderClick = true;
	}

	/**
	 * The value is compared ignoring case with "NOT CLICKED" and "CLICKED" in frameVoiceSearchUrl.
	 */
	public void setShowMoreButtonStatus(String status) {
		showMoreButtonStatus = status;
	}

	public String getShowMoreButtonStatus() {
		return showMoreButtonStatus;
	}
	

}
