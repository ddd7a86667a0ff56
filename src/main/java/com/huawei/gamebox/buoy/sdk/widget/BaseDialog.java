/*
 * Builds a styled dialog from the buoy_base_dialog layout with a title, an optional message and up
 * to three buttons, and sizes its window to 90% of the smaller screen dimension. The create
 * factory picks the class. onCreate then inflates the layout and caches the title, center and
 * button views, so the layout setters and button methods only take effect once the dialog has been
 * created, which Dialog.show does the first time. show refuses to display for a finishing
 * Activity, a null context or a dialog that is already showing. cancel forwards to an optional
 * DialogCancelListener after the platform cancel.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.AppInitializer;
import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class BaseDialog extends Dialog {
    /**
     * Public so callers can reach the cancel button directly; it stays null until onCreate finds
     * base_cancelBtn.
     */
    public Button cancelButton;
    protected DialogCallback callback;
    private DialogCancelListener cancelListener = null;
    private LinearLayout centerLayout;
    private TextView contentView;
    private Context context;
    private Button confirmButton;
    /**
     * Alpha for the message text. The constructor sets it to -1, and onCreate applies it only when
     * it is zero or more, so a negative value leaves the text's own alpha in place.
     */
    private float alpha;
    private LayoutInflater inflater;
    private CharSequence message;
    private RelativeLayout titleLayout;
    private Button thirdButton;
    private CharSequence title;
    private TextView titleView;

    protected BaseDialog(Context context, String title, CharSequence message) {
        // The dialog theme is the buoy_baseDialog style, looked up by name at run time.
        super(context, ResourceUtil.getStyleId(context, "buoy_baseDialog"));
        this.context = context;
        this.title = title;
        this.message = message;
        alpha = -1.0F;
    }

    public static BaseDialog create(Context context, String title, CharSequence message) {
        // Returns a FinishingActivityDialog, a BaseDialog subtype, when the context is an Activity
        // that is already finishing; any other context, including one that is not an Activity,
        // gets a plain BaseDialog.
        if ((context instanceof Activity) && (((Activity) context).isFinishing())) {
            return new FinishingActivityDialog(context, title, message);
        }
        return new BaseDialog(context, title, message);
    }

    /**
     * Sets the layout params of the center area and returns the height it chose. That is -1 when
     * limitHeight is false, which leaves the height as wrap content; otherwise it is 90% of what
     * remains of the smaller screen dimension after the status bar and two density-scaled amounts
     * (62 and 80). With a 1080 px minimum size, a 72 px status bar and scaled amounts of 186 and
     * 240 px, it gives (1080 - 72 - 186 - 240) * 0.9 = 523.8, cast to 523. Before onCreate,
     * centerLayout is null, so only the height is computed.
     */
    public final int applyCenterLayout(boolean limitHeight) {
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        int statusBarHeight = BuoyUtils.getStatusBarHeight(context);
        int height;
        if (limitHeight) {
            height = (int) ((AppInitializer.getMinScreenSize(context) - statusBarHeight - (int) BuoyUtils.scaleByDensity(context, 62) - (int) BuoyUtils.scaleByDensity(context, 80)) * 0.9D);
            params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            height = -1;
        }
        // Density-scaled side margins of 20 and a top margin of 2 apply in both cases, and the
        // padding is cleared along with them below.
        params.setMargins((int) BuoyUtils.scaleByDensity(context, 20), (int) BuoyUtils.scaleByDensity(context, 2), (int) BuoyUtils.scaleByDensity(context, 20), 0);
        if (centerLayout != null) {
            centerLayout.setPadding(0, 0, 0, 0);
            centerLayout.setLayoutParams(params);
        }
        return height;
    }

    /**
     * Hides the center area and gives the title block wider density-scaled margins (20 at the
     * sides, 36 on top, 18 below) for a dialog that shows a title alone. Before onCreate both
     * views are null and nothing changes.
     */
    public final void adjustTitleLayout() {
        if (centerLayout != null) {
            centerLayout.setVisibility(View.GONE);
        }
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) BuoyUtils.scaleByDensity(context, 20), (int) BuoyUtils.scaleByDensity(context, 36), (int) BuoyUtils.scaleByDensity(context, 20), (int) BuoyUtils.scaleByDensity(context, 18));
        if (titleLayout != null) {
            titleLayout.setLayoutParams(params);
        }
    }

    public final void setCallback(DialogCallback dialogCallback) {
        callback = dialogCallback;
    }

    /**
     * Hides the button that matches type by setting it GONE; a button missing from the layout, or
     * a call made before onCreate, is ignored.
     */
    public final void hideButton(ButtonType type) {
        if ((type == ButtonType.CONFIRM) && (confirmButton != null)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            if ((type == ButtonType.CANCEL) && (cancelButton != null)) {
                cancelButton.setVisibility(View.GONE);
                return;
            }
            if (type == ButtonType.THIRDBTN && thirdButton != null) {
                thirdButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same lookup as hideButton; text for a button that has not been found yet is dropped, not
     * kept for later.
     */
    public final void setButtonText(ButtonType type, CharSequence text) {
        Button view = null;
        if (type == ButtonType.CONFIRM) {
            view = confirmButton;
        } else if (type == ButtonType.CANCEL) {
            view = cancelButton;
        } else if (type == ButtonType.THIRDBTN) {
            view = thirdButton;
        }
        if (view != null) {
            view.setText(text);
        }
    }

    public final void setCancelListener(DialogCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public void cancel() {
        // Dialog also calls this on back press when it is cancelable, so the listener runs for
        // that case too, after the platform cancel has dismissed the dialog.
        super.cancel();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ((int) (0.9D * AppInitializer.getMinScreenSize(context)));
            window.setAttributes(attributes);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requested before setContentView, as the platform requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's XML layout params are not applied; the window
        // width comes from onContentChanged instead.
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(context, "buoy_base_dialog"), null);
        setContentView(rootLayout);
        titleView = ((TextView) findViewById(ResourceUtil.getViewId(context, "uniform_dialog_title")));
        titleView.setText(title);
        titleLayout = ((RelativeLayout) findViewById(ResourceUtil.getViewId(context, "dialog_title")));
        centerLayout = ((LinearLayout) findViewById(ResourceUtil.getViewId(context, "center_layout")));
        contentView = ((TextView) findViewById(ResourceUtil.getViewId(context, "center_content")));
        // Applied here with limitHeight false, so the center area starts at wrap-content height
        // with the standard margins.
        applyCenterLayout(false);
        // An empty or null message hides the text view instead of leaving blank space.
        if (TextUtils.isEmpty(message)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(message);
        }
        if (alpha >= 0.0F) {
            contentView.setAlpha(this.alpha);
        }
        // Buttons are looked up on the root view and may be absent from the layout, so every
        // method that touches them checks for null.
        confirmButton = ((Button) rootLayout.findViewById(ResourceUtil.getViewId(context, "base_okBtn")));
        cancelButton = ((Button) rootLayout.findViewById(ResourceUtil.getViewId(context, "base_cancelBtn")));
        thirdButton = ((Button) rootLayout.findViewById(ResourceUtil.getViewId(context, "base_thirdBtn")));
        if (confirmButton != null) {
            // Each click listener receives this dialog; the third button gets no listener here.
            confirmButton.setOnClickListener(new ConfirmClickListener(this));
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    @Override
    public void show() {
        // A context that is no Activity is never finishing; a failure to show the dialog there is
        // caught and logged.
        boolean finishing = (context instanceof Activity) && ((Activity) context).isFinishing();
        // All three conditions must hold. Otherwise the dialog is left as it is and its state is
        // logged below.
        if ((context != null) && (!finishing) && (!isShowing())) {
            try {
                super.show();
                return;
            } catch (Exception e) {
                DebugConfig.e("BaseDialog", "show dlg error, e: ", e);
                return;
            }
        }
        // Reached for a null context, a finishing Activity or a dialog already showing. When the
        // context is null, a note is printed in place of the finishing flag.
        DebugConfig.e("BaseDialog", "show dlg error, mContext = " + context + ", isShowing() = " + isShowing() +
                ", mContext.isFinishing is " + (context == null ? "mContext == null" : Boolean.valueOf(finishing)));
    }
}
