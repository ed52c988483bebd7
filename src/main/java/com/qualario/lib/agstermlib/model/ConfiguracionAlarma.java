/*
 * Holds six byte settings for one alarm, set either all at once through the six-argument
 * constructor or one by one through setters, with no range checks. equals and hashCode use exactly
 * these six fields, so equal objects always hash alike. An instance kept in a hash-based set or
 * map must not be changed while it is stored, or lookups will miss it. The nested Mapping class
 * names byte codes, but nothing in this class reads it.
 */
package com.qualario.lib.agstermlib.model;

public class ConfiguracionAlarma {

    private byte activa = 0;
    private byte identificadorEntrada = 0;
    private byte estadoEntrada = 0;
    private byte retardoEntrada = 0;
    private byte tiempoActiva = 0;
    private byte tiempoInactiva = 0;


    public ConfiguracionAlarma() {
    }

    public ConfiguracionAlarma(byte activa, byte identificadorEntrada, byte estadoEntrada,
                               byte retardoEntrada, byte tiempoActiva, byte tiempoInactiva) {
        this.activa = activa;
        this.identificadorEntrada = identificadorEntrada;
        this.estadoEntrada = estadoEntrada;
        this.retardoEntrada = retardoEntrada;
        this.tiempoActiva = tiempoActiva;
        this.tiempoInactiva = tiempoInactiva;
    }

    public byte getActiva() {
        return activa;
    }

    public void setActiva(byte activa) {
        this.activa = activa;
    }

    public byte getIdentificadorEntrada() {
        return identificadorEntrada;
    }

    public void setIdentificadorEntrada(byte identificadorEntrada) {
        this.identificadorEntrada = identificadorEntrada;
    }

    public byte getEstadoEntrada() {
        return estadoEntrada;
    }

    public void setEstadoEntrada(byte estadoEntrada) {
        this.estadoEntrada = estadoEntrada;
    }

    public byte getRetardoEntrada() {
        return retardoEntrada;
    }

    public void setRetardoEntrada(byte retardoEntrada) {
        this.retardoEntrada = retardoEntrada;
    }

    public byte getTiempoActiva() {
        return tiempoActiva;
    }

    public void setTiempoActiva(byte tiempoActiva) {
        this.tiempoActiva = tiempoActiva;
    }

    public byte getTiempoInactiva() {
        return tiempoInactiva;
    }

    public void setTiempoInactiva(byte tiempoInactiva) {
        this.tiempoInactiva = tiempoInactiva;
    }

    @Override
    public boolean equals(Object o) {
        // A subclass instance also passes the instanceof test, and the other object's fields are
        // read through its getters.
        if ((o == null) || (!(o instanceof ConfiguracionAlarma))) return false;
        ConfiguracionAlarma configuracionAlarma = (ConfiguracionAlarma) o;

        if (activa != configuracionAlarma.getActiva()) return false;
        if (identificadorEntrada != configuracionAlarma.getIdentificadorEntrada()) return false;
        if (estadoEntrada != configuracionAlarma.getEstadoEntrada()) return false;
        if (retardoEntrada != configuracionAlarma.getRetardoEntrada()) return false;
        if (tiempoActiva != configuracionAlarma.getTiempoActiva()) return false;
        if (tiempoInactiva != configuracionAlarma.getTiempoInactiva()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each byte is sign-extended into the int, so a stored -1 adds -1. Example: activa 1 and
        // the other five 0 gives 1, 31, 961, 29791, 923521 and finally 28629151.
        int result = activa;
        result = 31 * result + identificadorEntrada;
        result = 31 * result + estadoEntrada;
        result = 31 * result + retardoEntrada;
        result = 31 * result + tiempoActiva;
        result = 31 * result + tiempoInactiva;
        return result;
    }

    @Override
    public String toString() {
        return "ConfiguracionAlarma{" +
                "activa=" + activa +
                ", identificadorEntrada=" + identificadorEntrada +
                ", estadoEntrada=" + estadoEntrada +
                ", retardoEntrada=" + retardoEntrada +
                ", tiempoActiva=" + tiempoActiva +
                ", tiempoInactiva=" + tiempoInactiva +
                '}';
    }

    public static final class Mapping{
        public static final byte DIGITAL_INPUT_1 = 0;
        public static final byte DIGITAL_INPUT_2 = 1;
        public static final byte DIGITAL_INPUT_3 = 2;
        /**
         * Code 3 has no name here. The same six codes appear again in ConfiguracionMTi.Mapping,
         * and the two copies are independent, so changing one does not change the other.
         */
        public static final byte EXPANSOR_DIGITAL_INPUT = 4;
        public static final byte EXPANSOR_ANALOGIC_INPUT_1 = 5;
        public static final byte EXPANSOR_ANALOGIC_INPUT_2 = 6;
    }

}
