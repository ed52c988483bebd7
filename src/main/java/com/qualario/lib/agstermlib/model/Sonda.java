/*
 * Models a temperature and/or humidity probe: its identity, calibration coefficients, latest
 * readings and certification history. The temperature fields start at 150, which the validity
 * checks, requiring a value below 100, treat as invalid until a real reading is set. The
 * certification getters all read the last entry of the certification list, so that entry is
 * treated as the current one, and each getter returns a fixed fallback when the list is empty.
 */
package com.qualario.lib.agstermlib.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Clase que representa una sonda de temperatura y/o humedad.
 */
public class Sonda {

	//region Atributos privados
	private String alias = "";
	private int numSerie;
	private String descripcion = "";
	private String firmware = "";
	private int tipo;
	/**
	 * The calibration offsets and slopes default to 0. This class only stores them and applies
	 * none of them to temperatura or humedad.
	 */
	private double temOffset = 0;
	private double temSlope = 0;
	private double humOffset = 0;
	private double humSlope = 0;
	/**
	 * The default of 150 lies outside the below-100 range checked by isTempValida and
	 * isTempMedValida, so a probe whose readings were never set reports them as invalid.
	 */
	private double temperatura = 150;
	private double temperaturaMedia = 150;
	private double humedad;
	private double voltaje;
	private List<Certificacion> certificaciones = new ArrayList<>();
	private boolean legal = false;
	/**
	 * Probes are ST02 unless setModelo changes it.
	 */
	private Modelo modelo = Modelo.ST02;
	//endregion

	//region Enumeradores
	public enum Modelo {
		ST02(),
		ST03();
	}
	
	public enum Tipo{
		TEMPERATURA(),
		HUMEDAD();
	}
	//endregion
	
	private Tipo tipoMedida;
	
	//region Getters&Setters

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	/**
	 * The threshold is strict and one-sided. For example, 99.9 is valid, while 100 and the default
	 * 150 are not. There is no lower bound, so any negative value counts as valid.
	 */
	public boolean isTempValida(){
		return temperatura < 100;
	}

	public boolean isTempMedValida(){
		return temperaturaMedia < 100;
	}
	
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getNumSerie() {
		return numSerie;
	}

	public void setNumSerie(int numSerie){
		this.numSerie = numSerie;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getFirmware() {
		return firmware;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public double getTemOffset() {
		return temOffset;
	}

	public void setTemOffset(double temOffset) {
		this.temOffset = temOffset;
	}

	public double getTemSlope() {
		return temSlope;
	}

	public void setTemSlope(double temSlope) {
		this.temSlope = temSlope;
	}

	public double getHumOffset() {
		return humOffset;
	}

	public void setHumOffset(double humOffset) {
		this.humOffset = humOffset;
	}

	public double getHumSlope() {
		return humSlope;
	}

	public void setHumSlope(double humSlope) {
		this.humSlope = humSlope;
	}

	public double getTemperatura() {
		return temperatura;
	}

	public void setTemperatura(double temperatura) {
		this.temperatura = temperatura;
	}
	
	public double getHumedad(){
		return humedad;
	}
	
	public void setHumedad(double humedad){
		this.humedad = humedad;
	}
	
	public double getVoltaje(){
		return voltaje;
	}

	public void setVoltaje(double voltaje){
		this.voltaje = voltaje;
	}
	
	public double getTemperaturaMedia() {
		return temperaturaMedia;
	}

	public void setTemperaturaMedia(double temperaturaMedia) {
		this.temperaturaMedia = temperaturaMedia;
	}

	/**
	 * Returns the stored list itself. Adding to it or reordering it changes what the certification
	 * getters below report.
	 */
	public List<Certificacion> getCertificaciones() {
		return certificaciones;
	}
	
	/**
	 * tipoMedida has no default, so this returns null until setTipoMedida is called.
	 */
	public Tipo getTipoMedida() {
		return tipoMedida;
	}

	public void setTipoMedida(Tipo tipoMedida) {
		this.tipoMedida = tipoMedida;
	}
	
	/**
	 * Replaces the list whose last element the getters below treat as current. Passing null makes
	 * them throw NullPointerException when they call size().
	 */
	public void setCertificaciones(List<Certificacion> certificaciones) {
		this.certificaciones = certificaciones;
	}
	
	/**
	 * Reads the certified flag only from the last certification; an empty list gives false.
	 */
	public boolean isCertificada() {
		if (certificaciones.size() > 0) {
			return certificaciones.get(certificaciones.size()-1).isCertificado(); 
		}
		return false;
	}
	
	/**
	 * Returns null when there are no certifications, unlike the neighbouring getters, which fall
	 * back to 0, the epoch or an empty string.
	 */
	public Certificacion getCertificacion(){
		if (certificaciones.size() > 0) {
			return certificaciones.get(certificaciones.size()-1);
		}
		return null;
	}
	
	public byte getMotivoCertificacion() {
		if (certificaciones.size() > 0) {
			return certificaciones.get(certificaciones.size()-1).getMotivoCertificacion();
		}
		return 0;
	}
	
	/**
	 * With no certifications, this returns a new epoch Date on each call.
	 */
	public Date getFechaCertificacion() {
		if (certificaciones.size() > 0) {
			return certificaciones.get(certificaciones.size()-1).getFechaCertificacion();
		}
		return new Date(0);
	}
	
	public Date getFechaExpiracion() {
		if (certificaciones.size() > 0) {
			return certificaciones.get(certificaciones.size()-1).getFechaExpiracion();
		}
		return new Date(0);
	}
	
	public String getIdCentroCertificador() {
		if (certificaciones.size() > 0) {
			return certificaciones.get(certificaciones.size()-1).getIdCentroCertificador();
		}
		return "";
	}
	
	public boolean isLegal() {
		return legal;
	}
	
	public void setLegal(boolean legal) {
		this.legal = legal;
	}
	//endregion

	//region Metodos publicos

	@Override
	public String toString() {
		// The serial number is labelled numSerieTermotel here. Average temperature, voltage,
		// certifications, legal flag and model are left out of the output.
		return "Sonda{" +
				"alias='" + alias + '\'' +
				", numSerieTermotel=" + numSerie +
				", descripcion='" + descripcion + '\'' +
				", firmware='" + firmware + '\'' +
				", tipo=" + tipo +
				", temOffset=" + temOffset +
				", temSlope=" + temSlope +
				", humOffset=" + humOffset +
				", humSlope=" + humSlope +
				", temperatura=" + temperatura +
				", humedad=" + humedad +
				'}';
	}

	//endregion
}
