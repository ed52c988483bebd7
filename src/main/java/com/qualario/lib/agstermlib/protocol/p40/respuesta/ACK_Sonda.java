/*
 * Response frame with command code 3 and no fields of its own; the raw bytes are parsed wholly by
 * Trama40Respuesta, and fromRaw wraps that constructor.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;

public class ACK_Sonda extends Trama40Respuesta {    
    public ACK_Sonda(){
        comando = 3;
    } 
    
    public ACK_Sonda(byte[] raw) throws TramaNoValidaException{
        super(raw);
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new ACK_Sonda(raw);
    }
}
