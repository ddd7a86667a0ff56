/*
 * Thin pass-through that returns AES ciphertext as hex text, using AesHexUtil.encryptToHex. Both
 * lengths are passed on unchanged. Callers must handle the declared checked exceptions to compile.
 */
package com.huawei.hwid.openapi.quicklogin.util.support;

import com.huawei.hwid.openapi.tools.encrypt.AesHexUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CipherUtil
{
    private CipherUtil()
    {
    }

    /**
     * AES of data under key, as hex text (AesHexUtil).
     */
    public static String encrypt(byte[] data, int dataLen, byte[] key, int keyLen) throws InvalidKeyException,
        BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException
    {
        return AesHexUtil.encryptToHex(data, dataLen, key, keyLen);
    }
}
