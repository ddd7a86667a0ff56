package com.huawei.hwid.openapi.quicklogin.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

public class AuthSender {

    /**
     * Sends the request result broadcast.
     *
     * @param context context
     * @param cmd     cmd.
     * @param bundle  extras, may be null.
     */
    public static void sendBroadcast(Context context, int cmd, Bundle bundle) {
        SdkLogger.info("HwIDOpenSDKAuthSender", "sendOrderedBroad 1");
        Intent intent = new Intent("com.huawei.hwid.opensdk.game.request.result");
        // Outside the "com.huawei.hwid" app (compared ignoring case), the broadcast is limited to
        // this app's own package. Inside that app, the intent has no package, so any receiver
        // registered for the action gets it.
        if (!"com.huawei.hwid".equalsIgnoreCase(context.getPackageName())) {
            intent.setPackage(getHostPackage(context));
        }
        // The bundle's extras are added after "cmd", so a "cmd" key in the bundle replaces the
        // command value.
        intent.putExtra("cmd", cmd);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        SdkLogger.debug("HwIDOpenSDKAuthSender", intent.toString());
        context.sendBroadcast(intent);
    }

    /**
     * Sends the request result broadcast, addressed to the given package when running inside the account app.
     *
     * @param context    context
     * @param cmd        cmd
     * @param bundle     extras, may be null
     * @param mySelfPkg  target package name
     */
    public static void sendBroadcastToPackage(Context context, int cmd, Bundle bundle, String mySelfPkg) {
        SdkLogger.info("HwIDOpenSDKAuthSender", "sendOrderedBroad 2");
        Intent intent = new Intent("com.huawei.hwid.opensdk.game.request.result");
        // Same addressing as sendBroadcast, except that inside the account app a non-blank
        // mySelfPkg becomes the target. A null or blank mySelfPkg leaves the intent unaddressed.
        if (!"com.huawei.hwid".equalsIgnoreCase(context.getPackageName())) {
            intent.setPackage(getHostPackage(context));
        } else if (mySelfPkg != null && !"".equals(mySelfPkg.trim())) {
            intent.setPackage(mySelfPkg);
        }

        intent.putExtra("cmd", cmd);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        SdkLogger.debug("HwIDOpenSDKAuthSender", intent.toString());
        context.sendBroadcast(intent);
    }

    private static String getHostPackage(Context context) {
        return context.getPackageName();
    }
}
