package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

/**
 *
 * @param deviceAdd 6 bytes. Define el dispositivo al cual se requiere vincular, se debe de agregar el MAC de la direccion LE en hexadecimal
 */
class LinkNewDeviceRequestIon(val deviceAdd: String) : IonRequest() {
    init {
        cmd = 0x57.toByte()
        // Mode byte 01 links; UnlinkIonDeviceRequest shares command 0x57 but sends mode 02.
        data = hexToByteArray("01" +  deviceAdd)
        compose()
    }
}
