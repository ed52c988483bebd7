/*
 * Builds the probe variant of the protected-command request (command 0x0c, destination 2), whose
 * payload after the base data is a temporary code. It overrides no response classes.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionComandoProtegidoSonda extends Trama40Peticion {

    byte[] codigoTemporal;

    public PeticionComandoProtegidoSonda(int serie) {
        comando = 0x0c;
        destino = 2;
        numSerieDestino = serie;

        // The code is made once in the constructor, so getCodigoTemporal and each getData call
        // agree on the bytes.
        codigoTemporal = makeTempCode();
    }

    public byte[] getCodigoTemporal() {
        return codigoTemporal;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] base_data = super.getData();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(base_data, 0, base_data.length);
        stream.write(codigoTemporal);
        byte[] data = stream.toByteArray();
        stream.close();
        return data;
    }

}
