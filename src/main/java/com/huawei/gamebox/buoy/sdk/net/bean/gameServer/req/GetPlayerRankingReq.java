/*
 * Request for the current user's leaderboard place, sent to AppConfig.gameServerUrl; the user id
 * comes from the singleton's curUserId at creation, and the caller supplies the leaderboard and
 * timestamp.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetPlayerRankingResp;

/**
 * Asks for the signed-in user's place on a leaderboard.
 */
public class GetPlayerRankingReq extends StoreRequestBean
{
    public static final String METHOD = "getPlayerRanking";

    public String rankId_;
    public int timestamp_;
    public String userId_;

    public static GetPlayerRankingReq newInstance(String displayName, int timestamp)
    {
        GetPlayerRankingReq request = new GetPlayerRankingReq();
        request.method_ = METHOD;
        request.serverUrl = AppConfig.gameServerUrl;
        // The displayName argument is what gets sent as rankId.
        request.rankId_ = displayName;
        request.timestamp_ = timestamp;
        // If curUserId is null here, getValue yields null for this parameter.
        request.userId_ = BuoyOpenSDK.getIntance().curUserId;
        return request;
    }

    @Override
    public StoreResponseBean createResponse()
    {
        return new GetPlayerRankingResp();
    }
}
