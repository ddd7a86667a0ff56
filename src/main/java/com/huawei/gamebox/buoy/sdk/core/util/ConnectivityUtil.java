/*
 * Reports whether a network is connected and sorts the active connection into a small numeric
 * type. updateNetworkType queries the system and stores two static values, a type code and a
 * state. getNetworkType and isNetworkUnavailable answer from that cache and query only while it is
 * still unset, so callers refresh it by calling updateNetworkType. isNetworkConnected checks the
 * live connection on each call.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.apache.http.HttpHost;

public final class ConnectivityUtil
{
    /**
     * Cached type code: -1 before any update, 1 for Wi-Fi, 2 to 4 for the mobile subtype groups
     * below, and 0 for anything else or no network.
     */
    private static int networkType = -1;
    /**
     * -1 before any update, 0 after one, and -3 once an update found no connected network.
     */
    private static int networkState = -1;

    public static HttpHost getProxy()
    {
        return null;
    }

    /**
     * No proxy is ever kept (getProxy answers null), so there is nothing to drop.
     */
    public static void clearProxy()
    {
    }

    public static boolean isNetworkConnected(Context context)
    {
        if (context != null)
        {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null)
            {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected())
                    return true;
            }
        }
        return false;
    }

    public static boolean isNetworkUnavailable(Context context)
    {
        // With a null context the state stays -1, and the answer is false.
        if (-1 == networkState)
            getNetworkType(context);
        boolean flag;
        if (networkState == -3)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static int getNetworkType(Context context)
    {
        // Queries only while the type is still -1; after the first update the cached value comes
        // back until updateNetworkType is called again.
        if (-1 == networkType && context != null)
            updateNetworkType(context);
        return networkType;
    }

    public static void updateNetworkType(Context context)
    {
        try
        {
            // The state is reset first, so a connected result clears an earlier -3; if an
            // exception is caught, the state is left at 0 and the type keeps its old value.
            networkState = 0;
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo;
            if (manager != null)
                networkInfo = manager.getActiveNetworkInfo();
            else
                networkInfo = null;
            int type;
            if (networkInfo != null && networkInfo.isConnected())
            {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    type = 1;
                } else
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    // Any subtype not listed here falls to the default and is stored as 0.
                    switch (networkInfo.getSubtype())
                    {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        type = 2;
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = 3;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        type = 4;
                        break;

                    default:
                        type = 0;
                        break;
                    }
                } else
                {
                    type = 0;
                }
            } else
            {
                // No connected network: isNetworkUnavailable answers true.
                networkState = -3;
                type = 0;
            }
            networkType = type;
        }
        catch (Exception exception) { }
    }
}
