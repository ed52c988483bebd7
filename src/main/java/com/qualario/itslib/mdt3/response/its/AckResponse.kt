/*
 * Parses an acknowledge reply into the echoed request sequence and command. fromRaw accepts either
 * of two command values, 69 or 14.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class AckResponse(frame40: Frame40) : Frame40Response(frame40) {

    val requestSeq: Byte = frame40.data[0]
    val requestCmd: Byte = frame40.data[1]

    companion object {
        const val CMD1: Byte = 69.toByte()
        const val CMD2: Byte = 14.toByte()

        fun fromRaw(raw: ByteArray): AckResponse? {
            Frame40.fromRaw(raw)?.let { frame40 ->
                if ((frame40.cmd == CMD1 || frame40.cmd == CMD2) && frame40.data.size >= 2) {
                    return AckResponse(frame40)
                }
            }
            return null
        }
    }
}
