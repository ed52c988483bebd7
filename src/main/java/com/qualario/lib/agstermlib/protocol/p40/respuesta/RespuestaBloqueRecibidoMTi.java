/*
 * Parses the response with command code 64, which reports either an error or an offset. Byte 13
 * equal to 0xFF marks an error whose code is in byte 14; otherwise getInt4 reads the offset
 * starting at byte 13. Callers check isError first, since whichever value was not read stays 0.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaBloqueRecibidoMTi extends Trama40Respuesta {
    private boolean error = false;
    private byte codigoError = 0;
    private int offset = 0;
    
    public RespuestaBloqueRecibidoMTi(){
        comando = 64;
    } 
    
    public RespuestaBloqueRecibidoMTi(byte[] raw) throws TramaNoValidaException{
        super(raw);
        init();
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new RespuestaBloqueRecibidoMTi(raw);
    }
    
    private void init() throws TramaNoValidaException{
        try{                                    
            // The mask makes the signed byte comparable with 0xFF: unmasked, 0xFF reads as -1 and
            // never equals 255.
            int num1 = this.raw[13] & 0xFF;
            
            if(num1 == 0xFF){
                error = true;
                codigoError = this.raw[14];
            }else{
                error = false;
                offset = getInt4(raw, 13);
            }
        }catch(Exception e){
            LogHelper.e(e.getMessage(), e);    
            throw new TramaNoValidaException();
        }                
    }
    
    public boolean isError(){
        return error;
    }
    
    public byte getCodigoError(){
        return codigoError;
    }
    
    public int getOffset(){
        return offset;
    }
}
