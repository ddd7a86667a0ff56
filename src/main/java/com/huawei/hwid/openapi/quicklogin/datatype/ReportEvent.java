package com.huawei.hwid.openapi.quicklogin.datatype;

import android.content.Context;

/**
 * One usage event for the report server: its code, the app and when it happened.
 */
public class ReportEvent
{
    public final String eventCode;
    public final String packageName;
    public final long time;

    public ReportEvent(Context context, String eventCode)
    {
        this.eventCode = eventCode;
        // The package of the given context.
        this.packageName = context.getPackageName();
        // Fixed when the event is built, not when it is sent. It is in milliseconds since the
        // epoch.
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString()
    {
        return eventCode + "@" + packageName + ":" + time;
    }
}
