package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

/**
 * A red point the game server sets, named by the statKey of its tab.
 */
public class RedInfo
{
    public String redName_;

    @Override
    public String toString()
    {
        // Null when the reply had no redName.
        return redName_;
    }
}
