package com.qualario.itslib.mdt3.request.ican

import com.qualario.itslib.hexToByteArray

/**
 * Puede activar el proceso de download solicitado en todos los dispositivos para un grupo de dispositivo en particular
 */
class DownloadApplyRequest(deviceDestinity: String, numDeviceUpdate: String, idTypeFirm: String, sizeDevice: String, ctcDevice: String) : IcanRequest() {

    init {
        cmd = 0x35
        // The hex strings are joined before decoding, so their argument order is the payload's
        // byte order.
        data = (deviceDestinity + numDeviceUpdate + idTypeFirm + sizeDevice + ctcDevice).hexToByteArray()
    }

}
