package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

/**
 * Query (sub-code 00) for the devices linked to the ION; answered by LinkedDevicesResponseIon.
 */
class LinkedDevicesRequestIon : IonRequest() {
    init {
        cmd = 0x57.toByte()
        data = "00".hexToByteArray()
        compose()
    }
}
