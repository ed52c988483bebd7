/*
 * Abstract base for a dated incident with a numeric type code. Subclasses supply the type
 * catalogue: the number of types, their descriptions and a lookup from a name to a type. Ordering
 * through compareTo uses the date alone, so sorting a list of incidents puts them in chronological
 * order. The description and previous state start as empty strings; the extra data starts as null
 * until it is set.
 */
package com.qualario.lib.agstermlib.model;

import java.util.Date;

public abstract class Incidencia implements Comparable<Incidencia> {
	protected int tipo;
	protected Date fecha;
	protected String descripcion = "";
	protected String estadoAnterior = "";
	protected IncidenciaDatosExtra datosExtra = null;
	
	public Incidencia(int tipo, Date fecha){
		this.tipo = tipo;
		this.fecha = fecha;
	}

	public abstract int getNumTipos();
	
	public abstract String getDescripcionTipo();
	
	public abstract String[] getDescripcionTipos();

	public abstract int getTipo();

	public abstract int getTipo(String nombre);
	
	public Date getFecha() {
		return fecha;
	}
	
	public String getDescripcion() {
		return descripcion;
	}
	 
	public void setDescripcion(String descripcion){
		this.descripcion = descripcion;
	}
	
	public String getEstadoAnterior() {
		return estadoAnterior;
	}
	
	public void setEstadoAnterior(String estadoAnterior){
		this.estadoAnterior = estadoAnterior;
	}

	public IncidenciaDatosExtra getDatosExtra() {
		return datosExtra;
	}

	public void setDatosExtra(IncidenciaDatosExtra datosExtra) {
		this.datosExtra = datosExtra;
	}

	@Override
	public String toString() {
		return "Incidencia{" +
				"tipo=" + tipo +
				", fecha=" + fecha +
				", descripcion='" + descripcion + '\'' +
				", estadoAnterior='" + estadoAnterior + '\'' +
				", datosExtra=" + datosExtra +
				'}';
	}

	@Override
	public int compareTo(Incidencia another) {
		// Two incidents at the same instant compare as equal whatever their types. A null date on
		// either side throws NullPointerException.
		return getFecha().compareTo(another.getFecha());
	}
}
