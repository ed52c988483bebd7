/*
 * Builds the "DI" request, which asks for incidents of one type between two instants. The base
 * class wraps the request code and key around the parameters built here: "A" plus the type, then
 * ":B" and ":C" each followed by a twelve-digit yyyyMMddHHmm stamp, then a closing ":".
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PeticionDescargaIncidencias extends TramaTermPeticion {

    private static final SimpleDateFormat formatoFecha =
            new SimpleDateFormat("yyyyMMddHHmm");

    private int tipoIncidencias;
    private Date desde;
    private Date hasta;

    public PeticionDescargaIncidencias(int numSerie, int tipoIncidencias, Date desde, Date hasta) {
        super(numSerie);
        this.tipoIncidencias = tipoIncidencias;
        this.desde = desde;
        this.hasta = hasta;
    }

    @Override
    protected String getParams() {
        // The type is written in uppercase hexadecimal, so type 10 becomes "A" and this segment
        // reads "AA".
        String s1 = "A" + Integer.toHexString(tipoIncidencias).toUpperCase();
        // The stamps have minute precision, so the seconds of desde and hasta are dropped.
        String s2 = ":B" + formatoFecha.format(desde);
        String s3 = ":C" + formatoFecha.format(hasta);
        String s = s1 + s2 + s3 + ":";
        return s;
    }

    @Override
    protected String getPeticion() {
        return "DI";
    }
}
