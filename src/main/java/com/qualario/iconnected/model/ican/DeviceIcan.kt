/*
 * Holds an ican unit's name and MAC with a level, its raw advert bytes and an optional library
 * device object, and defines identity by name and MAC.
 */
package com.qualario.iconnected.model.ican

import com.qualario.itslib.IcanDevice

data class DeviceIcan(var name: String, val mac: String,
                      var level: Int = 0,
                      val advert: ByteArray = byteArrayOf(),
                      var icanDevice: IcanDevice? = null
) {
    /**
     * Compares only name and MAC, so a changed level or new advert bytes never make two entries
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DeviceIcan
        if (name != other.name) return false
        if (mac != other.mac) return false
        return true
    }

    /**
     * Built from the same two fields as equals, so equal entries always hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + mac.hashCode()
        return result
    }

}
