/*
 * Converts bytes to upper-case hex text and back. toHex writes two digits per byte and fromHex
 * accepts either letter case, so fromHex(toHex(b)) returns the same bytes. An empty array and an
 * empty string map to each other.
 */
package com.huawei.agconnect.config;

public class HexUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] bytes) {
        // Capacity is exactly two characters per byte.
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (byte v : bytes) {
            // The & 0x0F strips sign extension. For example, byte -1 gives (v >> 4) = -1, masked
            // to 15, so the output is "FF".
            hex.append(HEX_DIGITS[(v >> 4) & 0x0F]).append(HEX_DIGITS[v & 0x0F]);
        }
        return hex.toString();
    }

    public static byte[] fromHex(String hex) {
        return fromHex(hex.toCharArray());
    }

    private static byte[] fromHex(char[] data) {
        int len = data.length;
        // Each byte needs two characters, so odd lengths are rejected. "7F" decodes to f = 7 and
        // low = 15, giving 0x7F = 127. Both letter cases are accepted.
        if ((len & 0x01) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }
        // One output byte per character pair: i moves one step while j moves two.
        byte[] out = new byte[len >> 1];
        for (int i = 0, j = 0; j < len; i++) {
            int f = Character.digit(data[j], 16);
            if (f == -1) {
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + j);
            }
            j++;
            int low = Character.digit(data[j], 16);
            if (low == -1) {
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + j);
            }
            j++;
            // f and low each lie in 0 to 15, so the value is at most 255; "FF" gives 255, which
            // the cast stores as -1.
            out[i] = (byte) ((f << 4 | low) & 0xFF);
        }
        return out;
    }
}
