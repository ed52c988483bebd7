/*
 * Builds the modem configuration request, command 0x11, in the same mask-then-fields form. getData
 * writes a three-byte mask from getParametros, then the matching field for each set bit from 1 to
 * 8192, in ascending order. Numbers go through the inherited getShort and getInt3, addresses
 * through getIP, and texts as a one-byte length followed by the string bytes.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.model.ConfiguracionModem;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConfiguracionModem extends PeticionMTi {
    private ConfiguracionModem config;
    public PeticionConfiguracionModem(ConfiguracionModem configuracion){
        super((byte) 0x11);
        this.config=configuracion;
    }
    
    @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        datos.write(getInt3(config.getParametros()));
        if(config.tieneParametro(1))
            datos.write(getInt3(config.getNumSerie()));
        // Bits 2 and 4 carry the tracking cycle with contact and without contact, each as a
        // getShort value.
        if(config.tieneParametro(2))
            datos.write(getShort(config.getCicloSeguimientoContacto()));
        if(config.tieneParametro(4))
            datos.write(getShort(config.getCicloSeguimientoSinContacto()));
        if(config.tieneParametro(8)){
            // Bits 8 and 16 each send a server address and then its port.
            datos.write(getIP(config.getServidorPrincipalGPRS()));
            datos.write(getShort(config.getPuertoPrincipalGPRS()));
        }
        if(config.tieneParametro(16)){
            datos.write(getIP(config.getServidorSecundarioGPRS()));
            datos.write(getShort(config.getPuertoSecundarioGPRS()));
        }
        if(config.tieneParametro(32)){
            datos.write((byte)config.getServidorGSM().length());
            datos.write(config.getServidorGSM().getBytes());
        }
        if(config.tieneParametro(64)){
            // Bit 64 sends three length-prefixed strings in the order APN server, user, password,
            // and bit 128 does the same for FTP. Each prefix is the character count cast to one
            // byte, so it equals the byte count only for single-byte characters.
            datos.write((byte)config.getServidorAPN().length());
            datos.write(config.getServidorAPN().getBytes());
            datos.write((byte)config.getUsuarioAPN().length());
            datos.write(config.getUsuarioAPN().getBytes());
            datos.write((byte)config.getContrasenaAPN().length());
            datos.write(config.getContrasenaAPN().getBytes());
        }
        if(config.tieneParametro(128)){
            datos.write((byte)config.getServidorFTP().length());
            datos.write(config.getServidorFTP().getBytes());
            datos.write((byte)config.getUsuarioFTP().length());
            datos.write(config.getUsuarioFTP().getBytes());
            datos.write((byte)config.getContrasenaFTP().length());
            datos.write(config.getContrasenaFTP().getBytes());
        }
        if(config.tieneParametro(256)){
            datos.write(config.getProtocoloComunicaciones());
        }
        if(config.tieneParametro(512)){
            datos.write(config.getEnvioRegistroRed());
        }
        if(config.tieneParametro(1024)){
            datos.write(getShort(config.getMascaraReportePeriodico()));
        }
        if(config.tieneParametro(2048)){
            datos.write(getIP(config.getServidorDNS()));
        }
        if(config.tieneParametro(4096)){
            datos.write((byte)config.getClaveGPRSGSSM().length());
            datos.write(config.getClaveGPRSGSSM().getBytes());
        }
        if(config.tieneParametro(8192)){
            datos.write(getShort(config.getMascaraAlarmas()));
        }
        // This zero byte is always last, whatever the mask holds; a mask of 0 yields only the
        // three mask bytes and this 0.
        datos.write(0);
        
        byte[] result = datos.toByteArray();
        datos.close();
        return result; 
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class, NACK_MTi.class};
    }
}
