/*
 * Parses the firmware-version reply (command 9), which has the same seven-byte layout as the ping
 * reply: request sequence, version, subversion, firmware CRC at offset 3 and parameters CRC at
 * offset 5.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.getShort2
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class FirmwareVersionResponse(frame40: Frame40) : Frame40Response(frame40) {

    val requestSeq: Byte = frame40.data[0]
    val version: Byte = frame40.data[1]
    val subversion: Byte = frame40.data[2]
    val crcFirmware: Short = getShort2(frame40.data, 3)
    val crcParams: Short = getShort2(frame40.data, 5)

    companion object {
        const val CMD: Byte = 9.toByte()

        fun fromRaw(raw: ByteArray): FirmwareVersionResponse? {
            Frame40.fromRaw(raw)?.let { frame40 ->
                if (frame40.cmd == CMD && frame40.data.size >= 7) {
                    return FirmwareVersionResponse(frame40)
                }
            }
            return null
        }
    }
}
