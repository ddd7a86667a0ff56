package com.huawei.hwid.openapi.quicklogin;

import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.request.ApiRequest;
import com.huawei.hwid.openapi.quicklogin.request.network.callback.TermsCallback;
import com.huawei.hwid.openapi.quicklogin.util.SmsUtil;

/**
 * The login with the codes of an earlier SMS: signed in, the caller hears of it; refused, the
 * old codes are dropped and a new SMS login starts.
 */
final class ExchangeTokenCallback implements TermsCallback
{
    private final QuickLoginController controller;

    ExchangeTokenCallback(QuickLoginController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiRequest request, Bundle result)
    {
        // On success signIn has already told the caller. Only a refused reply goes on to onError.
        if (!AccountTokenCallback.signIn(controller, request, result))
        {
            onError(request, result);
        }
    }

    @Override
    public void onError(ApiRequest request, Bundle error)
    {
        // Done before startSmsLogin, so the new login does not go back to the refused codes.
        SmsUtil.markSmsSent(controller.context);
        controller.startSmsLogin();
    }
}
