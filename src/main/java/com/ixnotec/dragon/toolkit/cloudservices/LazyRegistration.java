/*
 * Shares one CloudRegistration among several users through a reference count and starts
 * registering as soon as it is built, by posting the work to the handler's looper.
 * runWithRegistration hands a session to the listener, registering first if no registration exists
 * yet, and resolves the third-party login before each session request. The constructor's
 * registration and one started by runWithRegistration can both complete, so the success callback
 * keeps the first and releases any later one. release drops the registration when the count
 * reaches zero, and any registration that arrives after that is released at once.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;

final class LazyRegistration
{
    private CloudRegistration registration;
    private boolean released = false;
    private final String serverUrl;
    private final String appId;
    private final String secret;
    private final int port;
    private final String language;
    private final String deviceId;
    private final CloudServices.ThirdPartyLoginRetriever loginRetriever;
    private final boolean secure;
    private final FileManager fileManager;
    private final boolean cacheEnabled;
    private final String clientVersion;
    private final String locale;
    private final NMTContext nmtContext;
    private final NMTHandler nmtHandler;
    private ThirdPartyLogin thirdPartyLogin;
    /**
     * Starts at 1 for the creator; retain adds one and release subtracts one.
     */
    private int refCount;

    LazyRegistration(String serverUrl, String appId, String secret, int port, String language, String deviceId, CloudServices.ThirdPartyLoginRetriever loginRetriever, boolean secure, FileManager fileManager, boolean cacheEnabled, String clientVersion, String locale, NMTContext nmtContext, NMTHandler nmtHandler)
    {
        this.serverUrl = serverUrl;
        this.appId = appId;
        this.secret = secret;
        this.port = port;
        this.language = language;
        this.deviceId = deviceId;
        this.loginRetriever = loginRetriever;
        this.secure = secure;
        this.fileManager = fileManager;
        this.cacheEnabled = cacheEnabled;
        this.clientVersion = clientVersion;
        this.locale = locale;
        this.nmtContext = nmtContext;
        this.nmtHandler = nmtHandler;
        this.thirdPartyLogin = null;
        this.refCount = 1;
        // This path passes no callback or listener, so a failure here is only logged; a later
        // runWithRegistration tries again while registration is still null.
        nmtHandler.postToLooper(new Runnable() 
        {
            @Override
            public final void run()
            {
                createRegistration(null, null);
            }
        });
    }

    final void runWithRegistration(final CloudSession.SessionListener listener)
    {
        Runnable runnable = new Runnable() 
        {
            @Override
            public final void run()
            {
                if (loginRetriever != null)
                {
                    ThirdPartyLogin newLogin = loginRetriever.fetchThirdPartyLogin();
                    if (newLogin == null && thirdPartyLogin == null)
                    {
                        Logger.error(LazyRegistration.this, "third party login is null!!!");
                        listener.onSessionFailed(new CloudError((short)CloudError.NO_LOGIN));
                        return;
                    }
                    // A fresh login replaces the cached one, and a null result reuses the previous
                    // login; the listener gets NO_LOGIN only when neither exists. Without a
                    // retriever the login stays null.
                    LazyRegistration.this.thirdPartyLogin = newLogin == null? thirdPartyLogin: newLogin;
                }
                registration.getSession(LazyRegistration.this.thirdPartyLogin, listener);
            }
        };
        // With no registration the runnable becomes the success callback, so the session request
        // waits for registration; otherwise it runs on the calling thread right away.
        if (this.registration == null)
        {
            this.createRegistration(runnable, listener);
        }
        else
        {
            runnable.run();
        }
    }

    final String getToken()
    {
        // Both this lookup and getSessionId return null until a registration has succeeded.
        return this.registration != null? this.registration.getUserId(this.thirdPartyLogin): null;
    }

    final String getSessionId()
    {
        return this.registration != null? this.registration.getClientId(): null;
    }

    final void retain()
    {
        ++this.refCount;
    }

    final void release()
    {
        // Once the count reaches zero, later release calls do nothing, so extra releases cannot
        // release the registration twice.
        if (!this.released)
        {
            --this.refCount;
            if (this.refCount == 0)
            {
                this.released = true;
                if (this.registration != null)
                {
                    this.registration.release();
                }
            }
        }
    }

    private void createRegistration(final Runnable callback, final CloudSession.SessionListener listener)
    {
        CloudRegistration.newRegistration(appId, secret, deviceId, Factory.getDeviceInfo(nmtContext).getPlatform(), serverUrl, port, new CloudRegistration.RegistrationListener()
        {
            @Override
            public final void onRegistrationSucceeded(CloudRegistration registration)
            {
                if (LazyRegistration.this.released)
                {
                    registration.release();
                }
                else
                {
                    // A registration already stored, for example from the constructor's request,
                    // is kept and the newer one is released; the callback still runs against the
                    // stored one.
                    if (LazyRegistration.this.registration != null)
                    {
                        registration.release();
                    }
                    else
                    {
                        LazyRegistration.this.registration = registration;
                    }
                    if (callback != null)
                    {
                        callback.run();
                    }
                }
            }
            
            @Override
            public final void onRegistrationFailed(CloudError error)
            {
                Logger.error(LazyRegistration.this, "createRegistration(" + error.toString() + ")");
                if (listener != null)
                {
                    listener.onSessionFailed(error);
                }
            }
            
        }, !cacheEnabled, fileManager, secure, clientVersion, locale, nmtContext);
    }
}
