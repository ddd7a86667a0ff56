/*
 * Provides Base64 encoding and decoding with '=' padding, using the 64 letters plus '=' kept in
 * ALPHABET. DECODE_TABLE maps each of the 256 char codes to its 6-bit value, or to -1 for any char
 * that decode skips.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

public final class StringBytesUtil {
	
	private static char[] ALPHABET;
    private static byte[] DECODE_TABLE;
	static {
		ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
		
		DECODE_TABLE = new byte[256];
		
		for (int i = 0; i < 256; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'a'; i <= 'z'; i++) {
			DECODE_TABLE[i] = (byte) (i + 26 - 'a');
		}
		for (int i = '0'; i <= '9'; i++) {
			DECODE_TABLE[i] = (byte) (i + 52 - '0');
		}
		DECODE_TABLE[(int) '+'] = 62;
		DECODE_TABLE[(int) '/'] = 63;
	}

	public static String encode(byte[] data) {
		int len = data.length;
		// Every 3 input bytes, or a final part of them, become 4 chars, e.g. 5 bytes give 8 chars.
		int buflen = (len + 2) / 3 * 4;
		char[] out = new char[buflen];
		int n;
		int m;
		int temp;
		for (n = 0, m = 0; n < len; n += 3, m += 4) {
			boolean has1 = false;
			boolean has2 = false;
			temp = (data[n] & 0xFF);
			temp = (temp << 8);
			if ((n + 1) < len) {
				temp = (temp | (data[n + 1] & 0xFF));
				has1 = true;
			}
			temp <<= 8;
			if ((n + 2) < len) {
				temp |= (data[n + 2] & 0xFF);
				has2 = true;
			}
			// Index 64, the padding char, stands in for missing bytes. For example, the single
			// byte 0x4D gives "TQ==" because its bits split into 19 and 16.
			out[m + 3] = ALPHABET[has2 ? (temp & 0x3f) : 64];
			temp >>= 6;
			out[m + 2] = ALPHABET[has1 ? (temp & 0x3f) : 64];
			temp >>= 6;
			out[m + 1] = ALPHABET[temp & 0x3f];
			temp >>= 6;
			out[m] = ALPHABET[temp & 0x3f];
		}
		return new String(out);
	}

	public static byte[] decode(String s) {

		int inputLength = s.length();
		// Only chars found in DECODE_TABLE count, so padding, line breaks and other chars are
		// skipped. "TQ==" counts 2 and so gives one byte.
		for (int i = 0; i < s.length(); i++) {
			if ((s.charAt(i) > 255) || (DECODE_TABLE[s.charAt(i)] < 0)) {
				inputLength--;
			}
		}

		int outLength = inputLength / 4 * 3;
		if (inputLength % 4 == 3) {
			outLength += 2;
		}
		if (inputLength % 4 == 2) {
			outLength++;
		}

		int inCharCount = 0;
		byte[] out = new byte[outLength];
		int outCharCount = 0;
		int bits = 0;
		for (int i = 0; i < s.length(); i++) {
			int ch = (s.charAt(i) > 255) ? -1 : DECODE_TABLE[s.charAt(i)];
			if (ch >= 0) {
				bits = (bits << 6) | ch;
				inCharCount = inCharCount + 6;
				// Each full 8 bits emit the top byte of what is buffered; leftover low bits wait
				// for the next char.
				if (inCharCount >= 8) {
					inCharCount = inCharCount - 8;
					out[outCharCount++] = (byte) (bits >> inCharCount);
				}
			}
		}

		if (outCharCount != out.length) {
			throw new Error("Miscalculated data length (wrote "
					+ outCharCount + " instead of " + out.length + ")");
		}

		return out;
	}
	
}
