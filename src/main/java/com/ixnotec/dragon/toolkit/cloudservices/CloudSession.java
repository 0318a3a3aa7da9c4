/*
 * Holds one parsed OAuth token response and decides when it needs renewing. fromJson turns the
 * relative lifetime into an absolute expiry at parse time, and isExpired2 compares against that
 * expiry with a ten-second margin. The registration sets login afterwards so a cached session can
 * be matched to its caller.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages and tracks a cloud service application session.
 */
final class CloudSession {
	interface SessionListener {
	    void onSessionSucceeded(CloudSession session);
	    void onSessionFailed   (CloudError   error);
	}

	final String accessToken;
	final String tokenType;
	final String refreshToken;
	/**
	 * Absolute time, computed when the response was parsed.
	 */
	final Date   expiry;
	final String scope;
	final String userId;            // nuanceUserId returned by server
	/**
	 * Null for an anonymous session; set by the registration after fromJson returns.
	 */
	ThirdPartyLogin login = null;
	
	private CloudSession(String accessToken, String tokenType,
			String refreshToken, Date expiry, String scope, String userId) {
		this.accessToken  = accessToken;
		this.tokenType    = tokenType;
		this.refreshToken = refreshToken;
		this.expiry       = expiry;
		this.scope        = scope;
		this.userId       = userId;
	}
	
	/**
	 * Reports expiry ten seconds early; expires_in 3600 parsed at time T gives T+3,600,000 ms, so
	 * this returns true once the clock passes T+3,590,000.
	 */
	final boolean isExpired2() {
		long curTime = System.currentTimeMillis();
		long expTime = expiry.getTime();
		boolean ret = curTime > (expTime - 10*1000);
		new StringBuilder("isExpired() ret:").append(ret).append(" (curTime:").append(curTime).append(", expTime:").append(expTime).append(")");
		return ret;
	}
	
	/**
	 * All six fields are required; a missing one throws JSONException, which getSession reports as
	 * PARSE_ERROR.
	 */
	public static CloudSession fromJson(JSONObject jo) throws JSONException {
		String accessToken  = jo.getString("access_token");
		String tokenType    = jo.getString("token_type");
		String refreshToken = jo.getString("refresh_token");
		long ms = jo.getLong("expires_in");
		String scope        = jo.getString("scope");
		String userId       = jo.getString("nuanceUserId");
		
		// expires_in is in seconds, so it is multiplied by 1000 before being added to the current
		// millisecond time.
		return new CloudSession(accessToken, tokenType, refreshToken, new Date(System.currentTimeMillis() + ms * 1000), scope, userId);
		
	}
}
