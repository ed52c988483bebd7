package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.model.ComandoTuneladoMotorFrioModel;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;

import java.util.Arrays;

/**
 * Reply to a tunnelled cold-motor command, code 0xA4. The protocol is at byte 14, the zone at byte
 * 15, and the raw payload follows up to the checksum and ETX.
 */
public class RespuestaComandoTuneladoMotorFrio extends Trama40Respuesta {

    private ComandoTuneladoMotorFrioModel comandoTuneladoMotorFrio;
    private static final byte NUMERO_COMANDO = (byte) 0xA4;

    /**
     * With this constructor the model stays null; only the array constructor fills it.
     */
    public RespuestaComandoTuneladoMotorFrio(){
        comando = NUMERO_COMANDO;
    }

    public RespuestaComandoTuneladoMotorFrio(byte[] trama) throws TramaNoValidaException {
        super(trama);
        comando = NUMERO_COMANDO;
        poblarModelo(trama);
    }


    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaComandoTuneladoMotorFrio(trama);
    }

    public ComandoTuneladoMotorFrioModel getComandoTuneladoMotorFrio() {
        return comandoTuneladoMotorFrio;
    }

    /**
     * Index or range errors from a short frame are turned into TramaNoValidaException.
     */
    private void poblarModelo(byte[] trama) throws TramaNoValidaException {
        //orden de los campos UUID, ----canal, cabecera, protocolo, zona, ---[comando respuesta protocolo motor frío], checksum, etx

        try{
            byte protocolo = trama[14];
            byte zona = trama[15];
            //byte inicio+2+protocolo+zona
            byte[] payloadMotorFrio = Arrays.copyOfRange(trama,16,trama.length - 2);
            comandoTuneladoMotorFrio = new ComandoTuneladoMotorFrioModel(protocolo, zona, payloadMotorFrio, false);
        }catch (Exception e){
            //el sobre de la trama es incorrecto para un comando tunelado
            throw new TramaNoValidaException();
        }
    }

    /**
     * num_bytes = cabecera_hasta_caracter_l_exclusive + num_bytes_datos + byte_control + byte_etx
     * @param trama trama completa
     * @param offset - hasta el canal o cabecera exclusiva
     * @return bytes de datos
     */
    private byte inferirLongitudDatos(byte[] trama, int offset) {
        return (byte) (trama.length - 2 - offset);
    }

    public static final class ProtocoloMotorFrio{
        public final static byte CARRIER_DIRECTO = 0X01;
        public final static byte THERMOKING = 0X02;
    }

}
