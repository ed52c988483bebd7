/*
 * Builds the "DL" request for logged temperatures. Parameter A carries the day of desde as
 * yyyyMMdd, B and C carry the start and end times as HHmm, and D is a fixed 0. Each parameter is
 * separated by ":" and the string ends with one.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PeticionDescargaTemperaturas extends TramaTermPeticion {

    private static final SimpleDateFormat formatoFecha =
            new SimpleDateFormat("yyyyMMdd");

    private static final SimpleDateFormat formatoHora =
            new SimpleDateFormat("HHmm");

    private Date desde;
    private Date hasta;

    public PeticionDescargaTemperaturas(int numSerie, Date fecha, Date hasta) {
        super(numSerie);
        this.desde = fecha;
        this.hasta = hasta;
    }

    @Override
    protected String getParams() {
        String s1 = "A" + formatoFecha.format(desde);
        // From desde only the hour and minute are taken here.
        String s2 = ":B" + formatoHora.format(desde);
        // hasta contributes only its hour and minute; its day is never sent.
        String s3 = ":C" + formatoHora.format(hasta);
        // Literal zero, which yields ":D0".
        String s4 = ":D" + 0;
        String s = s1 + s2 + s3 + s4 + ":";
        return s;
    }

    @Override
    protected String getPeticion() {
        return "DL";
    }
}
