/*
 * Gathers a web authorization's caller, handler, client id and scope, plus a Bundle of options.
 * Options are merged in order: extras first, then each non-null named argument, then site_id when
 * it is positive. So a named argument overwrites an extras entry with the same key. getOptions
 * returns the Bundle itself, so a caller's changes alter this request.
 */
package com.huawei.hwid.openapi.request;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.ResReqHandler;

/**
 * A web authorization to start: who asks, for which client and scope, with the OAuth options
 * that are set and the code or account the SMS login confirmed.
 */
public class AuthRequest
{
    final Activity activity;
    final ResReqHandler handler;
    final String clientId;
    final String scope;
    final Bundle options = new Bundle();

    public AuthRequest(Activity activity, ResReqHandler handler, String clientId, String redirectUri, String state,
        String scope, String display, String prompt, String loginHint, String deviceId, String deviceType, int siteId,
        String validateCode, Bundle extras)
    {
        this.activity = activity;
        this.handler = handler;
        this.clientId = clientId;
        this.scope = scope;
        // Extras go in first so the named arguments below win on a key clash. For example, extras
        // holding state "a" with a state argument of "b" gives "b".
        if (extras != null)
        {
            options.putAll(extras);
        }
        put("state", state);
        put("display", display);
        put("prompt", prompt);
        put("login_hint", loginHint);
        put("device_id", deviceId);
        put("device_type", deviceType);
        put("validate_code", validateCode);
        // A zero or negative site id counts as unset and adds no site_id. For example, 0 adds
        // nothing and 3 adds "3".
        if (siteId > 0)
        {
            options.putString("site_id", String.valueOf(siteId));
        }
    }

    private void put(String key, String value)
    {
        // Only null is left out; an empty string is still stored.
        if (value != null)
        {
            options.putString(key, value);
        }
    }

    public Activity getActivity()
    {
        return activity;
    }

    public ResReqHandler getHandler()
    {
        return handler;
    }

    public String getClientId()
    {
        return clientId;
    }

    public String getScope()
    {
        return scope;
    }

    public Bundle getOptions()
    {
        return options;
    }
}
