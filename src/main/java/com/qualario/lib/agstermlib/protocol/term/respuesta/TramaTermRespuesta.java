/*
 * Base class for terminal replies. init decodes the bytes as UTF-8, strips control characters,
 * splits on colons and requires field 0 to equal the subclass prefix before calling the subclass
 * parse. Any parse failure is logged and rethrown as "Trama Incorrecta", and getBytes returns the
 * frame as it was passed in.
 */
package com.qualario.lib.agstermlib.protocol.term.respuesta;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.nio.charset.Charset;

public abstract class TramaTermRespuesta extends Trama {

    private byte[] trama;

    @Override public byte[] getBytes() {
        return trama;
    }

    /**
     * Keeps an empty frame so that instances can exist before any data arrives and be filled later
     * through init.
     */
    public TramaTermRespuesta() {
        trama = new byte[0];
    }

    public TramaTermRespuesta(byte[] trama) throws Exception {
        init(trama);
    }

    public void init(byte[] trama) throws Exception{
        this.trama = trama;
        String tramaString = new String(trama, Charset.forName("UTF-8"));
        tramaString = tramaString.replaceAll("\\p{C}","");
        LogHelper.d("trama = " + tramaString);

        String[] elems = tramaString.split(":");
        LogHelper.d("elems[0] = " + elems[0]);
        if (elems[0].compareTo(getInicioRespuesta()) != 0){
            throw new Exception("Trama Incorrecta");
        }
        try{
            parse(elems);
        }catch (Exception e){
            LogHelper.w(e.getMessage());
            throw  new Exception("Trama Incorrecta");
        }
    }

    protected abstract String getInicioRespuesta();

    protected abstract void parse(String[] elems) throws Exception;


}
