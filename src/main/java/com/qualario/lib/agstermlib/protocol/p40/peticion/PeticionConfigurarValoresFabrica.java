/*
 * Builds a factory-values request with the same command, 0x14, and the same layout as
 * PeticionConfiguracion. It uses a fixed selector of 0xFF and a fixed three-byte serial field
 * instead of values from a configuration. A temporary code and a 16-bit checksum follow; the
 * checksum also covers two fixed bytes that are not sent. Responses are parsed as respuesta.ACK,
 * and canRetry returns false.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @category RESPONSE ACK
 *
 */
public class PeticionConfigurarValoresFabrica extends Trama40Peticion {

	private byte[] codigoAleatorio;
	private byte[] codigoTemporal;
	private byte[] codigoTemporal2;

	/**
	 *
	 * @param serie
	 *            Especificamos el número de serie.
	 * @category RESPONSE ACK
	 */
	public PeticionConfigurarValoresFabrica(int serie) {
		comando = 0x14;
		numSerieDestino = serie;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);

		ByteArrayOutputStream vector = new ByteArrayOutputStream();
		// Selector de parametros a configurar FF
		vector.write((byte)0xFF);

		// numero de serie
		vector.write(new byte[]{0x00,(byte)0x98,(byte)0x06});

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
		// The checksum is written high byte first, and the mask makes a negative short still yield
		// two bytes in the range 0 to 255.
		stream.write((crc>>8)&0xff);
		stream.write((crc&0xff));
		byte[] data = stream.toByteArray();
		stream.close();
		vector.close();
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class };
	}
	@Override
	public boolean canRetry() {
		return false;
	}
}
