package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2: the token exchange is over, the loading dialog goes.
 */
class AdapterHandler extends Handler
{
    private final QuickLoginBase adapter;

    /**
     * Created without a looper, so it handles messages on the looper of the thread that creates
     * it.
     */
    AdapterHandler(QuickLoginBase adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 2)
        {
            adapter.dismissLoadingDialog();
        }
    }
}
