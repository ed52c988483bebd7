/*
 * Builds a clock-setting request (command 0x16). After the base data it writes a silent-mode byte,
 * 1 or 0, and then the date. Responses are parsed as respuesta.ACK or NACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class PeticionConfiguracionReloj extends Trama40Peticion {
	private Date fecha;
	private boolean modoSilencioso;

	public PeticionConfiguracionReloj(int serie, Date fecha,
			boolean modoSilencioso) {
		comando = 0x16;
		numSerieDestino = serie;
		this.fecha = fecha;
		this.modoSilencioso = modoSilencioso;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);
		stream.write(modoSilencioso ? 1 : 0);
		// Only the first six bytes of getDate's result are sent, whereas the certification
		// requests keep three.
		stream.write(getDate(fecha), 0, 6);
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class, NACK.class };
	}
}
