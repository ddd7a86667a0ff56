/*
 * Tells callers whether the device currently has a usable network.
 */
package com.huawei.hwid.openapi.quicklogin.util.report;

import android.content.Context;

import com.huawei.hwid.openapi.tools.NetworkUtils;

public final class NetworkUtil
{
    private NetworkUtil()
    {
    }

    /**
     * True while any network is active.
     */
    public static boolean isNetworkSupported(Context context)
    {
        // Every network type except -100 counts as connected.
        return NetworkUtils.getNetworkType(context) != -100;
    }
}
