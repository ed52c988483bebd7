/*
 * Uses the same command 0x5D as the link request, but the leading byte is 02.
 */
package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

class UnlinkIonThirdDeviceRequest(deviceAdd: String) : IonRequest() {
    init {
        cmd = 0x5D.toByte()
        data = hexToByteArray("02" +  deviceAdd)
        compose()
    }
}
