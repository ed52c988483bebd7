/*
 * Builds the device configuration query, command 0x01, carrying the parameter mask given to the
 * constructor after the inherited base bytes; RespuestaConsultaConfiguracionMTi is its response
 * class.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionMTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaConfiguracionMTi extends PeticionMTi{
    
    private int parametros = 0;
    public PeticionConsultaConfiguracionMTi(int parametros){
        super((byte) 0x01);
        this.parametros=parametros;
    }
    
    @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        // The mask goes out as its low three bytes, high byte first: 0x000805 gives 00 08 05, and
        // bits above 23 are dropped.
        datos.write((parametros >> 16) & 255);
        datos.write((parametros >> 8) & 255);
        datos.write(parametros & 255);
        byte[] result = datos.toByteArray();
        datos.close();
        return result; 
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaConfiguracionMTi.class};
    }
}
