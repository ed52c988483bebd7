/*
 * Static helpers for storing and reading file bytes and for checking contents against a 16-bit CRC
 * or an MD5 hex string. Two process-wide path strings are also held here, set by callers and read
 * back elsewhere.
 */
package com.qualario.iconnected.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class FilesUtils {

    /**
     * Shared by the whole process through static access with no synchronization; each getter
     * returns whatever was set last.
     */
    private static String downloadsFilesPath = "";
    private static String internalFilesPath = "";

    public static void setInternalFilesPath(String path) {
        internalFilesPath = path;
    }

    public static void setDownloadsFilesPath(String path) {
        downloadsFilesPath = path;
    }

    public static String getInternalFilesPath() {
        return internalFilesPath;
    }

    public static String getDownloadsFilesPath() {
        return downloadsFilesPath;
    }

    // --- File methods

    static public boolean saveFile(byte[] buffer, File file, Context context) {
        // openFileOutput takes a bare name (the app's files folder); any exception gives false.
        try {
            FileOutputStream fs = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);
            try {
                fs.write(buffer);
            } finally {
                // Closing in finally releases the stream even when write throws; that exception
                // then reaches the outer catch and the method returns false.
                fs.close();
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    static public byte[] readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            // Casting to int and comparing detects lengths beyond Integer.MAX_VALUE, so the file
            // is rejected before anything is allocated; for example, 3,000,000,000 bytes casts to
            // -1,294,967,296, which differs.
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            // readFully keeps reading until the array is full and throws EOFException if the file
            // ends sooner.
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }

    static public boolean hasSameCRC(byte[] data, int crc) {
        int CRCPropio = crc16(data);
        return (crc == CRCPropio);
    }

    /**
     * Byte-at-a-time 16-bit CRC starting from 0xFFFF: each byte swaps the register halves, is
     * XORed into the low byte, and is mixed back through shifts of 4, 12 and 5 bits, all masked to
     * 16 bits. An empty array returns 0xFFFF unchanged.
     */
    static public int crc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc = ((crc << 8) | (crc >> 8)) & 0xFFFF;
            crc = crc ^ (b & 0xFF);
            crc = crc ^ ((crc & 0xFF) >> 4);
            crc = crc ^ ((crc << 8 << 4) & 0xFFFF);
            crc = crc ^ (((crc & 0xFF) << 4) << 1) & 0xFFFF;
        }
        return (int) (crc & 0xFFFF);
    }

    static public String md5(final byte[] data) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 always yields 16 bytes, so bytesToHex gives 32 uppercase hex digits and padding
            // to 32 changes nothing.
            return paddStart(bytesToHex(digest.digest(data)), 32, '0');
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    static public String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            // The high nibble comes first, so byte 0x3C gives '3' then 'C'; masking with 0xFF
            // turns negative bytes such as -1 into 255, which gives "FF".
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    static public String paddStart(String value, final int paddedLength, char paddingCharacter) {
        char[] chars = new char[paddedLength];
        Arrays.fill(chars, paddingCharacter);
        // Builds paddedLength padding characters and drops as many as value has, so ("AB", 4, '0')
        // gives "00" + "AB" = "00AB"; a value longer than paddedLength makes substring throw
        // StringIndexOutOfBoundsException.
        return new String(chars).substring(value.length()) + value;
    }
}
