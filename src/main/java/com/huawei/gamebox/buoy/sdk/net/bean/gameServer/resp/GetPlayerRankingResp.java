package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

/**
 * The player's place on a leaderboard; jsonToMap gives it to the game.
 */
public class GetPlayerRankingResp extends StoreResponseBean
{
}
