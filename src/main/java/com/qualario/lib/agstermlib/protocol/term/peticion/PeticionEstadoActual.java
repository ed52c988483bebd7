/*
 * Builds the "EA" request for the current state. It has no parameters, so the frame ends right
 * after the key field and its colon.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

public class PeticionEstadoActual extends TramaTermPeticion {

    public PeticionEstadoActual() {
        super(0);
    }

    public PeticionEstadoActual(int numSerie) {
        super(numSerie);
    }

    @Override
    protected String getPeticion() {
        return "EA";
    }
}
