/*
 * Defines a download as ION command 0x31 built from three hex fields.
 */
package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

class DownloadDefineRequest(
    val idFile: String,
    val size: String,
    val crcFile: String
) : IonRequest() {
    init {
        cmd = CMD
        // The fields are joined as text before decoding, so each needs an even number of hex
        // digits to keep later fields aligned; four zero bytes end the data.
        data = hexToByteArray(idFile + size + crcFile + "00000000")
        compose()
    }

    companion object {
        const val CMD: Byte = 0x31.toByte()
    }
}
