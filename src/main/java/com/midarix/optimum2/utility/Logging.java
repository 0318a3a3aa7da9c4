/*
 * Filters and formats local logcat output and forwards error reports to a server. The e, d, i, w
 * and p methods compare the public LOG_LEVEL with a fixed level. When the call is allowed, they
 * write under one shared tag a message that getLogMessage builds from class name, method name and
 * text. startTime and endTime bracket a block of code to log its elapsed milliseconds at the PERF
 * level. Every exceptionLogger overload passes its arguments to one shared VolleyRequestManager as
 * a LOGGING POSTDATAQUERY request, and if sending throws, it falls back to a local error log.
 */
package com.midarix.optimum2.utility;

import android.util.Log;

import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.pojo.DbLoggingParameters;

import java.util.Date;

/**
 * Utility wrapper class to manage logging based on the level set in
 * {@link #LOG_LEVEL}.
 */

public final class Logging {

	/**
	 * One logcat tag for all output; class and method names go into the message body instead.
	 */
	private static final String TAG = "Optimum2.0";

	/*
	 * Levels that indicate the importance of the messages. A message is logged
	 * when its level is at least LOG_LEVEL.
	 */
	private static final int DEBUG = 1;
	/**
	 * Higher numbers are more severe, and a call logs when LOG_LEVEL is at or below its level;
	 * e.g. LOG_LEVEL 4 keeps w and e but drops d, p, i and timing lines, while the default 0 lets
	 * everything through.
	 */
	private static final int INFO = 2;
	private static final int PERF = 3;
	private static final int WARN = 4;
	private static final int ERROR = 5;

	/*
	 * Minimum level of the messages to be logged.
	 */
	public static int LOG_LEVEL;

	/**
	 * Caller name used in the local error log written when a remote report fails to send.
	 */
	private static final String TAG_CLASS = "Logging";
	/**
	 * Sent with every remote report as the source class tag, evaluating to "Logging".
	 */
	private static String classTagName = Logging.class.getSimpleName();

	/**
	 * Created once at class load and shared by every exceptionLogger overload.
	 */
	private static VolleyRequestManager requestManager = new VolleyRequestManager();

	/*
	 * Private Constructor to prevent instantiation
	 */
	private Logging() {

	}

	/**
	 * displays the log Messages/Stack Traces 
	 * @param classNamestr
	 * @param methodName
	 * @param stackTraceException
	 */
	public static void e(String classNamestr, String methodName, Exception stackTraceException) {

		// ERROR is the highest level, so this check fails only when LOG_LEVEL is set above 5.
		if (LOG_LEVEL <= ERROR) {

			Log.e(TAG, getLogMessage(classNamestr, methodName, null), stackTraceException);

		}
	}
	
	/**
	 * displays the log Messages/Stack Traces 
	 * @param className
	 * @param methodName
	 * @param stackTraceThrowable
	 */
	public static void e(String className, String methodName, Throwable stackTraceThrowable) {

		// Java picks the Exception overload for exceptions, and this one for other Throwables such
		// as Errors.
		if (LOG_LEVEL <= ERROR) {

			Log.e(TAG, getLogMessage(className, methodName, null), stackTraceThrowable);

		}
	}
	
	/**
	 * displays the error logs  
	 * @param className
	 * @param methodName
	 * @param msg
	 */
	public static void e(String className, String methodName, String msg) {

		if (LOG_LEVEL <= ERROR) {

			Log.e(TAG, getLogMessage(className, methodName, msg));

		}
	}
	
	/**
	 * displays the error log with its stack trace
	 * 
	 * @param classNamestr
	 * @param methodName
	 * @param msg
	 * @param stackTraceError
	 */
	public static void e(String classNamestr, String methodName, String msg, Exception stackTraceError) {

		if (LOG_LEVEL <= ERROR) {

			// The text reads "class method:msg", and Log.e appends the stack trace after it.
			Log.e(TAG, getLogMessage(classNamestr, methodName, msg), stackTraceError);

		}
	}

	public static void d(String className, String methodName, String msg) {

		if (LOG_LEVEL <= DEBUG) {

			Log.d(TAG, getLogMessage(className, methodName, msg));

		}
	}

	public static void i(String className, String methodName, String msg) {

		if (LOG_LEVEL <= INFO) {

			Log.i(TAG, getLogMessage(className, methodName, msg));

		}

	}

	public static void w(String className, String methodName, String msg) {

		if (LOG_LEVEL <= WARN) {

			Log.w(TAG, getLogMessage(className, methodName, msg));

		}

	}

	/**
	 * Writes msg as it is, with no class or method prefix, under the DEBUG threshold.
	 */
	public static void p(String msg) {

		if (LOG_LEVEL <= DEBUG) {

			Log.d(TAG, msg);

		}

	}

	/**
	 * Returns the current epoch milliseconds even when PERF logging is off, so the result can
	 * always be passed to endTime.
	 */
	public static Long startTime(String fnName) {

		Date fnStartDateTime = new Date();

		long startTime = fnStartDateTime.getTime();
		if (LOG_LEVEL <= PERF) {

			Log.i(TAG, fnName + ": Enters at " + new Date().toString());

		}
		return startTime;

	}

	/**
	 * Elapsed time is computed only when PERF is enabled; startTime is unboxed in the subtraction,
	 * so it must be non-null then. E.g. start 1000 and end 1250 log "Elapsed Time 250 Milli
	 * Seconds".
	 */
	public static void endTime(String fnName, Long startTime) {

		if (LOG_LEVEL <= PERF) {
			Date fnEndDateTime = new Date();

			long endTime = fnEndDateTime.getTime();
			long elapsedTime = endTime - startTime;

			Log.i(TAG, fnName + ": Exits at " + fnEndDateTime.toString());
			Log.i(TAG, fnName + ": Exits. Elapsed Time " + Long.toString(elapsedTime) + " Milli Seconds");
		}

	}

	/**
	 * Skips each null part; ("Player", "play", "ok") gives "Player play:ok", ("Player", null,
	 * "ok") gives "Player ok", and a null msg gives "Player play:".
	 */
	private static String getLogMessage(String className, String methodName, String msg) {
		StringBuilder sbLog = new StringBuilder();

		if (className != null) {
			sbLog.append(className).append(" ");
		}

		if (methodName != null) {
			sbLog.append(methodName).append(":");
		}

		if (msg != null) {
			sbLog.append(msg);
		}

		return sbLog.toString();

	}

	/**
	 * Sends the exception object itself with a null message and no error description, post body or
	 * database parameters.
	 */
	public static void exceptionLogger(String apiLog, Exception e, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId) {
		try {
			requestManager.sendRequest(apiLog, e, null, logLevel, thredIdentifier, moduleId, null, null, APIName.LOGGING, classTagName, "", VolleyRequestManager.RequestType.POSTDATAQUERY, null);
		} catch (Exception ex) {
			// A send failure is only logged locally, so reporting never throws back into the
			// caller.
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}
	}

	/**
	 * Flattens the exception into text, additionalmsg followed directly by the stack trace, and
	 * sends it as the message with no exception object.
	 */
	public static void exceptionLogger(String apiLog, String additionalmsg, Exception e, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId) {
		try {

			// A null additionalmsg makes this constructor throw, which lands in the local catch
			// and sends nothing.
			StringBuilder info = new StringBuilder(additionalmsg);
			info.append(Log.getStackTraceString(e));

			requestManager.sendRequest(apiLog, null, info.toString(), logLevel, thredIdentifier, moduleId, null, null, APIName.LOGGING, classTagName, "", VolleyRequestManager.RequestType.POSTDATAQUERY, null);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}

	}

	/**
	 * Plain text report with no exception, error description or database parameters.
	 */
	public static void exceptionLogger(String apiLog, String msg, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId) {
		try {

			requestManager.sendRequest(apiLog, null, msg, logLevel, thredIdentifier, moduleId, null, null, APIName.LOGGING, classTagName, "", VolleyRequestManager.RequestType.POSTDATAQUERY, null);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}

	}

	/**
	 * Same as the text-only overload, but forwards dbLoggingParameters as the last argument.
	 */
	public static void exceptionLogger(String apiLog, String msg, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId,
			DbLoggingParameters dbLoggingParameters) {
		try {

			requestManager.sendRequest(apiLog, null, msg, logLevel, thredIdentifier, moduleId, null, null, APIName.LOGGING, classTagName, "", VolleyRequestManager.RequestType.POSTDATAQUERY,
					dbLoggingParameters);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}

	}

	public static void exceptionLogger(String apiLog, Exception e, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId,
			DbLoggingParameters dbLoggingParameters) {
		try {
			// Unlike the overload without dbLoggingParameters, the message argument here is an
			// empty string rather than null.
			requestManager.sendRequest(apiLog, e, "", logLevel, thredIdentifier, moduleId, null, null, APIName.LOGGING, classTagName, "", VolleyRequestManager.RequestType.POSTDATAQUERY,
					dbLoggingParameters);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}
	}

	/**
	 * Sends the text message together with an error description and database parameters.
	 */
	public static void exceptionLogger(String apiLog, String msg, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId, String errorDescriptoin,
			DbLoggingParameters dbLoggingParameters) {
		try {
			requestManager.sendRequest(apiLog, null, msg, logLevel, thredIdentifier, moduleId, errorDescriptoin, null, APIName.LOGGING, classTagName, "",
					VolleyRequestManager.RequestType.POSTDATAQUERY, dbLoggingParameters);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}

	}

	/**
	 * Exception counterpart of the previous overload, sending the exception object with errorDesc
	 * and database parameters.
	 */
	public static void exceptionLogger(String apiLog, Exception e, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId, String errorDesc, DbLoggingParameters dbLoggingParameters) {
		try {
			requestManager.sendRequest(apiLog, e, null, logLevel, thredIdentifier, moduleId, errorDesc, null, APIName.LOGGING, classTagName, "", VolleyRequestManager.RequestType.POSTDATAQUERY, dbLoggingParameters);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}

	}

	public static void exceptionLogger(String apiLog, Exception e, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId, String errorDesc) {
		try {
			requestManager.sendRequest(apiLog, e, null, logLevel, thredIdentifier, moduleId, errorDesc, null, APIName.LOGGING, classTagName, "", VolleyRequestManager.RequestType.POSTDATAQUERY, null);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}
	}

	/**
	 * Same flattening as the additionalmsg overload, with errorDesc added.
	 */
	public static void exceptionLogger(String apiLog, String additionalmsg, Exception e, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId, String errorDesc) {
		try {

			StringBuilder info = new StringBuilder(additionalmsg);
			info.append(Log.getStackTraceString(e));

			requestManager.sendRequest(apiLog, null, info.toString(), logLevel, thredIdentifier, moduleId, errorDesc, null, APIName.LOGGING, classTagName, "",
					VolleyRequestManager.RequestType.POSTDATAQUERY, null);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}

	}

	public static void exceptionLogger(String apiLog, String msg, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId, String errorDesc) {
		try {

			// msg.toString() throws on a null msg; the catch then logs locally instead of sending.
			requestManager.sendRequest(apiLog, null, msg.toString(), logLevel, thredIdentifier, moduleId, errorDesc, null, APIName.LOGGING, classTagName, "",
					VolleyRequestManager.RequestType.POSTDATAQUERY, null);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}

	}

	/**
	 * Only this overload and its exception counterpart below fill the post-body argument; the rest
	 * pass null there.
	 */
	public static void exceptionLogger(String apiLog, String msg, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId, String errorDesc, String postBody) {
		try {

			requestManager.sendRequest(apiLog, null, msg.toString(), logLevel, thredIdentifier, moduleId, errorDesc, postBody, APIName.LOGGING, classTagName, "",
					VolleyRequestManager.RequestType.POSTDATAQUERY, null);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}

	}

	/**
	 * Sends the exception object with errorDesc and postBody, and no database parameters.
	 */
	public static void exceptionLogger(String apiLog, Exception e, OptimumConstants.LOGGING_LEVEL logLevel, OptimumConstants.THREAD_INFO thredIdentifier, int moduleId, String errorDesc, String postBody) {
		try {
			requestManager.sendRequest(apiLog, e, null, logLevel, thredIdentifier, moduleId, errorDesc, postBody, APIName.LOGGING, classTagName, "",
					VolleyRequestManager.RequestType.POSTDATAQUERY, null);
		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "exceptionLogger", ex);
		}
	}

}
