/*
 * Builds a request (command 0x18) that sets the device's location as a length-prefixed UTF-8
 * string. Responses are parsed as respuesta.ACK or NACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class PeticionConfiguracionUbicacion extends Trama40Peticion {

	private String ubicacion;

	public PeticionConfiguracionUbicacion(int serie, String ubicacion) {
		comando = 0x18;
		numSerieDestino = serie;
		this.ubicacion = ubicacion;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);

		byte[] loc_bytes = ubicacion.getBytes(Charset.forName("UTF8"));
		// The prefix is a single byte, because write keeps only the low eight bits, so it equals
		// the length only for locations of up to 255 UTF-8 bytes.
		stream.write(loc_bytes.length);
		stream.write(loc_bytes, 0, loc_bytes.length);
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class, NACK.class };
	}
}
