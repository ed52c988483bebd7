package com.qualario.itslib.mdt3.request.its

/**
 * Request to get the firmware version
 */
class FirmwareVersionRequest : ItsRequest() {

    init {
        // No data is set, so only the ITS header and command 0x09 are sent.
        cmd = 0x09.toByte()
        compose()
    }
}
