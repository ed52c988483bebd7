/*
 * Builds the "MT" request. With no plate text it sends no parameters; otherwise the text goes out
 * as parameter A followed by ":".
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

public class PeticionMatricula extends TramaTermPeticion {


    private String matricula;

    public PeticionMatricula() {
        super(0);
        matricula = null;
    }

    public PeticionMatricula(int numSerie) {
        super(numSerie);
        matricula = null;
    }

    public PeticionMatricula(int numSerie, String matricula) {
        super(numSerie);
        this.matricula = matricula;
    }

    @Override
    protected String getParams() {
        if (matricula != null) {
            // The text is inserted unchanged; nothing here limits its length or removes colons
            // from it.
            return "A" + matricula + ":";
        } else {
            return "";
        }
    }

    @Override
    protected String getPeticion() {
        return "MT";
    }
}
