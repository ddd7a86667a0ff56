package com.huawei.gamebox.buoy.sdk;

/**
 * The game's buoy settings for init: app id, cp id, the private key requests are signed with,
 * and the game's callback.
 */
public class InitParams
{
    private final String appId;
    private final String cpId;
    private final String privateKey;
    private final IGameCallBack callBack;

    /**
     * Stores the arguments as given, with no null checks; each getter returns the same value for
     * the object's lifetime.
     */
    public InitParams(String appId, String cpId, String privateKey, IGameCallBack callBack)
    {
        this.appId = appId;
        this.cpId = cpId;
        this.privateKey = privateKey;
        this.callBack = callBack;
    }

    /**
     * Spelled getAppid, not getAppId; callers must use this name.
     */
    public String getAppid()
    {
        return appId;
    }

    public String getCpId()
    {
        return cpId;
    }

    public String getPrivateKey()
    {
        return privateKey;
    }

    public IGameCallBack getCallBack()
    {
        return callBack;
    }
}
