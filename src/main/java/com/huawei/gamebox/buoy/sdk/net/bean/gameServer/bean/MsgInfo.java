package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

/**
 * A message for the user; type 0 is a game coupon.
 */
public class MsgInfo
{
    public int msgType_;
    public String msg_;

    @Override
    public String toString()
    {
        // Type 0 with text "hi" prints "0:hi".
        return msgType_ + ":" + msg_;
    }
}
