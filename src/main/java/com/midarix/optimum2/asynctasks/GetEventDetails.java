package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.sax.parser.EventDetailsParser;
import com.midarix.optimum2.utility.Logging;

/**
 * Asynctask that fetches Event details based on the event Id 
 *
 */
public class GetEventDetails extends AsyncTask<Void, Integer, Void> {

	Long startTimeLog;
	private Context context;
	private Long eventId;
	private int channelNo;
	EventDetailsVO evntDetailsVO;
	private EpisodeMoreInfo callingEpMoreInfoInstance = null;
	String TAG_API;

	/**
	 * Constructor 
	 * @param aEventId --> Event Id
	 * @param aContext --> Context
	 * @param oEventDetailsVO --> Event Details POJO Object
	 * @param callingEpMoreInfoInstance --> instance notified with the result
	 */
	public GetEventDetails(final Long aEventId, final Context aContext,
			final EventDetailsVO oEventDetailsVO,
			final EpisodeMoreInfo callingEpMoreInfoInstance) {
		context = aContext;
		eventId = aEventId;
		evntDetailsVO = oEventDetailsVO;
		this.callingEpMoreInfoInstance =callingEpMoreInfoInstance;
	}

	/**
	 * Invoke the Event Details Parser with the event Id get the EventDetails POJO object
	 */
	@Override
	protected Void doInBackground(Void... params) {
		TAG_API = "Program Details - do in background" ;
		// The start time is taken on the background thread. onPostExecute logs the elapsed time
		// against it.
		startTimeLog = Logging.startTime(TAG_API);
		// The parser receives this task and the caller. The VO it returns replaces the one passed
		// to the constructor.
		evntDetailsVO = EventDetailsParser.retrieveEventDetails(context,
				eventId, evntDetailsVO, this,callingEpMoreInfoInstance);
		return null;
	}

	/**
	 * onPostExecute callback
	 * Passes the event details to the calling EpisodeMoreInfo instance.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		TAG_API = "Program Details - Post execute" ;
		Logging.endTime(TAG_API, startTimeLog);

		// evntDetailsVO is dereferenced here, so the parser must return a non-null object.
		Logging.i(GetEventDetails.class.getName(), "Post Execute", "event details success"
				+ evntDetailsVO.isSuccess
				+ "eventDetails Refresh "
				+ evntDetailsVO.isRefresh);
		Logging.i(TAG_API, "Channel # : ", " "+ channelNo );
		// Delivered on the UI thread. callingEpMoreInfoInstance must be non-null.
		callingEpMoreInfoInstance.episodeMoreInfo(evntDetailsVO);

	}

}
