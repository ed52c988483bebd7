/*
 * Response frame with command code 20 whose only field is a one-byte error code, read from byte 15
 * after the base constructor has parsed the frame.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class NACK extends Trama40Respuesta {
    private byte codigoError = 0;
    
    public NACK(){
        this.comando = 20;
    } 
    
    public NACK(byte[] raw) throws TramaNoValidaException{
        super(raw);
        init();
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new NACK(raw);
    }
    
    public byte getCodigoError(){
        return codigoError;
    }
    
    /**
     * A frame too short to hold byte 15 makes the read fail; the failure is logged and rethrown as
     * TramaNoValidaException, so a parsed NACK always has a code, while a blank one keeps 0.
     */
    private void init() throws TramaNoValidaException{
        try{                                    
            codigoError = this.raw[15];                                            
        }catch(Exception e){
            LogHelper.e(e.getMessage(), e);    
            throw new TramaNoValidaException();
        }                
    }
}
