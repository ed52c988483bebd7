/*
 * Holder of optional extra data for an incident, with public fields and no behaviour. Each date
 * starts at the epoch through its own new Date(0) instance, each string starts empty and each
 * number starts at zero.
 */
package com.qualario.lib.agstermlib.model;

import java.util.Date;

public class IncidenciaDatosExtra {

	public byte alias = 0;
	public int numSerie = 0;
	public Date hora = new Date(0);
	public Date fechaAlta = new Date(0);
	public Date fechaExpiracion = new Date(0);
	public Date fechaConfiguracion = new Date(0);
	public Date fechaEntradaModoLab = new Date(0);
	
	public Date fechaUltimaRecepcion = new Date(0);
	public Date fechaInicioFallo = new Date(0);
	public Date fechaExpiracionNuevo = new Date(0);
	public Date fechaExpiracionAnterior = new Date(0);
	public String ubicacionNueva = "";
	public String ubicacionAnterior = "";
	public String idCentroCertificador = "";
	public String idCentroCertificadorNuevo = "";
	public String idCentroCertificadorAnterior = "";
	
}
