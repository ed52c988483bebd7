/*
 * Builds request 0x31. After the base data it writes the file id, the file length in four bytes
 * and the CRC-16 from crc16 in two bytes, giving seven payload bytes, and expects ACK_MTi.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionDefinirTelecargaMTi extends PeticionMTi {

    private byte idFichero;
    private byte[] fichero;


    public PeticionDefinirTelecargaMTi() {
        super((byte) 0x31);
    }


    public PeticionDefinirTelecargaMTi(byte idFichero, byte[] fichero) {
        this();
        this.idFichero = idFichero;
        this.fichero = fichero;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // fichero stays null after the no-argument constructor, so only the two-argument
        // constructor gives getData a file to measure.
        final byte[] allData = fichero;

        baos.write(data, 0, data.length);

        int tamanyo = allData.length;
        short crc16 = crc16(allData);

        baos.write(this.idFichero);

        // The length goes out high byte first: a 300-byte file gives 00 00 01 2C.
        baos.write((tamanyo >> 24) & 0xFF);
        baos.write((tamanyo >> 16) & 0xFF);
        baos.write((tamanyo >> 8) & 0xFF);
        baos.write((tamanyo) & 0xFF);

        // The shift sign-extends the short, but the 0xFF mask keeps just the wanted byte, so the
        // CRC is sent high byte first in two octets.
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
