/*
 * Response with command code 18 carrying a two-byte random code taken from bytes 14 and 15 of the
 * frame.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaComandoProtegido extends Trama40Respuesta {
    /**
     * Each instance gets its own two-byte array; getCodigoAleatorio returns this array itself, so
     * a caller's changes alter the frame's value.
     */
    protected byte codigoAleatorio[] = {0x00, 0x00};
    
    public RespuestaComandoProtegido(){
        this.comando = 18;
    } 
    
    public RespuestaComandoProtegido(byte[] raw) throws TramaNoValidaException{
        super(raw);
        init();
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaComandoProtegido(raw);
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
            codigoAleatorio[0] = (byte)(this.raw[14] & 0xFF);
            codigoAleatorio[1] = (byte)(this.raw[15] & 0xFF);
        }catch(Exception e){
            LogHelper.e(e.getMessage(), e);    
            throw new TramaNoValidaException();
        }                
    }
}
