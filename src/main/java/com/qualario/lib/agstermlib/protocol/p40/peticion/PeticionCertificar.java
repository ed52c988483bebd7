/*
 * Builds the certification request (command 0x19) and exposes its command, serial and destination
 * through IProtectedCommand. getData writes a block made of a flag, a reason, two three-byte dates
 * and a length-prefixed centre name. A freshly made temporary code and a 16-bit checksum follow
 * the block. The checksum covers the block, the temporary code and two fixed bytes that are not
 * themselves sent, so it can only be checked by appending those same bytes. Responses are parsed
 * as respuesta.ACK.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.command.IProtectedCommand;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class PeticionCertificar extends Trama40Peticion implements IProtectedCommand {
	private boolean certificado;
	private byte motivo;
	private Date fechaCert;
	private Date fechaExp;
	private String centroCert;
	private byte[] codigoAleatorio;
	private byte[] codigoTemporal;
	private byte[] codigoTemporal2;
	
	public PeticionCertificar(int serie, boolean certificado, byte motivo, Date fechaCert, Date fechaExp,String centroCert ) {
		comando = 0x19;
		numSerieDestino = serie;
		this.certificado = certificado;
		this.motivo=motivo;
		this.fechaCert=fechaCert;
		this.fechaExp=fechaExp;
		this.centroCert=centroCert;		
	}

	
	@Override
	public void setCodigoTemporal(byte[] codigoTemporal) {
		this.codigoTemporal = codigoTemporal;		
	}


	@Override
	public void setCodigoAleatorio(byte[] codigoAleatorio) {
		this.codigoAleatorio = codigoAleatorio;
	}


	@Override
	public int getSerial() {
		return numSerieDestino;
	}


	@Override
	public byte getDestination() {
		return destino;
	}


	@Override
	public byte getCmd() {
		return comando;
	}


	@Override
	protected byte[] getData() throws IOException {
		byte[] base_data = super.getData();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(base_data, 0, base_data.length);
		
		ByteArrayOutputStream vector = new ByteArrayOutputStream();
		vector.write(certificado?(byte) 0x01:(byte) 0x00);
		vector.write(motivo);
		// For each date, only the first three bytes of getDate's result are kept.
		vector.write(getDate(fechaCert),0,3);
		vector.write(getDate(fechaExp),0,3);
		// getBytes uses the platform default charset, and the one-byte length prefix equals the
		// real length only for names up to 255 bytes.
		byte[] centroBytes = centroCert.getBytes();
		vector.write((byte)centroBytes.length);
		vector.write(centroBytes);
		
		// makeTempCode runs on every getData call; codigoTemporal2 refers to the same array, so
		// the code that is sent is the one that enters the checksum.
		codigoTemporal = makeTempCode();
		codigoAleatorio = new byte[]{(byte)0x98,(byte)0x06};
		codigoTemporal2 = codigoTemporal;

		ByteArrayOutputStream arrayCrc = new ByteArrayOutputStream();
		arrayCrc.write(vector.toByteArray());
		arrayCrc.write(codigoTemporal);
		arrayCrc.write(codigoAleatorio);
		short crc = crc16(arrayCrc.toByteArray());
		arrayCrc.close();

		// close has no effect on a ByteArrayOutputStream, so its bytes can still be read here.
		LogHelper.d("vector = " + Trama.array2Hex(arrayCrc.toByteArray()));
		LogHelper.d("crc = " + crc);
		
		stream.write(vector.toByteArray());
		stream.write(codigoTemporal2);
		// The checksum is written high byte first, and the mask removes sign extension:
		// (short)0xABCD shifted right by 8 is 0xFFAB, which masks to 0xAB, followed by 0xCD.
		stream.write((crc >> 8) & 0xff);
		stream.write((crc & 0xff));
		
		byte[] data = stream.toByteArray();
		stream.close();
		vector.close();
		LogHelper.d("codigoTemporal = " + Trama.array2Hex(codigoTemporal));
		LogHelper.d("codigoAleatorio = " + Trama.array2Hex(codigoAleatorio));
		LogHelper.d("codigoTemporal2 = " + Trama.array2Hex(codigoTemporal2));
		
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK.class};
	}

	@Override
	public Trama40Peticion getFrame() {
		return this;
	}
	
}
