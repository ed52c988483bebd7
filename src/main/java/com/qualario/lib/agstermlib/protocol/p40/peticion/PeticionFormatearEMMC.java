/*
 * Sends command 0x32 to the destination unit. The payload is 0x98, 0x06, 0x00, then a four-byte
 * code from the current minute, then a two-byte CRC with the high byte first. The CRC covers a
 * nine-byte vector, those seven bytes followed by 0x98 and 0x06 again, and only the first seven go
 * on the wire. Only an ACK is accepted, and retries are refused.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionFormatearEMMC extends Trama40Peticion {

    private byte[] codigoTemporal, codigoTemporal2, codigoAleatorio;

    public PeticionFormatearEMMC(int nsd) {
        comando = 0x32;
        numSerieDestino = nsd;
    }


    @Override
    protected Class[] getRespuestas() {
        return new Class[]{
                com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class
        };
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(data, 0, data.length);

        data = new byte[] {(byte) 0x98, 6};

        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
        baos1.write(data);
        baos1.write(0);

        // The code is taken from the clock at minute resolution, so calls in different minutes
        // give different payloads and CRCs.
        codigoTemporal = makeTempCode();

        codigoAleatorio = new byte[] {(byte) 0x98, 6};
        codigoTemporal2 = codigoTemporal;

        ByteArrayOutputStream baos2 = new ByteArrayOutputStream( );
        baos2.write(baos1.toByteArray());
        baos2.write(codigoTemporal);
        baos2.write(codigoAleatorio);


        short crc = crc16(baos2.toByteArray());
        baos2.close();

        LogHelper.d("vector = " + Trama.array2Hex(baos2.toByteArray()));
        LogHelper.d("crc = " + crc);

        baos.write(baos1.toByteArray());
        baos.write(codigoTemporal2);
        // crc is a short: the shift sign-extends, and the 0xFF masks cut each half down to one
        // byte.
        baos.write(crc >> 8 & 0xFF);
        baos.write(crc & 0xFF);

        data = baos.toByteArray();
        baos.close();
        baos1.close();

        return data;
    }

    @Override
    public boolean canRetry() {
        return false;
    }
}
