/*
 * Parses a temperature-download response. The data length is read from header bytes 13 and 14, and
 * getDatos supplies the decrypted, reordered payload. The top bit of payload byte 1 marks the last
 * response. The payload is then walked as groups: three date bytes and a record count, then per
 * record two time bytes, a present-alias bitmap, a legal-alias bitmap and a 7-byte reading per
 * present alias. Each reading becomes a LecturaTemperatura added to descargasTemperaturas. Parse
 * errors are logged but not rethrown, so construction succeeds and keeps whatever readings were
 * added before the failure.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.model.DescargaTemperaturas;
import com.qualario.lib.agstermlib.model.LecturaTemperatura;
import com.qualario.lib.agstermlib.protocol.p40.TramaDescartableException;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RespuestaDescargaTemperaturas extends Trama40Respuesta {
	private Date fechaRegistro = new Date(0);
	/**
	 * Set by init from the payload's top bit, and stays false if parsing fails before that byte is
	 * read.
	 */
	private boolean ultimaRespuesta = false;
	
	/**
	 * Collects readings in payload order, across all groups and records.
	 */
	private DescargaTemperaturas descargasTemperaturas = new DescargaTemperaturas();

	public RespuestaDescargaTemperaturas() {
		// An instance built without a frame carries only the command code; fromRaw builds the
		// parsed instances.
		comando = 0x08;
	}

	public RespuestaDescargaTemperaturas(byte[] trama) throws TramaNoValidaException {
		super(trama);
		// init reads raw, which the superclass constructor has already taken from the frame.
		init();
	}
	
	@Override
	public Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException{
		return new RespuestaDescargaTemperaturas(trama);
	}

	public DescargaTemperaturas getDescargasTemperaturas() {
		return descargasTemperaturas;
	}
	
	public boolean isUltimaRespuesta() {
		return ultimaRespuesta;
	}

	private void init() throws TramaNoValidaException, TramaDescartableException {
		try {
			// Big-endian 16-bit length: bytes 0x01 and 0x20 give 288. It must be set before
			// getDatos, which trims the decrypted data to this size.
			longitudDatos = ((((int) raw[13]) << 8) & 0xFF00);
			longitudDatos |= (raw[14] & 0xFF);
			LogHelper.d("longitudDatos = " + longitudDatos);
			byte[] datos = getDatos(15, longitud - 16);

			// For example, 0x98 sets the flag, and the mask below turns the byte into 0x18 so it
			// can be read as a plain date digit pair.
			ultimaRespuesta = (datos[1] & 0x80) != 0;
			if (ultimaRespuesta)
				LogHelper.d("ultimaRespuesta=true");

			datos[1] &= (byte) 0x7F;

			int j = 1;
			// A new group starts only while more than five bytes remain after position j.
			while (j + 5 < datos.length) {
				// hora grabacion
				byte[] horagrab = new byte[5];
				// Slots 0 to 2 hold the group's date bytes, and each record fills slots 3 and 4
				// with its own time.
				horagrab[0] = datos[j++];
				horagrab[1] = datos[j++];
				horagrab[2] = datos[j++];

				// The date is always read from fixed offset 1, whatever the current position j is.
				fechaRegistro = getFecha(datos, 1);

				// The count is a signed byte, so zero or any value from 0x80 upward ends the whole
				// walk.
				byte numRegistros = datos[j++];
				if (numRegistros <= 0)
					break;
				
				LogHelper.d("datos =" + array2Hex(datos) +" numRegistros = " + numRegistros);

				// Each record takes 2 time bytes, 3 + 3 bitmap bytes, 7 bytes per present alias,
				// then 2 skipped bytes.
				for (byte i = 0; i < numRegistros; i++) {
					// hora registro
					horagrab[3] = datos[j++];
					horagrab[4] = datos[j++];
					// The five bytes are formatted as yyMMddHHmm.
					Date fechaHora = getFechaHora(horagrab);

					// mapa de bits de alias presentes
					int mh = ((datos[j++] << 16) & 0xFF0000);
					int lh = ((datos[j++] << 8) & 0xFF00);
					int bm = mh | lh;
					bm = bm | (datos[j++] & 0xFF);

					// Only the low 20 bits survive, so the 24-step loop finds aliases 1 to 20. Bit
					// a maps to alias a+1, so 0x000005 gives aliases 1 and 3.
					bm &= 0x000FFFFF;
					List<Integer> aliases = new ArrayList<>();
					for (byte a = 0; a < 24; a = (byte) (a + 1)) {
						if (((bm >> a) & 1) == 1) {
							aliases.add(a + 1);
						}
					}

					// mapa de bits de alias legales
					mh = ((datos[j++] << 16) & 0xFF0000);
					lh = ((datos[j++] << 8) & 0xFF00);
					bm = mh | lh;
					bm = bm | (datos[j++] & 0xFF);

					// This bitmap is not masked, so all 24 bits can mark an alias as legal.
					List<Integer> aliasesLegales = new ArrayList<>();
					for (byte a = 0; a < 24; a = (byte) (a + 1)) {
						if (((bm >> a) & 1) == 1) {
							aliasesLegales.add(a + 1);
						}
					}
					for (int a = 0; a < aliases.size(); a++) {
						Double humedad;
						Double tempSerie;
						
						// The top bit of the first serial byte flags a humidity sensor. The mask
						// on the next line drops it, leaving a 23-bit serial number.
						int h = ((datos[j] << 16) & 0x800000);
						boolean esHumedad = h == 0x800000;

						int sd0 = ((datos[j++] << 16) & 0x7F0000);
						int sd1 = ((datos[j++] << 8) & 0xFF00);
						int sd2 = (datos[j++] & 0xFF);

						int sd = sd0 | sd1 | sd2;

						// The short cast makes the value signed: bytes 0xFF and 0x38 give -200,
						// which becomes -2.00 after dividing by 100.
						int temperatura = (short) (((datos[j++] << 8) & 0xFF00));
						temperatura |= ((datos[j++]) & 0xFF);

						// This value is signed and scaled the same way, for example 0x09 0xC4
						// gives 2500 and then 25.0.
						int tempSerie0 = (short) ((datos[j++] << 8) & 0xFF00);
						int tempSerie1 = ((datos[j++]) & 0xFF);
						
						int ts = tempSerie0 | tempSerie1;
						tempSerie = (double) (ts / 100.0);

						boolean legal = false;
						// A reading is legal when its alias also appears in the legal bitmap.
						for (Integer li : aliasesLegales) {
							if (li.intValue() == aliases.get(a).intValue())
								legal = true;
						}

						LogHelper.d("anadiendoLectura alias = " + aliases.get(a) + " fecha = " + fechaHora + "  legal = "
								+ legal);
						humedad = (double) (temperatura / 100.0);

						// The boolean passed before legal is true when the humidity bit is clear.
						LecturaTemperatura lectura = new LecturaTemperatura("" + aliases.get(a), sd, fechaHora,
								humedad, tempSerie, !esHumedad, legal);
						descargasTemperaturas.anadirLectura(lectura);
					}
					// Skips the two bytes that end each record.
					j+=2;
				}
			}
		} catch (Exception e) {
			// Failures such as reading past a short payload are only logged, so the object keeps
			// any readings parsed so far.
			LogHelper.e(e.getMessage(), e);
			e.printStackTrace();
		}
	}


}
