/*
 * Builds the GPS configuration query, command 0x44 as in PeticionConfiguracionGPS, with a single
 * 255 byte after the base bytes in place of the configuration fields.
 * RespuestaConsultaConfiguracionGPS is its response class.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionGPS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaConfiguracionGPS extends PeticionMTi {

    public PeticionConsultaConfiguracionGPS(){
        super((byte) 0x44);
    }
    @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        datos.write(255);
        
        byte[] result = datos.toByteArray();
        datos.close();
        return result; 
    }
    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaConfiguracionGPS.class};
    }
}
