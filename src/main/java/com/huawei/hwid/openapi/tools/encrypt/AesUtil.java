/*
 * Runs AES in ECB mode with PKCS5 padding over a byte range, under a key forced to 16 bytes;
 * encrypt and decrypt share one routine that differs only by the mode flag.
 */
package com.huawei.hwid.openapi.tools.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

    public static byte[] encrypt(byte[] data, int dataLength, byte[] key, int keyLength) {
        return runAES(data, dataLength, key, keyLength, 0);
    }

    protected static byte[] decrypt(byte[] data, int dataLength, byte[] key, int keyLength) {
        return runAES(data, dataLength, key, keyLength, 1);
    }

    /**
     * Mode 0 encrypts and any other value decrypts; null data or a null key gives null.
     */
    private static byte[] runAES(byte[] data, int dataLength, byte[] key, int keyLength, int mode) {
        try {
            if (data == null || key == null) {
                return null;
            }
            // A zero, negative or too-large length falls back to the whole array.
            if (dataLength <= 0 || dataLength > data.length) {
                dataLength = data.length;
            }
            if (keyLength <= 0 || keyLength > key.length) {
                keyLength = key.length;
            }
            // Example: a 10-byte key fills slots 0 to 9 and leaves six zeros, while a 25-byte key
            // keeps only its first 16 bytes.
            if (keyLength > 16) {
                keyLength = 16;
            }
            // The key is cut or zero-padded to 16 bytes
            byte[] keyBytes = new byte[16];
            int i = keyBytes.length;
            for (int j = 0; j < i; j++) {
                keyBytes[j] = 0;
            }
            i = keyLength;
            for (int k = 0; k < i; k++) {
                keyBytes[k] = key[k];
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, 0, 16, "AES");
            if (mode == 0) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
            }
            // Padding grows the output, so 20 input bytes encrypt to 32.
            return cipher.doFinal(data, 0, dataLength);
        } catch (Throwable e) {
            // Cipher exceptions, checked ones included, reach the caller undeclared.
            throw AesUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
