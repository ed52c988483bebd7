/*
 * Builds the GPS configuration request, command 0x44. After the inherited base bytes it appends
 * the state, then the minimum and maximum synchronisation seconds, each encoded through the
 * inherited getShort. PeticionConsultaConfiguracionGPS uses the same code with a 255 byte instead.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.model.ConfiguracionGPS;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConfiguracionGPS extends PeticionMTi {
    private ConfiguracionGPS config;
    public PeticionConfiguracionGPS(ConfiguracionGPS configuracion){
        super((byte) 0x44);
        this.config=configuracion;
    }
    @Override
    protected byte[] getData() throws IOException {
        // The configuration given to the constructor must be non-null, because every field is read
        // from it here.
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        datos.write(config.getEstado());
        datos.write(this.getShort(config.getSegundosMinimoSincronizacion()));
        datos.write(this.getShort(config.getSegundosMaximoSincronizacion()));
        byte[] result = datos.toByteArray();
        datos.close();
        return result; 
    }
    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class, NACK_MTi.class};
    }
}
