/*
 * Listens for the quick-login result broadcasts and passes each one to a QuickLoginBase on behalf
 * of an Activity. register first unregisters every receiver kept in the static list and then
 * clears it, so the list holds at most one receiver afterwards. It then registers the new receiver
 * for four actions and records it. onReceive sends the action to loginWithBundle, authorize or
 * startAuthRequest, or treats it as a user cancel. It then unregisters itself, so each receiver
 * handles a single broadcast.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.adplayer.QuickLoginBase;
import com.huawei.hwid.openapi.quicklogin.adplayer.token.ServiceTokenLogin;
import com.huawei.hwid.openapi.quicklogin.broadcast.AuthSender;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TokenReceiver extends BroadcastReceiver {
    /**
     * Receivers added by register, shared by all instances; unregisterAll empties it before each
     * new registration.
     */
    private static List<TokenReceiver> receivers = new ArrayList<TokenReceiver>();
    private Activity activity;
    private QuickLoginBase quickLogin;

    public TokenReceiver(Activity activity, QuickLoginBase quickLoginBase) {
        this.quickLogin = quickLoginBase;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SdkLogger.info("JSInterface", "receiver brodcast ");
            String action = intent.getAction();
            SdkLogger.info("JSInterface", "broadcast ation =" + action);
            Bundle extras = intent.getExtras();
            // Success needs extras to carry the login data; a success broadcast without extras
            // matches none of the next branches and ends in the cancel branch.
            if (action.equals("com.huawei.hwid.opensdk.smsauth.success") && extras != null) {
                this.quickLogin.loginWithBundle(this.activity, extras);
            } else if (action.equals("com.huawei.hwid.opensdk.switch.other")) {
                this.quickLogin.authorize(this.activity);
            } else if (action.equals("com.huawei.hwid.opensdk.after.smsauth")) {
                // If this broadcast has no extras, the exception it raises is caught below and the
                // receiver is still unregistered.
                this.quickLogin.startAuthRequest(this.activity, extras.getString("userAccount"));
            } else {
                // Reached by the fail action, the only other registered one, and by a success
                // broadcast without extras; reports code 1009 with no extras.
                SdkLogger.info("HwIDOpenSDK", "user cancel quick login");
                AuthSender.sendBroadcast(context, 1009, null);
            }

            // One-shot: after any handled action the receiver removes itself, so later broadcasts
            // go unanswered until register is called again.
            unregister(this.activity.getApplicationContext(), this);
        } catch (Exception e) {
            SdkLogger.info("HwIDOpenSDK", e.toString(), e);
            // Unregistering on failure as well means a throwing handler doesn't leave the receiver
            // registered or in the list.
            unregister(this.activity.getApplicationContext(), this);
        }

    }

    /**
     * unregisterAll runs first so a new login replaces any receiver left from an earlier one that
     * never got a broadcast.
     */
    public static void register(Context context, TokenReceiver tokenReceiver) {
        unregisterAll(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.hwid.opensdk.smsauth.success");
        intentFilter.addAction("com.huawei.hwid.opensdk.smsauth.fail");
        intentFilter.addAction("com.huawei.hwid.opensdk.switch.other");
        intentFilter.addAction("com.huawei.hwid.opensdk.after.smsauth");
        // A login through the account app (ServiceTokenLogin) gets its results from that app, so
        // only its receiver is exported. An in-app login's results are kept app-internal: from
        // Android 13 by the flag, before it by a permission that only this app's signature holds.
        boolean fromAccountApp = tokenReceiver.quickLogin instanceof ServiceTokenLogin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(tokenReceiver, intentFilter,
                    fromAccountApp ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else if (fromAccountApp) {
            context.registerReceiver(tokenReceiver, intentFilter);
        } else {
            context.registerReceiver(tokenReceiver, intentFilter,
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Tracked only after registerReceiver returns; if it throws, the receiver is not added to
        // the list.
        receivers.add(tokenReceiver);
    }

    /**
     * Removal from the list comes first, so the list stays in step even when unregisterReceiver
     * throws for a receiver no longer registered; that exception is only logged.
     */
    public static void unregister(Context context, TokenReceiver tokenReceiver) {
        try {
            if (tokenReceiver != null) {
                receivers.remove(tokenReceiver);
            }

            context.unregisterReceiver(tokenReceiver);
        } catch (Exception e) {
            SdkLogger.info("HwIDOpenSDK", e.toString(), e);
        }

    }

    /**
     * Unregisters every tracked receiver, logging and skipping any that fail, then clears the list
     * regardless.
     */
    private static void unregisterAll(Context context) {
        Iterator<TokenReceiver> ite = receivers.iterator();

        while (ite.hasNext()) {
            TokenReceiver tokenReceiver = ite.next();

            try {
                context.unregisterReceiver(tokenReceiver);
            } catch (Exception e) {
                SdkLogger.info("HwIDOpenSDK", e.toString(), e);
            }
        }

        receivers.clear();
    }
}
