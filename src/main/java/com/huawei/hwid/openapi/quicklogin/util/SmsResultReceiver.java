package com.huawei.hwid.openapi.quicklogin.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

/**
 * Turns a successful SMS-sent report into an empty handler message with code what.
 */
class SmsResultReceiver extends BroadcastReceiver {
    private Handler handler = null;
    private int what = 0;

    SmsResultReceiver(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including one from a null action, is logged here and not thrown from
        // onReceive.
        try {
            String receiverAction = intent.getAction();
            // get detail info.
            int result = getResultCode();
            if ((receiverAction.equals("com.android.action_sms_send")) || (receiverAction.equals("com.android.action_sms_delivery"))) {
                SdkLogger.trace("HwIDOpenSDKSmsUtil", "send sms：" + result);
                // Only the sent report of an SMS that went out counts; a failed send is no SMS, and
                // the delivery report would post the same SMS twice.
                if (handler != null && result == Activity.RESULT_OK
                        && receiverAction.equals("com.android.action_sms_send")) {
                    handler.sendEmptyMessage(what);
                }
            }
        } catch (Exception e) {
            SdkLogger.info("HwIDOpenSDKSmsUtil", "in UpSmsReceiver cause:" + e.toString(), e);
        }
    }
}
