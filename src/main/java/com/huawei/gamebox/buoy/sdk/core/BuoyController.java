/*
 * Shows and removes at most one small and one big floating window, each held in a static field
 * together with its WindowManager layout params. showSmallWindow places the small view at the
 * position saved in BuoySharedInfo. showBigWindow docks the big view on the left or right edge, at
 * a height worked out from the touch. AppConfig.deviceType picks both the window type and which
 * context's WindowManager is used, so it must be set before any show call and stay the same until
 * the matching remove. Each remove method clears the view and its params, so the next show builds
 * both again.
 */
package com.huawei.gamebox.buoy.sdk.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.core.util.BuoyUtils;
import com.huawei.gamebox.buoy.sdk.core.util.DockSide;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowBigView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;

public class BuoyController {
  private static FloatWindowSmallView smallWindow;
  private static WindowManager.LayoutParams smallLayoutParams;
  private static FloatWindowBigView bigWindow;
  private static WindowManager.LayoutParams bigLayoutParams;
  private static final String TAG = BuoyController.class.getSimpleName();

  /**
   * Turns the small window's red point on and refreshes the big window's tab red points.
   */
  public static void refreshRedPoints() {
    if (smallWindow != null) {
      smallWindow.showRedPoint(true);
    }
    if (bigWindow != null) {
      bigWindow.updateRedPoints();
    }
  }

  /**
   * When the small window is already showing, this only updates AppConfig.orientation; a second
   * call never adds a second view.
   */
  public static void showSmallWindow(Context context) {
    WindowManager windowManager = getWindowManager(getWindowContext(context));
    int screenHeight = BuoyUtils.getScreenHeight(context);
    if (BuoyUtils.isLandscape(context)) {
      AppConfig.orientation = "LANDSCAPE";
    } else {
      AppConfig.orientation = "PORTRAIT";
    }
    if (smallWindow == null) {
      smallWindow = new FloatWindowSmallView(context);
      if (smallLayoutParams == null) {
        smallLayoutParams = createLayoutParams();
        // x and y are offsets from the top-left corner.
        smallLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        BuoySharedInfo sharedInfo = BuoySharedInfo.getInstance(context);
        int savedX = sharedInfo.getSavedX();
        int savedY = sharedInfo.getSavedY();
        smallLayoutParams.x = savedX;
        // A negative saved y is taken as no saved position and centres the window vertically, e.g.
        // screen height 1920 gives y 960. The saved x is used as it is.
        if (savedY >= 0) {
          smallLayoutParams.y = savedY;
        } else {
          smallLayoutParams.y = (screenHeight / 2);
        }
      }
      // The view gets the same params object that is added to the WindowManager, so both refer to
      // one position.
      smallWindow.setWindowParams(smallLayoutParams);
      windowManager.addView(smallWindow, smallLayoutParams);
    }
  }

  public static void showBigWindow(DockSide dockSide, int upY, int touchY, Context context) {
    WindowManager windowManager = getWindowManager(getWindowContext(context));
    int screenWidth = BuoyUtils.getScreenWidth(context);
    if (bigWindow == null) {
      bigWindow = new FloatWindowBigView(dockSide, context);
      if (bigLayoutParams == null) {
        bigLayoutParams = createLayoutParams();
        bigLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      }
      // A left dock pins x to 0. Otherwise the view's right edge meets the screen edge, e.g.
      // screen width 1080 and view width 600 give x 480. bigWindow.width is read right after
      // construction, so the view must have set it by then.
      if (dockSide == DockSide.LEFT) {
        bigLayoutParams.x = 0;
      } else {
        bigLayoutParams.x = (screenWidth - bigWindow.width);
      }
      // e.g. upY 800, status bar 72 and touchY 100 give y = 628.
      bigLayoutParams.y = (upY - BuoyUtils.getStatusBarHeight(context) - touchY);
      windowManager.addView(bigWindow, bigLayoutParams);
    }
  }

  /**
   * Returns null for any deviceType other than these two, and both show methods dereference the
   * result, so deviceType must be set first. Both sizes wrap content. TYPE_PHONE makes a system
   * overlay that takes no focus and lets outside touches through. TYPE_APPLICATION stays inside
   * the app's window.
   */
  private static WindowManager.LayoutParams createLayoutParams() {
    WindowManager.LayoutParams layoutParams = null;
    if ("TYPE_PHONE".equals(AppConfig.deviceType)) {
      layoutParams =
          new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
              PixelFormat.TRANSPARENT);
    } else if ("TYPE_APPLICATION".equals(AppConfig.deviceType)) {
      layoutParams =
          new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }
    return layoutParams;
  }

  public static void removeSmallWindow(Context context) {
    if (smallWindow != null) {
      try {
        getWindowManager(getWindowContext(context)).removeView(smallWindow);
      } catch (Exception e) {
        DebugConfig.e(TAG, "removeSmallWindow exception:", e);
      }
      // Cleared even when removeView failed, so the next showSmallWindow creates a fresh view and
      // reads the saved position again.
      smallWindow = null;
      smallLayoutParams = null;
    }
  }

  public static void removeBigWindow(Context context) {
    if (bigWindow != null) {
      try {
        getWindowManager(getWindowContext(context)).removeView(bigWindow);
      } catch (Exception e) {
        DebugConfig.e(TAG, "removeBigWindow exception:", e);
      }
      // As with the small window, both fields are reset even after a failure, so a later
      // showBigWindow starts over.
      bigWindow = null;
      bigLayoutParams = null;
    }
  }

  private static WindowManager getWindowManager(Context context) {
    return (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
  }

  private static Context getWindowContext(Context context) {
    // TYPE_PHONE overlays go through the application context's WindowManager; every other type
    // uses the caller's context.
    if ("TYPE_PHONE".equals(AppConfig.deviceType)) {
      return context.getApplicationContext();
    }
    return context;
  }
}
