/*
 * Builds the "TM" request. Without a date it sends no parameters. With a date it sends A as
 * yyyyMMdd and B as HHmmss, both taken from the same Date.
 */
package com.qualario.lib.agstermlib.protocol.term.peticion;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PeticionHora extends TramaTermPeticion {

    private static final SimpleDateFormat formatoFecha =
            new SimpleDateFormat("yyyyMMdd");

    private static final SimpleDateFormat formatoHora =
            new SimpleDateFormat("HHmmss");

    private Date fecha;

    public PeticionHora() {
        super(0);
        // A null fecha is what makes getParams send no parameters.
        fecha = null;
    }

    public PeticionHora(int numSerie) {
        super(numSerie);
        fecha = null;
    }

    public PeticionHora(int numSerie, Date fecha) {
        super(numSerie);
        this.fecha = fecha;
    }

    @Override
    protected String getParams() {
        // Only the three-argument constructor can set a date; e.g. a time of 08:05:09 produces
        // ":B080509:" after the A part.
        if(fecha != null) {
            return "A" + formatoFecha.format(fecha) + ":B" + formatoHora.format(fecha) + ":";
        } else {
            return "";
        }
    }

    @Override
    protected String getPeticion() {
        return "TM";
    }
}
