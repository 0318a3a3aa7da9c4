package com.obteria.drm;

/**
 * Receives the callbacks of a MediaStream: device id changes, engine events, the local URL to
 * render and the URL requests (licence, provisioning) the engine wants the application to send.
 */
public interface MediaStreamObserver {

	/**
	 * Called when the engine detects that the device id has changed.
	 */
	void deviceIdChanged(String newDeviceId, String oldDeviceId);

	/**
	 * Called for each engine event of the stream.
	 */
	void eventNotify(MediaStream stream, MediaEventType eventType, MediaEventData eventData);

	/**
	 * Called once the stream is open, with the URL the player has to play.
	 */
	void render(String url);

	/**
	 * Asks the application to send a request for the stream. Returns true when the application has
	 * sent it and passed the reply to {@link MediaStream#processUrlResponse(byte[])}; false lets the
	 * engine send it itself.
	 */
	boolean sendUrlRequest(MediaStream stream, String headers, String url, byte[] data);
}
