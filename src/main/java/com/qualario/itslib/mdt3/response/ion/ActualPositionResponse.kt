/*
 * Accepts only a Frame40 with command 4 and at least two data bytes, with fromRaw returning null
 * otherwise, and adds no parsed fields of its own.
 */
package com.qualario.itslib.mdt3.response.ion

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class ActualPositionResponse(frame: Frame40) : Frame40Response(frame) {

    companion object {
        const val CMD: Byte = 4

        fun fromRaw(raw: ByteArray): ActualPositionResponse? {
            val it = Frame40.fromRaw(raw) ?: return null
            if (it.cmd != CMD || it.data.size < 2) return null
            return ActualPositionResponse(it)
        }
    }
}
