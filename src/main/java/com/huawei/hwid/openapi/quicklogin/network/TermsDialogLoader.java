package com.huawei.hwid.openapi.quicklogin.network;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.request.ApiRequest;
import com.huawei.hwid.openapi.quicklogin.request.network.callback.TermsCallback;

/**
 * Runs an account-server call on a thread of its own.
 */
public final class TermsDialogLoader
{
    private TermsDialogLoader()
    {
    }

    public static void execute(Context context, ApiRequest request, TermsCallback callback)
    {
        // A new thread for each call. The callback runs on that thread, not on the main thread.
        new RequestThread(context, request, callback).start();
    }
}
