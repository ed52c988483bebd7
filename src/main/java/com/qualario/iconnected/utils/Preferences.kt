package com.qualario.iconnected.utils

import java.util.Date

/**
 * The app's saved settings: licence, device description, licence check date, language, key and
 * permissions.
 */
interface Preferences {
    var deviceLicense: String
    var deviceDescription: String
    var licenseOkDate: Date
    var lang: String
    var key: String
    var permissions: Int

    fun update(deviceLicense: String, deviceDescription: String, key: String, permissions: Int)
    fun needCheckLicense(): Boolean
    fun needInputLicense(): Boolean
}
