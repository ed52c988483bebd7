/*
 * Parses the reply to PeticionEBSActual entirely through NotificacionOnline2. The class only fixes
 * comando to 0x10 on the no-arg instance and makes fromRaw build parsed instances of its own type.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.NotificacionOnline2;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;

public class RespuestaConsultaEBSActual extends NotificacionOnline2 {

    public RespuestaConsultaEBSActual() {
        comando = 0X10;
    }

    public RespuestaConsultaEBSActual(byte[] trama) throws TramaNoValidaException {
        super(trama);
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaEBSActual(trama);
    }

}
