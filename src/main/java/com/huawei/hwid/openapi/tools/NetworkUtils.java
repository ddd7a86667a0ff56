package com.huawei.hwid.openapi.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class NetworkUtils
{
    public static boolean isNetworkConnected(Context paramContext)
    {
        // True only when the active, available network is Wi-Fi; other connected types give false.
        int i = getNetworkType(paramContext);
        return ConnectivityManager.TYPE_WIFI == i;
    }

    public static int getNetworkType(Context paramContext)
    {
        NetworkInfo localNetworkInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
            localNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // -100 means there is no connectivity service, no active network, or the network is not
        // available.
        int type = -100;
        if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()))
            type = localNetworkInfo.getType();
        return type;
    }

    public static void clearSessionCookies(Context paramContext)
    {
        // createInstance must run before getInstance, which throws if no instance exists.
        CookieSyncManager.createInstance(paramContext);
        CookieSyncManager localCookieSyncManager = CookieSyncManager.getInstance();
        localCookieSyncManager.startSync();
        CookieManager localCookieManager = CookieManager.getInstance();
        localCookieManager.removeSessionCookie();
    }
}
