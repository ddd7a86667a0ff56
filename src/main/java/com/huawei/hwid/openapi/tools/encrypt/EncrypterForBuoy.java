package com.huawei.hwid.openapi.tools.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.quicklogin.util.StringUtil2;
import com.huawei.hwid.openapi.tools.IoUtils;

import java.security.SecureRandom;

public class EncrypterForBuoy {

    public static String encrypt(Context paramContext, String seedStr) {
        String decrypredStr = "";
        if (!TextUtils.isEmpty(seedStr)) {
            SharedPreferences refSharedPreferences = IoUtils.getPreferences(paramContext);
            // The random part of the key is created once and kept in the preferences
            String randomSeed = refSharedPreferences.getString("OxB33F_h2", null);
            if (null == randomSeed) {
                randomSeed = String.valueOf(new SecureRandom().nextLong());
                refSharedPreferences.edit().putString("OxB33F_h2", randomSeed).commit();
            }
            String mKey = new StringBuffer().append(shiftChars("S@d4F3wld")).append(randomSeed).toString();
            String encryptedData = AesHexUtil.encryptToHex(StringUtil2.toUtf8Bytes(seedStr), 0, StringUtil2.toUtf8Bytes(mKey), 0);
            decrypredStr = encryptedData;
        }
        return decrypredStr;
    }

    public static String decrypter(Context paramContext, String decryptStr) {
        String sourceStr = "";
        if (!TextUtils.isEmpty(decryptStr)) {
            SharedPreferences refSharedPreferences = IoUtils.getPreferences(paramContext);
            String randomSeed = refSharedPreferences.getString("OxB33F_h2", null);
            if (!TextUtils.isEmpty(randomSeed)) {
                String mKey = new StringBuffer().append(shiftChars("S@d4F3wld")).append(randomSeed).toString();
                try {
                    byte[] e = AesHexUtil.decryptFromHex(decryptStr, StringUtil2.toUtf8Bytes(mKey), 0);
                    if (null != e) {
                        return new String(e, "UTF-8");
                    }
                } catch (Exception e) {
                    SdkLogger.error("HwIDOpenSDK", "UnsupportedEncodingException:" + e.getMessage(), e);
                }
                sourceStr = "";
            }
        }
        return sourceStr;
    }

    // Shifts every character up by two
    private static String shiftChars(String paramString) {
        String keyStr = "";
        if (TextUtils.isEmpty(paramString)) {
            keyStr = "";
        } else {
            char[] preChar = paramString.toCharArray();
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
