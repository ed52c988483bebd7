/*
 * Parses the "EA" reply into a list of probe readings. Each field from index 5 on that is exactly
 * nine characters long becomes one Sonda with humidity and temperature. Fields of any other length
 * are skipped. Each probe's alias is its field index minus 4, so field 5 is probe "1".
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.model.Sonda;

import java.util.ArrayList;
import java.util.List;

public class RespuestaEstadoActual extends TramaTermRespuesta {
    private List<Sonda> sondas;

    public RespuestaEstadoActual() {
    }

    public RespuestaEstadoActual(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected void parse(String[] campos) throws Exception {
        sondas = new ArrayList<Sonda>();
        for (int i = 5; i < campos.length; i++) {
            // Layout: one leading character is skipped, then four decimal digits of humidity in
            // hundredths, then four of temperature in hundredths offset by 50; e.g. "A45007350"
            // gives humidity 45.0 and temperature 73.50 − 50 = 23.5.
            if (campos[i].length() == 9) {
                double h = (double) Integer.parseInt(campos[i].substring(1, 5)) / 100.0;
                double t = (double) Integer.parseInt(campos[i].substring(5, 9)) / 100.0 - 50.0;
                Sonda sonda = new Sonda();
                // The alias follows field position even when earlier fields were skipped, so field
                // 7 is always probe "3".
                sonda.setAlias("" + (i - 4));
                sonda.setTemperatura(t);
                sonda.setHumedad(h);
                sondas.add(sonda);
            }
        }
    }

    public List<Sonda> getSondas() {
        return sondas;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Needs parse to have run first; otherwise sondas is null and size() throws.
        sb.append("RespuestaSondasDescripciones sondas = " + sondas.size() + "\n");
        for (Sonda sonda : sondas) {
            sb.append("alias = " + sonda.getAlias() +
                    " temp = " + sonda.getTemperatura() +
                    " hum = " + sonda.getHumedad() + "\n");
        }
        return sb.toString();
    }

    @Override
    protected String getInicioRespuesta() {
        return "EA";
    }
}
