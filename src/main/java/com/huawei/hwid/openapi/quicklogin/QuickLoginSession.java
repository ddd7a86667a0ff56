/*
 * Holds process-wide login settings in one lazily created instance: app id, an extras Bundle, a
 * secret key kept in a string map, a retry limit and a Context. Its two checks read switches from
 * this app's manifest meta-data and from the extras Bundle.
 */
package com.huawei.hwid.openapi.quicklogin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.util.HashMap;
import java.util.Map;

public class QuickLoginSession {
    private static QuickLoginSession instance = null;
    private Bundle extras = null;
    private String appId;
    /**
     * Holds the secret key under "secretkey"; getSecretKey returns null until it is set.
     */
    private Map<String, String> params = new HashMap();
    private Context context;
    /**
     * Stays at 50 until setMaxRetries changes it.
     */
    private int maxRetries = 50;

    private QuickLoginSession() {
        context = null;
    }


    public static synchronized QuickLoginSession getInstance() {
        if (instance == null) {
            instance = new QuickLoginSession();
        }
        return instance;
    }

    public String getSecretKey() {
        return params.get("secretkey");
    }

    public void setSecretKey(String key) {
        params.put("secretkey", key);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * True only when the app's meta-data holds the integer 1 under "game_login_btn". Missing
     * meta-data, or any exception such as a null context before setContext, gives false.
     */
    public boolean isGameLoginBtnEnabled() {
        int gameLoginBtn = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    this.context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo.metaData) {
                gameLoginBtn = appInfo.metaData.getInt("game_login_btn");
            }
        } catch (Exception e) {
            SdkLogger.debug(
                    "HwIDOpenSDKApplicationContext", e.getMessage(), e);
        }

        return 1 == gameLoginBtn;
    }

    /**
     * Enabled unless extras says "0": a null Bundle or a missing key both give true.
     */
    public boolean isSubAcctEnabled() {
        return (null == extras) || !("0".equals(extras.getString("gameSubAcctBtn")));
    }


    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
