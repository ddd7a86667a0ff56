/*
 * Runs on the request's thread once the upstream-SMS number call returns. A good reply stores the
 * number in the session and resets the poll counter. It then posts the SMS send to the
 * controller's listener handler. A reply that failed to parse, or that carries a nonzero error
 * code, goes the same way as no reply: onError cancels the login.
 */
package com.huawei.hwid.openapi.quicklogin;

import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.request.ApiRequest;
import com.huawei.hwid.openapi.quicklogin.request.BaseRequest;
import com.huawei.hwid.openapi.quicklogin.request.network.callback.TermsCallback;
import com.huawei.hwid.openapi.quicklogin.request.response.TncvResponse;
import com.huawei.hwid.openapi.quicklogin.sms.SourceType;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

/**
 * The upstream-SMS number has arrived: the login SMS goes out to it, unless the login was
 * cancelled meanwhile. Without one the SMS login fails.
 */
final class TermsDialogCallback implements TermsCallback
{
    private final QuickLoginController controller;

    TermsDialogCallback(QuickLoginController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiRequest request, Bundle result)
    {
        if (!request.isSuccess(result))
        {
            onError(request, result);
            return;
        }
        controller.getSession().updateToken((TncvResponse) ((BaseRequest) request).getResult());
        // Reset here so the polls after this SMS get the full retry limit from the session.
        AccountTokenCallback.attempts = 0;
        // The send runs later on the listener's thread, and isCancelled is checked only then, so a
        // cancel made in between stops the SMS; -999 picks the default SIM.
        controller.listener.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!controller.isCancelled())
                {
                    controller.getSession().sendSmsCode(controller.listener, controller.packageName, -999,
                        SourceType.FROMFOREGROUND);
                }
            }
        });
    }

    @Override
    public void onError(ApiRequest request, Bundle error)
    {
        SdkLogger.info("HwIDOpenSDK", "no upstream SMS number");
        controller.notify3rdApp("cancel", null);
    }
}
