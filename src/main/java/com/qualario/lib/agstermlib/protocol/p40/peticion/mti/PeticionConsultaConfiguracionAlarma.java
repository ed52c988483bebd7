/*
 * Builds the MTi request with command 0x0A and lists RespuestaConsultaConfiguracionAlarma as its
 * only reply type.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionAlarma;

/**
 * Asks the MTi for its door alarm configuration.
 */
public class PeticionConsultaConfiguracionAlarma extends PeticionMTi {

    public PeticionConsultaConfiguracionAlarma() {
        super((byte) 0x0A);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaConfiguracionAlarma.class};
    }
}
