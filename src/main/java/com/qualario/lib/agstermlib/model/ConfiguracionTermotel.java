/*
 * Models a Termotel configuration as numeric and string fields plus a byte mask, parametros, whose
 * seven single-bit Param constants name groups of fields. tieneParametro tests that mask, and
 * equals checks each group only when this instance's mask has its bit, with ParamParametrosOcultos
 * covering four fields at once. The argument's mask is never read, so an instance with mask 0
 * equals any other ConfiguracionTermotel.
 */
package com.qualario.lib.agstermlib.model;

import java.util.Objects;

/**
 * Termotel configuration with a byte mask of the Param groups. Only the groups that this mask
 * names take part in equals, so a read-back that carries every group can equal it.
 */
public class ConfiguracionTermotel {

    /**
     * Each constant is one bit of the byte mask, from 0x01 up to 0x40.
     */
    public static final byte ParamNumSerie = (byte) 0x01;
    public static final byte ParamFrecuenciaRegistroLegal = (byte) 0x02;
    public static final byte ParamTiempoBajaSonda = (byte) 0x04;
    public static final byte ParamNotificacionesAuto = (byte) 0x08;
    public static final byte ParamClaveFirma = (byte) 0x10;
    public static final byte ParamNumMuestrasMedia = (byte) 0x20;
    public static final byte ParamParametrosOcultos = (byte) 0x40;
    /**
     * 0x7F is the OR of all seven bits 0x01 through 0x40, so it selects every group that equals
     * can compare.
     */
    public static final byte ParamTodos = (byte) 0x7F;

    //Parametros del termotel
    private byte parametros = 0;

    //Número de serie
    private int numSerie = 0;

    //Frecuencia para registro legal
    private byte minFrecuenciaRegistroLegal = 0;

    //Minutos de baja de sonda
    private short minBajaSonda = 0;

    //Notificaciones Automaticas
    private byte notificacionesAuto = 0;

    //Clave de firma
    private String claveFirma = "";

    //Número de muestras media
    private byte numMuestrasMedia = 0;

    //Parámetros ocultos
    private byte parametrosOcultos = 0;

    //Reintentos Com sondas
    private byte reintentosComSondas = 0;

    //TimeOut de Consulta temperatura
    private byte timeoutConsultaTemp = 0;

    //TimeOut de Consulta certificado
    private byte timeoutConsultaCert = 0;

    /**
     * Leaves the mask at 0, and with that mask equals compares no field.
     */
    public ConfiguracionTermotel() {

    }

    /**
     * Only the mask is set here; the fields stay at zero or the empty string until their setters
     * run.
     */
    public ConfiguracionTermotel(byte parametros) {
        this.parametros = parametros;
    }

    //Metodos
    public boolean tieneParametro(int parametro) {
        // The byte mask is widened to int before the AND. With parametros 0x21 (ParamNumSerie |
        // ParamNumMuestrasMedia), tieneParametro(0x20) gives 0x21 & 0x20 = 0x20, so true, while
        // tieneParametro(0x30) gives 0x20, not 0x30, so false.
        return (this.parametros & parametro) == parametro;
    }

    //Getters y Setter

    public byte getParametros() {
        return parametros;
    }

    /**
     * Changing the mask changes which groups equals checks on this instance.
     */
    public void setParametros(byte parametros) {
        this.parametros = parametros;
    }

    public int getNumSerie() {
        return numSerie;
    }

    public void setNumSerie(int numSerie) {
        this.numSerie = numSerie;
    }

    public byte getMinFrecuenciaRegistroLegal() {
        return minFrecuenciaRegistroLegal;
    }

    public void setMinFrecuenciaRegistroLegal(byte minFrecuenciaRegistroLegal) {
        this.minFrecuenciaRegistroLegal = minFrecuenciaRegistroLegal;
    }

    public short getMinBajaSonda() {
        return minBajaSonda;
    }

    public void setMinBajaSonda(short minBajaSonda) {
        this.minBajaSonda = minBajaSonda;
    }

    public byte getNotificacionesAuto() {
        return notificacionesAuto;
    }

    public void setNotificacionesAuto(byte notificacionesAuto) {
        this.notificacionesAuto = notificacionesAuto;
    }

    public String getClaveFirma() {
        return claveFirma;
    }

    /**
     * claveFirma is compared with Objects.equals, so null is accepted and two nulls match.
     */
    public void setClaveFirma(String claveFirma) {
        this.claveFirma = claveFirma;
    }

    public byte getNumMuestrasMedia() {
        return numMuestrasMedia;
    }

    public void setNumMuestrasMedia(byte numMuestrasMedia) {
        this.numMuestrasMedia = numMuestrasMedia;
    }

    public byte getParametrosOcultos() {
        return parametrosOcultos;
    }

    public void setParametrosOcultos(byte parametrosOcultos) {
        this.parametrosOcultos = parametrosOcultos;
    }

    public byte getReintentosComSondas() {
        return reintentosComSondas;
    }

    public void setReintentosComSondas(byte reintentosComSondas) {
        this.reintentosComSondas = reintentosComSondas;
    }

    public byte getTimeoutConsultaTemp() {
        return timeoutConsultaTemp;
    }

    public void setTimeoutConsultaTemp(byte timeoutConsultaTemp) {
        this.timeoutConsultaTemp = timeoutConsultaTemp;
    }

    public byte getTimeoutConsultaCert() {
        return timeoutConsultaCert;
    }

    public void setTimeoutConsultaCert(byte timeoutConsultaCert) {
        this.timeoutConsultaCert = timeoutConsultaCert;
    }
    @Override
    public boolean equals(Object obj) {
        // Each check fails only when its bit is set in this instance's mask and the values differ;
        // clear bits skip the check entirely.
        if (obj != null && obj instanceof ConfiguracionTermotel) {
            ConfiguracionTermotel o = (ConfiguracionTermotel) obj;

            // Valores configurados
            if (tieneParametro(ParamNumSerie) && this.numSerie != o.getNumSerie()) {
                return false;
            }
            if (tieneParametro(ParamFrecuenciaRegistroLegal) && this.minFrecuenciaRegistroLegal != o.getMinFrecuenciaRegistroLegal()) {
                return false;
            }
            if (tieneParametro(ParamTiempoBajaSonda) && this.minBajaSonda != o.getMinBajaSonda()) {
                return false;
            }
            if (tieneParametro(ParamNotificacionesAuto) && this.notificacionesAuto != o.getNotificacionesAuto()) {
                return false;
            }
            if (tieneParametro(ParamClaveFirma) && !Objects.equals(this.claveFirma, o.getClaveFirma())) {
                return false;
            }
            // The average-sample count is compared only under ParamNumMuestrasMedia (0x20).
            if (tieneParametro(ParamNumMuestrasMedia) && this.numMuestrasMedia != o.getNumMuestrasMedia()) {
                return false;
            }
            if (tieneParametro(ParamParametrosOcultos) && this.parametrosOcultos != o.getParametrosOcultos()) {
                return false;
            }
            // The retry count and both timeouts are written with the hidden parameters.
            if (tieneParametro(ParamParametrosOcultos) && this.reintentosComSondas != o.getReintentosComSondas()) {
                return false;
            }
            if (tieneParametro(ParamParametrosOcultos) && this.timeoutConsultaTemp != o.getTimeoutConsultaTemp()) {
                return false;
            }
            if (tieneParametro(ParamParametrosOcultos) && this.timeoutConsultaCert != o.getTimeoutConsultaCert()) {
                return false;
            }
            // Reached when every checked group matched. Example: with mask 0x01, two instances
            // with the same numSerie are equal whatever their other fields hold.
            return true;
        }
        // Null or any object that is not a ConfiguracionTermotel.
        return false;
    }
}
