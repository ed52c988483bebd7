/*
 * Builds the "DA" request. With alias n above zero it sends a letter for n ('A' for 1), then the
 * description text and ":". Without an alias it sends nothing.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

public class PeticionSondasDescripciones extends TramaTermPeticion {

    private int alias;
    private String descripcion;

    public PeticionSondasDescripciones() {
        super(0);
        this.alias = 0;
    }

    public PeticionSondasDescripciones(int numSerie) {
        super(numSerie);
        this.alias = 0;
    }

    public PeticionSondasDescripciones(int numSerie, int alias, String texto) {
        super(numSerie);
        this.alias = alias;
        // Cuts the text to at most 15 characters; texto must not be null, since length() is called
        // on it.
        descripcion = texto.length() > 15? texto.substring(0, 15) : texto;
    }

    @Override
    protected String getParams() {
        if (alias > 0) {
            // Uses the same mapping as the alias request, so alias 2 becomes 'B'.
            char letra = (char) (alias + 65 - 1);
            return letra + descripcion + ":";
        } else {
            return "";
        }
    }

    @Override
    protected String getPeticion() {
        return "DA";
    }
}
