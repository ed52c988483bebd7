/*
 * Parses the "DL" reply into a DescargaTemperaturas. The third field starts with a header holding
 * a bitmask of the probes present (up to 20) and a day. After it come blocks, each holding a time
 * and one four-hex-digit temperature per present probe, in probe order. Each reading becomes a
 * LecturaTemperatura whose alias is the probe index plus one.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.model.DescargaTemperaturas;
import com.qualario.lib.agstermlib.model.LecturaTemperatura;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RespuestaDescargaTemperaturas extends TramaTermRespuesta {

    /**
     * Bits 0 to 19 of the mask are tested, one per probe.
     */
    private static final int MAX_SONDAS = 20;

    private static final SimpleDateFormat formatoFecha =
            new SimpleDateFormat("yyMMddHHmmss");

    private static final DecimalFormat formatHora =
            new DecimalFormat("000000");

    private DescargaTemperaturas descargasTemperaturas = new DescargaTemperaturas();

    public RespuestaDescargaTemperaturas() {
    }

    public RespuestaDescargaTemperaturas(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected void parse(String[] campos) throws Exception {
        // The result is replaced on each parse, and a reply with fewer than three fields leaves it
        // empty.
        descargasTemperaturas = new DescargaTemperaturas();
        if (campos.length < 3) return;
        String sSondas;
        String fecha;
        // The first hex digit picks the header layout. 15 means a five-digit mask and the date at
        // 6 to 11. 7 to 14 mean a two-digit mask and the date at 3 to 8. Below 7 the digit is
        // itself the top of a three-digit mask at 0 to 3.
        int r = Integer.parseInt(campos[2].substring(0, 1), 16);
        if (r == 15) {
            sSondas = campos[2].substring(1, 6);
            // The date is five hex digits whose decimal value is used as yyMMdd text.
            fecha = "" + Integer.parseInt(campos[2].substring(6, 11), 16);
        } else if (r >= 7) {
            sSondas = campos[2].substring(1, 3);
            fecha = "" + Integer.parseInt(campos[2].substring(3, 8), 16);
        } else {
            sSondas = campos[2].substring(0, 3);
            fecha = "" + Integer.parseInt(campos[2].substring(3, 8), 16);
        }
        boolean[] sondaDisponible = new boolean[MAX_SONDAS];
        // The mask is hexadecimal; e.g. "005" sets bits 0 and 2, so probes 1 and 3 are read.
        int disp = Integer.parseInt(sSondas, 16);
        LogHelper.d("sSondas = " + sSondas);
        LogHelper.d("disp = " + disp);
        for (int i = 0; i < MAX_SONDAS; i++) {
            if (((disp >> i) & 1) == 1) {
                sondaDisponible[i] = true;
            } else {
                sondaDisponible[i] = false;
            }
            LogHelper.d("i = " + i + " sondaDisponible = " + sondaDisponible[i]);
        }
        LogHelper.d("iSondas = " + r + " sSondas = " + sSondas + " fecha = " + fecha);
        // Readings start right after the header: 11 characters when r is 15, and 8 otherwise.
        int i = (r == 15) ? 11 : 8;
        while (i < campos[2].length()) {
            // Five hex digits whose decimal value, padded to six digits, is HHmmss; e.g. "16B48"
            // is 93000, giving "093000".
            int hora = Integer.parseInt(campos[2].substring(i, i += 5), 16);
            // Each block is 5 + 4 × (probes present) characters; a short trailing block makes
            // substring throw.
            for (int j = 0; j < MAX_SONDAS; j++) {
                if (sondaDisponible[j]) {
                    // All probes in a block share the block's timestamp.
                    Date dateHora = formatoFecha.parse(fecha + formatHora.format(hora));
                    // The temperature is the hex value in hundredths minus 50; e.g. "1D4C" is
                    // 7500, giving 75.00 − 50 = 25.0.
                    double temp = (double) Integer.parseInt(campos[2].substring(i, i += 4), 16) / 100.0 - 50.0;
                    String alias = "" + (j + 1);
                    descargasTemperaturas.anadirLectura(new LecturaTemperatura(alias, dateHora, temp));
                    LogHelper.d("i = " + i + " j = " + j + " hora = " + formatHora.format(hora) + " temp = " + temp);
                }
            }
        }
    }

    public DescargaTemperaturas getDescargasTemperaturas() {
        return descargasTemperaturas;
    }

    @Override
    public String toString() {
        return "RespuestaDescargaTemperaturas{" +
                "descargasTemperaturas=" + descargasTemperaturas +
                '}';
    }

    @Override
    protected String getInicioRespuesta() {
        return "DL";
    }
}
