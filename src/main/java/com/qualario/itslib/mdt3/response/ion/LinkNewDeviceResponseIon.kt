/*
 * Reads only the device count from byte 0 of a command-87 frame.
 */
package com.qualario.itslib.mdt3.response.ion

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class LinkNewDeviceResponseIon(frame: Frame40) : Frame40Response(frame) {

    companion object
    {
        // LinkedDevicesResponseIon uses the same command, so a frame with at least two data bytes
        // passes both fromRaw methods.
        const val CMD: Byte = 87

        fun fromRaw(raw: ByteArray): LinkNewDeviceResponseIon? {
            val it = Frame40.fromRaw(raw) ?: return null
            if (it.cmd != CMD || it.data.size < 2) return null
            return LinkNewDeviceResponseIon(it)
        }
    }

    val numDevices: Byte

    init {
        var ind = 0
        numDevices = frame.data[ind++]
    }
}
