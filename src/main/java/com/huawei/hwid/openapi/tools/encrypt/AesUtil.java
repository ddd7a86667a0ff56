package com.huawei.hwid.openapi.tools.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

    public static byte[] encrypt(byte[] paramByteArray, int paramInt1, byte[] paramArrayOfByte, int paramInt2) {
        return runAES(paramByteArray, paramInt1, paramArrayOfByte, paramInt2, 0);
    }

    protected static byte[] decrypt(byte[] paramByteArray, int paramInt1, byte[] paramArrayOfByte, int paramInt2) {
        return runAES(paramByteArray, paramInt1, paramArrayOfByte, paramInt2, 1);
    }

    private static byte[] runAES(byte[] paramByteArray1, int paramInt1, byte[] paramArrayOfByte, int paramInt2, int paramInt3) {
        try {
            byte[] arrayOfByte1 = null;
            if (paramByteArray1 == null || paramArrayOfByte == null) {
                return null;
            }
            if (paramInt1 <= 0 || paramInt1 > paramByteArray1.length) {
                paramInt1 = paramByteArray1.length;
            }
            if (paramInt2 <= 0 || paramInt2 > paramArrayOfByte.length) {
                paramInt2 = paramArrayOfByte.length;
            }
            if (paramInt2 > 16) {
                paramInt2 = 16;
            }
            // The key is cut or zero-padded to 16 bytes
            byte[] arrayOfByte2 = new byte[16];
            int i = arrayOfByte2.length;
            for (int j = 0; j < i; j++) {
                arrayOfByte2[j] = 0;
            }
            i = paramInt2;
            for (int k = 0; k < i; k++) {
                arrayOfByte2[k] = paramArrayOfByte[k];
            }
            Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            SecretKeySpec localSecretKeySpec = new SecretKeySpec(arrayOfByte2, 0, 16, "AES");
            if (paramInt3 == 0) {
                localCipher.init(Cipher.ENCRYPT_MODE, localSecretKeySpec);
            } else {
                localCipher.init(Cipher.DECRYPT_MODE, localSecretKeySpec);
            }
            arrayOfByte1 = localCipher.doFinal(paramByteArray1, 0, paramInt1);
            return arrayOfByte1;
        } catch (Throwable localThrowable) {
            throw AesUtil.<RuntimeException>sneakyThrow(localThrowable);
        }
    }

    // Rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
