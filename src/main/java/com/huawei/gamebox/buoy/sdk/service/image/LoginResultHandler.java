package com.huawei.gamebox.buoy.sdk.service.image;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.service.notice.TopNoticeManager;

/**
 * The async login's result: the welcome notice with the user's name.
 */
public final class LoginResultHandler
{
    private static LoginResultHandler instance;

    /**
     * One shared instance, made on first use. synchronized keeps two threads from making two.
     */
    public static synchronized LoginResultHandler getInstance()
    {
        if (instance == null)
        {
            instance = new LoginResultHandler();
        }
        return instance;
    }

    /**
     * userInfo: the user-info JSON, {"userName":"..."}.
     */
    public void handleUserInfo(Activity activity, String userInfo)
    {
        TopNoticeManager.showAsyncLoginNotice(activity, userInfo);
    }
}
