/*
 * Builds an ICAN request with command 0x4A and sets no data.
 */
package com.qualario.itslib.mdt3.request.ican

class FirmwareVersionRequest : IcanRequest() {

    init {
        cmd = 0x4A
        compose()
    }

}
