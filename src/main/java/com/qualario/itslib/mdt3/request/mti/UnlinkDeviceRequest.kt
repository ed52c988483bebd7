/*
 * Sends command 0x57 with payload 02, then the device address hex, then FF.
 */
package com.qualario.itslib.mdt3.request.mti

import com.qualario.itslib.hexToByteArray

class UnlinkDeviceRequest(val deviceAdd: String) : MTiRequest() {

    init {
        setCmd(0x57)
        setData("02${deviceAdd}FF".hexToByteArray())
        compose()
    }
}
