package com.qualario.lib.agstermlib.protocol.p40;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Frame layout: start byte 0x40, a two-byte big-endian longitud, then 10 data bytes, then a
 * two-byte big-endian CRC of the data. The data bytes are origen, a 3-byte serial, destino, a
 * 3-byte serial, secuencia and comando. longitud counts the data plus the CRC, so a bare frame has
 * longitud 12 and is 15 bytes long.
 */
public class Trama40 extends Trama
{

    public static final byte InicioTrama = 0x40;

    /**
     * A non-empty raw marks a received frame, and getBytes() returns it as is instead of
     * re-encoding the fields.
     */
    protected byte[] raw = new byte[0];

    protected short longitud = 12;

    protected byte origen = 5;

    protected int numSerieOrigen = 1;

    protected byte destino = 0x01;

    protected int numSerieDestino = 0;

    protected byte numSecuencia = 0;

    protected byte comando = 0;

    protected short crc = 0;

    public Trama40()
    {
    }

    /**
     * Constructor
     *
     * @param bytes trama recibida
     * @throws TramaNoValidaException Si no se puede parsear la respuesta
     */
    public Trama40(byte[] bytes) throws TramaNoValidaException
    {
        super();
        // 13 bytes are needed to read up to comando at index 12. The CRC position is checked
        // against longitud below.
        if (bytes == null || bytes.length < 13)
        {
            throw new TramaNoValidaException();
        }
        this.raw = bytes;
        // longitud is big-endian in bytes 1 and 2. Masking stops the low byte from sign-extending:
        // 0x00, 0x0C gives 12.
        longitud = (short) (bytes[1] << 8 & 0xFF00);
        longitud |= bytes[2] & 0xFF;
        // The CRC sits at indices longitud+1 and longitud+2, so longitud+2 must fall inside the
        // array. A length above 0x7FFF wraps negative in the short and is rejected.
        if (longitud < 0 || longitud + 2 >= bytes.length)
        {
            throw new TramaNoValidaException();
        }
        origen = bytes[3];
        // Serial numbers are 24-bit big-endian, and the masks keep the result in 0..0xFFFFFF.
        numSerieOrigen = (bytes[4] << 16) & 0x00FF0000;
        numSerieOrigen |= (bytes[5] << 8) & 0x0000FF00;
        numSerieOrigen |= bytes[6] & 0x000000FF;
        destino = bytes[7];
        numSerieDestino = (bytes[8] << 16) & 0x00FF0000;
        numSerieDestino |= (bytes[9] << 8) & 0x0000FF00;
        numSerieDestino |= bytes[10] & 0x000000FF;
        numSecuencia = bytes[11];
        comando = bytes[12];

        // The received CRC is stored as read and is not recomputed here.
        crc = (short) (bytes[longitud + 1] << 8 & 0xFF00);
        crc |= bytes[longitud + 2] & 0xFF;
    }

    /**
     * Obtiene longitud
     *
     * @return Short que contiene longitud.
     */
    public short getLongitud()
    {
        return longitud;
    }

    /**
     * Obtiene origen
     *
     * @return Byte que contiene origen.
     */
    public byte getOrigen()
    {
        return origen;
    }

    /**
     * Obtiene numSerieOrigen
     *
     * @return int que contiene numSerieOrigen.
     */
    public int getNumSerieOrigen()
    {
        return numSerieOrigen;
    }

    /**
     * Obtiene destino
     *
     * @return Byte que contiene destino.
     */
    public byte getDestino()
    {
        return destino;
    }

    /**
     * Obtiene numSerieDestino
     *
     * @return int que contiene numSerieDestino.
     */
    public int getNumSerieDestino()
    {
        return numSerieDestino;
    }

    /**
     * Obtiene numSecuencia
     *
     * @return Byte que contiene numSecuencia.
     */
    public byte getNumSecuencia()
    {
        return numSecuencia;
    }

    /**
     * Obtiene comando
     *
     * @return Byte que contiene comando.
     */
    public byte getComando()
    {
        return comando;
    }

    /**
     * Obtiene crc
     *
     * @return Short que contiene crc.
     */
    public short getCrc()
    {
        return crc;
    }


    /**
     * Obtiene el array de bytes de la petición
     *
     * @return byte[] de la trama lista para enviar
     */
    @Override
    public byte[] getBytes()
    {
        if (raw.length > 0)
        {
            return raw;
        }

        byte[] buffer = new byte[0];
        try
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] data = getData();
            // longitud counts the data plus the two CRC bytes. It excludes the start byte and the
            // length field itself.
            longitud = (short) (data.length + 2);
            // The CRC covers only the data bytes, not the start byte or the length.
            crc = crc16(data);

            stream.write(InicioTrama);
            stream.write(longitud >> 8 & 0xFF);
            stream.write(longitud & 0xFF);
            stream.write(data, 0, data.length);
            stream.write(crc >> 8 & 0xFF);
            stream.write(crc & 0xFF);

            buffer = stream.toByteArray();

            stream.close();
        }
        catch (Exception e)
        {
            // Any failure is logged and the empty buffer is returned, so callers get a zero-length
            // frame instead of an exception.
            LogHelper.e(e.getMessage(), e);
        }

        return buffer;
    }

    /**
     * Obtiene el array de bytes del contenido de la trama
     *
     * @return byte[] con los datos de la trama
     * @throws IOException Si hay un error al generar el buffer
     */
    protected byte[] getData() throws IOException
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Only the low 24 bits of each serial are written; higher bits are dropped.
        stream.write(origen);
        stream.write(numSerieOrigen >> 16 & 0xFF);
        stream.write(numSerieOrigen >> 8 & 0xFF);
        stream.write(numSerieOrigen & 0xFF);
        stream.write(destino);
        stream.write(numSerieDestino >> 16 & 0xFF);
        stream.write(numSerieDestino >> 8 & 0xFF);
        stream.write(numSerieDestino & 0xFF);
        stream.write(numSecuencia);
        stream.write(comando);

        byte[] buffer = stream.toByteArray();
        stream.close();
        return buffer;
    }

    /**
     * Calculo del crc
     *
     * @param buffer buffer sobre el que calcular el crc
     * @return crc cálculado
     */
    protected short crc16(byte[] buffer)
    {
        return crc16(buffer, buffer.length);
    }

    /**
     * Calculo del crc sobre los primeros length bytes del buffer
     *
     * @param buffer buffer sobre el que calcular el crc
     * @param length número de bytes a procesar
     * @return crc cálculado
     */
    public short crc16(byte[] buffer, int length)
    {
        // Table-free CRC-16 with polynomial 0x1021 and initial value 0xFFFF. Each step swaps the
        // bytes of crc, mixes in one data byte, then folds with shifts of 4, 12 and 5, masking to
        // 16 bits.
        int crc = 0xFFFF;
        int x;

        // length must not exceed buffer.length. A length of 0 returns 0xFFFF, which is -1 as a
        // short.
        for (int pos = 0; pos < length; pos++)
        {
            x = ((crc >> 8) | (crc << 8)) & 0xFFFF;
            x ^= buffer[pos] & 0xFF;
            x ^= ((x & 0xFF) >> 4);
            x ^= (x << 12) & 0xFFFF;
            crc = x ^ ((x & 0xFF) << 5) & 0xFFFF;
        }

        return (short) (crc & 0xFFFF);
    }

    @Override
    public String toString()
    {
        return "Trama40{" +
                "longitud=" + longitud +
                ", origen=" + origen +
                ", numSerieOrigen=" + numSerieOrigen +
                ", destino=" + destino +
                ", numSerieDestino=" + numSerieDestino +
                ", numSecuencia=" + numSecuencia +
                ", comando=0x" + Integer.toHexString(comando) +
                ", crc=" + crc +
                '}';
    }
}
