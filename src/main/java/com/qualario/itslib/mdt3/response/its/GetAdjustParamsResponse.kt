/*
 * Parses the adjustment-parameter reply (command 8): a request sequence and two 4-byte integers,
 * at offsets 1 and 5, that are scaled into offset and slope.
 */
package com.qualario.itslib.mdt3.response.its

import com.qualario.itslib.getInt4
import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class GetAdjustParamsResponse(frame40: Frame40) : Frame40Response(frame40) {

    val requestSeq: Byte = frame40.data[0]
    /**
     * Fixed point with five decimals; for example, 150000 gives 1.5.
     */
    val offset: Double = getInt4(frame40.data, startIndex = 1) / 100000.0
    val slope: Double = getInt4(frame40.data, startIndex = 5) / 100000.0

    companion object {
        const val CMD: Byte = 8.toByte()

        fun fromRaw(raw: ByteArray): GetAdjustParamsResponse? {
            Frame40.fromRaw(raw)?.let { frame40 ->
                if (frame40.cmd == CMD && frame40.data.size >= 9) {
                    return GetAdjustParamsResponse(frame40)
                }
            }
            return null
        }
    }
}
