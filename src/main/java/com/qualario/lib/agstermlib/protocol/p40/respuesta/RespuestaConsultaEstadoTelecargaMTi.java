/*
 * Parses the reply to command 65. A byte 13 of 0xFF marks an error whose code is byte 14;
 * otherwise bytes 13 to 16 form a big-endian offset. A frame too short for the bytes read ends as
 * TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaEstadoTelecargaMTi extends Trama40Respuesta {
    private boolean error = false;
    private byte codigoError = 0;
    private int offset = 0;

    /**
     * Only sets the command code, leaving every field at its default; fromRaw on such an instance
     * builds parsed ones.
     */
    public RespuestaConsultaEstadoTelecargaMTi() {
        super();
        comando = 65;
    }

    public RespuestaConsultaEstadoTelecargaMTi(byte[] trama) throws TramaNoValidaException {
        super(trama);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaEstadoTelecargaMTi(trama);
    }

    private void init() throws TramaNoValidaException {
        try {
            if (raw[13] == (byte) 0xFF) {
                error = true;
                codigoError = raw[14];
            } else {
                error = false;
                // Each byte is masked after shifting to drop its sign extension, so bytes 00 00 01
                // 2C give 300. The top byte cannot be 0xFF here, because that value took the error
                // branch.
                offset = raw[13] << 24 & 0xFF000000;
                offset = offset | raw[14] << 16 & 0xFF0000;
                offset = offset | raw[15] << 8 & 0xFF00;
                offset = offset | raw[16] & 0xFF;
            }
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    public boolean isError() {
        return error;
    }

    public byte getCodigoError() {
        return codigoError;
    }

    public int getOffset() {
        return offset;
    }
}
