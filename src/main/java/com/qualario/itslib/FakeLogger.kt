/*
 * Implements the itslib Logger with empty bodies and discards every message; unlike NullLogger, it
 * has no flush.
 */
package com.qualario.itslib

class FakeLogger : Logger {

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
}
