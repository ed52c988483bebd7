/*
 * Turns an "AS" reply frame into a list of Sonda objects, each holding a serial number and a
 * positional alias. TramaTermRespuesta.init checks the prefix and passes the colon-split fields to
 * parse, and getSondas and toString read the list that parse builds.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.model.Sonda;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class RespuestaSondasAlias extends TramaTermRespuesta {

    /**
     * Stays null until parse has run.
     */
    private List<Sonda> sondas;

    public RespuestaSondasAlias() {
    }

    public RespuestaSondasAlias(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected String getInicioRespuesta() {
        return "AS";
    }

    @Override
    protected void parse(String[] elems) throws Exception {
        sondas = new ArrayList<>();
        // Fields from index 2 on are slots, and slot i gets alias i-1. An empty slot is skipped,
        // but the numbering still advances, so "AS:x:a123:b:c45" gives alias 1 with serial 123 and
        // alias 3 with serial 45.
        for (int i = 2; i < elems.length; i++) {
            String valor = elems[i].substring(1);
            if (valor.length()>0) {
                LogHelper.d("parse NUM SERIE SONDA " + valor);
                int numSerieSonda = Integer.parseInt(valor);
                LogHelper.d("parse NUM SERIE SONDA PARSED" + numSerieSonda);
                Sonda sonda = new Sonda();
                sonda.setNumSerie(numSerieSonda);
                sonda.setAlias("" + (i-1));
                sondas.add(sonda);
            }
        }
    }

    public List<Sonda> getSondas() {
        return sondas;
    }

    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("RespuestaSondasAlias sondas = " + sondas.size() + "\n");
        for(Sonda sonda : sondas){
            result.append("alias = " + sonda.getAlias() + " numSerieTermotel = " + sonda.getNumSerie() +  "\n");
        }

        return result.toString();
    }
}
