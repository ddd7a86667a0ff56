package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

/**
 * The device's identifier for the sign-in service and the kind of that identifier.
 */
public final class DeviceInfo
{
    /** The identifier is the phone's IMEI. */
    public static final String TYPE_IMEI = "0";
    /** The identifier is the Android id. */
    public static final String TYPE_ANDROID_ID = "9";

    private DeviceInfo()
    {
    }

    /**
     * The IMEI, or the Android id where there is none.
     */
    public static String getDeviceId(Context context)
    {
        String deviceId = null;
        try
        {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager == null ? null : manager.getDeviceId();
        }
        catch (Exception e)
        {
            SdkLogger.warn("HwIDOpenSDK", "no device id: " + e);
        }
        if (TextUtils.isEmpty(deviceId))
        {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    public static String getDeviceType(Context context, String deviceId)
    {
        try
        {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null && deviceId != null && deviceId.equals(manager.getDeviceId()))
            {
                return TYPE_IMEI;
            }
        }
        catch (Exception e)
        {
            SdkLogger.warn("HwIDOpenSDK", "no device id: " + e);
        }
        return TYPE_ANDROID_ID;
    }
}
