/*
 * Registers an application with a cloud application server to get OAuth client credentials, then
 * gets access tokens for sessions under that registration. newRegistration shares one registration
 * per derived key among its callers. It reuses an in-memory entry first, then a JSON cache file,
 * and only otherwise posts to the server, queuing concurrent callers so that one request serves
 * them all. getSession does the same per login, choosing between reusing a token, refreshing it,
 * or requesting a new one. Every listener result is posted through a handler created on the
 * caller's thread, and release counts down holders and frees the shared HTTP helper at zero.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.HttpUtil;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;
import com.ixnotec.dragon.toolkit.util.internal.Base64Encoder;
import com.ixnotec.dragon.toolkit.util.internal.StringBytes;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps track of a cloud service registration.
 */
class CloudRegistration implements JSONCompliant {

	/**
	 * Contains a list of registrations (<registration hash code, registration object>) for reusing registrations.
	 */
	private final static Hashtable<String, RegistrationEntry> registrations = new Hashtable<String, RegistrationEntry>();

	/**
	 * Lock for the registrations.
	 */
	private final static Object registryLock = new Object();
	
    /**
     * Results are posted on the handler of the thread that called newRegistration.
     */
    static interface RegistrationListener {
        /**
         * Posted on the caller's handler; the caller now counts as one holder in refCount, and one
         * release call undoes that count.
         */
        void onRegistrationSucceeded(CloudRegistration reg);
        
        /**
         * Posted to every caller that was waiting when the request failed; no holder count is
         * taken in this case.
         */
        void onRegistrationFailed(CloudError error);
    }
	
	private final String     key;         // registration key
	private final String     nmaid;       // application id
	private final String     deviceId;    // device identifier
    private final String     platform;    // platform name
	private final String     clientId;    // OAuth client id
	private final String     clientSecret;// OAuth client secret
	private final String     asHost;      // Application Server hostname
	private final int        asPort;      // Application Server port
	/**
	 * Number of holders of this registration; changed only while registryLock is held, and at zero
	 * release frees the HTTP helper and drops the registry entry.
	 */
	private volatile int refCount = 0;

	/**
	 * Contains the sessions, keyed by login (provider id and user id) or by the anonymous key.
	 */
	private final Hashtable<String, SessionEntry> sessions = new Hashtable<String, SessionEntry>();

	/**
	 * Lock for the sessions.
	 */
	private final Object sessionLock = new Object();

	
    /**
     * Not final because a registration rebuilt from the cache file is constructed with null and
     * gets its helper afterwards. This helper sends every token request for the registration and
     * is released when refCount reaches zero.
     */
    private HttpUtil     httpUtil;
    
    
    /**
     * Returns the same object as serialize, so the JSON view and the cache file share one format.
     */
    @Override
    public JSONObject toJSON() {
    	return this.serialize();
    }
	
	/**
	 * newRegistration builds instances either from the server reply or from the fields of the
	 * cache file.
	 */
	protected CloudRegistration(String key, String appId, String deviceId, 
	    String platform, String clientId, String clientSecret, String appServerHost, int appServerPort, HttpUtil httpUtil) {
	    
	    this.key          = key;
	    this.nmaid        = appId;
	    this.clientId     = clientId;
	    this.clientSecret = clientSecret;
	    this.deviceId     = deviceId;
	    this.platform     = platform;
	    this.asHost       = appServerHost;
	    this.asPort       = appServerPort;
		this.httpUtil     = httpUtil;
	}
	
	
	/**
	 * The whole method runs under registryLock, so lookup, the cache read and queuing cannot
	 * interleave with the response callbacks that finish a request. No entry, or an entry left
	 * empty by an earlier failure, leads to the file cache and then to a server request. An entry
	 * with a ready registration and no waiters is reused, and an entry with waiters only gains
	 * another waiter. Listeners are never called inline.
	 */
	static void newRegistration(final String nmaid, final String clientSecret, final String deviceId, 
		final String platform, final String asHost, final int asPort, final RegistrationListener listener, 
		boolean reset, FileManager fileMgr, boolean useHttps, String cloudServicesAppVersion, String lang,
		final NMTContext nmtContext) {
		synchronized (registryLock) {
			new StringBuilder("newRegistration(").append(nmaid).append(", ").append(clientSecret).append(", ").append(deviceId).append(", ").append(platform).append(", ").append(asHost).append(", ").append(asPort).append(", ").append(reset).append(")");
			// Created here on the calling thread so that later posts run back on that thread.
			final NMTHandler callingThreadHandler = new NMTHandlerOem();
			// The key is the decimal text of String.hashCode over the joined identity fields; a
			// hash of -12345, for example, names the cache file "-12345.reg".
			final String key = "" + (nmaid + "_" + deviceId + "_" + platform + "_" + asHost + "_" + asPort).hashCode();
			final String fileName = key + ".reg";

			// Dropping both caches makes the lookup below find no entry and, if the delete worked,
			// no file, so a server request follows.
			if (reset) { // if reset is true, clean in-memory and on-disk caches to allow new registration
				registrations.remove(key);
				fileMgr.delete(fileName);
				if (fileMgr.exists(fileName))
					Logger.warn(CloudRegistration.class, "newRegistration(): reset failed - deleting old cached registration failed!!! (" + fileName + ")");
			}
			
			final RegistrationEntry re = registrations.get(key); 
			new StringBuilder("newRegistration() re:").append(re).append(re == null ? "" : ", re._requests.size():" + re.pendingCallbacks.size() + ", re._reg:" + re.registration);
			// An entry with neither waiters nor a registration is what a failed request leaves
			// behind, so it is handled like a missing entry and a new attempt starts.
			if (re == null || (re.pendingCallbacks.size() == 0 && re.registration == null)) {
				// if app registered with file cache then read registration info and reuse the registration 
	            if (fileMgr.exists(fileName)) {
	            	new StringBuilder("newRegistration() ").append(fileName).append(" exists");
	                // The file is read into one buffer of its reported size and parsed as UTF-8
	                // JSON.
	                int size = fileMgr.getSize(fileName);
	                FileInputStream inputStream = fileMgr.openFileForReading(fileName);
	                byte[] raw = new byte[size];
	                try {
	                    inputStream.read(raw);
	                    inputStream.close();
	                    JSONObject jo = new JSONObject(new String(raw, "UTF-8"));
	
	                    String ck = jo.getString ("key");
	                    String cn = jo.getString ("nmaid");
	                    String cd = jo.getString ("deviceId");
	                    String cp = jo.getString ("platform");
	                    String ci = jo.getString ("clientId");
	                    String cs = jo.getString ("clientSecret");
	                    String ch = jo.getString ("asHost");
	                    int    cr = jo.getInt    ("asPort");
	                    
	                    // Built without an HTTP helper; one is created only if the stored identity
	                    // matches the request.
	                    final CloudRegistration cachedReg = new CloudRegistration(ck, cn, cd, cp, ci, cs, ch, cr, null);
	                    new StringBuilder("newRegistration() cachedReg: (").append(cachedReg.nmaid).append(", ").append(cachedReg.deviceId).append(", ").append(cachedReg.platform).append(", ").append(cachedReg.asHost).append(", ").append(cachedReg.asPort).append(")");

	                    // The file name comes from a hash, so the stored fields are compared with
	                    // the request before reuse. On a mismatch the code falls through to a
	                    // server registration, whose success overwrites the file.
	                    if (cachedReg.nmaid.equals(nmaid) && cachedReg.deviceId.equals(deviceId) &&
	                        cachedReg.platform.equals(platform) && cachedReg.asHost.equals(asHost) &&
	                        cachedReg.asPort == asPort) { // reuse it!
	                    	cachedReg.httpUtil = Factory.createHttpUtil(useHttps, cloudServicesAppVersion, lang, nmtContext);
	                    	// Stored as ready with no waiters, so later callers take the reuse
	                    	// branch further down.
	                    	registrations.put(key, new RegistrationEntry(cachedReg));
	                    	// The caller that triggered the file read is the first holder.
	                    	cachedReg.refCount++;
							callingThreadHandler.post(new Runnable() {
								public final void run() {
									new StringBuilder("newRegistration() onNewRegistrationSucceeded(").append(cachedReg).append(") on cachedReg");
									listener.onRegistrationSucceeded(cachedReg);
								}
							});
	 	                    // Returning here skips the server request entirely.
	 	                    return;
	                    	
	                    }
	                } catch (Exception e) {
	                    // Any read or parse failure, including a missing field, discards the cache
	                    // file and falls through to a server registration.
	                    Logger.warn(CloudRegistration.class, "Exception thrown while accessing/parsing cached registration:" + e);
		                try { inputStream.close(); } catch (IOException e1) { }
		                // clean up invalid cached registration
		                fileMgr.delete(fileName);
		                if (fileMgr.exists(fileName))
		                	Logger.warn(CloudRegistration.class, "newRegistration(): cleaning up inaccessible/unparsable cached registration failed!!! (" + fileName + ")");
	                }
	            }
				
	            // register app with the cloud
	            final String url = "https://" + asHost + ":" + asPort + "/oauth/client";
	            new StringBuilder("newRegistration() url").append(url);
	            // The first caller becomes the only waiter; a non-empty waiter list makes later
	            // callers queue instead of sending a second request.
	            final RegistrationEntry.RegistrationCallback rc = new RegistrationEntry.RegistrationCallback(listener, callingThreadHandler);
	            registrations.put(key, new RegistrationEntry(rc));
		        // A fresh helper for this request: on success it passes to the new registration,
		        // on failure it is released in the callback.
		        final HttpUtil httpUtil = Factory.createHttpUtil(useHttps, cloudServicesAppVersion, lang, nmtContext);
		            
	            String  contentType = HttpUtil.PROTOCOL_CONTENT_TYPE_JSON;
	            SafeJSONObject rb = new SafeJSONObject();
	            rb.putSafe("nmaid", nmaid);
	            rb.putSafe("deviceId", deviceId);
	            rb.putSafe("platform", platform);
	            String body = rb.toString();
	            
	            // Authenticated with Basic credentials built from the application id and the given
	            // secret; the reply supplies the client id and secret used later for token
	            // requests.
	            httpUtil.request(1, url, contentType, body, new HttpUtil.ResponseCallback() {
	    			
	    			public final void okCallback(String response) {
	                    CloudRegistration reg = null;
	    				CloudError error = null;
	                    try {
	                    	JSONObject jo = new JSONObject(response);
	                    	
	                        String clientId     = jo.getString("clientId");
	                        String clientSecret = jo.getString("clientSecret");

	                        // Empty credentials count as a parse error, so nothing is created or
	                        // cached.
	                        if (clientId.length() == 0 || clientSecret.length() == 0) {
		                    	Logger.error(CloudRegistration.class, "newRegistration() okCallback(): clientId/clientSecret is empty");
	                    		error = new CloudError((short) CloudError.PARSE_ERROR);
	                        }
	                        else {
	                        	reg = new CloudRegistration(key, nmaid, deviceId, platform, clientId, clientSecret, asHost, asPort, httpUtil);
	                            // cache this registration on the file system
	                            FileOutputStream fos = fileMgr.openFileForWriting(fileName);
	                            try {
	                            	JSONObject rjo = reg.serialize();
									fos.write(StringBytes.getBytes(rjo.toString()));
									fos.close();
								} catch (IOException e) {
									try { fos.close(); } catch (IOException e1) {  }
									// clean up invalid cached registration
									fileMgr.delete(fileName);
									if (fileMgr.exists(fileName))
										Logger.warn(CloudRegistration.class, "newRegistration(): cleaning up unsuccessfully-cached-registration failed!!! (" + fileName + ")");
	                        		error = new CloudError((short) CloudError.CACHE_ERROR);
								}
	                        }
	                    } catch (JSONException e) {
	                    	Logger.error(CloudRegistration.class, "newRegistration(): json parsing error!!!");
	                    	error = new CloudError((short) CloudError.PARSE_ERROR);
	                    }

						// Success path: the registration is published in the entry, and every
						// waiter is counted and notified.
						if (error == null) { // succeeded: notify all callbacks for this hash code
						    final CloudRegistration registration = reg;
							List<RegistrationEntry.RegistrationCallback> callbacks = null;
							synchronized (registryLock) {
			                	RegistrationEntry re = registrations.get(key);
			                	// Stored so that later callers take the reuse branch instead of
			                	// registering again.
			                	re.registration = registration;
			                	callbacks = new LinkedList<RegistrationEntry.RegistrationCallback>(re.pendingCallbacks);
			                	// Each waiting caller becomes one holder; three queued callers,
			                	// for example, make refCount 3, and three release calls bring it
			                	// back to zero.
			                	registration.refCount += callbacks.size();
			                	// Clearing the waiters moves the entry into the ready state that
			                	// the reuse branch checks for.
			                	re.pendingCallbacks.clear();
							}
							// notify callbacks
							for (final RegistrationEntry.RegistrationCallback cb : callbacks)  {
								cb.handler.post(new Runnable() {
									public final void run() {
										new StringBuilder("handleNewRegistrationSucceeded() onNewRegistrationSucceeded(").append(registration).append(") on new");
										cb.callback.onRegistrationSucceeded(registration);
									}
								});
							}
	                    }
	                    else { // failed: notify all callbacks for this hash code, then remove them
	                    	// No registration takes ownership of this helper on the failure path,
	                    	// so it is freed here.
	                    	httpUtil.release(); // release the HTTP helper created for this request
                            final CloudError failure = error;
							List<RegistrationEntry.RegistrationCallback> callbacks = null;
							synchronized (registryLock) {
			                	RegistrationEntry re = registrations.get(key);
			                	// The entry stays in the map with no waiters and no registration,
			                	// which the next newRegistration treats as absent and retries.
			                	callbacks = new LinkedList<RegistrationEntry.RegistrationCallback>(re.pendingCallbacks);
			                	re.pendingCallbacks.clear();
							}
							// notify callbacks
							for (final RegistrationEntry.RegistrationCallback cb : callbacks)  {
								cb.handler.post(new Runnable() {
									public final void run() {
										new StringBuilder("handleNewRegistrationFailed() onNewRegistrationFailed(").append(failure).append(")");
										cb.callback.onRegistrationFailed(failure);
									}
								});
							}
	                    }
			        }
				    
	    			// Connection and security failures map to their own codes; any other status
	    			// reports the HTTP response code and body.
	    			public final void errorCallback(HttpUtil.HttpConnectionStatus status, int response, String entity) {
						CloudError error;
						if (status == HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_ERROR)
							error = new CloudError(CloudError.CONNECTION_ERROR, entity);
						else if (status == HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_ERROR_SECURITY)
							error = new CloudError((short) CloudError.SECURITY_ERROR);
						else
							error = new CloudError(response, entity);
						
	    				// client id & secret could not be fetched!
						httpUtil.release(); // release the HTTP helper created for this request
	                    final CloudError failure = error;
						List<RegistrationEntry.RegistrationCallback> callbacks = null;
						synchronized (registryLock) {
		                	RegistrationEntry re = registrations.get(key);
		                	callbacks = new LinkedList<RegistrationEntry.RegistrationCallback>(re.pendingCallbacks);
		                	re.pendingCallbacks.clear();
						}
						// notify callbacks
						for (final RegistrationEntry.RegistrationCallback cb : callbacks)  {
							cb.handler.post(new Runnable() {
								public final void run() {
									new StringBuilder("handleNewRegistrationFailed() onNewRegistrationFailed(").append(failure).append(")");
									cb.callback.onRegistrationFailed(failure);
								}
							});
						}
	    			}
	    			
	    		}, createAuthHeaders(nmaid, clientSecret));
				
			}
			else { // there is an ongoing or unused registration
	            // An empty waiter list here implies a finished registration, because the first
	            // branch already handled an entry with neither.
	            if (re.pendingCallbacks.size() == 0) { // there is a registration that's not yet used: reuse it!
	                final CloudRegistration registration = re.registration;
		        	// Each reuse adds one holder, matched later by one release.
		        	registration.refCount++;
					callingThreadHandler.post(new Runnable() {
						public final void run() {
							new StringBuilder("newRegistration() onNewRegistrationSucceeded(").append(registration).append(") on reuse");
							listener.onRegistrationSucceeded(registration);
						}
					});
	            }
	            else {
	            	// A request is already in flight; this caller is notified with the same
	            	// outcome once it completes.
	            	re.pendingCallbacks.add(new RegistrationEntry.RegistrationCallback(listener, callingThreadHandler));
	            }
			}
		}
	}


	/**
	 * Obtains a session for the specified user, reusing or renewing a cached access token where possible,
	 * and posts the result to the callback on the calling thread's handler.
	 * 
	 * @param login the third party login object containing provider id and user token.
	 *              if null, an anonymous session is requested.
	 *              
	 * @param callback callback for getting the notification of success/failure.
	 */
	final void getSession (
			final ThirdPartyLogin login, 
			final CloudSession.SessionListener callback) {
		// Only sessionLock is taken here; release takes it before registryLock, and any code
		// needing both must keep that order.
		synchronized (sessionLock) {
			new StringBuilder("getSession(").append(login).append(")");
			final NMTHandler callingThreadHandler = Factory.createNMTHandler();
			CloudSession sess = null;
		    // Sessions are keyed by provider and user id; all anonymous requests share one fixed
		    // key, so at most one anonymous session is cached.
		    final String key = (login == null) ? "N_U_A_N_C_E_ANONY_KEY" : login.ProviderId + "_" + login.UserId;
			final SessionEntry se = sessions.get(key);
			if (se != null)
				sess = se.session;
			new StringBuilder("getSession() se:").append(se).append(", sess:").append(sess);
			boolean reuseSess = false;
			boolean renewSess = false;
			new StringBuilder("getSession() (sess != null):").append(sess != null);
			// A cached session is used only if it belongs to the same login, or both are
			// anonymous: it is reused while fresh and refreshed when expired. A different login,
			// or no cached session, leads to a new token request; for example, the same login with
			// an expired session sets renewSess and sends a refresh_token grant.
			if (sess != null) {
				new StringBuilder("getSession() (login != null):").append(login != null).append(" 1");
				if (login != null) {
					new StringBuilder("getSession() login.equals(sess._login):").append(login.equals(sess.login));
					// The key already matches provider and user id, but equals decides the match,
					// so an unequal login under the same key gets a new token instead of the
					// cached one.
					if (login.equals(sess.login)) {
						new StringBuilder("getSession() !sess.isExpired():").append(!sess.isExpired2()).append(" 1");
						if (sess.isExpired2())
							renewSess = true;
						else
							reuseSess = true;
					}
					else {
						reuseSess = false;
					}
				}
				else {
					new StringBuilder("getSession() (sess._login == null):").append(sess.login == null);
					if (sess.login == null) {
						new StringBuilder("getSession() !sess.isExpired():").append(!sess.isExpired2()).append(" 2");
						if (sess.isExpired2())
							renewSess = true;
						else
							reuseSess = true;
					}
					else {
						reuseSess = false;
					}
				}
			}
			new StringBuilder("getSession() reuseSess:").append(reuseSess).append(", renewSess:").append(renewSess);
			
			// Reuse posts the result at once and leaves any waiter list untouched.
			if (reuseSess) { // existing access token is still good: return it via the given callback
				final CloudSession reusedSession = sess;
				callingThreadHandler.post(new Runnable() {
					public final void run() {
						callback.onSessionSucceeded(reusedSession);
					}
				});
			}
			else { // either access token expired or login is new/different: obtain a new/renewed access token
				// First request for this key: the new entry holds this caller as its only waiter,
				// and the request is sent below.
				if (se == null) {
					SessionEntry sessionEntry = new SessionEntry(new SessionEntry.SessionCallback(callback, callingThreadHandler));
					sessions.put(key, sessionEntry);
				}
				else {
					// When the list already had a waiter, a token request is running and this
					// caller only waits for its result; a second caller, for example, makes the
					// size 2 and returns.
					se.pendingCallbacks.add(new SessionEntry.SessionCallback(callback, callingThreadHandler));
					if (se.pendingCallbacks.size() > 1) // request already in progress
						return;
				}

				// request new session access token from the cloud
				String url = "https://" + asHost + ":" + asPort + "/oauth/token";
				new StringBuilder("getSession() url:").append(url);
				// The registration's shared helper is used here rather than a new one per request.
				HttpUtil httpUtil = this.httpUtil;
				String contentType = HttpUtil.PROTOCOL_CONTENT_TYPE_OAUTH;
				// A refresh token is sent only when the cached session for this same login has
				// expired.
				String refreshToken = (renewSess) ? sess.refreshToken : null;
				// The user id of any cached session under this key, even one whose login did not
				// match, is added to a JSON login grant.
				String userId = (sess == null) ? null : sess.userId;
				// The form body carries one of three grants: refresh_token with the token,
				// anonymous, or the login's JSON with the user id added.
				StringBuffer clientCredentials = new StringBuffer();
				clientCredentials.append("grant_type=");
				if (refreshToken != null) {
					clientCredentials.append("refresh_token&refresh_token=").append(refreshToken);
				}
				else if (login == null) {
					clientCredentials.append("anonymous");
				}
				else {
					clientCredentials.append("application/json&json=");
					SafeJSONObject rb = login.toJSON();
					rb.putSafe("nuanceUserId", userId);
					clientCredentials.append(rb.toString());
				}
				
				// Copied into a final local so the callbacks can read it; they use it only for log
				// text.
				final boolean renewing = renewSess;
				// Authenticated with the client id and secret that the server issued at
				// registration.
				httpUtil.request(1, url, contentType, clientCredentials.toString(), new HttpUtil.ResponseCallback() {
					
					public final void okCallback(String response) {
						new StringBuilder("getSession() okCallback() response:").append(response);
	       				CloudError error = null;
	    				CloudSession sess = null;
	    				List<SessionEntry.SessionCallback> sessionCbs;
						// Parsing and copying the waiters both happen under sessionLock, so no
						// caller can join the list after the copy and miss the result.
						synchronized (sessionLock) {
							SessionEntry sessionEntry = sessions.get(key);
		    				try {
		    					JSONObject json = new JSONObject(response);
		    					// On a parse error fromJson throws before this assignment, so the
		    					// entry keeps its previous session and every waiter gets
		    					// PARSE_ERROR.
		    					sessionEntry.session = CloudSession.fromJson(json);
		    					// fromJson does not set the login, so it is attached here for the
		    					// next getSession to compare against.
		    					sessionEntry.session.login = login;
		    					sess = sessionEntry.session;
		    				} catch (JSONException e) {
		    					Logger.error(CloudRegistration.this, "getSession(): json parsing error!!!");
		                    	error = new CloudError((short) CloudError.PARSE_ERROR);
		    				}
		
							sessionCbs = new LinkedList<SessionEntry.SessionCallback>(sessionEntry.pendingCallbacks);
		                	sessionEntry.pendingCallbacks.clear();
						}
						// Each waiter is notified on its own handler, after sessionLock has been
						// released.
						for (final SessionEntry.SessionCallback cb : sessionCbs)  {
							final CloudSession.SessionListener listener = cb.callback;
							NMTHandler currentThreadHandler = cb.handler;
	        				if (error == null) { // succeeded
								final CloudSession result = sess;
	        					currentThreadHandler.post(new Runnable() { public final void run() {
	        	        			new StringBuilder("getSession() okCallback() onGetSessionSucceeded() on ").append(renewing?"renew":"new");
	        	        			listener.onSessionSucceeded(result);
	        					} });
	        				}
	        				else { // failed
                                final CloudError failure = error;
	        					currentThreadHandler.post(new Runnable() { public final void run() {
	        	        			new StringBuilder("getSession() okCallback() onGetSessionFailed(").append(failure).append(") on ").append(renewing?"renew":"new");
	        	        			listener.onSessionFailed(failure);
	        					} });
	        				}
	        			}
					}
					

					public final void errorCallback(HttpUtil.HttpConnectionStatus status, int responseCode, String response) {
	    				CloudError error;
						synchronized (sessionLock) {
	    				new StringBuilder("getSession() errorCallback() status:").append(status).append(", responseCode:").append(responseCode).append(", response:").append(response);
						SessionEntry sessionEntry = sessions.get(key);
	    				// Connection and security failures keep the entry and its cached session.
	    				// Any other failure removes the entry, so the next call sends a new token
	    				// request rather than a refresh.
	    				if (status == HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_ERROR)
	    					error = new CloudError((short) CloudError.CONNECTION_ERROR);
	    				else if (status == HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_ERROR_SECURITY)
	    					error = new CloudError((short) CloudError.SECURITY_ERROR);
	    				else {
	    					error = new CloudError(responseCode, response);
		    				// if server returned an error at this point, something is seriously wrong
		    				// so purge these sessions, but still inform the requestors of the error
	    					sessions.remove(key);
	    				}
	        			// The entry was fetched before it was removed, so its waiters are still
	        			// notified.
	        			List<SessionEntry.SessionCallback> sessionCbs = new LinkedList<SessionEntry.SessionCallback>(sessionEntry.pendingCallbacks);
	                	sessionEntry.pendingCallbacks.clear();
	                	// These listeners are notified through their handlers.
	                	final CloudError failure = error;
	                	for (final SessionEntry.SessionCallback cb : sessionCbs) {
	        				cb.handler.post(new Runnable() { public final void run() {
	        					cb.callback.onSessionFailed(failure);
	        				} });
		        			new StringBuilder("getSession() errorCallback() onGetSessionFailed(").append(error).append(") on ").append(renewing?"renew":"new");
	    				}
	        			}
					}
	    			
				}, createAuthHeaders(clientId, clientSecret));
			}
		}
	}

	
	/** Returns nuance user id corresponding to given 3rd party login. */
	public final String getUserId(ThirdPartyLogin login) {
		synchronized (sessionLock) {
			// Uses the same key rule as getSession; the result stays null until a token response
			// has been stored for that login.
			final String key = (login == null) ? "N_U_A_N_C_E_ANONY_KEY" : login.ProviderId + "_" + login.UserId;
			final SessionEntry se = sessions.get(key);
			CloudSession sess = null;
			if (se != null)
				sess = se.session;
			return (sess != null) ? sess.userId : null;
		}
	}

	
	public final String getClientId() {
	    return this.clientId;
	}

	
	/**
	 * Takes sessionLock before registryLock, the order that getSession's comment requires. Each
	 * holder counted in newRegistration calls this once. At zero the shared helper is released and
	 * the registry entry dropped, so the next newRegistration for the same identity starts again
	 * from the cache file.
	 */
	public final void release() {
		synchronized (sessionLock) {
			synchronized (registryLock) {
				new StringBuilder("release() _refCount:").append(refCount);
				if (--refCount == 0) {
					httpUtil.release();
					registrations.remove(key);
				}
			}
		}
	}


    /**
     * Builds an HTTP Basic Authorization header from Base64 of "id:secret". newRegistration passes
     * the application id and the caller's secret, while getSession passes the issued client
     * credentials.
     */
    private static Map<String, String> createAuthHeaders(String clientId,
        String clientSecret) {
        HashMap<String, String> hl = new HashMap<String, String>();
        String authstr = 
            Base64Encoder.encode(
            StringBytes.getBytes(String.format("%s:%s", clientId, clientSecret)));
        hl.put("Authorization", "Basic " + authstr);
        return hl;
    }
	

	/**
	 * These names must match the ones read back from the cache file in newRegistration; the
	 * secret is written in plain text.
	 */
	public final SafeJSONObject serialize() {
	    SafeJSONObject jo = new SafeJSONObject();
	    jo.putSafe("key"         ,        key);
	    jo.putSafe("nmaid"       ,      nmaid);
	    jo.putSafe("deviceId"    ,   deviceId);
        jo.putSafe("platform"    ,   platform);
	    jo.putSafe("clientId"    ,   clientId);
        jo.putSafe("clientSecret", clientSecret);
        jo.putSafe("asHost"      ,     asHost);
        // Stored as a number so that newRegistration can read it back with getInt.
        jo.putSafe("asPort"      ,     asPort);
        
        return jo;
	}

    /**
     * Coordinates one registration key. A non-empty waiter list means a request is in flight, and
     * a set registration with no waiters means ready for reuse. Neither, the state left by a
     * failure, lets the next call try again.
     */
    static final class RegistrationEntry {
    	
    	/**
    	 * Pairs a listener with the handler of the thread that asked, so its result is posted back
    	 * to that thread.
    	 */
    	static final class RegistrationCallback {
	    	final RegistrationListener callback;
	    	private final NMTHandler handler;
	    	
	    	RegistrationCallback(RegistrationListener callback, NMTHandler handler) {
				this.callback = callback;
				this.handler = handler;
	    	}
    	}

    	private CloudRegistration registration = null;
    	private List<RegistrationCallback> pendingCallbacks = new LinkedList<RegistrationCallback>();
    	
    	RegistrationEntry(RegistrationCallback callback) {
    		pendingCallbacks.add(callback);
    	}
    	
    	RegistrationEntry(CloudRegistration registration) {
    		this.registration = registration;
    	}
	}


	/** Associates the pending callbacks with the session entry.
	 * This is to prevent multiple session requests to be issued while there is a pending session request. */
	private static final class SessionEntry {
		
		/**
		 * Pairs a session listener with the handler of the requesting thread, which is used to
		 * post the result.
		 */
		private static final class SessionCallback {
			final CloudSession.SessionListener callback;
			private final NMTHandler handler;
			
			SessionCallback(CloudSession.SessionListener callback, NMTHandler handler) {
				this.callback = callback;
				this.handler = handler;
	    	}
		}

    	/**
    	 * Non-empty while a token request for this key is running; the callbacks copy it and clear
    	 * it once the response arrives.
    	 */
    	private List<SessionCallback> pendingCallbacks = new LinkedList<SessionCallback>();
		/**
		 * Null until the first successful token response; a connection or security failure leaves
		 * the previous value in place.
		 */
		private CloudSession session = null;
		
		private SessionEntry(SessionCallback callback) {
    		pendingCallbacks.add(callback);
    	}
	}
	

}
