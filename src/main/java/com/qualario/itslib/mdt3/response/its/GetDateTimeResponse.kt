/*
 * Parses the date-time reply (command 1) into the request sequence and one 4-byte integer, read
 * with getInt4 from offset 1.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.getInt4
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class GetDateTimeResponse(frame40: Frame40) : Frame40Response(frame40) {

    val requestSeq: Byte = frame40.data[0]
    val dateTime: Int = getInt4(frame40.data, startIndex = 1)

    companion object {
        const val CMD: Byte = 1.toByte()

        fun fromRaw(raw: ByteArray): GetDateTimeResponse? {
            Frame40.fromRaw(raw)?.let { frame40 ->
                if (frame40.cmd == CMD && frame40.data.size >= 5) {
                    return GetDateTimeResponse(frame40)
                }
            }
            return null
        }
    }
}
