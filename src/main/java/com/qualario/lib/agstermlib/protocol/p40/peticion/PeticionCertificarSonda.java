/*
 * Builds the probe-side certification request, command 0x05 with destination 0x02, and exposes its
 * command, serial and destination through IProtectedCommand. getData writes the same block as
 * PeticionCertificar: a flag, a reason, two three-byte dates and a length-prefixed centre name. It
 * then appends a new temporary code and two fixed bytes directly, with no checksum. Responses are
 * parsed as ACK_Sonda.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.p40.command.IProtectedCommand;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.ACK_Sonda;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class PeticionCertificarSonda extends Trama40Peticion implements IProtectedCommand {
	private boolean certificado;
	private byte motivo;
	private Date fechaCert;
	private Date fechaExp;
	private String centroCert;
	private byte[] codigoAleatorio;
	private byte[] codigoTemporal;
	private byte[] codigoTemporal2;
	
	public PeticionCertificarSonda(int serie, boolean certificado, byte motivo, Date fechaCert, Date fechaExp,String centroCert ) {
		comando = 0x05;
		destino = 0x02;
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
		// Each date contributes only the first three bytes that getDate returns.
		vector.write(getDate(fechaCert),0,3);
		vector.write(getDate(fechaExp),0,3);
		byte[] centroBytes = centroCert.getBytes();
		vector.write((byte)centroBytes.length);
		vector.write(centroBytes);
		
		// makeTempCode runs on every getData call, and the value sent is this one, not
		// codigoTemporal.
		codigoTemporal2 = makeTempCode();
		
		stream.write(vector.toByteArray());
		stream.write(codigoTemporal2);
		// These two bytes sit where PeticionCertificar writes its two checksum bytes.
		stream.write((byte)0x98);
		stream.write((byte)0x06);
		
		byte[] data = stream.toByteArray();
		stream.close();
		vector.close();
		
		return data;
	}

	@Override
	protected Class[] getRespuestas() {
		return new Class[] { ACK_Sonda.class};
	}

	@Override
	public Trama40Peticion getFrame() {
		return this;
	}
}
