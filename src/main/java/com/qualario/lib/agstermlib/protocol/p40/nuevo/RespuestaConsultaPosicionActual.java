/*
 * Parses the reply to PeticionPosicionActual through NotificacionOnline2. The no-arg constructor
 * only fixes comando to 0x04, and fromRaw turns raw bytes into a new parsed instance of this
 * class.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.NotificacionOnline2;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;

public class RespuestaConsultaPosicionActual extends NotificacionOnline2 {

    public RespuestaConsultaPosicionActual() {
        comando = 0X04;
    }

    public RespuestaConsultaPosicionActual(byte[] trama) throws TramaNoValidaException {
        super(trama);
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaPosicionActual(trama);
    }

}
