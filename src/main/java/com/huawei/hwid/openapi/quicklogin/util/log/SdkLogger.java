/*
 * Routes log calls to android.util.Log by level, with trace mapped to verbose. Every message goes
 * through String.valueOf, so a null message is logged as the text "null". No masking is done here;
 * text that needs it must be passed through LogSanitizer first.
 */
package com.huawei.hwid.openapi.quicklogin.util.log;

import android.util.Log;

/**
 * The HwID client's log, over android.util.Log.
 */
public final class SdkLogger
{
    private SdkLogger()
    {
    }

    public static void trace(String tag, String msg)
    {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg)
    {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable tr)
    {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void info(String tag, String msg)
    {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable tr)
    {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void warn(String tag, String msg)
    {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg)
    {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr)
    {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
