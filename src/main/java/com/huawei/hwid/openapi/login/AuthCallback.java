/*
 * Completion handler for an auth request that either saves the returned access token and hands it
 * to the LoginManager, or resets the manager's state and reports the problem. A null result or a
 * thrown exception goes to onException, an unsuccessful result goes to onFailure with code 1006,
 * and each of these three error paths calls clearState first.
 */
package com.huawei.hwid.openapi.login;

import android.accounts.Account;
import android.os.Bundle;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.QuickLoginSession;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

class AuthCallback extends ResReqHandler {
    final Account[] accounts;
    final LoginManager loginManager;
    
    AuthCallback(LoginManager loginManager, Account[] accounts) {
        this.loginManager = loginManager;
        this.accounts = accounts;
    }
    
    @Override
    public void onComplete(Bundle bundle) {
        SdkLogger.info("HwIDOpenSDK", "auth onComplete");
        try {
            if (bundle == null) {
                loginManager.clearState();
                loginManager.callback.onException(new Exception("null return"));
                
            } else {
                boolean isSuccess = OutReturn.isRequestSuccess(bundle);
                if (isSuccess) {
                    String accessToken = OutReturn.getAccessToken(bundle);
                    // The token is stored under the "default" key for the session's app id before
                    // onAccessTokenReady runs.
                    OpenHwID.storeAccessToken(loginManager.activity, QuickLoginSession.getInstance().getAppId(), "default", accessToken, null);
                    // The flag tells whether accounts were supplied: null or a zero-length array
                    // gives false, an array of two accounts gives true.
                    if (accounts == null || accounts.length <= 0) {
                        loginManager.onAccessTokenReady(accessToken, false);
                    } else {
                        loginManager.onAccessTokenReady(accessToken, true);
                    }
                } else {
                    loginManager.clearState();
                    loginManager.callback.onFailure(bundle, 1006, null);
                }
            }
        } catch (Exception e) {
            SdkLogger.info("HwIDOpenSDK", e.toString(), e);
            loginManager.clearState();
            loginManager.callback.onException(e);
        }
    }
}
