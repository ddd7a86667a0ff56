package com.huawei.gamebox.buoy.sdk;

import java.util.Map;

/**
 * A leaderboard call's result: the server's reply, or {rtnCode: code} of a failure.
 */
public interface IRankDataCallBack
{
    /**
     * On failure the map holds only rtnCode, so check it before reading other keys.
     */
    void onComplete(Map<String, Object> result);
}
