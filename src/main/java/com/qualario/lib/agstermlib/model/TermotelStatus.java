/*
 * Holds a snapshot of one device's state: its identity, certification data, door and cold-engine
 * states, and its probes. Probes are kept in a Hashtable keyed by alias text. addSondas must run
 * first, because every later add or update method only changes probes that are already stored,
 * matched either by alias or by serial number. getSondas returns a new list sorted by numeric
 * alias. Byte states start at -1, strings start empty and dates start as null.
 */
package com.qualario.lib.agstermlib.model;

import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class TermotelStatus {

	private String modelo = "";
	private int numSerie = 0;
	private Firmware firmware;
	/**
	 * Keyed by each probe's alias text. Hashtable rejects null keys, so a probe with a null alias
	 * makes put or containsKey throw NullPointerException.
	 */
	private Hashtable<String, Sonda> htSondas = new Hashtable<>();
	private String dispositivoEnlazado = "";
	private String matricula = "";
	private boolean certificado = false;
	private Date fechaExpiracion;
	private byte motivoCertificacion = 0;
	private Date fecha;
	private Date fechaCertificacion;
	private String IdCentroCertificador = "";
	private boolean notifHabilitadas = false;
	private boolean ubicacionValida = false;
	private boolean detallesSondasValidos = false;
    private boolean notification = false;
    /**
     * -1 is the starting value of this field and the next three byte states. setEstadoPuerta and
     * setEstadoMotorFrio accept -1 when it is passed to them.
     */
    private byte estadoPuerta = -1;
	private byte estadoMotorFrio = -1;
	private byte alarmaPuertaArmada = -1;
    private byte alarmaPuertaDisparada = -1;
	private String firmwareAGS = "";

	/**
	 * Orders probes by alias parsed as an int, so "2" sorts before "10", which is not text order.
	 * If a parse fails, the error is logged and any alias not yet parsed counts as 0; for example,
	 * "5" against "x" gives 5 - 0 = 5.
	 */
	private Comparator<Sonda> sondasComparator = new Comparator<Sonda>() {
		public int compare(Sonda sonda, Sonda otraSonda) {
			int aliasSonda = 0, aliasOtra = 0;
			try {
				aliasSonda = Integer.parseInt(sonda.getAlias());
				aliasOtra = Integer.parseInt(otraSonda.getAlias());
			} catch (Exception ex) {
				LogHelper.e(ex.getMessage(), ex);
			}
			return aliasSonda - aliasOtra;
		}
	};

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getModelo() {
		return modelo;
	}

	public int getNumSerie() {
		return numSerie;
	}

	public void setNumSerie(int numSerieTermotel) {
		this.numSerie = numSerieTermotel;
	}

	public Firmware getFirmware() {
		return firmware;
	}

	public void setFirmware(Firmware firmware) {
		this.firmware = firmware;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	/**
	 * Location and matricula share one field. Only setUbicacion also marks the location as valid.
	 */
	public String getUbicacion() {
		return matricula;
	}

	public void setUbicacion(String matricula) {
		this.matricula = matricula;
		ubicacionValida = true;
	}

	public String getDispositivoEnlazado() {
		return dispositivoEnlazado;
	}

	public void setDispositivoEnlazado(String dispositivoEnlazado) {
		this.dispositivoEnlazado = dispositivoEnlazado;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public boolean isCertificado() {
		return certificado;
	}

	public void setCertificado(boolean certificado) {
		this.certificado = certificado;
	}

	public Date getFechaExpiracion() {
		return fechaExpiracion;
	}

	public void setFechaExpiracion(Date fechaExpiracion) {
		this.fechaExpiracion = fechaExpiracion;
	}

	public byte getMotivoCertificacion() {
		return motivoCertificacion;
	}

	public void setMotivoCertificacion(byte motivoCertificacion) {
		this.motivoCertificacion = motivoCertificacion;
	}

	public Date getFechaCertificacion() {
		return fechaCertificacion;
	}

	public void setFechaCertificacion(Date fechaCertificacion) {
		this.fechaCertificacion = fechaCertificacion;
	}

	public String getIdCentroCertificador() {
		return IdCentroCertificador;
	}

	public void setIdCentroCertificador(String idCentroCertificador) {
		IdCentroCertificador = idCentroCertificador;
	}

	public boolean isNotifHabilitadas() {
		return notifHabilitadas;
	}

    public void setNotifHabilitadas(boolean notifHabilitadas) {
        this.notifHabilitadas = notifHabilitadas;
    }

	public String getFirmwareAGS() {
		return firmwareAGS;
	}

	public void setFirmwareAGS(String firmwareAGS) {
		this.firmwareAGS = firmwareAGS;
	}

	/**
	 * Only inserts. A probe whose alias is already stored, from an earlier call or earlier in the
	 * same list, is skipped, so the first probe with that alias wins and its data is not
	 * refreshed.
	 */
	public void addSondas(List<Sonda> sondas) {
		for (Sonda sonda : sondas) {
			if (!htSondas.containsKey(sonda.getAlias())) {
				htSondas.put(sonda.getAlias(), sonda);
			}
		}
	}

	public void addDescripcionSondas(List<Sonda> sondas) {
		for (Sonda sonda : sondas) {
			if (htSondas.containsKey(sonda.getAlias())) {
				htSondas.get(sonda.getAlias()).setDescripcion(sonda.getDescripcion());
			}
		}
	}

	/**
	 * The int alias is turned into its decimal text to match the keys, so 3 looks up "3". An
	 * unknown alias is ignored.
	 */
	public void addDescripcionSonda(int alias, String descripcion) {
		if (htSondas.containsKey("" + alias)) {
			htSondas.get("" + alias).setDescripcion(descripcion);
		}
	}

	/**
	 * Matches by serial number, not alias, and stops at the first hit. If two stored probes share
	 * a serial, only one is updated, in Hashtable iteration order.
	 */
	public void addFirmwareSonda(int numSerieSonda, String versionFirmware) {
		for (Sonda sonda : htSondas.values()) {
			if (sonda.getNumSerie() == numSerieSonda) {
				sonda.setFirmware(versionFirmware);
				break;
			}
		}
	}

	public void addAjusteSonda(int numSerieSonda, double ganancia, double offset) {
		for (Sonda sonda : htSondas.values()) {
			if (sonda.getNumSerie() == numSerieSonda) {
				sonda.setTemSlope(ganancia);
				sonda.setTemOffset(offset);
				break;
			}
		}
	}

	/**
	 * Sets the details flag before the loop, so even an empty list sets it. Each certification is
	 * appended to every stored probe with the same serial, and nothing is replaced, so a repeated
	 * call adds the entries again.
	 */
	public void addCertificacionesSonda(List<Certificacion> certificaciones) {
		detallesSondasValidos = true;
		for (Certificacion certificacion : certificaciones) {
			for (Sonda sonda : htSondas.values()) {
				if (sonda.getNumSerie() == certificacion.getNumSerie()) {
					sonda.getCertificaciones().add(certificacion);
				}
			}
		}
	}

	public void addFirmwareSondas(List<Sonda> sondas) {
		for (Sonda sonda : sondas) {
			for (Sonda otra : htSondas.values()) {
				if (sonda.getNumSerie() == otra.getNumSerie()) {
					otra.setFirmware(sonda.getFirmware());
				}
			}
		}
	}

	/**
	 * Copies the temperature and humidity slope and offset by alias. A probe that is not yet
	 * stored is ignored.
	 */
	public void addCalibracionSonda(Sonda sonda) {
		if (htSondas.containsKey(sonda.getAlias())) {
			htSondas.get(sonda.getAlias()).setTemSlope(sonda.getTemSlope());
			htSondas.get(sonda.getAlias()).setTemOffset(sonda.getTemOffset());
			htSondas.get(sonda.getAlias()).setHumSlope(sonda.getHumSlope());
			htSondas.get(sonda.getAlias()).setHumOffset(sonda.getHumOffset());
		}
	}

	/**
	 * Matches by alias. updateSondas instead matches by serial and copies mean temperature as
	 * well.
	 */
	public void addEstadoActual(List<Sonda> sondas) {
		for (Sonda sonda : sondas) {
			if (htSondas.containsKey(sonda.getAlias())) {
				htSondas.get(sonda.getAlias()).setTemperatura(sonda.getTemperatura());
				htSondas.get(sonda.getAlias()).setHumedad(sonda.getHumedad());
			}
		}
	}

	/**
	 * Returns a new modifiable list, so adding or removing entries leaves the table unchanged. The
	 * Sonda objects in the list are the stored ones.
	 */
	public List<Sonda> getSondas() {
		Sonda[] listaSondas = htSondas.values().toArray(new Sonda[htSondas.size()]);
		Arrays.sort(listaSondas, sondasComparator);
		return new ArrayList<>(Arrays.asList(listaSondas));
	}

	public void updateSondas(List<Sonda> sondas) {
		for (Sonda sonda : sondas) {
			for (Sonda otra : htSondas.values()) {
				if (sonda.getNumSerie() == otra.getNumSerie()) {
					otra.setTemperatura(sonda.getTemperatura());
					otra.setTemperaturaMedia(sonda.getTemperaturaMedia());
				}
			}
		}
	}

	public boolean isUbicacionValida() {
		return ubicacionValida;
	}

	public boolean isDetallesSondasValidos() {
		return detallesSondasValidos;
	}

	public void setUbicacionValida(boolean ubicacionValida) {
		this.ubicacionValida = ubicacionValida;
	}

	public void setDetallesSondasValidos(boolean detallesSondasValidos) {
		this.detallesSondasValidos = detallesSondasValidos;
	}

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

	public byte getEstadoPuerta() {
		return estadoPuerta;
	}

	public void setEstadoPuerta(byte estadoPuerta) {
		this.estadoPuerta = estadoPuerta;
	}

	public byte getEstadoMotorFrio() {
		return estadoMotorFrio;
	}

	public void setEstadoMotorFrio(byte estadoMotorFrio) {
		this.estadoMotorFrio = estadoMotorFrio;
	}

    public byte getAlarmaPuertaArmada() {
        return alarmaPuertaArmada;
    }

    /**
     * A -1 argument is ignored and the previous value is kept, so once set, this state cannot go
     * back to -1; setAlarmaPuertaDisparada behaves the same way.
     */
    public void setAlarmaPuertaArmada(byte alarmaPuertaArmada) {
		if (alarmaPuertaArmada == -1) { //si es nulo, salgo
			return;
		}

		this.alarmaPuertaArmada = alarmaPuertaArmada;
    }

    public byte getAlarmaPuertaDisparada() {
        return alarmaPuertaDisparada;
    }

    public void setAlarmaPuertaDisparada(byte alarmaPuertaDisparada) {
		if (alarmaPuertaDisparada == -1) { //si es nulo, salgo
			return;
		}

		this.alarmaPuertaDisparada = alarmaPuertaDisparada;
    }

	@Override
	public String toString() {
		// Certification, door and engine fields are not printed.
		return "TermotelStatus{" +
				"numSerieTermotel=" + numSerie +
				", firmware=" + firmware +
				", matricula='" + matricula + '\'' +
				", dispositivoEnlazado='" + dispositivoEnlazado + '\'' +
				", fecha=" + fecha +
				", htSondas=" + htSondas +
				'}';
	}
}
