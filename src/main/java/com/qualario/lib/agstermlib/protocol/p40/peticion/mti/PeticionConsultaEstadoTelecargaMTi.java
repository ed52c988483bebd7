/*
 * Builds request 0x33, whose payload is the base data from PeticionMTi followed by one file-id
 * byte, and expects ACK_MTi in reply.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaEstadoTelecargaMTi  extends PeticionMTi {

    private byte idFichero;

    public PeticionConsultaEstadoTelecargaMTi(byte idFichero) {
        super((byte) 0x33);
        this.idFichero = idFichero;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(data, 0, data.length);
        // ByteArrayOutputStream.write(int) keeps only the low eight bits, so every id value goes
        // out as exactly one octet; for example, (byte) -1 is sent as 0xFF.
        baos.write(this.idFichero);

        byte fin[] = baos.toByteArray();
        baos.close();
        return fin;
    }


    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class};
    }
}
