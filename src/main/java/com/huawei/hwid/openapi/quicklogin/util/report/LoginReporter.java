/*
 * Singleton front for the quick login's reports, which forwards each call to ReportManager. Launch
 * and start events are only queued. reportResult queues the result and then sends everything
 * queued, so launch and start must come before the result to leave with it.
 */
package com.huawei.hwid.openapi.quicklogin.util.report;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.datatype.LoginReportData;

/**
 * Reports the quick login's events through ReportManager: launch and start are queued, a result
 * sends them.
 */
public final class LoginReporter
{
    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final LoginReporter INSTANCE = new LoginReporter();

    private LoginReporter()
    {
    }

    public static LoginReporter getInstance()
    {
        return INSTANCE;
    }

    public void reportLaunch(Context context, LoginReportData data)
    {
        ReportManager.getInstance().addEvent(context, data);
    }

    public void reportStart(Context context, LoginReportData data)
    {
        ReportManager.getInstance().addEvent(context, data);
    }

    public void reportResult(Context context, LoginReportData data)
    {
        ReportManager.getInstance().reportEvent(context, data);
    }
}
