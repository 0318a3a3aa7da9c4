/*
 * Static front for android.util.Log that writes every message under the tag "NMT", with one method
 * per level and fatal going to Log.wtf. Each message first passes through formatMessage, which may
 * prefix it with a source tag. The tag is taken from a String source as is, from a Class source's
 * name, or from the class of any other source object.
 */
package com.ixnotec.dragon.toolkit.oem.impl;

import android.util.Log;

import com.ixnotec.dragon.toolkit.util.internal.ClassNameUtil;

public final class NmtLog
{
    public static void verbose(Object source, String message)
    {
        Log.v(logTag, formatMessage(source, message));
    }

    public static void debug(Object source, String message)
    {
        Log.d(logTag, formatMessage(source, message));
    }

    public static void info(Object source, String message)
    {
        Log.i(logTag, formatMessage(source, message));
    }

    public static void warning(Object source, String message)
    {
        Log.w(logTag, formatMessage(source, message));
    }

    public static void error(Object source, String message)
    {
        Log.e(logTag, formatMessage(source, message));
    }
    
    public static void error(Object source, String message, Throwable throwable)
    {
        Log.e(logTag, formatMessage(source, message), throwable);
    }

    public static void fatal(Object source, String message)
    {
        Log.wtf(logTag, formatMessage(source, message));
    }

    public static void fatal(Object source, String message, Throwable throwable)
    {
        Log.wtf(logTag, formatMessage(source, message), throwable);
    }

    private static String formatMessage(Object source, String message)
    {
        // A null source leaves the message unchanged.
        if (source != null) {
            String sourceTag;
            // In a debug build the tag stays null, so the message is logged without any prefix.
            if (Flags.debugBuild) {
                // Debug builds don't add a source tag.
                sourceTag = null;
            }
            else {
                // If the object is a string, use it.
                // Otherwise, get the name of the class.
                //
                if (source instanceof String) {
                    sourceTag = (String)source;
                }
                else if (source instanceof Class) {
                    sourceTag = ClassNameUtil.getName((Class<?>)source);
                }
                else {
                    sourceTag = ClassNameUtil.getName(source.getClass());
                }
            }
            
            // An empty tag is skipped as well. For example, source "Audio" and message "ready"
            // give "Audio: ready".
            if ((sourceTag != null) && (sourceTag.length() != 0)) {
                message = (sourceTag + ": " + message);
            }
        }

        return (message);
    }

    private static final String logTag = ("NMT");

    /**
     * The build counts as a debug build unless this class is named "Obf".
     */
    private static final class Flags
    {
        /**
         * Evaluated once, when Flags is first initialised. Only formatMessage touches Flags, so
         * that happens on the first log call with a non-null source.
         */
        private static final boolean debugBuild = !("Obf".equals(Flags.class.getSimpleName()));
    }
}
