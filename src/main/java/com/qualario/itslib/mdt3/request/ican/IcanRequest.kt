package com.qualario.itslib.mdt3.request.ican

import com.qualario.itslib.mdt3.request.Frame40Request

open class IcanRequest : Frame40Request() {

    /**
     * This runs before every subclass init, so each request starts with these addressing values
     * and seq 0.
     */
    init {
        // Identificador del sistema de origen
        sourceType = 3
        // Identificador de la unidad a nivel de sistema
        source = 0
        // Identificador del sistema de destino.
        targetType = 0x0D
        // Identificador de la unidad a nivel de sistema.
        target = 0
        // Identificador del mensaje de la secuencia
        seq = 0
    }
}
