/*
 * Runs the small floating buoy icon: it follows the finger while dragged, docks to the nearer side
 * edge on release, and on a tap opens the big panel on the side of the tap. Positions are applied
 * through a WindowManager and a LayoutParams object that the caller must hand in with
 * setWindowParams before the first touch, because the move and release code writes to it without a
 * null check. Touch y values are taken relative to the bottom of the status bar, and the docked
 * position is saved through BuoySharedInfo. A red dot shows when BuoyUtils reports tabs with red
 * points.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.gamebox.buoy.sdk.core.BuoyController;
import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;
import com.huawei.gamebox.buoy.sdk.core.util.DockSide;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.service.HiAnalyticsService;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class FloatWindowSmallView extends LinearLayout {
    /**
     * Half the screen width. A release at or to the left of this x docks or opens on the left;
     * anything to the right of it uses the right.
     */
    private float centerX;
    private float centerY;
    /**
     * Raw position at ACTION_DOWN, with the status bar height subtracted from y; ACTION_UP
     * compares it with rawX and rawY to tell a tap from a drag.
     */
    private float downRawX;
    private float downRawY;
    private float rawX;
    private float rawY;
    private View redPoint;
    private int screenHeight;
    private int screenWidth;
    /**
     * Touch point inside the view at ACTION_DOWN; moves subtract it so the view keeps the same
     * offset under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    public FloatWindowSmallView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "buoy_window_small"), this);
        redPoint = findViewById(ResourceUtil.getViewId(context, "red_point"));
        screenHeight = BuoyUtils.getScreenHeight(context);
        screenWidth = BuoyUtils.getScreenWidth(context);
        float usableHeight = screenHeight - BuoyUtils.getStatusBarHeight(this.getContext());
        centerX = (screenWidth / 2.0F);
        centerY = ((usableHeight / 2.0F) + BuoyUtils.getStatusBarHeight(this.getContext()));
        if (BuoyUtils.hasRedPointTabs()) {
            showRedPoint(true);
            return;
        }
        showRedPoint(false);
    }

    /**
     * Picks the side by comparing the release x with centerX, asks BuoyController for the big
     * window with the release y and touch y, reports the event, and then removes this small
     * window.
     */
    private synchronized void snapToEdge(int upX, int upY, int touchY) {
        if (upX <= this.centerX) {
            BuoyController.showBigWindow(DockSide.LEFT, upY, touchY, getContext());
        } else {
            BuoyController.showBigWindow(DockSide.RIGHT, upY, touchY, getContext());
        }
        HiAnalyticsService.reportEvent(this.getContext(), "150106", "01");
        BuoyController.removeSmallWindow(getContext());
    }

    private void updateView(View view, ViewGroup.LayoutParams params) {
        // Any exception from updateViewLayout is swallowed, so a failed update leaves the window
        // where it was and touch handling carries on.
        try {
            windowManager.updateViewLayout(view, params);
        } catch (Exception e) {
        }
    }

    public final void setWindowParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    public final void showRedPoint(boolean flag) {
        DebugConfig.d("FloatWindowSmallView", " showRedPoint" + flag);
        if (flag) {
            this.redPoint.setVisibility(View.VISIBLE);
            return;
        }
        this.redPoint.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getContext() != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN sets the down point and the last point to the same place, so a
                    // release with no moves counts as a tap.
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = (event.getRawY() - BuoyUtils.getStatusBarHeight(getContext()));
                    rawX = event.getRawX();
                    rawY = (event.getRawY() - BuoyUtils.getStatusBarHeight(getContext()));
                    break;
                case MotionEvent.ACTION_UP: {
                    // a tap opens the big window, a drag ends docked at the nearer screen edge
                    if ((Math.abs(downRawX - rawX) <= 5.0F) && (Math.abs(downRawY - rawY) <= 5.0F)) {
                        snapToEdge((int) event.getRawX(), (int) event.getRawY(), (int) event.getY());
                        break;
                    }
                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    float touchY = event.getY();
                    DebugConfig.d("test", "updateViewPosition screenW=" + this.screenWidth + "         screenH=" + this.screenHeight);
                    DebugConfig.d("test", "updateViewPosition centerX=" + this.centerX + "         centerY=" + this.centerY);
                    DebugConfig.d("test", "updateViewPosition upX=" + upX + "         upY=" + upY + "          y=" + touchY);
                    DebugConfig.d("test", "updateViewPosition getStatusBarHeight=" + BuoyUtils.getStatusBarHeight(this.getContext()));
                    // A release above the bottom of the status bar is treated as if it were made
                    // at that edge.
                    float clampedY = upY;
                    if (upY < BuoyUtils.getStatusBarHeight(this.getContext())) {
                        clampedY = BuoyUtils.getStatusBarHeight(this.getContext());
                    }
                    // targetX stays 0 unless the release is right of centerX and inside the
                    // screen. On a 1080 px screen, centerX is 540, so a release at x = 700 docks
                    // at 1080 and one at x = 300 docks at 0.
                    float targetX = 0.0F;
                    if ((upX > 0.0F) && (upX <= this.centerX)) {
                        targetX = 0.0F;
                    } else if ((upX > this.centerX) && (upX < this.screenWidth)) {
                        targetX = this.screenWidth;
                    }
                    windowParams.x = (int) targetX;
                    // Places the view's top so the finger keeps its offset into it, measured below
                    // the status bar: a release at y 500 with a 60 px status bar and a touch y of
                    // 20 gives 500 - 60 - 20 = 420.
                    windowParams.y = ((int) clampedY - BuoyUtils.getStatusBarHeight(this.getContext()) - (int) touchY);
                    BuoySharedInfo sharedInfo = BuoySharedInfo.getInstance(this.getContext());
                    sharedInfo.saveLocationX(windowParams.x);
                    sharedInfo.saveLocationY(windowParams.y);
                    DebugConfig.d("test", "updateViewPosition mParams.x=" + windowParams.x + "         mParams.y=" + windowParams.y);
                    updateView(this, windowParams);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    rawX = event.getRawX();
                    // Each move records the last point for the tap test and drags the window so
                    // the finger keeps its ACTION_DOWN offset into the view.
                    rawY = event.getRawY() - BuoyUtils.getStatusBarHeight(getContext());
                    windowParams.x = (int) (rawX - touchOffsetX);
                    windowParams.y = (int) (rawY - touchOffsetY);
                    updateView(this, windowParams);
                    break;
                default:
                    break;
            }
        }
        // Returning true consumes every event, ACTION_DOWN included, so this view receives the
        // rest of the gesture.
        return true;
    }
}
