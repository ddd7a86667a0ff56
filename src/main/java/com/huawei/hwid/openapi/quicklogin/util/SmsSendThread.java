/*
 * Sends one text message on a background thread, but only once the SIM for the given subscription
 * is ready. It posts the callback message before sending. It attaches sent and delivery
 * PendingIntents whose actions match the ones SmsUtil.registerSmsReceiver listens for. Sending
 * goes through TelephonyEx when it is available, with a chosen subscription, and otherwise through
 * the default SmsManager.
 */
package com.huawei.hwid.openapi.quicklogin.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.SmsManager;

import com.huawei.hwid.openapi.quicklogin.sms.SourceType;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.quicklogin.util.support.TelephonyEx;
import com.huawei.hwid.openapi.quicklogin.util.support.TelephonyExProvider;

class SmsSendThread extends Thread {
    private Context context;
    /**
     * Posted at most once per run, just before the send is tried; it is not posted when the SIM is
     * not ready.
     */
    private Message callbackMessage;
    /**
     * Subscription to send on; the value -999 is mapped to the default subscription here and in
     * SmsUtil.isSimReady.
     */
    private int subId;
    private String phoneNumber;
    private String content;
    private SourceType sourceType;

    /**
     * SmsSendThread
     *
     * @param context     context
     * @param phoneNumber phone num
     * @param content     msg
     * @param msg         callback.
     * @param subId       subId
     * @param sourceType  source of the request
     */
    public SmsSendThread(Context context, String phoneNumber, String content, Message msg, int subId,
            SourceType sourceType) {
        this.phoneNumber = phoneNumber;
        this.context = context;
        this.content = content;
        this.callbackMessage = msg;
        this.subId = subId;
        this.sourceType = sourceType;
    }

    @Override
    public void run() {
        SdkLogger.trace("HwIDOpenSDKSmsUtil", "sendSms() " + phoneNumber);
        // When the SIM is not ready, nothing is sent and no callback is posted; the thread just
        // ends.
        boolean isSimCardReady = SmsUtil.isSimReady(context, subId);
        if (isSimCardReady) {
            Intent sendIntent = new Intent("com.android.action_sms_send");
            // Both PendingIntents use request code 0 and no flags; their different actions keep
            // them distinct.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sendIntent, 0);
            if (callbackMessage != null) {
                // Posted before sendTextMessage, so it reports an attempt, not a confirmed send;
                // the outcome arrives later as the sent broadcast.
                callbackMessage.sendToTarget();
            }
            Intent delvIntent = new Intent("com.android.action_sms_delivery");
            PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, delvIntent, 0);

            try {
                if (TelephonyExProvider.isAvailable()) {
                    TelephonyEx telephonyEx = TelephonyExProvider.get();
                    // Foreground requests always use the default subscription; other requests use
                    // subId unless it is -999.
                    int subIdAuthcode = ((sourceType == SourceType.FROMFOREGROUND) || (subId == -999)
                            ? telephonyEx.getDefaultSubId() : subId);
                    telephonyEx.sendTextMessage(phoneNumber, null, content, sentPI, deliverPI, subIdAuthcode);
                } else {
                    SmsManager smsManager = SmsManager.getDefault();
                    if (smsManager != null) {
                        smsManager.sendTextMessage(phoneNumber, null, content, sentPI, deliverPI);
                    }
                }
            } catch (SecurityException e) {
                // Only a missing SEND_SMS permission is caught; it is logged and the thread ends
                // without a send.
                SdkLogger.info("HwIDOpenSDKSmsUtil", "The user does not have android.permission.SEND_SMS.", e);
            }
        }
    }
}
