/*
 * Holds the parsed getUpSMSAccessCode reply, filled in through setters. Through TncvResponse it
 * exposes smsAccessCode as the token and smsAccessCode2 as the auth code, which is how
 * TermsDialogCallback's session update reaches them.
 */
package com.huawei.hwid.openapi.quicklogin.response;

import com.huawei.hwid.openapi.quicklogin.request.response.TncvResponse;

/**
 * The getUpSMSAccessCode reply: the number to send the login SMS to.
 */
public class LoginResult extends BaseResp implements TncvResponse
{
    private String smsAccessCode;
    private String smsAccessCode2;
    private String countryCode;

    public void setSmsAccessCode(String smsAccessCode)
    {
        this.smsAccessCode = smsAccessCode;
    }

    public void setSmsAccessCode2(String smsAccessCode2)
    {
        this.smsAccessCode2 = smsAccessCode2;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    @Override
    public String getToken()
    {
        return smsAccessCode;
    }

    /**
     * The second access code is returned as the auth code; countryCode is not part of
     * TncvResponse.
     */
    @Override
    public String getAuthCode()
    {
        return smsAccessCode2;
    }
}
