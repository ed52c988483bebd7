/*
 * Mutable holder for one sensor reading: four digital-input states, six temperatures, a fuel
 * reading and a humidity reading. All fields are wrapper types left null until set, so any getter
 * may return null, and a caller unboxing into boolean or float gets a NullPointerException.
 * Setters store values as given, with no range check.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models;

public class SensorDASModel {
    /**
     * Holds Boolean.TRUE, Boolean.FALSE or null, the last meaning the input was never set.
     */
    private Boolean dI0Activa;
    private Boolean dI1Activa;
    private Boolean dI2Activa;
    private Boolean dI3Activa;
    /**
     * Readings are kept exactly as the setter receives them, with no scaling or unit conversion.
     */
    private Float tempSensonr1;
    private Float tempSensonr2;
    private Float tempSensonr3;
    private Float tempSensonr4;
    private Float tempSensonr5;
    private Float tempSensonr6;
    private Float sensorCombustible;

    /**
     * Kept apart from the fuel reading; like the other fields it stays null until setSensorHumedad
     * is called.
     */
    private Float sensorHumedad;

    public Boolean getdI0Activa() {
        return dI0Activa;
    }

    public void setdI0Activa(Boolean dI0Activa) {
        this.dI0Activa = dI0Activa;
    }

    public Boolean getdI1Activa() {
        return dI1Activa;
    }

    public void setdI1Activa(Boolean dI1Activa) {
        this.dI1Activa = dI1Activa;
    }

    public Boolean getdI2Activa() {
        return dI2Activa;
    }

    public void setdI2Activa(Boolean dI2Activa) {
        this.dI2Activa = dI2Activa;
    }

    public Boolean getdI3Activa() {
        return dI3Activa;
    }

    public void setdI3Activa(Boolean dI3Activa) {
        this.dI3Activa = dI3Activa;
    }

    public Float getTempSensonr1() {
        return tempSensonr1;
    }

    public void setTempSensonr1(Float tempSensonr1) {
        this.tempSensonr1 = tempSensonr1;
    }

    public Float getTempSensonr2() {
        return tempSensonr2;
    }

    public void setTempSensonr2(Float tempSensonr2) {
        this.tempSensonr2 = tempSensonr2;
    }

    public Float getTempSensonr3() {
        return tempSensonr3;
    }

    public void setTempSensonr3(Float tempSensonr3) {
        this.tempSensonr3 = tempSensonr3;
    }

    public Float getTempSensonr4() {
        return tempSensonr4;
    }

    public void setTempSensonr4(Float tempSensonr4) {
        this.tempSensonr4 = tempSensonr4;
    }

    public Float getTempSensonr5() {
        return tempSensonr5;
    }

    public void setTempSensonr5(Float tempSensonr5) {
        this.tempSensonr5 = tempSensonr5;
    }

    public Float getTempSensonr6() {
        return tempSensonr6;
    }

    public void setTempSensonr6(Float tempSensonr6) {
        this.tempSensonr6 = tempSensonr6;
    }

    public Float getSensorCombustible() {
        return sensorCombustible;
    }

    public void setSensorCombustible(Float sensorCombustible) {
        this.sensorCombustible = sensorCombustible;
    }

    public Float getSensorHumedad() {
        return sensorHumedad;
    }

    public void setSensorHumedad(Float sensorHumedad) {
        this.sensorHumedad = sensorHumedad;
    }

    /**
     * Output starts with the label DASSensorModel rather than the class name, so logs should be
     * searched for that label; null fields print as "null".
     */
    @Override
    public String toString() {
        return "DASSensorModel{" +
                "dI0Activa=" + dI0Activa +
                ", dI1Activa=" + dI1Activa +
                ", dI2Activa=" + dI2Activa +
                ", dI3Activa=" + dI3Activa +
                ", tempSensonr1=" + tempSensonr1 +
                ", tempSensonr2=" + tempSensonr2 +
                ", tempSensonr3=" + tempSensonr3 +
                ", tempSensonr4=" + tempSensonr4 +
                ", tempSensonr5=" + tempSensonr5 +
                ", tempSensonr6=" + tempSensonr6 +
                ", sensorCombustible=" + sensorCombustible +
                ", sensorHumedad=" + sensorHumedad +
                '}';
    }
}
