/*
 * Parses the lab-mode reply (command 2). Byte 1 equal to 1 means lab mode is on, and the record
 * seconds, hours and a 4-byte disable date then follow at offsets 2, 3 and 4; any other value
 * leaves those three fields at zero. fromRaw asks for the longer payload only when byte 1 is 1.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.getInt4
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class GetLabModeResponse(frame40: Frame40) : Frame40Response(frame40) {

    val requestSeq: Byte = frame40.data[0]
    /**
     * Only the exact value 1 counts as on; a value such as 2 reads as off.
     */
    val labMode: Boolean = frame40.data[1] == 1.toByte()
    val recordSeconds: Byte
    val hours: Byte
    val disableDate: Int

    init {
        if (labMode) {
            recordSeconds = frame40.data[2]
            hours = frame40.data[3]
            disableDate = getInt4(frame40.data, startIndex = 4)
        }
        else {
            recordSeconds = 0
            hours = 0
            disableDate = 0
        }
    }

    companion object {
        const val CMD: Byte = 2.toByte()

        fun fromRaw(raw: ByteArray): GetLabModeResponse? {
            Frame40.fromRaw(raw)?.let { frame40 ->
                if (frame40.cmd == CMD && frame40.data.size >= 2 &&
                    (frame40.data[1] != 1.toByte() || frame40.data.size >= 8)) {
                    return GetLabModeResponse(frame40)
                }
            }
            return null
        }
    }
}
