/*
 * Handles the reply to the token exchange started by QuickLoginBase.exchangeAccessToken. It
 * reports the result and turns the reply into a Bundle holding either the access token with a
 * success code or the failure code. That Bundle goes to the adapter's callback, and message 2 is
 * then posted to the adapter's handler when one exists.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

class ExchangeTokenHandler extends ResReqHandler {
    final QuickLoginBase adapter;
    final Activity activity;

    ExchangeTokenHandler(QuickLoginBase adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle data) {
        SdkLogger.debug("HwIDOpenSDKBaseAdapter", "exchangeAT onComplete");
        adapter.reportResult(activity, data);
        Bundle result = new Bundle();
        if (OutReturn.isRequestSuccess(data)) {
            result.putString("access_token", OutReturn.getAccessToken(data));
            OutReturn.addSuccessCode(result);
        } else {
            OutReturn.addFailCode(result, OutReturn.getRetCode(data));
        }

        adapter.callback.finish(result);

        if (null != adapter.handler) {
            adapter.handler.sendEmptyMessage(2);
        }
    }
}
