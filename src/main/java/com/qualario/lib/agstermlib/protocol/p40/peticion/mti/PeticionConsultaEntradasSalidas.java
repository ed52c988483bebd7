/*
 * Builds request 0x06. It adds no bytes of its own after the data from PeticionMTi.getData and is
 * paired with a single response class, RespuestaConsultaEntradasSalidas2.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.nuevo.RespuestaConsultaEntradasSalidas2;

public class PeticionConsultaEntradasSalidas extends PeticionMTi {

    private boolean activa;

    public PeticionConsultaEntradasSalidas() {
        super((byte) 0x06);
    }


    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaEntradasSalidas2.class};
    }
}
