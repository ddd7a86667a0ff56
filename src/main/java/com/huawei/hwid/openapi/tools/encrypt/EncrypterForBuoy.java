/*
 * Turns text into hex AES ciphertext and back, using a key built from a fixed string with each
 * character shifted, followed by a random number stored in the app's preferences. The random part
 * is created on the first encryption and read back on decryption, so decryption needs that same
 * stored value to still be present.
 */
package com.huawei.hwid.openapi.tools.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.quicklogin.util.StringUtil2;
import com.huawei.hwid.openapi.tools.IoUtils;

import java.security.SecureRandom;

public class EncrypterForBuoy {

    /**
     * Null or empty text yields the empty string without touching the preferences.
     */
    public static String encrypt(Context context, String plainText) {
        String encrypted = "";
        if (!TextUtils.isEmpty(plainText)) {
            SharedPreferences preferences = IoUtils.getPreferences(context);
            // The random part of the key is created once and kept in the preferences
            String randomSeed = preferences.getString("OxB33F_h2", null);
            if (null == randomSeed) {
                randomSeed = String.valueOf(new SecureRandom().nextLong());
                // commit writes synchronously, so the seed is stored before the key is built from
                // it.
                preferences.edit().putString("OxB33F_h2", randomSeed).commit();
            }
            // The key text is the shifted literal followed by the seed's decimal digits; its UTF-8
            // bytes are passed with a length of 0.
            String key = new StringBuffer().append(shiftChars("S@d4F3wld")).append(randomSeed).toString();
            encrypted = AesHexUtil.encryptToHex(StringUtil2.toUtf8Bytes(plainText), 0, StringUtil2.toUtf8Bytes(key), 0);
        }
        return encrypted;
    }

    public static String decrypt(Context context, String encryptedText) {
        String plainText = "";
        if (!TextUtils.isEmpty(encryptedText)) {
            SharedPreferences preferences = IoUtils.getPreferences(context);
            String randomSeed = preferences.getString("OxB33F_h2", null);
            // With no stored seed there is no key to rebuild, so the result is the empty string.
            if (!TextUtils.isEmpty(randomSeed)) {
                String key = new StringBuffer().append(shiftChars("S@d4F3wld")).append(randomSeed).toString();
                try {
                    byte[] decrypted = AesHexUtil.decryptFromHex(encryptedText, StringUtil2.toUtf8Bytes(key), 0);
                    if (null != decrypted) {
                        return new String(decrypted, "UTF-8");
                    }
                } catch (Exception e) {
                    // Any failure here, whether decoding or cipher, is logged and ends in the
                    // empty string.
                    SdkLogger.error("HwIDOpenSDK", "UnsupportedEncodingException:" + e.getMessage(), e);
                }
                plainText = "";
            }
        }
        return plainText;
    }

    // Shifts every character up by two
    private static String shiftChars(String text) {
        String keyStr = "";
        if (TextUtils.isEmpty(text)) {
            keyStr = "";
        } else {
            char[] preChar = text.toCharArray();
            char[] encryptChar = new char[preChar.length];
            int i = preChar.length;
            int j = 0;
            for (int k = 0; k < i; k++) {
                encryptChar[j] = (char) (preChar[k] + 2);
                j++;
            }
            keyStr = new String(encryptChar);
        }
        return keyStr;
    }
}
