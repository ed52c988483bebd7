/*
 * Builds an ICAN request with command 0x4E and sets no data.
 */
package com.qualario.itslib.mdt3.request.ican

class ReporteOnlineRequest : IcanRequest() {

    init {
        cmd = 0x4E
        compose()
    }

}
