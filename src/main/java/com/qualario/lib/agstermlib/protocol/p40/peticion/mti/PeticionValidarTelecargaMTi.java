/*
 * Builds request 0x36, whose payload is the base data plus a single 0xFF byte and no other fields.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaFirmwareMTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionValidarTelecargaMTi  extends PeticionMTi {

    public PeticionValidarTelecargaMTi() {
        super((byte) 0x36);
    }


    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(data, 0, data.length);
        baos.write(0xFF);

        byte fin[] = baos.toByteArray();
        baos.close();
        return fin;
    }


    /**
     * Three reply types are listed here, ACK_MTi, NACK_MTi and RespuestaConsultaFirmwareMTi, where
     * each of the other telecarga requests lists only one.
     */
    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class, NACK_MTi.class, RespuestaConsultaFirmwareMTi.class};
    }
}
