/*
 * Holds a flow meter's name and MAC with a level, its raw advert bytes and an optional library
 * device object, and treats two entries as the same meter by name and MAC alone.
 */
package com.qualario.iconnected.model.flowmeter

import com.qualario.itslib.FlowMeterDevice

data class DeviceFlowmeter(var name: String, val mac: String,
                           var level: Int = 0,
                           val advert: ByteArray = byteArrayOf(),
                           var flowMeterDevice: FlowMeterDevice? = null
) {
    /**
     * Level, advert bytes and device object are ignored, so entries that differ only in those are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DeviceFlowmeter
        if (name != other.name) return false
        if (mac != other.mac) return false
        return true
    }

    /**
     * The hash uses name and MAC only, which keeps it in line with equals.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + mac.hashCode()
        return result
    }

}
