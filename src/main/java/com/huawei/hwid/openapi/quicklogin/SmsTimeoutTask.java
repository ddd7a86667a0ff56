package com.huawei.hwid.openapi.quicklogin;

/**
 * The next poll of the SMS login.
 */
final class SmsTimeoutTask implements Runnable
{
    private final QuickLoginController controller;

    SmsTimeoutTask(QuickLoginController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        // One run is one poll of the login.
        controller.requestAccountToken();
    }
}
