/*
 * Converts between numbers and little-endian byte arrays for command frames, and renders bytes as
 * hex or binary text.
 */
package com.selnorex.bluetooth.utils;

/**
 * Byte helpers for the band protocol; numbers travel little-endian (low byte first).
 */
public class BaseUtil {

    public static byte[] intToByteArray(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // Byte i takes bits 8i and up, so 0x0102 with len 2 gives {0x02, 0x01}; high bytes
            // beyond len are dropped.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * Time stamps and counts: 4 bytes.
     */
    public static byte[] longToByte(long value) {
        return longToByte(value, 32);
    }

    public static byte[] longToByte(long value, int bitLength) {
        // bitLength 32 gives 4 bytes, and bits beyond the array are dropped.
        byte[] bytes = new byte[bitLength / 8];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * Reads bytes from..to (both included) as an unsigned number.
     */
    public static long bytesToLong(byte[] bytes, int from, int to) {
        long value = 0;
        // Walking from `to` down to `from` makes bytes[to] the highest byte, so {0x34, 0x12} read
        // from 0 to 1 gives 0x1234; more than 8 bytes would shift out the first ones.
        for (int i = to; i >= from; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    public static int byteArrayToInt(byte[] bytes) {
        return (int) bytesToLong(bytes, 0, bytes.length - 1);
    }

    /**
     * Reads 4 bytes from offset.
     */
    public static int byteArrayToInt(byte[] bytes, int offset, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // With bigEndian the byte at offset is highest; otherwise offset+3 is highest.
            int b = bytes[bigEndian ? offset + i : offset + 3 - i] & 0xff;
            value = (value << 8) | b;
        }
        return value;
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        // null gives an empty string.
        if (bytes != null) {
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
        }
        return builder.toString();
    }

    /**
     * 8 characters a byte, highest bit first, e.g. 0x05 gives "00000101".
     */
    public static String bytes2BinaryStr(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // ORing with 0x100 forces nine binary digits so leading zeros survive, and
            // substring(1) drops the extra digit.
            builder.append(Integer.toBinaryString((b & 0xff) | 0x100).substring(1));
        }
        return builder.toString();
    }
}
