package com.ixnotec.dragon.toolkit.cloudservices.datadownloader;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download request object to be used with {@link NcsCloudDataDownloader#download(NcsDownloadRequest, com.ixnotec.dragon.toolkit.cloudservices.datadownloader.NcsCloudDataDownloader.DownloadListener)}
 * 
 * Use {@link NcsDownloadRequest.Builder} to create a request and set additional parameters.
 */
public class NcsDownloadRequest implements JSONCompliant {

    /**
     * Identifies whose data is fetched. The downloader sends only the fields that are non-null.
     */
    public static class TargetInfo implements JSONCompliant {
        public static class Builder {
            private String userId;
            private String deviceId;
            private String applicationId;

            public Builder() {
                // User and device default to "PUBLIC". The application ID defaults to null, so it
                // is left out of the download request.
                userId = "PUBLIC";
                deviceId = "PUBLIC";
                applicationId = null;
            }

            /**
             * The setters take null. A null field is then omitted from the request rather than
             * falling back to "PUBLIC".
             */
            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setApplicationId(String applicationId) {
                this.applicationId = applicationId;
            }

            public TargetInfo build() {
                return new TargetInfo(userId, deviceId, applicationId);
            }

        }

        /**
         * Keys used by toJSON and createFromJSON; both must keep the same names.
         */
        protected static final String KEY_USER_ID = "ti_uid";
        protected static final String KEY_DEVICE_ID = "ti_did";
        protected static final String KEY_APPLICATION_ID = "ti_aid";

        public final String userId;
        public final String deviceId;
        public final String applicationId;

        private TargetInfo(String userId, String deviceId, String applicationId) {
            this.userId = userId;
            this.deviceId = deviceId;
            this.applicationId = applicationId;
        }

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append("userId:").append(this.userId).append(", ");
            sb.append("deviceId:").append(this.deviceId).append(", ");
            sb.append("applicationId:").append(this.applicationId);

            sb.append("]");
            return sb.toString();
        }

        @Override
        public final boolean equals(final Object obj) {

            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final TargetInfo other = (TargetInfo) obj;
            // Null-tolerant comparison: two nulls are equal, while a null and a non-null value are
            // not.
            if (this.userId == null || other.userId == null) {
                if (this.userId != other.userId) {
                    return false;
                }
            } else if (!this.userId.equals(other.userId)) {
                return false;
            }

            if (this.deviceId == null || other.deviceId == null) {
                if (this.deviceId != other.deviceId) {
                    return false;
                }
            } else if (!this.deviceId.equals(other.deviceId)) {
                return false;
            }

            if (this.applicationId == null || other.applicationId == null) {
                if (this.applicationId != other.applicationId) {
                    return false;
                }
            } else if (!this.applicationId.equals(other.applicationId)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            final int prime = 31;
            int result = 1;
            // Uses the same fields as equals, with null counting as 0, so equal objects hash
            // equally.
            result = prime * result + (this.userId == null ? 0 : this.userId.hashCode());
            result = prime * result + (this.deviceId == null ? 0 : this.deviceId.hashCode());
            result = prime * result + (this.applicationId == null ? 0 : this.applicationId.hashCode());
            return result;
        }

        @Override
        public JSONObject toJSON() {
            SafeJSONObject json = new SafeJSONObject();
            json.safePut(KEY_USER_ID, userId);
            json.safePut(KEY_DEVICE_ID, deviceId);
            json.safePut(KEY_APPLICATION_ID, applicationId);

            return json;
        }

        public static TargetInfo createFromJSON(JSONObject json) throws JSONException {
            final String userId;
            final String deviceId;
            final String applicationId;

            // An absent key becomes null instead of throwing, so a stored TargetInfo without some
            // fields still loads.
            userId = json.has(KEY_USER_ID) ? json.getString(KEY_USER_ID) : null;
            deviceId = json.has(KEY_DEVICE_ID) ? json.getString(KEY_DEVICE_ID) : null;
            applicationId = json.has(KEY_APPLICATION_ID) ? json.getString(KEY_APPLICATION_ID) : null;

            return new TargetInfo(userId, deviceId, applicationId);
        }
    }

    /**
     * A builder for {@link NcsDownloadRequest} instances.
     */
    public static class Builder {
        private final String id;
        private final String type;
        /**
         * Maximum number of items requested per transaction, sent as max_num_items.
         */
        private int chunkSize = 1000;
        private TargetInfo targetInfo;

        /**
         * Constructs a new NcsDownloadRequest.Builder.
         * 
         * @param id the ID of the data to be downloaded.
         * @param type the type of the data to be downloaded.
         */
        public Builder(String id, String type) {
            Preconditions.checkNotNull("id", id);
            Preconditions.checkNotNull("type", type);
            this.id = id;
            this.type = type;
            // Without setTargetInfo, requests use the "PUBLIC" user and device and no application
            // ID.
            targetInfo = new TargetInfo.Builder().build();
        }

        /**
         * Sets the chunk size (i.e. maximum number of data items to download in one request). When downloading large data,
         * it's may be ideal to split the download into many requests of smaller chunk size. By default it is set to
         * <code>1000</code>.
         * 
         * @param maxUpdates the new maximum number of data items.
         * @return self (Builder).
         */
        public Builder setChunkSize(int maxUpdates) {
            // Zero and negative chunk sizes are rejected.
            Preconditions.checkArgument("commandSize", "stricly greater than 0", (maxUpdates > 0));
            this.chunkSize = maxUpdates;
            return this;
        }

        /**
         * Sets the target info for this request.
         * 
         * @param targetInfo the target info to set.
         * @return self (Builder).
         */
        public Builder setTargetInfo(TargetInfo targetInfo) {
            Preconditions.checkNotNull("targetInfo", targetInfo);
            this.targetInfo = targetInfo;
            return this;
        }

        /**
         * Builds the NcsDownloadRequest.
         * 
         * @return the new NcsDownloadRequest.
         */
        public NcsDownloadRequest build() {
            return new NcsDownloadRequest(id, type, chunkSize, targetInfo);
        }
    }

    public final String id;
    public final String type;

    public final int chunkSize;
    public final TargetInfo targetInfo;

    /**
     * Constructs a new NcsDownloadRequest. Use {@link NcsDownloadRequest.Builder} to create a
     * NcsDownloadRequest and set additional parameters.
     * 
     * @param id the ID of the data to be downloaded.
     * @param type the type of the data to be downloaded.
     * @param chunkSize the maximum number of data items to download in one request.
     * @param targetInfo the target info of the data to be downloaded.
     */
    private NcsDownloadRequest(String id, String type, int chunkSize, TargetInfo targetInfo) {
        // No checks are made here. createFromJSON calls this constructor directly, so a chunk size
        // read from JSON is not checked for being positive.
        this.id = id;
        this.type = type;
        this.chunkSize = chunkSize;
        this.targetInfo = targetInfo;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("id:").append(this.id).append(", ");
        sb.append("type:").append(this.type).append(", ");
        sb.append("chunkSize:").append(this.chunkSize).append(", ");
        sb.append("targetInfo").append(this.targetInfo);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NcsDownloadRequest other = (NcsDownloadRequest) obj;
        // id, type and targetInfo are assumed non-null. The builder checks them, and
        // createFromJSON throws before building if any of them is missing.
        if (!this.id.equals(other.id)) {
            return false;
        }
        if (!this.type.equals(other.type)) {
            return false;
        }
        if (this.chunkSize != other.chunkSize) {
            return false;
        }

        if (!this.targetInfo.equals(other.targetInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the same four fields that equals compares.
        result = prime * result + this.id.hashCode();
        result = prime * result + this.type.hashCode();
        result = prime * result + this.chunkSize;
        result = prime * result + this.targetInfo.hashCode();
        return result;
    }

    @Override
    public JSONObject toJSON() {
        SafeJSONObject json = new SafeJSONObject();
        json.safePut("dr_id", id);
        json.safePut("dr_type", type);
        json.safePut("dr_chunk_size", Integer.valueOf(chunkSize));
        // Stored as a nested object; createFromJSON reads it back with getJSONObject.
        json.safePut("dr_target_info", targetInfo);

        return json;
    }

    /**
     * Throws JSONException if dr_id, dr_type, dr_chunk_size or dr_target_info is missing or has
     * the wrong type.
     */
    public static NcsDownloadRequest createFromJSON(JSONObject json) throws JSONException {
        final String id = json.getString("dr_id");
        final String type = json.getString("dr_type");
        final int chunkSize = json.getInt("dr_chunk_size");
        final TargetInfo targetInfo = TargetInfo.createFromJSON(json.getJSONObject("dr_target_info"));

        return new NcsDownloadRequest(id, type, chunkSize, targetInfo);
    }
}
