package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

/**
 * The game's side of a login: it gets the user's info as a map (loginStatus, userID ...).
 */
public interface UserInfo
{
    /**
     * Keys and values are both strings, so numbers arrive as text.
     */
    void dealUserInfo(HashMap<String, String> userInfo);
}
