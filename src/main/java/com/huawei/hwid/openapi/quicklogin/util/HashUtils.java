package com.huawei.hwid.openapi.quicklogin.util;

import java.security.MessageDigest;
import java.util.Locale;

public final class HashUtils
{
    private HashUtils()
    {
    }

    /**
     * Hex digest of the text's UTF-8 bytes with the given algorithm, SHA-256 when null; null when
     * it cannot be computed.
     */
    public static String hash(String text, String algorithm)
    {
        try
        {
            // A null algorithm means SHA-256, which gives 64 lower-case hex characters for any
            // text.
            byte[] digest = MessageDigest.getInstance(algorithm == null ? "SHA-256" : algorithm)
                .digest(StringUtil2.toUtf8Bytes(text));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
            {
                // b & 0xff makes the byte unsigned, so -1 prints "ff" and every byte takes two
                // digits.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        }
        catch (Exception e)
        {
            // An unknown algorithm name ends here, so callers must handle null.
            return null;
        }
    }
}
