package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaIdentidadMTi;

/**
 * Asks the MTi for its identity (serial, versions and serial of the Termotel behind it).
 */
public class PeticionConsultaIdentidadMTi extends PeticionMTi {

    public PeticionConsultaIdentidadMTi() {
        super((byte) 0x00);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaIdentidadMTi.class};
    }
}
