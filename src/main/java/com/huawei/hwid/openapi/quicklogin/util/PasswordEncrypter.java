/*
 * Encrypts a string with CipherUtil under a key built from a fixed text followed by a key seed,
 * each passed through shiftChars. The seed comes from SdkSettings. When it is blank there,
 * getKeySeed supplies one, which is stored back so later calls reuse it.
 */
package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.SdkSettings;
import com.huawei.hwid.openapi.quicklogin.util.support.CipherUtil;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PasswordEncrypter {
    /**
     * Fixed first part of the key text; it is always passed through shiftChars before use.
     */
    private static final String SHIFTED_TEXT = "NikHweTd";

    public static String encryptPassword(Context context, String plainString) {
        String keySeed = SdkSettings.getInstance().getKeySeed();
        if (StringUtil2.isBlank(keySeed)) {
            keySeed = getKeySeed(context);
            SdkSettings.getInstance().setKeySeed(keySeed);
        }
        // The key text is shiftChars(SHIFTED_TEXT) followed by shiftChars(keySeed), and it is
        // UTF-8 encoded before going to CipherUtil.
        StringBuffer keyBuffer = new StringBuffer();
        keyBuffer.append(shiftChars(SHIFTED_TEXT)).append(shiftChars(keySeed));

        // Stays null when any of the caught crypto exceptions is thrown, so callers receive null
        // instead of an exception.
        String crypted = null;
        try {
            crypted = CipherUtil.encrypt(StringUtil2.toUtf8Bytes(plainString), 0,
                    StringUtil2.toUtf8Bytes(keyBuffer.toString()), 0);
        } catch (InvalidKeyException e) {
            SdkLogger.info("HwIDOpenSDKPasswordEncrypter", "InvalidKeyException / " + e.toString(), e);
        } catch (BadPaddingException e) {
            SdkLogger.info("HwIDOpenSDKPasswordEncrypter", "BadPaddingException / " + e.toString(), e);
        } catch (IllegalBlockSizeException e) {
            SdkLogger.info("HwIDOpenSDKPasswordEncrypter", "IllegalBlockSizeException / " + e.toString(), e);
        } catch (NoSuchPaddingException e) {
            SdkLogger.info("HwIDOpenSDKPasswordEncrypter", "NoSuchPaddingException / " + e.toString(), e);
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.info("HwIDOpenSDKPasswordEncrypter", "NoSuchAlgorithmException / " + e.toString(), e);
        }
        return crypted;
    }

    /**
     * Adds 2 to each char's code, e.g. 'a' becomes 'c' and '0' becomes '2'. A null or
     * whitespace-only input gives "" rather than shifted spaces.
     */
    public static String shiftChars(String input) {
        if (StringUtil2.isBlank(input)) {
            return "";
        }
        char[] inputChars = input.toCharArray();
        char[] shiftedChars = new char[inputChars.length];
        int i = 0;
        for (char c : inputChars) {
            shiftedChars[i] = ((char) (c + 2));
            i++;
        }
        return new String(shiftedChars);
    }

    /**
     * Ignores the context and returns the same constant seed on every call.
     */
    private static String getKeySeed(Context context) {
        return "pBvqBccB";
    }
}
