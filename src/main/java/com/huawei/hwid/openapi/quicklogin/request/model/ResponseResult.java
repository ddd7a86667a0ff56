package com.huawei.hwid.openapi.quicklogin.request.model;

/**
 * A parsed reply of the account server: 0, or the server's error code and text.
 */
public class ResponseResult
{
    /**
     * 0 until set, so a code that was never set reads as success.
     */
    private int errorCode;
    private String errorDesc;

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorDesc()
    {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc)
    {
        this.errorDesc = errorDesc;
    }
}
