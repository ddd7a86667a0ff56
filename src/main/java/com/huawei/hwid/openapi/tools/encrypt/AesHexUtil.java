package com.huawei.hwid.openapi.tools.encrypt;

/**
 * AES of this package's AesUtil with the ciphertext as hex text.
 */
public final class AesHexUtil
{
    private AesHexUtil()
    {
    }

    public static String encryptToHex(byte[] data, int dataLen, byte[] key, int keyLen)
    {
        return HexUtil.toHexString(AesUtil.encrypt(data, dataLen, key, keyLen), 0);
    }

    public static byte[] decryptFromHex(String hex, byte[] key, int keyLen)
    {
        // Undoes encryptToHex only with the same key and keyLen.
        return AesUtil.decrypt(HexUtil.fromHexString(hex), 0, key, keyLen);
    }
}
