/*
 * Builds the authentication request, command 0x0C, whose payload after the inherited base bytes is
 * the key held in the static skey, decoded from hexadecimal. The key is shared by all instances
 * through setkey, so it must be set before getData runs, and a later change affects every request
 * encoded after it. Both ACK_MTi and NACK_MTi are listed as response classes.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class PeticionAutenticacion extends PeticionMTi {

    public static final byte NUMERO_COMANDO = 0x0C;
    private static String skey = "";

    public static void setkey(String key) {
        skey=key;
    }

    public PeticionAutenticacion() {
        super(NUMERO_COMANDO);
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData();
        ByteArrayOutputStream datos = new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);

        byte[] datoskey = hexStringToByteArray(skey);
        byte[] key = skey.isEmpty() ? new byte[10] : skey.getBytes(Charset.forName("ASCII"));
        if (skey.isEmpty()) {
            Arrays.fill(key, (byte) 0x00);  // llena de ceros
        } else {
            key = skey.getBytes(Charset.forName("ASCII"));
        }
        datos.write(datoskey, 0, datoskey.length);

        byte[] result = datos.toByteArray();
        datos.close();
        return result;
    }
    /**
     * Each pair of characters becomes one byte, high digit first, so "1F" gives 0x1F; with an odd
     * length the last character is dropped.
     */
    public byte[] hexStringToByteArray(String s) {
        int len = s.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) ((Character.digit(s.charAt(i * 2), 16) << 4) + Character.digit(s.charAt(i * 2 + 1), 16));
        }
        return data;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class, NACK_MTi.class};
    }
}
