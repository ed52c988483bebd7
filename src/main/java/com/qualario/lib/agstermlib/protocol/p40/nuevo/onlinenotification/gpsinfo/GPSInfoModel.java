/*
 * Holds one decoded GPS position as plain mutable properties, filled by GPSInfo.crearGPSInfoModel
 * through its setters. Getters return fields as stored, and toString renders them all for logging.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.gpsinfo;

import java.util.Date;

public class GPSInfoModel {
    /**
     * Null when the frame had subtype 1 or an unknown subtype, and Date(0) when its date bytes
     * failed to parse.
     */
    private Date fechaHora;
    /**
     * Already scaled: the raw signed integer divided by 100000.
     */
    private double latitud;
    private double longitud;
    /**
     * The raw two-byte value divided by 10, so 0 to 6553.5.
     */
    private float rumbo;
    /**
     * The low four bits of the flags byte, so 0 to 15.
     */
    private int satelites;
    private boolean contacto;
    private boolean movimiento;
    /**
     * Set from one unsigned byte, so the value is 0 to 255 despite the double type.
     */
    private double velocidad;
    /**
     * The raw signed four-byte value divided by 1000.
     */
    private double odometro;
    /**
     * An unsigned two-byte value from 0 to 65535, not scaled.
     */
    private float altitud;

    public Date getFechaHora() {
        return fechaHora;
    }

    public void setFechaHora(Date fechaHora) {
        this.fechaHora = fechaHora;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public float getRumbo() {
        return rumbo;
    }

    public void setRumbo(float rumbo) {
        this.rumbo = rumbo;
    }

    public int getSatelites() {
        return satelites;
    }

    public void setSatelites(int satelites) {
        this.satelites = satelites;
    }

    public boolean isContacto() {
        return contacto;
    }

    public void setContacto(boolean contacto) {
        this.contacto = contacto;
    }

    public boolean isMovimiento() {
        return movimiento;
    }

    public void setMovimiento(boolean movimiento) {
        this.movimiento = movimiento;
    }

    public double getVelocidad() {
        return velocidad;
    }

    public void setVelocidad(double velocidad) {
        this.velocidad = velocidad;
    }

    public double getOdometro() {
        return odometro;
    }

    public void setOdometro(double odometro) {
        this.odometro = odometro;
    }

    public float getAltitud() {
        return altitud;
    }

    public void setAltitud(float altitud) {
        this.altitud = altitud;
    }

    /**
     * fechaHora prints via Date.toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "GPSInfoModel{" +
                "fechaHora=" + fechaHora +
                ", latitud=" + latitud +
                ", longitud=" + longitud +
                ", rumbo=" + rumbo +
                ", satelites=" + satelites +
                ", contacto=" + contacto +
                ", movimiento=" + movimiento +
                ", velocidad=" + velocidad +
                ", odometro=" + odometro +
                ", altitud=" + altitud +
                '}';
    }

}
