/*
 * Builds request 0x41, which sends one infoType byte after the base data and expects a
 * RespuestaInformacionMotorFrio in reply.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaInformacionMotorFrio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionInformacionMotorFrio extends PeticionMTi {

    private byte infoType;

    public PeticionInformacionMotorFrio(byte infoType) {
        super((byte) 0x41);
        this.infoType = infoType;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(data, 0, data.length);
        // Only the low eight bits reach the stream, so the byte is sent as one unchanged octet;
        // for example, (byte) 0x90 goes out as 0x90.
        baos.write(this.infoType);

        byte fin[] = baos.toByteArray();
        baos.close();
        return fin;
    }


    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaInformacionMotorFrio.class};
    }
}
