/*
 * Decodes a hex-encoded TPMS frame into the shared TPMSModel. It derives the tyre count from the
 * length byte and the send type, then reads one fixed-size record per tyre. Each record becomes a
 * list of strings stored under its 1-based index in dataForEje. Readers depend on the list order:
 * axle, tyre bits, tractor/trailer, tempAceite, tyre temperature, sensor state, power, leak bits,
 * pressure bits, then two brake values only for send type 1. The private helpers turn single bit
 * fields into text.
 */
package com.qualario.itslib.mdt3.response.ican.tpms

import com.qualario.itslib.getShort2
import com.qualario.itslib.hexToByteArray

import java.util.ArrayList

object TpmsInfo
{
    fun crearTPMSInfoModel(rawCanInfoFrame: String): TPMSModel{
        val byteArray = rawCanInfoFrame.hexToByteArray()

        var pos = 0
        val lengthFrame = byteArray[pos].toInt()
        pos ++ //length trama
        //Tipo de envio: con 1 se incluye el estado de los frenos
        val typesendering = byteArray[pos].toInt()
        pos ++

        TPMSModel.numNeumaticos = when (typesendering) {
            // Type 0 records are 5 bytes and type 1 records are 7; one length byte is excluded, so
            // a length of 21 with type 0 gives 4 tyres.
            0 -> (lengthFrame - 1) / 5
            1 -> (lengthFrame - 1) / 7
            else -> 0
        }

        for(e in 1..TPMSModel.numNeumaticos) {

            //Crear el objeto a agregar
            val dataForEje: ArrayList<String> = arrayListOf()
            //posicion eje
            val ejeByte = byteArray[pos]
            // The low nibble of the first byte is the axle number; bits 4-6 and bit 7 of the same
            // byte are decoded below.
            dataForEje.add(setEje((ejeByte.toInt() and 0x0F).toByte()).toString())
            pos++

            //Temperatura aceite
            val tempAceite: Double = byteArray[pos].toDouble() / 10
            // The signed byte is divided by 10, so a raw -1 gives -0.1, which is shown as "-".
            val tempAceiteText = if (tempAceite.toString() == "-0.1") "-" else tempAceite.toString()
            pos++

            //Temperatura neumatico
            val tipoyTemp = getShort2(byteArray, pos)
            pos += 2

            // Estados sensor
            val Estados = byteArray[pos].toInt()
            pos++

            var estadosF = -1
            if (typesendering == 1) {
                // Only the first of the two extra bytes is read; the second is skipped.
                estadosF = byteArray[pos].toInt()
                pos += 2
            }

            // Bits 4-6 are kept unshifted, so the values are multiples of 16.
            dataForEje.add(setNeumatico((ejeByte.toInt() and 0x70).toByte()))
            dataForEje.add(setTractora((ejeByte.toInt() and 0x80).toByte()))
            dataForEje.add(tempAceiteText)
            dataForEje.add(setTemperatura(tipoyTemp))
            dataForEje.add(setStateSensor(Estados and 0x03))
            dataForEje.add(setAlimentacion((Estados and 0x0C) shr 2))
            // Bits 4-5, unshifted: 0, 16, 32 or 48.
            dataForEje.add(setDeteccionDeFugas((Estados and 0x30)))
            // Bits 6-7 are kept unshifted, giving 0, 64, 128 or 192.
            dataForEje.add(setPresion((Estados and 0xC0)))

            if (typesendering == 1) {
                // Both brake values stay unshifted: 0-192 for the first and 0-12 for the second.
                dataForEje.add(stateForroFrenos(estadosF and 0xC0))
                dataForEje.add(stateTempFrenos(estadosF and 0x0C))
            }

            TPMSModel.dataForEje[e] = dataForEje
        }

        return TPMSModel
    }

    private fun setNeumatico(stateSensor: Byte): String{
        return "" + stateSensor.toInt()
    }

    private fun stateTempFrenos(stateSensor: Int): String{
        return "" + stateSensor
    }

    private fun setDeteccionDeFugas(stateSensor: Int): String{
        return "" + stateSensor
    }

    private fun stateForroFrenos(stateSensor: Int): String{
        return "" + stateSensor
    }

    private fun setPresion(stateSensor: Int): String{
        return "" + stateSensor
    }

    private fun setTemperatura(temperatura: Short): String{
        // A raw 2047 gives "-"; otherwise 273 is subtracted, so 300 gives "27.0".
        return  when(temperatura.toDouble()) { //Error en temperatura
            2047.0 -> "-"
            else -> (temperatura.toDouble() - 273.0).toString()
        }
    }

    private fun setAlimentacion(alimentacion: Int): String {
        // Codes 0 and 3 both map to "No disponible", and the caller's mask and shift keep the
        // input within 0-3.
        return when (alimentacion) {
            0x00 -> "No disponible"
            0x01 -> "Correcto"
            0x02 -> "Error o batería baja"
            0x03 -> "No disponible"
            else -> ""
        }
    }

    private fun setEje(eje: Byte): Byte{
        return eje
    }

    private fun setStateSensor(stateSensor: Int): String{
        return when (stateSensor) {
            0x00 -> "No disponible"
            0x01 -> "Correcto"
            0x02 -> "Sin datos"
            0x03 -> "Error"
            else -> ""
        }
    }

    private fun setTractora(value: Byte): String{
        // The caller masks with 0x80, so any non-zero value means bit 7 was set.
        return when (value.toInt()) {
            0x00 -> {
               "Tractora"
            }
            else -> { // 10000000
                "Remolque"
            }
        }
    }
}
