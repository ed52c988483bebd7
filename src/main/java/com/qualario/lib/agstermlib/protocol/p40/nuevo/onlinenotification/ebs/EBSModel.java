/*
 * Holds values for an EBS frame as plain mutable properties: five doubles, four strings and
 * nineteen booleans, each with a getter and a setter that return or store the field unchanged.
 * Values reach the model only through its setters. Nothing checks ranges or whether fields agree
 * with each other. An unset field keeps its Java default of 0.0, false or null. toString renders
 * most fields as name=value pairs for logging.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.ebs;

public class EBSModel {

    /**
     * Doubles start at 0.0, so a decoded reading of zero cannot be told apart from one that was
     * never set.
     */
    private double velocidad;
    private double odometro;
    private double voltaje;
    private double cargaEjes;
    /**
     * Booleans default to false, so a flag that was never set reads the same as one decoded as
     * off.
     */
    private boolean frenoActivo;
    private boolean potenciaLuzStop;
    private boolean luzAvisorojo;
    private boolean luzAvisoAmbar;
    private boolean peticionDeServicio;
    private boolean peticionServicioOnDTC;
    private boolean potenciaAplicadaLuzStop;
    /**
     * This mask is held as a double, while mascaraDTCAlmacenados is a String, so comparing the two
     * masks needs a conversion first.
     */
    private double mascaraDTC;
    /**
     * String fields stay null until set, and toString then prints the word null for them.
     */
    private String dtcCode4;
    private String dtcCode5;
    private String mascaraDTCAlmacenados;
    private String dtcCode1;
    /**
     * This field and reservoirPressure are the only two left out of toString, so their values
     * never appear in logged output.
     */
    private boolean isoEstatusYPressuere;
    private boolean demandPressure;
    private boolean suspensionPressure;
    private boolean reservoirPressure;
    private boolean deliveryPressureIncluido;
    private boolean deliveryPressureIncluido1;
    private boolean isoStatus;
    private boolean demandPressure05;
    private boolean suspensionPressure05;
    private boolean reservoirPressure05;
    private boolean deliveryPressure;
    private boolean deliveryPressure1;


    /**
     * Concatenates the fields in declaration order as name=value pairs. Doubles use
     * Double.toString, so 12.5 prints as 12.5 and an unset value as 0.0. Booleans print as true or
     * false, and strings print as-is or as null.
     */
    @Override
    public String toString() {
        return "EBSModel{" +
                "velocidad=" + velocidad +
                ", odometro=" + odometro +
                ", voltaje=" + voltaje +
                ", cargaEjes=" + cargaEjes +
                ", frenoActivo=" + frenoActivo +
                ", potenciaLuzStop=" + potenciaLuzStop +
                ", luzAvisorojo=" + luzAvisorojo +
                ", luzAvisoAmbar=" + luzAvisoAmbar +
                ", peticionDeServicio=" + peticionDeServicio +
                ", peticionServicioOnDTC=" + peticionServicioOnDTC +
                ", potenciaAplicadaLuzStop=" + potenciaAplicadaLuzStop +
                ", mascaraDTC=" + mascaraDTC +
                ", dtcCode4=" + dtcCode4 +
                ", dtcCode5=" + dtcCode5 +
                ", mascaraDTCAlmacenados=" + mascaraDTCAlmacenados +
                ", dtcCode1=" + dtcCode1 +
                ", demandPressure=" + demandPressure +
                ", suspensionPressure=" + suspensionPressure +
                ", deliveryPressureIncluido=" + deliveryPressureIncluido +
                ", deliveryPressureIncluido1=" + deliveryPressureIncluido1 +
                ", isoStatus=" + isoStatus +
                ", demandPressure05=" + demandPressure05 +
                ", suspensionPressure05=" + suspensionPressure05 +
                ", reservoirPressure05=" + reservoirPressure05 +
                ", deliveryPressure=" + deliveryPressure +
                ", deliveryPressure1=" + deliveryPressure1 +
                '}';
    }

    /**
     * Each getter below returns its field as stored. Each setter overwrites its field with no
     * range or null check, so the last call wins.
     */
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

    public double getVoltaje() {
        return voltaje;
    }

    public void setVoltaje(double voltaje) {
        this.voltaje = voltaje;
    }

    public double getCargaEjes() {
        return cargaEjes;
    }

    public void setCargaEjes(double cargaEjes) {
        this.cargaEjes = cargaEjes;
    }

    public boolean isFrenoActivo() {
        return frenoActivo;
    }

    public void setFrenoActivo(boolean frenoActivo) {
        this.frenoActivo = frenoActivo;
    }

    public boolean isPotenciaLuzStop() {
        return potenciaLuzStop;
    }

    public void setPotenciaLuzStop(boolean potenciaLuzStop) {
        this.potenciaLuzStop = potenciaLuzStop;
    }

    public boolean isLuzAvisorojo() {
        return luzAvisorojo;
    }

    public void setLuzAvisorojo(boolean luzAvisorojo) {
        this.luzAvisorojo = luzAvisorojo;
    }

    public boolean isLuzAvisoAmbar() {
        return luzAvisoAmbar;
    }

    public void setLuzAvisoAmbar(boolean luzAvisoAmbar) {
        this.luzAvisoAmbar = luzAvisoAmbar;
    }

    public boolean isPeticionDeServicio() {
        return peticionDeServicio;
    }

    public void setPeticionDeServicio(boolean peticionDeServicio) {
        this.peticionDeServicio = peticionDeServicio;
    }

    public boolean isPeticionServicioOnDTC() {
        return peticionServicioOnDTC;
    }

    public void setPeticionServicioOnDTC(boolean peticionServicioOnDTC) {
        this.peticionServicioOnDTC = peticionServicioOnDTC;
    }

    public boolean isPotenciaAplicadaLuzStop() {
        return potenciaAplicadaLuzStop;
    }

    public void setPotenciaAplicadaLuzStop(boolean potenciaAplicadaLuzStop) {
        this.potenciaAplicadaLuzStop = potenciaAplicadaLuzStop;
    }

    /**
     * Returns the mask as a double, so a caller testing bits must first convert it to an integer
     * type.
     */
    public double getMascaraDTC() {
        return mascaraDTC;
    }

    public void setMascaraDTC(double mascaraDTC) {
        this.mascaraDTC = mascaraDTC;
    }

    public String getDtcCode4() {
        return dtcCode4;
    }

    /**
     * Stores the reference it is given, so passing null clears the code.
     */
    public void setDtcCode4(String dtcCode4) {
        this.dtcCode4 = dtcCode4;
    }

    public String getDtcCode5() {
        return dtcCode5;
    }

    public void setDtcCode5(String dtcCode5) {
        this.dtcCode5 = dtcCode5;
    }

    public String getMascaraDTCAlmacenados() {
        return mascaraDTCAlmacenados;
    }

    /**
     * Takes the stored-DTC mask as text, not as a number like setMascaraDTC does.
     */
    public void setMascaraDTCAlmacenados(String mascaraDTCAlmacenados) {
        this.mascaraDTCAlmacenados = mascaraDTCAlmacenados;
    }

    public String getDtcCode1() {
        return dtcCode1;
    }

    public void setDtcCode1(String dtcCode1) {
        this.dtcCode1 = dtcCode1;
    }

    /**
     * The accessor is named with the is prefix plus the field name, so JavaBeans introspection
     * exposes the property as isoEstatusYPressuere.
     */
    public boolean isIsoEstatusYPressuere() {
        return isoEstatusYPressuere;
    }

    public void setIsoEstatusYPressuere(boolean isoEstatusYPressuere) {
        this.isoEstatusYPressuere = isoEstatusYPressuere;
    }

    public boolean isDemandPressure() {
        return demandPressure;
    }

    public void setDemandPressure(boolean demandPressure) {
        this.demandPressure = demandPressure;
    }

    public boolean isSuspensionPressure() {
        return suspensionPressure;
    }

    public void setSuspensionPressure(boolean suspensionPressure) {
        this.suspensionPressure = suspensionPressure;
    }

    public boolean isReservoirPressure() {
        return reservoirPressure;
    }

    public void setReservoirPressure(boolean reservoirPressure) {
        this.reservoirPressure = reservoirPressure;
    }

    public boolean isDeliveryPressureIncluido() {
        return deliveryPressureIncluido;
    }

    public void setDeliveryPressureIncluido(boolean deliveryPressureIncluido) {
        this.deliveryPressureIncluido = deliveryPressureIncluido;
    }

    public boolean isDeliveryPressureIncluido1() {
        return deliveryPressureIncluido1;
    }

    public void setDeliveryPressureIncluido1(boolean deliveryPressureIncluido1) {
        this.deliveryPressureIncluido1 = deliveryPressureIncluido1;
    }

    /**
     * isoStatus is separate from isoEstatusYPressuere; setting one leaves the other unchanged.
     */
    public boolean isIsoStatus() {
        return isoStatus;
    }

    public void setIsoStatus(boolean isoStatus) {
        this.isoStatus = isoStatus;
    }

    /**
     * The flags ending in 05 are independent of the unsuffixed flags with the same stem, and each
     * setter touches only its own field.
     */
    public boolean isDemandPressure05() {
        return demandPressure05;
    }

    public void setDemandPressure05(boolean demandPressure05) {
        this.demandPressure05 = demandPressure05;
    }

    public boolean isSuspensionPressure05() {
        return suspensionPressure05;
    }

    public void setSuspensionPressure05(boolean suspensionPressure05) {
        this.suspensionPressure05 = suspensionPressure05;
    }

    public boolean isReservoirPressure05() {
        return reservoirPressure05;
    }

    public void setReservoirPressure05(boolean reservoirPressure05) {
        this.reservoirPressure05 = reservoirPressure05;
    }

    public boolean isDeliveryPressure() {
        return deliveryPressure;
    }

    public void setDeliveryPressure(boolean deliveryPressure) {
        this.deliveryPressure = deliveryPressure;
    }

    public boolean isDeliveryPressure1() {
        return deliveryPressure1;
    }

    /**
     * This is the last accessor pair. A new field needs its own pair and an entry in toString
     * before it shows up in logs.
     */
    public void setDeliveryPressure1(boolean deliveryPressure1) {
        this.deliveryPressure1 = deliveryPressure1;
    }

}
