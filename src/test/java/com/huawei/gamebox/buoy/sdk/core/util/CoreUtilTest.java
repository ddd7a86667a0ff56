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


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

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
        assertEquals(1, ConnectivityUtil.getNetworkType(context));

        setNetwork(ConnectivityManager.TYPE_MOBILE, 13, true);
        ConnectivityUtil.updateNetworkType(context);
        assertEquals(4, ConnectivityUtil.getNetworkType(context));

        setNetwork(ConnectivityManager.TYPE_MOBILE, 2, false);
        ConnectivityUtil.updateNetworkType(context);
        assertFalse(ConnectivityUtil.isNetworkConnected(context));
        assertEquals(0, ConnectivityUtil.getNetworkType(context));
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
