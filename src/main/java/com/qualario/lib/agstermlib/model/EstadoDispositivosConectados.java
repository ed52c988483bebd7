/*
 * Holds the reported status of seven connected devices and nine analog voltage readings. Each
 * device state starts as NO_DISPONIBLE and is replaced only through its setter. Each voltage
 * setter divides its argument by 100 before storing it, and the matching getter returns the stored
 * value unchanged. Nothing else in the class reads these fields.
 */
package com.qualario.lib.agstermlib.model;

public class EstadoDispositivosConectados {
	
	//region Constantes
	public enum Estado{
		/**
		 * Each constant passes its byte code to the constructor: OK is 0, FALLO is 1, INCIDENCIA
		 * is 2, and NO_DISPONIBLE is -1.
		 */
		OK((byte)0),
		FALLO((byte)1),
		INCIDENCIA((byte)2),
		NO_DISPONIBLE((byte)-1);
		
		/**
		 * The constructor sets this field from each constant's argument. It is public and not
		 * final, and an enum constant is a single shared instance, so code that reads or changes
		 * it affects every use of that constant.
		 */
		public byte mascara;
		Estado(byte mascara){
			this.mascara = mascara;
		}
	}
	//endregion
	
	//region Atributos
	private Estado estadoMti = Estado.NO_DISPONIBLE;
	/**
	 * Like estadoMti, each device state defaults to NO_DISPONIBLE, so a device whose setter was
	 * never called reads as not available instead of null.
	 */
	private Estado estadoModem = Estado.NO_DISPONIBLE;
	private Estado estadoBluetooth = Estado.NO_DISPONIBLE;
	private Estado estadoExpansor = Estado.NO_DISPONIBLE;
	private Estado estadoTermografo = Estado.NO_DISPONIBLE;
	private Estado estadoGps = Estado.NO_DISPONIBLE;
	private Estado estadoMcr01 = Estado.NO_DISPONIBLE;

	/**
	 * These start at 0.0 and hold the value after the setter's division by 100.
	 */
	private double voltajeAnalogicaModem3V3 = 0.0;
	private double voltajeAnalogicaModem8V8 = 0.0;
	private double voltajeAnalogicaModemAntenaExterior = 0.0;
	private double voltajeAnalogicaGpsVcc = 0.0;
	private double voltajeAnalogicaGpsVbckup = 0.0;
	private double voltajeAnalogicaTermo3V3 = 0.0;
	private double voltajeAnalogicaSpirit2V8 = 0.0;
	private double voltajeAnalogicaExpCOMM3V3 = 0.0;
	private double voltajeAnalogicaVcc485 = 0.0;

	public double getVoltajeAnalogicaModem3V3() {
		return voltajeAnalogicaModem3V3;
	}

	/**
	 * The stored value is the argument divided by 100, and the getter returns it as stored. For
	 * example, setting 330 stores 3.3. Feeding a getter's result back into the setter therefore
	 * scales it again, turning 3.3 into 0.033.
	 */
	public void setVoltajeAnalogicaModem3V3(double voltajeAnalogicaModem3V3) {
		this.voltajeAnalogicaModem3V3 = voltajeAnalogicaModem3V3 / 100.0;
	}

	public double getVoltajeAnalogicaModem8V8() {
		return voltajeAnalogicaModem8V8;
	}

	/**
	 * Same division by 100 as above; each of the nine voltage setters in this class applies it.
	 */
	public void setVoltajeAnalogicaModem8V8(double voltajeAnalogicaModem8V8) {
		this.voltajeAnalogicaModem8V8 = voltajeAnalogicaModem8V8 / 100.0;
	}

	public double getVoltajeAnalogicaModemAntenaExterior() {
		return voltajeAnalogicaModemAntenaExterior;
	}

	public void setVoltajeAnalogicaModemAntenaExterior(double voltajeAnalogicaModemAntenaExterior) {
		this.voltajeAnalogicaModemAntenaExterior = voltajeAnalogicaModemAntenaExterior / 100.0;
	}

	public double getVoltajeAnalogicaGpsVcc() {
		return voltajeAnalogicaGpsVcc;
	}

	public void setVoltajeAnalogicaGpsVcc(double voltajeAnalogicaGpsVcc) {
		this.voltajeAnalogicaGpsVcc = voltajeAnalogicaGpsVcc / 100.0;
	}

	public double getVoltajeAnalogicaGpsVbckup() {
		return voltajeAnalogicaGpsVbckup;
	}

	public void setVoltajeAnalogicaGpsVbckup(double voltajeAnalogicaGpsVbckup) {
		this.voltajeAnalogicaGpsVbckup = voltajeAnalogicaGpsVbckup / 100.0;
	}

	public double getVoltajeAnalogicaTermo3V3() {
		return voltajeAnalogicaTermo3V3;
	}

	public void setVoltajeAnalogicaTermo3V3(double voltajeAnalogicaTermo3V3) {
		this.voltajeAnalogicaTermo3V3 = voltajeAnalogicaTermo3V3 / 100.0;
	}

	public double getVoltajeAnalogicaSpirit2V8() {
		return voltajeAnalogicaSpirit2V8;
	}

	public void setVoltajeAnalogicaSpirit2V8(double voltajeAnalogicaSpirit2V8) {
		this.voltajeAnalogicaSpirit2V8 = voltajeAnalogicaSpirit2V8 / 100.0;
	}

	public double getVoltajeAnalogicaExpCOMM3V3() {
		return voltajeAnalogicaExpCOMM3V3;
	}

	public void setVoltajeAnalogicaExpCOMM3V3(double voltajeAnalogicaExpCOMM3V3) {
		this.voltajeAnalogicaExpCOMM3V3 = voltajeAnalogicaExpCOMM3V3 / 100.0;
	}

	public double getVoltajeAnalogicaVcc485() {
		return voltajeAnalogicaVcc485;
	}

	public void setVoltajeAnalogicaVcc485(double voltajeAnalogicaVcc485) {
		this.voltajeAnalogicaVcc485 = voltajeAnalogicaVcc485 / 100.0;
	}

	//endregion

	//region Getters&Setters

	public Estado getEstadoMti() {
		return estadoMti;
	}

	/**
	 * Stores the argument as given, null included, replacing the NO_DISPONIBLE default; the other
	 * state setters behave the same way.
	 */
	public void setEstadoMti(Estado estadoMti) {
		this.estadoMti = estadoMti;
	}

	public Estado getEstadoModem() {
		return estadoModem;
	}

	public void setEstadoModem(Estado estadoModem) {
		this.estadoModem = estadoModem;
	}

	public Estado getEstadoBluetooth() {
		return estadoBluetooth;
	}

	public void setEstadoBluetooth(Estado estadoBluetooth) {
		this.estadoBluetooth = estadoBluetooth;
	}

	public Estado getEstadoExpansor() {
		return estadoExpansor;
	}

	public void setEstadoExpansor(Estado estadoExpansor) {
		this.estadoExpansor = estadoExpansor;
	}

	public Estado getEstadoTermografo() {
		return estadoTermografo;
	}

	public void setEstadoTermografo(Estado estadoTermografo) {
		this.estadoTermografo = estadoTermografo;
	}

	public Estado getEstadoGps() {
		return estadoGps;
	}

	public void setEstadoGps(Estado estadoGps) {
		this.estadoGps = estadoGps;
	}

	public Estado getEstadoMcr01() {
		return estadoMcr01;
	}

	public void setEstadoMcr01(Estado estadoMcr01) {
		this.estadoMcr01 = estadoMcr01;
	}

	//endregion

	//region Metodos publicos

	@Override
	public String toString() {
		// Lists only the seven device states; none of the voltage values appear in the output.
		return "EstadoDispositivosConectados{" +
				"estadoMti=" + estadoMti +
				", estadoModem=" + estadoModem +
				", estadoBluetooth=" + estadoBluetooth +
				", estadoExpansor=" + estadoExpansor +
				", estadoTermografo=" + estadoTermografo +
				", estadoGps=" + estadoGps +
				", estadoMcr01=" + estadoMcr01 +
				'}';
	}

	//endregion
}
