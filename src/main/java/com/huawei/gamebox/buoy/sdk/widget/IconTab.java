/*
 * Builds one tab of the buoy panel: an icon, a text label and a red dot, inflated from
 * buoy_icon_tab into this LinearLayout. The icon comes either from a drawable resource or from
 * encoded image data. Both icon setters also store the ViewClickListener that a click on the tab
 * is forwarded to, after the tab marks itself selected.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringBytesUtil;
import com.huawei.gamebox.buoy.sdk.inter.ViewClickListener;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.ByteArrayInputStream;

public class IconTab extends LinearLayout implements View.OnClickListener {
    private ViewClickListener clickListener;
    private Context context;
    private ImageView iconView;
    private Drawable icon = null;
    private ImageView redPointView;
    private TextView textView;

    public IconTab(Context context) {
        super(context);
        // Width fixed at 56 dp, which init converts to pixels.
        init(context, 56);
    }

    /**
     * The byte argument only selects this overload; the width passed on is -1, the value of
     * MATCH_PARENT.
     */
    public IconTab(Context context, byte unused) {
        super(context);
        init(context, -1);
    }

    private void init(Context context, int widthDp) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "buoy_icon_tab"), this);
        textView = (TextView) view.findViewById(ResourceUtil.getViewId(context, "tab_textview"));
        iconView = (ImageView) view.findViewById(ResourceUtil.getViewId(context, "tab_icon"));
        redPointView = (ImageView) view.findViewById(ResourceUtil.getViewId(context, "tab_redpoint"));
        setRedPointVisible(false);
        setOnClickListener(this);
        int width = widthDp;
        // Only positive widths are treated as dp and converted; -1 passes through unchanged as
        // MATCH_PARENT.
        if (widthDp > 0) {
            width = BuoyUtils.dpToPx(this.context, widthDp);
        }
        // Weight 1 shares leftover space evenly.
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.weight = 1.0F;
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    public final void applyPadding() {
        // 12 dp of padding on the left and right, none on top or bottom.
        setPadding(BuoyUtils.dpToPx(this.context, 12.0F), 0, BuoyUtils.dpToPx(this.context, 12.0F), 0);
    }

    public final void setIcon(int resId, ViewClickListener listener) {
        clickListener = listener;
        icon = this.context.getResources().getDrawable(resId);
        // The icon is set as the image view's background, so it is scaled to the view's bounds.
        iconView.setBackgroundDrawable(this.icon);
    }

    public final void updateRedPoint(String tabId) {
        // The dot is shown exactly when BuoyUtils reports a red point for this tab id.
        if (BuoyUtils.isTabRedPointShown(tabId)) {
            setRedPointVisible(true);
            return;
        }
        setRedPointVisible(false);
    }

    public final void setLabel(String label, int textSize) {
        textView.setText(label);
        textView.setTextSize(textSize);
    }

    public final void setIconFromData(String iconData, ViewClickListener listener) {
        clickListener = listener;
        // StringBytesUtil.decode turns the string into bytes, and BitmapFactory decodes those
        // bytes as a bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(StringBytesUtil.decode(iconData)));
        this.icon = new BitmapDrawable(bitmap);
        this.iconView.setBackgroundDrawable(this.icon);
    }

    public final void setRedPointVisible(boolean flag) {
        DebugConfig.d("IconTab", " setRedPoint flag : " + flag);
        if (flag) {
            redPointView.setVisibility(View.VISIBLE);
            return;
        }
        redPointView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // If neither icon setter has run there is no listener, and a click only marks the tab
        // selected. The view passed on is this tab, since it is the only view that registers this
        // listener.
        setSelected(true);
        if (clickListener != null) {
            clickListener.onViewClick(view);
        }
    }
}
