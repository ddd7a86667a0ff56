/*
 * Round-trips bytes through HexUtil's hex form and a short text through AesUtil with a one-byte
 * key, checking both the hex spelling and the ciphertext length.
 */
package com.huawei.hwid.openapi.tools.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class HexAesTest
{
    @Test
    public void hexAndAesRoundTrip()
    {
        // The zero byte checks two-digit padding, and 0xff and 0x7f check both values of the sign
        // bit. The result is lowercased because the test does not fix the letter case.
        byte[] data = {0, 10, (byte) 0xff, 0x7f};
        String hex = HexUtil.toHexString(data, 0);
        assertEquals("000aff7f", hex.toLowerCase());
        assertArrayEquals(data, HexUtil.fromHexString(hex));

        byte[] plain = "userID=42".getBytes(StandardCharsets.UTF_8);
        byte[] key = "k".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AesUtil.encrypt(plain, 0, key, 0);
        // Nine plaintext bytes become exactly one 16-byte block.
        assertEquals(16, sealed.length);
        assertArrayEquals(plain, AesUtil.decrypt(sealed, 0, key, 0));
    }
}
