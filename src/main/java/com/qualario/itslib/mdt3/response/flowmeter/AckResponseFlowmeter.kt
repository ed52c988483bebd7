/*
 * Wraps a parsed Frame40 as an acknowledgement that echoes back the sequence and command of the
 * request it answers.
 */
package com.qualario.itslib.mdt3.response.flowmeter

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class AckResponseFlowmeter(frame40: Frame40) : Frame40Response(frame40) {
    companion object {
        const val CMD1: Byte = 0x45 //'E'
        const val CMD2: Int = 0xFFFF

        fun fromRaw(raw: ByteArray): AckResponseFlowmeter? {
            return Frame40.fromRaw(raw)?.let { frame40 ->
                if ((frame40.cmd == CMD1 || frame40.cmd.toInt() == CMD2) && frame40.data.size >= 2)
                    AckResponseFlowmeter(frame40)
                else
                    null
            }
        }
    }

    /**
     * fromRaw admits only frames with at least two data bytes, so indexes 0 and 1 exist; building
     * the class directly from shorter data throws.
     */
    val requestSeq: Byte = frame40.data[0]
    val requestCmd: Byte = frame40.data[1]
}
