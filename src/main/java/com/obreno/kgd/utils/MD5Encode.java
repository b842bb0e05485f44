package com.obreno.kgd.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Encode {

    private static byte[] md5(String str) {
        try {
            return MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text, as the request signatures use it.
     */
    public static String encode(String str) {
        return bytes2HexString(md5(str)).toLowerCase();
    }

    /**
     * Base64 (DEFAULT flags, so it ends with a line break) of the MD5 of the password. One-way;
     * the servers only compare it.
     */
    public static String telControllerEncrypt(String password) {
        return Base64.encodeToString(md5(password), Base64.DEFAULT);
    }

    /**
     * Upper-case hex of the text's UTF-8 bytes.
     */
    public static String strTo16(String str) {
        return bytes2HexString(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Two upper-case hex digits: the sum of the hex string's bytes modulo 256.
     */
    public static String makeCheckSum(String hex) {
        int total = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            total += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return String.format("%02X", total % 256);
    }

    public static byte[] toByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The bytes as an unsigned number in the given radix; in radix 16 two digits a byte.
     */
    public static String binary(byte[] bytes, int radix) {
        if (radix == 16) {
            return bytes2HexString(bytes);
        }
        return new BigInteger(1, bytes).toString(radix);
    }

    /**
     * Reverses the byte order of a hex string ("01020304" gives "04030201").
     */
    public static String reverseHex(String hex) {
        StringBuilder sb = new StringBuilder(hex.length());
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    public static int encodeParseInt(String hex) {
        return (int) Long.parseLong(hex, 16);
    }
}
