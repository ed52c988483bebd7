/*
 * Mutable container for one cooler-info reading: fuel and battery levels, up to three ZonaModel
 * slots, a SensorDASModel and a CoolerHoursModel. Every field is a reference type with no
 * initializer, so anything never set reads as null. toString prints "null" for such fields and
 * hands off to the nested models' own toString.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models;

public class CoolerInfoModel {
    /**
     * Float rather than float, so an absent level stays null instead of reading as 0.0; unboxing a
     * null into float throws NullPointerException.
     */
    private Float nivelCombustible;
    private Float nivelBateria;
    /**
     * Each slot is filled on its own, and nothing checks that the ZonaModel stored here carries
     * the matching zoneNumber.
     */
    private ZonaModel zona1;
    private ZonaModel zona2;
    private ZonaModel zona3;
    private SensorDASModel sensorDAS;
    private CoolerHoursModel contadoresHorasMotorFrio;

    public Float getNivelCombustible() {
        return nivelCombustible;
    }

    public void setNivelCombustible(Float nivelCombustible) {
        this.nivelCombustible = nivelCombustible;
    }

    public Float getNivelBateria() {
        return nivelBateria;
    }

    public void setNivelBateria(Float nivelBateria) {
        this.nivelBateria = nivelBateria;
    }

    public ZonaModel getZona1() {
        return zona1;
    }

    public void setZona1(ZonaModel zona1) {
        this.zona1 = zona1;
    }

    public ZonaModel getZona2() {
        return zona2;
    }

    public void setZona2(ZonaModel zona2) {
        this.zona2 = zona2;
    }

    public ZonaModel getZona3() {
        return zona3;
    }

    public void setZona3(ZonaModel zona3) {
        this.zona3 = zona3;
    }

    public SensorDASModel getSensorDAS() {
        return sensorDAS;
    }

    public void setSensorDAS(SensorDASModel sensorDAS) {
        this.sensorDAS = sensorDAS;
    }

    public void setContadoresHorasMotorFrio(CoolerHoursModel contadoresHorasMotorFrio) {
        this.contadoresHorasMotorFrio = contadoresHorasMotorFrio;
    }

    public CoolerHoursModel getContadoresHorasMotorFrio() {
        return contadoresHorasMotorFrio;
    }

    @Override
    public String toString() {
        return "CoolerInfoModel{" +
                "nivelCombustible=" + nivelCombustible +
                ", nivelBateria=" + nivelBateria +
                ", zona1=" + zona1 +
                ", zona2=" + zona2 +
                ", zona3=" + zona3 +
                ", sensorDAS=" + sensorDAS +
                ", contadoresHorasMotorFrio=" + contadoresHorasMotorFrio +
                '}';
    }
}
