/*
 * Sends command 0x6 to the given destination serial with no extra payload and matches only an
 * exact RespuestaConsultaUbicacion as its reply.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaUbicacion;

public class PeticionConsultaUbicacion extends Trama40Peticion {

    public PeticionConsultaUbicacion(int nsd) {
        comando = 0x6;
        numSerieDestino = nsd;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaConsultaUbicacion.class
        };
    }
}
