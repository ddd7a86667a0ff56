/*
 * Stand-in for a phone maker's dual-SIM telephony API (see TelephonyExProvider): SIM state and
 * SMS by subscription id, over Android's TelephonyManager and SmsManager.
 */
package com.huawei.hwid.openapi.quicklogin.util.support;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public final class TelephonyEx
{
    private final Context context;

    TelephonyEx(Context context)
    {
        this.context = context;
    }

    public int getDefaultSubId()
    {
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }

    public int getSimState(int subId)
    {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.createForSubscriptionId(subId).getSimState();
    }

    public void sendTextMessage(String destination, String serviceCenter, String text, PendingIntent sent,
        PendingIntent delivered, int subId)
    {
        SmsManager.getSmsManagerForSubscriptionId(subId).sendTextMessage(destination, serviceCenter, text, sent,
            delivered);
    }
}
