package com.qualario.itslib.mdt3.response.mti

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

/**
 * Nack posterior a todo el bucle de solicitudes y respuestas
 * Este responde a los siguientes Comandos:
 * Registro del HUB en el MTi02 (45h)
 * Configuración del servidor central (30h)
 * Desvinculación de sondas 5D al env. información de sondas para agregar
 * Desvinculación (0Bh)
 * Muestra los errores y campo de datos incorrectos
 */

class NackResponse(frame40: Frame40) : Frame40Response(frame40) {

    /**
     * data[0] is the sequence number of the rejected request, data[1] its command and data[2] the
     * error code. fromRaw guarantees all three bytes.
     */
    val requestSeq: Byte = frame40.data[0]
    val requestCmd: Byte = frame40.data[1]
    val errorCode:  Byte = frame40.data[2]

    companion object {
        /**
         * Si se graba mal el password del HUB (45h)
         */
        const val CMD1: Byte = 0x0F
        /**
         * El campo de datos enviado es incorrecto (45h)
         */
        const val CMD2: Byte = 0x0F

        /**
         * CMD1 and CMD2 are both 0x0F, so only command 0x0F with at least three data bytes is
         * accepted. Anything else returns null.
         */
        fun fromRaw(raw: ByteArray): NackResponse? {
            val frame40 = Frame40.fromRaw(raw)
            return if (frame40 != null && (frame40.cmd == CMD1
                        || frame40.cmd == CMD2)
                && frame40.data.size >= 3
            ) {
                NackResponse(frame40)
            } else {
                null
            }
        }
    }

}
