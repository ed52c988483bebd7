/*
 * Builds outgoing command frames and parses incoming ones. Commands come from a static prefix
 * table indexed by the TRAMA_* constants, optionally followed by text. getBytes prepends a zero
 * byte and appends a CRC-16 of the result. It then byte-stuffs everything and wraps it between
 * start byte 2 and end byte 3. parse cuts a received buffer at the first end byte, and the byte[]
 * constructor unstuffs it and matches known response prefixes to set tipo and extract the MAC
 * text, link state or alias.
 */
package com.qualario.lib.agstermlib.protocol.p23;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.util.LogHelper;

import java.io.ByteArrayOutputStream;

public class Trama23 extends Trama {
    public static final byte TRAMA_BUSQUEDA = 0,
            TRAMA_CONSULTA = 1,
            TRAMA_BORRADO = 2,
            TRAMA_INICIO_BUSQUEDA_GPS = 3,
            TRAMA_BUSQUEDA_GPS = 4,
            TRAMA_FIN_BUSQUEDA_GPS = 5,
            TRAMA_ASIGNACION_GPS = 6,
            TRAMA_REGISTRO = 7;

    private static final byte inicioTrama = (byte) 2, finTrama = (byte) 3;
    /**
     * Starts empty and is replaced at run time by setTramaRegistro.
     */
    private static int[] tramaRegistro = new int[]{};
    private static final int[] tramaBusqueda = new int[]{31, 4},
            tramaConsulta = new int[]{31, 5, 2},
            tramaBorrado = new int[]{31, 5, 0},
            tramaInicioBusqGPS = new int[]{0xe0, 0x04, 0x01},
            tramaInicioBusqGPSError = new int[]{0xe0, 0x04, 0x03},
            tramaBusquedaGPS = new int[]{0xe0, 0x04, 0x02},
            tramaFinBusqGPS = new int[]{0xe0, 0x04, 0x04},
            tramaAsignacionGPS = new int[]{31, 5, 0x01},
            tramaRespuestaConsulta = new int[]{0xe0, 0x05, 0x02},
            tramaRespuestaBorrado = new int[]{0xe0, 0x05, 0x00},
            tramaRespuestaAsignacionGPS = new int[]{0xe0, 0x05, 0x01};

    /**
     * Indexed by the TRAMA_* constants, so the order must match them; slot 7 is overwritten in
     * place by setTramaRegistro.
     */
    private static final int[][] tramas = new int[][]{
            tramaBusqueda,
            tramaConsulta,
            tramaBorrado,
            tramaInicioBusqGPS,
            tramaBusquedaGPS,
            tramaFinBusqGPS,
            tramaAsignacionGPS,
            tramaRegistro
    };

    /**
     * Stays -1 until the constructor recognizes a response prefix, then holds the TRAMA_* value of
     * that exchange.
     */
    private byte tipo = -1;
    private String mac = "";
    private boolean enlaceConectado = false;
    private String alias = "";
    /**
     * Unstuffed frame content; stays null for the no-argument constructor, which get() returns for
     * an out-of-range type.
     */
    private byte[] data = null;

    public Trama23() {
    }

    public Trama23(byte[] data) {

            // A frame from parse still has the start byte at index 0, so a real match sits at
            // index 1 or later and passes the > 0 test. The first pattern found wins; both the
            // start-error and end patterns give 5, and the assignment response is read like a
            // query response.
            this.data = decodificar(data);
            int t;
            if ((t = arrayFind(this.data, tramaRespuestaConsulta))>0) {
                tipo = 1;
                parseMacEnlace(t + tramaRespuestaConsulta.length);
                return;
            }
            if ((t = arrayFind(this.data, tramaRespuestaBorrado))>0) {
                tipo = 2;
                return;
            }
            if ((t = arrayFind(this.data, tramaInicioBusqGPS))>0) {
                tipo = 3;
                return;
            }
            if ((t = arrayFind(this.data, tramaInicioBusqGPSError))>0) {
                tipo = 5;
                return;
            }
            if ((t = arrayFind(this.data, tramaFinBusqGPS))>0) {
                tipo = 5;
                return;
            }
            if ((t = arrayFind(this.data, tramaBusquedaGPS))>0) {
                tipo = 4;
                enlaceConectado = false;
                parseMacAlias(t + tramaBusquedaGPS.length);
                return;
            }
            if ((t = arrayFind(this.data, tramaRespuestaAsignacionGPS))>0) {
                tipo = 1;
                parseMacEnlace(t + tramaRespuestaConsulta.length);
                return;
            }

    }

    public byte[] getData() {
        return data;
    }

    /**
     * Builds a 12-slot prefix of 0x16, 0x04 and then one byte per hex pair, e.g. "A1B2" gives 16
     * 04 A1 B2 and eight zeros. More than 10 pairs, or an odd length, throws inside the loop and
     * is logged. The old prefix then stays, because the new one is assigned only after the loop.
     */
    public static void setTramaRegistro(String tramaRegistro) {
        LogHelper.d("setTramaRegistro "+tramaRegistro);
        int[] tr = new int[12];
        tr[0] = 0x16;
        tr[1] = 0x04;

        int j = 2;
        try {
            for (int i = 0; i < tramaRegistro.length(); ) {

                tr[j++] = Integer.parseInt(tramaRegistro.substring(i, i += 2), 16);

            }
            Trama23.tramaRegistro = tr;
            tramas[TRAMA_REGISTRO] = tr;
        }catch (Exception e)
        {
            LogHelper.e(e.getMessage(), e);
        }
    }

    @Override
    public byte[] getBytes() {

        // The CRC covers a leading zero byte plus data, and the buffer is rebuilt with the CRC
        // appended high byte first. E.g. data 1F 04 gives 00 1F 04 c1 c2 before stuffing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(0);

        baos.write(data, 0, data.length);
        int crc = crc16(baos.toByteArray());
        LogHelper.d("crc = "+crc);
        baos.reset();
        baos.write(0);
        baos.write(data, 0, data.length);

        int c1 = ((crc>>8)) & 0xff;
        int c2 = crc & 0xff;

        byte[] b = {(byte)c1,(byte)c2};
        baos.write(b, 0, 2);
        // The local shadows the field; stuffing leaves no raw 0x02 or 0x03 inside, so the markers
        // written next are unambiguous.
        byte[] data = codificar(baos.toByteArray());
        baos.reset();
        baos.write(inicioTrama);
        baos.write(data, 0, data.length);
        baos.write(finTrama);
        return baos.toByteArray();
    }

    public static Trama23 get(byte t) {
        if (t < tramas.length) {
            return new Trama23(int2byte(tramas[t]));
        }
        return new Trama23();
    }

    /**
     * Colons in the suffix become dots, the inverse of the dot-to-colon replacement used when
     * parsing MACs; the text is encoded in the platform default charset.
     */
    public static Trama23 get(byte t, String sufijo) {
        if (t < tramas.length) {


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = int2byte(tramas[t]);
            baos.write(b, 0, tramas[t].length);
            b = sufijo.replace(":", ".").getBytes();
            baos.write(b, 0, b.length);
            Trama23 p = new Trama23(baos.toByteArray());
            return p;
        }
        return new Trama23();
    }


    /**
     * Returns null when the buffer does not start with 2 or holds no 3. Bytes after the first 3
     * are ignored; since stuffing escapes 0x03 inside a frame, that first 3 marks the end.
     */
    public static Trama23 parse(byte[] c) {
        try {
            if (c[0] != inicioTrama)
                throw new Exception("Inicio trama");
            int p = arrayFind(c, finTrama);

            if (p < 0)
                throw new Exception("Fin trama");

            byte[] b = new byte[p + 1];
            System.arraycopy(c, 0, b, 0, p + 1);
            Trama23 trama = new Trama23(b);
            return trama;
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 0x00 becomes the single byte A7, while 0x10, A7, 0x02, 0x03 and 0x0D become 0x10 followed by
     * 90, 80, 82, 83 and 30 respectively. The output therefore holds no zero or marker bytes.
     */
    private byte[] codificar(byte[] data)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int byteAnterior = 0;
        for (int i = 0; i<data.length; i++)
        {
            byteAnterior = data[i] & 0xff;

            switch (byteAnterior) {
                case 0x10:
                    baos.write(0x10);
                    baos.write(0x90);
                    break;
                case 0xa7:
                    baos.write(0x10);
                    baos.write(0x80);
                    break;
                case 0x00:
                    baos.write(0xa7);
                    break;
                case 0x02:
                    baos.write(0x10);
                    baos.write(0x82);
                    break;
                case 0x03:
                    baos.write(0x10);
                    baos.write(0x83);
                    break;
                case 0x0d:
                    baos.write(0x10);
                    baos.write(0x30);
                    break;
                default:
                    baos.write(data[i]);
                    break;
            }
        }
        return baos.toByteArray();
    }

    /**
     * Reverses codificar; an escape followed by an unlisted byte yields that byte, a trailing 0x10
     * is dropped, and the markers pass through unchanged.
     */
    private byte[] decodificar(byte[] data)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean escape = false;
        for (int i = 0; i<data.length; i++)
        {
            if (!escape)
            {
                switch (data[i]) {
                    case 0x10:
                        escape = true;
                        break;
                    case (byte)0xa7:
                        baos.write(0x00);
                        break;
                    default:
                        baos.write(data[i]);
                        break;
                }
            }
            else
            {
                escape = false;
                switch (data[i])
                {
                    case (byte)0x90:
                        baos.write(0x10);
                        break;
                    case (byte)0x80:
                        baos.write(0xa7);
                        break;
                    case (byte)0x30:
                        baos.write(0x0d);
                        break;
                    case (byte)0x82:
                        baos.write(0x02);
                        break;
                    case (byte)0x83:
                        baos.write(0x03);
                        break;
                    default:
                        baos.write(data[i]);

                }
            }
        }
        return baos.toByteArray();
    }

    private void parseMacEnlace(int p)
    {
        try {
            mac = "";
            // Takes everything after the prefix except the last three bytes, which in the layout
            // getBytes produces are the two CRC bytes and the end marker. A shorter frame makes
            // the size negative, and the logged exception leaves mac empty.
            byte[] dataString = new byte[data.length - p - 3];
            System.arraycopy(data, p, dataString, 0, dataString.length);
            // The first byte after the prefix is the link flag; it is also part of the string,
            // where trim() removes it when its value is at or below 0x20.
            enlaceConectado = dataString[0] != 0;
            LogHelper.d("enlaceConectado = "+ enlaceConectado+" dataString[0] = "+dataString[0]);
            LogHelper.d("dataString = "+ array2Hex(dataString));
            mac = new String(dataString).trim().replace(".", ":");
            LogHelper.d("mac = "+mac);

        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
        }
    }

    private void parseMacAlias(int p)
    {
        try {
            mac = "";
            byte[] dataString = new byte[data.length - p - 3];
            System.arraycopy(data, p, dataString, 0, dataString.length);
            LogHelper.d("dataString = "+ array2Hex(dataString));
            // Text before the first double quote is the MAC and the text after it is the alias;
            // with no quote r[1] throws, so mac is set but alias keeps its old value.
            String r[] = new String(dataString).trim().replace(".", ":").split("\"");
            mac = r[0];
            alias = r[1];
            LogHelper.d("mac = "+mac);
            LogHelper.d("alias = "+alias);

        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
        }
    }

    // Byte-wise CRC-16 starting from 0xFFFF
    private int crc16(byte[] bBloque) {
        int crc2 = 0x0000FFFF;
        int p2;
        int i;

        for (i = 0; i< bBloque.length; i++) {
            // Swaps the bytes of the running CRC, mixes in the next byte, then folds with shifts
            // of 4, 12 and 5; e.g. a single 0x00 byte yields 0xE1F0.
            p2 = ((crc2<<8) | (crc2>>8)) & 0x0000FFFF;
            p2 = p2 ^ (bBloque[i]&0x00ff);
            p2 = p2 ^ ((p2 & 0x000000FF) >> 4);
            p2 = p2 ^ ((p2 << 12) & 0x0000FFFF);
            crc2 = p2 ^ (((p2 & 0x000000FF) << 5) & 0x0000FFFF);
        }
        return crc2 & 0x0000FFFF;
    }

}
