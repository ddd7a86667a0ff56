/*
 * Converts bytes to uppercase hex text, two characters per byte, and parses such text back,
 * returning null for input it cannot read.
 */
package com.huawei.hwid.openapi.tools.encrypt;

import java.util.Locale;

public class HexUtil {

    public static String toHexString(byte[] data, int count) {
        int length = 0;
        String hexString = null;
        StringBuffer strBuf = new StringBuffer();
        if (data == null) {
            return null;
        }
        // A count outside 1 to the array length means the whole array.
        if (count <= 0 || count > data.length) {
            count = data.length;
        }
        for (int i = 0; i < count; i++) {
            // The mask stops sign extension: byte -1 becomes 255 and prints FF, and byte 10 prints
            // a, which is padded to 0A.
            hexString = Integer.toHexString(data[i] & 0xFF);
            length = hexString.length();
            if (length == 1) {
                hexString = '0' + hexString;
            }
            strBuf.append(hexString.toUpperCase(Locale.US));
        }
        return strBuf.toString();
    }

    public static byte[] fromHexString(String hexString) {
        byte[] bytes = null;
        if (hexString == null) {
            return bytes;
        }
        int length = hexString.length();
        // Odd length, or any character outside 0-9 and A-F after uppercasing, gives null, while an
        // empty string gives an empty array.
        if (length % 2 != 0) {
            return bytes;
        }
        hexString = hexString.toUpperCase(Locale.US);
        for (int i = 0; i < length; i++) {
            char c = hexString.charAt(i);
            if (('0' > c || c > '9') && ('A' > c || c > 'F')) {
                return bytes;
            }
        }
        int nLen = length / 2;
        bytes = new byte[nLen];
        byte[] digits = new byte[2];
        int m = 0;
        for (int j = 0; j < nLen; j++) {
            digits[0] = (byte) hexString.charAt(m++);
            digits[1] = (byte) hexString.charAt(m++);
            for (int n = 0; n < 2; n++) {
                // Letters A-F map by subtracting 55 and digits by subtracting 48; for example, 1F
                // gives 1 and 15, so (1<<4)|15 = 31.
                if (digits[n] >= 65 && digits[n] <= 70)
                    digits[n] = (byte) (digits[n] - 55);
                else {
                    digits[n] = (byte) (digits[n] - 48);
                }
            }
            bytes[j] = (byte) ((digits[0] << 4) | digits[1]);
        }

        return bytes;
    }
}
