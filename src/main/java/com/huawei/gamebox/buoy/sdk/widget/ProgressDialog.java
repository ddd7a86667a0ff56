/*
 * A Dialog showing the buoy_progress_dialog layout with a message line.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

/**
 * A spinner with a message (layout buoy_progress_dialog).
 */
public class ProgressDialog extends Dialog
{
    private CharSequence message;
    private TextView messageView;

    public ProgressDialog(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "buoy_progress_dialog"));
        messageView = (TextView) findViewById(ResourceUtil.getViewId(getContext(), "message"));
        // Applies a message set before the view existed.
        messageView.setText(message);
    }

    public void setMessage(CharSequence text)
    {
        message = text;
        // Before onCreate the view is still null, so the text is only stored and onCreate shows
        // it; afterwards the view is updated at once.
        if (messageView != null)
        {
            messageView.setText(text);
        }
    }
}
