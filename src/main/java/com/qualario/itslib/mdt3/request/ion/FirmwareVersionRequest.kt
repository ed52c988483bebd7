package com.qualario.itslib.mdt3.request.ion

/**
 * Request for the ION firmware version; answered by FirmwareVersionResponse.
 */
class FirmwareVersionRequest : IonRequest() {
    init {
        cmd = 0x09.toByte()
        compose()
    }
}
