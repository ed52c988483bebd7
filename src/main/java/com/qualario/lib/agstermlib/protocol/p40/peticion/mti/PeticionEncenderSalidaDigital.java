/*
 * Builds request 0x13, carrying one flag byte after the base data, 0x01 when activar is true and
 * 0x00 otherwise, and expects ACK_MTi in reply.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionEncenderSalidaDigital extends PeticionMTi {

    private boolean activar;

    /**
     * With this constructor activar keeps its default false, so getData sends 0x00.
     */
    public PeticionEncenderSalidaDigital() {
        super((byte) 0x13);
    }

    public PeticionEncenderSalidaDigital(boolean activar) {
        this();
        this.activar = activar;
    }


    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(data, 0, data.length);
        baos.write(this.activar ? 0x01 : 0x00);

        byte fin[] = baos.toByteArray();
        baos.close();
        return fin;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class};
    }
}
