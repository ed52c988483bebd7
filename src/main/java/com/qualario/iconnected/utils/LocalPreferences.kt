/*
 * Keeps license, language, key and permission values in a private SharedPreferences file; each
 * getter falls back to an empty string or zero, and each setter writes through its own
 * asynchronous apply(). update stores a whole license result and stamps the current time, which
 * needCheckLicense compares by whole UTC days. The companion also holds connection flags kept only
 * in memory.
 */
package com.qualario.iconnected.utils

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

/**
 * Otorga acceso a las preferencias locales en la app.
 */
class LocalPreferences(context: Context) : Preferences {

	companion object {
		val PREFS_FILENAME = "com.qualario.iconnected.prefs_v0"
		val DEVICE_LICENSE = "DEVICE_LICENSE"
		val DEVICE_DESCRIPTION = "DEVICE_DESCRIPTION"
		val LICENSE_OK_DATE = "LICENSE_OK_DATE"
		val LANG = "LANG"
		val KEY = "KEY"
		val PERMISSIONS = "PERMISSIONS"
		/**
		 * Process-wide mutable flags, not saved to preferences, so they reset when the process
		 * restarts.
		 */
		var ICAN_CONECTED = false
		var ION_CONECTED = false
		var FLOWMETERS_CONECTED = false
		var ITS_CONECTED = false
		var ION_TO_ITS = false
		var MTI_TO_ITS = false
		var ITS_TO_OTHERS = false
		var LAST_DEVICE_TYPE_CONNECTED = "UNKNOW"
		var LAST_DEVICE_CONNECTED = "UNKNOW"
	}

	val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, 0)
	override var deviceLicense: String
		get()  = prefs.getString(DEVICE_LICENSE, "")?:""
		set(value) { prefs.edit().putString(DEVICE_LICENSE, value).apply() }

	override var deviceDescription: String
		get() = prefs.getString(DEVICE_DESCRIPTION, "")?:""
		set(value) { prefs.edit().putString(DEVICE_DESCRIPTION, value).apply() }

	/**
	 * Defaults to Date(0), so before any update needCheckLicense returns true.
	 */
	override var licenseOkDate: Date
		get() = Date(prefs.getLong(LICENSE_OK_DATE, 0))
		set(value) { prefs.edit().putLong(LICENSE_OK_DATE, value.time).apply() }

	override var lang: String
		get() = prefs.getString(LANG, "")?:""
		set(value) { prefs.edit().putString(LANG, value).apply() }

	override var key: String
		get() = prefs.getString(KEY, "") ?: ""
		set(value) { prefs.edit().putString(KEY, value).apply() }

	override var permissions: Int
		get() = prefs.getInt(PERMISSIONS, 0x00)
		set(value) {
			prefs.edit().putInt(PERMISSIONS, value).apply()
		}

	override fun update(deviceLicense: String, deviceDescription: String, key: String, permissions: Int) {
		this.deviceLicense = deviceLicense
		this.deviceDescription = deviceDescription
		// Stored hex-encoded, so a key of "AB" is saved as 4142.
		this.key = key.toByteArray().toHexString()
		this.licenseOkDate = Date()
		this.permissions = permissions
	}

	/**
	 * Compares UTC day numbers: a license checked on day 100 gives false on day 130 and true on
	 * day 131.
	 */
	override fun needCheckLicense(): Boolean = Date().toDays() - licenseOkDate.toDays() > 30
	override fun needInputLicense(): Boolean = deviceLicense.isEmpty() || deviceDescription.isEmpty()
}
