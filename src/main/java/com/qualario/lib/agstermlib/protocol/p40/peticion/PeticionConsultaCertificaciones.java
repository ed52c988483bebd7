/*
 * Builds the request that sends command 0x7 to the given destination serial. getData appends three
 * fixed bytes to the parent's payload. A reply is matched only when it is exactly a
 * RespuestaConsultaCertificaciones or an ACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaCertificaciones;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaCertificaciones extends Trama40Peticion {

    public PeticionConsultaCertificaciones(int nsd) {
        comando = 0x7;
        numSerieDestino = nsd;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaConsultaCertificaciones.class,
                com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class
        };
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData(), aux;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The parent's bytes go first, so the three fields below follow its header unchanged and
        // the payload grows by exactly three bytes.
        baos.write(data, 0, data.length);

        // NumCertificaciones
        baos.write(0);

        // Tam
        baos.write(0x6E);

        // Version
        baos.write(0x0A);

        aux = baos.toByteArray();

        baos.close();

        return aux;
    }

}
