package com.huawei.hwid.openapi.quicklogin.sms.handler;

import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.openapi.quicklogin.QuickLoginController;

/**
 * The SMS's progress for the controller: 21 the SMS is going out (a timeout starts), 20 it went
 * out (its code is kept and the login is polled), 22 no word in time, 24 the SIM cannot send.
 */
public class ControllerHandler extends Handler
{
    /**
     * Static and shared by every handler. It must be set before the first message, or
     * handleMessage throws NullPointerException.
     */
    private static QuickLoginController controller;

    public static void setController(QuickLoginController quickLoginController)
    {
        controller = quickLoginController;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 21:
                controller.getSession().startSmsTimeout(this);
                break;
            case 20:
                controller.getSession().completeSmsAuth(this);
                // Polling starts only once the SMS has gone out.
                controller.scheduleRetry();
                break;
            case 22:
                controller.getSession().onSmsTimeout();
                controller.scheduleRetry();
                break;
            case 24:
                // Passed on to the UI, which shows the no-SIM hint.
                controller.sendUiMessage(24);
                break;
            default:
                break;
        }
    }
}
