package com.obteria.drm;

/**
 * Carries a MediaResult alongside the message. It stays GENERIC unless a constructor maps a code.
 */
public class MediaException extends Exception {
	private static final long serialVersionUID = -62569502360332629L;

	// Mapped result value
	private MediaResult result = MediaResult.GENERIC;

	/**
	 * Constructor
	 * 
	 * @param errorCode
	 *            numeric result code
	 * @param description
	 *            textual error description
	 */
	public MediaException(int errorCode, String description) {
		super(description);
		result = MediaResult.fromInt(errorCode);
	}

	/**
	 * Constructor
	 * 
	 * @param result
	 *            the result value
	 */
	public MediaException(MediaResult result) {
		// Leaves the message null, since no description is passed to the superclass.
		this.result = result;
	}

	/**
	 * Constructor
	 * 
	 * @param result
	 *            the result value
	 * @param description
	 *            textual error description
	 */
	public MediaException(MediaResult result, String description) {
		super(description);
		this.result = result;
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            The message in the format "some error text: Result: nnn"
	 */
	public MediaException(String message) {
		super(message);

		// Only the text after the first "Result:" is parsed, and it must be a bare integer once
		// trimmed. Example: "open failed Result: 12" maps code 12. Any parse failure keeps
		// GENERIC.
		int resultPosition = message.indexOf("Result:");
		if (resultPosition >= 0) {
			int idx = resultPosition + "Result:".length();
			try {
				int res = Integer.parseInt(message.substring(idx).trim());
				result = MediaResult.fromInt(res);
			} catch (Exception e) {
				// ignore.
			}
		}
	}

	/**
	 * Returns the result code of the exception, or MediaResult.GENERIC if
	 * none was given.
	 */
	public MediaResult getResult() {
		return result;
	}
}
