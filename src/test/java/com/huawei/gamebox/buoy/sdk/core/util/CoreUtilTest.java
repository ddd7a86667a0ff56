package com.huawei.gamebox.buoy.sdk.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.gamebox.buoy.sdk.core.WebViewParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilTest
{
    private static final byte[] IV = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    private void setNetwork(int type, int subtype, boolean connected)
    {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
            : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true,
            connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork()
    {
        Context context = RuntimeEnvironment.getApplication();
        setNetwork(ConnectivityManager.TYPE_WIFI, 0, true);
        ConnectivityUtil.updateNetworkType(context);
        assertTrue(ConnectivityUtil.isNetworkConnected(context));
        assertFalse(ConnectivityUtil.isNetworkUnavailable(context));
        assertEquals(1, ConnectivityUtil.getNetworkType(context));

        setNetwork(ConnectivityManager.TYPE_MOBILE, 13, true);
        ConnectivityUtil.updateNetworkType(context);
        assertEquals(4, ConnectivityUtil.getNetworkType(context));

        setNetwork(ConnectivityManager.TYPE_MOBILE, 2, false);
        ConnectivityUtil.updateNetworkType(context);
        assertFalse(ConnectivityUtil.isNetworkConnected(context));
        assertTrue(ConnectivityUtil.isNetworkUnavailable(context));
        assertEquals(0, ConnectivityUtil.getNetworkType(context));
    }

    @Test
    public void writeFileReportsContentLostOnClose() throws Exception
    {
        File folder = Files.createTempDirectory("buoy").toFile();
        assertTrue(ResourceUtil.writeFile(folder.getPath(), "notice.txt", "hello"));
        assertEquals("hello", new String(Files.readAllBytes(new File(folder, "notice.txt").toPath()), StandardCharsets.UTF_8));
        // /dev/full takes the open but refuses the bytes that the close flushes.
        assertFalse(ResourceUtil.writeFile("/dev", "full", "hello"));
    }

    @Test
    public void rsaChunksArePaddedAndDecryptBack() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        StringBuilder hexKey = new StringBuilder();
        for (byte b : keys.getPublic().getEncoded())
        {
            hexKey.append(String.format("%02x", b));
        }
        byte[] data = new byte[130];
        Arrays.fill(data, (byte) 'r');
        byte[] sealed = ResourceUtil.encryptWithHexKey(data, hexKey.toString());
        assertFalse(Arrays.equals(sealed, ResourceUtil.encryptWithHexKey(data, hexKey.toString())));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream opened = new ByteArrayOutputStream();
        opened.write(cipher.doFinal(sealed, 0, 128));
        opened.write(cipher.doFinal(sealed, 128, 128));
        assertArrayEquals(data, opened.toByteArray());
    }

    static final class Score
    {
        int points = 7;
        Integer best = 9;
    }

    @Test
    public void dumpsPrintBoxedValuesAndSignedParamsHaveNoTrailingSeparator() throws Exception
    {
        String dump = StringUtil.toString(new Score());
        assertTrue(dump, dump.contains("points=7") && dump.contains("best=9"));

        WebViewParams params = new WebViewParams();
        params.appId_ = "a1";
        assertEquals("appId=a1&serviceType=4", params.encodeValues(WebViewParams.class, false));
    }

    @Test
    public void resourcesAreFoundByName()
    {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Sign-in failed. Try again.", ResourceUtil.getString(context, "buoy_login_fail"));
        assertTrue(ResourceUtil.getLayoutId(context, "buoy_base_dialog") != 0);
        assertEquals(0, ResourceUtil.getViewId(context, "no_such_view"));
    }

    @Test
    public void base64MatchesTheStandardCodec()
    {
        byte[] data = "buoy-\u00ff\u0001x".getBytes(StandardCharsets.ISO_8859_1);
        String encoded = StringBytesUtil.encode(data);
        assertEquals(Base64.getEncoder().encodeToString(data), encoded);
        assertArrayEquals(data, StringBytesUtil.decode(encoded));
    }

    @Test
    public void aesRoundTripsAndRejectsShortKeys() throws Exception
    {
        byte[] key = "0123456789ABCDEFextra".getBytes(StandardCharsets.US_ASCII);
        String sealed = AesUtil.encrypt("role:knight", key, IV);
        assertEquals("role:knight", AesUtil.decrypt(sealed, key, IV));
        assertNull(AesUtil.encrypt("x", "short".getBytes(StandardCharsets.US_ASCII), IV));

        String hex = AesUtil.encryptHex("domain.example", "0123456789ABCDEF", IV);
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals("domain.example", AesUtil.decryptHex("0123456789ABCDEF", hex, IV));
        assertNull(AesUtil.decryptHex("0123456789ABCDEF", hex.substring(1), IV));
    }
}
