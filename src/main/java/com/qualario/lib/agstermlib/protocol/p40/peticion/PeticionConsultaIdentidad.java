/*
 * Sends command 0x00 carrying the caller's serial as the origin rather than the destination, and
 * takes an exact ACK or NACK as the answer.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;

public class PeticionConsultaIdentidad extends Trama40Peticion {

    public PeticionConsultaIdentidad(int nso) {
        comando = 0x00;
        numSerieOrigen = nso;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class,
                NACK.class
        };
    }

}
