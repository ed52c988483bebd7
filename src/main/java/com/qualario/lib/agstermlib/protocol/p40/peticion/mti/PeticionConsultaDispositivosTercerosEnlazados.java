/*
 * Builds the linked third-party devices query, command 0x5D, from a ConfiguracionTermotel holding
 * serial number 0 and the parameter byte given to the constructor. Unlike
 * PeticionConsultaDispositivosEnlazados, getData appends the parameter value without checking
 * tieneParametro, so it always follows the inherited base bytes.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.model.ConfiguracionTermotel;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaDispositivosTercerosEnlazados;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaDispositivosTercerosEnlazados extends PeticionMTi{
    private ConfiguracionTermotel config;

    public PeticionConsultaDispositivosTercerosEnlazados(byte parametros){
        super((byte) 0x5D);
        ConfiguracionTermotel config = new ConfiguracionTermotel();
        config.setNumSerie(0);
        config.setParametros(parametros);
        this.config=config;
    }
    
     @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        ByteArrayOutputStream obj= new ByteArrayOutputStream();
        this.config.setNumSerie(0);
        // The value is staged in a separate stream and then copied into datos, so the payload is
        // the base bytes followed by this value.
        obj.write(this.config.getParametros());
        datos.write(obj.toByteArray());
        
        byte[] result = datos.toByteArray();
        datos.close();
        obj.close();
        return result; 
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaDispositivosTercerosEnlazados.class};
    }
}
