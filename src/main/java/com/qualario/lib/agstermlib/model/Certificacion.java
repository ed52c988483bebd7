/*
 * Holds one certification record as a mutable bean: a serial number, a flag, a byte code, two
 * dates, a string identifier, and a double offset and slope. Each field has a plain getter and
 * setter with no validation, and toString prints all eight fields. The class does not override
 * equals or hashCode, so two instances compare by identity.
 */
package com.qualario.lib.agstermlib.model;

import java.util.Date;

public class Certificacion {

    private int numSerie = 0;
    private boolean certificado = false;
    private byte motivoCertificacion = 0;
    /**
     * Both Date fields start at the epoch (time 0) rather than null. The getters return the stored
     * Date object itself, so changing a returned Date changes this record.
     */
    private Date fechaCertificacion = new Date(0);
    private Date fechaExpiracion = new Date(0);
    private String idCentroCertificador = "";
    private double offset = 0;
    /**
     * slope starts at 1, while offset and every other number start at 0.
     */
    private double slope = 1;


    public Certificacion() {
    }

    public int getNumSerie() {
        return numSerie;
    }

    public void setNumSerie(int numSerie) {
        this.numSerie = numSerie;
    }

    public boolean isCertificado() {
        return certificado;
    }

    public void setCertificado(boolean certificado) {
        this.certificado = certificado;
    }

    public byte getMotivoCertificacion() {
        return motivoCertificacion;
    }

    public void setMotivoCertificacion(byte motivoCertificacion) {
        this.motivoCertificacion = motivoCertificacion;
    }

    public Date getFechaCertificacion() {
        return fechaCertificacion;
    }

    public void setFechaCertificacion(Date fechaCertificacion) {
        this.fechaCertificacion = fechaCertificacion;
    }

    public Date getFechaExpiracion() {
        return fechaExpiracion;
    }

    public void setFechaExpiracion(Date fechaExpiracion) {
        this.fechaExpiracion = fechaExpiracion;
    }

    public String getIdCentroCertificador() {
        return idCentroCertificador;
    }

    public void setIdCentroCertificador(String idCentroCertificador) {
        this.idCentroCertificador = idCentroCertificador;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public double getSlope() {
        return slope;
    }

    public void setSlope(double slope) {
        this.slope = slope;
    }

    @Override
    public String toString() {
        return "Certificacion{" +
                "numSerie=" + numSerie +
                ", certificado=" + certificado +
                ", motivoCertificacion=" + motivoCertificacion +
                ", fechaCertificacion=" + fechaCertificacion +
                ", fechaExpiracion=" + fechaExpiracion +
                ", idCentroCertificador='" + idCentroCertificador + '\'' +
                ", offset=" + offset +
                ", slope=" + slope +
                '}';
    }
}
