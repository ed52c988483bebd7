/*
 * Parses a negative-acknowledge reply (command 49): bytes 0 to 2 give the sequence of the rejected
 * request, its command and an error code.
 */
package com.qualario.itslib.mdt3.response.ion

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

class NackResponseIon(frame40: Frame40) : Frame40Response(frame40) {

    val requestSeq: Byte = frame40.data[0]
    val requestCmd: Byte = frame40.data[1]
    val errorCode: Byte = frame40.data[2]

    companion object {
        const val CMD: Byte = 49.toByte()

        fun fromRaw(raw: ByteArray): NackResponseIon? {
            Frame40.fromRaw(raw)?.let { frame40 ->
                if (frame40.cmd == CMD && frame40.data.size >= 3) {
                    return NackResponseIon(frame40)
                }
            }
            return null
        }
    }
}
