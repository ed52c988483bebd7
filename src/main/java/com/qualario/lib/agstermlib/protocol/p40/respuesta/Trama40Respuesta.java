/*
 * Base for protocol-40 responses. The frame constructor records sequence and command bytes from
 * positions 13 and 14. getDatos extracts the payload in a fixed order: copy the slice, decrypt it
 * with AES, trim it to longitudDatos, then undo the byte reordering selected by the payload's
 * first byte. Subclasses must set longitudDatos before calling getDatos. The remaining helpers
 * decode fields from byte arrays: dates built from one two-digit decimal per byte, strings, dotted
 * IPs, and big-endian integers.
 */
package com.qualario.lib.agstermlib.protocol.p40.respuesta;

import com.qualario.lib.agstermlib.protocol.p40.Trama40;
import com.qualario.lib.agstermlib.protocol.p40.TramaNoValidaException;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class Trama40Respuesta extends Trama40 {

	/**
	 * Each date byte contributes two decimal digits, so six bytes fill this 12-digit pattern.
	 */
	private final SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyMMddHHmmss");
	private final SimpleDateFormat dateshorttimeFormat = new SimpleDateFormat("yyMMddHHmm");
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");

	/**
	 * Pads single-digit byte values to two digits, so 5 becomes "05".
	 */
	private final DecimalFormat decimalForat = new DecimalFormat("00");

	private byte respuestaSecuencia = 0;
	protected byte respuestaComando = 0;
	protected int longitudDatos = 0;

	public Trama40Respuesta() {

	}

	public Trama40Respuesta(byte[] trama) throws TramaNoValidaException {
		super(trama);
		// Subclasses read these same two bytes again for their own fields.
		respuestaSecuencia = trama[13];
		respuestaComando = trama[14];
	}
	
	public abstract Trama40Respuesta fromRaw(byte[] trama) throws TramaNoValidaException;

	public byte getRespuestaSecuencia() {
		return respuestaSecuencia;
	}

	public byte getRespuestaComando() {
		return respuestaComando;
	}

	/**
	 * Example: a 20-byte slice is padded to 24, decrypted, and cut to a longitudDatos of 18 before
	 * reordering. A failed decryption returns an empty array, so it ends in IOException here
	 * whenever longitudDatos is positive.
	 */
	protected byte[] getDatos(int offset, int len) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(raw, offset, len);
		byte[] datos = baos.toByteArray();
		baos.close();
		
		LogHelper.d("datos = " + array2Hex(datos));

		byte[] datosDesencriptados = decrypt(datos);
		if (datosDesencriptados.length < longitudDatos) {
			throw new IOException("Error al desencriptar los datos de la trama");
		}
		LogHelper.d("datos desencriptados = " + array2Hex(datosDesencriptados));
		baos = new ByteArrayOutputStream();
		baos.write(datosDesencriptados, 0, longitudDatos);
		byte[] datosDesencriptadosTrim = baos.toByteArray();
		baos.close();

		byte[] datosOrdenados = unshuffle(datosDesencriptadosTrim);
		LogHelper.d("datos ordenados = " + array2Hex(datosOrdenados));
		return datosOrdenados;
	}

	/**
	 * Reads six bytes at i as yyMMddHHmmss. Any parse failure leaves the epoch Date(0).
	 */
	protected Date getFechaHora(byte[] datos, int i) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(datos, i, 6);
		byte[] datim = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringBuffer strb = new StringBuffer();
		for (byte b : datim) {
			strb.append(decimalForat.format(b));
		}
		Date date = new Date(0);
		try {
			date = datetimeFormat.parse(strb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Uses every byte of the array with the ten-digit yyMMddHHmm pattern, falling back to Date(0).
	 */
	protected Date getFechaHora(byte[] datos) {
		StringBuffer strb = new StringBuffer();
		for (byte b : datos) {
			strb.append(decimalForat.format(b));
		}
		Date date = new Date(0);
		try {
			date = dateshorttimeFormat.parse(strb.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Uses every byte of the array with the twelve-digit pattern, falling back to Date(0).
	 */
	protected Date getFechaHoraS(byte[] datos) {
		StringBuffer strb = new StringBuffer();
		for (byte b : datos) {
			strb.append(decimalForat.format(b));
		}
		Date date = new Date(0);
		try {
			date = datetimeFormat.parse(strb.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Reads three bytes at i as yyMMdd.
	 */
	protected Date getFecha(byte[] datos, int i) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(datos, i, 3);
		byte[] datim = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringBuffer strb = new StringBuffer();
		for (byte b : datim) {
			strb.append(decimalForat.format(b));
		}
		Date date = new Date(0);
		try {
			date = dateFormat.parse(strb.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Parses with the HHmmss pattern, so the result holds only a time of day on the epoch date.
	 */
	protected Date getHora(byte[] datos, int i) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(datos, i, 6);
		byte[] datim = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringBuffer strb = new StringBuffer();
		for (byte b : datim) {
			strb.append(decimalForat.format(b));
		}
		Date date = new Date(0);
		try {
			date = timeFormat.parse(strb.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Decodes len bytes at i as UTF-8. A negative or out-of-range len throws
	 * IndexOutOfBoundsException from write.
	 */
	protected String getString(byte[] datos, int i, int len) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(datos, i, len);
		LogHelper.d("Baos " + baos);
		String string = new String(baos.toByteArray(), StandardCharsets.UTF_8);
		LogHelper.d("string " + string);

		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return string;
	}

	protected String getIp(byte[] datos, int i) {
		String ip = "";
		ip += (datos[i++] & 0xff) + ".";
		ip += (datos[i++] & 0xff) + ".";
		ip += (datos[i++] & 0xff) + ".";
		ip += (datos[i] & 0xff);
		return ip;
	}

	/**
	 * Unsigned 24-bit big-endian: 01 02 03 gives 66051.
	 */
	protected int getInt3(byte[] data, int i) {
		int i1 = (data[i++] << 16) & 0xff0000;
		int i2 = (data[i++] << 8) & 0xff00;
		int i3 = (data[i++] & 0xff);
		return (i1 | i2 | i3) & 0xffffff;
	}

	/**
	 * 32-bit big-endian, negative when the top bit is set: FF FF FF FE gives -2.
	 */
	protected int getInt4(byte[] data, int i) {
		int i1 = (data[i++] << 24) & 0xff000000;
		int i2 = (data[i++] << 16) & 0xff0000;
		int i3 = (data[i++] << 8) & 0xff00;
		int i4 = (data[i++] & 0xff);
		return (i1 | i2 | i3 | i4) & 0xffffffff;

	}

	/**
	 * Accumulates n unsigned bytes big-endian. With more than eight bytes, the earliest ones shift
	 * out of the long.
	 */
	protected long getIntN(byte[] data, int i, int n) {
		long r = 0;
		for (int j = i; j < i + n; j++) {
			r = (r << 8) + ((int) data[j] & 0xff);
		}
		return r;
	}

	/**
	 * Signed 16-bit big-endian: FF 38 gives -200.
	 */
	protected short getShort(byte[] data, int j) {
		short s = (short) ((data[j++] << 8) & 0xff00);
		s = (short) (s | (data[j++] & 0xff));
		return s;
	}

	/**
	 * Byte 0 picks the mode through its unsigned value mod 3 and is copied unchanged. Mode 0 swaps
	 * pairs (1,2), (3,4) and so on, inverting the byte that lands in the odd slot: [03,A,B]
	 * becomes [03,~B,A]. Mode 1 reverses positions 1 onward, inverting bytes taken from even
	 * positions: [01,A,B,C] becomes [01,C,~B,A]. Mode 2 inverts odd positions in place.
	 */
	private byte[] unshuffle(byte[] in) {
		if (in == null || in.length == 0) {
			return new byte[0];
		}

		try {
			int sec = in[0];
			// The mask treats byte 0 as unsigned, so 0x80 counts as 128, not -128.
			int value = sec & 0xff;
			value = value % 3;

			byte[] encData = new byte[in.length];

			LogHelper.d("datos sec(b) = " + in[0] + " sec(i) = " + (in[0] & 0xff) + " value = " + value);

			int i;
			int m;

			switch (value) {
			case 0:
				// With an even length, the last index is odd and lies outside the pair loop, so it
				// is copied on its own.
				if (in.length % 2 == 0) {
					m = in.length / 2;
					encData[encData.length - 1] = in[in.length - 1];
				} else {
					m = (in.length / 2) + 1;
				}
				for (i=1; i<m; i++) {
					encData[2 * i - 1] = (byte) (in[2 * i] ^ (byte) 0xFF);
					encData[2 * i] = in[2 * i - 1];
				}
				break;
			case 1:
				for (i=1; i < in.length; i++) {
					if (i % 2 != 0)
						encData[in.length - i] = in[i];
					else
						encData[in.length - i] = (byte) (in[i] ^ 0xFF);
				}
				break;
			case 2:
				if (in.length % 2 == 0) {
					m = in.length / 2;
					encData[encData.length - 1] = (byte) (in[in.length - 1] ^ 0xFF);
				} else {
					m = (in.length / 2) + 1;
				}
				for (i=1; i<m; i++) {
					encData[2 * i - 1] = (byte) (in[2 * i - 1] ^ (byte) 0xFF);
					encData[2 * i] = in[2 * i];
				}
				break;
			}
			encData[0] = in[0];

			return encData;

		} catch (Exception e) {
			LogHelper.e(e.getMessage(), e);
		}
		// Any exception yields an empty array, which getDatos then rejects as too short.
		return new byte[0];
	}

	/**
	 * Decrypts with AES in ECB mode without padding. Any exception, including an unaccepted block
	 * length, is logged and yields an empty array.
	 */
	private byte[] decrypt(byte[] datos) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] dataencriptada;

			baos.write(datos, 0, datos.length);
			// relleno con ceros hasta multiplo de 8 bytes
			while (baos.size() % 8 != 0) {
				baos.write(0);
			}
			dataencriptada = baos.toByteArray();

			baos.close();

			LogHelper.d("data.length = " + dataencriptada.length);

			byte[] keybytes = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00 };

			SecretKeySpec secretKeySpec = new SecretKeySpec(keybytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

			// Without padding, the output is exactly as long as the padded input.
			byte[] textResult = cipher.doFinal(dataencriptada);

			return textResult;
		} catch (Exception e) {
			LogHelper.e(e.getMessage(), e);
		}
		return new byte[0];
	}
}
