package com.huawei.hwid.openapi.out;

/**
 * The game's side of a sign-in: it gets the user-info text.
 */
public interface IHwIDCallBack
{
    /**
     * After login this gets encrypted JSON. After an async login it gets plain JSON.
     */
    void onUserInfo(String userInfo);
}
