/*
 * Reads each account field from the wrapped Bundle on every call. The Bundle is kept by reference,
 * not copied, so later changes to it show through here.
 */
package com.huawei.hwid.openapi.quicklogin.datatype;

import android.os.Bundle;

/**
 * A signed-in account, from the SMS login's Bundle.
 */
public class HwAccount
{
    private final Bundle data;

    public HwAccount(Bundle data)
    {
        this.data = data;
    }

    public String getAccountName()
    {
        return data.getString("accountName");
    }

    public String getUserId()
    {
        return data.getString("userId");
    }

    /**
     * The auth token is the Bundle's serviceToken entry.
     */
    public String getAuthToken()
    {
        return data.getString("serviceToken");
    }

    public int getSiteId()
    {
        // Bundle.getInt returns 0 when siteId is absent; the String getters return null.
        return data.getInt("siteId");
    }

    public String getDeviceId()
    {
        return data.getString("deviceId");
    }

    public String getDeviceType()
    {
        return data.getString("deviceType");
    }

    public String getCookie()
    {
        // The key is "Cookie" with a capital C, unlike the other keys.
        return data.getString("Cookie");
    }
}
