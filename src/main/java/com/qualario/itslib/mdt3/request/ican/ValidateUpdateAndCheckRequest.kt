package com.qualario.itslib.mdt3.request.ican

import com.qualario.itslib.hexToByteArray

/**
 * Identificación del archivo para aplica el firmware
 */
class ValidateUpdateAndCheckRequest(idFichero: String) : IcanRequest() {

    init {
        cmd = 0x36
        // The decoded hex file identifier forms the entire payload.
        data = idFichero.hexToByteArray()
        compose()
    }

}
