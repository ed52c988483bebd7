/*
 * Parses the location reply (command 3) into the request sequence and the location bytes, which
 * come from the second component of getString starting at offset 1.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.getString
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class GetLocationResponse(frame40: Frame40) : Frame40Response(frame40) {

    val requestSeq: Byte = frame40.data[0]
    val location: ByteArray = getString(frame40.data, startIndex = 1).component2()

    companion object {
        // PingResponse also uses command value 3, so the command byte alone does not tell the two
        // replies apart.
        const val CMD: Byte = 3.toByte()

        fun fromRaw(raw: ByteArray): GetLocationResponse? {
            Frame40.fromRaw(raw)?.let { frame40 ->
                if (frame40.cmd == CMD && frame40.data.size >= 2) {
                    return GetLocationResponse(frame40)
                }
            }
            return null
        }
    }
}
