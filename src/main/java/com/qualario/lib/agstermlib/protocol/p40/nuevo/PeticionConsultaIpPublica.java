/*
 * Requests the public IP with code 82. Only RespuestaConsultaIpPublica is listed as a reply, with
 * no NACK_MTi.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionMTi;

public class PeticionConsultaIpPublica extends PeticionMTi {

    public PeticionConsultaIpPublica() {
        super((byte) 82);
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaIpPublica.class};
    }

}
