package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

/**
 * The game server's answer to AddRankInfoReq; jsonToMap gives it to the game.
 */
public class AddRankInfoResp extends StoreResponseBean
{
}
