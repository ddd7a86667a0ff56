/*
 * Shows a version offer from the layout buoy_update_dialog: the feature text goes into
 * buoy_content, and the buttons buoy_cancel and buoy_update each dismiss the dialog before calling
 * their own listener. onCreate reads newFeatures and forceUpdate, so setNewFeatures and
 * setForceUpdate must be called before the dialog is first shown.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

/**
 * Offers a new version (layout buoy_update_dialog): its features, "later" and "update". A forced
 * update has no "later".
 */
public class UpdateDialog extends Dialog
{
    /**
     * Neither listener is checked for null, so each must be set or its button's click throws.
     */
    private final OnDialogClickListener laterListener;
    private final OnDialogClickListener updateListener;
    private String newFeatures;
    private boolean forceUpdate;

    public UpdateDialog(Activity activity, OnDialogClickListener later, OnDialogClickListener update, int theme)
    {
        super(activity, theme);
        this.laterListener = later;
        this.updateListener = update;
    }

    public void setNewFeatures(String features)
    {
        newFeatures = features;
    }

    public void setForceUpdate(boolean force)
    {
        forceUpdate = force;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "buoy_update_dialog"));
        ((TextView) findViewById(ResourceUtil.getViewId(getContext(), "buoy_content"))).setText(newFeatures);
        View later = findViewById(ResourceUtil.getViewId(getContext(), "buoy_cancel"));
        // GONE, unlike INVISIBLE, also gives up the button's place in the layout.
        later.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Dismissing first means anything the listener opens or closes happens after this
                // dialog is gone.
                dismiss();
                laterListener.onClick();
            }
        });
        findViewById(ResourceUtil.getViewId(getContext(), "buoy_update")).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
                updateListener.onClick();
            }
        });
    }
}
