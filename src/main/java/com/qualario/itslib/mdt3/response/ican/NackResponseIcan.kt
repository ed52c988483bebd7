/*
 * Parses an iCAN negative acknowledgement: fromRaw accepts command 'F' or 0x0F with at least three
 * data bytes, namely the request sequence, the request command and an error code.
 */
package com.qualario.itslib.mdt3.response.ican

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class NackResponseIcan(frame40: Frame40) : Frame40Response(frame40) {
    companion object {
        const val CMD1: Byte = 0x46 //'F'
        const val CMD2: Byte = 0x0F

        fun fromRaw(raw: ByteArray): NackResponseIcan? {
            return Frame40.fromRaw(raw)?.let { frame40 ->
                if ((frame40.cmd == CMD1 || frame40.cmd == CMD2) && frame40.data.size >= 3)
                    NackResponseIcan(frame40)
                else
                    null
            }
        }
    }

    val requestSeq: Byte = frame40.data[0]
    val requestCmd: Byte = frame40.data[1]
    /**
     * Index 2 is read only because fromRaw required three data bytes.
     */
    val errorCode: Byte = frame40.data[2]
}
