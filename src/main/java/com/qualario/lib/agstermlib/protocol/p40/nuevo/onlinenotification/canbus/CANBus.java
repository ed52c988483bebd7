/*
 * Decodes one CAN-bus frame into a CANBusModel. The frame is a fixed 13-byte head followed by
 * optional driver ID blocks, a movement byte and an AdBlue byte. The head setters store presence
 * bits in the model, and those bits decide which ID blocks follow. They must therefore be set
 * before the tail is read through a running index.
 */
package com.qualario.lib.agstermlib.protocol.p40.nuevo.onlinenotification.canbus;

import com.qualario.lib.agstermlib.util.LogHelper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CANBus {

    /**
     * Fewer than 13 bytes throws ArrayIndexOutOfBoundsException.
     */
    public static CANBusModel crearCANBusInfoModel(byte[] trama) {
        String hexStringdata = array2Hex(trama);
        System.out.println(hexStringdata);
        LogHelper.d("GPSInfoModel TRAMA " + array2Hex(trama));

        byte versionTrama = trama[0];

        byte estados = trama[1];
        CANBusModel canBusInfo = new CANBusModel();
        // The masks keep their bit positions, so driver 2 state is 0..3 and driver 1 state is 0,
        // 4, 8 or 12; the model setters map these values to text.
        canBusInfo.setEstadoTrabajoConductor2(estados & (1 | 2));
        canBusInfo.setEstadoTrabajoConductor1(estados & (4 | 8));
        canBusInfo.setArrancado(estados & (16));

        byte tiempos = trama[2];
        canBusInfo.setTiemposConductor2((tiempos & (1 | 2 | 4)));
        canBusInfo.setStatePresenterDriver2(tiempos & (8));
        // Time values are also unshifted, so driver 1 times are multiples of 16 up to 112.
        canBusInfo.setTiemposConductor1(tiempos & (16 | 32 | 64));
        canBusInfo.statePresenterDriver1(tiempos & (128));

        // Big-endian value divided by 1000, e.g. 00 01 86 A0 = 100000 gives 100.0.
        canBusInfo.setOdometro(cuatroBytesAinteger(Arrays.copyOfRange(trama, 3, 7)) / 1000d);

        //Velocidad un byte sin signo
        canBusInfo.setVelocidad(trama[7] & 0xFF);

        canBusInfo.setCombustibleConsumido(cuatroBytesAinteger(Arrays.copyOfRange(trama, 8, 12)) / 1000d);

        //Nivel Deposito combustible Un byte
        canBusInfo.setNivelDepositoCombustible(trama[12]);

        // Posicion del siguiente byte por leer
        int index = 13;

        //ID conductor 1: un byte de longitud seguido del texto
        if (canBusInfo.getStatePresenterDriver1()) {
            // The length byte is clamped to the bytes left after it, so a length of 20 with 5
            // bytes remaining reads only 5.
            int longitudTextoConductores = Math.min(trama[index] & 0xFF, trama.length - index - 1);
            index++;
            // The hex round trip returns the same bytes, which are then decoded as UTF-8.
            byte[] conductor1Byte = hexStringToByteArray(array2Hex(Arrays.copyOfRange(trama, index, index + longitudTextoConductores)));
            canBusInfo.setIdConductor1(new String(conductor1Byte, StandardCharsets.UTF_8));
            index += longitudTextoConductores;
        }

        //ID conductor 2: un byte de longitud seguido del texto
        if (canBusInfo.getStatePresenterDriver2()) {
            int longitudTextoConductores = Math.min(trama[index] & 0xFF, trama.length - index - 1);
            index++;
            byte[] conductor2Byte = hexStringToByteArray(array2Hex(Arrays.copyOfRange(trama, index, index + longitudTextoConductores)));
            canBusInfo.setIdConductor2(new String(conductor2Byte, StandardCharsets.UTF_8));
            index += longitudTextoConductores;
        } else {
            // Driver 1 has no such default and stays null when absent.
            canBusInfo.setIdConductor2("No Disponible");
        }

        //MOV STATE, TPC
        if (index < trama.length) {
            byte movState = trama[index];
            canBusInfo.setMovState(movState & (1 | 2));
            canBusInfo.setTpcState(movState & (4));
        }

        //ADBLUE
        index++;
        // The index has already moved past the movement byte, even if that byte was absent; AdBlue
        // is read only for frame version 1.
        if (versionTrama == 1 && index < trama.length) {
            canBusInfo.setNivelAdBlue(trama[index]);
        }

        return canBusInfo;
    }


    public static byte[] hexStringToByteArray(String hex) {
        int l = hex.length();
        byte[] data = new byte[l / 2];
        for (int i = 0; i < l; i += 2) {
            // An odd-length string makes the last pair read past the end and throw.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    private static int cuatroBytesAinteger(byte[] cuatroBytes) {
        // Masking stops each byte's sign extension from spilling into higher bits; a first byte of
        // 0x80 or more gives a negative result.
        int entero = (cuatroBytes[0] << 24) & 0xff000000 | (cuatroBytes[1] << 16) & 0x00ff0000 | (cuatroBytes[2] << 8) & 0x0000ff00 | cuatroBytes[3] & 0x000000ff;
        return entero;
    }

    private static String array2Hex(byte[] bArray) {
        StringBuilder data = new StringBuilder();
        for (byte aBArray : bArray) {
            String hex = Integer.toHexString(0xFF & aBArray);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            data.append(hex);
        }
        return data.toString();
    }
}
