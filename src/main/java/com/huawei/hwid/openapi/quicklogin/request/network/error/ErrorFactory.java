package com.huawei.hwid.openapi.quicklogin.request.network.error;

import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;

/**
 * Builds the Bundle for a call that got no reply.
 */
public final class ErrorFactory
{
    /**
     * The key of the reason in an error Bundle.
     */
    public static final String ERROR_DESC = "error_desc";

    private ErrorFactory()
    {
    }

    /**
     * The error of a call that got no reply: OutReturn.FAIL and the reason.
     */
    public static Bundle create(String reason)
    {
        Bundle error = new Bundle();
        OutReturn.addFailCode(error, OutReturn.FAIL);
        error.putString(ERROR_DESC, reason);
        return error;
    }
}
