/*
 * Header-only request with code 0x10. It is answered by NACK_MTi or by RespuestaConsultaEBSActual,
 * whose no-arg constructor sets the same comando.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

public class PeticionEBSActual extends PeticionMTi {
    public PeticionEBSActual() {
        super((byte) 0x10);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaEBSActual.class, NACK_MTi.class};
    }
}
