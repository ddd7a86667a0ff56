package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

/**
 * The game server's answer to AddPlayerInfoReq.
 */
public class AddPlayerInfoResp extends StoreResponseBean
{
}
