/*
 * Parses a date-time reply: fromRaw accepts command 'I' with at least five data bytes, one
 * sequence byte followed by a four-byte integer.
 */
package com.qualario.itslib.mdt3.response.ican

import com.qualario.itslib.getInt4
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class DateTimeResponse(frame40: Frame40) : Frame40Response(frame40) {
    companion object {
        const val CMD: Byte = 0x49 //'I'

        fun fromRaw(raw: ByteArray): DateTimeResponse? {
            return Frame40.fromRaw(raw)?.let { frame40 ->
                if ((frame40.cmd == CMD) && frame40.data.size >= 5)
                    DateTimeResponse(frame40)
                else
                    null
            }
        }
    }

    val requestSeq: Byte = frame40.data[0]
    /**
     * Reads data[1] to data[4] through getInt4, which the five-byte minimum in fromRaw keeps
     * within range.
     */
    val dateTime: Int = frame40.data.getInt4(start = 1)
}
