package com.midarix.optimum2.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.midarix.optimum2.pojo.DbLoggingParameters;
import com.midarix.optimum2.sax.parser.LoginStatusParser;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's back-end requests on Volley (one RequestQueue for the process) through
 * CustomHeaderRequest, and hands every reply - the ones sent with sendRequestWithParam included -
 * to the handler's handleResponse(api, success, body) on the main thread. A request whose URL
 * cannot be built fails the same way (success false, body null). The body of a failed request is
 * the error reply's body when the server sent one, otherwise null.
 * <p>
 * The URL comes from the caller or, when it gives none, from RequestURLHandler.getUrl(api, param).
 * The request type chooses the method, the body's content type and the headers:
 * <ul>
 * <li>STRINGGET, JSONGET: GET; the reply is passed on as text in both cases.</li>
 * <li>GETHEADERS / POSTHEADERS: GET / POST with the VOD headers (Art-Name = the param).</li>
 * <li>POSTJSON: POST of a JSON body (application/json); POSTXML: POST of an XML body
 * (application/xml); POSTDATAQUERY: POST of a form body (application/x-www-form-urlencoded).</li>
 * </ul>
 * VOD requests (API names VOD...) always carry the VOD headers.
 */
public class VolleyRequestManager {

	private static final String TAG = VolleyRequestManager.class.getSimpleName();
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** Time-out of one request; requests are not retried, so a POST is never sent twice. */
	private static final int TIMEOUT_MS = 30000;

	public enum RequestType {
		STRINGGET, JSONGET, POSTXML, POSTJSON, POSTDATAQUERY, POSTHEADERS, GETHEADERS
	}

	/**
	 * The process-wide request queue, created on first use.
	 */
	public static final class VolleyRequest {
		private static VolleyRequest instance;

		/** The queue every request goes through. */
		public final AppRequestQueue mRequestQueue;
		private final Context appContext;

		private VolleyRequest(Context appContext) {
			this.appContext = appContext;
			mRequestQueue = new AppRequestQueue(Volley.newRequestQueue(appContext));
		}

		/**
		 * Returns the queue of the running application, creating it on first use (and anew when
		 * the application object changes, as between test runs).
		 */
		public static synchronized VolleyRequest getInstance(Context context) {
			Context appContext = context.getApplicationContext();
			if (appContext == null) {
				appContext = context;
			}
			if (instance == null || instance.appContext != appContext) {
				if (instance != null) {
					instance.mRequestQueue.getRequestQueue().stop();
				}
				instance = new VolleyRequest(appContext);
			}
			return instance;
		}
	}

	/**
	 * A Volley RequestQueue with the operations the app uses, clearCache among them.
	 */
	public static final class AppRequestQueue {
		private final RequestQueue queue;

		AppRequestQueue(RequestQueue queue) {
			this.queue = queue;
		}

		public <T> Request<T> add(Request<T> request) {
			return queue.add(request);
		}

		public void cancelAll(Object tag) {
			queue.cancelAll(tag);
		}

		/**
		 * Empties the response cache, so that later requests go to the network.
		 */
		public void clearCache() {
			queue.getCache().clear();
		}

		public RequestQueue getRequestQueue() {
			return queue;
		}
	}

	/** The shared queue; null only while no context is known (see the no-arg constructor). */
	public VolleyRequest mRequest;

	private HttpResponseHandler handler;
	private Context context;
	private Handler mainHandler;

	/**
	 * A manager with no handler: replies are dropped (used for remote logs and fire-and-forget
	 * posts). The application context is used.
	 */
	public VolleyRequestManager() {
		this(null, null);
	}

	public VolleyRequestManager(HttpResponseHandler handler, Context context) {
		this.handler = handler;
		this.context = (context != null && context.getApplicationContext() != null) ? context.getApplicationContext()
				: context;
		Context queueContext = getContext();
		if (queueContext != null) {
			mRequest = VolleyRequest.getInstance(queueContext);
		}
	}

	/**
	 * The context given at construction, or else the running application's.
	 */
	private Context getContext() {
		return (context != null) ? context : OptimumApplication.getContext();
	}

	/**
	 * Cancels this manager's pending requests and drops its handler; no reply reaches it after.
	 */
	public void clearInstance() {
		if (mRequest != null) {
			mRequest.mRequestQueue.cancelAll(this);
		}
		handler = null;
	}

	/**
	 * Sends a request to the URL that RequestURLHandler builds for api.
	 */
	public void sendRequest(APIName api, String tag, String body, RequestType type) {
		send(api, tag, null, null, body, type);
	}

	/**
	 * Sends a request to url, or to RequestURLHandler's URL for api when url is empty.
	 */
	public void sendRequest(APIName api, String tag, String url, String body, RequestType type) {
		send(api, tag, url, null, body, type);
	}

	/**
	 * Sends a request with a parameter: it builds the URL (the DVR serial number, a cart asset id)
	 * or, for VOD requests, travels as the Art-Name header. The reply reaches handleResponse.
	 */
	public void sendRequestWithParam(APIName api, String tag, String param, String body, RequestType type) {
		send(api, tag, null, param, body, type);
	}

	/**
	 * Posts a remote log entry (APIName.LOGGING) to the "DBlogs" URL, or to url when given. The body
	 * is Utils.getPostData of the other arguments (a form).
	 */
	public void sendRequest(String apiLog, Exception exception, String message, OptimumConstants.LOGGING_LEVEL logLevel,
			OptimumConstants.THREAD_INFO threadInfo, int moduleId, String errorDescription, String postBody,
			APIName api, String classTag, String url, RequestType type, DbLoggingParameters dbLoggingParameters) {
		String logUrl = url;
		if (TextUtils.isEmpty(logUrl)) {
			Context ctx = getContext();
			if (ctx == null) {
				return;
			}
			SharedPreferences settings = ctx.getSharedPreferences("optimum", Context.MODE_PRIVATE);
			logUrl = settings.getString("DBlogs", null);
		}
		if (TextUtils.isEmpty(logUrl) || "null".equals(logUrl)) {
			Logging.d(TAG, "sendRequest", "no remote log URL; " + apiLog + " not sent");
			return;
		}
		String logBody = Utils.getPostData(apiLog, exception, message, errorDescription, postBody, logLevel,
				threadInfo, moduleId, dbLoggingParameters);
		send(api, classTag, logUrl, null, logBody, type);
	}

	private void send(final APIName api, String tag, String url, String param, String body, RequestType type) {
		String requestUrl = url;
		if (TextUtils.isEmpty(requestUrl)) {
			try {
				requestUrl = new RequestURLHandler().getUrl(api, param);
			} catch (Exception e) {
				Logging.e(TAG, "send", e);
				requestUrl = null;
			}
		}
		if (TextUtils.isEmpty(requestUrl) || requestUrl.startsWith("null")) {
			Logging.e(TAG, "send", "no URL for " + api + " (" + tag + ")");
			deliverLater(api, false, null);
			return;
		}
		Context ctx = getContext();
		if (ctx != null) {
			mRequest = VolleyRequest.getInstance(ctx);
		}
		if (mRequest == null) {
			Logging.e(TAG, "send", "no context yet; " + api + " not sent");
			deliverLater(api, false, null);
			return;
		}

		RequestType requestType = (type != null) ? type : RequestType.STRINGGET;
		int method = isPost(requestType) ? Request.Method.POST : Request.Method.GET;
		Map<String, String> headers = buildHeaders(api, param, requestType, ctx);
		final byte[] bodyBytes = (body != null) ? body.getBytes(UTF8) : null;
		final String contentType = contentType(requestType);

		Logging.d(TAG, "send", api + " " + (method == Request.Method.POST ? "POST " : "GET ")
				+ requestUrl.replaceAll("AuthToken=[^&]*", "AuthToken=***").replaceAll("password=[^&]*", "password=***") + " (" + tag + ")");

		CustomHeaderRequest request = new CustomHeaderRequest(method, requestUrl, headers,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						deliver(api, true, response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						String errorBody = null;
						if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
							errorBody = new String(error.networkResponse.data, UTF8);
						}
						if (api != APIName.LOGGING) {
							Logging.e(TAG, "onErrorResponse", api + " failed: " + error);
						}
						deliver(api, false, errorBody);
					}
				}) {
			@Override
			public byte[] getBody() throws AuthFailureError {
				if (getMethod() == Method.POST) {
					return (bodyBytes != null) ? bodyBytes : new byte[0];
				}
				return super.getBody();
			}

			@Override
			public String getBodyContentType() {
				return contentType;
			}
		};
		request.setTag(this);
		request.setShouldCache(method == Request.Method.GET);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequest.mRequestQueue.add(request);
	}

	private void deliver(APIName api, boolean success, String body) {
		HttpResponseHandler target = handler;
		if (target == null) {
			return;
		}
		try {
			target.handleResponse(api, success, body);
		} catch (RuntimeException e) {
			Logging.e(TAG, "deliver", e);
			throw e;
		}
	}

	private void deliverLater(final APIName api, final boolean success, final String body) {
		if (handler == null) {
			return;
		}
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				deliver(api, success, body);
			}
		});
	}

	private static boolean isPost(RequestType type) {
		switch (type) {
		case POSTXML:
		case POSTJSON:
		case POSTDATAQUERY:
		case POSTHEADERS:
			return true;
		default:
			return false;
		}
	}

	private static String contentType(RequestType type) {
		switch (type) {
		case POSTXML:
			return "application/xml; charset=utf-8";
		case POSTDATAQUERY:
			return "application/x-www-form-urlencoded; charset=utf-8";
		case POSTJSON:
		case POSTHEADERS:
			return "application/json; charset=utf-8";
		default:
			return "text/plain; charset=utf-8";
		}
	}

	/**
	 * The VOD headers (as Utils sends them for VOD posts) for GETHEADERS/POSTHEADERS and VOD
	 * requests; an empty map otherwise.
	 */
	private static Map<String, String> buildHeaders(APIName api, String param, RequestType type, Context ctx) {
		Map<String, String> headers = new HashMap<String, String>();
		boolean vodRequest = api != null && api.name().startsWith("VOD");
		if (!(vodRequest || type == RequestType.GETHEADERS || type == RequestType.POSTHEADERS)) {
			return headers;
		}
		SharedPreferences settings = (ctx != null) ? ctx.getSharedPreferences("optimum", Context.MODE_PRIVATE) : null;
		headers.put("User-Agent", "iPadProxyV1.0");
		headers.put("Request-Id", "1");
		headers.put("Session-Id", "SESSION_ID_PLACEHOLDER");
		headers.put("Corp", nonNull(LoginStatusParser.loginCorp));
		headers.put("Device-Id", settings != null ? nonNull(settings.getString("device_id", "")) : "");
		headers.put("Home-Id", settings != null ? nonNull(settings.getString("home_id", "")) : "");
		headers.put("Device-Name", nonNull(OptimumConstants.DEVICE_TYPE));
		headers.put("Device-Type", nonNull(OptimumConstants.DEVICE_TYPE));
		headers.put("Service-Group-Id", settings != null ? nonNull(settings.getString("ServiceGroupId", "")) : "");
		// For the cart requests the param is the asset id, which goes into the URL instead.
		if (vodRequest && !TextUtils.isEmpty(param) && api != APIName.VODADDTOCART
				&& api != APIName.VODREMOVEFROMCART) {
			headers.put("Art-Name", param);
		}
		headers.put("Accept-Encoding", "gzip");
		return headers;
	}

	private static String nonNull(String value) {
		return (value == null) ? "" : value;
	}
}
