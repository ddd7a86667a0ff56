package com.huawei.hwid.openapi.quicklogin.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.config.SdkConfig;
import com.huawei.hwid.openapi.quicklogin.util.FileUtil;

/**
 * The download of the terms ("1") or the privacy policy ("2") as a zip of one HTML page, named
 * for the app's version and language.
 */
public class TermsRequest
{
    private final String fileName;

    public TermsRequest(Context context, Bundle data)
    {
        // Any value other than "2", an absent value included, gives the terms file.
        fileName = FileUtil.getAgreementFileName(context, "2".equals(data.getString("termsOrPolicy")));
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getUrl()
    {
        // Encoded so the file name stays one query value.
        return SdkConfig.accountServerUrl + "/IUserInfoMng/getTerms?name=" + Uri.encode(fileName);
    }
}
