package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaConsultaAjusteSonda;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @category RESPONSE RespuestaConsultaAjusteSonda
 *
 */
public class PeticionConsultaAjusteSonda extends Trama40Peticion {
	private int numSerieSonda;

	/**
	 *
	 * @param serieDestino
	 *            Especificamos el número de serie del Termotel al que enviamos la
	 *            trama.
	 * @param serieSonda
	 *            Especificamos el número de serie de la sonda que queremos
	 *            consultar.
	 */
	public PeticionConsultaAjusteSonda(int serieDestino, int serieSonda) {
		comando = 0x0f;
		numSerieDestino = serieDestino;
		this.numSerieSonda = serieSonda;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);
		stream.write(0);
		stream.write((numSerieSonda >> 16) & 0xff);
		stream.write((numSerieSonda >> 8) & 0xff);
		stream.write((numSerieSonda & 0xff));
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { RespuestaConsultaAjusteSonda.class };
	}
}
