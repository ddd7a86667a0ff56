package com.huawei.hwid.openapi.quicklogin.adplayer.token;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.adplayer.QuickLoginBase;
import com.huawei.hwid.openapi.quicklogin.datatype.HwAccount;
import com.huawei.hwid.openapi.quicklogin.util.AccountSaver;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

/**
 * The SMS login inside this app: keeps the account it signed in and exchanges its service token
 * for the game's access token.
 */
public class AccountTokenHandler extends QuickLoginBase
{
    public AccountTokenHandler(String clientId, ResReqHandler callback)
    {
        super(clientId, callback);
    }

    @Override
    public void loginWithBundle(Activity activity, Bundle data)
    {
        try
        {
            // Failing to keep the account does not stop the sign-in.
            new AccountSaver().saveUserAccountInfo(activity, new HwAccount(data));
        }
        catch (SecurityException e)
        {
            SdkLogger.info("HwIDOpenSDK", "account not kept: " + e);
        }
        // The token exchange runs whether or not the account was kept. "serviceToken" is the key
        // that HwAccount reads as the auth token.
        exchangeAccessToken(activity, data.getString("serviceToken"));
    }
}
