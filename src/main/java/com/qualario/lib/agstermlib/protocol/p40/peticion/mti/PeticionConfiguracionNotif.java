/*
 * Builds command 0x0D, whose payload after the inherited base bytes is always the three fixed
 * bytes 2, 1 and 5; no constructor argument changes them. ACK_MTi and NACK_MTi are the listed
 * response classes.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion.mti;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConfiguracionNotif extends PeticionMTi {

    
    public PeticionConfiguracionNotif(){
        super((byte)0x0D);
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] datosBase = super.getData(); 
        ByteArrayOutputStream datos= new ByteArrayOutputStream();
        datos.write(datosBase, 0, datosBase.length);
        datos.write(2);
        datos.write(1);
        datos.write(5);
        
        byte[] result = datos.toByteArray();
        datos.close();
        return result; 
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class,NACK_MTi.class};
    }

    
}
