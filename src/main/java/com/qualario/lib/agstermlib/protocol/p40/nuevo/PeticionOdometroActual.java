/*
 * Header-only request with code 0x05. It is answered by NACK_MTi or by
 * RespuestaConsultaOdometroActual, whose no-arg constructor sets the same comando.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

public class PeticionOdometroActual extends PeticionMTi {

    public PeticionOdometroActual() {
        super((byte) 0x05);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaOdometroActual.class, NACK_MTi.class};
    }

}
