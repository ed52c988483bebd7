/*
 * Builds a request (command 0x1a) that assigns an alias to a probe. The alias goes out as a
 * three-byte one-hot mask and the probe serial as three bytes, both high byte first.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.respuesta.NACK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeticionConfiguracionAliasSonda extends Trama40Peticion {

	private int aliasSonda;
	private int numSerSonda;

	public PeticionConfiguracionAliasSonda(int serie, int aliasSonda,
			int numSerSonda) {
		comando = 0x1a;
		numSerieDestino = serie;
		this.aliasSonda = aliasSonda;
		this.numSerSonda = numSerSonda;
	}

	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);
		// Alias n sets bit n-1: alias 1 gives 0x000001 and alias 24 gives 0x800000, while alias 25
		// gives 0x1000000, which the mask turns into zero.
		int alias3 = (1 << (aliasSonda - 1)) & 0xffffff;
		stream.write((alias3 >> 16) & 0xff);
		stream.write((alias3 >> 8) & 0xff);
		stream.write((alias3) & 0xff);
		// Only the low 24 bits are sent, so 0x123456 goes out as 12 34 56; a serial of zero or
		// less goes out as three zero bytes.
		if (numSerSonda > 0) {
			stream.write((numSerSonda >> 16) & 0xff);
			stream.write((numSerSonda >> 8) & 0xff);
			stream.write((numSerSonda) & 0xff);
		} else {
			stream.write(new byte[]{0x00, 0x00, 0x00});
		}
		byte[] data = stream.toByteArray();
		stream.close();
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class, NACK.class };
	}
}
