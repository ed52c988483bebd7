/*
 * Parses the "DI" reply into a list of incidents. The third field starts with one hex digit for
 * the type, followed by records packed back to back. Each record begins with eight hex digits
 * whose decimal value is read as yyMMddHHmm, and the type decides what follows. parse rebuilds the
 * list on every call, and getIncidencias hands it out; the list stays null until parse has run.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.model.Incidencia;
import com.qualario.lib.agstermlib.protocol.term.IncidenciaTerm;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RespuestaDescargaIncidencias extends TramaTermRespuesta {

    /**
     * Expects ten decimal digits: two each for year, month, day, hour and minute.
     */
    private static final SimpleDateFormat formatoFecha =
            new SimpleDateFormat("yyMMddHHmm");

    /**
     * Used only for type 7, to render the second stamp of each record as readable text.
     */
    private static final SimpleDateFormat formatoFechaDesc =
            new SimpleDateFormat("dd/MM/yyyy HH:mm");

    private List<Incidencia> incidencias;

    public RespuestaDescargaIncidencias() {
    }

    public RespuestaDescargaIncidencias(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected void parse(String[] campos) throws Exception {
        // Position 0 holds the type digit, so records start at index 1.
        int pos = 1;
        // Only one hex character is read, so the type is 0 to 15; "A" gives 10. Types 0, 6 and 15
        // match no case and leave the list empty.
        int iTipo = Integer.parseInt(campos[2].substring(0, 1), 16);
        Date date;
        LogHelper.d("tipo = " + iTipo);
        incidencias = new ArrayList<>();
        // Each case loops while pos is inside the field; a record cut short makes substring throw
        // StringIndexOutOfBoundsException out of parse, with the earlier records already in the
        // list.
        switch (iTipo) {
            // Types 1 and 10 to 13 carry only the stamp, so each record is exactly 8 characters.
            case 1:
                //Tipo|Fecha
                //10,11,12,13 igual
                while (pos < campos[2].length()) {
                    // Java evaluates the start pos before pos += 8, so this reads 8 hex characters
                    // and advances past them. The decimal value of those characters is read as
                    // yyMMddHHmm; from 2022 on it exceeds an int, so it is read as a long.
                    date = formatoFecha.parse("" + Long.parseLong(campos[2].substring(pos, pos += 8), 16));
                    LogHelper.d("fecha = " + date);
                    IncidenciaTerm incidenciaTerm = new IncidenciaTerm(iTipo, date);
                    incidencias.add(incidenciaTerm);
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                //Tipo|Fecha
                while (pos < campos[2].length()) {
                    date = formatoFecha.parse("" + Long.parseLong(campos[2].substring(pos, pos += 8), 16));
                    LogHelper.d("fecha = " + date);
                    IncidenciaTerm incidenciaTerm = new IncidenciaTerm(iTipo, date);
                    incidencias.add(incidenciaTerm);
                }
                break;
            // Types 2 and 3 follow the stamp with a two-hex-digit length n and then n characters
            // of text, which becomes the description; a record is 10 + n characters long.
            case 2:
            case 3:
                //Tipo|Fecha|n|Texto
                while (pos < campos[2].length()) {
                    date = formatoFecha.parse("" + Long.parseLong(campos[2].substring(pos, pos += 8), 16));
                    LogHelper.d("fecha = " + date);
                    Incidencia incidencia = new IncidenciaTerm(iTipo, date);
                    incidencias.add(incidencia);
                    // The length is hexadecimal: "0C" means 12 characters, and at most 255 can be
                    // given.
                    int n = Integer.parseInt(campos[2].substring(pos, pos += 2), 16);
                    String descrip = campos[2].substring(pos, pos + n);
                    // pos must be advanced separately here, because pos + n above computed the end
                    // without assigning it.
                    pos += n;
                    LogHelper.d("n = " + n + " descrip = " + descrip);
                    incidencia.setDescripcion(descrip);
                }
                break;
            // Types 4, 5, 8 and 9 follow the stamp with one hex digit of alias and five hex digits
            // of serial, giving 14 characters per record.
            case 4:
                //Tipo|Fecha|alias|Serie
            case 5:
                //4, 5, 8, 9 igual
            case 8:
            case 9:
                while (pos < campos[2].length()) {
                    date = formatoFecha.parse("" + Long.parseLong(campos[2].substring(pos, pos += 8), 16));
                    LogHelper.d("fecha = " + date);
                    Incidencia incidencia = new IncidenciaTerm(iTipo, date);
                    incidencias.add(incidencia);
                    // ++pos takes exactly one character and leaves pos just after it.
                    Integer alias = Integer.parseInt(campos[2].substring(pos, ++pos), 16);
                    Integer serie = Integer.parseInt(campos[2].substring(pos, pos += 5), 16);
                    // Both numbers are shown in decimal; e.g. alias "3" and serial "000FF" give
                    // "Alias: 3/ N/S; 255".
                    String descrip = "Alias: " + alias + "/ N/S; " + serie;
                    incidencia.setDescripcion(descrip);
                }
                break;
            // Type 7 carries two consecutive stamps, 16 characters per record; the first becomes
            // the incident date and the second its description text.
            case 7:
                //Tipo|Fecha|Fecha (texto dd/MM/yyyy HH:mm)
                while (pos < campos[2].length()) {
                    date = formatoFecha.parse("" + Long.parseLong(campos[2].substring(pos, pos += 8), 16));
                    LogHelper.d("fecha = " + date);
                    Incidencia incidencia = new IncidenciaTerm(iTipo, date);
                    incidencias.add(incidencia);
                    Date d = formatoFecha.parse("" + Long.parseLong(campos[2].substring(pos, pos += 8), 16));
                    incidencia.setDescripcion(formatoFechaDesc.format(d));
                }
                break;
            // Type 14 records are the stamp, one alias character, a two-hex-digit length n and n
            // characters of text, so each is 11 + n characters.
            case 14:
                //Tipo|Fecha|alias|n|Texto
                while (pos < campos[2].length()) {
                    date = formatoFecha.parse("" + Long.parseLong(campos[2].substring(pos, pos += 8), 16));
                    LogHelper.d("fecha = " + date);
                    Incidencia incidencia = new IncidenciaTerm(iTipo, date);
                    incidencias.add(incidencia);
                    // alias: se lee pero no se usa
                    Integer.parseInt(campos[2].substring(pos, ++pos), 16);
                    int n = Integer.parseInt(campos[2].substring(pos, pos += 2), 16);
                    String descrip = campos[2].substring(pos, pos + n);
                    pos += n;
                    LogHelper.d("n = " + n + " descrip = " + descrip);
                    incidencia.setDescripcion(descrip);
                }
                break;
        }
    }

    /**
     * Returns the list built by the last parse itself rather than a copy; it is null if parse
     * never ran.
     */
    public List<Incidencia> getIncidencias() {
        return incidencias;
    }

    @Override
    public String toString() {
        return "RespuestaDescargaIncidencias{" +
                "incidencias=" + incidencias +
                '}';
    }

    @Override
    protected String getInicioRespuesta() {
        return "DI";
    }
}
