/*
 * Builds the "AS" request. Without an alias it sends no parameters. With alias n above zero it
 * sends a letter standing for n, followed by the probe serial padded to five digits and ":".
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

import java.text.DecimalFormat;

public class PeticionSondasAlias extends TramaTermPeticion {


    private static final DecimalFormat formatoNumSerie =
            new DecimalFormat("00000");

    private int alias;
    private int numSerieSonda;

    public PeticionSondasAlias() {
        super(0);
        // An alias of 0 selects the parameterless form; numSerieSonda then stays 0 and is never
        // sent.
        this.alias = 0;
    }

    public PeticionSondasAlias(int numSerie) {
        super(numSerie);
        this.alias = 0;
    }

    public PeticionSondasAlias(int numSerie, int alias, int numSerieSonda) {
        super(numSerie);
        this.alias = alias;
        this.numSerieSonda = numSerieSonda;
    }

    @Override
    protected String getParams() {
        if (alias > 0) {
            // Turns alias 1 into 'A', 2 into 'B' and so on (alias 3 gives 3 + 64 = 67 = 'C'); so
            // alias 3 with serial 42 yields "C00042:".
            char letra = (char) (alias + 65 - 1);
            return letra + formatoNumSerie.format(numSerieSonda) + ":";
        } else {
            return "";
        }
    }

    @Override
    protected String getPeticion() {
        return "AS";
    }
}
