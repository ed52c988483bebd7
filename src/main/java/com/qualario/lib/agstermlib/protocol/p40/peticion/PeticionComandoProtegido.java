/*
 * Builds a protected-command request (command 0x1f, destination 1) whose payload after the base
 * data is a temporary code. Responses are parsed as RespuestaComandoProtegido.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.RespuestaComandoProtegido;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionComandoProtegido extends Trama40Peticion {
	byte[] codigoTemporal;

	public PeticionComandoProtegido(int serie) {
		comando = 0x1f;
		destino = 1;
		numSerieDestino = serie;

		// The code is made once per instance, so getCodigoTemporal returns the same bytes that
		// every getData call sends.
		codigoTemporal = makeTempCode();
	}

	public byte[] getCodigoTemporal() {
		return codigoTemporal;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);
		stream.write(codigoTemporal);
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { RespuestaComandoProtegido.class };
	}
}
