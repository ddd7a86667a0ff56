/*
 * Request built only from its arguments, unlike the factories that read the BuoyOpenSDK singleton;
 * it goes to AppConfig.gameServerUrl, and AddRankInfoResp keeps the whole server reply for
 * jsonToMap.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddRankInfoResp;

/**
 * Adds a user's score to a leaderboard ("gameId_n").
 */
public class AddRankInfoReq extends StoreRequestBean
{
    public static final String METHOD = "addRankInfo";

    public String rankId_;
    public String leaderboardName_;
    /**
     * The int fields go out as decimal text, so a score of 1500 is sent as "1500".
     */
    public int score_;
    public int timestamp_;
    public int accountId_;
    public String userId_;
    /** 0 ascending, 1 descending. */
    public int order_;

    public static AddRankInfoReq newInstance(String rankId, String leaderboardName, int score, int timestamp,
        int accountId, String userId, int order)
    {
        AddRankInfoReq request = new AddRankInfoReq();
        request.method_ = METHOD;
        request.serverUrl = AppConfig.gameServerUrl;
        request.rankId_ = rankId;
        request.leaderboardName_ = leaderboardName;
        request.score_ = score;
        request.timestamp_ = timestamp;
        request.accountId_ = accountId;
        request.userId_ = userId;
        // Values other than 0 and 1 are passed on unchecked.
        request.order_ = order;
        return request;
    }

    @Override
    public StoreResponseBean createResponse()
    {
        return new AddRankInfoResp();
    }
}
