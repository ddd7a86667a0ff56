/*
 * Helpers for SMS-based login. They build the SMS text from a code and device details, generate
 * six-digit codes and start sends on SmsSendThread. They also register a receiver for sent and
 * delivery results. The code and the last send time are kept in the private preferences file
 * LocalSmsAuthCode under the keys "authcode" and "smssendtime". markSmsSent updates both keys
 * together: it records the time in seconds and drops the saved code.
 */
package com.huawei.hwid.openapi.quicklogin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.config.SdkConfig;
import com.huawei.hwid.openapi.quicklogin.sms.SourceType;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.quicklogin.util.support.TelephonyEx;
import com.huawei.hwid.openapi.quicklogin.util.support.TelephonyExProvider;

import java.security.SecureRandom;
import java.util.Random;

public class SmsUtil {
    /**
     * buildSmsContent
     *
     * @param context context
     * @param authCode the code the SMS carries
     * @param appId    appid
     * @param subId    subId
     * @return SMS Content
     */
    public static String buildSmsContent(Context context, String authCode, String appId, int subId) {
        // The timestamp is in milliseconds, unlike the seconds stored by markSmsSent.
        String timeInfoStr = String.valueOf(System.currentTimeMillis());
        String apkVersionName = "";
        // Falls back to the SDK version alone when the package has no version name or cannot be
        // found.
        String apkVersionCode = SdkConfig.getVersion();

        String serial = DeviceInfo.getSerial(context, subId);

        // get apk version.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            apkVersionName = packageInfo.versionName;
            if (!TextUtils.isEmpty(apkVersionName)) {
                // Example: SDK version "2.0" and app version name "5.1" give "2.0[5.1]".
                apkVersionCode = apkVersionCode + "[" + apkVersionName + "]";
            }
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogger.info("HwIDOpenSDKSmsUtil", "get apk version error", e);
        }

        // After the fixed prefix, the fields are joined by ':' in the order code, device id, app
        // id, time, serial and version.
        String content = "huawei 2:" + authCode + ":" + DeviceInfo.getDeviceId(context) + ":" + appId + ":" + timeInfoStr
                + ":" + serial + ":" + apkVersionCode;

        // Cut to 140 chars, so the end of the text, the version and then the serial, is dropped
        // first; for example, 150 chars in gives the first 140.
        if (content.length() > 140) {
            return content.substring(0, 140);
        }
        return content;
    }

    /**
     * registerSmsReceiver
     *
     * @param context  context
     * @param receiver BroadcastReceiver
     * @return Intent
     */
    public static Intent registerSmsReceiver(Context context, BroadcastReceiver receiver) {
        // Both actions match the intents SmsSendThread wraps. The receiver is registered without a
        // permission or handler, so onReceive runs on the main thread.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.action_sms_delivery");
        intentFilter.addAction("com.android.action_sms_send");
        // Returns the last sticky broadcast matching the filter, or null if there is none.
        return context.registerReceiver(receiver, intentFilter);
    }

    /**
     * createSmsReceiver
     *
     * @param handler Handler
     * @param what    what
     * @return BroadcastReceiver
     */
    public static BroadcastReceiver createSmsReceiver(Handler handler, int what) {
        return new SmsResultReceiver(handler, what);
    }

    /**
     * sendSms.
     *
     * @param context      context
     * @param phoneNumber  phoneNumber
     * @param content      content
     * @param msg          msg
     * @param subId        subId
     * @param sourceType   source of the request
     */
    public static void sendSms(Context context, String phoneNumber, String content, Message msg, int subId,
            SourceType sourceType) {
        // Returns at once; each call starts a new thread for its send.
        SmsSendThread thread = new SmsSendThread(context, phoneNumber, content, msg, subId, sourceType);
        thread.start();
    }

    /**
     * generateAuthCode.
     *
     * @return String
     */
    public static String generateAuthCode() {
        // Each of the 6 digits is drawn on its own in 0-9 from SecureRandom, so leading zeros
        // occur, e.g. "047312". The result is always 6 chars.
        Random random = new SecureRandom();
        StringBuilder buffer = new StringBuilder();
        for (int index = 0; index < 6; index++) {
            buffer.append(String.valueOf(random.nextInt(10)));
        }
        String pwd = buffer.toString();
        return pwd;
    }

    /**
     * markSmsSent.
     *
     * @param context context
     */
    public static void markSmsSent(Context context) {
        // Stored in seconds since the epoch; getSmsSendTime returns 0 when nothing has been saved.
        saveSmsSendTime(context, System.currentTimeMillis() / 1000);
        removeAuthCode(context);
    }

    public static long getSmsSendTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LocalSmsAuthCode", Context.MODE_PRIVATE);
        return preferences.getLong("smssendtime", 0L);
    }

    public static void saveSmsSendTime(Context context, long smsSendTime) {
        // commit() writes synchronously, so the value is on disk when this method returns.
        context.getSharedPreferences("LocalSmsAuthCode", Context.MODE_PRIVATE).edit().putLong("smssendtime", smsSendTime).commit();
    }

    public static String getAuthCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LocalSmsAuthCode", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no code is stored or after removeAuthCode.
        return preferences.getString("authcode", "");
    }

    public static void saveAuthCode(Context context, String smsAuthCode) {
        context.getSharedPreferences("LocalSmsAuthCode", Context.MODE_PRIVATE).edit().putString("authcode", smsAuthCode).commit();
    }

    public static void removeAuthCode(Context context) {
        context.getSharedPreferences("LocalSmsAuthCode", Context.MODE_PRIVATE).edit().remove("authcode").commit();
    }

    /**
     * generatePairedAuthCode.
     *
     * @return String
     */
    public static String generatePairedAuthCode() {
        Random random = new SecureRandom();
        // Two different digits alternate three times, e.g. first 3 and second 8 give "383838". The
        // loop redraws until they differ, so a code such as "333333" cannot occur.
        int first = random.nextInt(10);
        int second;
        do {
            second = random.nextInt(10);
        } while (second == first);

        String firstString = String.valueOf(first);
        String secondString = String.valueOf(second);

        StringBuilder buffer = new StringBuilder("");
        buffer.append(firstString).append(secondString).append(firstString).append(secondString).append(firstString).append(secondString);
        String pwd = buffer.toString();
        return pwd;
    }

    /**
     * Checks whether the SIM card is ready.
     * @param context Context
     * @param subId subId
     * @return true if simready
     */
    public static boolean isSimReady(Context context, int subId) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Stays 0 (SIM_STATE_UNKNOWN) when neither TelephonyEx nor a TelephonyManager is
        // available, so the SIM counts as not ready.
        int simstate = 0;
        if (TelephonyExProvider.isAvailable()) {
            TelephonyEx telephonyEx = TelephonyExProvider.get();
            // On this path -999 is replaced by the default subscription; the TelephonyManager path
            // ignores subId and reads the default SIM's state.
            simstate = telephonyEx.getSimState(subId == -999?telephonyEx.getDefaultSubId():subId);
        } else if (telephonyManager != null) {
            simstate = telephonyManager.getSimState();
        }
        return simstate == TelephonyManager.SIM_STATE_READY;
    }
}
