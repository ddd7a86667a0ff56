/*
 * Shows the expanded buoy panel: a strip of icon tabs built from the startup response's tab list,
 * plus a final hide tab, laid out for the left or right screen edge. Tab clicks come back through
 * onViewClick, which either sets AppConfig.buoyHidden or opens WebPageActivity for the chosen tab;
 * both paths then close this panel through BuoyController. Tapping the big icon switches back to
 * the small floating window. updateRedPoints refreshes each tab's red dot from the tab id kept in
 * its tag.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.activity.WebPageActivity;
import com.huawei.gamebox.buoy.sdk.core.BuoyController;
import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;
import com.huawei.gamebox.buoy.sdk.core.util.DockSide;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.inter.ViewClickListener;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.service.HiAnalyticsService;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.List;

public class FloatWindowBigView extends LinearLayout implements View.OnClickListener, ViewClickListener {
    private Context context;
    /**
     * Width taken from the layout params of big_window_layout at construction; it can be a pixel
     * size or a negative MATCH_PARENT or WRAP_CONTENT constant.
     */
    public int width;
    private LinearLayout tabContainer;

    public FloatWindowBigView(DockSide side, Context context) {
        super(context);
        this.context = context;
        // Any side other than LEFT uses the right-hand layout.
        if (side == DockSide.LEFT) {
            LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "buoy_window_big_left"), this);
        } else {
            LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "buoy_window_big_right"), this);
        }
        View view = findViewById(ResourceUtil.getViewId(context, "big_window_layout"));
        tabContainer = (LinearLayout) view.findViewById(ResourceUtil.getViewId(context, "bigViewLayout"));
        DebugConfig.d("FloatWindowBigView", "bigViewLayout=" + tabContainer);
        this.width = view.getLayoutParams().width;
        findViewById(ResourceUtil.getViewId(context, "bigIcon")).setOnClickListener(this);
        initTabs();
    }

    private void initTabs() {
        List<StartupResponse.TabInfo> tabInfos = AppConfig.tabInfos;
        // When the tab list is null, no tabs are added at all, not even the hide tab.
        if (tabInfos != null) {
            DebugConfig.d("FloatWindowBigView", "initImageViews tabInfo size =" + tabInfos.size());
            int i = 0;
            // at most four tabs from the startup response, followed by the hide tab
            for (StartupResponse.TabInfo tabInfo : tabInfos) {
                if (++i >= 5) {
                    break;
                }
                IconTab tab = new IconTab(this.context);
                tab.applyPadding();
                tab.setIconFromData(tabInfo.tabIcon_, this);
                tab.setLabel(tabInfo.tabName_, 11);
                // The tab id stored in the tag is what updateRedPoints and onViewClick read back
                // later.
                tab.setTag(tabInfo.tabId_);
                tab.updateRedPoint(tabInfo.tabId_);
                tabContainer.addView(tab);
            }
            IconTab tab = new IconTab(this.context);
            tab.applyPadding();
            tab.setIcon(ResourceUtil.getDrawableId(this.context, "buoy_icon_hidden"), this);
            tab.setLabel("隐藏", 11);
            // The tag hidden is the value onViewClick matches to take the hide path instead of
            // opening a page.
            tab.setTag("hidden");
            tabContainer.addView(tab);
        }
    }

    /**
     * Walks the tab strip and re-reads each tab's red-point state by its String tag; the hide tab
     * is passed too, with the tag hidden. Children that are not an IconTab or have no String tag
     * are skipped.
     */
    public final void updateRedPoints() {
        DebugConfig.d("FloatWindowBigView", " showRedPoint");
        if (this.tabContainer != null) {
            int childCount = this.tabContainer.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = this.tabContainer.getChildAt(j);
                if ((child instanceof IconTab)) {
                    IconTab tab = (IconTab) child;
                    Object tag = tab.getTag();
                    if ((tag != null) && ((tag instanceof String))) {
                        tab.updateRedPoint((String) tag);
                    }
                }
            }
        }
    }

    @Override
    public final void onViewClick(View view) {
        // The cast expects each clicked view to carry a String tag or none, as the tabs built in
        // initTabs do.
        String typeId = (String) view.getTag();
        if (!StringUtil.isNull(typeId)) {
            if (typeId.equals("hidden")) {
                AppConfig.buoyHidden = true;
                BuoySharedInfo sharedInfo = BuoySharedInfo.getInstance(this.context);
                // The tip flag is read before markHideTipShown runs below, so whether the toast
                // appears depends only on earlier hides.
                if (!sharedInfo.isHideTipShown()) {
                    Toast.makeText(this.context, "下次登录游戏后，浮标会重新开启", Toast.LENGTH_LONG).show();
                }
                BuoyController.removeBigWindow(this.context);
                sharedInfo.markHideTipShown();
                HiAnalyticsService.reportEvent(this.getContext(), "150206", "01");
            } else {
                Intent intent = new Intent(this.context, WebPageActivity.class);
                // Required because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tabId", typeId);
                // attachStoreData returns the intent to launch, so its result replaces the local
                // reference.
                intent = BuoyUtils.attachStoreData(intent);
                this.context.startActivity(intent);
                BuoyController.removeBigWindow(this.context);
                // The red-point record is cleared and the tab's dot hidden at once, without
                // waiting for updateRedPoints.
                BuoyUtils.clearRedPoint(typeId);
                if ((view instanceof IconTab)) {
                    ((IconTab) view).setRedPointVisible(false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the big icon is registered with this listener; the small window is shown before the
        // big one is removed.
        if (view.getId() == ResourceUtil.getViewId(context, "bigIcon")) {
            BuoyController.showSmallWindow(this.context);
            BuoyController.removeBigWindow(this.context);
        }
    }
}
