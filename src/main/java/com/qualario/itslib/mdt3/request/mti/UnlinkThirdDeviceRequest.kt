/*
 * Sends command 0x5D with payload 02 followed by the device address hex.
 */
package com.qualario.itslib.mdt3.request.mti

import com.qualario.itslib.hexToByteArray

class UnlinkThirdDeviceRequest(deviceAdd: String) : MTiRequest() {

    init {
        setCmd(0x5D)
        setData("02$deviceAdd".hexToByteArray())
        compose()
    }

}
