package com.huawei.hwid.openapi.out;

import android.os.Bundle;

/**
 * Reads and writes the result keys of a request's Bundle: int ret_code (1 success, any other
 * value the failure's code), res_content (the reply text) and access_token.
 */
public final class OutReturn
{
    public static final String RET_CODE = "ret_code";
    public static final String RES_CONTENT = "res_content";
    public static final String ACCESS_TOKEN = "access_token";
    /**
     * FAIL (1000) is the other fixed code, used when no answer came.
     */
    public static final int SUCCESS = 1;
    /** A request that got no answer. */
    public static final int FAIL = 1000;

    private OutReturn()
    {
    }

    public static boolean isRequestSuccess(Bundle bundle)
    {
        return getRetCode(bundle) == SUCCESS;
    }

    public static int getRetCode(Bundle bundle)
    {
        // A missing Bundle or key reads as FAIL, so only an explicit 1 is a success.
        return bundle == null ? FAIL : bundle.getInt(RET_CODE, FAIL);
    }

    public static String getRetContent(Bundle bundle)
    {
        return bundle == null ? null : bundle.getString(RES_CONTENT);
    }

    public static String getAccessToken(Bundle bundle)
    {
        return bundle == null ? null : bundle.getString(ACCESS_TOKEN);
    }

    public static void addSuccessCode(Bundle bundle)
    {
        bundle.putInt(RET_CODE, SUCCESS);
    }

    /**
     * Overwrites any earlier code. RequestSender relies on this to replace its initial FAIL.
     */
    public static void addFailCode(Bundle bundle, int code)
    {
        bundle.putInt(RET_CODE, code);
    }
}
