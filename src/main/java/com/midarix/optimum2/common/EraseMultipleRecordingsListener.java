/*
 * Callback interface with two methods: one receives a Status, the other takes no arguments.
 */
package com.midarix.optimum2.common;

import com.midarix.optimum2.pojo.Status;

public interface EraseMultipleRecordingsListener {

    public abstract void eraseRecordingStatus(Status status);

    public abstract void eraseRecordingCancelled();

}
