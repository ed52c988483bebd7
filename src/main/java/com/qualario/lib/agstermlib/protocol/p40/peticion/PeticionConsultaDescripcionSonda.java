/*
 * Sends command 0xE to the given destination serial with 0x0F and two 0xFF bytes after the
 * parent's payload; only an exact RespuestaConsultaDescripcionSonda is accepted as the reply.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaDescripcionSonda;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaDescripcionSonda extends Trama40Peticion {

    public PeticionConsultaDescripcionSonda(int nsd) {
        // Unlike PeticionConsultaCertificacionesSonda and PeticionResetSonda, this constructor
        // leaves destino at the parent's value.
        comando = 0xE;
        numSerieDestino = nsd;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaConsultaDescripcionSonda.class
        };
    }

    @Override
    protected byte[] getData() throws IOException {

        byte[] data, aux;

        data = super.getData();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(data, 0, data.length);

        baos.write(0xF);

        baos.write(0xFF);
        baos.write(0xFF);

        aux = baos.toByteArray();

        baos.close();

        return aux;
    }
}
