package com.obteria.drm;

/**
 * Output protection levels the licence of the open stream asks for, one per kind of output. A
 * level of 100 or less means no restriction; higher levels need protected outputs.
 */
public class MediaOutputRestrictions {
	private final int analogVideo;
	private final int compressedDigitalVideo;
	private final int uncompressedDigitalVideo;
	private final int compressedDigitalAudio;
	private final int uncompressedDigitalAudio;

	public MediaOutputRestrictions(int analogVideo, int compressedDigitalVideo, int uncompressedDigitalVideo,
			int compressedDigitalAudio, int uncompressedDigitalAudio) {
		this.analogVideo = analogVideo;
		this.compressedDigitalVideo = compressedDigitalVideo;
		this.uncompressedDigitalVideo = uncompressedDigitalVideo;
		this.compressedDigitalAudio = compressedDigitalAudio;
		this.uncompressedDigitalAudio = uncompressedDigitalAudio;
	}

	public int getAnalogVideo() {
		return analogVideo;
	}

	public int getCompressedDigitalVideo() {
		return compressedDigitalVideo;
	}

	public int getUncompressedDigitalVideo() {
		return uncompressedDigitalVideo;
	}

	public int getCompressedDigitalAudio() {
		return compressedDigitalAudio;
	}

	public int getUncompressedDigitalAudio() {
		return uncompressedDigitalAudio;
	}
}
