/*
 * Converts byte arrays to and from text over a 52-letter alphabet, since BASE is ALPHABET.length.
 * encode reads the bytes as one unsigned big number and writes its digits, and decode reverses
 * that; both map each leading zero byte to one leading 'A' so those bytes survive the round trip.
 */
package com.cyvirel.encryption;

import java.math.BigInteger;
import java.util.Arrays;

public class Base62 {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final int BASE = ALPHABET.length;

    public static String encode(byte[] input) {
        if (input == null || input.length == 0) return "";
        // Signum 1 reads the bytes as an unsigned magnitude, so a first byte such as 0xFF does not
        // make the number negative.
        BigInteger bi = new BigInteger(1, input);
        StringBuilder sb = new StringBuilder();
        while (bi.compareTo(BigInteger.ZERO) > 0) {
            BigInteger[] divmod = bi.divideAndRemainder(BigInteger.valueOf(BASE));
            bi = divmod[0];
            sb.append(ALPHABET[divmod[1].intValue()]);
        }
        int leadingZeros = 0;
        for (int i = 0; i < input.length && input[i] == 0; i++) leadingZeros++;
        // Digits were collected least significant first, so these 'A's land in front after the
        // reverse; {0x00, 0x01} gives "B", then "BA", then "AB".
        for (int i = 0; i < leadingZeros; i++) sb.append(ALPHABET[0]);
        return sb.reverse().toString();
    }

    public static byte[] decode(String s) {
        if (s == null || s.isEmpty()) return new byte[0];
        BigInteger bi = BigInteger.ZERO;
        for (char c : s.toCharArray()) {
            int idx = indexOf(c);
            // Digits and any other character outside the 52 letters are rejected here.
            if (idx < 0) throw new IllegalArgumentException("Invalid Base62 character: " + c);
            bi = bi.multiply(BigInteger.valueOf(BASE)).add(BigInteger.valueOf(idx));
        }
        byte[] bytes = bi.toByteArray();
        // toByteArray adds a zero sign byte when the top bit is set (200 becomes {0x00, 0xC8}) and
        // gives {0} for zero, so that byte is dropped; leading zeros then come back from the 'A'
        // count, e.g. "AA" gives {} and then {0, 0}.
        if (bytes.length > 0 && bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        int leadingCount = 0;
        for (int i = 0; i < s.length() && s.charAt(i) == ALPHABET[0]; i++) leadingCount++;
        if (leadingCount == 0) return bytes;
        byte[] out = new byte[leadingCount + bytes.length];
        System.arraycopy(bytes, 0, out, leadingCount, bytes.length);
        return out;
    }

    private static int indexOf(char c) {
        for (int i = 0; i < ALPHABET.length; i++) if (ALPHABET[i] == c) return i;
        return -1;
    }
}
