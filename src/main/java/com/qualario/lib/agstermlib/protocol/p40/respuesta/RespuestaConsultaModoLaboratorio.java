/*
 * Parses the reply to command 4 into one flag that tells whether laboratory mode is on.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaModoLaboratorio extends Trama40Respuesta {
    private boolean modoLaboratorio = false;

    public RespuestaConsultaModoLaboratorio() {
        super();
        comando = 4;
    }

    public RespuestaConsultaModoLaboratorio(byte[] trama) throws TramaNoValidaException {
        super(trama);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaModoLaboratorio(trama);
    }

    public boolean isModoLaboratorio() {
        return modoLaboratorio;
    }

    private void init() throws TramaNoValidaException {
        try {
            // Only the value 0x01 counts as on; any other byte, including 0xFF, reads as off. A
            // frame without byte 14 raises TramaNoValidaException.
            modoLaboratorio = (raw[14]==0x01);
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }
}
