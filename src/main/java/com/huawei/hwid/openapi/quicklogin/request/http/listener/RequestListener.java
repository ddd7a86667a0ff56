package com.huawei.hwid.openapi.quicklogin.request.http.listener;

/**
 * The terms download's result, on the main thread.
 */
public interface RequestListener
{
    void onSuccess(String htmlPath);

    /**
     * Called instead of onSuccess, never as well as it.
     */
    void onError(String reason);
}
