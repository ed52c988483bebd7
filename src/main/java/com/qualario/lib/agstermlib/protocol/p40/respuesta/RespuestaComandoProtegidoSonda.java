/*
 * Response with command code 9 carrying a two-byte random code taken from bytes 13 and 14, one
 * byte earlier than the non-probe variant.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaComandoProtegidoSonda extends Trama40Respuesta {
    /**
     * Each instance gets its own two-byte array; getCodigoAleatorio returns this array itself, so
     * a caller's changes alter the frame's value.
     */
    protected byte codigoAleatorio[] = {0x00, 0x00};
    
    public RespuestaComandoProtegidoSonda(){
        this.comando = 9;
    } 
    
    public RespuestaComandoProtegidoSonda(byte[] raw) throws TramaNoValidaException{
        super(raw);
        init();
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaComandoProtegidoSonda(raw);
    }
    
    public byte[] getCodigoAleatorio(){
        return codigoAleatorio;
    }
    
    /**
     * Being protected and called from the constructor, an override in a subclass runs before that
     * subclass's own field initializers.
     */
    protected void init() throws TramaNoValidaException{
        try{                                    
            codigoAleatorio[0] = (byte)(this.raw[13] & 0xFF);
            codigoAleatorio[1] = (byte)(this.raw[14] & 0xFF);
        }catch(Exception e){
            LogHelper.e(e.getMessage(), e);    
            throw new TramaNoValidaException();
        }                
    }
}
