package com.qualario.itslib

/**
 * Returns the same fixed string on every call.
 */
fun createApplicationScreenMessage() : String {
    return "Kotlin Rocks"
}
