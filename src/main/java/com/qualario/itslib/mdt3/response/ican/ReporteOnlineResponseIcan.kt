/*
 * Decodes an online report frame (command 'N') into a NotificacionOnlineModel. The init block
 * walks the data as sub-frames, each a type byte, a length byte and that many payload bytes. The
 * private helpers slice the TPMS, EBS and iCAN status sub-frames out as hex text and pass them to
 * their own parsers, whose results fill the model.
 */
package com.qualario.itslib.mdt3.response.ican

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response
import com.qualario.itslib.mdt3.response.ican.ebs.EbsInfo
import com.qualario.itslib.mdt3.response.ican.status.IcanStatusInfo
import com.qualario.itslib.mdt3.response.ican.tpms.TpmsInfo
import com.qualario.itslib.toHexString

class ReporteOnlineResponseIcan(frame40: Frame40) : Frame40Response(frame40) {

    /**
     * This must stay declared above init: initializers run in textual order, so moving it below
     * would leave it unset when the setters called from init use it.
     */
    protected var notificacionOnlineModel = NotificacionOnlineModel()
    private var INDEX_COMIENZO_PAYLOAD = 0
    /**
     * Set in init from data[0], which is also the first sub-frame's type byte because the walk
     * starts at index 0.
     */
    val dataTrama: Byte

    companion object {
        const val CMD: Byte = 0x4E //'N'

        fun fromRaw(raw: ByteArray): ReporteOnlineResponseIcan? {
            return Frame40.fromRaw(raw)?.let { frame40 ->
                if ((frame40.cmd == CMD) && frame40.data.size >= 2)
                    ReporteOnlineResponseIcan(frame40)
                else
                    null
            }
        }
    }

    object TramaTipo {
        const val GPS_INFO: Byte = 0
        const val CAN_BUS_INFO: Byte = 1
        const val TERMOTEL_INFO: Byte = 2
        const val ICOLD_INFO: Byte = 3
        const val OBD_INFO: Byte = 4
        const val IO_STATUS_INFO: Byte = 5
        const val MTI_ID_INFO: Byte = 6
        const val LOGGER_ID_INFO: Byte = 7
        const val GSM_INFO: Byte = 8
        const val FREE_COMMAND_INFO: Byte = 9
        const val NOTIFY_EVENT_INFO: Byte = 10
        const val COOLER_INFO: Byte = 11
        const val MASTER_MTI_ID_INFO: Byte = 12
        const val EBS: Byte = 19
        const val TPMS: Byte = 16
        const val iCANSTATUS: Byte = 22
    }

    init {
        val data = frame40.data.toHexString()
        val salida = "${frame40.length - 12}resultado salida peticion online = $data"
        println(salida)
        dataTrama = frame40.data[0]

        var index = INDEX_COMIENZO_PAYLOAD
        // Bounds the walk by the smaller of the length field minus 12 and the actual data size.
        val limite = minOf(frame40.length - 12, frame40.data.size)
        // Each sub-frame: type byte, length byte, payload; unknown types advance one byte
        while (index < limite) {
            when (frame40.data[index++]) {
                TramaTipo.TPMS -> {
                    print("TPMS")
                    if (subTramaCompleta(index)) {
                        setTPMSInfo(getSubFrame(index))
                        index = indiceSiguienteTrama(index)
                    } else {
                        // A sub-frame whose declared length runs past the data ends the walk
                        // instead of reading a partial payload.
                        index = limite
                    }
                }

                TramaTipo.EBS -> {
                    print("EBS")
                    if (subTramaCompleta(index)) {
                        setEbsInfo(getSubFrame(index))
                        index = indiceSiguienteTrama(index)
                    } else {
                        index = limite
                    }
                }

                TramaTipo.iCANSTATUS -> {
                    print("iCANSTATUS")
                    if (subTramaCompleta(index)) {
                        setStatusIcan(getSubFrame(index))
                        index = indiceSiguienteTrama(index)
                    } else {
                        index = limite
                    }
                }
            }
        }
    }

    /**
     * True when the length byte exists and the payload end it implies lies inside the data: with
     * 10 bytes and the length byte at 3, length 6 passes (9 < 10) and length 7 fails.
     */
    private fun subTramaCompleta(indiceLongitud: Int): Boolean {
        return indiceLongitud < frame40.data.size &&
            indiceLongitud + integerSinSigno(frame40.data[indiceLongitud]) < frame40.data.size
    }

    /**
     * Steps past the length byte and its payload to the next type byte: a length byte at 3 with
     * value 4 gives 3 + 4 + 1 = 8.
     */
    private fun indiceSiguienteTrama(indiceLongitud: Int): Int {
        var indiceLongitud = indiceLongitud
        indiceLongitud = indiceLongitud + integerSinSigno(frame40.data[indiceLongitud]) + 1
        return indiceLongitud
    }

    private fun setTPMSInfo(tpmsInfoFrame: String) {
        notificacionOnlineModel.tpmsModelInfo = TpmsInfo.crearTPMSInfoModel(tpmsInfoFrame)
    }

    private fun setEbsInfo(ebsInfoFrame: String) {
        notificacionOnlineModel.ebsModelInfo = EbsInfo.crearEbsInfoModel(ebsInfoFrame)
    }

    private fun setStatusIcan(statusInfoFrame: String) {
        notificacionOnlineModel.icanStatusInfo = IcanStatusInfo.crearIcanStatusInfoModel(statusInfoFrame)
    }

    /**
     * Returns the length byte plus the payload as hex, two characters per byte: a length byte at 3
     * with value 4 gives substring(6, 16), which is ten characters for five bytes.
     */
    private fun getSubFrame(indiceLongitud: Int): String {
        val indiceFin = indiceLongitud + integerSinSigno(frame40.data[indiceLongitud])
        return frame40.data.toHexString()
            .substring(indiceLongitud * 2, indiceFin * 2 + 2)
    }

    /**
     * Masks off the sign so that lengths above 127 read correctly, for example byte -1 becomes
     * 255.
     */
    private fun integerSinSigno(byteNumber: Byte): Int {
        return byteNumber.toInt() and 0xFF
    }
}
