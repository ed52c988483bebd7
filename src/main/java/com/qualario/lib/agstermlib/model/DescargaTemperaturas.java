package com.qualario.lib.agstermlib.model;

import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p> Descarga de temperaturas.</p>
 */
public class DescargaTemperaturas {

	/**
	 * Lista de los alias de los sensores de temperatura.
	 */
	private List<String> listaAlias = new ArrayList<String>();
	
	/**
	 * Lista de las temperaturas indexada por fecha y dentro de la fecha por alias.
	 */
	private Map<Date, Map<String, LecturaTemperatura>> datos = new Hashtable<Date, Map<String, LecturaTemperatura>>();

	/**
	 * @return the listaAlias
	 */
	public List<String> getListaAlias() {
		// The lock only guards fetching the reference. The live list is returned, so callers that
		// iterate it must lock it themselves.
		synchronized (listaAlias) {
			return listaAlias;
		}
	}

	/**
	 * @return Verdadero si no contiene datos.
	 */
	public boolean esVacia(){
		synchronized (datos) {
			return datos.size() == 0;
		}
	}
	
	/**
	 * @return Todas las fechas existentes en la lista de temperaturas.
	 */
	public List<Date> getFechas(){
		synchronized (datos) {
			// The keys are copied and sorted ascending, so callers get dates in chronological
			// order and can iterate the copy without holding the lock.
			List<Date> fechas = new ArrayList<Date>(datos.keySet());
			Collections.sort(fechas);
			return fechas;
		}
	}
	
	/**
	 * @param idFecha ID de la fecha.
	 * @return Todas las lecturas para una fecha.
	 */
	public Map<String, LecturaTemperatura> getLectura(Date idFecha){
		synchronized (datos) {
			// Returns null when there are no readings for that date.
			if (datos.containsKey(idFecha)){
				return datos.get(idFecha);
			}
		}
		return null;
	}
	
	public Map<Date,Map<String,LecturaTemperatura>> getDatos(){
		return datos;
	}
	
	/**
	 * Returns 0.0 if the alias is unknown or there is no data. A positive interval keeps only
	 * readings whose minute of the hour is a multiple of it. For example, 15 keeps :00, :15, :30
	 * and :45. Every kept date is expected to hold a reading for the alias. If every date is
	 * skipped, the result is -Double.MAX_VALUE.
	 */
	public Double getMax(String alias, int intervaloMinutos){
		if (!existeAlias(alias) || getFechas().size() == 0) return 0.0;
		double max = -Double.MAX_VALUE;
		for (Date fecha : getFechas()){
			if (intervaloMinutos > 0 && getMinute(fecha)%intervaloMinutos != 0) continue;
			double temp = getLectura(fecha).get(alias).getTemperatura();
			if (temp > max) max = temp;
		}
		return max;
	}
	
	/**
	 * Same filtering as getMax. If every date is skipped, the result is Double.MAX_VALUE.
	 */
	public Double getMin(String alias, int intervaloMinutos){
		if (!existeAlias(alias) || getFechas().size() == 0) return 0.0;
		double min = Double.MAX_VALUE;
		for (Date fecha : getFechas()){
			if (intervaloMinutos > 0 && getMinute(fecha)%intervaloMinutos != 0) continue;
			double temp = getLectura(fecha).get(alias).getTemperatura();
			if (temp < min) min = temp;
		}
		return min;
	}
	
	/**
	 * Same filtering as getMax. Returns 0.0 when no reading passes the filter.
	 */
	public Double getMed(String alias, int intervaloMinutos){
		if (!existeAlias(alias) || getFechas().size() == 0) return 0.0;
		double med = 0;
		int numLecturas = 0;
		for (Date fecha : getFechas()){
			if (intervaloMinutos > 0 && getMinute(fecha)%intervaloMinutos != 0) continue;
			med += getLectura(fecha).get(alias).getTemperatura();
			numLecturas++;
		}
		if (numLecturas == 0) return 0.0;
		return med/numLecturas;
	}
	
	/**
	 * @param alias Alias a comprobar.
	 * @return Verdadero si el alias existe.
	 */
	public boolean existeAlias(String alias){
		synchronized (listaAlias) {
			return listaAlias.contains(alias);
		}
	}
	
	/**
	 * Anade a la lista de temperaturas una nueva lectura.
	 * @param lectura Lectura a anadir.
	 */
	public void anadirLectura(LecturaTemperatura lectura){
		LogHelper.d("anadirLectura " + lectura);
		
		Map<String, LecturaTemperatura> lecturas = null;
		synchronized (datos) {
			if (datos.containsKey(lectura.getFecha())){
				lecturas = datos.get(lectura.getFecha());
			} else {
				// New dates get a map that orders aliases by their integer value.
				lecturas = new LecturasTable();
				datos.put(lectura.getFecha(), lecturas);
			}
			// A second reading for the same alias and date replaces the first.
			lecturas.put(lectura.getAlias(), lectura);
		}
		
		synchronized (listaAlias) {
			if (!listaAlias.contains(lectura.getAlias())){
				listaAlias.add(lectura.getAlias());
			}
		}
	}
	
	/**
	 * Anade a la lista de temperaturas otra lista de temperaturas.
	 * @param otra Otra lista de temperaturas.
	 */
	public void anadirDescargaTemperatura(DescargaTemperaturas otra){
		LogHelper.d("anadirDescargaTemperatura " + otra);
		synchronized (datos) {
			for (Date fecha : otra.datos.keySet()){
				if (datos.containsKey(fecha)){
					// Readings from the other download overwrite ours for the same alias.
					datos.get(fecha).putAll(otra.datos.get(fecha));
				} else {
					// The other download's map object is stored as is, so both downloads share it
					// from here on.
					datos.put(fecha, otra.datos.get(fecha));
				}
			}
		}
		
		synchronized (listaAlias) {
			for (String s : otra.getListaAlias()) {
				if (!listaAlias.contains(s)) {
					listaAlias.add(s);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return "DescargaTemperaturas{" +
				"listaAlias=" + listaAlias +
				", datos=" + datos +
				'}';
	}

	/**
	 * Minute of the hour, 0 to 59, in the default time zone.
	 */
	public int getMinute(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.MINUTE);
	}

	/**
	 * Tabla utilizada para almacenar las lecturas tomadas. Ordenadas por id.
	 */
	private class LecturasTable extends TreeMap<String, LecturaTemperatura> {
		public LecturasTable(){
			super(new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					// Aliases are compared as integers, so "2" sorts before "10".
					int i1 = 0;
					int i2 = 0;
					try {
						i1 = Integer.parseInt(lhs);
						i2 = Integer.parseInt(rhs);
					} catch (Exception e){}
					return (i1 - i2);
				}
			});
		}
	}
}
