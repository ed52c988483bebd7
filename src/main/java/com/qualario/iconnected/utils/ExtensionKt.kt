/*
 * Date helpers read or shift fields through a fresh Calendar built from the receiver, so calls
 * share no state; they also convert to and from seconds since 2000 UTC. The rest are serial
 * prefixes, hex and MD5 formatting, and a bounded substring, plus @JvmName wrappers exposing the
 * same conversions as plain functions.
 */
package com.qualario.iconnected.utils

import androidx.appcompat.app.AppCompatActivity
import com.qualario.iconnected.R
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Uses a default-zone Calendar, so year, month and day follow the device's local time zone, not
 * UTC.
 */
fun Date.year(): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar[Calendar.YEAR]
}

fun Date.month(): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Calendar.MONTH counts from zero, so January gives 1.
    return calendar[Calendar.MONTH] + 1
}

fun Date.monthStr(): String = SimpleDateFormat("MMMM").format(this)

fun Date.day(): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.get(Calendar.DAY_OF_MONTH)
}

/**
 * Unlike addHours, this changes the receiver in place and returns nothing.
 */
fun Date.hour(hour: Int) {
	val calendar = Calendar.getInstance()
	calendar.time = this
	calendar.set(Calendar.HOUR_OF_DAY, hour)
	this.time = calendar.time.time
}

fun Date.minute(minute: Int) {
	val calendar = Calendar.getInstance()
	calendar.time = this
	calendar.set(Calendar.MINUTE, minute)
	this.time = calendar.time.time
}

fun Date.second(): Int {
	val calendar = Calendar.getInstance()
	calendar.time = this
	return calendar.get(Calendar.SECOND)
}

/** Seconds elapsed since 2000-01-01 00:00:00 UTC. */
fun Date.toSeconds2k(): Int {
    val calendar = Calendar.getInstance()
	calendar.timeZone = TimeZone.getTimeZone("UTC")
	calendar.set(2000, 0, 1, 0, 0,0)
	// Epoch seconds of the 2000 base; a receiver at 2000-01-01 00:01:00 UTC gives 60 after the
	// subtraction.
	val init = (calendar.timeInMillis / 1000).toInt()

	val procesado = (this.time / 1000).toInt()

    return procesado - init
}

fun Date.toNameFile(): String = SimpleDateFormat("ddMMyyHHmmss").format(this)

fun AppCompatActivity.finishAnimated() {
    finish()
    // Called after finish() so the slide animation replaces the default exit transition.
    this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
}

/* EXTENSION */
fun Date.addSeconds(seconds: Int): Date {
	val cal = Calendar.getInstance()
	cal.time = this
	cal.add(Calendar.SECOND, seconds)
	return cal.time
}

fun Date.addMinutes(minutes: Int): Date {
	val cal = Calendar.getInstance()
	cal.time = this
	cal.add(Calendar.MINUTE, minutes)
	return cal.time
}

fun Date.addHours(hours: Int): Date {
	val cal = Calendar.getInstance()
	cal.time = this
	cal.add(Calendar.HOUR_OF_DAY, hours)
	return cal.time
}

/**
 * Inverse of toSeconds2k: starts from the 2000-01-01 base and adds the receiver as seconds.
 */
fun Int.seconds2kToDate(): Date {
	val calendar = Calendar.getInstance()
	calendar.set( 2000, 0, 1, 0, 0,0)
	calendar.timeZone = TimeZone.getTimeZone("UTC")
	calendar.add(Calendar.SECOND, this)
	return calendar.time
}

/**
 * Null or 0 gives an empty string, otherwise a 01- prefix; the probe variant has no such check.
 */
fun Int?.toMTiSerial(): String = if(this != null && this != 0) "01-${this.zeroFormat(6)}" else ""
fun Int?.toTermotelSerial(): String = if(this != null && this != 0) "02-${this.zeroFormat(6)}" else ""
fun Int.toProbeSerial(): String = "03-${this.zeroFormat(5)}"

/** Whole days since 1970-01-01 UTC. */
fun Date.toDays(): Long = this.time / (24 * 60 * 60 * 1000L)

/**
 * JvmName keeps each wrapper from clashing with the extension of the same name, which compiles to
 * the same static signature.
 */
@JvmName("seconds2kToDateOf")
fun seconds2kToDate(seconds: Int): Date = seconds.seconds2kToDate()

@JvmName("toSeconds2kOf")
fun toSeconds2k(date: Date): Int = date.toSeconds2k()

@JvmName("addSecondsTo")
fun addSeconds(date: Date, seconds: Int): Date = date.addSeconds(seconds)

/**
 * Upper-case two digits; Formatter treats a negative Byte as unsigned, so -1 gives FF.
 */
fun Byte.toHexString(): String = String.format("%02X", this)

fun ByteArray.toHexString(): String = joinToString("") { it.toHexString() }

/** MD5 digest as lower-case hex. */
fun md5(data: ByteArray): String =
	MessageDigest.getInstance("MD5").digest(data).joinToString("") { String.format("%02x", it) }

fun md5(text: String): String = md5(text.toByteArray())

@JvmName("md5Of")
fun String.md5(): String = md5(this)

/** substring that stops at the end of a shorter string instead of throwing. */
fun String.ssubstring(start: Int, end: Int): String =
	if (start >= length) "" else substring(start, minOf(end, length))
