/*
 * Sends command 0x6 to destination 0x2 with no payload of its own; a reply counts when it is
 * exactly a RespuestaConsultaCertificacionesSonda, an ACK or a NACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaCertificacionesSonda;

public class PeticionConsultaCertificacionesSonda extends Trama40Peticion {

    private int numSerieSonda;

    public PeticionConsultaCertificacionesSonda(int nss, int nsd) {
        comando = 0x6;
        // Command 0x6 is shared with PeticionConsultaUbicacion, which leaves destino unset.
        destino = 0x2;
        numSerieDestino = nsd;
        numSerieSonda = nsd;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaConsultaCertificacionesSonda.class,
                com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class,
                NACK.class
        };
    }

}
