package com.qualario.itslib.mdt3.request.ican

/**
 * Consulta la información del CRC de los dispositivos
 */
class CheckCrcRequest : IcanRequest() {

    init {
        // Same command code as DownloadValidateRequest; this request sends no payload.
        cmd = 0x34
        compose()
    }

}
