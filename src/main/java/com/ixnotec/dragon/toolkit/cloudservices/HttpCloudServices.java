package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.core.calllog.CalllogManager;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.HttpUtil;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONArray;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The CloudServices of the toolkit: JSON over HTTP(S) to the voice cloud at the configured host
 * and port ("https" when CloudConfig.useHttps, else "http"; registration is always https).
 * <p>
 * Protocol (all bodies UTF-8 JSON unless said otherwise):
 * <ol>
 * <li>Registration (CloudRegistration): POST /oauth/client, header "Authorization: Basic
 * base64(appId:appKeyHex)" (appKeyHex = the app key bytes as lowercase hex), body {"nmaid",
 * "deviceId", "platform"}; reply {"clientId", "clientSecret"}.</li>
 * <li>Session (CloudRegistration): POST /oauth/token, header "Authorization: Basic
 * base64(clientId:clientSecret)", form body "grant_type=anonymous" |
 * "grant_type=refresh_token&amp;refresh_token=..." | "grant_type=application/json&amp;json={...}";
 * reply {"access_token", "token_type", "refresh_token", "expires_in" (s), "scope",
 * "nuanceUserId"}.</li>
 * <li>Transaction: POST /nmt/transaction, header "Authorization: Bearer access_token", sent once
 * the transaction is finished (all its parameters given), body:
 * {"command", "settings": {..} (absent when none), "session": {"app_name", "user_id", "device_id",
 * "platform", "carrier", "network_type", "input_codec", "output_codec", "configs": {name: value}},
 * "params": [param, ...]}. A param is {"name", "type", ...}: type "dictionary", "seq_start",
 * "seq_chunk", "seq_end" with "value": {..}; type "audio" with "audio_type": {"encoding",
 * "frequency"} and "audio": base64 of the audio (PCM_16 = 16-bit little-endian mono samples);
 * type "tts" with "value": {"tts_input", "tts_type"} and "audio_type" (the format wanted). Data
 * values map to JSON as in core.data.Data (bytes as {"$bytes": base64}).<br>
 * Reply 200: {"transaction_id", "results": [{..}, ...] (the last one is final; for dictation each
 * has "transcriptions": [best first, ...], "prompt" (always present: SearchScreen reads it
 * unchecked; null with no transcriptions means no match) and "choices": [{"trans", "score"}]),
 * "audio": {"audio_type":
 * {"encoding", "frequency"}, "data": base64} (text-to-speech only; it rides on the final
 * result)}. Errors: an HTTP error status with {"error_code", "error_text"}.</li>
 * <li>Call logs: POST /nmt/calllog, header "Authorization: Bearer access_token", body
 * {"session": {..as above..}, "calllog": base64 of the call log data}; reply 200 {"status":
 * "ok"}.</li>
 * </ol>
 * The Speex codec is not in this build: audio travels as PCM and its "audio_type" says so, while
 * "input_codec"/"output_codec" name the codecs the configuration asks for.
 */
final class HttpCloudServices extends QueuedCloudServices {

    /** Sent as the client's version (registration user agent). */
    static final String CLIENT_VERSION = "1.0";
    static final String TRANSACTION_PATH = "/nmt/transaction";
    static final String CALLLOG_PATH = "/nmt/calllog";

    private final NMTContext context;
    private final CloudConfig config;
    private final String deviceId;
    private final LazyRegistration registration;
    private final CloudServicesConfig sessionConfig;
    private final HttpUtil httpUtil;
    private final String baseUrl;
    private CloudServicesListener listener;
    private CalllogManager calllogManager;
    private boolean released;

    HttpCloudServices(NMTContext context, CloudConfig config, ThirdPartyLoginRetriever loginRetriever) {
        super(new NMTHandlerOem());
        this.context = context;
        this.config = config;
        this.deviceId = Factory.getDeviceInfo(context).getUid();
        String locale = Locale.getDefault().toString();
        FileManager fileManager = Factory.createFileManager(context, null, null, "nmt_cloud");
        this.registration = new LazyRegistration(config.host, config.appId, config.getAppKeyHex(), config.port,
                Locale.getDefault().getLanguage(), deviceId, loginRetriever, config.useHttps, fileManager, true, CLIENT_VERSION,
                locale, context, _mainThreadHandler);
        this.sessionConfig = new CloudServicesConfig(context, null, null, 0, HttpUtil.PROTOCOL_CONTENT_TYPE_JSON, 1, null,
                config.appKey, config.host, null, config.recorderAudioType, config.playerAudioType, new ArrayList<NMTConfig>(), false);
        this.httpUtil = Factory.createHttpUtil(config.useHttps, CLIENT_VERSION, locale, context);
        this.baseUrl = (config.useHttps ? "https://" : "http://") + config.host + ":" + config.port;
    }

    @Override
    public void setCloudServicesListener(CloudServicesListener listener) {
        this.listener = listener;
    }

    @Override
    public void activateCalllogManager(CalllogManager calllogManager) {
        if (this.calllogManager != null && this.calllogManager != calllogManager) {
            this.calllogManager.deactivate();
        }
        this.calllogManager = calllogManager;
        calllogManager.activate(new CalllogManager.Uploader() {
            @Override
            public void upload(final byte[] calllogData, final CalllogManager.UploadCallback callback) {
                _mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadCalllog(calllogData, callback);
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        super.release();
        released = true;
        registration.release();
        if (calllogManager != null) {
            calllogManager.deactivate();
            calllogManager = null;
        }
        httpUtil.release();
        _mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReleaseCompleted();
                }
            }
        });
    }

    @Override
    public NMTContext getContext() {
        return context;
    }

    @Override
    protected boolean canStartTransaction() {
        return !released;
    }

    @Override
    protected CommandContext createCommandContext(Transaction transaction) {
        return new HttpCommandContext(transaction);
    }

    /**
     * The session block sent with every request.
     */
    private SafeJSONObject sessionJSON() {
        SafeJSONObject session = new SafeJSONObject();
        session.tryPut("app_name", sessionConfig.getAppName2());
        session.tryPut("user_id", sessionConfig.getUserId());
        session.tryPut("device_id", deviceId);
        session.tryPut("platform", sessionConfig.getPlatform2());
        session.tryPut("carrier", sessionConfig.getCarrierName2());
        session.tryPut("network_type", sessionConfig.getNetworkType2());
        session.tryPut("input_codec", String.valueOf(sessionConfig.getInputCodec()));
        session.tryPut("output_codec", String.valueOf(sessionConfig.getOutputCodec()));
        SafeJSONObject configs = new SafeJSONObject();
        for (NMTConfig nmtConfig : sessionConfig.getConfigs()) {
            configs.tryPut(nmtConfig.getName(), nmtConfig.getValue());
        }
        session.tryPut("configs", configs);
        return session;
    }

    private static Map<String, String> bearer(CloudSession session) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + session.accessToken);
        return headers;
    }

    private void uploadCalllog(final byte[] calllogData, final CalllogManager.UploadCallback callback) {
        if (released) {
            callback.failed(0);
            return;
        }
        registration.runWithRegistration(new CloudSession.SessionListener() {
            @Override
            public void onSessionSucceeded(CloudSession session) {
                if (released) {
                    callback.failed(0);
                    return;
                }
                SafeJSONObject body = new SafeJSONObject();
                body.tryPut("session", sessionJSON());
                body.tryPut("calllog", Base64.getEncoder().encodeToString(calllogData));
                httpUtil.request(1, baseUrl + CALLLOG_PATH, HttpUtil.PROTOCOL_CONTENT_TYPE_JSON, body.toString(), new HttpUtil.ResponseCallback() {
                    @Override
                    public void okCallback(String response) {
                        callback.uploaded();
                    }

                    @Override
                    public void errorCallback(HttpUtil.HttpConnectionStatus status, int responseCode, String response) {
                        Logger.error(HttpCloudServices.this, "Call log upload failed: " + status + " " + responseCode + " " + response);
                        callback.failed(status == HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_ERROR ? 0 : responseCode);
                    }
                }, bearer(session));
            }

            @Override
            public void onSessionFailed(CloudError error) {
                Logger.error(HttpCloudServices.this, "No session for the call log: " + error);
                callback.failed(error.getErrorCode());
            }
        });
    }

    /**
     * Keeps a started transaction's parameters and, once it is finished, sends them in one
     * request and reports the reply.
     */
    private final class HttpCommandContext extends CommandContext {
        private final Transaction transaction;
        private final List<Param> params = new ArrayList<Param>();
        private boolean sent;
        private boolean cancelled;

        HttpCommandContext(Transaction transaction) {
            this.transaction = transaction;
        }

        @Override
        synchronized void addParam(Param param) {
            if (!sent) {
                params.add(param);
            }
        }

        @Override
        void finish() {
            synchronized (this) {
                if (sent || cancelled) {
                    return;
                }
                sent = true;
            }
            _mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCancelled()) {
                        return;
                    }
                    transaction.handleProcessingStarted();
                    registration.runWithRegistration(new CloudSession.SessionListener() {
                        @Override
                        public void onSessionSucceeded(CloudSession session) {
                            send(session);
                        }

                        @Override
                        public void onSessionFailed(final CloudError error) {
                            _mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isCancelled()) {
                                        fail(new TransactionError(TransactionError.TYPE_CONNECTION, error.getErrorCode(), "No cloud session: " + error.getErrorText()));
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

        @Override
        synchronized void cancel() {
            cancelled = true;
        }

        private synchronized boolean isCancelled() {
            return cancelled || released;
        }

        private void send(CloudSession session) {
            if (isCancelled()) {
                return;
            }
            SafeJSONObject body = new SafeJSONObject();
            body.tryPut("command", transaction.getCommand());
            if (transaction.getSettings() != null) {
                body.tryPut("settings", transaction.getSettings().toJSON());
            }
            body.tryPut("session", sessionJSON());
            SafeJSONArray array = new SafeJSONArray();
            List<Param> toSend;
            synchronized (this) {
                toSend = new ArrayList<Param>(params);
            }
            for (Param param : toSend) {
                array.tryPut(param.toJSON());
            }
            body.tryPut("params", array);
            httpUtil.request(1, baseUrl + TRANSACTION_PATH, HttpUtil.PROTOCOL_CONTENT_TYPE_JSON, body.toString(), new HttpUtil.ResponseCallback() {
                @Override
                public void okCallback(final String response) {
                    _mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCancelled()) {
                                handleReply(response);
                            }
                        }
                    });
                }

                @Override
                public void errorCallback(final HttpUtil.HttpConnectionStatus status, final int responseCode, final String response) {
                    _mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCancelled()) {
                                fail(toError(status, responseCode, response));
                            }
                        }
                    });
                }
            }, bearer(session));
        }

        private void handleReply(String response) {
            String transactionId = null;
            try {
                JSONObject reply = new JSONObject(response);
                transactionId = reply.optString("transaction_id", null);
                if (transactionId != null) {
                    transaction.handleTransactionId(transactionId);
                }
                AudioType audioType = null;
                byte[] audio = null;
                JSONObject audioJSON = reply.optJSONObject("audio");
                if (audioJSON != null) {
                    audioType = AudioType.fromJSON(audioJSON.getJSONObject("audio_type"));
                    audio = Base64.getDecoder().decode(audioJSON.getString("data"));
                }
                JSONArray results = reply.optJSONArray("results");
                int count = (results == null) ? 0 : results.length();
                List<TransactionResult> parsed = new ArrayList<TransactionResult>();
                for (int i = 0; i < count; i++) {
                    Data data = Data.fromJSON(results.get(i));
                    if (!(data instanceof Data.Dictionary)) {
                        throw new JSONException("result " + i + " is not a dictionary");
                    }
                    boolean last = (i == count - 1);
                    parsed.add(new TransactionResult((Data.Dictionary) data, last, last ? audioType : null, last ? audio : null));
                }
                if (parsed.isEmpty()) {
                    parsed.add(new TransactionResult(new Data.Dictionary(), true, audioType, audio));
                }
                logTransaction(transactionId, "result");
                for (TransactionResult result : parsed) {
                    transaction.handleResult(result);
                }
            } catch (JSONException | IllegalArgumentException e) {
                Logger.error(HttpCloudServices.this, "Unreadable transaction reply", e);
                fail(new TransactionError(TransactionError.TYPE_SERVER, 0, "Unreadable reply: " + e.getMessage()));
            }
        }

        private void fail(TransactionError error) {
            logTransaction(transaction.getTransactionId(), "error " + error.getType() + "/" + error.getErrorCode());
            transaction.handleError(error);
        }

        private void logTransaction(String transactionId, String outcome) {
            CalllogManager manager = calllogManager;
            if (manager != null) {
                manager.logTransaction(transaction.getCommand(), transactionId, outcome);
            }
        }
    }

    private static TransactionError toError(HttpUtil.HttpConnectionStatus status, int responseCode, String response) {
        if (status == HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_ERROR) {
            return new TransactionError(TransactionError.TYPE_CONNECTION, responseCode, response);
        }
        int code = responseCode;
        String text = response;
        try {
            JSONObject error = new JSONObject(response);
            code = error.optInt("error_code", responseCode);
            text = error.optString("error_text", response);
        } catch (JSONException | RuntimeException e) {
            // not JSON: the status and body are reported as they are
        }
        return new TransactionError(TransactionError.TYPE_SERVER, code, text);
    }
}
