/*
 * Writes exactly the same bytes and expects the same reply as PeticionEnviarBloqueTelecargaMTi.
 * That means command 0x32, the file id, a four-byte big-endian offset, then tamano bytes of
 * fichero from that offset, answered by RespuestaBloqueRecibidoMTi.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaBloqueRecibidoMTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionEnviarBloqueTelecargaMTi2 extends PeticionMTi {


    private byte idFichero;
    private byte[] fichero;
    private int offset;
    private int tamano;

    public PeticionEnviarBloqueTelecargaMTi2(byte idFichero, byte[] fichero, int offset, int tamano) {
        super((byte) 0x32);

        this.idFichero = idFichero;
        this.fichero = fichero;
        this.offset = offset;
        this.tamano = tamano;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(data, 0, data.length);

        baos.write(this.idFichero);

        // Shifting by 24, 16, 8 and 0 puts the high byte first, so offset 70000 (0x00011170) goes
        // out as 00 01 11 70.
        baos.write((offset >> 24) & 0xFF);
        baos.write((offset >> 16) & 0xFF);
        baos.write((offset >> 8) & 0xFF);
        baos.write((offset) & 0xFF);

        // The same offset selects both the value written above and the start of the copied slice,
        // so offset plus tamano must stay within fichero.length.
        baos.write(this.fichero, offset, tamano);

        byte fin[] = baos.toByteArray();
        baos.close();
        return fin;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaBloqueRecibidoMTi.class};
    }
}
