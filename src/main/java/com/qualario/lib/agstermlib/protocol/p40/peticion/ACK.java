/*
 * Builds an outgoing acknowledgement frame with command 0x1D that echoes the sequence and command
 * of the frame being confirmed. The base frame data comes from Trama40Peticion and is followed by
 * those two bytes.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ACK extends Trama40Peticion {

	private byte comandoConfirmado = 0;
	private byte secuenciaConfirmada = 0;

	public ACK(int serie, byte comandoAConfirmar, byte secuenciaConfirmar) {
		comando = 0x1D;
		numSerieDestino = serie;
		comandoConfirmado = comandoAConfirmar;
		secuenciaConfirmada = secuenciaConfirmar;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);
		// The sequence byte goes before the command byte, which is the reverse of the
		// constructor's parameter order.
		stream.write(secuenciaConfirmada);
		stream.write(comandoConfirmado);
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	/**
	 * Returns false, so this frame reports that it may not be retried.
	 */
	@Override
	public boolean canRetry() {
		return false;
	}
	
}
