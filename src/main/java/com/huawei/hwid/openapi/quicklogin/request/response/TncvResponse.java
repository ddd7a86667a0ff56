package com.huawei.hwid.openapi.quicklogin.request.response;

/**
 * The upstream-SMS access reply: the number the SMS goes to, and the code used in its place
 * when there is none.
 */
public interface TncvResponse
{
    /**
     * The number the login SMS is sent to. getAuthCode is used when there is no number.
     */
    String getToken();

    String getAuthCode();
}
