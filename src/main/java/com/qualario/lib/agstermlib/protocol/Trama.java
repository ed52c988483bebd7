/*
 * Base type for protocol frames: subclasses supply their wire bytes through getBytes, and the
 * static helpers convert int tables to bytes, format bytes as hex for logs and search byte arrays.
 */
package com.qualario.lib.agstermlib.protocol;

import com.qualario.lib.agstermlib.util.LogHelper;

public abstract class Trama {
    public abstract byte[] getBytes();

    /**
     * Keeps only the low 8 bits of each value, so 0xe0 becomes the byte -32.
     */
    public static byte[] int2byte(int[] src) {
        int srcLength = src.length;
        byte[] dst = new byte[srcLength];

        for (int i = 0; i < srcLength; i++) {
            dst[i] = (byte) src[i];
        }

        return dst;
    }

    public static String array2Hex(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte anArray : array) {
            String s = Integer.toHexString(anArray & 0xff);
            if (s.length() == 1) s = "0" + s;
            sb.append(s);
        }
        // Inserts from the highest index down, so earlier positions stay valid. With fewer than 13
        // bytes the first insert throws and no spaces are added at all.
        try {
            sb.insert(26, " ");
            sb.insert(24, " ");
            sb.insert(22, " ");
            sb.insert(16, " ");
            sb.insert(14, " ");
            sb.insert(8, " ");
            sb.insert(6, " ");
            sb.insert(2, " ");

        } catch (Exception e) {
        }


        return sb.toString();

    }

    public static String array2Hex(int[] array) {
        StringBuilder sb = new StringBuilder();
        for (int anArray : array) {
            // No masking here: a negative value prints as eight hex digits, and values above 0xff
            // as more than two.
            String s = Integer.toHexString(anArray);
            if (s.length() == 1) s = "0" + s;
            sb.append(s);
        }
        return sb.toString();

    }

    /**
     * Leading zeros are lost, e.g. "0a" gives "1010".
     */
    public static String hexToBin(String s) {
        return Integer.toBinaryString(Integer.parseInt(s, 16));
    }

    protected static int arrayFind(byte[] array, int[] data) {
        if (data == null || data.length == 0)
            return -1;
        LogHelper.d("array = " + array2Hex(array));
        LogHelper.d("value = " + Trama.array2Hex(data));
        // Returns where the whole sequence first starts, or -1; a mismatch restarts the scan one
        // past the partial match's start. E.g. with array {1,1,2} and data {1,2}, the match from 0
        // fails at index 1, so scanning resumes at 1 and returns 1.
        int p = -1, j=0;
        for (int i = 0; i < array.length; i++) {
            LogHelper.d("i = " + i + " j = " + j + " p = "+p+" array = " +(array[i] & 0xff) + " value = "+(data[j]  & 0xff));
            if ((array[i]  & 0xff) == (data[j]  & 0xff)) {
                if (p == -1)
                    p = i;
                j++;
                if (j >= data.length)
                    return p;
            } else {
                if (p != -1)
                    i = p;
                p = -1;
                j = 0;
            }
        }
        return -1;
    }

    protected static int arrayFind(byte[] array, byte data) {
        for (int i = 0; i<array.length; i++) {
            if (array[i] == data)
                return i;
        }
        return -1;
    }

}
