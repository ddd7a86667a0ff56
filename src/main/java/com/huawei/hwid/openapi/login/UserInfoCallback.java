/*
 * Handles the user info response for an access token check. On success it compares the returned
 * user and token with the saved default account: a match enables quick login, anything else saves
 * the new user info, token and user name and reports through onUserInfoResult. A non-empty info
 * string is also posted as message 100 to the given handler. A failed request logs out, and a null
 * bundle or any exception reports a null result with an empty name.
 */
package com.huawei.hwid.openapi.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.QuickLoginSession;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;
import com.huawei.hwid.openapi.tools.ConfigEditor;
import com.huawei.hwid.openapi.tools.HwIdSignatureChecker;
import com.huawei.hwid.openapi.tools.IoUtils;

import java.util.HashMap;

class UserInfoCallback extends ResReqHandler {
    final LoginManager loginManager;
    final String accessToken;
    final Handler handler;
    
    UserInfoCallback(LoginManager loginManager, String accessToken, Handler handler) {
        this.loginManager = loginManager;
        this.accessToken = accessToken;
        this.handler = handler;
    }
    
    @Override
    public void onComplete(Bundle bundle) {
        try {
            if (bundle == null) {
                loginManager.onUserInfoResult(null, "");
            } else {
                boolean isSuccess = OutReturn.isRequestSuccess(bundle);
                if (isSuccess) {
                    SdkLogger.info("HwIDOpenSDK", "asyncLogin onComplete success!");
                    String userInfo = OutReturn.getRetContent(bundle);
                    HashMap userInfoMap = ConfigEditor.toMap(userInfo);
                    // String.valueOf turns a missing key into the text "null", so a response
                    // without userID gives userId "null" rather than an empty string.
                    String userName = String.valueOf(userInfoMap.get("userName"));
                    String userId = String.valueOf(userInfoMap.get("userID"));
                    // oldUserId stays empty only when no "userInfo" config is saved or toMap
                    // returns null for it, and an empty value makes the match test below fail.
                    String oldUserId = "";
                    String oldUserInfo = IoUtils.getConfig(loginManager.activity.getApplicationContext(), "userInfo", "");
                    if (!"".equals(oldUserInfo)) {
                        HashMap oldUserInfoMap = ConfigEditor.toMap(oldUserInfo);
                        if (oldUserInfoMap != null) {
                            oldUserId = String.valueOf(oldUserInfoMap.get("userID"));
                        }
                    }
                    // The default user id is read before storeAsDefault may overwrite
                    // "userInfo_Default", so the match test compares against the previously saved
                    // default account.
                    String defaultUserInfoId = "";
                    String defaultUserInfo = IoUtils.getConfig(loginManager.activity.getApplicationContext(), "userInfo_Default", "");
                    if (!"".equals(defaultUserInfo)) {
                        HashMap defaultUserInfoMap = ConfigEditor.toMap(defaultUserInfo);
                        if (defaultUserInfoMap != null) {
                            defaultUserInfoId = String.valueOf(defaultUserInfoMap.get("userID"));
                        }
                    }
                    if (loginManager.storeAsDefault) {
                        IoUtils.saveConfig(loginManager.activity, "userInfo_Default", userInfo);
                    }
                    
                    // Two tokens are read, one with a null key and the session's extras and one
                    // under the "default" key; both must be non-empty for the match test.
                    String storedAccessToken = OpenHwID.getAccessToken(loginManager.activity.getApplicationContext(), QuickLoginSession.getInstance().getAppId(), null, QuickLoginSession.getInstance().getExtras());
                    String defaultAccessToken = OpenHwID.getAccessToken(loginManager.activity, QuickLoginSession.getInstance().getAppId(), "default", null);
                    // Same user and token as the stored default account: keep quick login available
                    if (!"".equals(oldUserId) && !"".equals(storedAccessToken) && HwIdSignatureChecker.isHwIdAppValid(loginManager.activity.getApplicationContext()) && !"".equals(defaultAccessToken)
                            && defaultUserInfoId.equals(userId) && defaultAccessToken.equals(accessToken)) {
                        // On a match nothing is saved and onUserInfoResult is not called; only the
                        // handler message below reports the result.
                        loginManager.quickLoginEnabled = true;
                    } else {
                        if (!("".equals(oldUserId))) {
                            SdkLogger.info("HwIDOpenSDK", "oldUserId is not equal newUserId,show hints");
                        }
                        
                        // Saves the new user info, the token under a null key, and the user name
                        // keyed by app id followed by "userName", before reporting with that user
                        // name.
                        loginManager.saveUserInfo(userInfo);
                        OpenHwID.storeAccessToken(loginManager.activity, QuickLoginSession.getInstance().getAppId(), null, accessToken, null);
                        IoUtils.saveConfig(loginManager.activity, QuickLoginSession.getInstance().getAppId() + "userName", userName);
                        
                        userInfoMap.put("accesstoken", OpenHwID.getAccessToken(loginManager.activity.getApplicationContext(), QuickLoginSession.getInstance().getAppId(), null, QuickLoginSession.getInstance().getExtras()));
                        
                        loginManager.onUserInfoResult(bundle, userName);
                    }
                    // This runs after either branch, so the handler gets the raw info string even
                    // when quick login was simply enabled.
                    if (!TextUtils.isEmpty(userInfo)) {
                        SdkLogger.debug("HwIDOpenSDK", "asyncLogin userInfo not empty.");
                        Message message = new Message();
                        Bundle messageData = new Bundle();
                        messageData.putString("userInfo", userInfo);
                        message.setData(messageData);
                        message.what = 100;
                        handler.sendMessage(message);
                    }
                } else {
                    // An unsuccessful response logs out first, then still reports the bundle with
                    // an empty user name.
                    SdkLogger.info("HwIDOpenSDK", "CheckAccessToken failed, logout.");
                    loginManager.logout();
                    loginManager.onUserInfoResult(bundle, "");
                }
            }
        } catch (Exception e) {
            // Any exception, including one from parsing or storage, ends as a null result just
            // like a null bundle.
            SdkLogger.info("HwIDOpenSDK", e.toString(), e);
            loginManager.onUserInfoResult(null, "");
        }
    }
}
