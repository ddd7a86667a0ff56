/*
 * Reply to GetUserMsgReq. fill turns red into a list of RedInfo beans, using
 * BuoyUtils.getElementType, and msgInfo into a MsgInfo, and leaves either null when the reply
 * lacks it.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.MsgInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.RedInfo;

import java.util.List;

/**
 * The user's red points and newest message.
 */
public class GetUserMsgResp extends StoreResponseBean
{
    public List<RedInfo> red_;
    public MsgInfo msgInfo_;
}
