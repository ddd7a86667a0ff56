/*
 * Reply bean for new-gift state: the inherited return code plus one entry per tab, each a tab id
 * and a red flag; toString prints entries as id:flag, such as 3:1.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.newgift;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

import java.io.Serializable;
import java.util.List;

public class NewGiftInfoResponse extends StoreResponseBean
{
    public List<TabInfoExt> tabInfoExt_;

    @Override
    public String toString()
    {
        return "NewGiftInfoResponse [rtnCode=" + rtnCode_ + ", tabInfoExt=" + tabInfoExt_ + "]";
    }

    public static class TabInfoExt implements Serializable
    {
        public String tabId_;
        /** 1 when the tab has a new gift. */
        public int isRed_;

        @Override
        public String toString()
        {
            return tabId_ + ":" + isRed_;
        }
    }
}
