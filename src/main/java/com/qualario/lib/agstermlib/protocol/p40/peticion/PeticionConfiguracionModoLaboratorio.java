/*
 * Builds a request (command 0x17) that turns laboratory mode on or off with a single byte after
 * the base data, 1 for on and 0 for off. Responses are parsed as respuesta.ACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConfiguracionModoLaboratorio extends Trama40Peticion {
	private boolean modoLaboratorioActivo;

	public PeticionConfiguracionModoLaboratorio(int serie, boolean activo) {
		comando = 0x17;
		numSerieDestino = serie;
		modoLaboratorioActivo = activo;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);
		stream.write(modoLaboratorioActivo ? 1 : 0);
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class };
	}
}
