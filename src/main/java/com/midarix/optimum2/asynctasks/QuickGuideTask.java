/*
 * Loads the quick guide channel list off the UI thread, then on the UI thread scrolls the guide to
 * the selected channel and rebuilds the shared turbo-scroll map, which splits channels into bands
 * of 100. doInBackground keeps only the parse outcome in status, and onPostExecute reads the
 * channels from the static QuickGuideParser.quickGuidesList. The context must be a
 * LivetvpocActivity, because onPostExecute casts it. The results go into static fields of
 * TVGridUtils and QuickGuideScrollView.
 */
package com.midarix.optimum2.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.pojo.ChannelComponent;
import com.midarix.optimum2.pojo.QuickGuideChannelVO;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.sax.parser.QuickGuideParser;
import com.midarix.optimum2.utility.Logging;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

import java.util.List;

public class QuickGuideTask extends AsyncTask<Void, Void, Void> {

	Context mContext;
	Activity mActivity;
	QuickGuideScrollView guideScrollView;
	public static int gTurboPreviousSegment = 1;
	/**
	 * Set to true here once the turbo-scroll map has been built from a non-empty channel list.
	 */
	public static boolean gTurboInitialized = false;

	public QuickGuideTask(Context context, QuickGuideScrollView quickGuideScrollView) {
		mContext = context;
		mActivity = (Activity) context;
		guideScrollView = quickGuideScrollView;
	}

	boolean status = false;
	private int selectedChannelIndex = 0;
	private final String TAG = QuickGuideTask.class.getSimpleName();

	@Override
	protected Void doInBackground(Void... arg0) {
		QuickGuideParser quickGuideParserObj = new QuickGuideParser(mContext);
		// Only success or failure is kept; the channels are read later from
		// QuickGuideParser.quickGuidesList rather than returned here.
		status = quickGuideParserObj.parse();
		return null;
	}

	@Override
	protected void onPreExecute() {
		QuickGuideScrollView.gChannelTapped = false;
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		LivetvpocActivity guideActivity = (LivetvpocActivity) mContext;
		if (status) {
			guideActivity.setPopupHeight();

			int j = 0;
			// Linear search for the row whose channel number equals gSelectedChannel; if none
			// matches, selectedChannelIndex stays 0.
			for (QuickGuideChannelVO vo : QuickGuideParser.quickGuidesList) {
				if (vo.getChannelNumber() == QuickGuideScrollView.gSelectedChannel) {
					selectedChannelIndex = j;
					break;
				}
				j++;
			}
			Logging.i(TAG, "onPostExecute", "selectedChannelIndex  : "
					+ selectedChannelIndex + "  | QuickGuideScrollView.gVisibleRowSetSize"
					+ QuickGuideScrollView.gVisibleRowSetSize);
			// Shifting back two rows puts the selected channel two slots below the top. A match at
			// row 0 or 1, or no match, gives a negative offset: row 1 gives -1 * gSlotHeight.
			selectedChannelIndex = selectedChannelIndex - 2;
			Logging.i(TAG, "onPostExecute", "calling scrollTO");

			// Posting moves the scroll onto the view's message queue, so it runs after the current
			// UI-thread work instead of immediately.
			guideScrollView.post(new Runnable() {
				public void run() {
					guideScrollView.scrollTo(0, selectedChannelIndex
							* QuickGuideScrollView.gSlotHeight);
				}
			});

		} else {
			guideActivity.closeProgressBar();
			guideActivity.openQuickGuideErrorDialog();
		}
		// The map is rebuilt whenever the list is non-empty, even after a failed parse, from
		// whatever quickGuidesList holds at that point.
		List<QuickGuideChannelVO> MasterList = QuickGuideParser.quickGuidesList;
		TVGridUtils.segmentToChannelMap.clear();
		boolean first = false;
		int segment = 0, prevSegment = -1, iCount = 0;
		ChannelComponent compo;
		// Takes the last entry, so the list is expected in ascending channel order; -1 means a
		// null or empty list and skips the map.
		int maxChannelNumber = maxChannelNumber(QuickGuideParser.quickGuidesList);
		if (-1 != maxChannelNumber) {
			int maxSegment = maxChannelNumber / 100;
			// Builds one entry per band of 100 channels, stopping at the band of the last channel.
			// With channels 2, 5, 105 and 450: 2 makes segment 0; 5 is skipped because it is in
			// the same band; 105 makes segment 1. Then 450 adds dummy segments 2 and 3, both
			// pointing at channel 105 and index 2, and finally its own segment 4, for five
			// segments.
			for (; iCount < MasterList.size() && segment <= maxSegment; iCount++) {
				if (TVGridUtils.segmentToChannelMap.get(segment) != null) {
					continue;
				}
				int channelNumber = MasterList.get(iCount).getChannelNumber();
				int tempSegment = channelNumber / 100;
				if (prevSegment != tempSegment) {
					int diff = tempSegment - segment;
					// A gap of two or more bands is filled with dummy segments that reuse the
					// previous segment's channel and index. If nothing has been added yet, they
					// use the current channel instead.
					if (diff > 1) {
						for (int dummyCount = 1; dummyCount <= diff; dummyCount++) {
							compo = new ChannelComponent();
							if (segment == 0) {
								compo.markerText = Integer.toString(channelNumber);
							} else {
								compo.markerText = Integer
										.toString((TVGridUtils.gTurboScrollBand * segment));
							}
							compo.channelNumber = prevSegment == -1 ? channelNumber
									: TVGridUtils.segmentToChannelMap.get(prevSegment).channelNumber;
							compo.arrayIndex = prevSegment == -1 ? iCount
									: TVGridUtils.segmentToChannelMap.get(prevSegment).arrayIndex;
							TVGridUtils.segmentToChannelMap.put(segment, compo);
							Logging.i(TAG, "initializeTurboScrollMap", "Adding Dummy segment: "
									+ segment + " for channel no" + compo.channelNumber
									+ " Text: " + compo.markerText);
							segment++;
						}
					}
					compo = new ChannelComponent();
					compo.arrayIndex = iCount;
					if (segment == tempSegment) {
						compo.channelNumber = channelNumber;
						compo.arrayIndex = iCount;
					} else {
						compo.channelNumber = -1;
						compo.arrayIndex = iCount;
						iCount--;
					}
					// Segment 0 is labelled with its first channel number; every later segment is
					// labelled gTurboScrollBand times its segment number.
					if (segment == 0) {
						compo.markerText = Integer.toString(channelNumber);
					} else {
						compo.markerText = Integer.toString((TVGridUtils.gTurboScrollBand * segment));
					}
					Logging.i(TAG, "initializeTurboScrollMap", "Adding segment: " + segment
							+ " for channel no" + channelNumber + " Text: " + compo.markerText);
					TVGridUtils.segmentToChannelMap.put(segment, compo);
					prevSegment = segment;
					segment++;
					if (first == true) {
						gTurboPreviousSegment = segment;
						first = false;
					}
				}
			}
			// The map size equals the segment count because keys are added from 0 upward with no
			// gaps.
			QuickGuideScrollView.gTurboTrackSegments = TVGridUtils.segmentToChannelMap.size();
			Logging.i(TAG,
					"[onPostExecute]",
					"No. of segments:" + QuickGuideScrollView.gTurboTrackSegments);
			gTurboInitialized = true;
			guideActivity.closeProgressBar();
			super.onPostExecute(result);
		} else if (status) {
			guideActivity.closeProgressBar();
		}
	}

	/**
	 * Returns the channel number of the last entry, without scanning for the largest, or -1 for a
	 * null or empty list.
	 */
	private static int maxChannelNumber(List<QuickGuideChannelVO> MasterList) {
		if ((MasterList == null) || (MasterList.size() == 0)) {
			return -1;
		}
		QuickGuideChannelVO chn = MasterList.get(MasterList.size() - 1);
		return chn.getChannelNumber();
	}

}
