/*
 * Decodes a hex-encoded iCAN status frame into the shared IcanStatusModel: length, frame version,
 * a state code mapped to a text label, and battery charge as text.
 */
package com.qualario.itslib.mdt3.response.ican.status

import com.qualario.itslib.hexToByteArray

object IcanStatusInfo {
    fun crearIcanStatusInfoModel(rawCanInfoFrame: String): IcanStatusModel{
        val byteArray = rawCanInfoFrame.hexToByteArray()

        println("IcanStatus TRAMA $rawCanInfoFrame")

        var pos = 0
        IcanStatusModel.longitud = byteArray[pos].toInt()
        pos += 1
        IcanStatusModel.versionTrama = byteArray[pos].toInt()
        pos += 1
        // The byte's decimal string is matched, and codes outside 0-7 leave estado as the previous
        // frame set it.
        when (byteArray[pos].toString()) {
            "0" -> IcanStatusModel.estado = "No valido"
            "1" -> IcanStatusModel.estado = "No alimentado y en reposo"
            "2" -> IcanStatusModel.estado = "Error"
            "3" -> IcanStatusModel.estado = "Bateria baja"
            "4" -> IcanStatusModel.estado = "Cargando Bateria"
            "5" -> IcanStatusModel.estado = "Alimentado y Bateria Cargada"
            "6" -> IcanStatusModel.estado = "Iniciando"
            "7" -> IcanStatusModel.estado = "Apagado"
        }
        pos +=1
        // The signed byte is shown with a percent suffix, so a raw 85 gives "85.0 %".
        IcanStatusModel.socBateria = byteArray[pos].toDouble().toString() + " %"

        return IcanStatusModel
    }
}
