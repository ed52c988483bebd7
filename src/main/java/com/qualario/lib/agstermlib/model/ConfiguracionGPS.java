/*
 * Holds a GPS setting as a byte state and two short second counts, with plain accessors and an
 * equals that compares all three fields.
 */
package com.qualario.lib.agstermlib.model;

public class ConfiguracionGPS {

    private byte estado = 0;
    /**
     * Both counts are signed shorts, so a setter accepts any value from -32768 to 32767; nothing
     * here checks that the minimum is below the maximum.
     */
    private short segundosMinimoSincronizacion = 0;
    private short segundosMaximoSincronizacion = 0;


    public ConfiguracionGPS() {
    }

    public byte getEstado() {
        return estado;
    }

    public void setEstado(byte estado) {
        this.estado = estado;
    }

    public short getSegundosMinimoSincronizacion() {
        return segundosMinimoSincronizacion;
    }

    public void setSegundosMinimoSincronizacion(short segundosMinimoSincronizacion) {
        this.segundosMinimoSincronizacion = segundosMinimoSincronizacion;
    }

    public short getSegundosMaximoSincronizacion() {
        return segundosMaximoSincronizacion;
    }

    public void setSegundosMaximoSincronizacion(short segundosMaximoSincronizacion) {
        this.segundosMaximoSincronizacion = segundosMaximoSincronizacion;
    }

    @Override
    public boolean equals(Object o) {
        // A subclass instance also passes, and the other object's fields are read through its
        // getters.
        if ((o == null) || (!(o instanceof ConfiguracionGPS)))
                return false;

        ConfiguracionGPS gps = (ConfiguracionGPS) o;
        if (estado != gps.getEstado())
            return false;
        if (segundosMinimoSincronizacion != gps.getSegundosMinimoSincronizacion())
            return false;
        if (segundosMaximoSincronizacion != gps.getSegundosMaximoSincronizacion())
            return false;

        return true;
    }
}
