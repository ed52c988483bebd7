/*
 * Holds one decoded CAN-bus reading. Several setters take raw masked integers and store derived
 * values instead: work states become text, presence and started bits become booleans, movement
 * becomes text, and "null" driver IDs become "No Disponible". The consumed-fuel getter scales the
 * stored value, so getters do not always return what was set.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.canbus;

public class CANBusModel {

    private String estadoTrabajoConductor2;
    private String estadoTrabajoConductor1;
    private boolean arrancado;
    private double tiemposConductor2;
    private boolean statePresenterDriver2;
    private double tiemposConductor1;
    private boolean statePresenterDriver1;
    private double odometro;
    private double velocidad;
    private double combustibleConsumido;
    private double nivelDepositoCombustible;
    private String idConductor1;
    private String idConductor2;
    private int parado;
    private int detencion;
    private String movState;
    private int tpcState;
    private int nivelAdBlue;

    /**
     * Boxed Double and Integer parameters are unboxed into primitive fields, so passing null for
     * any of them throws NullPointerException. This path skips every setter conversion and stores
     * the strings exactly as given.
     */
    public CANBusModel(String estadoTrabajoConductor2, String estadoTrabajoConductor1, boolean arrancado, Double tiemposConductor2, boolean statePresenterDriver2,
                       Double tiemposConductor1, boolean statePresenterDriver1, Double odometro, Double velocidad,
                       Double combustibleConsumido, Double nivelDepositoCombustible, String idConductor1, String idConductor2, Integer parado, Integer detencion, String movState, Integer tpcState, int nivelAdBlue) {
        this.estadoTrabajoConductor2 = estadoTrabajoConductor2;
        this.estadoTrabajoConductor1 = estadoTrabajoConductor1;
        this.arrancado = arrancado;
        this.tiemposConductor2 = tiemposConductor2;
        this.statePresenterDriver2 = statePresenterDriver2;
        this.tiemposConductor1 = tiemposConductor1;
        this.statePresenterDriver1 = statePresenterDriver1;
        this.odometro = odometro;
        this.velocidad = velocidad;
        this.combustibleConsumido = combustibleConsumido;
        this.nivelDepositoCombustible = nivelDepositoCombustible;
        this.idConductor1 = idConductor1;
        this.idConductor2 = idConductor2;
        this.parado = parado;
        this.detencion = detencion;
        this.movState = movState;
        this.tpcState = tpcState;
        this.nivelAdBlue = nivelAdBlue;
    }

    public CANBusModel() {
    }

    /**
     * Presence flags print under the tarjetaConductor labels, and consumed fuel prints as the raw
     * stored value, not the scaled getter result.
     */
    @Override
    public String toString() {
        return "CANBusModel{" +
                "estadoTrabajoConductor2=" + estadoTrabajoConductor2 +
                ", estadoTrabajoConductor1=" + estadoTrabajoConductor1 +
                ", arrancado=" + arrancado +
                ", tiemposConductor2=" + tiemposConductor2 +
                ", tarjetaConductor2=" + statePresenterDriver2 +
                ", tiemposConductor1=" + tiemposConductor1 +
                ", tarjetaConductor1=" + statePresenterDriver1 +
                ", odometro=" + odometro +
                ", velocidad=" + velocidad +
                ", combustibleConsumido=" + combustibleConsumido +
                ", nivelDepositoCombustible=" + nivelDepositoCombustible +
                ", idConductor1=" + idConductor1 +
                ", idConductor2=" + idConductor2 +
                ", parado=" + parado +
                ", detencion=" + detencion +
                ", movState=" + movState +
                ", tpcState=" + tpcState +
                ", nivelAdBlue=" + nivelAdBlue +
                '}';
    }

    public String getEstadoTrabajoConductor2() {
        return estadoTrabajoConductor2;
    }

    /**
     * Expects the value of bits 0-1: 3 gives "Conduciendo", 1 gives "Disponible", and 0 or 2 give
     * "Descansando".
     */
    public void setEstadoTrabajoConductor2(int estadoTrabajoConductor2) {
        if (estadoTrabajoConductor2 == 3) this.estadoTrabajoConductor2 = "Conduciendo";
        else if (estadoTrabajoConductor2 == 1) this.estadoTrabajoConductor2 = "Disponible";
        else this.estadoTrabajoConductor2 = "Descansando";
    }

    public String getEstadoTrabajoConductor1() {
        return estadoTrabajoConductor1;
    }

    /**
     * Expects the unshifted value of bits 2-3: 12 gives "Conduciendo", 4 gives "Disponible", and 0
     * or 8 give "Descansando".
     */
    public void setEstadoTrabajoConductor1(int estadoTrabajoConductor1) {
        if (estadoTrabajoConductor1 == 4 || estadoTrabajoConductor1 == 12) {
            if (estadoTrabajoConductor1 == 4) this.estadoTrabajoConductor1 = "Disponible";
            if (estadoTrabajoConductor1 == 12) this.estadoTrabajoConductor1 = "Conduciendo";
        } else this.estadoTrabajoConductor1 = "Descansando";
    }

    public boolean getArrancado() {
        return arrancado;
    }

    /**
     * Any non-zero value counts as started, so the raw masked value 16 works without shifting.
     */
    public void setArrancado(int arrancado) {
        this.arrancado = arrancado != 0;
    }

    public double getTiemposConductor2() {
        return tiemposConductor2;
    }

    public void setTiemposConductor2(double tiemposConductor2) {
        this.tiemposConductor2 = tiemposConductor2;
    }

    public boolean getStatePresenterDriver2() {
        return statePresenterDriver2;
    }

    public void setStatePresenterDriver2(int statePresenterDriver2) {
        this.statePresenterDriver2 = statePresenterDriver2 != 0;
    }

    public double getTiemposConductor1() {
        return tiemposConductor1;
    }

    public void setTiemposConductor1(double tiemposConductor1) {
        this.tiemposConductor1 = tiemposConductor1;
    }

    public boolean getStatePresenterDriver1() {
        return statePresenterDriver1;
    }

    /**
     * CANBus calls this to set driver 1 presence; any non-zero value, such as the masked 128,
     * means present.
     */
    public void statePresenterDriver1(int statePresenterDriver1) {
        this.statePresenterDriver1 = statePresenterDriver1 != 0;
    }

    public double getOdometro() {
        return odometro;
    }

    public void setOdometro(double odometro) {
        this.odometro = odometro;
    }

    public double getVelocidad() {
        return velocidad;
    }

    public void setVelocidad(double velocidad) {
        this.velocidad = velocidad;
    }

    public double getCombustibleConsumido() {
        // Returns the stored value times 100, e.g. a stored 12.345 reads back as 1234.5.
        return combustibleConsumido * 100;
    }

    public void setCombustibleConsumido(double combustibleConsumido) {
        this.combustibleConsumido = combustibleConsumido;
    }

    public double getNivelDepositoCombustible() {
        return nivelDepositoCombustible;
    }

    public void setNivelDepositoCombustible(double nivelDepositoCombustible) {
        this.nivelDepositoCombustible = nivelDepositoCombustible;
    }

    public String getIdConductor1() {
        return idConductor1;
    }

    /**
     * Only the literal text "null" is replaced; a null argument throws NullPointerException from
     * equals.
     */
    public void setIdConductor1(String idConductor1) {
        if (idConductor1.equals("null")) {
            this.idConductor1 = "No Disponible";
        } else {
            this.idConductor1 = idConductor1;
        }
    }

    public String getIdConductor2() {
        return idConductor2;
    }

    /**
     * Same replacement rule as for driver 1.
     */
    public void setIdConductor2(String idConductor2) {
        if (idConductor2.equals("null")) {
            this.idConductor2 = "No Disponible";
        } else {
            this.idConductor2 = idConductor2;
        }
    }

    public int getParado() {
        return parado;
    }

    public void setParado(int parado) {
        this.parado = parado;
    }

    public int getDetencion() {
        return detencion;
    }

    public void setDetencion(int detencion) {
        this.detencion = detencion;
    }

    public String getMovState() {
        return movState;
    }

    /**
     * Only 0, 1 and 2 assign a value; any other input, such as 3, leaves the previous text, which
     * is null on a fresh model.
     */
    public void setMovState(int movState) {
        if (movState == 0) this.movState = "Parada";
        if (movState == 1) this.movState = "Detenido";
        if (movState == 2) this.movState = "Marcha";
    }

    public int getTpcState() {
        return tpcState;
    }

    /**
     * Stored as given; CANBus passes the unshifted bit, so the value is 0 or 4.
     */
    public void setTpcState(int tpcState) {
        this.tpcState = tpcState;
    }

    public int getNivelAdBlue() {
        return nivelAdBlue;
    }

    public void setNivelAdBlue(int nivelAdBlue) {
        this.nivelAdBlue = nivelAdBlue;
    }
}
