/*
 * Stand-in for a phone maker's dual-SIM telephony API (a vendor device API that cannot be had
 * here). It is available wherever the app runs and works over Android's own TelephonyManager and
 * SmsManager for the app's default SIM.
 */
package com.huawei.hwid.openapi.quicklogin.util.support;

import android.content.Context;

public final class TelephonyExProvider
{
    private TelephonyExProvider()
    {
    }

    public static boolean isAvailable()
    {
        return application() != null;
    }

    public static TelephonyEx get()
    {
        return new TelephonyEx(application());
    }

    /** The running app, as the platform's ActivityThread knows it. */
    private static Context application()
    {
        try
        {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
