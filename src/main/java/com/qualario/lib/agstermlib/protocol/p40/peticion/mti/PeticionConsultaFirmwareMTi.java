package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaFirmwareMTi;

/**
 * Asks the MTi for its firmware, library and bootloader versions.
 */
public class PeticionConsultaFirmwareMTi extends PeticionMTi {

    public PeticionConsultaFirmwareMTi() {
        super((byte) 0x09);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaFirmwareMTi.class};
    }
}
