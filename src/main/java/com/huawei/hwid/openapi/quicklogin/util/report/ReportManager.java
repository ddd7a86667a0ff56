package com.huawei.hwid.openapi.quicklogin.util.report;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.datatype.ReportEvent;
import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps usage events for the report server, which is outside this app: addEvent queues an event,
 * reportEvent sends it with the queue (here: moves them to the sent list and logs them).
 */
public final class ReportManager
{
    private static final ReportManager INSTANCE = new ReportManager();
    /**
     * Both lists are touched only under this object's lock; sent is never cleared, so it keeps
     * every event for the life of the process.
     */
    private final List<ReportEvent> queued = new ArrayList<ReportEvent>();
    private final List<ReportEvent> sent = new ArrayList<ReportEvent>();

    private ReportManager()
    {
    }

    public static ReportManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * The context is not used.
     */
    public synchronized void addEvent(Context context, ReportEvent event)
    {
        queued.add(event);
    }

    public synchronized void reportEvent(Context context, ReportEvent event)
    {
        // The event joins the queue first, so it is logged after the events queued before it.
        queued.add(event);
        for (ReportEvent each : queued)
        {
            SdkLogger.info("HwIDOpenSDKReport", "event " + each);
        }
        sent.addAll(queued);
        // Cleared after the copy, so each event goes to sent once.
        queued.clear();
    }
}
