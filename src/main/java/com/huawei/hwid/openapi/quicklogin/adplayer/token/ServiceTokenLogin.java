/*
 * Completes a quick login from the account app's result. It turns the serviceToken extra into a
 * token tied to the calling package and hands it to the inherited exchangeAccessToken.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer.token;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.adplayer.QuickLoginBase;
import com.huawei.hwid.openapi.quicklogin.util.HashUtils;

/**
 * 一键登录
 */
public class ServiceTokenLogin extends QuickLoginBase {
    public ServiceTokenLogin(String clientId, ResReqHandler resReqHandler) {
        super(clientId, resReqHandler);
    }

    @Override
    public void loginWithBundle(Activity activity, Bundle data) {
        // A missing serviceToken yields an empty token rather than an exception, because
        // buildToken checks for empty input.
        String serviceToken = data.getString("serviceToken");
        exchangeAccessToken(activity,
                buildToken(serviceToken, activity.getApplicationContext().getPackageName()));
    }

    // "cloud" keeps the token as is; otherwise its first 20 chars are followed by the hash of "token:package".
    private String buildToken(String serviceToken, String packageName) {
        StringBuffer stringBuffer = new StringBuffer();
        // An empty string also results, by falling through both branches, when the package isn't
        // cloud and the token is shorter than 20 chars, e.g. a 19-char token.
        if (TextUtils.isEmpty(serviceToken) || TextUtils.isEmpty(packageName)) {
            return stringBuffer.toString();
        } else {
            if ("cloud".equals(packageName)) {
                stringBuffer.append(serviceToken);
            } else if (serviceToken.length() >= 20) {
                String prefix = serviceToken.substring(0, 20);
                String hash = HashUtils.hash(serviceToken + ":" + packageName, null);
                stringBuffer.append(prefix).append(hash);
            }

            return stringBuffer.toString();
        }
    }
}
