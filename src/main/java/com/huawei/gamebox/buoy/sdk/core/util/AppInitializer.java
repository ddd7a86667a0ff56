/*
 * Gathers device and app facts into a static map and hands them out through getters.
 * collectDeviceInfo builds a fresh map on each call from telephony, locale, display, connectivity
 * and package data. The getters only read that map, so it must have run first, and clear drops the
 * map until the next collect. getImei also adds the current user id on newer releases, found by
 * reflection, and getMinScreenSize keeps its own cached display metrics apart from the map.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.HashMap;
import java.util.Locale;

public class AppInitializer
{
    private static final String TAG = AppInitializer.class.getSimpleName();
    /**
     * Null until collectDeviceInfo runs, and null again after clear.
     */
    private static HashMap<String, String> deviceInfo = null;
    /**
     * Filled on the first getMinScreenSize call and reused after that, so later size changes are
     * not seen.
     */
    private static DisplayMetrics displayMetrics;

    public static void clear()
    {
        if (deviceInfo != null)
        {
            deviceInfo.clear();
            deviceInfo = null;
        }
    }

    public static void collectDeviceInfo(Context context)
    {
        deviceInfo = new HashMap<String, String>();
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        // Falls back to fifteen zeros so the IMEI key is always present.
        if (deviceId == null)
            deviceId = "000000000000000";
        deviceInfo.put("IMEI", deviceId);
        String subscriberId = telephonyManager.getSubscriberId();
        // IMSI, MCC and MNC are stored only for an IMSI of five or more characters, since MCC and
        // MNC are its first three and next two; 123456789012345 gives MCC 123 and MNC 45.
        if (subscriberId != null && subscriberId.length() >= 5)
        {
            deviceInfo.put("IMSI", subscriberId);
            deviceInfo.put("MCC", subscriberId.substring(0, 3));
            deviceInfo.put("MNC", subscriberId.substring(3, 5));
        }
        String language = Locale.getDefault().getLanguage();
        String lang;
        // Only the language code zh maps to cn; every other language becomes en.
        if (language.equals("zh"))
        {
            lang = "cn";
        } else
        {
            lang = "en";
        }
        deviceInfo.put("Lang", lang);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        deviceInfo.put("DPI", String.valueOf(metrics.densityDpi));
        String width = String.valueOf(metrics.widthPixels);
        String height = String.valueOf(metrics.heightPixels);
        // Stored as width_height in pixels, such as 1080_1920.
        deviceInfo.put("RESOLUTION", width + "_" + height);
        DebugConfig.d(AppInitializer.class.getSimpleName(), "initNetworkType");
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The net key is set only when a network is available and connected;
        // ConnectivityUtil.getNetworkType may answer a type cached by an earlier check.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
        {
            String netType = String.valueOf(ConnectivityUtil.getNetworkType(context));
            deviceInfo.put("net", netType);
            DebugConfig.d(AppInitializer.class.getSimpleName(), "netType:" + netType);
        }
        deviceInfo.put("cno", "");
        try
        {
            // If the package lookup throws, versionCode and versionName stay unset and their
            // getters answer null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
            deviceInfo.put("versionCode", String.valueOf(packageInfo.versionCode));
            deviceInfo.put("versionName", String.valueOf(packageInfo.versionName));
        }
        catch (Exception exception) { }
    }

    public static int getMinScreenSize(Context context)
    {
        if (displayMetrics == null)
        {
            displayMetrics = new DisplayMetrics();
            if (context != null)
                ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        }
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Answers the shorter side, so the result is the same in portrait and landscape: 1080 by
        // 1920 gives 1080.
        if (width >= height)
            return height;
        else
            return width;
    }

    public static String getOsVersion()
    {
        return android.os.Build.VERSION.RELEASE.trim();
    }

    public static String getImei()
    {
        String stored = deviceInfo.get("IMEI");
        String imei = stored;
        if (TextUtils.isEmpty(stored))
            imei = "000000000000000";
        // Before API 23 the plain IMEI is returned; from 23 on, a user id other than 0 or the -1
        // failure value is appended, so user 10 gives the IMEI followed by _10.
        if (android.os.Build.VERSION.SDK_INT < 23)
        {
            return imei;
        } else
        {
            int userId = getUserId();
            return (userId == 0 || userId == -1) ? imei : imei + "_" + userId;
        }
    }

    public static String getBuildDisplay()
    {
        return String.valueOf(android.os.Build.DISPLAY);
    }

    public static String getVersionCode()
    {
        return deviceInfo.get("versionCode");
    }

    public static String getVersionName()
    {
        return deviceInfo.get("versionName");
    }

    public static String getLang()
    {
        return deviceInfo.get("Lang");
    }

    public static String getDpi()
    {
        return deviceInfo.get("DPI");
    }

    public static String getResolution()
    {
        return deviceInfo.get("RESOLUTION");
    }

    private static int getUserId()
    {
        int userId;
        try
        {
            // UserHandle.myUserId is static, so the object passed to invoke is ignored; any
            // failure yields -1, which getImei treats as no suffix.
            Class userHandle = Class.forName("android.os.UserHandle");
            userId = ((Integer)userHandle.getMethod("myUserId").invoke(userHandle)).intValue();
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            DebugConfig.e(TAG, "get current uid error!", illegalargumentexception);
            userId = -1;
        }
        catch (Exception exception)
        {
            DebugConfig.e(TAG, "get current uid error!", exception);
            userId = -1;
        }
        return userId;
    }
}
