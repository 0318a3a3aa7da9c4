package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * Where and how to reach the voice cloud. Made with {@link Builder}.
 */
public final class CloudConfig {

    public final String host;
    public final int port;
    public final String appId;
    public final byte[] appKey;
    /** Format of the audio sent to the cloud. */
    public final AudioType recorderAudioType;
    /** Format of the audio wanted from the cloud. */
    public final AudioType playerAudioType;
    /**
     * Talk to the cloud over HTTPS. As the toolkit's registration passes it on, it also waives
     * checking the server's certificate (the voice cloud stand-in makes its own).
     */
    public final boolean useHttps;
    /** The server's certificate is self-signed. */
    public final boolean selfSignedCert;
    /** The name the server's certificate is expected to bear, or null. */
    public final String certSummary;
    /** The server's certificate data, or null. */
    public final String certData;

    private CloudConfig(Builder builder) {
        this.host = builder.host;
        this.port = builder.port;
        this.appId = builder.appId;
        this.appKey = builder.appKey.clone();
        this.recorderAudioType = builder.recorderAudioType;
        this.playerAudioType = builder.playerAudioType;
        this.useHttps = builder.useHttps;
        this.selfSignedCert = builder.selfSignedCert;
        this.certSummary = builder.certSummary;
        this.certData = builder.certData;
    }

    /**
     * @return the application key as lowercase hex, the secret the cloud checks
     */
    public String getAppKeyHex() {
        StringBuilder sb = new StringBuilder(appKey.length * 2);
        for (byte b : appKey) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static final class Builder {
        private final String host;
        private final int port;
        private final String appId;
        private final byte[] appKey;
        private final AudioType recorderAudioType;
        private final AudioType playerAudioType;
        private final boolean useHttps;
        private boolean selfSignedCert;
        private String certSummary;
        private String certData;

        /**
         * @param recorderAudioType format of the audio sent to the cloud
         * @param playerAudioType format of the audio wanted from the cloud
         * @param useHttps talk to the cloud over HTTPS (see {@link CloudConfig#useHttps})
         */
        public Builder(String host, int port, String appId, byte[] appKey, AudioType recorderAudioType, AudioType playerAudioType, boolean useHttps) {
            Preconditions.checkNotNull("host", host);
            Preconditions.checkArgument("port", "between 1 and 65535", port > 0 && port < 65536);
            Preconditions.checkNotNull("appId", appId);
            Preconditions.checkNotNull("appKey", appKey);
            Preconditions.checkNotNull("recorderAudioType", recorderAudioType);
            Preconditions.checkNotNull("playerAudioType", playerAudioType);
            this.host = host;
            this.port = port;
            this.appId = appId;
            this.appKey = appKey.clone();
            this.recorderAudioType = recorderAudioType;
            this.playerAudioType = playerAudioType;
            this.useHttps = useHttps;
        }

        /**
         * @param selfSignedCert the server's certificate is self-signed
         * @param certSummary the name the certificate bears, or null
         * @param certData the certificate data, or null
         */
        public Builder setSslSettings(boolean selfSignedCert, String certSummary, String certData) {
            this.selfSignedCert = selfSignedCert;
            this.certSummary = certSummary;
            this.certData = certData;
            return this;
        }

        public CloudConfig build() {
            return new CloudConfig(this);
        }
    }
}
