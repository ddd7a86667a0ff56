/*
 * Shows a dialog with a spinner beside one line of text, built in code with no layout resource.
 * The constructor's message is held until onCreate builds the views. setMessage can be called
 * before or after that: it always updates the stored text, and it updates the shown text once the
 * view exists.
 */
package com.huawei.hwid.openapi.quicklogin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while the sign-in finishes.
 */
public class LoadingDialog extends Dialog
{
    /**
     * Holds the text so that a message set before onCreate still appears when the view is built.
     */
    private CharSequence message;
    private TextView messageView;

    public LoadingDialog(Context context, CharSequence message)
    {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These paddings are raw pixels, not dp, so the spacing looks smaller on dense screens.
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(getContext()));
        messageView = new TextView(getContext());
        messageView.setPadding(32, 0, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence text)
    {
        message = text;
        // messageView stays null until onCreate runs, which happens when the dialog is first
        // shown; until then only the stored message changes.
        if (messageView != null)
        {
            messageView.setText(text);
        }
    }
}
