package com.ixnotec.dragon.toolkit.oem.api;

import com.ixnotec.dragon.toolkit.oem.impl.NmtLog;

/**
 * Facility for logging information.
 * <br/><br/>
 * Please use this sparingly! Logging is a powerful tool, but used incorrectly can negatively impact performance and the user experience.
 * Be thoughtful about where and what information you log.
 * <br/><br/>
 * Use the 'fatal' level for logging fatal errors, indicating that a core function of the system is not functioning properly and the system will most likely not be functional.
 * Use the 'fatal' level when the 'fatal' condition is "impossible" and most likely indicates a coding error in our framework (e.g. a null pointer 
 * was passed to a method which we don't allow nulls for). Where possible, throw an exception or handle the condition properly without logging.
 * Use the 'error' level for logging an error, indicating that a core function of the system is not functioning properly, but the system will most likely still be functional.
 * Use the 'warning' level for logging abnormalities that will not affect the correct behaviour of the system.
 * Use the 'info' level for truly important information, such as the state of the a non-critical operation.
 * Use the 'debug' level for fine-grained debugging/tracing information, such as entering/exiting a method.
 * Use the 'verbose' level for truly detailed information, such as reporting the value of a specific member variable.
 * <br/><br/>
 * When logging at the error, warn and info levels, provide a clear, concise, message describing the abnormal situation, and include
 * any parameters which will be helpful to help isolate the problem. E.g. "No object with id123 found in DataStore".
 */
public final class Logger
{
	/**
	 * Log a verbose message.
	 * @param source	 the source of the logging statement
	 * @param message the message to log
	 */
	public static void verbose(Object source, String message)
	{
		// Every method here is a static pass-through to NmtLog; filtering and output are decided
		// there, and the message string is built by the caller before any filtering.
		NmtLog.verbose(source, message);
	}

	/**
	 * Log a debug condition.
	 * @param source	 the source of the logging statement
	 * @param message the message to log
	 */
	public static void debug(Object source, String message)
	{
		NmtLog.debug(source, message);
	}

	/**
	 * Log an informational condition.
	 * @param source	 the source of the logging statement
	 * @param message the message to log
	 */
	public static void info(Object source, String message)
	{
		NmtLog.info(source, message);
	}

	/**
	 * Log a warning condition.
	 * @param source	 the source of the logging statement
	 * @param message the message to log
	 */
	public static void warn(Object source, String message)
	{
		// Named warn here but forwards to NmtLog.warning.
		NmtLog.warning(source, message);
	}

	/**
	 * Log an error condition.
	 * @param source	 the source of the logging statement
	 * @param message the message to log
	 */
	public static void error(Object source, String message)
	{
		NmtLog.error(source, message);
	}

    /**
     * Log an error condition.
     * @param source     the source of the logging statement
     * @param message the message to log
     * @param exception a exception to log
     */
    public static void error(Object source, String message, Throwable exception)
    {
        // Keeps the throwable with the message; the two-argument form records no exception, so use
        // this one when an exception was caught.
        NmtLog.error(source, message, exception);
    }

    /**
     * Log a fatal condition (which is most likely an error in our application code).
     * @param source     the source of the logging statement
     * @param message the message to log
     */
    public static void fatal(Object source, String message)
    {
        // Like the other levels, this only forwards the message; any further reaction to a fatal
        // condition is up to the caller.
        NmtLog.fatal(source, message);
    }

    /**
     * Log a fatal condition (which is most likely an error in our application code).
     * @param source     the source of the logging statement
     * @param message the message to log
     * @param exception to log
     */
    public static void fatal(Object source, String message, Throwable exception)
    {
        NmtLog.fatal(source, message, exception);
    }
}
