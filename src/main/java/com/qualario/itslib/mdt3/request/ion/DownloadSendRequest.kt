package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

/**
 * Request of ION firmware download
 * @param idFichero 1 byte. Define el id del firmware a descargar
 * @param offset 4 bytes.
 */
class DownloadSendRequest(idFichero: String, offset: String, dataFirm: ByteArray) : IonRequest() {
    init {
        cmd = CMD
        // The header is a 1-byte id plus a 4-byte offset (10 hex digits), with the raw chunk
        // appended; a 256-byte chunk gives 261 bytes.
        data = hexToByteArray(idFichero + offset) + dataFirm
        compose()
    }

    companion object {
        const val CMD: Byte = 0x32.toByte()
    }
}
