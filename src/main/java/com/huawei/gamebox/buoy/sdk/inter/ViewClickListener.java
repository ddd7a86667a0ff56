package com.huawei.gamebox.buoy.sdk.inter;

import android.view.View;

/**
 * 视图点击事件的回调
 *
 */
public interface ViewClickListener {
    /**
     * 视图点击后回调
     *
     * @param view 被点击的视图
     */
    void onViewClick(View view);
}
