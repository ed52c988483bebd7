/*
 * Requests a download of records between two instants with command 0xB. After the parent's payload
 * come a fixed two-byte PA, a filter byte, both dates in six-byte form and the type byte, 16 bytes
 * in all. A reply is matched when it is exactly a RespuestaDescargaIncidencias or an ACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaDescargaIncidencias;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class PeticionDescargaIncidencias extends Trama40Peticion {

    private byte tipo;
    private Date desde, hasta;

    /*
    0x01 = Incidencias configuración y/o telemetría
    0x02 = Lote no Conforme
    0x03 = Incidencias configuración
    0x04 = Incidencias telemetría
    */
    public PeticionDescargaIncidencias(int nsd, byte tipo, Date desde, Date hasta) {
        comando = 0xB;
        numSerieDestino = nsd;
        // tipo goes out unchanged as the last payload byte.
        this.tipo = tipo;
        this.desde = desde;
        this.hasta = hasta;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                RespuestaDescargaIncidencias.class,
                com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class
        };
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData(), aux;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(data, 0, data.length);

        // PA
        baos.write(0x3);
        // 0x03 then 0xE8 is the big-endian layout that getShort gives for 1000.
        baos.write(0xE8);

        // Filter
        baos.write(10);

        // Fecha1
        aux = getDate(desde);
        baos.write(aux, 0, 6);

        // Fecha2
        aux = getDate(hasta);
        baos.write(aux, 0, 6);

        // Tipo Inc
        baos.write(tipo);

        aux = baos.toByteArray();

        baos.close();

        return aux;
    }

}
