/*
 * Builds a request (command 0x1b) that sets a probe's description. It sends the probe's alias as a
 * three-byte one-hot mask, then the description as a length-prefixed UTF-8 string.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class PeticionConfiguracionDescripcionSonda extends Trama40Peticion {

	private int alias;
	private String descripcion;

	public PeticionConfiguracionDescripcionSonda(int serie, int alias,
			String descripcion) {
		comando = 0x1b;
		numSerieDestino = serie;
		this.alias = alias;
		this.descripcion = descripcion;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);
		// Alias 3 gives 1 << 2 = 0x000004, which is sent as 00 00 04.
		int alias3 = (1 << (alias - 1)) & 0xffffff;
		stream.write((alias3 >> 16) & 0xff);
		stream.write((alias3 >> 8) & 0xff);
		stream.write((alias3) & 0xff);
		byte[] desc_bytes = descripcion.getBytes(Charset.forName("UTF8"));
		// write keeps only the low eight bits, so the prefix matches descriptions of at most 255
		// UTF-8 bytes; a 300-byte description would give a prefix of 44.
		stream.write(desc_bytes.length);
		stream.write(desc_bytes, 0, desc_bytes.length);
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class, NACK.class };
	}
}
