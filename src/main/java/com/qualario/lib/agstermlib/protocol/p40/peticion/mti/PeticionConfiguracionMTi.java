/*
 * Builds the device configuration request, command 0x10, as a parameter mask followed only by the
 * fields whose bits are set. getData writes the mask from ConfiguracionMTi.getParametros as three
 * bytes through the inherited getInt3. It then tests bits 1 to 2048 in ascending order, so the
 * fields must keep this order for the receiver to read them back.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.model.ConfiguracionMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConfiguracionMTi extends PeticionMTi {
    private ConfiguracionMTi config;
    public PeticionConfiguracionMTi(ConfiguracionMTi configuracion){
        super((byte) 0x10);
        this.config=configuracion;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        // For example, a mask of 0x000005 is followed by the serial number (bit 1) and then the
        // RS-232 block (bit 4), with nothing for the other bits.
        datos.write(getInt3(config.getParametros()));
        if(config.tieneParametro(1))
            datos.write(getInt3(config.getNumSerie()));
        if(config.tieneParametro(2)){
            // The text prefix is String.length() cast to one byte, while the bytes come from
            // getBytes() in the platform charset. The prefix therefore equals the byte count only
            // for single-byte characters and strings shorter than 256.
            datos.write((byte)config.getClaveBluetooth().length());
            datos.write(config.getClaveBluetooth().getBytes());
        }
        if(config.tieneParametro(4)){
            datos.write(getInt3(config.getRs232BitsSegundo()));
            datos.write(config.getRs232BitsDatos());
            datos.write(config.getRs232Paridad());
            datos.write(config.getRs232BitsParada());
            datos.write(config.getRs232Protocolo());
        }
        if(config.tieneParametro(8)){
            datos.write(config.getContactoIdentificador());
            datos.write(config.getContactoEstado());
        }
        if(config.tieneParametro(16)){
            // The clock value is encoded by the inherited getDate.
            datos.write(this.getDate(config.getFechaReloj()));
        }
        if(config.tieneParametro(32)){
            datos.write((byte)config.getMatricula().length());
            datos.write(config.getMatricula().getBytes());
        }
        if(config.tieneParametro(64)){
            datos.write(config.getSincroRelojMinutos());
        }
        if(config.tieneParametro(128)){
            datos.write(config.getPermitirMaestrosValor());
        }
        if(config.tieneParametro(256)){
            datos.write(config.getBluetoothApagadoValor());
        }
        if(config.tieneParametro(512)){
            datos.write(config.getDescargasAutomaticas());
        }
        if(config.tieneParametro(1024)){
            // Bit 1024 sends three bytes in a row: motor-cold input id, its state, then the delay
            // for contact off.
            datos.write(config.getMotorFrioIdentificador());
            datos.write(config.getMotorFrioEstado());
            datos.write(config.getRetardoContactoDesactivado());
        }
        if(config.tieneParametro(2048)){
            datos.write(config.getMaestroAnteMTiPro());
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
