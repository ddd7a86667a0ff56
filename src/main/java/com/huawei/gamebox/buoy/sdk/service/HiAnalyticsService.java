/*
 * Forwards analytics events and resume/pause calls to the analytics library. It only does so when
 * `experienceEnabled` is true. That flag comes from the secure setting `user_experience_involved`
 * and is read only by `refreshExperienceState`. Until that method has run, every call does
 * nothing.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.provider.Settings;

import com.hianalytics.android.v1.HiAnalytics;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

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

    public static void refreshExperienceState(Context context) {
        int experience;
        try {
            // If the setting is missing, the default 0 is used; any exception while reading it is
            // also treated as 0.
            experience = Settings.Secure.getInt(context.getContentResolver(), "user_experience_involved", 0);
        } catch (Exception e) {
            experience = 0;
        }
        DebugConfig.d("HianalyticService", "experience = " + experience);
        // Only the exact value 1 turns reporting on; any other value turns it off.
        experienceEnabled = experience == 1;
    }

    public static void reportEvent(Context context, String key, String value) {
        if (experienceEnabled) {
            // The value is joined with the user ID and package name. For example, "open" becomes
            // "open|u1|com.a".
            String eventValue = value + "|" + UserInfoHelper.getUserId() + "|" + context.getPackageName();
            DebugConfig.d("HianalyticService", "checkHianalyticPluginLoad=true" + " key= " + key + " value=" + eventValue);
            HiAnalytics.onEvent(context, key, eventValue);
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
     * This only clears the lazily made instance; `experienceEnabled` keeps its value.
     */
    public static void clearInstance() {
        instance = null;
    }
}
