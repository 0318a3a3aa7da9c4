package com.ixnotec.dragon.toolkit.core.calllog;

import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Collects the session's call log: events the application logs (with child events) and the cloud
 * transactions of the CloudServices it is activated on. flushCalllogData turns the events collected
 * since the last flush into call log data, which the registered listeners receive; a CalllogSender
 * made here sends such data to the cloud.
 * <p>
 * Call log data is the UTF-8 JSON text {"events": [{"id", "parent"?, "name", "time", "fields": {...}},
 * ...]}, with "time" in ms since the epoch.
 */
public class CalllogManager {

    /**
     * Receives call log data.
     */
    public interface CalllogDataListener {
        /**
         * Data made by flushCalllogData.
         *
         * @param transactionIds the ids of the cloud transactions the data covers
         * @param isFlushed true (the data comes from a flush)
         */
        void calllogDataGenerated(byte[] calllogData, List<String> transactionIds, boolean isFlushed);

        /**
         * Data that was still collected, unflushed, when the CloudServices the manager was
         * activated on was released; a listener may keep it for a later session.
         *
         * @param flush false (no flush was asked for)
         */
        void calllogDataGenerated2(byte[] calllogData, List<String> transactionIds, boolean flush);
    }

    /**
     * How call log data reaches the cloud; the CloudServices the manager is activated on gives one.
     */
    public interface Uploader {
        /**
         * Sends the data and reports the outcome to the callback (on any thread).
         */
        void upload(byte[] calllogData, UploadCallback callback);
    }

    /**
     * The outcome of one upload.
     */
    public interface UploadCallback {
        void uploaded();

        /**
         * @param errorCode the HTTP status, or 0 when the cloud could not be reached
         */
        void failed(int errorCode);
    }

    private final NMTHandler handler;
    private final List<CalllogDataListener> listeners = new ArrayList<CalllogDataListener>();
    private final List<JSONObject> events = new ArrayList<JSONObject>();
    private final LinkedHashSet<String> transactionIds = new LinkedHashSet<String>();
    private int nextEventId = 1;
    private Uploader uploader;

    public CalllogManager() {
        this.handler = new NMTHandlerOem(this);
    }

    /**
     * Starts an application event (the root of the events logged under it).
     *
     * @return the builder of the event
     */
    public SessionEventBuilder logAppEvent(String name, String version) {
        Preconditions.checkNotNull("name", name);
        SessionEventBuilder builder = new SessionEventBuilder(this, name, 0);
        if (version != null) {
            builder.putString("version", version);
        }
        return builder;
    }

    public CalllogSender createCalllogSender(CalllogSender.SenderListener listener) {
        Preconditions.checkNotNull("listener", listener);
        return new CalllogSender(this, listener);
    }

    public void registerCalllogDataListener(CalllogDataListener listener) {
        Preconditions.checkNotNull("listener", listener);
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Hands the events collected since the last flush to the listeners' calllogDataGenerated. Does
     * nothing when there are none.
     */
    public void flushCalllogData() {
        Batch batch = takeBatch();
        if (batch == null) {
            return;
        }
        for (CalllogDataListener listener : listenersCopy()) {
            listener.calllogDataGenerated(batch.data, batch.transactionIds, true);
        }
    }

    /**
     * Called by the CloudServices the manager is activated on.
     */
    public void activate(Uploader uploader) {
        synchronized (this) {
            this.uploader = uploader;
        }
    }

    /**
     * Called when that CloudServices is released: sending stops, and the events not yet flushed go
     * to the listeners' calllogDataGenerated2.
     */
    public void deactivate() {
        synchronized (this) {
            this.uploader = null;
        }
        Batch batch = takeBatch();
        if (batch == null) {
            return;
        }
        for (CalllogDataListener listener : listenersCopy()) {
            listener.calllogDataGenerated2(batch.data, batch.transactionIds, false);
        }
    }

    /**
     * Logs a cloud transaction's outcome as an event "transaction" with fields "command",
     * "transaction_id" and "outcome".
     */
    public void logTransaction(String command, String transactionId, String outcome) {
        SessionEventBuilder builder = new SessionEventBuilder(this, "transaction", 0);
        builder.putString("command", command);
        builder.putString("transaction_id", transactionId);
        builder.putString("outcome", outcome);
        builder.commit();
        if (transactionId != null) {
            synchronized (this) {
                transactionIds.add(transactionId);
            }
        }
    }

    synchronized Uploader getUploader() {
        return uploader;
    }

    NMTHandler getHandler() {
        return handler;
    }

    synchronized int addEvent(int parentId, String name, JSONObject fields) {
        int id = nextEventId++;
        SafeJSONObject event = new SafeJSONObject();
        event.tryPut("id", Integer.valueOf(id));
        if (parentId != 0) {
            event.tryPut("parent", Integer.valueOf(parentId));
        }
        event.tryPut("name", name);
        event.tryPut("time", Long.valueOf(System.currentTimeMillis()));
        event.tryPut("fields", fields);
        events.add(event);
        return id;
    }

    private synchronized List<CalllogDataListener> listenersCopy() {
        return new ArrayList<CalllogDataListener>(listeners);
    }

    private Batch takeBatch() {
        JSONArray array = new JSONArray();
        List<String> ids;
        synchronized (this) {
            if (events.isEmpty()) {
                return null;
            }
            for (JSONObject event : events) {
                array.put(event);
            }
            events.clear();
            ids = new ArrayList<String>(transactionIds);
            transactionIds.clear();
        }
        SafeJSONObject root = new SafeJSONObject();
        root.tryPut("events", array);
        return new Batch(root.toString().getBytes(StandardCharsets.UTF_8), ids);
    }

    private static final class Batch {
        final byte[] data;
        final List<String> transactionIds;

        Batch(byte[] data, List<String> transactionIds) {
            this.data = data;
            this.transactionIds = transactionIds;
        }
    }
}
