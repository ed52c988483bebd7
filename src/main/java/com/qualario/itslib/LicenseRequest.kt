/*
 * Serializable payload pairing a device id with a license; app id and version default.
 */
package com.qualario.itslib

import kotlinx.serialization.Serializable

@Serializable
data class LicenseRequest(
    val deviceId: String,
    val license: String,
    val description: String,
    val appId: Int = 11,
    val appVersion: String = "0.1"
)
