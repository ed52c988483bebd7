/*
 * Turns a "VS" reply frame into a list of Sonda objects, each with a firmware string, a type
 * number and a positional alias. init checks the prefix and calls parse, and the list is read
 * through getSondas and toString.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.model.Sonda;

import java.util.ArrayList;
import java.util.List;

public class RespuestaSondasFirmware extends TramaTermRespuesta {

    private List<Sonda> sondas;

    public RespuestaSondasFirmware() {
    }

    public RespuestaSondasFirmware(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected String getInicioRespuesta() {
        return "VS";
    }


    @Override
    protected void parse(String[] elems) throws Exception {
        sondas = new ArrayList<>();
        for (int i = 2; i < elems.length; i++) {
            String valor = elems[i].substring(1);
            if (valor.length()>10) {
                String depurado = Integer.parseInt(elems[i].substring(1,3),16) + "." + Integer.parseInt(elems[i].substring(3,5),16) + "." + Integer.parseInt(elems[i].substring(5,9),16) + "." + Integer.parseInt(elems[i].substring(9),16);
                Sonda sonda = new Sonda();
                sonda.setFirmware(depurado);
                sonda.setAlias("" + (i - 1));
                sonda.setTipo(Integer.parseInt(elems[i].substring(5,9)));
                sondas.add(sonda);
            }
        }
    }

    public List<Sonda> getSondas() {
        return sondas;
    }

    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("RespuestaSondasDescripciones sondas = " + sondas.size() + "\n");
        for(Sonda sonda : sondas){
            result.append("alias = " + sonda.getAlias() + " firmware = " + sonda.getFirmware()  + " tipo = " + sonda.getTipo() + "\n");
        }

        return result.toString();

    }
}
