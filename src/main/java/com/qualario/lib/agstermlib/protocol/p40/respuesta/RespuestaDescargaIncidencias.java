/*
 * Parses a response frame to the incident-download command into a list of Incidencia objects. Each
 * object carries a Spanish description, a description of the prior state and an
 * IncidenciaDatosExtra holding every decoded field. The byte-array constructor hands the raw frame
 * to the superclass. It then runs init, which reads the data length, extracts the data block,
 * takes the final-response flag from it and walks groups of records, decoding each record's
 * payload according to its type byte. The no-arg constructor only sets the command code, and
 * fromRaw turns such an instance into a parsed one for given bytes.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.Incidencia;
import com.qualario.lib.agstermlib.model.IncidenciaDatosExtra;
import com.qualario.lib.agstermlib.protocol.p40.IncidenciaT40;
import com.qualario.lib.agstermlib.protocol.p40.TramaDescartableException;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RespuestaDescargaIncidencias extends Trama40Respuesta {

	/**
	 * Filled only by init, so it stays null on instances built with the no-arg constructor; after
	 * a parse failure it holds the records decoded before that failure.
	 */
	private List<Incidencia> incidencias;

	/**
	 * Per-instance formatters used only to render dates inside the description strings:
	 * dateTimeFormat shows day, month, year, hours and minutes, dateFormat only the day.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	private Date fechaRegistro = new Date(0);
	/**
	 * Taken from the high bit of the second data byte; stays false until init runs.
	 */
	private boolean ultimaRespuesta = false;

	public RespuestaDescargaIncidencias() {
		super();
		// No init call here, so incidencias stays null and ultimaRespuesta false until fromRaw
		// produces a parsed instance.
		comando = 9;
	}

	public RespuestaDescargaIncidencias(byte[] bytes) throws TramaNoValidaException {
		super(bytes);
		// Parsing runs inside the constructor; init catches its own exceptions, so a malformed
		// frame yields an empty or partial list rather than a thrown exception.
		init();
	}

	@Override
	public Trama40Respuesta fromRaw(byte[] bytes) throws TramaNoValidaException {
		return new RespuestaDescargaIncidencias(bytes);
	}

	public boolean isUltimaRespuesta() {
		return ultimaRespuesta;
	}


    public List<Incidencia> getIncidencias() {
		return incidencias;
	}

    private void init() throws TramaNoValidaException, TramaDescartableException{
        try {
            incidencias = new ArrayList<>();
			// Se obtiene la longitud de datos
			longitudDatos = (int)(raw[13] << 8 & 0xFF00);
			longitudDatos |= (int)(raw[14] & 0xFF);

			LogHelper.d("longitudDatos = " + longitudDatos);

			// Se obtiene el bloque de datos
			byte[] datos = new byte[0];
			try {
				// The block starts at raw offset 15 and its size comes from the superclass field
				// longitud, not from longitudDatos; if getDatos throws, datos stays empty and the
				// datos[1] access below raises an exception that the outer catch logs.
				datos = getDatos(15, longitud-16);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Se obtiene si es la última respuesta
			ultimaRespuesta = (datos[1] & (byte) 0x80) != 0;
			// Y se borra el bit de respuesta final
			datos[1] &= ~(byte)0x80;

			// hay datos -> se procesan
			int index = 1;
			// Index starts at 1, so datos[0] is skipped, and the byte that held the final-response
			// flag, with that bit now cleared, becomes the first date byte; a group needs at least
			// four bytes left (three date bytes plus a count), e.g. with 10 data bytes and index
			// 1, 4 < 10 enters.
			while(index+3 < datos.length) {

				// Slots 0 to 2 hold the group's three date bytes and are reused for every record
				// in the group, each record overwriting slots 3 to 5 with its time, so
				// getFechaHoraS sees group date plus record time.
				byte[] horaBytes = new byte[6];
				horaBytes[0] = datos[index++];
				horaBytes[1] = datos[index++];
				horaBytes[2] = datos[index++];

				fechaRegistro = getFecha(datos, 1);

				// A count byte of 0xC8 therefore gives 200 records rather than -56, which would
				// skip the record loop entirely.
				int numRegistros = 0;
				// Read as an unsigned byte, so counts from 0 to 255 are kept.
				numRegistros = datos[index++] & 0xFF;

				LogHelper.d("numRegistros = " + numRegistros);
				LogHelper.d("datos =" + array2Hex(datos));

				// Each record starts with a 5-byte header (type, one unused byte, three time
				// bytes); the payload that follows has a length fixed by the type.
				for(int r = 0; r < numRegistros; r++) {

					LogHelper.d("i  =" +r+ " index = " + index);

					// tipo is a signed byte matched against 1 to 18; any other value reads no
					// payload, keeps empty strings and epoch dates, and the next header is read
					// straight after this one.
					byte tipo = datos[index++];
					// byte no utilizado
					index++;
					horaBytes[3] = datos[index++];
					horaBytes[4] = datos[index++];
					horaBytes[5] = datos[index++];

					Date fechaHora = getFechaHoraS(horaBytes);

					LogHelper.d("hora = " + fechaHora.toString() + " tipo = " + tipo);

					// Se procesan todos los posibles tipos de incidencia para obtener los datos asociados
					String descripcion = "";
					String estadoAnterior = "";

					// Every field starts neutral (0, empty string, Date(0)) so the
					// IncidenciaDatosExtra built below is fully populated whatever the type; only
					// the fields a case decodes differ from these defaults.
					byte alias = 0;
					int numSerie = 0;
					byte longDatos = 0;
					Date fechaAlta = new Date(0);
					Date fechaExpiracion = new Date(0);
					Date fechaConfiguracion = new Date(0);
					Date fechaEntradaModoLab = new Date(0);
					Date fechaUltimaRecepcion = new Date(0);
					Date fechaInicioFallo = new Date(0);
					Date fechaExpiracionNuevo = new Date(0);
					Date fechaExpiracionAnterior = new Date(0);
					String ubicacionNueva = "";
					String ubicacionAnterior = "";
					String idCentroCertificador = "";
					String idCentroCertificadorNuevo = "";
					String idCentroCertificadorAnterior = "";

					// Types 1, 2, 3, 8, 17 and 18 carry no payload and only set fixed texts.
					switch (tipo) {
						case 1: // intento de sabotaje
							estadoAnterior = "Recepción de comandos activa";
							descripcion = "Detectado intento de sabotaje";
							break;
						case 2: // encendido
							estadoAnterior = "Apagado";
							descripcion = "Encendido";
							break;
						case 3: // apagado
							estadoAnterior = "Encendido";
							descripcion = "Apagado";
							break;
						case 4: // alta de sonda
							// Type 4 layout: alias byte, 3-byte serial, a length byte whose value
							// is overwritten, a 3-byte date, then a length-prefixed certifying
							// centre identifier.
							alias = datos[index++];
							// The serial is big-endian 24 bits with the top bit of the first byte
							// masked off by 0x7F0000, e.g. bytes 0x81 0x02 0x03 give 0x010203 =
							// 66051.
							numSerie =  (int)(datos[index++] << 16 & 0x7F0000);
							numSerie |= (int)(datos[index++] << 8 & 0x00FF00);
							numSerie |= (int)(datos[index++] & 0x0000FF);
							longDatos = datos[index++];
							// getFecha consumes three bytes, hence index += 3 after it, while each
							// getFechaHora call is followed by index += 6.
							fechaExpiracion = getFecha(datos, index);
							index+=3;
							longDatos = datos[index++];
							idCentroCertificador = getString(datos, index, longDatos);
							index += longDatos;
							descripcion = String.format("Alta de sonda %d en alias %d certificada por '%s' con validez hasta %s", numSerie, alias, idCentroCertificador, dateFormat.format(fechaExpiracion));
							estadoAnterior = String.format("Sonda %d no registrada y alias %d disponible", numSerie, alias);
							break;
						case 5: // baja de sonda
							// Types 5 and 6 share a layout: alias, 3-byte serial, then the
							// six-byte registration date-time.
							alias = datos[index++];
							numSerie =  (int)(datos[index++] << 16 & 0x7F0000);
							numSerie |= (int)(datos[index++] << 8 & 0x00FF00);
							numSerie |= (int)(datos[index++] & 0x0000FF);
							fechaAlta = getFechaHora(datos, index);
							index+=6;
							descripcion = String.format("Baja de sonda %d por el usuario, Alias %d disponible", numSerie, alias);
							estadoAnterior = String.format("Sonda %d registrada en alias %d desde %s" , numSerie, alias, dateTimeFormat.format(fechaAlta));
							break;
						case 6: // baja automática de sonda
							alias = datos[index++];
							numSerie =  (int)(datos[index++] << 16 & 0x7F0000);
							numSerie |= (int)(datos[index++] << 8 & 0x00FF00);
							numSerie |= (int)(datos[index++] & 0x0000FF);
							fechaAlta = getFechaHora(datos, index);
							index+=6;
							descripcion = String.format("Baja automática de sonda %d, Alias %d disponible", numSerie, alias);
							estadoAnterior = String.format("Sonda %d registrada en alias %d desde %s" , numSerie, alias, dateTimeFormat.format(fechaAlta));
							break;
						case 7: // cambio de fecha y hora
							// The six payload bytes are the newly set date-time, while fechaHora,
							// the incident's own timestamp, describes the prior state.
							fechaConfiguracion = getFechaHora(datos, index);
							index+=6;
							descripcion = String.format("Cambio de Fecha y hora actual a %s", dateTimeFormat.format(fechaConfiguracion));
							estadoAnterior = String.format("Fecha y hora en el momento de la generación de la incidencia %s", dateTimeFormat.format(fechaHora));
							break;
						case 8: // entrada al modo laboratorio
							descripcion = "Funcionamiento en modo laboratorio";
							estadoAnterior = "Funcionamiento en modo normal";
							break;
						case 9: // salida del modo laboratorio
							fechaEntradaModoLab = getFechaHora(datos, index);
							index+=6;
							estadoAnterior = "Funcionamiento en modo laboratorio desde " + dateTimeFormat.format(fechaEntradaModoLab);
							descripcion = "Funcionamiento en modo normal";
							break;
						case 10: // modificación identificador de ubicación del equipo
							// Two length-prefixed strings follow, new location first then the
							// previous one; each length byte gives how many bytes getString reads
							// and index then skips.
							longDatos = datos[index++];
							ubicacionNueva = getString(datos, index, longDatos);
							index += longDatos;
							longDatos = datos[index++];
							ubicacionAnterior = getString(datos, index, longDatos);
							index += longDatos;
							descripcion = String.format("Establecido '%s' como identificador de ubicación", ubicacionNueva);
							estadoAnterior = String.format("Identificador de ubicación '%s'", ubicacionAnterior);
							break;
						case 11: // modificación identificador de ubicación de sondas
							// Same layout as type 10, preceded by the alias byte.
							alias = datos[index++];
							longDatos = datos[index++];
							ubicacionNueva = getString(datos, index, longDatos);
							index += longDatos;
							longDatos = datos[index++];
							ubicacionAnterior = getString(datos, index, longDatos);
							index += longDatos;
							descripcion = String.format("Establecido '%s' en la ubicación del alias %d", ubicacionNueva, alias);
							estadoAnterior = String.format("Identificador de ubicación '%s'", ubicacionAnterior);
							break;
						case 12: // fallo de comunicación en una sonda
							// Types 12, 13 and 14 use alias, serial and a six-byte date-time; type
							// 14 formats it with dateFormat, so only the day appears.
							alias = datos[index++];
							numSerie =  (int)(datos[index++] << 16 & 0x7F0000);
							numSerie |= (int)(datos[index++] << 8 & 0x00FF00);
							numSerie |= (int)(datos[index++] & 0x0000FF);
							fechaUltimaRecepcion = getFechaHora(datos, index);
							index+=6;
							descripcion = String.format("Detectado fallo de comunicación de la sonda %d en el alias %d", numSerie, alias);
							estadoAnterior = String.format("Sonda %d en alias %d comunicando adecuadamente hasta %s", numSerie, alias, dateTimeFormat.format(fechaUltimaRecepcion));
							break;
						case 13: // restauración de comunicación con una sonda
							alias = datos[index++];
							numSerie =  (int)(datos[index++] << 16 & 0x7F0000);
							numSerie |= (int)(datos[index++] << 8 & 0x00FF00);
							numSerie |= (int)(datos[index++] & 0x0000FF);
							fechaInicioFallo = getFechaHora(datos, index);
							index+=6;
							descripcion = String.format("Detectada restauración de comunicación de la sonda %d en el alias %d", numSerie, alias);
							estadoAnterior = String.format("Sonda %d en alias %d sin comunicar desde %s", numSerie, alias, dateTimeFormat.format(fechaInicioFallo));
							break;
						case 14: // expiración de certificado de una sonda
							alias = datos[index++];
							numSerie =  (int)(datos[index++] << 16 & 0x7F0000);
							numSerie |= (int)(datos[index++] << 8 & 0x00FF00);
							numSerie |= (int)(datos[index++] & 0x0000FF);
							fechaExpiracion = getFechaHora(datos, index);
							index += 6;
							descripcion = String.format("Detectada expiración de certificado de la sonda %d en alias %d", numSerie, alias);
							estadoAnterior = String.format("Sonda %d en alias %d con certificado en vigor hasta %s", numSerie, alias, dateFormat.format(fechaExpiracion));
							break;
						case 15: // renovación de certificado de una sonda
							alias = datos[index++];
							numSerie =  (int)(datos[index++] << 16 & 0x7F0000);
							numSerie |= (int)(datos[index++] << 8 & 0x00FF00);
							numSerie |= (int)(datos[index++] & 0x0000FF);
							// Type 15 carries alias and serial, then two blocks of length byte,
							// 3-byte date, length byte and string, new certificate first and
							// previous second; the length bytes before the dates are read but do
							// not advance index.
							longDatos = datos[index++];
							fechaExpiracionNuevo = getFecha(datos, index);
							index += 3;
							longDatos = datos[index++];
							idCentroCertificadorNuevo = getString(datos, index, longDatos);
							index += longDatos;
							longDatos = datos[index++];
							fechaExpiracionAnterior = getFecha(datos, index);
							index += 3;
							longDatos = datos[index++];
							idCentroCertificadorAnterior = getString(datos, index, longDatos);
							index += longDatos;
							descripcion = String.format("Renovación de certificado de sonda %d en alias %d por '%s' con validez hasta %s", numSerie, alias, idCentroCertificadorNuevo, dateFormat.format(fechaExpiracionNuevo));
							estadoAnterior = String.format("Sonda %d en alias %d certificada por '%s' hasta %s", numSerie, alias, idCentroCertificadorAnterior, dateFormat.format(fechaExpiracionAnterior));
							break;
						case 16: // incoherencia de parámetros de ajuste de una sonda
							alias = datos[index++];
							numSerie =  (int)(datos[index++] << 16 & 0x7F0000);
							numSerie |= (int)(datos[index++] << 8 & 0x00FF00);
							numSerie |= (int)(datos[index++] & 0x0000FF);
							// Only one 3-byte date is carried, and both texts use it.
							fechaExpiracion = getFecha(datos, index);
							index += 3;
							descripcion = String.format("Detectada incoherencia de parámetros de ajuste de la sonda %d con alias %d con respecto a los del certificado del día %s", numSerie, alias, dateFormat.format(fechaExpiracion));
							estadoAnterior = String.format("Sonda %d en alias %d con parámetros de ajuste iguales a los del certificado del día %s", numSerie, alias, dateFormat.format(fechaExpiracion));
							break;
						case 17: // alimentación exclusiva por batería detectada
							descripcion = "Detectada alimentación exclusiva por batería";
							estadoAnterior = "Alimentado por suministro externo de alimentación";
							break;
						case 18: // conexión a suministro externo detectada
							descripcion = "Detección de conexión a suministro externo de alimentación";
							estadoAnterior = "Alimentado solo por batería";
							break;

					}
					// Each record becomes an IncidenciaT40 with its type and combined date-time,
					// gets its texts and a fresh IncidenciaDatosExtra holding every decoded field,
					// and is appended in wire order.
					Incidencia incidencia = new IncidenciaT40(tipo, fechaHora);
					incidencia.setDescripcion(descripcion);
					incidencia.setEstadoAnterior(estadoAnterior);
					IncidenciaDatosExtra datosExtra = new IncidenciaDatosExtra();
					datosExtra.alias = alias;
					datosExtra.numSerie = numSerie;
					datosExtra.hora = fechaHora;
					datosExtra.fechaAlta = fechaAlta;
					datosExtra.fechaExpiracion = fechaExpiracion;
					datosExtra.fechaConfiguracion = fechaConfiguracion;
					datosExtra.fechaEntradaModoLab = fechaEntradaModoLab;
					datosExtra.fechaUltimaRecepcion = fechaUltimaRecepcion;
					datosExtra.fechaInicioFallo = fechaInicioFallo;
					datosExtra.fechaExpiracionNuevo = fechaExpiracionNuevo;
					datosExtra.fechaExpiracionAnterior = fechaExpiracionAnterior;
					datosExtra.ubicacionNueva = ubicacionNueva;
					datosExtra.ubicacionAnterior = ubicacionAnterior;
					datosExtra.idCentroCertificador = idCentroCertificador;
					datosExtra.idCentroCertificadorNuevo = idCentroCertificadorNuevo;
					datosExtra.idCentroCertificadorAnterior = idCentroCertificadorAnterior;
					incidencia.setDatosExtra(datosExtra);
					incidencias.add(incidencia);
				}
			}

		} catch (Exception e) {
			// Any exception, including index overruns on a truncated block, ends parsing here; it
			// is logged and not rethrown, so records added before the failure stay in incidencias.
			LogHelper.e(e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
