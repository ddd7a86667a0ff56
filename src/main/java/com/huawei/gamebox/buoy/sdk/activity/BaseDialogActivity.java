package com.huawei.gamebox.buoy.sdk.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.huawei.gamebox.buoy.sdk.widget.BaseDialog;
import com.huawei.gamebox.buoy.sdk.widget.ButtonType;
import com.huawei.gamebox.buoy.sdk.widget.DialogCallback;

/**
 * Shows a BaseDialog with the extras title, content, ok and cancel, hands its buttons to the
 * callback set before the start, and finishes with the dialog.
 */
public class BaseDialogActivity extends Activity
{
    /**
     * Static hand-off from setDialogCallback to the next onCreate; a second set before that start
     * replaces the first.
     */
    private static DialogCallback pendingCallback;
    /**
     * The dialog activity last created, kept so prepareDialog can close it.
     */
    private static BaseDialogActivity showing;
    private DialogCallback callback;

    /**
     * Set before startActivity; the next started dialog takes it.
     */
    public static void setDialogCallback(DialogCallback dialogCallback)
    {
        pendingCallback = dialogCallback;
    }

    /**
     * Called before startActivity: a dialog still open from an earlier start is closed, so one
     * shows at a time.
     */
    public static void prepareDialog()
    {
        // One already finishing is left alone.
        if (showing != null && !showing.isFinishing())
        {
            showing.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showing = this;
        // Taken and cleared at once, so a dialog started later without setDialogCallback gets null
        // and its buttons call nothing.
        callback = pendingCallback;
        pendingCallback = null;
        // A start without extras still shows; a missing title, content or button text comes
        // through as null.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        BaseDialog dialog = BaseDialog.create(this, extras.getString("title"), extras.getString("content"));
        dialog.setCallback(new DialogCallback()
        {
            @Override
            public void performConfirm(View view)
            {
                if (callback != null)
                {
                    callback.performConfirm(view);
                }
            }

            @Override
            public void performCancel(View view)
            {
                if (callback != null)
                {
                    callback.performCancel(view);
                }
            }
        });
        // Dismissing the dialog ends the activity, so no empty activity stays behind.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                finish();
            }
        });
        dialog.show();
        dialog.setButtonText(ButtonType.CONFIRM, extras.getString("ok"));
        dialog.setButtonText(ButtonType.CANCEL, extras.getString("cancel"));
        dialog.hideButton(ButtonType.THIRDBTN);
    }

    @Override
    protected void onDestroy()
    {
        // Cleared only while no newer dialog has taken its place, so prepareDialog can still reach
        // the one on screen.
        if (showing == this)
        {
            showing = null;
        }
        super.onDestroy();
    }
}
