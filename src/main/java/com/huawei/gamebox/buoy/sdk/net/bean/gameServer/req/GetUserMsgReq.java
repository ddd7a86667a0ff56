/*
 * Request to AppConfig.gameServerUrl carrying the singleton's app id, user id and token, plus a
 * statKey and an op. With op 0 the reply fills GetUserMsgResp's red points and message; with op 1
 * it marks that statKey's red point read.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;

/**
 * op 0 fetches the user's red points and message; op 1 marks the red point statKey read.
 */
public class GetUserMsgReq extends StoreRequestBean
{
    public static final String METHOD = "getUserMsg";

    public String appId_;
    public String userId_;
    public String accessToken_;
    public String statKey_;
    /**
     * Only 0 and 1 have a meaning, but any int is sent as its digits.
     */
    public int op_;

    public static StoreRequestBean newInstance(String statKey, int op)
    {
        GetUserMsgReq request = new GetUserMsgReq();
        request.method_ = METHOD;
        request.serverUrl = AppConfig.gameServerUrl;
        request.appId_ = BuoyOpenSDK.getIntance().appId;
        request.userId_ = BuoyOpenSDK.getIntance().curUserId;
        request.accessToken_ = BuoyOpenSDK.getIntance().accessToken;
        // Names the tab whose red point op 1 clears, matching the RedInfo.redName_ values of an op
        // 0 reply.
        request.statKey_ = statKey;
        request.op_ = op;
        return request;
    }

    @Override
    public StoreResponseBean createResponse()
    {
        return new GetUserMsgResp();
    }
}
