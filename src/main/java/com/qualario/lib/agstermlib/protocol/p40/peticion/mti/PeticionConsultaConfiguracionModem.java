/*
 * Builds the modem configuration query, command 0x02, carrying the parameter mask given to the
 * constructor after the inherited base bytes; RespuestaConsultaConfiguracionModem is its response
 * class.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionModem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaConfiguracionModem extends PeticionMTi{
    
    private int parametros = 0;
    public PeticionConsultaConfiguracionModem(int parametros){
        super((byte) 0x02);
        this.parametros=parametros;
    }
    
    @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        // Only the low three bytes are sent, high byte first: 0x002001 gives 00 20 01, and bits
        // above 23 are dropped.
        datos.write((parametros >> 16) & 255);
        datos.write((parametros >> 8) & 255);
        datos.write(parametros & 255);
        byte[] result = datos.toByteArray();
        datos.close();
        return result; 
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaConfiguracionModem.class};
    }
}
