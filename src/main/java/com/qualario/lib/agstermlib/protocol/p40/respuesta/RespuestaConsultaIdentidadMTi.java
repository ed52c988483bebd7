/*
 * Parses the reply to command 0. Byte 14 gives the firmware type, bytes 15 to 20 hold three
 * version byte pairs, and bytes 21 to 23 give a 24-bit terminal serial number; byte 13 is not
 * read.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaIdentidadMTi extends Trama40Respuesta {
    /**
     * -1 remains only on an instance built with the no-arg constructor, because parsing either
     * sets this field or throws.
     */
    private byte tipoFirmware = -1;
    private String versionBootloader;
    private String versionAplicacion;
    private String versionLibreria;
    private int numSerTerm = 0;

    public RespuestaConsultaIdentidadMTi() {
        super();
        comando = 0;
    }

    public RespuestaConsultaIdentidadMTi(byte[] trama) throws TramaNoValidaException {
        super(trama);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaIdentidadMTi(trama);
    }

    private void init() throws TramaNoValidaException {
        try {
            tipoFirmware = raw[14];
            versionBootloader = raw[15] + "." + raw[16];
            versionAplicacion = raw[17] + "." + raw[18];
            versionLibreria = raw[19] + "." + raw[20];
            // Big-endian, with each byte masked to drop sign extension, so bytes 00 30 39 give
            // 12345.
            numSerTerm = raw[21] << 16 & 0xFF0000;
            numSerTerm = numSerTerm | raw[22] << 8 & 0xFF00;
            numSerTerm = numSerTerm | raw[23] & 0xFF;
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    public String getVersionBootloader() {
        return versionBootloader;
    }
    public String getVersionAplicacion() {
        return versionAplicacion;
    }
    public String getVersionLibreria() {
        return versionLibreria;
    }
    public byte getTipoFirmware() {
        return tipoFirmware;
    }
    public int getNumSerTerm() {
        return numSerTerm;
    }
}
