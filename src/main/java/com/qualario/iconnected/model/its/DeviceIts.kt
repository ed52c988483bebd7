/*
 * Models a scanned ItsDevice with its name, MAC, signal level and advert bytes.
 */
package com.qualario.iconnected.model.its

import com.qualario.itslib.ItsDevice

data class DeviceIts(
    var name: String,
    val mac: String,
    var level: Int = 0,
    val advert: ByteArray = ByteArray(0),       // Valor por defecto
    var itsDevice: ItsDevice? = null
) {
    /**
     * Equality and hashCode both use only name and mac, so changes to level, advert or itsDevice
     * keep entries equal. The override also avoids the data-class default, which compares the
     * advert array by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceIts

        if (name != other.name) return false  // Directamente compara strings
        if (!mac.equals(other.mac)) return false  // Compara strings

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + mac.hashCode()
        return result
    }
}
