/*
 * Builds request 0x57. After the base data the payload holds the parametros value, the device
 * type, the bytes from getInt3 for the serial number and a closing 0xFF, and ACK_MTi answers it.
 * The constructor stores parametros in a ConfiguracionTermotel whose serial number is 0, and
 * getData reads it back from there.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.model.ConfiguracionTermotel;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionEnlazarDispositivos extends PeticionMTi {


    private byte deviceType;
    private int numSerial;

    private ConfiguracionTermotel config;

    public PeticionEnlazarDispositivos(byte parametros, byte deviceType, int numSerial) {
        super((byte) 0x57);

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

        // The payload fields are gathered in a second stream and then copied after the base data
        // in one write, so the order of writes inside the block is their order on the wire.
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        {
            // config
            this.config.setNumSerie(0);

            baos2.write(this.config.getParametros());
            baos2.write(deviceType);
            // devNum
            baos2.write(getInt3(numSerial));

            baos2.write(0xFF);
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
