/*
 * Serializable result of a firmware request: success and network-problem flags, optional bytes and
 * a message.
 */
package com.qualario.itslib

import kotlinx.serialization.Serializable

@Serializable
data class FirmwareResponse(
    var ok: Boolean = false,
    var networkProblem: Boolean = false,
    val data: ByteArray? = null,
    val message: String = ""
)
