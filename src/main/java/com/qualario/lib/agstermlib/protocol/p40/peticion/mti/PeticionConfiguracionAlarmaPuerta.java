/*
 * Builds the door-alarm request, command 0x15, in one of two forms. With a ConfiguracionAlarma the
 * payload after the inherited base bytes is six fields read from it. Without one it is a single
 * 0x01 or 0x00 byte taken from the activa flag.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.model.ConfiguracionAlarma;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConfiguracionAlarmaPuerta extends PeticionMTi {
    // 0x15: activar o desactivar la notificación del estado de la puerta

    private ConfiguracionAlarma config= null;
    /**
     * Read only when config is null; the no-argument constructor keeps both defaults, so it sends
     * 0x00.
     */
    private boolean activa =false;      

    public PeticionConfiguracionAlarmaPuerta(){
        super((byte)0x15);
    }
    public PeticionConfiguracionAlarmaPuerta(ConfiguracionAlarma config){
        this();
        this.config=config;
    }
    public PeticionConfiguracionAlarmaPuerta(boolean activa){
        this();
        this.activa=activa;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        // A non-null config takes precedence over activa, and its values go out in this fixed
        // order: active flag, input id, input state, input delay, active time and inactive time.
        if(this.config!=null){
            datos.write(this.config.getActiva());
            datos.write(this.config.getIdentificadorEntrada());
            datos.write(this.config.getEstadoEntrada());
            datos.write(this.config.getRetardoEntrada());
            datos.write(this.config.getTiempoActiva());
            datos.write(this.config.getTiempoInactiva());
        }
        else{
            datos.write((activa)?0x01:0x00);
        }

        byte[] result = datos.toByteArray();
        datos.close();
        return result; 
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class, NACK_MTi.class};
    }

    
}
