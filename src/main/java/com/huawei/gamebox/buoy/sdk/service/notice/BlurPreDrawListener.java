/*
 * One-shot pre-draw listener that turns a captured screen strip into a blurred background for a
 * view, then notifies a callback. It waits for pre-draw so the view has a measured size, draws the
 * strip at half scale, blurs it through ResourceUtil and sets it as the background.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

	/**
     * 添加模糊效果
     */
    final class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private View view;
        private Bitmap bitmap;
        private Activity activity;
        private BlurCallback callback;
        private View targetView;
        
        BlurPreDrawListener(View view, Bitmap bitmap, Activity activity, BlurCallback callback, View targetView) {
            this.view = view;
            this.bitmap = bitmap;
            this.activity = activity;
            this.callback = callback;
            this.targetView = targetView;
        }

        @Override
        public final boolean onPreDraw() {
            // Removed first so the work runs on a single frame only.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            view.buildDrawingCache();

            // 背景模糊显示
            // Blurs at half size, so a 1080x180 view gives a 540x90 bitmap. A view measured at
            // zero size makes createBitmap throw.
            int width = (int)((float)view.getMeasuredWidth() / 2.0F);
            int height = (int)((float)view.getMeasuredHeight() / 2.0F);
            Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            // Translating and then scaling maps source pixel x to (x - left) / 2, so the part of
            // the strip under the view starts at the bitmap origin.
            canvas.translate(-((float)view.getLeft()) / 2.0F, -((
                    float)view.getTop()) / 2.0F);
            canvas.scale(0.5F, 0.5F);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            Bitmap blurredBitmap = ResourceUtil.fastBlur(scaledBitmap);
            view.setBackground(new BitmapDrawable(activity.getResources(), blurredBitmap));

            if (callback != null) {
                callback.onBlurred(activity, targetView);
            }
            // Returning true lets the current frame draw.
            return true;
        }
    }
