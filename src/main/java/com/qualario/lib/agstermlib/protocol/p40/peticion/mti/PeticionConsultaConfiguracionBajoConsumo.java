/*
 * Builds the low-power configuration query with the same command 0x43 as
 * PeticionConfiguracionBajoConsumo. Its payload after the base bytes is a single 255 byte, and
 * RespuestaConsultaConfiguracionBajoConsumo is its only response class.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaConfiguracionBajoConsumo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaConfiguracionBajoConsumo extends PeticionMTi {

    public PeticionConsultaConfiguracionBajoConsumo(){
        super((byte) 0x43);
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
        return new Class[]{RespuestaConsultaConfiguracionBajoConsumo.class};
    }
    
}
