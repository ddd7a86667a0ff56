/*
 * Picks and starts one of three login paths. getLoginType checks for a quick-login activity,
 * network support, SIM and PLMN, the HwID app's signature and any existing HwID accounts. login
 * then opens the SMS login screen in this app, opens it in the HwID app, or falls back to
 * OpenHwID.authorize. Both SMS paths register a TokenReceiver first, wrapping a handler that holds
 * the caller's callback.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.QuickLoginSession;
import com.huawei.hwid.openapi.quicklogin.adplayer.receiver.TokenReceiver;
import com.huawei.hwid.openapi.quicklogin.adplayer.token.AccountTokenHandler;
import com.huawei.hwid.openapi.quicklogin.adplayer.token.ServiceTokenLogin;
import com.huawei.hwid.openapi.quicklogin.datatype.LoginReportData;
import com.huawei.hwid.openapi.quicklogin.util.DeviceInfo;
import com.huawei.hwid.openapi.quicklogin.util.SmsUtil;
import com.huawei.hwid.openapi.quicklogin.util.report.LoginReporter;
import com.huawei.hwid.openapi.quicklogin.util.report.NetworkUtil;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.tools.HwIdSignatureChecker;

import java.util.List;

public class QuickLoginLauncher {

    /**
     * extras is only used by the authorization fallback; both SMS paths send clientId, this
     * package and the game login button flag instead.
     */
    public static void login(Activity activity, String clientId, ResReqHandler callback,
                             Bundle extras) {
        Context context = activity.getApplicationContext();
        int type = getLoginType(context);
        SdkLogger.info("", "getLoginType:" + type);
        if (type == 0) {
            AccountTokenHandler restoreHandler = new AccountTokenHandler(clientId,
                    callback);
            // Registration comes before startActivity, so the receiver exists before the login
            // screen runs.
            TokenReceiver.register(context,
                    new TokenReceiver(activity, restoreHandler));
            Intent intent = new Intent();
            intent.setAction("com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS");
            // Pinned to this app's own package, so only an in-app activity handles it.
            intent.setPackage(context.getPackageName());
            intent.putExtra("clentId", clientId);
            intent.putExtra("packname", context.getPackageName());
            intent.putExtra("gameLoginBtn", QuickLoginSession.getInstance().isGameLoginBtnEnabled());
            activity.startActivity(intent);
            LoginReportData report = new LoginReportData(context.getApplicationContext(),
                    "9");
            LoginReporter.getInstance().reportLaunch(context.getApplicationContext(),
                    report);
        } else if (type == 1) {
            ServiceTokenLogin serviceTokenLogin = new ServiceTokenLogin(clientId,
                    callback);
            TokenReceiver.register(context, new TokenReceiver(activity,
                    serviceTokenLogin));
            Intent intent = new Intent();
            intent.setAction("com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS");
            // Pinned to the HwID package; loginChannel is sent only on this path.
            intent.setPackage("com.huawei.hwid");
            intent.putExtra("clentId", clientId);
            intent.putExtra("packname", context.getPackageName());
            intent.putExtra("gameLoginBtn", QuickLoginSession.getInstance().isGameLoginBtnEnabled());
            intent.putExtra("loginChannel", 90002090);
            activity.startActivity(intent);
            // This path reports a start under "102", while the in-app path reports a launch under
            // "9".
            LoginReportData report = new LoginReportData(context, "102");
            LoginReporter.getInstance().reportStart(context.getApplicationContext(), report);
        } else {
            OpenHwID.authorize(activity, "https://www.huawei.com/auth/account", callback, clientId,
                    extras);
        }
    }

    // 0: SMS login inside this app, 1: SMS login through the HwID app, 2: regular HwID authorization
    public static int getLoginType(Context context) {
        // Type starts at 0, so some branches end in in-app SMS login just by leaving it unchanged.
        // No matching activity or an unsupported network gives 2. With the SIM ready, a PLMN
        // starting "460" and a valid HwID app, an existing HwID account gives 2. With no account,
        // the HwID app's own activity gives 1, and its absence leaves 0. An invalid HwID app
        // leaves 0. Without that SIM and PLMN, a valid HwID app gives 2 and an invalid one 0.
        int type = 0;
        if (hasHwidOrSelfActivity(context, "com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS")
                && NetworkUtil.isNetworkSupported(context)) {

            if (SmsUtil.isSimReady(context, -999)
                    && DeviceInfo.getPlmn(context, -999).startsWith("460")) {
                if (HwIdSignatureChecker.isHwIdAppValid(context)) {
                    if (!hasHwIdAccount(context)) {
                        if (hasHwidActivity(context,
                                "com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS")) {
                            type = 1;
                        }
                    } else {
                        type = 2;
                    }
                }
            } else {
                if (HwIdSignatureChecker.isHwIdAppValid(context)) {
                    type = 2;
                } else {
                    SdkLogger.debug("", "logintype:sms");
                }
            }
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * True when AccountManager lists at least one account of the HwID type.
     */
    private static boolean hasHwIdAccount(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager
                .getAccountsByType("com.huawei.hwid");
        if ((null != accounts) && (accounts.length > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Only activities from the HwID package count, compared ignoring case; entries without
     * activityInfo are skipped.
     */
    private static boolean hasHwidActivity(Context context, String action) {
        Intent intent = new Intent(action);
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> activities = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
            for (ResolveInfo item : activities) {
                if ((item.activityInfo != null)
                        && item.activityInfo.packageName
                        .equalsIgnoreCase("com.huawei.hwid")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like hasHwidActivity, but also accepts an activity in this app's own package, so an app that
     * bundles the SMS screen itself passes.
     */
    private static boolean hasHwidOrSelfActivity(Context context, String action) {
        Intent intent = new Intent(action);
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> activities = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
            for (ResolveInfo item : activities) {
                if ((item.activityInfo != null)
                        && item.activityInfo.packageName.equalsIgnoreCase("com.huawei.hwid")) {
                    SdkLogger.debug("getlogintype.item.activityInfo.packageName", item.activityInfo.packageName);
                    return true;
                }
                if ((item.activityInfo != null)
                        && item.activityInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                    SdkLogger.debug("getlogintype.item.activityInfo.packageName", item.activityInfo.packageName);

                    return true;
                }
            }
        }
        return false;
    }
}
