/*
 * Sends command 0x5D with payload 01 followed by the device address hex, with no trailing FF.
 */
package com.qualario.itslib.mdt3.request.mti

import com.qualario.itslib.hexToByteArray

class LinkThirdDeviceRequest(deviceAdd: String) : MTiRequest() {

    init {
        setCmd(0x5D)
        setData("01$deviceAdd".hexToByteArray())
        compose()
    }

}
