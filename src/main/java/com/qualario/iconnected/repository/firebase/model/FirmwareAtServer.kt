/*
 * Moshi-mapped record of one firmware entry from the server, where id, name and version stay null
 * when their keys are missing from the JSON.
 */
package com.qualario.iconnected.repository.firebase.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FirmwareAtServer {


    @Json(name = "id")
    var id: String? = null

    @Json(name = "name")
    var name: String? = null

    @Json(name = "version")
    var version: String? = null

    /**
     * This is a non-null Int, so a missing crc key leaves 0 rather than null.
     */
    @Json(name = "crc")
    var crc: Int = 0

    override fun toString(): String {
        return "FirmwaresAtRemote{" +
                "id='" + id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", version=" + version +
                ", crc=" + crc +
                '}'.toString()
    }
}
