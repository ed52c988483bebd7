/*
 * Parses an iCAN acknowledgement: fromRaw accepts command 'E' or 0x0D with at least two data
 * bytes, and the properties read the echoed request sequence and command.
 */
package com.qualario.itslib.mdt3.response.ican

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class AckResponseIcan(frame40: Frame40) : Frame40Response(frame40) {
    companion object {
        const val CMD1: Byte = 0x45 //'E'
        const val CMD2: Byte = 0x0D

        /**
         * Returns null both when Frame40.fromRaw yields null and when the command or the data
         * length does not match.
         */
        fun fromRaw(raw: ByteArray): AckResponseIcan? {
            return Frame40.fromRaw(raw)?.let { frame40 ->
                if ((frame40.cmd == CMD1 || frame40.cmd == CMD2) && frame40.data.size >= 2)
                    AckResponseIcan(frame40)
                else
                    null
            }
        }
    }

    val requestSeq: Byte = frame40.data[0]
    val requestCmd: Byte = frame40.data[1]
}
