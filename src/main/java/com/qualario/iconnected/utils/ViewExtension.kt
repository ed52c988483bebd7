/*
 * Extension helpers that pair each startActivity or finish with a fixed transition animation,
 * convert dp and sp to pixels, zero-pad numbers, and read Bluetooth device names and the Android
 * ID. Most extensions also have a top-level twin with @JvmName, so Java code can call them under a
 * separate static name.
 */
package com.qualario.iconnected.utils

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.qualario.iconnected.R

const val DEBUG = false

/**
 * Walks the ContextWrapper chain through baseContext and returns the first AppCompatActivity.
 * Returns null once it reaches a context that is not a wrapper.
 */
fun View.getParentActivity(): AppCompatActivity? {
    var context = this.context
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun EditText.placeCursorToEnd() {
    this.setSelection(this.text.length)
}

fun Fragment.goToActivityForResult(intent: Intent, requestCode: Int) {
     startActivityForResult(intent, requestCode)
    activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
}

/**
 * The result is set before finish so the caller receives it. The modal animation pair is set after
 * finish so that it applies to this exit.
 */
fun FragmentActivity.goBackResultCanceled() {
    setResult(Activity.RESULT_CANCELED)
    finish()
    overridePendingTransition(R.anim.modal_in, R.anim.modal_out)
}

fun FragmentActivity.goBackResultOk(intent: Intent) {
    setResult(Activity.RESULT_OK, intent)
    finish()
    overridePendingTransition(R.anim.modal_in, R.anim.modal_out)
}

fun FragmentActivity.goToActivity(intent: Intent) {
    startActivity(intent)
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
}

fun Fragment.goToActivity(intent: Intent) {
    startActivity(intent)
}

/**
 * A distinct JVM name is needed because this function has the same static signature as the
 * extension it forwards to.
 */
@JvmName("goToActivityFrom")
fun goToActivity(activity: FragmentActivity, intent: Intent) = activity.goToActivity(intent)

@JvmName("goToActivityFrom")
fun goToActivity(fragment: Fragment, intent: Intent) = fragment.goToActivity(intent)

@JvmName("isNewTermotelDevice")
fun isNewTermotel(device: BluetoothDevice): Boolean = device.isNewTermotel()

/**
 * Returns false for a null or empty name; otherwise returns true only when the name begins with
 * "C+".
 */
fun BluetoothDevice.isNewTermotel(): Boolean {
    return !this.name.isNullOrEmpty() && this.name.startsWith("C+")
}

fun FragmentActivity.goBack() {
    finish()
    overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right)
}

@JvmName("goBackFrom")
fun goBack(activity: FragmentActivity) = activity.goBack()

/**
 * Builds a pattern such as %05d, so 42.zeroFormat(5) gives "00042". The width counts a minus sign,
 * so -42 gives "-0042", and longer numbers are not cut.
 */
fun Int.zeroFormat(digits: Int): String {
    return String.format("%0" + digits + "d", this)
}

/**
 * Scales by densityDpi relative to 160 and rounds the result: at 480 dpi the factor is 3, so 16
 * becomes 48.
 */
fun Context.dpiToPx(dpi: Int): Int = Math.round(dpi * (resources.displayMetrics.densityDpi / 160f))

fun Context.spToPx(sp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics).toInt()

@JvmName("dpiToPxOf")
fun dpiToPx(context: Context, dpi: Int): Int = context.dpiToPx(dpi)

@JvmName("spToPxOf")
fun spToPx(context: Context, sp: Int): Int = context.spToPx(sp)

fun AppCompatActivity.startActivityBackAnimated(intent: Intent) {
    this.startActivity(intent)
    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
}

fun AppCompatActivity.startActivityAnimated(intent: Intent) {
    this.startActivity(intent)
    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
}

/**
 * Takes the second space-separated word and keeps its part before the first slash. If that part is
 * an integer it is padded to five digits, so "Termotel 123/4" gives "00123". A non-numeric part is
 * returned as is, and a name with no space is returned unchanged.
 */
fun String.getTermotelFormatedNumberFromName(): String {
    var formatedName = this
    val deviceNameParts = this.split(" ")
    if (deviceNameParts.size > 1) {
        val deviceSerialNumberParts = deviceNameParts[1].split("/")
        formatedName = if (!deviceSerialNumberParts.isNullOrEmpty()) {
            deviceSerialNumberParts[0].toIntOrNull()?.zeroFormat(5) ?: deviceSerialNumberParts[0]
        } else {
            deviceNameParts[1].toIntOrNull()?.zeroFormat(5) ?: deviceNameParts[1]
        }
    }
    return formatedName
}

fun FragmentActivity.log(text: String) {
    // Intentionally does nothing.
}

@JvmName("logFrom")
fun log(activity: FragmentActivity, text: String) = activity.log(text)

fun Context.getAndroidId(): String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

@JvmName("getAndroidIdOf")
fun getAndroidId(context: Context): String = context.getAndroidId()
