/*
 * Sends command 0x57 with the single payload byte 00.
 */
package com.qualario.itslib.mdt3.request.mti

import com.qualario.itslib.hexToByteArray

class LinkedDevicesRequest : MTiRequest() {

    init {
        setCmd(0x57)
        setData("00".hexToByteArray())
        compose()
    }

}
