/*
 * Response frame with command code 4 that reads the answered command from byte 13 and the error
 * code from byte 14, one byte earlier than the MTi variant.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class NACK_Sonda extends Trama40Respuesta {    
    private byte codigoError = 0;
    
    public NACK_Sonda(){
        comando = 4;
    } 
    
    public NACK_Sonda(byte[] raw) throws TramaNoValidaException{
        super(raw);
        this.respuestaComando = raw[13];
        init();
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new NACK_Sonda(raw);
    }
    
    public byte getCodigoError(){
        return codigoError;
    }
    
    /**
     * A failed read of byte 14 is logged and turned into TramaNoValidaException; an instance built
     * with the no-argument constructor keeps error code 0.
     */
    private void init() throws TramaNoValidaException{
        try{                                    
            codigoError = this.raw[14];                                            
        }catch(Exception e){
            LogHelper.e(e.getMessage(), e);    
            throw new TramaNoValidaException();
        }                
    }
}
