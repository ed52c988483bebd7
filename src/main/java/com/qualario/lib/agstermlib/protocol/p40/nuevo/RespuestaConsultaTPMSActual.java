/*
 * Parses the reply to PeticionTPMSActual through NotificacionOnline2. The no-arg constructor only
 * fixes comando to 0x13, and fromRaw turns raw bytes into a new parsed instance of this class.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.NotificacionOnline2;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;

public class RespuestaConsultaTPMSActual extends NotificacionOnline2{

    public RespuestaConsultaTPMSActual(){
        comando = 0X13;
    }

    public RespuestaConsultaTPMSActual(byte[] trama) throws TramaNoValidaException {
        super(trama);
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaTPMSActual(trama);
    }

}
