/*
 * Adds flush to the itslib Logger; every implementation shown does nothing.
 */
package com.qualario.iconnected.utils.logger

interface Logger : com.qualario.itslib.Logger {
    fun flush()
}
