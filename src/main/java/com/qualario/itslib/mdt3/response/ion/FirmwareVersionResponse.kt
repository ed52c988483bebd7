/*
 * Decodes a command-9 frame into firmware and bootloader version fields at fixed offsets, using
 * eleven data bytes from 0 to 10.
 */
package com.qualario.itslib.mdt3.response.ion

import com.qualario.itslib.getShort2
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class FirmwareVersionResponse(frame: Frame40) : Frame40Response(frame) {

    companion object {
        const val CMD: Byte = 9

        fun fromRaw(raw: ByteArray): FirmwareVersionResponse? {
            val it = Frame40.fromRaw(raw) ?: return null
            if (it.cmd != CMD || it.data.size < 2) return null
            return FirmwareVersionResponse(it)
        }
    }

    val deviceType: Byte
    val version: Byte
    val versionBootloader: Short
    val stateUpdateBootloader: Byte
    val versionApp: Byte
    val subversionApp: Byte
    val stateUpdateVersionApp: Byte
    val versionLibrary: Short
    val stateUpdateVersionLibrary: Byte

    init {
        var ind = 0
        deviceType = frame.data[ind]
        // Pre-increment moves the index before each read. This gives offsets 1, then 2 for the
        // short over 2 and 3, then 4 after ind += 2, then 5, 6 and 7, a short over 8 and 9, and
        // the last byte at 10.
        version = frame.data[++ind]
        versionBootloader = frame.data.getShort2(++ind)
        ind += 2
        stateUpdateBootloader = frame.data[ind]
        versionApp = frame.data[++ind]
        subversionApp = frame.data[++ind]
        stateUpdateVersionApp = frame.data[++ind]
        versionLibrary = frame.data.getShort2(++ind)
        ind += 2
        stateUpdateVersionLibrary = frame.data[ind]
    }
}
