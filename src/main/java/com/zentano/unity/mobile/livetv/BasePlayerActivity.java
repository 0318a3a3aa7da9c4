package com.zentano.unity.mobile.livetv;

import android.view.View;
import android.widget.FrameLayout;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.pojo.VideoImplControllerPojo;
import com.midarix.optimum2.utility.Logging;
import com.obteria.drm.MediaEventData;
import com.obteria.drm.MediaEventType;
import com.obteria.drm.MediaException;
import com.obteria.drm.MediaOption;
import com.obteria.drm.MediaStream;
import com.zentano.unity.mobile.R;

/**
 * Base of the live TV and on-demand players. A player is the VideoImplControllerPojo that the DRM
 * layer (DRMHelper, ProvisionController, output protection) talks to: it logs the DRM layer's text,
 * plays the URL the DRM layer renders and shows its errors. The defaults here work on the player's
 * video frame (R.id.VideoViewOutput_Frame); the players override what they do themselves.
 */
public abstract class BasePlayerActivity extends BaseActivity implements VideoImplControllerPojo {

	private static final String TAG = BasePlayerActivity.class.getSimpleName();

	/**
	 * Plays the stream; called by the DRM layer on the main thread once the stream is open.
	 *
	 * @param url the URL the DRM layer renders
	 * @param urlType the MediaUrlType value of the URL
	 */
	@Override
	public abstract void playVideo(String url, int urlType);

	/**
	 * Log of the DRM layer (provisioning, stream events).
	 */
	@Override
	public void logText(String text) {
		Logging.d(TAG, "logText", text);
	}

	/**
	 * Reports a playback error. The players show their own dialog; this logs the error.
	 */
	public void showErrorDialog(String errorMessage) {
		Logging.e(TAG, "showErrorDialog", getClass().getSimpleName() + ": " + errorMessage);
	}

	/**
	 * An event of the DRM engine for the open stream, on the main thread. The players handle the
	 * events that need the user (abuse and root detection).
	 */
	public void checkEventNotification(MediaEventType eventType, MediaEventData eventData) {
		logText("Event: " + eventType + "\n");
	}

	/**
	 * The Wi-Fi connection was lost; the players pause and close their stream before calling this.
	 */
	@Override
	protected void wifiLossActions() {
		logText("Wi-Fi connection lost\n");
		super.wifiLossActions();
	}

	@Override
	public boolean getHttpsStatus() {
		return getOption(MediaOption.ENABLE_HTTPS);
	}

	@Override
	public boolean getTransmuxingStatus() {
		return getOption(MediaOption.ENABLE_TRANSMUXING);
	}

	private boolean getOption(MediaOption option) {
		try {
			return MediaStream.getOptionInt(getApplicationContext(), option) != 0;
		} catch (MediaException e) {
			Logging.e(TAG, "getOption", e);
			return false;
		}
	}

	@Override
	public void playVideoFromResources(int resId, int position) {
		// Only streams are played, through the DRM layer.
		logText("Playing from resources is not supported (resource " + resId + ")\n");
	}

	@Override
	public long getPosition() {
		return 0;
	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public void play() {
		logText("play is not supported by " + getPlayerName() + "\n");
	}

	@Override
	public void pause() {
		logText("pause is not supported by " + getPlayerName() + "\n");
	}

	@Override
	public void seekTo(int pos) {
		logText("seekTo is not supported by " + getPlayerName() + "\n");
	}

	@Override
	public void updateUi() {
		View frame = getFrameLayout();
		if (frame != null) {
			frame.postInvalidate();
		}
	}

	/**
	 * Shows or hides the video; output protection hides it when the connected display may not show
	 * the stream.
	 */
	@Override
	public void showVideo(boolean show) {
		View frame = getFrameLayout();
		if (frame != null) {
			frame.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean integratedDrmEnabled() {
		return true;
	}

	@Override
	public void updateProgressBarById(String fwd, int num) {
		logText("Progress " + fwd + ": " + num + "\n");
	}

	@Override
	public void showJailbreakIcon() {
		logText("Rooting has been detected\n");
	}

	@Override
	public void hideJailbreakIcon() {
		logText("Rooting is no longer detected\n");
	}

	@Override
	public boolean supportsHttps() {
		return true;
	}

	@Override
	public boolean supportsHls() {
		return true;
	}

	@Override
	public FrameLayout getFrameLayout() {
		return (FrameLayout) findViewById(R.id.VideoViewOutput_Frame);
	}

	@Override
	public String getPlayerName() {
		return getClass().getSimpleName();
	}
}
