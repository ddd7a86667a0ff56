package com.huawei.hwid.openapi.quicklogin.util.common;

/**
 * The quick login's messages by code.
 */
public final class ResUtil
{
    /** Shown while the sign-in finishes. */
    public static final int LOADING = 10100;

    private ResUtil()
    {
    }

    /**
     * Unknown codes give "", never null.
     */
    public static String getString(int code)
    {
        switch (code)
        {
            case LOADING:
                return "Signing in…";
            default:
                return "";
        }
    }
}
