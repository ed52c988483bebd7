/*
 * Builds an ICAN request with command 0x34 whose data is the four hex strings joined in order and
 * decoded to bytes.
 */
package com.qualario.itslib.mdt3.request.ican

import com.qualario.itslib.hexToByteArray

/**
 * Permite consultar el estado del device solicitado.
 */
class DownloadValidateRequest(typeDevice: String, offsetInit: String, size: String, crcFirm: String) : IcanRequest() {

    init {
        cmd = 0x34
        data = (typeDevice + offsetInit + size + crcFirm).hexToByteArray()

        compose()
    }

}
