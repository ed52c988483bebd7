/*
 * Decodes a hex-encoded EBS frame into the shared EBSModel object. It moves a byte cursor `pos`
 * through the fixed fields first: length, speed, odometer, voltage, axle load sum and warning
 * bits. Then it reads sections whose presence depends on the flag values just before them. Every
 * later read uses `pos`, so each step must advance it exactly as far as the frame layout does. The
 * same object is returned on every call, and optional readings absent from a frame are left
 * unchanged.
 */
package com.qualario.itslib.mdt3.response.ican.ebs

import com.qualario.itslib.getInt4
import com.qualario.itslib.getShort2
import com.qualario.itslib.hexToByteArray
import com.qualario.itslib.toUnsigned

object EbsInfo {

    fun crearEbsInfoModel(rawCanInfoFrame: String): EBSModel{
        val byteArray = rawCanInfoFrame.hexToByteArray()

        println("EBSModel TRAMA $rawCanInfoFrame")

        //0-2
        var pos = 0
        EBSModel.longitud = byteArray[pos].toInt()
        // The version byte at index 1 is skipped, not stored.
        pos ++ //version de la trama
        pos ++ //velocidad
        EBSModel.velocidad = byteArray[pos].toInt()
        pos ++

        //3-7 odometro
        EBSModel.odometro = getInt4(byteArray, pos) * 0.001
        pos += 4

        // The signed byte is scaled by 0.2, so a raw 120 gives 24.0.
        EBSModel.voltaje = byteArray[pos] * 0.2
        pos ++

        EBSModel.sumaCargaEjes = 2 * getShort2(byteArray, pos).toDouble()
        pos += 2
        //Estados de aviso
        val avisos = byteArray[pos]
        if(avisos.toInt() != 0){
            // Each flag keeps its masked bit value rather than 1, so potenciaAplicadaLuz is 0 or
            // 128; bit 3 (0x08) is not read.
            EBSModel.freno = avisos.toInt() and 0x01
            EBSModel.potenciaAplicadaLuzStop = avisos.toInt() and 0x02
            EBSModel.luzAvisoRojoRemolque = avisos.toInt() and 0x04
            EBSModel.luzAvisoAmbar = avisos.toInt() and 0x10
            EBSModel.peticionServicio = avisos.toInt() and 0x20
            EBSModel.luzAvisoAmbarRemolque = avisos.toInt() and 0x40
            EBSModel.potenciaAplicadaLuz = avisos.toInt() and 0x80
        }
        else{
            EBSModel.freno = 0
            EBSModel.potenciaAplicadaLuzStop = 0
            EBSModel.luzAvisoRojoRemolque = 0
            EBSModel.luzAvisoAmbar = 0
            EBSModel.peticionServicio = 0
            EBSModel.luzAvisoAmbarRemolque = 0
            EBSModel.potenciaAplicadaLuz = 0
        }
        pos ++

        //Estados de los Pistones
        //La posicion en la trama correspondiente al valor en pos no es relevante, si es distinto de 0
        //entonces debe existir la informacion a continuacion
        var continuar  = getInt4(byteArray, pos)
        pos += 4
        if(continuar != 0){
            pos += 2
        }

        // Same pattern: a non-zero value means one extra byte follows, which is skipped.
        continuar  = getInt4(byteArray, pos)
        pos+=4
        if(continuar != 0){
            pos++
        }

        //Estado del dato Iso
        val isoStatus = byteArray[pos]
        pos ++
        if(isoStatus.toInt() != 0){
            // Bits 0-5 flag which optional one-byte readings follow, in bit order; only set bits
            // consume a byte, so the cursor stays aligned.
            val demanda = isoStatus.toInt() and 0x02
            val suspension = isoStatus.toInt() and 0x04
            val calderin = isoStatus.toInt() and 0x08
            val entrega = isoStatus.toInt() and 0x10
            val entregaDer = isoStatus.toInt() and 0x20
            if(isoStatus.toInt() and 0x01 != 0){
                // This reading uses the signed byte, unlike the following ones, which use
                // toUnsigned; a raw 40 gives 2.0.
                EBSModel.isoStatus = byteArray[pos] * 0.05
                pos++
            }
            if(demanda != 0){
                EBSModel.tvDemanda_data = byteArray[pos].toUnsigned() * 0.05
                pos++
            }
            if(suspension != 0){
                EBSModel.tvSuspension_data = byteArray[pos].toUnsigned() * 0.05
                pos++
            }
            if(calderin != 0){
                EBSModel.tvCalderin_data = byteArray[pos].toUnsigned() * 0.05
                pos++
            }
            if(entrega != 0){
                EBSModel.tvEntrega_data = byteArray[pos].toUnsigned() * 0.05
                pos++
            }
            if(entregaDer != 0){
                // This is the last optional field, so `pos` is not advanced after it.
                EBSModel.tvEntregaDer_data = byteArray[pos].toUnsigned() * 0.05
            }
        }

        return EBSModel
    }
}
