/*
 * Sends command 0x5 to the given destination serial with no extra payload; only an exact
 * RespuestaConsultaModoLaboratorio is accepted as its reply.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaModoLaboratorio;

public class PeticionConsultaModoLaboratorio extends Trama40Peticion {

    public PeticionConsultaModoLaboratorio(int nsd) {
        comando = 0x5;
        numSerieDestino = nsd;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaConsultaModoLaboratorio.class
        };
    }
}
