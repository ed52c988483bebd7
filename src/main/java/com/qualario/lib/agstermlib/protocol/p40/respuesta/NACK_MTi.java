/*
 * Response frame with command code 49 that, on parsing, takes the answered command from byte 14
 * into respuestaComando and the error code from byte 15.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class NACK_MTi extends Trama40Respuesta {
    private byte codigoError = 0;
    
    public NACK_MTi(){
        comando = 49;
    } 
    
    public NACK_MTi(byte[] raw) throws TramaNoValidaException{
        super(raw);
        this.respuestaComando = raw[14];
        init();
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new NACK_MTi(raw);
    }
    
    public byte getCodigoError(){
        return codigoError;
    }
    
    /**
     * A failed read of byte 15 is logged and turned into TramaNoValidaException; an instance built
     * with the no-argument constructor keeps error code 0.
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
