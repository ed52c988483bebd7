/*
 * Turns a "DA" reply frame into a list of Sonda objects, each holding a text description and a
 * positional alias. init checks the prefix and calls parse, and getSondas and toString read the
 * list.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.model.Sonda;

import java.util.ArrayList;
import java.util.List;

public class RespuestaSondasDescripciones extends TramaTermRespuesta {

    private List<Sonda> sondas;

    public RespuestaSondasDescripciones() {
    }

    public RespuestaSondasDescripciones(byte[] trama) throws Exception {
        super(trama);
    }

    @Override
    protected String getInicioRespuesta() {
        return "DA";
    }


    @Override
    protected void parse(String[] elems) throws Exception {
        sondas = new ArrayList<>();
        // Slot i gets alias i-1, and empty slots are skipped while the count still advances, so
        // "DA:x:aUno:b:cDos" gives "Uno" as alias 1 and "Dos" as alias 3.
        for (int i = 2; i < elems.length; i++) {
            String valor = elems[i].substring(1);
            if (valor.length()>0) {
                Sonda sonda = new Sonda();
                sonda.setDescripcion(valor);
                sonda.setAlias("" + (i - 1));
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
            result.append("alias = " + sonda.getAlias() + " descripcion = " + sonda.getDescripcion() +  "\n");
        }

        return result.toString();

    }

}
