/*
 * Holds a notification's title, text, tap intent and icons; the fields are package-private so
 * NotificationHelper reads them directly, and only setters are public.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * What a buoy notification shows and opens.
 */
public class BuoyNotification
{
    String title;
    String content;
    Intent intent;
    /**
     * A drawable resource id handed to the builder's setSmallIcon.
     */
    int smallIcon;
    Bitmap largeIcon;

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setIntent(Intent intent)
    {
        this.intent = intent;
    }

    public void setSmallIcon(int smallIcon)
    {
        this.smallIcon = smallIcon;
    }

    public void setLargeIcon(Bitmap largeIcon)
    {
        this.largeIcon = largeIcon;
    }
}
