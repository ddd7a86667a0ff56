/*
 * Builds a platform notification from a BuoyNotification and posts it; the notification cancels
 * itself when tapped.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Posts a BuoyNotification; a tap opens its intent.
 */
public final class NotificationHelper
{
    /**
     * One fixed id, so each notification posted here replaces the one before rather than stacking.
     */
    private static final int NOTIFICATION_ID = 0x4255;

    private NotificationHelper()
    {
    }

    public static void show(Context context, BuoyNotification notification)
    {
        Notification.Builder builder = new Notification.Builder(context)
            .setContentTitle(notification.title)
            .setContentText(notification.content)
            .setSmallIcon(notification.smallIcon)
            .setLargeIcon(notification.largeIcon)
            .setAutoCancel(true);
        // Without an intent the notification opens nothing; FLAG_UPDATE_CURRENT makes a later call
        // with the same request code 0 refresh the pending intent's extras.
        if (notification.intent != null)
        {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, notification.intent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
