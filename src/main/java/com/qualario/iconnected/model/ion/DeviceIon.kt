/*
 * Models a scanned device with its name, MAC, signal level, advert bytes and linked IonDevice.
 */
package com.qualario.iconnected.model.ion

import com.qualario.itslib.IonDevice

data class DeviceIon(
    var name: String,
    val mac: String,
    var level: Int = 0,
    val advert: ByteArray = ByteArray(0),
    var ionDevice: IonDevice? = null
) {
    /**
     * Only name and mac decide equality, which matches hashCode, so a rescan with a new level or
     * advert still equals the stored entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceIon

        if (name != other.name) return false
        if (!mac.equals(other.mac)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + mac.hashCode()
        return result
    }
}
