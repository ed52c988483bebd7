/*
 * Serializable firmware descriptor; when crc or version is missing, they default to 11 and an
 * empty string.
 */
package com.qualario.itslib

import kotlinx.serialization.Serializable

@Serializable
data class FirmwareRequest(
    val id: String,
    val name: String,
    val crc: Int = 11,
    val version: String = ""
)
