/*
 * Runnable that chooses how to resume login from the stored default user info: a non-empty
 * "accesstoken" entry leads to a token login, otherwise the user info is fetched again, and both
 * paths report through the supplied handler.
 */
package com.huawei.hwid.openapi.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.util.HashMap;

class AccessTokenCheckTask implements Runnable {
    final LoginManager loginManager;
    final Activity activity;
    final Handler handler;
    
    AccessTokenCheckTask(LoginManager loginManager, Activity activity, Handler handler) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        HashMap defaultUserInfo = OpenHwID.getDefaultUserInfo();
        // A null or empty map ends the run with neither call made, so nothing is reported.
        if (defaultUserInfo != null && !defaultUserInfo.isEmpty()) {
            String accessToken = (String) defaultUserInfo.get("accesstoken");
            if (!(TextUtils.isEmpty(accessToken))) {
                SdkLogger.debug("HwIDOpenSDK", "accessToken exists.");
                loginManager.loginWithAccessToken(activity, accessToken, handler);
            } else {
                SdkLogger.debug("HwIDOpenSDK", "accessToken isEmpty.");
                loginManager.fetchUserInfo(activity, handler);
            }
        }
    }
}
