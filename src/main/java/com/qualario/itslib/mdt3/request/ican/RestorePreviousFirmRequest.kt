package com.qualario.itslib.mdt3.request.ican

/**
 * Activa el proceso de downgrade de firmware en todos los dispositivos.
 */
class RestorePreviousFirmRequest : IcanRequest() {

    init {
        // No data is sent; the command code alone carries the request.
        cmd = 0x37
        compose()
    }

}
