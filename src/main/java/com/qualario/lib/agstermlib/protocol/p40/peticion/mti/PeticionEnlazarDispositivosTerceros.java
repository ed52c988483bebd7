/*
 * Builds request 0x5D, laid out like PeticionEnlazarDispositivos with a long serial number. After
 * the base data come parametros, the device type, a mode byte of 1, a length byte of 6 and the
 * bytes from getInt6 for the serial, and ACK_MTi answers it. As in that class, parametros travels
 * through a ConfiguracionTermotel whose serial number is reset to 0.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.model.ConfiguracionTermotel;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionEnlazarDispositivosTerceros extends PeticionMTi {


    private byte deviceType;
    /**
     * This is a long, unlike the int serial of PeticionEnlazarDispositivos, and it is passed to
     * getInt6 rather than getInt3.
     */
    private long numSerial;
    private ConfiguracionTermotel config;

    public PeticionEnlazarDispositivosTerceros(byte parametros, byte deviceType, long numSerial) {
        super((byte) 0x5D);

        ConfiguracionTermotel c = new ConfiguracionTermotel();
        c.setNumSerie(0);

        this.deviceType = deviceType;
        this.numSerial = numSerial;

        c.setParametros(parametros);
        this.config = c;

    }


    @Override
    protected byte[] getData() throws IOException {
        byte[] data = super.getData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(data, 0, data.length);

        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        {
            // config
            this.config.setNumSerie(0);

            // The payload ends with the serial bytes; unlike PeticionEnlazarDispositivos, no 0xFF
            // follows them.
            baos2.write(this.config.getParametros());
            baos2.write(deviceType);
            // mode
            baos2.write(1);
            // lenstr
            baos2.write(6);
            // devNum
            baos2.write(getInt6(numSerial));
        }

        baos.write(baos2.toByteArray());

        byte fin[] = baos.toByteArray();
        baos.close();
        baos2.close();
        return fin;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class};
    }
}
