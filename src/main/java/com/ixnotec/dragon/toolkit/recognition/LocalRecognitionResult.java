package com.ixnotec.dragon.toolkit.recognition;

/**
 * A result of an embedded (on-device) recognizer, such as ElvisResult or VoconResult.
 */
public interface LocalRecognitionResult {
}
