/*
 * Builds ION command 0x34 from four hex fields, typeDevice, offsetInit, size and crcFirm, joined
 * in that order and decoded to bytes as its data.
 */
package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

/**
 * Request of ION firmware update
 */
class DownloadValidateRequest(
    typeDevice: String,
    offsetInit: String,
    size: String,
    crcFirm: String
) : IonRequest() {
    init {
        cmd = CMD
        data = hexToByteArray(typeDevice + offsetInit + size + crcFirm)
        compose()
    }

    companion object {
        const val CMD: Byte = 0x34.toByte()
    }
}
