/*
 * Requests records between two instants with command 0xA. The payload matches
 * PeticionDescargaIncidencias without the trailing type byte, so it adds 15 bytes to the parent's.
 * A reply counts when it is exactly a RespuestaDescargaTemperaturas, an ACK or a NACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaDescargaTemperaturas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class PeticionDescargaTemperaturas extends Trama40Peticion {

    private Date desde, hasta;

    public PeticionDescargaTemperaturas(int nsd, Date d, Date h) {
        comando = 0xA;
        numSerieDestino = nsd;
        desde = d;
        hasta = h;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaDescargaTemperaturas.class,
                com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class,
                NACK.class
        };
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(data, 0, data.length);

        // PA
        baos.write(0x3);
        baos.write(0xE8);

        // Filter
        baos.write(10);

        // Fecha1
        data = getDate(desde);
        baos.write(data, 0, 6);

        // Fecha2
        data = getDate(hasta);
        baos.write(data, 0, 6);

        data = baos.toByteArray();
        baos.close();

        return data;
    }
}
