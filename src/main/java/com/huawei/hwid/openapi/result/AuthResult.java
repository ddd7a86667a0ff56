package com.huawei.hwid.openapi.result;

import android.os.Bundle;

/**
 * The outcome of one web authorization: the result Bundle of OutReturn's keys.
 */
public class AuthResult
{
    /**
     * The field cannot be reassigned, but any holder can change the Bundle.
     */
    public final Bundle bundle;

    public AuthResult(Bundle bundle)
    {
        this.bundle = bundle;
    }
}
