/*
 * Sends command 0x1 to the given destination serial and appends two fixed bytes to the parent's
 * payload; only an exact RespuestaConsultaConfiguracion is taken as its reply.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaConfiguracion extends Trama40Peticion {

    public PeticionConsultaConfiguracion(int nsd) {
        comando = 0x1;
        numSerieDestino = nsd;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaConsultaConfiguracion.class
        };
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData(), aux;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(data, 0, data.length);

        // The same two bytes, 0x98 then 0x06, also open the payload of PeticionFormatearEMMC.
        baos.write(0x98);
        baos.write(0x6);

        aux = baos.toByteArray();

        baos.close();

        return aux;
    }

}
