/*
 * Reads the active network's type from ConnectivityManager and clears WebView session cookies.
 * getNetworkType supplies the type that isNetworkConnected compares with Wi-Fi.
 */
package com.huawei.hwid.openapi.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class NetworkUtils
{
    public static boolean isNetworkConnected(Context context)
    {
        return ConnectivityManager.TYPE_WIFI == getNetworkType(context);
    }

    public static int getNetworkType(Context context)
    {
        NetworkInfo networkInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
            networkInfo = connectivityManager.getActiveNetworkInfo();
        // -100 is returned when there is no connectivity service, no active network, or the active
        // network is unavailable.
        int type = -100;
        if ((networkInfo != null) && (networkInfo.isAvailable()))
            type = networkInfo.getType();
        return type;
    }

    public static void clearSessionCookies(Context context)
    {
        // createInstance must run before getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
        cookieSyncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
    }
}
