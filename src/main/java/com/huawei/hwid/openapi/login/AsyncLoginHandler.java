/*
 * Handler that turns login messages into callback calls: what 100 carries the user info string in
 * its data bundle for onUserInfo, what 200 carries an AuthResult for AuthHelper.handleResult, and
 * other codes are only logged.
 */
package com.huawei.hwid.openapi.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.openapi.auth.AuthHelper;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.result.AuthResult;

class AsyncLoginHandler extends Handler {
    final IHwIDCallBack callback;
    final LoginManager loginManager;
    
    AsyncLoginHandler(LoginManager loginManager, IHwIDCallBack callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message message) {
        SdkLogger.debug("HwIDOpenSDK", "asyncLogin handleMessage :" + message.what);
        switch (message.what){
        case 100:
            Bundle bundle = message.getData();
            // Message.getData() creates an empty Bundle when none was set, so a missing "userInfo"
            // key reaches onUserInfo as null.
            if (bundle != null) {
                SdkLogger.debug("HwIDOpenSDK", "asyncLogin success!");
                String userInfo = bundle.getString("userInfo");
                callback.onUserInfo(userInfo);
            }
            break;
        case 200:
            // Any other obj type, including null, is dropped without a callback.
            if (message.obj instanceof AuthResult) {
                AuthHelper.handleResult((AuthResult) message.obj);
            }
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}
