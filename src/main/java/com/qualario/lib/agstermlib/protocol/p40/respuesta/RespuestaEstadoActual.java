/*
 * Parses a current-status response from the decrypted payload. The payload holds a 16-bit device
 * state at offsets 1 and 2, a six-byte timestamp at offsets 3 to 8, then 3-byte present and
 * certified alias bitmaps at offsets 9 and 12. One ST03 Sonda is created per present bit in
 * ascending alias order, and each is then filled from its own 8-byte block, in that same order,
 * starting at offset 15. Any exception is logged with its stack frames and turned into
 * TramaNoValidaException, so no half-parsed instance is returned.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.Sonda;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RespuestaEstadoActual extends Trama40Respuesta {

	private short estadoDispositivo = 0;
	private Date fecha = new Date(0);
	private int aliasPresentes = 0;
	private int aliasCertificados = 0;
	private List<Sonda> sondas = new LinkedList<>();

	public RespuestaEstadoActual() {
		comando = 0x02;
	}

	public RespuestaEstadoActual(byte[] trama) throws TramaNoValidaException {
		super(trama);
		init();
	}

	@Override
	public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException{
		return new RespuestaEstadoActual(trama);
	}

	public Date getFecha() {
		return fecha;
	}

	public List<Sonda> getSondas() {
		return sondas;
	}

	public short getEstadoDispositivo() {
		return estadoDispositivo;
	}

	private void init() throws TramaNoValidaException {
		try {
			// Must be set before getDatos, which trims decrypted data to this length.
			longitudDatos = ((((int) raw[13]) << 8) & 0xFF00);
			longitudDatos |= (raw[14] & 0xFF);
			LogHelper.d("longitudDatos = " + longitudDatos);
			byte[] datos = getDatos(15, longitud - 16);

			int offsetDescarga = 1;

			// Unsigned big-endian pair: 0x01 and 0x02 give 258.
			estadoDispositivo = (short) (((((int) datos[offsetDescarga] & 0xFF) << 8) & 0xff00)
					| (datos[offsetDescarga + 1] & 0xff));
			offsetDescarga += 2;

			// Six bytes read as two-digit decimal fields yyMMddHHmmss.
			fecha = getFechaHora(datos, offsetDescarga);
			offsetDescarga += 6;

			aliasPresentes = ((((int) datos[offsetDescarga++]) << 16) & 0xff0000) | ((((int) datos[offsetDescarga++]) << 8) & 0xff00)
					| (datos[offsetDescarga++] & 0xff);

			aliasCertificados = ((datos[offsetDescarga++] << 16) & 0xff0000) | ((datos[offsetDescarga++] << 8) & 0xff00)
					| (datos[offsetDescarga++] & 0xff);

			// Bit i maps to alias i+1 across all 24 bits, for example 0x000006 gives sondas "2"
			// and "3".
			for (byte i = 0; i < 24; i = (byte) (i + 1)) {
				if (((aliasPresentes >> i) & 1) == 1) {
					Sonda sonda = new Sonda();
					sonda.setModelo(Sonda.Modelo.ST03);
					sonda.setAlias("" + (i + 1));
					sondas.add(sonda);
				}
			}

			// Probe blocks follow in the same ascending alias order used to build the list.
			int offsetSonda = offsetDescarga;

			for (Sonda sonda : sondas) {
				Sonda.Tipo tipoSonda;
				LogHelper.d("Sonda " + sonda);
				// The top bit of the first serial byte selects humidity and is masked out of the
				// serial number.
				int h = ((datos[offsetSonda] << 16) & 0x800000);
				boolean esHumedad = h == 0x800000;
				if (esHumedad) {
					tipoSonda = Sonda.Tipo.HUMEDAD;
				} else {
					tipoSonda = Sonda.Tipo.TEMPERATURA;
				}
				int numSerie = ((datos[offsetSonda++] << 16) & 0x7f0000) | ((datos[offsetSonda++] << 8) & 0xff00)
						| (datos[offsetSonda++] & 0xff);
				
				LogHelper.d("Sonda tipo " + tipoSonda + " numero serie " + numSerie);
				
				sonda.setTipoMedida(tipoSonda);
				sonda.setNumSerie(numSerie);
				// Signed 16-bit hundredths: 0x09 0xC4 is 2500, which becomes 25.0.
				sonda.setTemperatura((short) (((datos[offsetSonda++] << 8) & 0xff00) | (datos[offsetSonda++] & 0xff))
						/ 100.0);

				sonda.setTemperaturaMedia((short) (((datos[offsetSonda++] << 8) & 0xff00) | (datos[offsetSonda++] & 0xff))
						/ 100.0);
				// Signed byte in quarter units: 14 gives 3.5.
				sonda.setVoltaje(datos[offsetSonda++] / 4.0);

			}
		} catch (Exception e) {
			LogHelper.d("ERROR " + e.getMessage());
			for (StackTraceElement ste : e.getStackTrace()) {
				LogHelper.d("ERROR " + ste.getFileName() + ":" + ste.getLineNumber() + " " + ste.getClassName() + "." + ste.getMethodName());
			}
			throw new TramaNoValidaException();
		}
	}
	
}
