/*
 * Stand-in for the analytics library the buoy SDK reports to (outside code that cannot be had
 * here). It sends nothing: it keeps the events and the resume/pause counts it is given.
 */
package com.hianalytics.android.v1;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class HiAnalytics
{
    /** "key=value" of each event, in order. */
    public static final List<String> EVENTS = new ArrayList<String>();
    public static int resumed;
    public static int paused;

    private HiAnalytics()
    {
    }

    public static synchronized void onEvent(Context context, String key, String value)
    {
        EVENTS.add(key + "=" + value);
    }

    public static synchronized void onResume(Context context)
    {
        resumed++;
    }

    public static synchronized void onPause(Context context)
    {
        paused++;
    }
}
