/*
 * Builds a request whose frame is PeticionMTi's header followed by one action byte. The reply may
 * be either RespuestaComandoBluetooth or NACK_MTi.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionComandoBluetooth extends PeticionMTi{
    private byte accion;

    public PeticionComandoBluetooth(int versionProtocol, byte accion) {
        // 76 is the request code handed to PeticionMTi.
        super((byte) 76);
        this.accion = accion;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] cabecera = super.getData();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(cabecera,0,cabecera.length);
        // The action byte goes right after the header, so Accion.VERSION_FIRMWARE adds a single
        // 0x01 to the frame.
        os.write(accion);
        byte[] trama = os.toByteArray();
        os.close();
        return trama;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{RespuestaComandoBluetooth.class,NACK_MTi.class};
    }

    /*
    Se acepta 0 como el RESET por defecto.
     */
    public static class Accion {
        public static byte RESET = 0x0;
        public static byte VERSION_FIRMWARE = 0x1;
        public static byte LIMPIAR_EMPAREJAMIENTOS = 0x2;
    }
}
