/*
 * Sends command 0x3 to the given destination serial with no extra payload and accepts only an
 * exact RespuestaEstadoActual as the reply.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaEstadoActual;

public class PeticionEstadoActual extends Trama40Peticion {

    public PeticionEstadoActual(int nsd) {
        comando = 0x3;
        numSerieDestino = nsd;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaEstadoActual.class
        };
    }
}
