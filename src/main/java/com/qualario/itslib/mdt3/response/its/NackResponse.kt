/*
 * Parses a negative acknowledgement frame, which fromRaw accepts when its command is 0x0F and its
 * data holds at least three bytes.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class NackResponse internal constructor(frame40: Frame40) : Frame40Response(frame40) {
    companion object {
        const val CMD1 = 0x0F.toByte()
        const val CMD2 = 0x0F.toByte()

        fun fromRaw(raw: ByteArray): NackResponse? {
            val frameResponse = Frame40.fromRaw(raw)
            if (frameResponse == null || (frameResponse.cmd != CMD1 && frameResponse.cmd != CMD2) || frameResponse.data.size < 3)
                return null
            return NackResponse(frameResponse)
        }
    }

    /**
     * The three fields are the first three data bytes, which the size check in fromRaw guarantees
     * exist.
     */
    val requestSeq: Byte = frame40.data[0]
    val requestCmd = frame40.data[1]
    val errorCode = frame40.data[2]
}
