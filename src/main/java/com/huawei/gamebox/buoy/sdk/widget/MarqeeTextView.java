/*
 * Scrolls a single line of text across the view repeatedly, as a Runnable that re-posts itself and
 * moves the content by a fixed number of pixels every 10 ms. setData sets the text, speed and pass
 * count and starts the loop. Each pass begins with the text just past the right edge and ends once
 * the text has scrolled its full width off the left. nextTime then either starts another pass or
 * stops and calls ScrollCallback.onStop.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class MarqeeTextView extends TextView implements Runnable {
    private static final int DELAY_TIME = 10;
    private static final String TAG = "BuoySDK_MarqeeTextView";
    private ScrollCallback callBack;
    private boolean first = true;
    private int mRepeat;
    private String mText;
    private int textWidth;
    private boolean isStop = false;
    private int currentScrollX;
    private int repeatCount = 0;
    private int speed;

    public MarqeeTextView(Context context) {
        super(context);
        init();
    }

    public MarqeeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqeeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void measureTextWidth() {
        textWidth = (int) getPaint().measureText(getText().toString());
    }

    private void nextTime() {
        // Counts a finished pass. When the count reaches mRepeat the loop stops and the callback
        // fires, so a repeat count of 0 or 1 still plays one pass.
        repeatCount += 1;
        DebugConfig.d(TAG, "repeatCount = " + this.repeatCount);
        if (repeatCount >= mRepeat) {
            stopScroll();
            if (callBack != null) {
                DebugConfig.d(TAG, "callBack onStop");
                callBack.onStop();
            }
            return;
        }
        startScroll();
    }

    public void init() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
        first = true;
    }

    @Override
    public void run() {
        if (!isStop) {
            if (first) {
                first = false;
                // Only the first step jumps to -width; later passes start from the -width reset
                // made at the end of the previous pass.
                currentScrollX = (-getWidth());
            } else {
                currentScrollX += speed;
            }
            scrollTo(currentScrollX, 0);
            // A pass ends when the scroll reaches the text width. With a 300 px view, 600 px of
            // text and speed 3, that takes (300 + 600) / 3 = 300 steps, at least 3 s.
            if (getScrollX() >= textWidth) {
                currentScrollX = (-getWidth());
                scrollTo(currentScrollX, 0);
                nextTime();
            } else {
                postDelayed(this, DELAY_TIME);
            }
        }
    }

    public void setData(String content, float speed, int repeatCount, ScrollCallback callBack) {
        // Empty text or a speed of zero or less leaves the current state unchanged.
        if ((TextUtils.isEmpty(content)) || (speed <= 0.0F)) {
            return;
        }
        mText = content;
        mRepeat = repeatCount;
        // Each call counts its passes from zero.
        this.repeatCount = 0;
        // Speed is truncated to whole pixels, at least one, so every pass ends.
        this.speed = Math.max(1, (int) speed);
        this.callBack = callBack;
        DebugConfig.d(TAG, "setData:speed = " + speed + ",repeatCount = " + repeatCount);
        setText(mText);
        startScroll();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Keeps textWidth in step with the text; the other setText overloads route through this
        // one.
        measureTextWidth();
    }

    public void startScroll() {
        isStop = false;
        // Removing pending posts first keeps a single loop running when startScroll is called
        // again.
        removeCallbacks(this);
        post(this);
    }

    public void stopScroll() {
        // Only sets the flag; the next pending run sees it and stops posting.
        isStop = true;
    }
}
