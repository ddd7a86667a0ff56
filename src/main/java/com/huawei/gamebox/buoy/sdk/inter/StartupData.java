package com.huawei.gamebox.buoy.sdk.inter;

import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 启动信息
 *
 */
public final class StartupData implements Serializable {

    /**
     * 开关状态
     */
    public boolean enabled;

    /**
     * The user's access token.
     */
    public String accessToken;

    /**
     * The game's app id.
     */
    public String appId;

    /**
     * The game's private signing key.
     */
    public String privateKey;

    /**
     * The game's CP id.
     */
    public String cpId;

    /**
     * tab信息
     */
    public List<StartupResponse.TabInfo> tabInfos;

    /**
     * tab名称
     */
    public List<String> tabNames;
}
