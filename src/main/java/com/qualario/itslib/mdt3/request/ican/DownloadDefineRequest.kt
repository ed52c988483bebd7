package com.qualario.itslib.mdt3.request.ican

import com.qualario.itslib.hexToByteArray

/**
 * El comando define el id de los ficheros del CPU e indica  el tamaño en bytes de los ficheros y crc del fichero de actualización de firmware
 */
class DownloadDefineRequest(val idFile: String, val size: String, val crcFile: String) : IcanRequest() {

    init {
        cmd = CMD
        // Four zero bytes follow the file CRC; every input is hex, two digits per byte.
        data = (idFile + size + crcFile + "00000000").hexToByteArray()
        compose()
    }

    companion object {
        const val CMD: Byte = 0x31
    }

}
