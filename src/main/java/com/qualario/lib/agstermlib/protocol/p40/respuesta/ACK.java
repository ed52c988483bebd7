/*
 * Response frame with command code 19 and no fields of its own; the raw bytes are parsed wholly by
 * Trama40Respuesta, and fromRaw wraps that constructor.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;

public class ACK extends Trama40Respuesta {
    public ACK(){
        this.comando = 19;
    } 
    
    public ACK(byte[] raw) throws TramaNoValidaException{
        super(raw);
    }
    
    @Override
    public Trama40Respuesta fromRaw(byte[] raw) throws TramaNoValidaException {
        return new ACK(raw);
    }
}
