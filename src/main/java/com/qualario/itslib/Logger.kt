package com.qualario.itslib

/**
 * Log sink handed to the library (ResponseFactory); the app's loggers implement it.
 */
interface Logger {
    fun i(text: String)
    fun w(text: String)
    fun d(text: String)
    fun e(text: String)
    fun e(throwable: Throwable)
    fun e(text: String, throwable: Throwable)
}
