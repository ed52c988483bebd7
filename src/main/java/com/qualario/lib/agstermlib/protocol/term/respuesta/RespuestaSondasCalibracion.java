/*
 * Turns a "CS" reply frame into one Sonda with an alias and, when present, temperature and
 * humidity calibration pairs. init validates the prefix and calls parse, and getSonda and toString
 * read the Sonda it builds, so both see null before any frame has been parsed.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.model.Sonda;

public class RespuestaSondasCalibracion extends TramaTermRespuesta {

    private Sonda sonda;

    public Sonda getSonda() {
        return sonda;
    }

    public RespuestaSondasCalibracion(){
    }

    public RespuestaSondasCalibracion(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected String getInicioRespuesta() {
        return "CS";
    }

    @Override
    protected void parse(String[] elems) throws Exception {
        sonda = new Sonda();
        sonda.setAlias(elems[2].substring(1));
        // With fewer than five fields, only the alias is set and the calibration values are left
        // as the new Sonda holds them.
        if (elems.length >= 5){
            // Cada valor son 7 digitos: entero / 10000 menos 200
            if (elems[3].length() == 15){
                double tempOffset =  Integer.parseInt(elems[3].substring(1,8)) / 10000.0 -200.0;
                double tempSlope =  Integer.parseInt(elems[3].substring(8)) / 10000.0 -200.0;
                sonda.setTemOffset(tempOffset);
                sonda.setTemSlope(tempSlope);
            }

            if (elems[4].length() == 15){
                double humOffset =  Integer.parseInt(elems[4].substring(1,8)) / 10000.0 -200.0;
                double humSlope =  Integer.parseInt(elems[4].substring(8)) / 10000.0 -200.0;
                sonda.setHumOffset(humOffset);
                sonda.setHumSlope(humSlope);
            }
        }
    }

    public String toString() {
        String alias = "alias = " + sonda.getAlias() + "\n";
        String temOffset = "TemOffset = " + sonda.getTemOffset() + "\n";
        String temSlope = "TemSlope = " + sonda.getTemSlope() + "\n";
        String humOffset = "HumOffset = " + sonda.getHumOffset() + "\n";
        String humSlope = "HumSlope = " + sonda.getHumSlope() + "\n";

        return  "RespuestaSondasCalibracion \n" + alias + temOffset + temSlope + humOffset + humSlope;
    }

}
