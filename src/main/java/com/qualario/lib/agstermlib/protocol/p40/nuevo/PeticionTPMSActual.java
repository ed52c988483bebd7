/*
 * Header-only request with code 0x13. It is answered by NACK_MTi or by
 * RespuestaConsultaTPMSActual, whose no-arg constructor sets the same comando.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

public class PeticionTPMSActual extends PeticionMTi {
    public PeticionTPMSActual() {
        super((byte) 0x13);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaTPMSActual.class, NACK_MTi.class};
    }
}
