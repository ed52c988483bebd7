/*
 * Holds the identity of an MTi unit, copied from a protocol identity response, and turns its
 * firmware type byte into a display label. fromResponse overwrites the fields and returns the same
 * instance, so it can be chained as MTiIdModel().fromResponse(r). getFirmwareTypeString compares
 * firmwareType with the companion codes 0 to 4.
 */
package com.qualario.iconnected.repository.mti.model

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi

class MTiIdModel {

    var mtiSerialNumber: Int = 0
    var termSerialNumber: Int = 0
    var firmwareType: Byte = 0
    var bootloaderVersion: String? = null
    var appVersion: String? = null
    var libraryVersion: String? = null
    var connected: Boolean = false
    private var termIncidence: Int = 0

    /**
     * Copies six values from the response. connected and termIncidence are left untouched, so a
     * reused instance keeps whatever they held before.
     */
    fun fromResponse(response: RespuestaConsultaIdentidadMTi): MTiIdModel {
        mtiSerialNumber = response.numSerieOrigen
        firmwareType = response.tipoFirmware
        bootloaderVersion = response.versionBootloader
        appVersion = response.versionAplicacion
        libraryVersion = response.versionLibreria
        termSerialNumber = response.numSerTerm
        return this
    }

    /**
     * Code 2 gives "iCold Pro". Any byte outside 0 to 4, such as 7 or a negative value, gives
     * "Unknown".
     */
    fun getFirmwareTypeString(): String {
        return when (firmwareType) {
            MTi_PRO -> "MTi Pro"
            MTi_BASICO -> "MTi Básico"
            ICOLD_PRO -> "iCold Pro"
            ICOLD_BASICO -> "iCold Básico"
            MTi_CAMARAS -> "MTi Cámaras"
            else -> "Unknown"
        }
    }

    override fun toString(): String {
        return "MTiIdModel{" +
                "firmwareType=" + firmwareType +
                ", bootloaderVersion='" + bootloaderVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", libraryVersion='" + libraryVersion + '\'' +
                ", mtiSerialNumber=" + mtiSerialNumber +
                ", termSerialNumber=" + termSerialNumber +
                '}'
    }

    companion object {

        const val MTi_PRO: Byte = 0
        const val MTi_BASICO: Byte = 1
        const val ICOLD_PRO: Byte = 2
        const val ICOLD_BASICO: Byte = 3
        const val MTi_CAMARAS: Byte = 4
    }
}
