/*
 * Wraps a LoginCallback and forwards each of its three calls unchanged. Only onFailure adds a log
 * line first, marked when the sign-in came from the quick-login button.
 */
package com.huawei.hwid.openapi.auth.callback;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

/**
 * Passes a full sign-in's failures on to the callback that started it; fromQuickLogin marks a
 * sign-in started from the quick-login button.
 */
public class LoginCallbackProxy implements LoginCallback
{
    final Activity activity;
    final LoginCallback callback;
    /**
     * Within this class it only changes the wording of the failure log.
     */
    public final boolean fromQuickLogin;

    public LoginCallbackProxy(Activity activity, LoginCallback callback, boolean fromQuickLogin)
    {
        this.activity = activity;
        this.callback = callback;
        this.fromQuickLogin = fromQuickLogin;
    }

    @Override
    public void startLogin(LoginCallbackProxy proxy)
    {
        // Passes on the proxy it was given, not this object, so the wrapped callback sees
        // whichever proxy the caller chose.
        callback.startLogin(proxy);
    }

    @Override
    public void onFailure(Bundle result, int code, Object extra)
    {
        SdkLogger.info("HwIDOpenSDK", "login failed: " + code + (fromQuickLogin ? " (quick login)" : ""));
        callback.onFailure(result, code, extra);
    }

    @Override
    public void onException(Exception e)
    {
        callback.onException(e);
    }
}
