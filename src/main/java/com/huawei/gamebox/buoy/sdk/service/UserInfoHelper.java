/*
 * Reads the access token and the user ID from the default account map given by `OpenHwID`. When
 * there is no map, the token stays null while the user ID is an empty string.
 */
package com.huawei.gamebox.buoy.sdk.service;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;

import java.util.HashMap;

public class UserInfoHelper {
    private static final String TAG = UserInfoHelper.class.getSimpleName();

    public static String getAccessToken() {
        String accessToken = null;
        HashMap accountDefaultInfo = OpenHwID.getDefaultUserInfo();
        if (accountDefaultInfo == null) {
            DebugConfig.e(TAG, "no userInfo find!!");
        } else {
            // The raw map value is passed through `StringUtil.filterNull` before it is returned.
            accessToken = StringUtil.filterNull((String) accountDefaultInfo.get("accesstoken"));
        }
        return accessToken;
    }

    public static String getUserId() {
        String userId = "";
        HashMap accountDefaultInfo = OpenHwID.getDefaultUserInfo();
        if (accountDefaultInfo == null) {
            DebugConfig.e(TAG, "no userInfo find!!");
        } else {
            userId = StringUtil.filterNull((String) accountDefaultInfo.get("userID"));
        }
        return userId;
    }
}
