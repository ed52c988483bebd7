/*
 * Parses the response to command 0x44 directly from raw, without decryption. A response type of
 * zero at byte 13 means a length byte at 14 and that many UTF-8 bytes from 15 form the firmware
 * version. Any other type leaves firmwareVersion null. Read failures become
 * TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaInformacionMotorFrio extends Trama40Respuesta {
    private String firmwareVersion;
    private Byte responseType;

    public RespuestaInformacionMotorFrio(){
        comando = 0x44;
    }

    public RespuestaInformacionMotorFrio(byte[] trama) throws TramaNoValidaException {
        super(trama);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        LogHelper.d("RespuestaInformacionMotorFrio fromRaw");
        return new RespuestaInformacionMotorFrio(trama);
    }

    private void init() throws TramaNoValidaException{
        LogHelper.d("RespuestaInformacionMotorFrio init");
        try {
            responseType = raw[13];
            LogHelper.d("RespuestaInformacionMotorFrio responseType " + responseType);
            if (responseType == 0x00) {

                // The length is signed, so values above 127 become negative and make getString
                // throw, which ends in TramaNoValidaException.
                byte len = raw[14];
                LogHelper.d("index 15 len = " + len);
                firmwareVersion = getString(raw, 15, len);
            }
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public Byte getResponseType() {
        return responseType;
    }


}
