/*
 * Builds the "VF" request with an empty key field, giving "&$VF::" before the line end. Its only
 * constructor uses serial 0.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

public class PeticionVersionFirmware extends TramaTermPeticion {
    public PeticionVersionFirmware() {
        super(0);
    }

    @Override
    protected String getClave() {
        // Overriding the key with an empty string leaves two adjacent colons in the frame.
        return "";
    }

    @Override
    protected String getPeticion() {
        return "VF";
    }
}
