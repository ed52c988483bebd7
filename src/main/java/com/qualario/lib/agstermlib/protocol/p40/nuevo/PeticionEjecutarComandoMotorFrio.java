/*
 * Builds refrigeration-unit commands: switching a zone on or off, setting a zone's setpoint, or
 * tunnelling raw bytes for a given unit protocol. Each constructor fills only the fields its
 * operation needs, and getData picks the frame layout from operacion alone. Replies may be
 * ACK_MTi, NACK_MTi or RespuestaComandoTuneladoMotorFrio, and canRetry reports false for every
 * operation.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.peticion.mti.PeticionMTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_MTi;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK_MTi;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionEjecutarComandoMotorFrio extends PeticionMTi{

    private byte operacion = 0x00;
    private byte zona;
    private byte[] temperaturaConsigna;
    private byte protocoloMotorFrio;
    private byte[] comandoTunelado;

    public PeticionEjecutarComandoMotorFrio(byte operacion, byte zona) throws TramaNoValidaException {
        super((byte) 'B');
        //TipoOperacion.ESTABLECER_PUNTO_CONSIGNA no admite este constructor
        if(operacion==TipoOperacion.ESTABLECER_PUNTO_CONSIGNA){
            LogHelper.e("Para TipoOperacion.ESTABLECER_PUNTO_CONSIGNA usar el constructor PeticionEjecutarComandoMotorFrio(byte operacion, byte zona, float temperaturaConsigna)");
            // Rejecting here means a setpoint frame can only come from the three-argument
            // constructor, which supplies the two temperature bytes.
            throw new TramaNoValidaException();
        }
        this.operacion = operacion;
        this.zona = zona;
    }

    /*
        Para configurar el punto de consigna se usa este constructor. La consigna viene en ºCentígrados
        y la convertimos a int multiplicando por 100 y luego sumando 5.000.
     */
    public PeticionEjecutarComandoMotorFrio(byte operacion, byte zona, float temperaturaConsigna){
        super((byte) 'B');
        this.operacion = operacion;
        this.zona = zona;
        // For example, -18.5 becomes -1850 and then 3150, sent as 0x0C, 0x4E. Values from -50.00
        // to 605.35 fit the two unsigned bytes; outside that range only the low 16 bits remain.
        this.temperaturaConsigna = integerAdosBitsArray(ofuscarTemperatura(temperaturaConsigna));
    }

    public PeticionEjecutarComandoMotorFrio(byte protocoloMotorFrio, byte[] comandoTunelado){
        super((byte) 'B');
        this.operacion = TipoOperacion.COMANDO_TUNELADO;
        this.protocoloMotorFrio = protocoloMotorFrio;
        this.comandoTunelado = comandoTunelado;
    }

    @Override
    protected byte[] getData() throws IOException {
        byte[] cabecera = super.getData();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(cabecera,0,cabecera.length);
        os.write(operacion);
        // A tunnelled frame carries the protocol byte and then the raw command bytes, with no zona
        // byte.
        if(operacion == TipoOperacion.COMANDO_TUNELADO){
            os.write(protocoloMotorFrio);
            os.write(comandoTunelado);
        }else if((operacion == TipoOperacion.ENCENDER || operacion == TipoOperacion.APAGAR) && zona == Zona.ZONA_1){
            // Zone 1 on/off therefore goes out with zone byte 0x00, the same value as Zona.TODAS.
            os.write(0x00);//valor dummy para la zona 1 en operaciones de encendido/apagado
        }else{
            os.write(zona);
            // temperaturaConsigna is written only for setpoint frames, so a value passed to the
            // three-argument constructor with any other operation is dropped.
            if(operacion == TipoOperacion.ESTABLECER_PUNTO_CONSIGNA){
                os.write(temperaturaConsigna);
            }
        }
        byte[] trama = os.toByteArray();
        os.close();
        return trama;
    }

    @Override
    protected Class[] getRespuestas() {
        return new Class[]{ACK_MTi.class, NACK_MTi.class, RespuestaComandoTuneladoMotorFrio.class};
    }

    public final static class TipoOperacion {
        public final static byte ENCENDER = 0x00;
        public final static byte APAGAR = 0x01;
        public final static byte ESTABLECER_PUNTO_CONSIGNA = 0x02;
        public final static byte COMANDO_TUNELADO = (byte) 0xFF;
    }

    public final static class Zona{
        public final static byte TODAS = 0x00;
        public final static byte ZONA_1 = 0x01;
        public final static byte ZONA_2 = 0x02;
        public final static byte ZONA_3 = 0x03;
    }

    public static final class ProtocoloMotorFrio{
        public final static byte CARRIER_DIRECTO = 0X01;
        public final static byte THERMOKING = 0X02;
    }

    private static int ofuscarTemperatura(float valor){
        // The 5000 offset keeps setpoints down to -50 °C non-negative, so 0 °C becomes 5000 and
        // 4.5 °C becomes 5450.
        return (int) (5000 + Math.round(valor*100.0f));
    }

    private static byte[] integerAdosBitsArray(int x){//primero alta parte
        return new byte[]{(byte) ((x>>8)&0x00FF), (byte) ((x<<0)&0x00FF)};
    }

    @Override
    public boolean canRetry() {
        // Returns false whichever operation or constructor was used.
        return false;
    }
}
