/*
 * Computes an HMAC of a string under a string key, using either HmacSHA256 or HmacSHA1, and
 * returns the digest as Base64 text. Each public method encodes both the message and the key as
 * UTF-8 and passes the bytes to its private helper, which builds the key spec and Mac and returns
 * the raw digest. The public method then Base64-encodes that digest. Any failure is logged and
 * turns into a null return instead of an exception. The class holds no state, so calls are
 * independent.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.util.Base64;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC helpers (HmacSHA1, HmacSHA256) with Base64 encoded output
 *
 */
public class HmacUtil {

    /**
     * A null originStr or key throws inside the try and ends as a null return. Base64.DEFAULT
     * wraps lines and appends a newline, so the 32-byte SHA-256 digest becomes 44 characters plus
     * a trailing newline.
     */
    public static String hmacSha256(String originStr, String key) {
        try {
            byte[] resultData =
                    HmacUtil.hmacSha256Bytes(originStr.getBytes("UTF-8"), key.getBytes("UTF-8"));
            if (resultData != null) {
                byte[] encodedBytes = Base64.encode(resultData, Base64.DEFAULT);
                return new String(encodedBytes, "UTF-8");
            }
        } catch (Exception e) {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error");
        }
        return null;
    }

    /**
     * Returns null without computing anything when either array is null; the public wrapper then
     * skips encoding and also returns null.
     */
    private static byte[] hmacSha256Bytes(byte[] dataOrg, byte[] hmacKey) {
        if (dataOrg != null && hmacKey != null) {
            try {
                SecretKeySpec key = new SecretKeySpec(hmacKey, "HmacSHA256");
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(key);
                return mac.doFinal(dataOrg);
            } catch (Exception ex) {
                DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error");
            }
        }

        return null;
    }

    /**
     * Same flow as hmacSha256, but the 20-byte SHA-1 digest encodes to 28 Base64 characters plus
     * the trailing newline added by DEFAULT.
     */
    public static String hmacSha1(String originStr, String key) {
        try {
            byte[] resultData =
                    HmacUtil.hmacSha1Bytes(originStr.getBytes("UTF-8"), key.getBytes("UTF-8"));
            if (resultData != null) {
                byte[] encodedBytes = Base64.encode(resultData, Base64.DEFAULT);
                return new String(encodedBytes, "UTF-8");
            }
        } catch (Exception e) {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error");
        }
        return null;
    }

    /**
     * A null argument, an unavailable algorithm or a rejected key is logged and returns null.
     */
    private static byte[] hmacSha1Bytes(byte[] dataOrg, byte[] hmacKey) {
        if (dataOrg != null && hmacKey != null) {
            try {
                SecretKeySpec key = new SecretKeySpec(hmacKey, "HmacSHA1");
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(key);
                return mac.doFinal(dataOrg);
            } catch (Exception ex) {
                DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error");
            }
        }

        return null;
    }

}
