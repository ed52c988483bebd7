/*
 * Builds a configuration request (command 0x14) from a ConfiguracionTermotel. getData writes the
 * parameter selector and then each field whose selector bit is set, in ascending bit order from 1
 * to 64. A temporary code and a 16-bit checksum follow the fields. The checksum covers the fields,
 * the temporary code and two fixed bytes that are not sent. Responses are parsed as respuesta.ACK
 * or NACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.model.ConfiguracionTermotel;
import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @category RESPONSE ACK
 *
 */
public class PeticionConfiguracion extends Trama40Peticion {
	private ConfiguracionTermotel config;
	private byte[] codigoAleatorio;
	private byte[] codigoTemporal;
	private byte[] codigoTemporal2;

	/**
	 * 
	 * @param serie
	 *            Especificamos el número de serie.
	 * @param config
	 *            ConfiguracionTermotel con los parametros a configurar
	 */
	public PeticionConfiguracion(int serie, ConfiguracionTermotel config) {
		comando = 0x14;
		numSerieDestino = serie;
		this.config = config;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);

		ByteArrayOutputStream vector = new ByteArrayOutputStream();

		// The selector comes first, and each field below is written only when its bit is set, so
		// reordering these checks changes the layout of the bytes.
		vector.write(config.getParametros());

		if (config.tieneParametro(1)) {
			vector.write(getInt3(config.getNumSerie()));
		}

		if (config.tieneParametro(2)) {
			vector.write(config.getMinFrecuenciaRegistroLegal());
		}

		if (config.tieneParametro(4)) {
			vector.write(getShort(config.getMinBajaSonda()));
		}

		if (config.tieneParametro(8)) {
			vector.write(config.getNotificacionesAuto());
		}

		if (config.tieneParametro(16)) {
			// The key is sent as a one-byte length followed by its bytes in the platform default
			// charset.
			vector.write((byte) config.getClaveFirma().length());
			vector.write(config.getClaveFirma().getBytes());
			
		}
		
		if (config.tieneParametro(32)) {
			vector.write(config.getNumMuestrasMedia());
		}
		
		if (config.tieneParametro(64)) {
			// Bit 64 puts two fixed bytes before the hidden parameters, the retry count and the
			// two timeouts.
			vector.write(new byte[]{(byte)0x98,(byte)0x06});
			vector.write(config.getParametrosOcultos());
			vector.write(config.getReintentosComSondas());
			vector.write(config.getTimeoutConsultaTemp());
			vector.write(config.getTimeoutConsultaCert());
		}

		// A temporary code is made on every getData call; codigoTemporal2 is the same array, so
		// the code that is sent matches the one inside the checksum.
		codigoTemporal = makeTempCode();
		codigoAleatorio = new byte[]{(byte)0x98,(byte)0x06};
		codigoTemporal2 = codigoTemporal;
		
		ByteArrayOutputStream arrayCrc = new ByteArrayOutputStream();
		arrayCrc.write(vector.toByteArray());
		arrayCrc.write(codigoTemporal);
		arrayCrc.write(codigoAleatorio);
		short crc = crc16(arrayCrc.toByteArray());
		arrayCrc.close();

		LogHelper.d("vector = " + Trama.array2Hex(arrayCrc.toByteArray()));
		LogHelper.d("crc = " + crc);
		
		stream.write(vector.toByteArray());
		stream.write(codigoTemporal2);
		stream.write(getShort(crc));
		byte[] data = stream.toByteArray();
		stream.close();
		vector.close();
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class,
				com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK.class };
	}
}
