package com.huawei.hwid.openapi.auth.callback;

import android.os.Bundle;

/**
 * The async login's side of a full sign-in: it starts one and hears how it failed.
 */
public interface LoginCallback
{
    /**
     * proxy carries this sign-in's failures back to the callback.
     */
    void startLogin(LoginCallbackProxy proxy);

    void onFailure(Bundle result, int code, Object extra);

    void onException(Exception e);
}
