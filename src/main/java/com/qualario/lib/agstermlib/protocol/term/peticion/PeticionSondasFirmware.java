/*
 * Builds the "VS" request, which uses the default serial-based key and no parameters.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

public class PeticionSondasFirmware extends TramaTermPeticion {

    public PeticionSondasFirmware() {
        super(0);
    }

    public PeticionSondasFirmware(int numSerie) {
        super(numSerie);
    }

    @Override
    protected String getPeticion() {
        return "VS";
    }
}
