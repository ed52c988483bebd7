package com.qualario.itslib.mdt3.request.ion

import com.qualario.itslib.hexToByteArray

/**
 *
 * @param deviceDestinity 1 byte. Define el dispositivo al cual se informara el apply o abort.
 * <p>00h - > IPU
 * <p>01h - > Dragonboard
 * <p>02h - > BLE ON - OFF
 * <p>03h - > BLE Charger
 *
 * @param numDeviceUpdate 1 byte. Define el numero de dispositivo al cual se informara el apply o abort
 *
 * @param idTypeFirm 1 byte. Define el id del firmware
 * @param sizeDevice 4 bytes. Define el tamaño del firmware
 * @param ctcDevice  4 bytes. Define el CRC32 del firmware
 */

class DownloadApplyRequest(
    deviceDestinity: String,
    numDeviceUpdate: String,
    idTypeFirm: String,
    sizeDevice: String,
    ctcDevice: String
) : IonRequest() {
    init {
        cmd = CMD
        // The fields are joined as hex text before parsing, so each must be zero-padded to its
        // documented width: 2+2+2+8+8 = 22 hex digits, or 11 bytes.
        data = hexToByteArray(deviceDestinity + numDeviceUpdate + idTypeFirm + sizeDevice + ctcDevice)
    }

    companion object {
        const val CMD: Byte = 0x35.toByte()
    }
}
