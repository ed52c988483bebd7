package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.model.ComandoBluetoothModel;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;

/**
 * Reply to PeticionComandoBluetooth. Byte 13 is the reply type, and the bytes from 14 up to the
 * checksum and ETX are read as a text message.
 */
public class RespuestaComandoBluetooth extends Trama40Respuesta{

    private ComandoBluetoothModel comandoBluetoothModel;

    public RespuestaComandoBluetooth(){
        super();
        comando=(byte)(0x4B);//'K'
        comandoBluetoothModel = new ComandoBluetoothModel();
    }

    public RespuestaComandoBluetooth(byte[] trama) throws TramaNoValidaException {
        super(trama);
        comando=(byte)(0x4B);//'K'
        this.comandoBluetoothModel = new ComandoBluetoothModel();
        //esperamos 1 byte para discriminar el tipo de respuesta; si no ha llegado se lanza la excepción
        this.poblarModelo(trama);
    }

    public ComandoBluetoothModel getComandoBluetoothModel(){
        return comandoBluetoothModel;
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaComandoBluetooth(trama);
    }

    /**
     * Any failure, including a frame too short to reach index 13, is rethrown as
     * TramaNoValidaException.
     */
    private void poblarModelo(byte[] traman) throws TramaNoValidaException {
        try{
            byte tipoRespuesta = traman[13];
            comandoBluetoothModel.setTipoRespuesta(tipoRespuesta);
            String respuesta = getString(traman,14,inferirLongitudDatos(traman,14) & 0xFF);
            comandoBluetoothModel.setMensaje(respuesta);
        }catch(Exception e){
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
}
