package com.zentano.unity.mobile.livetv;

import android.os.AsyncTask;
import android.util.Log;

import com.midarix.optimum2.utility.Logging;
import com.obteria.drm.MediaEventData;
import com.obteria.drm.MediaEventType;
import com.obteria.drm.MediaException;
import com.obteria.drm.MediaStream;
import com.obteria.drm.MediaStreamObserver;
import com.obteria.drm.MediaUrlType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * DRM side of a player: provisions the device, opens the stream URL through the DRM layer
 * (MediaStream) and hands the URL it renders to the player's playVideo. The work runs in
 * AsyncTasks (one after the other, so the stream opens after provisioning); the player is called
 * on the main thread.
 */
public class DRMHelper {

	private static final String TAG = DRMHelper.class.getSimpleName();
	private static final MediaUrlType URL_TYPE = MediaUrlType.HLS;

	private final BasePlayerActivity activity;
	private final MediaStream mediaStream = new MediaStream();
	private final MediaStreamObserver observer = new PlayerStreamObserver();
	private ProvisionController provisionController;

	public DRMHelper(BasePlayerActivity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("The player activity is null");
		}
		this.activity = activity;
	}

	/**
	 * Starts the DRM layer for the player: provisions the device unless it is provisioned already.
	 */
	public void enableDRM() {
		provisionController = new ProvisionController(activity, mediaStream, observer);
		new ProvisionTask().execute();
	}

	/**
	 * Opens the stream URL through the DRM layer; the player then plays the URL the DRM layer
	 * renders. A failure is shown with the player's error dialog.
	 */
	public void irdetovideocall(String url) {
		if (url == null || url.trim().length() == 0) {
			activity.showErrorDialog("There is a problem viewing this channel. Please try again later. (Error D101)");
			return;
		}
		new OpenStreamTask(url.trim()).execute();
	}

	/** The DRM stream of the player. */
	public MediaStream getMediaStream() {
		return mediaStream;
	}

	/**
	 * Provisions the device when it isn't; returns whether it is provisioned. Runs off the main
	 * thread (it talks to the provisioning server).
	 */
	private boolean ensureProvisioned() throws MediaException {
		if (MediaStream.isProvisioned(activity.getApplicationContext())) {
			return true;
		}
		if (provisionController == null) {
			provisionController = new ProvisionController(activity, mediaStream, observer);
		}
		activity.logText("Starting the provisioning Process.\n");
		boolean provisioned = provisionController.provision();
		activity.logText(provisioned ? "The Provisioning process has completed successfully.\n"
				: "The Provisioning process has failed.\n");
		return provisioned;
	}

	private class ProvisionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ensureProvisioned();
			} catch (MediaException e) {
				Logging.e(TAG, "ProvisionTask", e);
			}
			return null;
		}
	}

	private class OpenStreamTask extends AsyncTask<Void, Void, String> {
		private final String url;

		OpenStreamTask(String url) {
			this.url = url;
		}

		/** Returns null when the stream is open, else the error message. */
		@Override
		protected String doInBackground(Void... params) {
			try {
				if (!ensureProvisioned()) {
					return "There is a problem viewing this channel. Please try again later. (Error D102)";
				}
				mediaStream.open(activity.getApplicationContext(), observer, URL_TYPE, url, null);
				return null;
			} catch (Exception e) {
				Logging.e(TAG, "OpenStreamTask", e);
				return "There is a problem viewing this channel. Please try again later. (Error D103)";
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (error != null && !activity.isFinishing()) {
				activity.showErrorDialog(error);
			}
		}
	}

	/**
	 * Observer of the player's stream: renders on the player, sends the engine's requests and
	 * passes the engine's events to the player.
	 */
	private class PlayerStreamObserver implements MediaStreamObserver {

		@Override
		public void deviceIdChanged(String newDeviceId, String oldDeviceId) {
			activity.logText("Device ID Change Detected.\nPrevious Device ID:" + oldDeviceId
					+ "\nNew Device ID:" + newDeviceId + "\n");
		}

		@Override
		public void eventNotify(MediaStream stream, final MediaEventType eventType, final MediaEventData eventData) {
			activity.logText("Event Notify: " + eventType + " -- " + (eventData == null ? ""
					: eventData.getResult1() + ":" + eventData.getResult2() + ":" + eventData.getResult3() + ":"
							+ eventData.getString()) + "\n");
			if (eventType == MediaEventType.PROVISION_NEEDED) {
				try {
					ensureProvisioned();
				} catch (MediaException e) {
					activity.logText("Provision failed due to exception: " + e.getMessage() + "\n");
				}
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (eventType == MediaEventType.EXTERNAL_DISPLAY_RESTRICTION_ENFORCED) {
						activity.showErrorDialog("There is a problem viewing this channel. Please try again later. (Error V123)");
					} else {
						activity.checkEventNotification(eventType, eventData);
					}
				}
			});
		}

		@Override
		public void render(final String url) {
			activity.logText("Local URL: " + url + "\n");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing()) {
						activity.playVideo(url, URL_TYPE.getValue());
					}
				}
			});
		}

		/**
		 * POSTs the engine's request (licence or key request) with its headers and hands the reply
		 * to the stream.
		 */
		@Override
		public boolean sendUrlRequest(MediaStream stream, String headers, String url, byte[] data) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(60000);
				connection.setRequestMethod("POST");
				if (headers != null) {
					for (String line : headers.split("\r|\n")) {
						int colon = line.indexOf(':');
						if (colon > 0) {
							connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
						}
					}
				}
				connection.setDoOutput(true);
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				try {
					try (OutputStream out = connection.getOutputStream()) {
						out.write(data == null ? new byte[0] : data);
					}
					try (InputStream in = connection.getInputStream()) {
						byte[] buffer = new byte[4096];
						int read;
						while ((read = in.read(buffer)) != -1) {
							reply.write(buffer, 0, read);
						}
					}
				} finally {
					connection.disconnect();
				}
				stream.processUrlResponse(reply.toByteArray());
				return true;
			} catch (Exception e) {
				Log.w(TAG, "sendUrlRequest " + url + " failed: " + e.getMessage());
				return false;
			}
		}
	}
}
