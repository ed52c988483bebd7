/*
 * Turns a "VF" reply frame into a serial number, a version string and a date. init checks the
 * prefix and calls parse, which fills the three fields read by the getters.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RespuestaVersionFirmware extends TramaTermRespuesta {

    private int numSerie;
    private String version;
    private Date fecha;
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");


    public RespuestaVersionFirmware(){
    }

    public RespuestaVersionFirmware(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected String getInicioRespuesta() {
        return "VF";
    }

    @Override
    protected void parse(String[] elems) throws Exception {
        numSerie = Integer.parseInt(elems[2].substring(1));

        // Major and minor are decimal characters 1-2 and 3-4 of field 3, and the build is field 5
        // read as hex, so "v0103" with "b1F" gives "1.3.31".
        if (elems[3].length() >= 5) {
            int build = Integer.parseInt(elems[5].substring(1),16);
            version = Integer.parseInt(elems[3].substring(1,3)) + "." + Integer.parseInt(elems[3].substring(3,5)) + "." + build;
        }else{
            version = "";
        }

        // A date field that is too short falls back to the current time rather than failing.
        if (elems[4].length() >= 11) {
            fecha = sdf.parse(elems[4].substring(1));
        }else{
            fecha = new Date();
        }
    }

    public int getNumSerie() {
        return numSerie;
    }

    public String getVersion() {
        return version;
    }

    public Date getFecha() {
        return fecha;
    }
}
