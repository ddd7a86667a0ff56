package com.huawei.gamebox.buoy.sdk.net.bean;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The startup reply: the buoy's tabs, session (hcrId, sign), feedback page, encrypted domain
 * white list, notice settings and, when there is one, the newer version of the game.
 */
public class StartupResponse extends StoreResponseBean
{
    public int checkParam_;
    public List<TabInfo> tabInfo_;
    public String hcrId_;
    public String sign_;
    public String fansHttpsUrl_;
    public List<DomainInfo> urlList_;
    public HashMap<String, String> noticeMap_;
    public String newVersion_;
    public String newFeatures_;
    /**
     * Only 1 means forced; fill also accepts a digit string here.
     */
    public int isForceUpdate_;
    public int apkSize_;
    public String downUrl_;

    /**
     * The update on offer, or null when the reply names no newer version.
     */
    public UpdateInfo convertResponse2UpdateInfo()
    {
        // When StringUtil.isNull rejects newVersion_, the other update fields are ignored.
        if (StringUtil.isNull(newVersion_))
        {
            return null;
        }
        return new UpdateInfo(newVersion_, newFeatures_, isForceUpdate_ == 1, apkSize_, downUrl_);
    }

    public static class TabInfo implements Serializable
    {
        public String tabId_;
        public String tabName_;
        /** Base64 image data. */
        public String tabIcon_;
        public String statKey_;
        /**
         * No trailing '_', so fill never sets it from the reply; it stays false unless code sets
         * it.
         */
        public boolean isShowRedPoint;
    }

    public static class DomainInfo implements Serializable
    {
        /** AES/CBC ciphertext under the startup's aesKey, Base64. */
        public String domainName_;
        /** Base64. */
        public String iv_;
    }
}
