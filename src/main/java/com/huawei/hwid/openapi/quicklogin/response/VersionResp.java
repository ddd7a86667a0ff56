/*
 * A parsed reply whose setters take a user id and a version; only the user id can be read back.
 */
package com.huawei.hwid.openapi.quicklogin.response;

/**
 * The resetPwdBySMS reply.
 */
public class VersionResp extends BaseResp
{
    private String userId;
    private String version;

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getUserId()
    {
        return userId;
    }
}
