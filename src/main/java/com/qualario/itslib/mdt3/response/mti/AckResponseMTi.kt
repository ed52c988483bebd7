package com.qualario.itslib.mdt3.response.mti

import com.qualario.itslib.mdt3.Frame40
import com.qualario.itslib.mdt3.response.Frame40Response

/**
 * Ack posterior a todo el bucle de solicitudes y respuestas Este responde a los siguientes
 * Comandos: Registro del HUB en el MTi02 (45h)
 * Desvinculación
 * (0Bh) Configuración del servidor central (30h) Registro de sondas (5Dh)
 */
class AckResponseMTi(frame40: Frame40) : Frame40Response(frame40) {

    /**
     * data[0] is the sequence number of the acknowledged request and data[1] its command. fromRaw
     * guarantees both bytes exist.
     */
    val requestSeq: Byte = frame40.data[0]
    val requestCmd: Byte = frame40.data[1]

    companion object {
        /**
         * Ack posterior a todo el bucle de solicitudes y respuestas
         */
        const val CMD1: Byte = 0x45

        const val CMD2: Byte = 0x0B

        /**
         * Ack posterior a todo el bucle de solicitudes y respuestas
         */
        const val CMD3: Byte = 0x30

        const val CMD4: Byte = 0x5D


        /**
         * Returns null unless the frame parses, its cmd is 45h, 0Bh, 30h or 5Dh, and data holds at
         * least the two bytes read above.
         */
        fun fromRaw(raw: ByteArray): AckResponseMTi? {
            val frame40 = Frame40.fromRaw(raw)
            return if (frame40 != null && (frame40.cmd == CMD1
                       || frame40.cmd == CMD2
                        || CMD3 == frame40.cmd
                        || CMD4 == frame40.cmd)
                && frame40.data.size >= 2
            ) {
                AckResponseMTi(frame40)
            } else {
                null
            }
        }
    }

}
