/*
 * Writes to Android's Log under a tag and an on/off switch held by each instance, and starts every
 * message with the class and method of a frame at a fixed depth in the current stack. The static
 * shortcuts i, w, d, e and setTag all go through one shared instance that is created on first use.
 * Instances built with a constructor keep their own tag and switch. Error lines also get the file
 * name and line number of that frame.
 */
package com.qualario.agscontrols.util;

import android.util.Log;

public class LogHelper {

    private static LogHelper instance;
    private boolean enable = true;
    /**
     * The default tag is the simple class name, LogHelper.
     */
    private String tag = LogHelper.class.getSimpleName();

    // ********************************************************************
    public LogHelper() {
    }

    // ********************************************************************
    public LogHelper(String pTag) {
        tag = pTag;
    }

    // ********************************************************************
    public static synchronized LogHelper getInstance() {
        if (instance == null) {
            instance = new LogHelper();
        }
        return instance;
    }

    // ********************************************************************
    public void _setTag(String pTag) {
        tag = pTag;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    // ********************************************************************
    public void info(String pLine) {
        // When logging is disabled, the message is dropped before any stack trace is taken.
        if (!enable) {
            return;
        }
        Log.i(tag, getBase(false) + pLine);
    }

    // ********************************************************************
    public void warn(String pLine) {
        if (!enable) {
            return;
        }
        Log.w(tag, getBase(false) + pLine);
    }

    // ********************************************************************
    public void debug(String pLine) {
        if (!enable) {
            return;
        }
        Log.d(tag, getBase(false) + pLine);
    }

    // ********************************************************************
    public void error(String pLine) {
        if (!enable) {
            return;
        }
        Log.e(tag, getBase(true) + pLine);
    }

    // ********************************************************************
    public void error(String pLine, Throwable e) {
        if (!enable) {
            return;
        }
        Log.e(tag, getBase(true) + pLine, e);
    }

    // ********************************************************************
    public static String getBase(boolean score) {
        // Picks the entry six places from the top of getStackTrace. The entries above it are
        // getStackTrace itself, getTrace, getBase, the level method and, when a static shortcut is
        // used, that shortcut. Calling info, warn, debug or error directly, without a static
        // shortcut, therefore reports a frame one level further out than the static path does.
        return getTrace(6, score);
    }

    // ********************************************************************
    private static String getTrace(int altura, boolean score) {

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // A stack that is too short gives an empty prefix instead of an index error.
        if (altura >= trace.length) {
            return "";
        }

        StackTraceElement actual = trace[altura];
        if (score) {
            // Only error passes true, so only error lines carry the file name and line number.
            return "(" + actual.getFileName() + ":" + actual.getLineNumber() + ") [" + actual.getClassName() + " " + actual.getMethodName() + "] ";
        } else {
            return "[" + actual.getClassName() + " " + actual.getMethodName() + "] ";
        }
    }

    // ********************************************************************
    public static void i(String pLine) {
        getInstance().info(pLine);
    }

    // ********************************************************************
    public static void w(String pLine) {
        getInstance().warn(pLine);
    }

    // ********************************************************************
    public static void d(String pLine) {
        getInstance().debug(pLine);
    }

    // ********************************************************************
    public static void e(String pLine) {
        getInstance().error(pLine);
    }

    // ********************************************************************
    public static void e(String pLine, Throwable e) {
        getInstance().error(pLine, e);
    }

    // ********************************************************************
    public static void setTag(String tag) {
        getInstance()._setTag(tag);
    }
}
