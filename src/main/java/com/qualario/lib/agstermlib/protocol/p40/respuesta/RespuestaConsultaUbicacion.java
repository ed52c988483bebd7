/*
 * Parses the reply to command 5 into a location string. Byte 14 gives its length and the text
 * starts at byte 15.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaUbicacion extends Trama40Respuesta {
    private String ubicacion = "";

    public RespuestaConsultaUbicacion() {
        super();
        comando = 5;
    }

    public RespuestaConsultaUbicacion(byte[] trama) throws TramaNoValidaException {
        super(trama);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaUbicacion(trama);
    }

    public String getUbicacion() {
        return ubicacion;
    }

    private void init() throws TramaNoValidaException {
        try {
            byte tamanio = raw[14];
            // The length byte is signed, so a length of 0 or of 0x80 and above returns early. In
            // that case ubicacion stays the empty string and no exception is thrown.
            if(tamanio < 1) {
                return;
            }
            ubicacion = getString(raw, 15, tamanio);
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }
}
