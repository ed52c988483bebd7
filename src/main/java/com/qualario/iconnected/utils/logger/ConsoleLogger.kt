/*
 * Writes each message to Android Log under one fixed tag, prefixed with the class and method found
 * at a fixed stack depth. Error-level calls also add that frame's file name and line number. Calls
 * on the main thread are marked.
 */
package com.qualario.iconnected.utils.logger

import android.os.Looper
import android.util.Log

class ConsoleLogger : Logger {
    private val tag = "ConsoleLogger"

    override fun i(text: String) {
        Log.i(tag, getBase(false) + text)
    }

    override fun w(text: String) {
        Log.w(tag, getBase(false) + text)
    }

    override fun d(text: String) {
        Log.d(tag, getBase(false) + text)
    }

    override fun e(text: String) {
        Log.e(tag, getBase(true) + text)
    }

    override fun e(throwable: Throwable) {
        // With no text, the frame prefix alone becomes the message.
        Log.e(tag, getBase(true), throwable)
    }

    override fun e(text:String, throwable: Throwable) {
        Log.e(tag, getBase(true) + text, throwable)
    }

    override fun flush() {
        //no-op
    }

    fun getBase(extended: Boolean): String {
        // stack depth of the calling code as seen from getTrace
        val methodDepth = 6

        return getTrace(methodDepth, extended)
    }

    /**
     * Index 6 counts frames from the top of the current stack, so adding or removing a call layer
     * between the level methods and here shifts which frame is reported.
     */
    private fun getTrace(depth: Int, extended: Boolean): String {
        val ste = Thread.currentThread().stackTrace
        // A stack too shallow gives an empty prefix; the message is still logged.
        if (depth >= ste.size) {
            return ""
        }
        var base = ""
        val ui = Looper.getMainLooper().thread == Thread.currentThread()
        if (ui) base = "|UI-Thread|"

        val element = ste[depth]
        return when {
            extended -> "(${element.fileName}:${element.lineNumber}) $base [${element.className} ${element.methodName}] "
            else -> "$base [${element.className} ${element.methodName}] "
        }
    }
}
