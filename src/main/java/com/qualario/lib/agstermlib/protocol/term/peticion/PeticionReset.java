/*
 * Builds the "RT" request, which carries only the request code and the key derived from the serial
 * number, with no parameters.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

public class PeticionReset extends TramaTermPeticion {

    public PeticionReset(int numSerie) {
        super(numSerie);
    }

    @Override
    protected String getPeticion() {
        return "RT";
    }
}
