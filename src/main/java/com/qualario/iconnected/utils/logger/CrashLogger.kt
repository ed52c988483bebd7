/*
 * Forwards each Logger call to the instance returned by LogHelper.getInstance(). Constructing
 * INSTANCE sets that helper's isEnable to false, and disable(false) sets it back to true.
 */
package com.qualario.iconnected.utils.logger

import com.qualario.agscontrols.util.LogHelper

/**
 * Small wrapper to expose the LogHelper class for logging lines
 */
class CrashLogger private constructor() : Logger
{
    private val logHelper: LogHelper = LogHelper.getInstance()

    init {
        logHelper.isEnable = false
    }

    override fun i(text: String) {
        logHelper.info(text)
    }

    override fun w(text: String) {
        logHelper.warn(text)
    }

    override fun d(text: String) {
        logHelper.debug(text)
    }

    override fun e(text: String) {
        logHelper.error(text)
    }

    override fun e(throwable: Throwable) {
        // A throwable with no text is logged with an empty message.
        logHelper.error("", throwable)
    }

    override fun e(text: String, throwable: Throwable) {
        logHelper.error(text, throwable)
    }

    override fun flush() {
        //no-op
    }

    // Inverts the argument: disable(true) stores isEnable = false.
    fun disable(disable: Boolean) {
        logHelper.isEnable = !disable
    }

    companion object
    {
        @JvmStatic
        val INSTANCE = CrashLogger()
    }
}
