/*
 * Holds the outcome of a license request: success and network-problem flags, password, message and
 * permissions.
 */
package com.qualario.itslib

import kotlinx.serialization.Serializable

@Serializable
data class LicenseResponse (
    var ok: Boolean = false,
    var networkProblem: Boolean = false,
    val password: String = "",
    val message: String = "",
    val permissions: Int = 0
)
