/*
 * Wraps AES-128 in CBC mode with PKCS5 padding for strings: encrypt and decrypt use the
 * StringBytesUtil Base64 form, while encryptHex and decryptHex use upper-case hex. Each method
 * builds a fresh Cipher through createCipher with the caller's IV. In encrypt, encryptHex and
 * decrypt, a key longer than 16 is cut to its first 16, and a null or shorter key gives null.
 * decryptHex instead accepts only exactly 16 chars.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

	private static String TAG = "AESUtil";

	/**
	 * Any failure gives null rather than an exception, including a key that is not exactly 16
	 * chars or hex of odd length.
	 */
	public static String decryptHex(String key, String encrypted, byte[] iv)
			throws Exception {
		String strRet = null;
		if (key != null) {
			try {
				if (key.length() == 16) {
					byte[] raw = key.getBytes("ASCII");
					Cipher cipher = createCipher(Cipher.DECRYPT_MODE, raw, iv);
					byte[] original = cipher.doFinal(hex2byte(encrypted));
					strRet = new String(original);
				}
			} catch (Exception e) {
			}
		}
		return strRet;
	}

	/**
	 * Unlike decrypt, cipher errors are not caught here and reach the caller.
	 */
	public static String encrypt(String data, byte[] key, byte[] iv)
			throws Exception {
		
		String strEnc = null;
		if (key == null) {
			DebugConfig.e(TAG, "key is null!");
		} else if (key.length < 16) {
			DebugConfig.e(TAG, "key len is less than 16");
		} else {
			if (key.length > 16) {
				DebugConfig.d(TAG, "key len is more than 16, cut out");
				key = Arrays.copyOf(key, 16);
			}
			Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, key, iv);
			byte[] encrypted = cipher.doFinal(data.getBytes());
			strEnc = StringBytesUtil.encode(encrypted);
			strEnc = strEnc.replaceAll("\n", "").replaceAll("\r", "");
		}
		return strEnc;
	}

	private static Cipher createCipher(int mode, byte[] key, byte[] iv)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		cipher.init(mode, skeySpec, ivParameterSpec);
		return cipher;
	}

	public static String encryptHex(String data, String key, byte[] iv)
			throws Exception {
		String strEnc = null;
		if (key == null) {
			return null;
		} else if (key.length() < 16) {
			DebugConfig.e(TAG, "key len is less than 16");
			return null;
		} else {
			if (key.length() > 16) {
				DebugConfig.d(TAG, "key len is more than 16, cut out");
				key = key.substring(0, 16);
			}
			byte[] byteKey = key.getBytes("ASCII");
			Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, byteKey, iv);
			byte[] encrypted = cipher.doFinal(data.getBytes());

			StringBuilder sb = new StringBuilder();
			String tempStr = "";
			for (int n = 0; n < encrypted.length; n++) {
				// Masking with 0xff keeps negative bytes positive, and a single digit gets a
				// leading zero, e.g. byte -10 gives "f6" and 10 gives "0a", later upper-cased to
				// "0A".
				tempStr = Integer.toHexString(encrypted[n] & 0xff);
				if (tempStr.length() == 1) {
					sb.append("0").append(tempStr);
				} else {
					sb.append(tempStr);
				}
			}
			strEnc = sb.toString().toUpperCase(Locale.US);
			return strEnc;
		}
	}

	/**
	 * Returns null on a null or short key and on any decoding or cipher failure.
	 */
	public static String decrypt(String data, byte[] key, byte[] iv)
			throws Exception {
		String strRet = null;
		try {
			if (key == null) {
				DebugConfig.e(TAG, "key is null!");
			} else if (key.length < 16) {
				DebugConfig.e(TAG, "key len is less than 16");
			} else {
				if (key.length > 16) {
					DebugConfig.d(TAG, "key len is more than 16, cut out");
					key = Arrays.copyOf(key, 16);
				}
				Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key, iv);
				byte[] original = cipher.doFinal(StringBytesUtil.decode(data));
				strRet = new String(original);
			}
		} catch (Exception e) {
		}
		return strRet;
	}

	/**
	 * Each pair of chars is one byte, e.g. "0AF6" gives {10, -10}. Null or odd-length input yields
	 * null.
	 */
	private static byte[] hex2byte(String strhex) {
		if (strhex == null)
			return null;
		int l = strhex.length();
		if (l % 2 != 0)
			return null;
		byte[] b = new byte[l / 2];
		for (int i = 0; i != l / 2; i++) {
			b[i] = (byte) Integer.parseInt(strhex.substring(i * 2, i * 2 + 2),
					16);
		}
		return b;
	}
}
