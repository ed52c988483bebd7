package com.qualario.itslib.mdt3.request.ican

import com.qualario.itslib.hexToByteArray

/**
 * Envía un bloque de datos del firmware a partir del offset indicado.
 */
class DownloadSendRequest(idFichero: String, offset: String, dataFirm: ByteArray) : IcanRequest() {

    init {

        cmd = 0x32
        // Only the file id and offset are hex-decoded; the firmware bytes are appended raw.
        data = (idFichero + offset).hexToByteArray() + dataFirm

        compose()
    }
    
}
