/*
 * Sends command 0x57 with payload 01, then the device address hex, then FF, and composes it.
 */
package com.qualario.itslib.mdt3.request.mti

import com.qualario.itslib.hexToByteArray

class LinkNewDeviceRequest(val deviceAdd: String) : MTiRequest() {

    init {
        setCmd(0x57)
        setData("01${deviceAdd}FF".hexToByteArray())
        compose()
    }
}
