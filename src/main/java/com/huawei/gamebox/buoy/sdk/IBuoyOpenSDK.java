/*
 * Entry points a game calls on the buoy: init with InitParams, hand over the login info, show or
 * hide the small and big windows, recharge, store and read role info, and check for an update with
 * a callback.
 */
package com.huawei.gamebox.buoy.sdk;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;

/**
 * What a game calls on the buoy SDK.
 */
public interface IBuoyOpenSDK
{
    void init(Context context, InitParams params, boolean isShowDialog) throws NullPointerException;

    boolean onUserInfo(String userInfo, UserInfo userInfoHandler, Context context);

    void destroy(Context context);

    void showSmallWindow(Context context);

    void hideSmallWindow(Context context);

    void showBigWindow(Context context);

    void hideBigWindow(Context context);

    void recharge(Context context);

    boolean saveRoleInfo(HashMap<String, String> roleInfo, Context context);

    HashMap<String, String> getRoleInfo(Context context);

    void setShowType(int showStyle);

    void updateApp(Context context, IGameCallBack callBack);
}
