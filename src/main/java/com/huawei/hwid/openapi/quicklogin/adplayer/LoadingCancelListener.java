package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Dialog;
import android.content.DialogInterface;

import com.huawei.hwid.openapi.quicklogin.broadcast.AuthSender;

/**
 * The user closed the loading dialog: the game hears of a cancelled sign-in (1009).
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener
{
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The cast holds only when this listener is set on a Dialog. The broadcast carries no
        // data.
        AuthSender.sendBroadcast(((Dialog) dialog).getContext(), 1009, null);
    }
}
