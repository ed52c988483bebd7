/*
 * Builds request 0x34 over a whole file. After the base data come the file id, four zero bytes,
 * the file length in four big-endian bytes and the two-byte CRC-16 from crc16, eleven payload
 * bytes in all, and ACK_MTi answers it.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionVerificarFicheroTelecargaMTi  extends PeticionMTi {


    private byte idFichero;
    private byte[] fichero;

    public PeticionVerificarFicheroTelecargaMTi() {
        super((byte) 0x34);
    }

    public PeticionVerificarFicheroTelecargaMTi(byte idFichero, byte[] fichero) {
        this();
        this.idFichero = idFichero;
        this.fichero = fichero;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // fichero must come from the two-argument constructor; after the no-argument one allData
        // is null and getData fails at allData.length.
        final byte[] allData = fichero;

        baos.write(data, 0, data.length);

        int tamanyo = allData.length;
        short crc16 = crc16(allData);

        baos.write(this.idFichero);

        // These four zero bytes before the length are the only layout difference from
        // PeticionDefinirTelecargaMTi.
        baos.write(new byte[] {0x00, 0x00, 0x00, 0x00});


        baos.write((tamanyo >> 24) & 0xFF);
        baos.write((tamanyo >> 16) & 0xFF);
        baos.write((tamanyo >> 8) & 0xFF);
        baos.write((tamanyo) & 0xFF);


        // As in PeticionDefinirTelecargaMTi, the mask drops the sign extension of the short, so
        // the CRC is sent high byte first.
        baos.write((crc16 >> 8) & 0xFF);
        baos.write((crc16) & 0xFF);

        byte fin[] = baos.toByteArray();
        baos.close();
        return fin;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class};
    }
}
