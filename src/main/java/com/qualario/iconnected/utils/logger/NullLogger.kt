/*
 * Discards every message and throwable, so it fits wherever a Logger is required but output is
 * unwanted.
 */
package com.qualario.iconnected.utils.logger

class NullLogger : Logger {

    override fun i(text: String) {
    }

    override fun w(text: String) {
    }

    override fun d(text: String) {
    }

    override fun e(text: String) {
    }

    override fun e(throwable: Throwable) {
    }

    override fun e(text: String, throwable: Throwable) {
    }

    override fun flush() = Unit
}
