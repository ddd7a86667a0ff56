package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.provider.Settings;

import com.hianalytics.android.v1.HiAnalytics;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * Forwards analytics only when the user has opted into the experience program; the flag is static
 * and stays false until refreshed.
 */
public class HiAnalyticsService {
    private static HiAnalyticsService instance = null;
    private static boolean experienceEnabled = false;

    public static HiAnalyticsService getInstance() {
        HiAnalyticsService hiAnalyticsService;
        synchronized (HiAnalyticsService.class) {
            if (instance == null) {
                instance = new HiAnalyticsService();
            }
            hiAnalyticsService = instance;
        }
        return hiAnalyticsService;
    }

    /**
     * Only a setting value of exactly 1 enables reporting; a missing setting or a failed read
     * counts as opted out.
     */
    public static void refreshExperienceState(Context context) {
        int i = 0;
        int i2;
        try {
            i2 = Settings.Secure.getInt(context.getContentResolver(), "user_experience_involved", 0);
        } catch (Exception e) {
            i2 = i;
        }
        DebugConfig.d("HianalyticService", "experience = " + i2);
        if (i2 == 1) {
            i = 1;
        }
        experienceEnabled = i != 0;
    }

    public static void reportEvent(Context context, String str, String str2) {
        if (experienceEnabled) {
            // Value layout: given value|userId|package name, with an empty userId field when no
            // account is present.
            String str3 = str2 + "|" + UserInfoHelper.getUserId() + "|" + context.getPackageName();
            DebugConfig.d("HianalyticService", "checkHianalyticPluginLoad=true" + " key= " + str + " value=" + str3);
            HiAnalytics.onEvent(context, str, str3);
        }
    }

    public static void onResume(Context context) {
        if (experienceEnabled) {
            DebugConfig.d("HianalyticService", "onResume= ");
            HiAnalytics.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (experienceEnabled) {
            DebugConfig.d("HianalyticService", "onPause= ");
            HiAnalytics.onPause(context);
        }
    }

    /**
     * Only the singleton is dropped; experienceEnabled keeps its last value.
     */
    public static void clearInstance() {
        instance = null;
    }
}
