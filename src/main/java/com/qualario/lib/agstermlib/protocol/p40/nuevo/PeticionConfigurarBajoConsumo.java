/*
 * Builds a low-power configuration request made of the header, an operation byte and a two-byte
 * minute count, answered by ACK_MTi or NACK_MTi. Only IGNORAR_BAJO_CONSUMO can be serialised. The
 * operation is checked in getData rather than in the constructor, so an unsupported operation only
 * fails when the frame is built.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConfigurarBajoConsumo extends PeticionMTi {

    private byte operacion;
    private byte[] minutosIgnorarBajoConsumo;

    public PeticionConfigurarBajoConsumo(byte operacion, int minutosIgnorarBajoConsumo){
        super((byte) 'C');
        this.operacion = operacion;
        // The minutes are packed into two bytes at construction, high byte first, so 300 becomes
        // 0x01, 0x2C.
        this.minutosIgnorarBajoConsumo = integerAdosBitsArray(minutosIgnorarBajoConsumo);
    }

    @Override
    protected byte[] getData() throws IOException {

        // Any operation other than 3 fails here, with the operation value in the exception
        // message.
        if(operacion != Operacion.IGNORAR_BAJO_CONSUMO){
            throw new IOException("PeticionConfigurarBajoConsumo operaci\u00f3n no implementada "+operacion);
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] cabecera = super.getData();
        os.write(cabecera,0,cabecera.length);
        os.write(operacion);
        os.write(minutosIgnorarBajoConsumo);
        byte[] trama = os.toByteArray();
        os.close();
        return trama;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class, NACK_MTi.class};
    }

    public final static class Operacion {
        /**
         * This is -1 as a byte, which goes out as 0xFF.
         */
        public final static byte CONSULTAR_CONFIGURACION = ((byte) -1);
        public final static byte NO_APLICAR_BAJO_CONSUMO = 0;
        public final static byte TRATAR_OPERATIVA_BAJO_CONSUMO = 1;
        public final static byte APAGAR_DISPOSITIVO = 2;
        public final static byte IGNORAR_BAJO_CONSUMO = 3;
    }

    private static byte[] integerAdosBitsArray(int x){//primero alta parte
        // Only the low 16 bits survive, so 70000 gives 0x11, 0x70 and -1 gives 0xFF, 0xFF.
        return new byte[]{(byte) ((x>>8)&0x00FF), (byte) ((x<<0)&0x00FF)};
    }

}
