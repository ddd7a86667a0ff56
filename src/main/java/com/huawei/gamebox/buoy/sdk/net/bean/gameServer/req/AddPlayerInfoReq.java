/*
 * Sends a PlayerInfo, together with the singleton's app id and access token, to
 * AppConfig.gameServerUrl; the reply, AddPlayerInfoResp, adds no fields beyond the base codes.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.PlayerInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddPlayerInfoResp;

/**
 * Tells the game server the player's role.
 */
public class AddPlayerInfoReq extends StoreRequestBean
{
    public static final String METHOD = "addPlayerInfo";

    public String appId_;
    public String accessToken_;
    /**
     * Because it is a bean, getValue sends it as one JSON object of its '_' fields under their
     * names without the '_', such as roleName or zone.
     */
    public PlayerInfo playerInfo_;

    public static StoreRequestBean newInstance(PlayerInfo playerInfo)
    {
        AddPlayerInfoReq request = new AddPlayerInfoReq();
        request.method_ = METHOD;
        // Replaces the base field's marketApiUrl; without this the call would go to the market
        // server.
        request.serverUrl = AppConfig.gameServerUrl;
        request.appId_ = BuoyOpenSDK.getIntance().appId;
        request.accessToken_ = BuoyOpenSDK.getIntance().accessToken;
        request.playerInfo_ = playerInfo;
        return request;
    }

    @Override
    public StoreResponseBean createResponse()
    {
        return new AddPlayerInfoResp();
    }
}
