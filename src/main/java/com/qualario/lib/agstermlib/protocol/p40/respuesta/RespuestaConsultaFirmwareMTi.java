/*
 * Parses the reply to command 9 into a device type, a hardware version and three firmware parts:
 * bootloader, application and library. Each part has a major.minor version string and an
 * update-state byte. The constructor that takes a frame parses it at once. The no-arg constructor
 * only sets the command code, so fromRaw can be called on it to get parsed instances.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

public class RespuestaConsultaFirmwareMTi extends Trama40Respuesta {
    private byte tipoDispositivo;
    private byte versionHardware;
    private String versionBootloader;
    private String versionAplicacion;
    private String versionLibreria;
    private byte estadoActualizacionBootloader;
    private byte estadoActualizacionAplicacion;
    private byte estadoActualizacionLibreria;

    public RespuestaConsultaFirmwareMTi() {
        super();
        comando = 9;
    }

    public RespuestaConsultaFirmwareMTi(byte[] trama) throws TramaNoValidaException {
        super(trama);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException {
        return new RespuestaConsultaFirmwareMTi(trama);
    }

    /**
     * Reads the fixed positions 13 to 23. A frame shorter than 24 bytes throws an index error,
     * which is logged and rethrown as TramaNoValidaException, so no half-filled object is
     * returned.
     */
    private void init() throws TramaNoValidaException {
        try {
            tipoDispositivo = raw[13];
            versionHardware = raw[14];
            // Joins two bytes as decimal numbers, so bytes 1 and 4 give "1.4". Java bytes are
            // signed, so a byte above 0x7F prints as a negative number. Each version pair is
            // followed by its own update-state byte, which is why the positions interleave.
            versionBootloader = raw[15] + "." + raw[16];
            estadoActualizacionBootloader = raw[17];
            versionAplicacion = raw[18] + "." + raw[19];
            estadoActualizacionAplicacion = raw[20];
            versionLibreria = raw[21] + "." + raw[22];
            estadoActualizacionLibreria = raw[23];
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }

    public byte getTipoDispositivo() {
        return tipoDispositivo;
    }

    public byte getVersionHardware() {
        return versionHardware;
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

    public byte getEstadoActualizacionBootloader() {
        return estadoActualizacionBootloader;
    }

    public byte getEstadoActualizacionAplicacion() {
        return estadoActualizacionAplicacion;
    }

    public byte getEstadoActualizacionLibreria() {
        return estadoActualizacionLibreria;
    }

    /**
     * Lists every parsed field; the three version strings are quoted.
     */
    @Override
    public String toString() {
        return "RespuestaConsultaFirmwareMTi{" +
                "tipoDispositivo=" + tipoDispositivo +
                ", versionHardware=" + versionHardware +
                ", versionBootloader='" + versionBootloader + '\'' +
                ", versionAplicacion='" + versionAplicacion + '\'' +
                ", versionLibreria='" + versionLibreria + '\'' +
                ", estadoActualizacionBootloader=" + estadoActualizacionBootloader +
                ", estadoActualizacionAplicacion=" + estadoActualizacionAplicacion +
                ", estadoActualizacionLibreria=" + estadoActualizacionLibreria +
                '}';
    }
}
