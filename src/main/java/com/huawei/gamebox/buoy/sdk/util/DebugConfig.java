/*
 * Thin wrappers over android.util.Log at debug, info and error levels; each passes the message
 * through String.valueOf, so a null message is logged as the text null.
 */
package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

/**
 * The buoy SDK's log, over android.util.Log.
 */
public final class DebugConfig
{
    private DebugConfig()
    {
    }

    public static void d(String tag, String msg)
    {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg)
    {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg)
    {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
