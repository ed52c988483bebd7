/*
 * Extension helpers that swap the byte order of a Short or Int and return the swapped value as an
 * unsigned decimal string.
 */
@file:JvmName("FlowMeterDeviceKt")

package com.qualario.itslib

fun Short.reverseBytes() : String {
    var res = ""
    res += this.toInt().ushr(0 * 8).and(0xff).toString(16).padStart(2, '0')
    res += this.toInt().ushr(1 * 8).and(0xff).toString(16).padStart(2, '0')

    // For 0x3877 the low byte gives "77" and the high byte "38", so "7738" parses to 30520.
    return res.toLong(16).toString()
}

fun Int.reverseBytes() : String {
    var res = ""
    res += this.ushr(0 * 8).and(0xff).toString(16).padStart(2, '0')
    res += this.ushr(1 * 8).and(0xff).toString(16).padStart(2, '0')
    res += this.ushr(2 * 8).and(0xff).toString(16).padStart(2, '0')
    res += this.ushr(3 * 8).and(0xff).toString(16).padStart(2, '0')

    return res.toLong(16).toString()
}
