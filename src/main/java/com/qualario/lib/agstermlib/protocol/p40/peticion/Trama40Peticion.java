/*
 * Base of the request frames here. Subclasses set comando and the serials in their constructors,
 * append payload bytes in getData and list their reply classes in getRespuestas, which esRespuesta
 * checks. Each new instance takes the next value of a shared sequence counter guarded by a lock.
 * Protected helpers turn dates, integers and dotted strings into big-endian bytes.
 */
package com.qualario.lib.agstermlib.protocol.p40.peticion;

import com.qualario.lib.agstermlib.protocol.Trama;
import com.qualario.lib.agstermlib.protocol.p40.Trama40;
import com.qualario.lib.agstermlib.protocol.p40.respuesta.Trama40Respuesta;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Trama40Peticion extends Trama40 {

    /**
     * Shared by every instance, and read and advanced only under syncObj in the constructor, so
     * two threads never take the same number.
     */
    private static int numSecuenciaSig = 0;
    private static Object syncObj = new Object();

    protected byte[] bigIntToByteArray(int i) {

        // BigInteger.toByteArray gives the shortest two's-complement form, so 127 yields {0x7F}
        // but 255 yields {0x00, 0xFF} with a sign byte.
        BigInteger b = BigInteger.valueOf(i);

        return b.toByteArray();
    }

    public Trama40Peticion() {
        synchronized (syncObj) {
            // The counter wraps modulo 256, so the sequence byte steps through 0x00 to 0xFF before
            // repeating.
            numSecuencia = (byte) numSecuenciaSig;
            numSecuenciaSig = (numSecuencia + 1) % 256;
        }
    }

    public void setNumSecuencia(byte numSecuencia) {
        this.numSecuencia = numSecuencia;
    }

    protected byte[] getDate(Date date) {
        byte[] data = new byte[6];

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        data[0] = (byte) (calendar.get(Calendar.YEAR) % 100);
        // Calendar months start at 0, hence the +1: March is 2 in Calendar and is sent as 3.
        data[1] = (byte) (calendar.get(Calendar.MONTH) + 1);
        data[2] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        data[3] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        data[4] = (byte) calendar.get(Calendar.MINUTE);
        data[5] = (byte) calendar.get(Calendar.SECOND);

        return data;
    }

    protected byte[] makeTempCode() {
        int code;

        Date current = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm");

        // yyMMddHHmm can exceed Integer.MAX_VALUE; keep the low 32 bits
        code = (int) Long.parseLong(format.format(current));

        return new byte[]{
                (byte) (code >> 24 & 0xFF),
                (byte) (code >> 16 & 0xFF),
                (byte) (code >> 8 & 0xFF),
                (byte) (code & 0xFF)
        };
    }

    public static void main(String[] args) {
        Trama40Peticion trama40Peticion = new Trama40Peticion();

        System.out.println("> " + Trama.array2Hex(trama40Peticion.makeTempCode()));
    }

    public boolean esRespuesta(Trama40Respuesta t) {
        Class<?>[] clases = getRespuestas();

        for (Class<?> clase : clases) {
            // The comparison is on exact class, so a subclass of a listed reply class does not
            // match.
            if (t.getClass() == clase) {
                return true;
            }
        }
        return false;
    }

    protected byte[] getShort(short tam) {

        byte[] aux = new byte[2];

        // Big-endian: 0x1234 gives {0x12, 0x34}.
        aux[0] = (byte) (tam >> 8 & 0xFF);
        aux[1] = (byte) (tam & 0xFF);

        return aux;
    }

    protected byte[] getInt3(int tam) {

        byte[] aux = new byte[3];

        // Bits above 24 are dropped, so 0x01020304 gives {0x02, 0x03, 0x04}.
        aux[0] = (byte) (tam >> 16 & 0xFF);
        aux[1] = (byte) (tam >> 8 & 0xFF);
        aux[2] = (byte) (tam & 0xFF);

        return aux;
    }

    /**
     * The low 48 bits, most significant byte first.
     */
    protected byte[] getInt6(long tam) {

        byte[] aux = new byte[6];

        // For example, 1000 gives {0, 0, 0, 0, 0x03, 0xE8}.
        aux[0] = (byte) (tam >> 40 & 0xFF);
        aux[1] = (byte) (tam >> 32 & 0xFF);
        aux[2] = (byte) (tam >> 24 & 0xFF);

        aux[3] = (byte) (tam >> 16 & 0xFF);
        aux[4] = (byte) (tam >> 8 & 0xFF);
        aux[5] = (byte) (tam & 0xFF);

        return aux;
    }

    protected byte[] getIP(String ip) {
        byte[] ips = {0, 0, 0, 0};
        String[] split = ip.split("\\.");

        // Any other part count returns all zeros. A part that fails to parse stops the loop, so
        // earlier octets stay set and later ones stay 0. Values above 255 are masked, so 300
        // becomes 44.
        if (split.length == 4) {
            for (int i = 0; i < 4; i++) {
                try {
                    ips[i] = (byte) (Integer.parseInt(split[i]) & 0xFF);
                } catch (Exception e) {
                    break;
                }
            }
        }

        return ips;
    }

    public boolean canRetry() {
        return true;
    }

    protected Class[] getRespuestas() {
        return new Class[0];
    }
}
