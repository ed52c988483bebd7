/*
 * Builds the linked-devices query, command 0x57, from a ConfiguracionTermotel holding serial
 * number 0 and the parameter byte passed in. getData appends that value after the inherited base
 * bytes only when tieneParametro(0) holds. Otherwise the payload is just the base bytes.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.model.ConfiguracionTermotel;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaDispositivosEnlazados;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConsultaDispositivosEnlazados extends PeticionMTi{
    private ConfiguracionTermotel config;

    public PeticionConsultaDispositivosEnlazados(byte parametros){
        super((byte) 0x57);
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
        // The serial is set to 0 again before encoding, though only the parameter value is
        // written.
        this.config.setNumSerie(0);
        if(this.config.tieneParametro(0))
            obj.write(this.config.getParametros());
        // The value is staged in obj and then copied into datos after the base bytes.
        datos.write(obj.toByteArray());
        
        byte[] result = datos.toByteArray();
        datos.close();
        obj.close();
        return result; 
    }
    
    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaConsultaDispositivosEnlazados.class};
    }
}
