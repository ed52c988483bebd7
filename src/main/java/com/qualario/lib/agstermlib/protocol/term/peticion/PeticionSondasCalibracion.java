/*
 * Builds the "CS" request. getParams always returns the fixed "A0" with no trailing colon, so the
 * frame is "&$CS:" plus the key, ":A0", then the line end.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

public class PeticionSondasCalibracion extends TramaTermPeticion {

    public PeticionSondasCalibracion() {
        super(0);
    }

    public PeticionSondasCalibracion(int numSerie) {
        super(numSerie);
    }

    @Override
    protected String getParams() {
        return "A0";
    }

    @Override
    protected String getPeticion() {
        return "CS";
    }
}
