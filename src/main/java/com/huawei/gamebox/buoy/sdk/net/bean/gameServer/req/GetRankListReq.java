/*
 * Request for one page of a leaderboard, sent to AppConfig.gameServerUrl and built only from its
 * arguments; the reply, GetRankListResp, is read through jsonToMap.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetRankListResp;

/**
 * Asks for capacity entries of a leaderboard from place offset on.
 */
public class GetRankListReq extends StoreRequestBean
{
    public static final String METHOD = "getRankList";

    public String rankId_;
    public int offset_;
    public int capacity_;
    /** 0 ascending, 1 descending. */
    public int order_;

    public static GetRankListReq newInstance(String userid, int offset, int capacity, int order)
    {
        GetRankListReq request = new GetRankListReq();
        request.method_ = METHOD;
        request.serverUrl = AppConfig.gameServerUrl;
        // The userid argument is what gets sent as rankId.
        request.rankId_ = userid;
        // An offset of 20 with a capacity of 10 asks for the ten entries from place 20 on; neither
        // value is checked here.
        request.offset_ = offset;
        request.capacity_ = capacity;
        request.order_ = order;
        return request;
    }

    @Override
    public StoreResponseBean createResponse()
    {
        return new GetRankListResp();
    }
}
