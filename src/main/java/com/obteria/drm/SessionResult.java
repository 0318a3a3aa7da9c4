/*
 * Mutable holder pairing a key string with a long expiry. The no-argument constructor starts them
 * at an empty string and 0, and the setters replace either value.
 */
package com.obteria.drm;

class SessionResult {
    private String key;
    private long expiry;

    SessionResult() {
        this.key = "";
        this.expiry = 0;
    }

    SessionResult(String key, long expiry) {
        this.key = key;
        this.expiry = expiry;
    }

    long getExpiry() {
        return this.expiry;
    }

    String getKey() {
        return this.key;
    }

    void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    void setKey(String key) {
        this.key = key;
    }
}
