/*
 * Starts hiding the notice view held by a HideAnimationListener, using that listener's activity
 * and view.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

final class DelayedHideRunnable implements Runnable {
    private HideAnimationListener listener;

    DelayedHideRunnable(HideAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        NoticeAnimator.hideNotice(this.listener.activity, this.listener.view, true);
    }
}
