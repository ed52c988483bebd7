/*
 * Base of all request frames. getString joins "&$", the subclass request code, ":", the key from
 * getClave, ":" and the subclass parameters. getBytes then appends CR LF and encodes the whole
 * frame as UTF-8. Subclasses must supply getPeticion and may override getParams or getClave.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

import com.qualario.lib.agstermlib.protocol.Trama;

import java.nio.charset.Charset;

public abstract class TramaTermPeticion extends Trama {

    private static final String inicioTrama = "&$";

    private static final String finTrama =
            Character.toString('\r') +
                    Character.toString('\n');

    private int numSerie;

    public TramaTermPeticion(int numSerie) {
        this.numSerie = numSerie;
    }

    public int getNumSerie() {
        return numSerie;
    }

    public void setNumSerie(int numSerie) {
        this.numSerie = numSerie;
    }

    @Override
    public byte[] getBytes() {
        // CR LF is added only to the bytes; getString returns the frame without the line end.
        return string2byte(getString() + finTrama);
    }

    public String getString() {
        return inicioTrama +
                getPeticion() +
                ":" +
                getClave() +
                ":" +
                getParams();
    }

    protected String getClave() {
        // The key is "K" plus the serial modulo 4095 in uppercase hex; e.g. serial 5000 leaves
        // 905, which is 0x389, so the key is "K389".
        return "K" + Integer.toHexString(numSerie % 4095).toUpperCase();
    }

    private byte[] string2byte(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }

    protected String getParams() {
        // The default is no parameters, so the frame ends with the colon after the key.
        return "";
    }

    protected abstract String getPeticion();

}
