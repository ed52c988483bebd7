/*
 * Header-only request with code 0x04. It is answered by NACK_MTi or by
 * RespuestaConsultaPosicionActual, whose no-arg constructor sets the same comando.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

public class PeticionPosicionActual extends PeticionMTi {

    public PeticionPosicionActual() {
        super((byte) 0x04);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaPosicionActual.class, NACK_MTi.class};
    }

}
