package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

/**
 * A page of a leaderboard; jsonToMap gives it to the game.
 */
public class GetRankListResp extends StoreResponseBean
{
}
