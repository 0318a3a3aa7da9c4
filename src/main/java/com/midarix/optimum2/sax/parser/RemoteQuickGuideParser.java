/*
 * Fetches the remote mini guide as XML and turns each event into a RemoteQuickGuideChannelVO, held
 * in a static list sorted by channel number. parse() builds the request query from the "optimum"
 * shared preferences and registers android.sax listeners for the miniguide/event tree. While
 * parsing, the event start listener creates the current object, the child text listeners fill it,
 * and the event end listener marks it against the blocked lists in SettingsUtils and adds it to
 * the list. parse() returns true only once a response has been parsed and sorted.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.RemoteQuickGuideChannelVO;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.URLParamEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RemoteQuickGuideParser extends DefaultHandler {

	
	/**
	 * Static, so every instance and any other reader share the latest result; parse() replaces it
	 * with a fresh list before each fetch.
	 */
	public static List<RemoteQuickGuideChannelVO> remoteQuickGuidesList = null;
	private final String TAG = RemoteQuickGuideParser.class.getSimpleName();
	RemoteQuickGuideChannelVO remoteQuickGuideChannel = null;
	boolean status = false;
	private Context mContext;
	
	/**
	 * Per-event flags, set while an event is being checked against the blocked lists and cleared
	 * once it has been added.
	 */
	boolean channelBlocked = false;
	boolean ratingBlocked = false;
	boolean contentBlocked = false;
	boolean pcPinOff = false;
	boolean blocked = false;
	
	public RemoteQuickGuideParser (Context _context){
		mContext = _context;
	}

	/**
	 * Returns false without fetching when no "RemoteMiniGuideAPI" URL is stored. SAXException and
	 * NumberFormatException are logged and give false. Other exceptions from the fetch or parse
	 * are not caught here.
	 */
	public boolean parse() {
		Logging.d(TAG, "QG", "starting parser");
		status = false;
		SharedPreferences settings = mContext.getSharedPreferences("optimum",
				Context.MODE_PRIVATE);
		// The stored value is the endpoint only; the query built below is appended to it after the
		// null check.
		String url = settings.getString("RemoteMiniGuideAPI", null);
		
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append("?deviceType=");
		sbUrl.append(OptimumConstants.DEVICE_TYPE);
		sbUrl.append("&hubId=");
		sbUrl.append(settings.getString("hub_id", null));
		sbUrl.append("&AuthToken=");
		sbUrl.append(URLParamEncoder.encode(settings.getString("user_auth_token", "")));
		sbUrl.append("&optimum_id=");
		sbUrl.append(URLParamEncoder.encode(settings.getString("logged_in_username", "")));
		sbUrl.append("&deviceId=");
		sbUrl.append(settings.getString("device_id", null));
		sbUrl.append("&platform=");
		sbUrl.append("Android");
		sbUrl.append("&os=");
		sbUrl.append(OptimumConstants.OS_VERSION);	

		RootElement root = new RootElement("miniguide");
		Element eventElement = root.getChild("event");
		final Element callSignElement = eventElement.getChild("cs");
		final Element channelNumberElement = eventElement.getChild("num");
		final Element prgTitleElement = eventElement.getChild("title");
		final Element epiTitleElement = eventElement.getChild("eptitle");
		final Element startTimeElement = eventElement.getChild("st");
		final Element durationElement = eventElement.getChild("d");
		final Element tvRatingElement = eventElement.getChild("tvrating");
		final Element mpaaElement = eventElement.getChild("mpaa");
		final Element advElement = eventElement.getChild("adv");

		try {
			eventElement.setStartElementListener(new StartElementListener() {

				public void start(Attributes attributes) {
					// A new object per event, so the child listeners below always write into the
					// event currently open; a missing "id" attribute leaves the event id null.
					remoteQuickGuideChannel = new RemoteQuickGuideChannelVO();
					remoteQuickGuideChannel.setEventId(attributes.getValue("id"));
				}
			});
			
			callSignElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					remoteQuickGuideChannel.setCallSign(body);
				}
			});
			channelNumberElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					// Non-numeric or blank text throws NumberFormatException. It is caught around
					// the parse.
					remoteQuickGuideChannel.setChannelNumber(Integer.parseInt(body));
				}
			});
			prgTitleElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					remoteQuickGuideChannel.setProgramTitle(body);
				}
			});
			epiTitleElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					remoteQuickGuideChannel.setEpisodeTitle(body);
				}
			});
			startTimeElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					// Only the start time is trimmed; the other text fields are stored as
					// received.
					remoteQuickGuideChannel.setStartTime(body.trim());
				}
			});
			durationElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					remoteQuickGuideChannel.setDuration(Integer.parseInt(body));
				}
			});
			tvRatingElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					remoteQuickGuideChannel.setTvRating(body);
				}
			});
			mpaaElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					remoteQuickGuideChannel.setMpaa(body);
				}
			});
			advElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					remoteQuickGuideChannel.setAdv(body);
				}
			});

			// Runs after all child tags of the event, so call sign, ratings and advisory are
			// already set when the block checks read them.
			eventElement.setEndElementListener(new EndElementListener() {
				public void end() {
					if(SettingsUtils.channelBlocked!=null){
						if(SettingsUtils.channelBlocked.contains(remoteQuickGuideChannel.getCallSign())){
							remoteQuickGuideChannel.setChannelBlocked(true);
							RemoteQuickGuideParser.this.channelBlocked = true;
							blocked = true;
						}
					}
					if(SettingsUtils.ratingBlocked!=null){
						// Either rating blocks the event: a blocked MPAA value marks it even when
						// its TV rating is allowed.
						if(SettingsUtils.ratingBlocked.contains(remoteQuickGuideChannel.getTvRating())||SettingsUtils.ratingBlocked.contains(remoteQuickGuideChannel.getMpaa())){
							remoteQuickGuideChannel.setRatingBlocked(true);
							RemoteQuickGuideParser.this.ratingBlocked = true;
							blocked = true;
						}
					}
					if(SettingsUtils.contentBlocked!=null){
						if(SettingsUtils.contentBlocked.contains(remoteQuickGuideChannel.getAdv())){
							remoteQuickGuideChannel.setContentBlocked(true);
							RemoteQuickGuideParser.this.contentBlocked = true;
							blocked = true;
						}
					}
					// Set when any of the three checks above matched, e.g. only a blocked call
					// sign is enough to mark the programs blocked.
					if(blocked){
						remoteQuickGuideChannel.setProgramsBlocked(true);
					}
					remoteQuickGuidesList.add(remoteQuickGuideChannel);
					// Reset so that a match on one event does not carry over and mark the next
					// event.
					channelBlocked=false;
					ratingBlocked=false;
					contentBlocked=false;
					pcPinOff=false;
					blocked=false;
					
				}
			});
			
		} catch (Exception e) {
			status = false;
			Logging.i(TAG,"RemoteQuickGuideParser Exception",e.getMessage());
		}
		if (url != null) {
			url = url+sbUrl.toString();
			try {
				// Created before the fetch, so a null response leaves an empty list and a false
				// status.
				remoteQuickGuidesList = new ArrayList<RemoteQuickGuideChannelVO>();
				ApiToBean<BaseUrls> api = new ApiToBean<BaseUrls>(url);

				String response = api.getXmlString();
					if (response != null) {
						Xml.parse(response, root.getContentHandler());
						// Sorting runs only after the whole document is parsed, because events are
						// added in document order.
						sortByChannelNumber();
						Logging.d(TAG,"List size Remote QG parser", ""+remoteQuickGuidesList.size());
						status = true;
					}
			} catch (SAXException e) {
				Logging.d(TAG, "Remote QuickGuideParserException", e.getMessage());
				status = false;
			} catch (NumberFormatException e) {
				Logging.d(TAG, "Remote QuickGuideParserException", e.getMessage());
				status = false;
			}
		}
		Logging.d(TAG, "status in remote QG parser", "" + status);
		return status;
	}
	

	private void sortByChannelNumber(){
		Collections.sort(remoteQuickGuidesList, new Comparator<RemoteQuickGuideChannelVO>() {

			@Override
			public int compare(RemoteQuickGuideChannelVO object1, RemoteQuickGuideChannelVO object2) {
				// Ascending by channel number: channels 7 and 12 give 7 - 12 = -5, so channel 7
				// comes first.
				return object1.getChannelNumber()-object2.getChannelNumber();
			}
		});
	}

}
