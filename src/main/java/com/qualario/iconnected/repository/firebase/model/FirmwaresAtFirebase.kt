/*
 * Groups the firmware entries read from the Firebase document, one optional FirmwareAtServer per
 * JSON key; a missing key leaves its property null through the constructor defaults.
 */
package com.qualario.iconnected.repository.firebase.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirmwaresAtFirebase(

    @Json(name ="ican")
    var ican: FirmwareAtServer? = null,

    @Json(name = "ion")
    var ion: FirmwareAtServer? = null,

    @Json(name = "libpro")
    var libpro: FirmwareAtServer? = null,

    @Json(name = "mtipro")
    var mtipro: FirmwareAtServer? = null,

    @Json(name = "libproits")
    var libproits: FirmwareAtServer? = null,

    @Json(name = "mtiproits")
    var mtiproits: FirmwareAtServer? = null

)
