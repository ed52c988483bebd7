package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

/**
 * Query (sub-code 00) for the third-party devices linked to the ION; answered by LinkedDevicesThirdResponseIon.
 */
class LinkedIonDevicesThirdRequest : IonRequest() {
    init {
        cmd = 0x5D.toByte()
        data = "00".hexToByteArray()
        compose()
    }
}
