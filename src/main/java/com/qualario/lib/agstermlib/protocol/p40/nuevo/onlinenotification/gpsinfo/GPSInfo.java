/*
 * Decodes a binary GPS frame into a GPSInfoModel by advancing an offset through the bytes. The
 * frame holds a subtype byte, an optional six-byte date and time, big-endian latitude, longitude
 * and heading, a flags byte, speed, odometer and altitude. Private helpers turn byte groups into
 * integers, a date and flag tests. The hex helper only feeds the debug log.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.gpsinfo;

import com.qualario.lib.agstermlib.util.LogHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class GPSInfo {

    private static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyMMddHHmmss");
    private static final DecimalFormat DECIMAL_FORMAT= new DecimalFormat("00");

    /**
     * Masking with 0xFF keeps negative bytes two digits wide: (byte)-1 gives ff, and 10 gives a,
     * which is padded to 0a.
     */
    private static String array2Hex(byte[] datos) {
        StringBuilder stringBuilder = new StringBuilder();
        String hex;
        for (byte dato : datos) {
            hex = Integer.toHexString(dato & 0xFF);
            if (hex.length() == 1) {
                // Append leading zero.
                stringBuilder.append("0");
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    /**
     * Bit masks for the flags byte, whose low four bits hold the satellite count.
     */
    public static final class FlagVarios {
        public static final byte CONTACTO = 0B00010000;
        public static final byte MOVIMIENTO = 0B00100000;
    }


    public static GPSInfoModel crearGPSInfoModel(byte[] trama) {
        LogHelper.d("GPSInfoModel TRAMA "+array2Hex(trama));
        byte subtipo = trama[0];

        GPSInfoModel gpsInfo = new GPSInfoModel();

        // Any subtype other than 0 or 1 yields a model left at its defaults, with a null date.
        if (subtipo != 0 && subtipo != 1) {
            return gpsInfo;
        }

        int offset = 1;

        // Only subtype 0 carries the 6-byte date/time field
        if (subtipo==0) {
            gpsInfo.setFechaHora(getFechaHoraS(Arrays.copyOfRange(trama, offset, offset + 6)));
            offset += 6;
        }

        // A signed value scaled by 100000: 4045000 gives 40.45, and bytes FF FF FF 9C give -0.001.
        gpsInfo.setLatitud( cuatroBytesAinteger(Arrays.copyOfRange(trama,offset,offset + 4)) / 100000.0);
        offset += 4;

        gpsInfo.setLongitud( cuatroBytesAinteger(Arrays.copyOfRange(trama,offset,offset + 4)) / 100000.0);
        offset += 4;

        // Arguments evaluate left to right, so the first byte read is the high byte; 0x0D, 0x05
        // gives 3333 and a heading of 333.3.
        gpsInfo.setRumbo( dosBytesAinteger(trama[offset++], trama[offset++] ) / 10f);

        byte flagsVarios = trama[offset++];

        // For example, a flags byte of 0x37 gives 7 satellites with both the contact and movement
        // flags set.
        gpsInfo.setSatelites(flagsVarios & 0x0F);
        gpsInfo.setContacto( tieneFlag(flagsVarios, FlagVarios.CONTACTO));
        gpsInfo.setMovimiento( tieneFlag(flagsVarios, FlagVarios.MOVIMIENTO));

        gpsInfo.setVelocidad( trama[offset++] & 0xFF);

        gpsInfo.setOdometro(cuatroBytesAinteger(Arrays.copyOfRange(trama,offset,offset+4)) /1000.0);
        offset += 4;

        gpsInfo.setAltitud((float)dosBytesAinteger(trama[offset++], trama[offset] ) );

        return gpsInfo;
    }

    /**
     * Each byte becomes two decimal digits (7 gives 07), and the result is parsed as yyMMddHHmmss
     * in the default time zone. A parse failure is caught and returns Date(0).
     */
    private static java.util.Date getFechaHoraS(final byte[] fechaHora) {
        StringBuffer datetime = new StringBuffer();
        for (byte aFechaHora : fechaHora) {
            datetime.append(DECIMAL_FORMAT.format(aFechaHora));
        }
        Date fecha = new Date(0);
        try {
            fecha = DATETIME_FORMAT.parse(datetime.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fecha;
    }


    private static int cuatroBytesAinteger(byte[] ds) {
        int ret = ds[0] << 24 & 0xFF000000
                | ds[1] << 16 & 0x00FF0000
                | ds[2] << 8 & 0x0000FF00
                | ds[3] & 0x000000FF;
        return ret;
    }

    private static int dosBytesAinteger(byte d1, byte d2) {
        int ret = d1 << 8 & 0xFF00
                | d2 & 0x00FF;
        return ret;
    }

    private static boolean tieneFlag(byte flagsVarios, byte flag) {
        return (flagsVarios & flag) == flag;
    }
}
