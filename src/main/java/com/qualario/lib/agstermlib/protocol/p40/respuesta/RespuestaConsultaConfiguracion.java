/*
 * Decodes the device configuration response (command 0) into a firmware version string,
 * certification fields, an AGS firmware version and a ConfiguracionTermotel. The byte-array
 * constructor passes the frame to the superclass, then init reads raw in sequence from offset 16.
 * Every field after the certifying-centre identifier depends on that identifier's length byte for
 * its offset. On an instance from the no-argument constructor, the getters return the field
 * defaults: empty strings, false and epoch dates. Parse failures are logged and rethrown as
 * TramaNoValidaException.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.ConfiguracionTermotel;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Date;

public class RespuestaConsultaConfiguracion extends Trama40Respuesta {

    private String versionFirmware = "";
    private boolean certificado = false;
    private byte motivoCertificacion = 0;
    private Date fechaCertificacion = new Date(0);
    private Date fechaExpiracion = new Date(0);
    private String idCentroCertificador = "";
    private boolean notifHabilitadas = false;
    private String versionFirmwareAGS = "";
    private ConfiguracionTermotel config = new ConfiguracionTermotel();

    public RespuestaConsultaConfiguracion() {
        super();
        this.comando = 0;
    }

    public RespuestaConsultaConfiguracion(byte[] datos) throws TramaNoValidaException {
        super(datos);
        init();
    }

    @Override
    public Trama40Respuesta fromRaw(byte[] datos) throws TramaNoValidaException {
        return new RespuestaConsultaConfiguracion(datos);
    }

    public String getVersionFirmware() {
        return versionFirmware;
    }

    public boolean isCertificado() {
        return certificado;
    }

    public byte getMotivoCertificacion() {
        return motivoCertificacion;
    }

    public Date getFechaCertificacion() {
        return fechaCertificacion;
    }

    public Date getFechaExpiracion() {
        return fechaExpiracion;
    }

    public String getIdCentroCertificador() {
        return idCentroCertificador;
    }

    public boolean isNotifHabilitadas() {
        return notifHabilitadas;
    }

    public String getVersionFirmwareAGS() {
        return versionFirmwareAGS;
    }

    public ConfiguracionTermotel getConfig() {
        return config;
    }

    private void init() throws TramaNoValidaException {
        try {
            // A fresh object per parse, carrying the origin serial from the frame header.
            config = new ConfiguracionTermotel();
            config.setParametros((byte) 0x7F);
            config.setNumSerie(this.getNumSerieOrigen());
            int pos = 16;
            int versionFirmwareModoBoot = 0x000000FF & raw[pos++];
            int versionFirmwareServidor = 0x000000FF & raw[pos++];
            // The application version is a 16-bit big-endian value, e.g. bytes 1, 2, 0x01, 0x2C
            // give "1.2.300".
            int versionFirmwareAplicacion = (0x0000FF00 & (raw[pos++] << 8));
            versionFirmwareAplicacion |= 0x000000FF & raw[pos++];
            this.versionFirmware = String.format("%d.%d.%d", versionFirmwareModoBoot, versionFirmwareServidor, versionFirmwareAplicacion);
            short minBajaSonda = getShort(raw, pos);
            pos += 2;
            config.setMinBajaSonda(minBajaSonda);
            // The value is masked to 0..255 and then cast back to byte, so 200 is stored as -56.
            int minFrecuenciaRegistroLegal = 0x00FF & raw[pos++];
            config.setMinFrecuenciaRegistroLegal((byte) minFrecuenciaRegistroLegal);
            byte numMuestrasMedia = raw[pos++];
            config.setNumMuestrasMedia(numMuestrasMedia);
            byte notificaciones = raw[pos++];
            config.setNotificacionesAuto(notificaciones);
            // Only bit 0 decides notifHabilitadas; the whole byte is still kept in the config.
            notifHabilitadas = (notificaciones & 0x01) == 0x01;
            // Only the exact value 1 counts as certified, unlike the probe certification response,
            // which accepts any non-zero byte.
            certificado = raw[pos++] == 0x01;
            motivoCertificacion = raw[pos++];
            fechaCertificacion = getFecha(raw, pos);
            pos += 3;
            fechaExpiracion = getFecha(raw, pos);
            pos += 3;
            // This length decides where every later field sits; a wrong value shifts all of them.
            byte longitudIdCentroCertificador = raw[pos++];
            idCentroCertificador = getString(raw, pos, longitudIdCentroCertificador);
            pos += longitudIdCentroCertificador;
            // Read only to keep pos aligned with the next field.
            byte reservadoByte40 = raw[pos++];
            int versionFirmwareAGSMayor = raw[pos++] & 0x00FF;
            int versionFirmwareAGSMenor = raw[pos++] & 0x00FF;
            versionFirmwareAGS = String.format("%d.%d", versionFirmwareAGSMayor, versionFirmwareAGSMenor);
            // These four single-byte settings close the frame; a frame that ends earlier throws
            // here and the whole parse fails.
            config.setParametrosOcultos(raw[pos++]);
            config.setReintentosComSondas(raw[pos++]);
            config.setTimeoutConsultaTemp(raw[pos++]);
            config.setTimeoutConsultaCert(raw[pos++]);
            LogHelper.d("notificaciones = 0x" + Integer.toHexString((int)notificaciones) + " notifHabilitadas = " + notifHabilitadas);
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            throw new TramaNoValidaException();
        }
    }
}
