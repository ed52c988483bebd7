/*
 * Parses an iCAN firmware-version reply with command 'J' from a fixed 15-byte layout. fromRaw
 * checks that length, and each property reads one byte, a two-byte value or three bytes at a fixed
 * index.
 */
package com.qualario.itslib.mdt3.response.ican

import com.qualario.itslib.getShort2
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class FirmwareVersionResponseIcan(frame40: Frame40) : Frame40Response(frame40) {
    companion object {
        const val CMD: Byte = 0x4A //'J'

        fun fromRaw(raw: ByteArray): FirmwareVersionResponseIcan? {
            return Frame40.fromRaw(raw)?.let { frame40 ->
                if ((frame40.cmd == CMD) && frame40.data.size >= 15)
                    FirmwareVersionResponseIcan(frame40)
                else
                    null
            }
        }
    }

    val tipeFirm: Byte = frame40.data[0]
    val versionHardware: Byte = frame40.data[1]
    /**
     * Divides the two-byte value by 10.0 to get a decimal version, so a raw 23 becomes 2.3.
     */
    val versionBootloader: Double = frame40.data.getShort2(start = 2) / 10.0
    val stateUpdateBootlader: Byte = frame40.data[4]
    /**
     * Joins three bytes as signed decimals with dots, so bytes 1, 4 and 0 give "1.4.0".
     */
    val versionFirmSoft: String = "${frame40.data[5]}.${frame40.data[6]}.${frame40.data[7]}"
    val stateUpdateFirmSoft: Byte = frame40.data[8]
    val versionFirmApp: Byte = frame40.data[9]
    val subVersionFirmApp: Byte = frame40.data[10]
    val stateUpdateApp: Byte = frame40.data[11]
    val versionLib: Short = frame40.data.getShort2(start = 12)
    val stateUversionLib: Byte = frame40.data[14]
}
