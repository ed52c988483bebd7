package com.qualario.itslib.mdt3.response.mti

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.toHexString

/**
 * Empieza el intercambio de información para servicios genéricos.
 *
 * Recibimos los siguientes datos referentes a la versión de la sonda
 * Tipo de dispositivo (1 Byte)
 * Versión del producto + Actualización (1 Byte) 2 Byte
 * versión de bootloader (2 Byte) + actualización (1 Byte)
 * Versión de la app (2 Byte) + actualización (1Byte)
 * Versión de la librería (2 Byte) + actualización (1Byte)
 */

class FirmwareResponseMTi(frame40: Frame40) : Frame40Response(frame40) {

    val deviceType: Byte
    val version: Byte
    val versionBootloader: String
    val stateUpdateBootloader: Byte
    val versionApp:String
    val stateUpdateVersionApp:Byte
    val versionLibrary:String
    val stateUpdateVersionLibrary:Byte


    /**
     * Fixed 11-byte layout. fromRaw checks the size, but calling the constructor directly with
     * shorter data throws IndexOutOfBoundsException.
     */
    init {
        println("resultado salida peticion consulta firmware = ${frame40.data.toHexString()}")
        deviceType = frame40.data[0]
        version = frame40.data[1]
        // Bytes print as signed decimals, so 0x01,0x0A gives "1.10". Bytes from 0x80 up print as
        // negative numbers, so 0x80 gives "-128".
        versionBootloader = "${frame40.data[2]}.${frame40.data[3]}"
        stateUpdateBootloader = frame40.data[4]
        versionApp = "${frame40.data[5]}.${frame40.data[6]}"
        stateUpdateVersionApp = frame40.data[7]
        versionLibrary = "${frame40.data[8]}.${frame40.data[9]}"
        stateUpdateVersionLibrary = frame40.data[10]

    }

    companion object {
        /**
         * Inicia el intercambio de información para servicios genéricos.
         */
        const val CMD: Byte = 0x09

        /**
         * Returns null unless cmd is 09h and data has all 11 bytes the init block reads.
         */
        fun fromRaw(raw: ByteArray): FirmwareResponseMTi? {
            val frame40 = Frame40.fromRaw(raw)
            return if(frame40 != null && frame40.cmd == CMD && frame40.data.size >= 11){
                FirmwareResponseMTi(frame40)
            } else {
                null
            }
        }
    }

}
