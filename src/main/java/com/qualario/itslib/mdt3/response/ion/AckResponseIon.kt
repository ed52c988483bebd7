/*
 * Wraps a Frame40 whose command is 48 and whose data has at least two bytes, and exposes those two
 * bytes as fields.
 */
package com.qualario.itslib.mdt3.response.ion

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class AckResponseIon(frame: Frame40) : Frame40Response(frame) {

    companion object {
        const val CMD: Byte = 48

        fun fromRaw(raw: ByteArray): AckResponseIon? {
            val it = Frame40.fromRaw(raw) ?: return null
            if (it.cmd != CMD || it.data.size < 2) return null
            return AckResponseIon(it)
        }
    }

    /**
     * Both reads stay in range because fromRaw rejects data shorter than two bytes.
     */
    val requestSeq: Byte = frame.data[0]
    val requestCmd: Byte = frame.data[1]
}
