/*
 * Response to command 0x43 that parses no payload: init does nothing, so an instance carries only
 * what the superclass constructor reads.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;

public class RespuestaValidacionPendienteMTi extends Trama40Respuesta{
	public RespuestaValidacionPendienteMTi(){
		comando = 0x43;
	}
    public RespuestaValidacionPendienteMTi(byte[] trama) throws TramaNoValidaException {
        super(trama);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException{
        return new RespuestaValidacionPendienteMTi(trama);
    }

    private void init() throws TramaNoValidaException{
    }
}
