/*
 * Builds request 0x32, carrying one block of a file. After the base data come the file id, the
 * block's starting offset in four big-endian bytes, and then tamano bytes copied from fichero at
 * that offset, and RespuestaBloqueRecibidoMTi answers it.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaBloqueRecibidoMTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionEnviarBloqueTelecargaMTi extends PeticionMTi {


    private byte idFichero;
    private byte[] fichero;
    private int offset;
    private int tamano;

    public PeticionEnviarBloqueTelecargaMTi(byte idFichero, byte[] fichero, int offset, int tamano) {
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

        baos.write((offset >> 24) & 0xFF);
        baos.write((offset >> 16) & 0xFF);
        baos.write((offset >> 8) & 0xFF);
        baos.write((offset) & 0xFF);

        // offset plus tamano must not exceed fichero.length, or ByteArrayOutputStream throws
        // IndexOutOfBoundsException. For example, offset 512 is sent as 00 00 02 00 and the block
        // is fichero[512] through fichero[512 + tamano - 1].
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
