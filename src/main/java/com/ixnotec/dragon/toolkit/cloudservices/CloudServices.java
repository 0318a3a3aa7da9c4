package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.calllog.CalllogManager;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * The connection to the voice cloud: it registers the application, keeps a session and runs
 * transactions one at a time, by priority. Made with createCloudServices on a thread with a
 * looper (normally the main thread); its callbacks come on that thread.
 */
public abstract class CloudServices {

    /**
     * Told when release() has finished.
     */
    public interface CloudServicesListener {
        void onReleaseCompleted();
    }

    /**
     * Supplies the user's third-party login for each new session.
     */
    public interface ThirdPartyLoginRetriever {
        /**
         * @return the login, or null to keep the last one
         */
        ThirdPartyLogin fetchThirdPartyLogin();
    }

    CloudServices() {
    }

    /**
     * Connects to the cloud the configuration names, with anonymous sessions.
     */
    public static CloudServices createCloudServices(NMTContext context, CloudConfig config) {
        return createCloudServices(context, config, null);
    }

    /**
     * Connects to the cloud the configuration names.
     *
     * @param loginRetriever supplies the user's login, or null for anonymous sessions
     */
    public static CloudServices createCloudServices(NMTContext context, CloudConfig config, ThirdPartyLoginRetriever loginRetriever) {
        Preconditions.checkNotNull("context", context);
        Preconditions.checkNotNull("config", config);
        return new HttpCloudServices(context, config, loginRetriever);
    }

    public abstract void setCloudServicesListener(CloudServicesListener listener);

    /**
     * Lets the calllog manager send its data through this connection, and logs the transactions'
     * events in it.
     */
    public abstract void activateCalllogManager(CalllogManager calllogManager);

    /**
     * Cancels every transaction and ends the connection; the listener then hears
     * onReleaseCompleted.
     */
    public abstract void release();

    /**
     * Queues a transaction; a higher priority goes first.
     */
    public abstract void addTransaction(Transaction transaction, int priority);

    /**
     * @return the number of queued transactions, the active one included
     */
    public abstract int getTransactionCount();

    /**
     * @return the active transaction, or null
     */
    public abstract Transaction currentTransaction();

    public abstract NMTHandler getMainThreadHandler();

    public abstract NMTContext getContext();
}
