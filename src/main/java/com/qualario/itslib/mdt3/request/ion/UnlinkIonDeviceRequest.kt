package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

/**
 *
 * @param deviceAdd 6 bytes. Define el dispositivo al cual se requiere desvincular, se debe de agregar el MAC de la direccion LE en hexadecimal
 */
class UnlinkIonDeviceRequest(val deviceAdd: String) : IonRequest() {
    init {
        cmd = 0x57.toByte()
        // Mode 02 unlinks under the same 0x57 command, and the fixed trailing hex is appended
        // verbatim after the address.
        data = hexToByteArray("02" + deviceAdd + "FF00000000000000000000")
        compose()
    }
}
