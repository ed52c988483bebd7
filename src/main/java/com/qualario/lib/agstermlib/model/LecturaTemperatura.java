package com.qualario.lib.agstermlib.model;

import java.util.Date;

/**
 * Lectura de temperatura de un instrumento.
 */
public class LecturaTemperatura {
	
	/** Alias del instrumento */
	private String alias;
	
	/** Numero de serie del instrumento */
	private int numSerie;
	
	/** Fecha de la lectura */
	private Date fecha;
	
	/** Temperatura instantanea del instrumento */
	private double temperatura;
	
	/** Temperatura media del instrumento */
	private double temperaturaMedia = Double.MAX_VALUE;
	
	/** Indica si la lectura es legal o conforme a normativa */
	private boolean legal = false;
	
	/** Indica si la temperatura es una temperatura válida */
	private boolean isTemperatureValue;
	
	/**
	 * Constructor para lectura de temperatura.
	 * @param alias
	 * @param fecha
	 * @param temperatura
	 */
	public LecturaTemperatura(String alias, Date fecha, double temperatura){
		// This constructor always marks the value as valid. numSerie stays 0, temperaturaMedia
		// stays Double.MAX_VALUE and legal stays false.
		this.isTemperatureValue = true;
		this.alias = alias;
		this.fecha = fecha;
		this.temperatura = temperatura;
	}
	
	/**
	 * Constructor para lectura de temperatura.
	 * @param alias
	 * @param numSerie
	 * @param fecha
	 * @param temperatura
	 */
	public LecturaTemperatura(String alias, int numSerie, Date fecha, double temperatura, double temperaturaMedia, boolean isTemperatureValue, boolean legal){
		// Delegates first, then overrides the defaults set there, including validity. Calling them
		// in the other order would lose the given isTemperatureValue.
		this(alias,fecha,temperatura);
		this.numSerie = numSerie;
		this.temperaturaMedia = temperaturaMedia;
		this.isTemperatureValue = isTemperatureValue;
		this.legal = legal;
	}
	
	/**
	 * @return Alias del instrumento.
	 */
	public String getAlias(){
		return alias;
	}
	
	/**
	 * @return Fecha de la lectura.
	 */
	public Date getFecha(){
		return fecha;
	}
	
	/**
	 * @return Temperatura instantanea.
	 */
	public double getTemperatura() {
		return temperatura;
	}

	public double getTemperaturaMedia() {
		return temperaturaMedia;
	}

	public boolean isLegal() {
		return legal;
	}

	public int getNumSerie() {
		return numSerie;
	}
	
	/**
	 * @return Verdadero si la temperatura es válida.
	 */
	public boolean isTemperatureValue() {
		return isTemperatureValue;
	}

	@Override
	public String toString() {
		return "LecturaTemperatura{" +
				"alias='" + alias + '\'' +
				", numSerie=" + numSerie +
				", fecha=" + fecha +
				", temperatura=" + temperatura +
				", temperaturaMedia=" + temperaturaMedia +
				", legal=" + legal +
				", isTemperatureValue=" + isTemperatureValue +
				'}';
	}
}
