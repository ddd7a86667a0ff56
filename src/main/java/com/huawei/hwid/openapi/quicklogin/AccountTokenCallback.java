package com.huawei.hwid.openapi.quicklogin;

import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.request.ApiRequest;
import com.huawei.hwid.openapi.quicklogin.request.BaseRequest;
import com.huawei.hwid.openapi.quicklogin.request.network.callback.TermsCallback;
import com.huawei.hwid.openapi.quicklogin.response.AccountInfo;

/**
 * A poll of the SMS login: signed in, the caller hears of it; not yet, the poll is repeated, up
 * to the session's limit, after which the login fails.
 */
final class AccountTokenCallback implements TermsCallback
{
    /** Polls since the SMS went out. */
    static int attempts;
    private final QuickLoginController controller;

    AccountTokenCallback(QuickLoginController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiRequest request, Bundle result)
    {
        if (signIn(controller, request, result))
        {
            // A poll that signed in resets the count, so the next SMS login starts its polls from
            // zero.
            attempts = 0;
        }
        else
        {
            // A reply that did not sign the user in counts as a failed poll, the same as a call
            // that got no reply.
            onError(request, result);
        }
    }

    /**
     * A login reply that signed the user in is handed to the caller; false for any other.
     */
    static boolean signIn(QuickLoginController controller, ApiRequest request, Bundle result)
    {
        if (!request.isSuccess(result))
        {
            return false;
        }
        // isSuccess held, so the parsed result exists. The cast assumes a BaseRequest whose result
        // is an AccountInfo.
        controller.getSession().buildBundle((AccountInfo) ((BaseRequest) request).getResult(), null, true);
        controller.notify3rdApp("ok", null);
        return true;
    }

    @Override
    public void onError(ApiRequest request, Bundle error)
    {
        // The count goes up before the compare. With a limit of 3, polls 1 and 2 are retried and
        // the 3rd gives up.
        if (++attempts < QuickLoginSession.getInstance().getMaxRetries())
        {
            controller.scheduleRetry();
        }
        else
        {
            // Reset so that a later login's polls count from zero.
            attempts = 0;
            controller.notify3rdApp("cancel", null);
        }
    }
}
