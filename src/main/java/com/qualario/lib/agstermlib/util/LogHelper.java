/*
 * Builds log lines from a level tag, the class and method read off the current thread's stack, and
 * the message, then passes them to a pluggable ILogger. One shared instance holds the logger and
 * the enable switch. The static shortcuts go through getInstance to the instance methods. Output
 * is dropped while logging is disabled or before a logger is set.
 */
package com.qualario.lib.agstermlib.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogHelper {

    private static LogHelper instance = null;
    private boolean enable = true;
    private ILogger logger = null;

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    /**
     * Synchronized so that threads racing on the first call still create only one instance.
     */
    public static synchronized LogHelper getInstance() {
        if (instance == null)
            instance = new LogHelper();
        return instance;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void info(String message){
        if(!enable) return;
        _log("INFO " + getBase(false) + message);
    }
    public void warn(String message){
        if(!enable) return;
        _log("WARN " + getBase(false) + message);
    }
    public void debug(String message){
        if(!enable) return;
        _log("DEBUG  " +getBase(false)+ message);
    }
    public void error(String message){
        if(!enable) return;
        _log("ERROR " + getBase(true) + message);
    }
    public void error(String message, Throwable e){
        if(!enable) return;
        // A null throwable logs just the message; otherwise its full stack trace follows on a new
        // line.
        _log("ERROR " + getBase(true) + message + (e != null ? "\n" + stackTraceOf(e) : ""));
    }
    private static String stackTraceOf(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
    private void _log(String message) {
        // Reads the field once into a local so the null check and the call see the same logger
        // even if setLogger runs meanwhile.
        ILogger logger = this.logger;
        if (logger != null){
            logger.log(message);
        }
    }

    private static String getBase(boolean debugInfo) {
        // The fixed depth counts frames down from getStackTrace through getTrace, getBase and the
        // level method, so adding or removing a wrapping method changes which frame is reported.
        return getTrace(6, debugInfo);
    }

    private static String getTrace(int index, boolean debugInfo) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // A stack shorter than the requested depth yields an empty prefix instead of an index
        // error.
        if (index >= stack.length) {
            return "";
        }

        StackTraceElement ste = stack[index];

        // Error levels put file name and line number before the class and method.
        if (debugInfo)
            return "(" + ste.getFileName() + ":" + ste.getLineNumber() + ")" + " [" + ste.getClassName() + " " + ste.getMethodName() + "] ";
        else
            return "[" + ste.getClassName() + " " + ste.getMethodName() + "] ";
    }

    // static version

    /**
     * Send an INFO log message.
     */
    public static void i(String message){
        // Calling through this shortcut adds one stack frame compared with calling info directly.
        getInstance().info(message);
    }

    /**
     * Send a WARN log message.
     */
    public static void w(String message){
        getInstance().warn(message);
    }

    /**
     * Send a DEBUG log message.
     */
    public static void d(String string) {
        getInstance().debug(string);
    }

    /**
     * Send an ERROR log message.
     */
    public static void e(String string) {
        getInstance().error(string);
    }
    /**
     * Send an ERROR log message.
     */
    public static void e(String string, Throwable e) {
        getInstance().error(string, e);
    }


}
