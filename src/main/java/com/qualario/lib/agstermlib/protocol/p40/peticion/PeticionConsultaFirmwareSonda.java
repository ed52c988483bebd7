/*
 * Sends command 0xD to the given destination serial, appending 0x01 and three 0xFF bytes to the
 * parent's payload; only an exact RespuestaConsultaFirmwareSonda counts as the reply.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaFirmwareSonda;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaFirmwareSonda extends Trama40Peticion {

    public PeticionConsultaFirmwareSonda(int nsd) {
        comando = 0xD;
        numSerieDestino = nsd;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaConsultaFirmwareSonda.class
        };
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data, aux;

        data = super.getData();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(data, 0, data.length);

        baos.write(0x01);

        // ByteArrayOutputStream.write(int) stores only the low eight bits, so each call adds one
        // byte and the payload grows by four in all.
        baos.write(0xFF);
        baos.write(0xFF);
        baos.write(0xFF);

        aux = baos.toByteArray();

        baos.close();

        return aux;
    }
}
