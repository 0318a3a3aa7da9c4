// Stand-in for the player SDK's com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl (closed vendor SDK
// with a native renderer, not on any registry). It plays nothing: it accepts the stream URL, reads
// the HLS playlist behind it (duration, audio tracks, video size), keeps the player state and a
// playback clock, and sends the app's listener the events a player sends (OPEN_FINISHED after an
// asynchronous open, VIDEO_START_BUFFER when playback starts, VIDEO_SIZE_CHANGED, PLAY_COMPLETE at
// the end of an on-demand stream, CONNECTION_FAIL / PLAYLIST_PARSE_ERR when the URL can't be read)
// on the main thread. It needs no native library (VOCommonPlayerJNI is not used).
package com.telvinex.OSMPPlayerImpl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPAssetProperty;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ZOOM_MODE;
import com.telvinex.OSMPUtils.voLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VOCommonPlayerImpl implements VOCommonPlayer {

	private static final String TAG = "@@@VOCommonPlayerImpl";

	/** Player states. */
	private enum State {
		CREATED, INITIALIZED, OPENING, OPENED, RUNNING, PAUSED, STOPPED, DESTROYED
	}

	private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Object lock = new Object();

	private State state = State.CREATED;
	private Context context;
	private VOCommonPlayerListener listener;
	private String url;
	/** Counts opens, so that the result of an older asynchronous open is dropped. */
	private int openGeneration = 0;

	/** What the playlist says. Duration 0 = live stream (no end). */
	private long duration = 0;
	private long windowLength = 0;
	private int videoWidth = 0;
	private int videoHeight = 0;
	private final List<Map<String, String>> audioTracks = new ArrayList<Map<String, String>>();
	private int selectedAudio = 0;
	private int pendingAudio = -1;

	/** Playback clock: position at clockStart, advancing with the uptime clock while running. */
	private long basePosition = 0;
	private long clockStart = 0;
	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			synchronized (lock) {
				if (state != State.RUNNING || duration <= 0) {
					return;
				}
				basePosition = duration;
				state = State.STOPPED;
			}
			sendEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE, 0, 0, null);
		}
	};

	private SurfaceView view;
	private int viewWidth;
	private int viewHeight;
	private VO_OSMP_ZOOM_MODE zoomMode = VO_OSMP_ZOOM_MODE.VO_OSMP_ZOOM_LETTERBOX;
	private boolean suspended = false;
	private boolean subtitleEnabled = false;
	private final Map<String, Object> settings = new LinkedHashMap<String, Object>();

	@Override
	public VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam) {
		if (engine == null || initParam == null || initParam.getContext() == null) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
		}
		synchronized (lock) {
			if (state == State.DESTROYED) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
			}
			context = initParam.getContext();
			settings.put("libraryPath", initParam.getLibraryPath());
			state = State.INITIALIZED;
		}
		voLog.v(TAG, "init " + engine);
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE open(String url, VO_OSMP_SRC_FLAG flag, VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam openParam) {
		if (url == null || url.trim().length() == 0) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
		}
		final int generation;
		synchronized (lock) {
			if (state != State.INITIALIZED && state != State.STOPPED) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
			}
			this.url = url.trim();
			state = State.OPENING;
			generation = ++openGeneration;
		}
		voLog.v(TAG, "open " + url);
		if (flag == VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC) {
			Thread opener = new Thread(new Runnable() {
				@Override
				public void run() {
					VO_OSMP_CB_EVENT_ID failure = readSource(generation);
					if (failure == null) {
						sendEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED,
								VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue(), 0, null);
					} else if (failure != VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR) {
						sendEvent(failure, 0, 0, null);
					}
				}
			}, "VOCommonPlayerImpl-open");
			opener.setDaemon(true);
			opener.start();
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
		}
		return readSource(generation) == null ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
				: VO_OSMP_RETURN_CODE.VO_OSMP_ERR_SOURCE;
	}

	/**
	 * Reads the source: for http(s) URLs the playlist (and the first variant of a master playlist).
	 * Returns null when the source is open, else the failure event (VO_OSMP_CB_ERROR when the open
	 * was replaced or closed meanwhile).
	 */
	private VO_OSMP_CB_EVENT_ID readSource(int generation) {
		String source;
		synchronized (lock) {
			source = url;
		}
		long newDuration = 0;
		long newWindow = 0;
		int width = 0;
		int height = 0;
		List<Map<String, String>> tracks = new ArrayList<Map<String, String>>();
		if (source.startsWith("http://") || source.startsWith("https://")) {
			List<String> lines;
			try {
				lines = fetch(source);
			} catch (IOException e) {
				voLog.e(TAG, "Cannot read " + source + ": " + e.getMessage());
				return finishOpen(generation, false) ? VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_FAIL
						: VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR;
			}
			if (lines.isEmpty() || !lines.get(0).trim().startsWith("#EXTM3U")) {
				voLog.e(TAG, "Not an HLS playlist: " + source);
				return finishOpen(generation, false) ? VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR
						: VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR;
			}
			String variant = null;
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i).trim();
				if (line.startsWith("#EXT-X-MEDIA:")) {
					Map<String, String> attributes = attributes(line.substring("#EXT-X-MEDIA:".length()));
					if ("AUDIO".equals(attributes.get("TYPE"))) {
						Map<String, String> track = new LinkedHashMap<String, String>();
						track.put("language", attributes.containsKey("LANGUAGE") ? attributes.get("LANGUAGE") : "und");
						track.put("description", attributes.containsKey("NAME") ? attributes.get("NAME") : "");
						track.put("default", String.valueOf("YES".equals(attributes.get("DEFAULT"))));
						tracks.add(track);
					}
				} else if (line.startsWith("#EXT-X-STREAM-INF:")) {
					Map<String, String> attributes = attributes(line.substring("#EXT-X-STREAM-INF:".length()));
					String resolution = attributes.get("RESOLUTION");
					if (resolution != null && resolution.matches("\\d+x\\d+") && width == 0) {
						width = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
						height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
					}
					if (variant == null && i + 1 < lines.size()) {
						variant = lines.get(i + 1).trim();
					}
				}
			}
			List<String> media = lines;
			if (variant != null && variant.length() > 0) {
				try {
					media = fetch(new URL(new URL(source), variant).toString());
				} catch (IOException e) {
					voLog.e(TAG, "Cannot read variant " + variant + ": " + e.getMessage());
					return finishOpen(generation, false) ? VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL
							: VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR;
				}
			}
			boolean ended = false;
			for (String line : media) {
				line = line.trim();
				if (line.startsWith("#EXTINF:")) {
					String seconds = line.substring("#EXTINF:".length());
					int comma = seconds.indexOf(',');
					try {
						newWindow += Math.round(Double.parseDouble(comma >= 0 ? seconds.substring(0, comma) : seconds) * 1000);
					} catch (NumberFormatException e) {
						return finishOpen(generation, false) ? VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR
								: VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR;
					}
				} else if (line.startsWith("#EXT-X-ENDLIST")) {
					ended = true;
				}
			}
			newDuration = ended ? newWindow : 0;
		}
		synchronized (lock) {
			if (generation != openGeneration || state != State.OPENING) {
				return VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR;
			}
			duration = newDuration;
			windowLength = newWindow;
			videoWidth = width;
			videoHeight = height;
			audioTracks.clear();
			audioTracks.addAll(tracks);
			selectedAudio = 0;
			for (int i = 0; i < tracks.size(); i++) {
				if ("true".equals(tracks.get(i).get("default"))) {
					selectedAudio = i;
					break;
				}
			}
			pendingAudio = -1;
			basePosition = 0;
			state = State.OPENED;
		}
		return null;
	}

	/** Leaves the OPENING state after a failed open; false when the open was replaced meanwhile. */
	private boolean finishOpen(int generation, boolean success) {
		synchronized (lock) {
			if (generation != openGeneration || state != State.OPENING) {
				return false;
			}
			state = success ? State.OPENED : State.STOPPED;
			return true;
		}
	}

	private static List<String> fetch(String address) throws IOException {
		URLConnection connection = new URL(address).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (connection instanceof HttpURLConnection) {
			int code = ((HttpURLConnection) connection).getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				((HttpURLConnection) connection).disconnect();
				throw new IOException("HTTP " + code);
			}
		}
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	private static Map<String, String> attributes(String list) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		Matcher matcher = ATTRIBUTE.matcher(list);
		while (matcher.find()) {
			String value = matcher.group(2);
			if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
				value = value.substring(1, value.length() - 1);
			}
			attributes.put(matcher.group(1), value);
		}
		return attributes;
	}

	@Override
	public VO_OSMP_RETURN_CODE start() {
		long remaining;
		boolean sizeKnown;
		boolean first;
		synchronized (lock) {
			if (state == State.RUNNING) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
			}
			if (state != State.OPENED && state != State.PAUSED) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
			}
			first = state == State.OPENED;
			clockStart = SystemClock.uptimeMillis();
			state = State.RUNNING;
			remaining = duration > 0 ? duration - basePosition : -1;
			sizeKnown = first && videoWidth > 0;
		}
		if (first) {
			sendEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_START_BUFFER, 0, 0, null);
		}
		if (sizeKnown) {
			sendEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_SIZE_CHANGED, videoWidth, videoHeight, null);
		}
		mainHandler.removeCallbacks(completion);
		if (remaining >= 0) {
			mainHandler.postDelayed(completion, remaining);
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE pause() {
		synchronized (lock) {
			if (state == State.PAUSED) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
			}
			if (state != State.RUNNING) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
			}
			basePosition = currentPosition();
			state = State.PAUSED;
		}
		mainHandler.removeCallbacks(completion);
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE stop() {
		synchronized (lock) {
			if (state == State.DESTROYED) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
			}
			if (state == State.RUNNING || state == State.PAUSED || state == State.OPENED) {
				state = State.STOPPED;
			}
			basePosition = 0;
		}
		mainHandler.removeCallbacks(completion);
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE close() {
		synchronized (lock) {
			if (state == State.DESTROYED) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
			}
			if (state != State.CREATED) {
				state = State.INITIALIZED;
			}
			openGeneration++;
			url = null;
			duration = 0;
			windowLength = 0;
			audioTracks.clear();
			basePosition = 0;
		}
		mainHandler.removeCallbacks(completion);
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE destroy() {
		close();
		synchronized (lock) {
			state = State.DESTROYED;
			listener = null;
			view = null;
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE suspend(boolean keepAudio) {
		synchronized (lock) {
			suspended = true;
			settings.put("suspendKeepAudio", keepAudio);
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE resume(SurfaceView view) {
		synchronized (lock) {
			suspended = false;
			if (view != null) {
				this.view = view;
			}
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public boolean canBePaused() {
		synchronized (lock) {
			return state == State.RUNNING;
		}
	}

	/** Position in ms; call with the lock held. */
	private long currentPosition() {
		long position = basePosition;
		if (state == State.RUNNING) {
			position += SystemClock.uptimeMillis() - clockStart;
		}
		if (duration > 0 && position > duration) {
			position = duration;
		}
		return position;
	}

	@Override
	public long getPosition() {
		synchronized (lock) {
			return currentPosition();
		}
	}

	@Override
	public long setPosition(long position) {
		long remaining;
		synchronized (lock) {
			if (state != State.OPENED && state != State.RUNNING && state != State.PAUSED) {
				return -1;
			}
			long max = duration > 0 ? duration : windowLength;
			basePosition = Math.max(0, max > 0 ? Math.min(position, max) : position);
			clockStart = SystemClock.uptimeMillis();
			remaining = state == State.RUNNING && duration > 0 ? duration - basePosition : -1;
			position = basePosition;
		}
		mainHandler.removeCallbacks(completion);
		if (remaining >= 0) {
			mainHandler.postDelayed(completion, remaining);
		}
		return position;
	}

	@Override
	public long getDuration() {
		synchronized (lock) {
			return duration;
		}
	}

	@Override
	public long getMinPosition() {
		return 0;
	}

	@Override
	public long getMaxPosition() {
		synchronized (lock) {
			return duration > 0 ? duration : windowLength;
		}
	}

	/**
	 * This stub only keeps the view (and resume does the same); no video is drawn on it, whereas
	 * the player it imitates renders decoded video into the given surface.
	 */
	@Override
	public VO_OSMP_RETURN_CODE setView(SurfaceView view) {
		synchronized (lock) {
			this.view = view;
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	/**
	 * Width and height are only stored and never used for layout here, since this stub renders
	 * nothing.
	 */
	@Override
	public VO_OSMP_RETURN_CODE setViewSize(int width, int height) {
		if (width < 0 || height < 0) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
		}
		synchronized (lock) {
			viewWidth = width;
			viewHeight = height;
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() {
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	/**
	 * The zoom mode and rectangle are only stored; with no video output in this stub, they change
	 * nothing visible.
	 */
	@Override
	public VO_OSMP_RETURN_CODE setZoomMode(VO_OSMP_ZOOM_MODE mode, Rect rect) {
		if (mode == null) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
		}
		synchronized (lock) {
			zoomMode = mode;
			settings.put("zoomRect", rect);
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
		synchronized (lock) {
			this.listener = listener;
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	private VO_OSMP_RETURN_CODE setting(String name, Object value) {
		synchronized (lock) {
			if (state == State.DESTROYED) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
			}
			settings.put(name, value);
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE setLicenseFilePath(String path) {
		return setting("licenseFilePath", path);
	}

	@Override
	public VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path) {
		return setting("deviceCapabilityFile", path);
	}

	@Override
	public VO_OSMP_RETURN_CODE setDRMLibrary(String libraryName, String apiName) {
		return setting("drmLibrary", libraryName + ":" + apiName);
	}

	@Override
	public VO_OSMP_RETURN_CODE enableAudioEffect(boolean enable) {
		return setting("audioEffect", enable);
	}

	@Override
	public int getAudioCount() {
		synchronized (lock) {
			return audioTracks.size();
		}
	}

	@Override
	public VOOSMPAssetProperty getAudioProperty(int index) {
		synchronized (lock) {
			if (index < 0 || index >= audioTracks.size()) {
				return null;
			}
			final List<String> keys = new ArrayList<String>(audioTracks.get(index).keySet());
			final List<String> values = new ArrayList<String>(audioTracks.get(index).values());
			return new VOOSMPAssetProperty() {
				@Override
				public int getPropertyCount() {
					return keys.size();
				}

				@Override
				public String getKey(int i) {
					return keys.get(i);
				}

				@Override
				public Object getValue(int i) {
					return values.get(i);
				}
			};
		}
	}

	@Override
	public VO_OSMP_RETURN_CODE selectAudio(int index) {
		synchronized (lock) {
			if (index < 0 || index >= audioTracks.size()) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
			}
			pendingAudio = index;
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	/**
	 * The pending index only moves to selectedAudio; this stub decodes no audio, so unlike the
	 * player it imitates, no audible track switch follows.
	 */
	@Override
	public VO_OSMP_RETURN_CODE commitSelection() {
		synchronized (lock) {
			if (pendingAudio < 0) {
				return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
			}
			selectedAudio = pendingAudio;
			pendingAudio = -1;
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	/**
	 * Only the flag is kept and reported back by isSubtitleEnabled; this stub draws no captions,
	 * so the subtitle font and window settings below are just stored too.
	 */
	@Override
	public VO_OSMP_RETURN_CODE enableSubtitle(boolean enable) {
		synchronized (lock) {
			subtitleEnabled = enable;
		}
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleFontColor(int color) {
		return setting("subtitleFontColor", color);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleFontOpacity(int opacity) {
		return setting("subtitleFontOpacity", opacity);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleFontBackgroundColor(int color) {
		return setting("subtitleFontBackgroundColor", color);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleFontBackgroundOpacity(int opacity) {
		return setting("subtitleFontBackgroundOpacity", opacity);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleFontEdgeColor(int color) {
		return setting("subtitleFontEdgeColor", color);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleFontEdgeOpacity(int opacity) {
		return setting("subtitleFontEdgeOpacity", opacity);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleFontEdgeType(int type) {
		return setting("subtitleFontEdgeType", type);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleFontSizeScale(int scale) {
		return setting("subtitleFontSizeScale", scale);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundColor(int color) {
		return setting("subtitleWindowBackgroundColor", color);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundOpacity(int opacity) {
		return setting("subtitleWindowBackgroundOpacity", opacity);
	}

	@Override
	public VO_OSMP_RETURN_CODE setSubtitleTypeface(Typeface typeface) {
		return setting("subtitleTypeface", typeface);
	}

	/**
	 * Entry point of the native layer's callbacks (VOCommonPlayerJNI.osmpCallBack): hands the event
	 * to the listener on the main thread. Returns 0, or the error code for an unknown event id.
	 */
	public int onVOEventInternal(int id, long param1, long param2, Object obj) {
		VO_OSMP_CB_EVENT_ID event = VO_OSMP_CB_EVENT_ID.valueOf(id);
		if (event == null) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID.getValue();
		}
		sendEvent(event, (int) param1, (int) param2, obj);
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue();
	}

	private void sendEvent(final VO_OSMP_CB_EVENT_ID event, final int param1, final int param2, final Object obj) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				VOCommonPlayerListener target;
				synchronized (lock) {
					target = listener;
				}
				if (target != null) {
					target.onVOEvent(event, param1, param2, obj);
				}
			}
		});
	}

	/** The URL of the open (or opening) source, or null. */
	public String getSourceUrl() {
		synchronized (lock) {
			return url;
		}
	}

	/** Whether the player is playing (started and not paused, stopped or closed). */
	public boolean isPlaying() {
		synchronized (lock) {
			return state == State.RUNNING && !suspended;
		}
	}

	/** Index of the audio track in use. */
	public int getSelectedAudio() {
		synchronized (lock) {
			return selectedAudio;
		}
	}

	/** Whether subtitles (captions) are shown. */
	public boolean isSubtitleEnabled() {
		synchronized (lock) {
			return subtitleEnabled;
		}
	}
}
