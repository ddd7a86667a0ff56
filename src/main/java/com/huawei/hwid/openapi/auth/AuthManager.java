package com.huawei.hwid.openapi.auth;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.request.AuthRequest;

/**
 * Runs a prepared web authorization; its result reaches the request's handler.
 */
public final class AuthManager
{
    private AuthManager()
    {
    }

    /**
     * Same as OpenHwID.authorize with the request's fields. No game callback gets a login status.
     */
    public static void authorize(AuthRequest request)
    {
        OpenHwID.authorize(request.getActivity(), request.getScope(), request.getHandler(), request.getClientId(),
            request.getOptions());
    }
}
