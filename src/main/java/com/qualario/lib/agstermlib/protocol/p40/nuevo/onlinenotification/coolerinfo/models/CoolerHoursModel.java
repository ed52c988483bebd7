/*
 * Holds three hour counters fixed at construction; with no setters, an instance never changes
 * afterwards. The constructor stores the values as given and does not check that diesel plus
 * electric equals total, and toString prints all three.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.coolerinfo.models;

public class CoolerHoursModel {
    private int totalHours;
    private int dieselHours;
    private int electricHours;

    public CoolerHoursModel(int totalHours, int dieselHours, int electricHours) {
        this.totalHours = totalHours;
        this.dieselHours = dieselHours;
        this.electricHours = electricHours;
    }

    public int getTotalHours() {
        return totalHours;
    }

    public int getDieselHours() {
        return dieselHours;
    }

    public int getElectricHours() {
        return electricHours;
    }

    @Override
    public String toString() {
        return "CoolerHoursModel{" +
                "totalHours=" + totalHours +
                ", dieselHours=" + dieselHours +
                ", electricHours=" + electricHours +
                '}';
    }
}
