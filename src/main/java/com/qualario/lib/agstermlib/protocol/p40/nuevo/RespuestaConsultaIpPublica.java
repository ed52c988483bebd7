/*
 * Parses the reply to PeticionConsultaIpPublica by extracting the address with the inherited getIp
 * from offset 13, and exposes it as a string.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;

public class RespuestaConsultaIpPublica extends Trama40Respuesta {

    /**
     * This keeps its initial value on instances made with the no-arg constructor, which never
     * parses a frame.
     */
    private String ipPublica = "";

    public RespuestaConsultaIpPublica() {
        super();
        comando = 82;//'R'
    }

    public RespuestaConsultaIpPublica(byte[] trama)  throws TramaNoValidaException{
        super(trama);
        this.init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaIpPublica(trama);
    }

    private void init() throws TramaNoValidaException {
        ipPublica = getIp(raw, 13);
    }

    public String getIpPublica() {
        return ipPublica;
    }

}
