package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Told when a MarqeeTextView has scrolled its text as often as it was asked to.
 */
public interface ScrollCallback
{
    /**
     * Called after the text has scrolled the requested number of times.
     */
    void onStop();
}
