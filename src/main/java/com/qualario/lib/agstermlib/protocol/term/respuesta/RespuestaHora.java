/*
 * Parses the "TM" reply. The third and fourth fields each lose their first character, the
 * parameter letter, and are joined and read as yyyyMMddHHmmss into fecha.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RespuestaHora extends TramaTermRespuesta {

    private static final SimpleDateFormat sdf =
            new SimpleDateFormat("yyyyMMddHHmmss");

    private Date fecha;

    public RespuestaHora() {
    }

    public RespuestaHora(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected void parse(String[] campos) throws Exception {
        // e.g. "A" plus eight date digits and "B" plus six time digits join into the fourteen
        // digits the pattern expects.
        String aux1 = campos[2].substring(1);
        String aux2 = campos[3].substring(1);
        // Text that does not match the pattern makes sdf throw ParseException out of parse.
        fecha = sdf.parse(aux1 + aux2);
    }

    public Date getFecha() {
        return fecha;
    }

    @Override
    public String toString() {
        return "RespuestaHora" + "{" +
                "fecha=" + fecha +
                '}';
    }

    @Override
    protected String getInicioRespuesta() {
        return "TM";
    }

}
