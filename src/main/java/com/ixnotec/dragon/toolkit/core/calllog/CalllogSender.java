package com.ixnotec.dragon.toolkit.core.calllog;

/**
 * Sends call log data to the cloud, through the CloudServices its manager is activated on. The
 * outcome reaches the listener on the thread that made the manager.
 */
public class CalllogSender {

    /**
     * The outcome of sending.
     */
    public interface SenderListener {
        void succeeded(byte[] data);

        /**
         * @param errorCode the HTTP status, 0 when the cloud could not be reached, or -1 when the
         *            manager is not activated on a CloudServices
         */
        void failed(short errorCode, byte[] data);
    }

    private final CalllogManager manager;
    private final SenderListener listener;

    CalllogSender(CalllogManager manager, SenderListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void send(final byte[] data) {
        if (data == null) {
            throw new NullPointerException("data must not be null");
        }
        CalllogManager.Uploader uploader = manager.getUploader();
        if (uploader == null) {
            manager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.failed((short) -1, data);
                }
            });
            return;
        }
        uploader.upload(data, new CalllogManager.UploadCallback() {
            @Override
            public void uploaded() {
                manager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.succeeded(data);
                    }
                });
            }

            @Override
            public void failed(final int errorCode) {
                manager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.failed((short) errorCode, data);
                    }
                });
            }
        });
    }
}
