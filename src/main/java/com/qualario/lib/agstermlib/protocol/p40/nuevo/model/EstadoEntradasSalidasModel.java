/*
 * Carries a snapshot of trailer input/output state: two voltages, digital inputs and an output,
 * door alarm flags, power and battery flags, a battery percentage and two expansion analog
 * readings. Every field has a plain getter and setter with no checks, so the code that fills it
 * decides units and ranges. Until a setter is called, booleans read false and numbers read 0.
 * toString prints every field in declaration order for logging.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.model;

public class EstadoEntradasSalidasModel {

  /**
   * The two voltages are float, while the two expansion analog inputs further down are double, so
   * copying between them widens or narrows the value.
   */
  private float voltajeBateriaTrailer;
  private float voltajeEntradaMTi;
  private boolean entradaDigital1;
  private boolean entradaDigital2;
  private boolean entradaDigital3;
  /**
   * Nothing ties this flag or the two expansion analog inputs to tieneExpansor; they keep whatever
   * was last set even while tieneExpansor is false.
   */
  private boolean entradaDigitalExpansor;
  private boolean salidaDigitalActivada;
  /**
   * Armed and active door alarm are independent booleans; the class does not require active to
   * imply armed.
   */
  private boolean alarmaPuertaArmada;
  private boolean alarmaPuertaActiva;
  private boolean tieneExpansor;
  private boolean alimentacionExterna;
  /**
   * tieneBateria, bateriaCargando and porcentajeBateria are also independent, so a charging flag
   * or a percentage can be set while tieneBateria is false.
   */
  private boolean tieneBateria;
  private boolean bateriaCargando;
  private float porcentajeBateria;
  private boolean contactoEncendido;
  private boolean puertaCerrada;
  private boolean motorFrioEncendido;
  private double entradaAnalogicaExpansor1;
  private double entradaAnalogicaExpansor2;

  public float getVoltajeBateriaTrailer() {
    return voltajeBateriaTrailer;
  }

  /**
   * Stored as given; a negative or NaN voltage is kept unchanged.
   */
  public void setVoltajeBateriaTrailer(float voltajeBateriaTrailer) {
    this.voltajeBateriaTrailer = voltajeBateriaTrailer;
  }

  public float getVoltajeEntradaMTi() {
    return voltajeEntradaMTi;
  }

  public void setVoltajeEntradaMTi(float voltajeEntradaMTi) {
    this.voltajeEntradaMTi = voltajeEntradaMTi;
  }

  public boolean isEntradaDigital1() {
    return entradaDigital1;
  }

  public void setEntradaDigital1(boolean entradaDigital1) {
    this.entradaDigital1 = entradaDigital1;
  }

  public boolean isEntradaDigital2() {
    return entradaDigital2;
  }

  public void setEntradaDigital2(boolean entradaDigital2) {
    this.entradaDigital2 = entradaDigital2;
  }

  public boolean isEntradaDigital3() {
    return entradaDigital3;
  }

  public void setEntradaDigital3(boolean entradaDigital3) {
    this.entradaDigital3 = entradaDigital3;
  }

  public boolean isEntradaDigitalExpansor() {
    return entradaDigitalExpansor;
  }

  public void setEntradaDigitalExpansor(boolean entradaDigitalExpansor) {
    this.entradaDigitalExpansor = entradaDigitalExpansor;
  }

  public boolean isSalidaDigitalActivada() {
    return salidaDigitalActivada;
  }

  public void setSalidaDigitalActivada(boolean salidaDigitalActivada) {
    this.salidaDigitalActivada = salidaDigitalActivada;
  }

  public boolean isAlarmaPuertaArmada() {
    return alarmaPuertaArmada;
  }

  public void setAlarmaPuertaArmada(boolean alarmaPuertaArmada) {
    this.alarmaPuertaArmada = alarmaPuertaArmada;
  }

  public boolean isAlarmaPuertaActiva() {
    return alarmaPuertaActiva;
  }

  public void setAlarmaPuertaActiva(boolean alarmaPuertaActiva) {
    this.alarmaPuertaActiva = alarmaPuertaActiva;
  }

  public boolean isTieneExpansor() {
    return tieneExpansor;
  }

  public void setTieneExpansor(boolean tieneExpansor) {
    this.tieneExpansor = tieneExpansor;
  }

  public boolean isAlimentacionExterna() {
    return alimentacionExterna;
  }

  public void setAlimentacionExterna(boolean alimentacionExterna) {
    this.alimentacionExterna = alimentacionExterna;
  }

  public boolean isTieneBateria() {
    return tieneBateria;
  }

  public void setTieneBateria(boolean tieneBateria) {
    this.tieneBateria = tieneBateria;
  }

  public boolean isBateriaCargando() {
    return bateriaCargando;
  }

  public void setBateriaCargando(boolean bateriaCargando) {
    this.bateriaCargando = bateriaCargando;
  }

  public float getPorcentajeBateria() {
    return porcentajeBateria;
  }

  /**
   * No clamping to 0..100: a value such as 150f or NaN is kept and later printed by toString.
   */
  public void setPorcentajeBateria(float porcentajeBateria) {
    this.porcentajeBateria = porcentajeBateria;
  }

  public boolean isContactoEncendido() {
    return contactoEncendido;
  }

  public void setContactoEncendido(boolean contactoEncendido) {
    this.contactoEncendido = contactoEncendido;
  }

  public boolean isPuertaCerrada() {
    return puertaCerrada;
  }

  public void setPuertaCerrada(boolean puertaCerrada) {
    this.puertaCerrada = puertaCerrada;
  }

  public boolean isMotorFrioEncendido() {
    return motorFrioEncendido;
  }

  public void setMotorFrioEncendido(boolean motorFrioEncendido) {
    this.motorFrioEncendido = motorFrioEncendido;
  }

  public double getEntradaAnalogicaExpansor1() {
    return entradaAnalogicaExpansor1;
  }

  /**
   * Takes a double, so a float argument is widened; for example 0.1f is stored as
   * 0.10000000149011612.
   */
  public void setEntradaAnalogicaExpansor1(double entradaAnalogicaExpansor1) {
    this.entradaAnalogicaExpansor1 = entradaAnalogicaExpansor1;
  }

  public double getEntradaAnalogicaExpansor2() {
    return entradaAnalogicaExpansor2;
  }

  public void setEntradaAnalogicaExpansor2(double entradaAnalogicaExpansor2) {
    this.entradaAnalogicaExpansor2 = entradaAnalogicaExpansor2;
  }

  @Override
  public String toString() {
    // Numbers go through string concatenation, so 12.5f prints as 12.5 and an unset percentage
    // prints as 0.0.
    return "EstadoEntradasSalidasModel{" + "voltajeBateriaTrailer=" + voltajeBateriaTrailer + ", voltajeEntradaMTi="
            + voltajeEntradaMTi + ", entradaDigital1=" + entradaDigital1 + ", entradaDigital2=" + entradaDigital2
            + ", entradaDigital3=" + entradaDigital3 + ", entradaDigitalExpansor=" + entradaDigitalExpansor
            + ", salidaDigitalActivada=" + salidaDigitalActivada + ", alarmaPuertaArmada=" + alarmaPuertaArmada
            + ", alarmaPuertaActiva=" + alarmaPuertaActiva + ", tieneExpansor=" + tieneExpansor
            + ", alimentacionExterna=" + alimentacionExterna + ", tieneBateria=" + tieneBateria + ", bateriaCargando="
            + bateriaCargando + ", porcentajeBateria=" + porcentajeBateria + ", contactoEncendido=" + contactoEncendido
            + ", puertaCerrada=" + puertaCerrada + ", motorFrioEncendido=" + motorFrioEncendido
            + ", entradaAnalogicaExpansor1=" + entradaAnalogicaExpansor1 + ", entradaAnalogicaExpansor2="
            + entradaAnalogicaExpansor2 + '}';
  }
}
