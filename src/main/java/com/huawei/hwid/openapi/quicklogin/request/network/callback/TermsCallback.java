package com.huawei.hwid.openapi.quicklogin.request.network.callback;

import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.request.ApiRequest;

/**
 * The result of an account-server call, on the request's own thread: the reply Bundle (ret_code
 * 1 or 1000, res_content), or the error of a call that got no reply.
 */
public interface TermsCallback
{
    /**
     * Called for any reply, success or not. Check request.isSuccess before using it.
     */
    void onSuccess(ApiRequest request, Bundle result);

    void onError(ApiRequest request, Bundle error);
}
