/*
 * Sends ION command 0x5D with a 01 byte before the hex device address.
 */
package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

class LinkIonThirdDeviceRequest(deviceAdd: String) : IonRequest() {
    init {
        cmd = 0x5D.toByte()
        data = hexToByteArray("01" +  deviceAdd)
        compose()
    }
}
