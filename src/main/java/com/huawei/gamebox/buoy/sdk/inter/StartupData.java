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
     * 浮标显示的文本信息
     */
    public String text;

    /**
     * 浮标显示的icon地址
     */
    public String iconUrl;

    /**
     * 跳转地址
     */
    public String jumpUrl;

    /**
     * 图片地址
     */
    public String imageUrl;

    /**
     * tab信息
     */
    public List<StartupResponse.TabInfo> tabInfos;

    /**
     * tab名称
     */
    public List<String> tabNames;
}
