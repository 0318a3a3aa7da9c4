/*
 * Callback interface whose only method, keyPressStatus, receives a Status.
 */
package com.midarix.optimum2.common;

import com.midarix.optimum2.pojo.Status;

public interface KeyPressListener {
    void keyPressStatus(Status status);
}
