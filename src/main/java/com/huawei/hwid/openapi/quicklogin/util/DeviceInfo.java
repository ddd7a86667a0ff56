package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.quicklogin.util.support.TelephonyExProvider;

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
        // Reading the IMEI can throw, for example a SecurityException without the phone-state
        // permission; the Android id is then used.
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
        // Never null: "" when neither id can be read.
        return deviceId == null ? "" : deviceId;
    }

    /**
     * TYPE_IMEI only when deviceId equals the IMEI read now; a null deviceId, another value or a
     * failed read gives TYPE_ANDROID_ID.
     */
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

    /**
     * The SIM's operator (MCC and MNC), "" when there is none; subId -999 is the default SIM.
     */
    public static String getPlmn(Context context, int subId)
    {
        String plmn = sim(context, subId).getSimOperator();
        return plmn == null ? "" : plmn;
    }

    /**
     * The SIM's serial number, "" when it cannot be read.
     */
    public static String getSerial(Context context, int subId)
    {
        try
        {
            String serial = sim(context, subId).getSimSerialNumber();
            return serial == null ? "" : serial;
        }
        catch (SecurityException e)
        {
            return "";
        }
    }

    /**
     * subId -999 means the default SIM: TelephonyExProvider's default subscription where that is
     * available, else the plain manager.
     */
    private static TelephonyManager sim(Context context, int subId)
    {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (subId == -999 && TelephonyExProvider.isAvailable())
        {
            subId = TelephonyExProvider.get().getDefaultSubId();
        }
        // createForSubscriptionId exists only from API 24.
        return subId == -999 ? manager : manager.createForSubscriptionId(subId);
    }
}
