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

/**
 * Holds at most one small and one big floating window in static fields. A show call does nothing
 * while its window exists, and only the matching remove clears it.
 */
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

  public static void showSmallWindow(Context paramContext) {
    WindowManager localWindowManager = getWindowManager(getWindowContext(paramContext));
    int i = BuoyUtils.getScreenHeight(paramContext);
    if (BuoyUtils.isLandscape(paramContext)) {
      // Recorded on every call, even when the small window already exists.
      AppConfig.orientation = "LANDSCAPE";
    } else {
      AppConfig.orientation = "PORTRAIT";
    }
    if (smallWindow == null) {
      smallWindow = new FloatWindowSmallView(paramContext);
      if (smallLayoutParams == null) {
        smallLayoutParams = createLayoutParams();
        // x and y are offsets from the top-left corner.
        smallLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        BuoySharedInfo localBuoySharedInfo = BuoySharedInfo.getInstance(paramContext);
        int j = localBuoySharedInfo.getSavedX();
        int k = localBuoySharedInfo.getSavedY();
        if (j != 0) {
          smallLayoutParams.x = j;
        } else {
          smallLayoutParams.x = 0;
        }
        // A negative saved y means no stored position, so the button starts at mid-height, e.g.
        // 960 on a 1920-pixel screen.
        if (k >= 0) {
          smallLayoutParams.y = k;
        } else {
          smallLayoutParams.y = (i / 2);
        }
      }
      smallWindow.setWindowParams(smallLayoutParams);
      localWindowManager.addView(smallWindow, smallLayoutParams);
    }
  }

  public static void showBigWindow(DockSide paramDockSide, int paramInt1, int paramInt2, Context paramContext) {
    WindowManager localWindowManager = getWindowManager(getWindowContext(paramContext));
    int i = BuoyUtils.getScreenWidth(paramContext);
    if (bigWindow == null) {
      bigWindow = new FloatWindowBigView(paramDockSide, paramContext);
      if (bigLayoutParams == null) {
        bigLayoutParams = createLayoutParams();
        bigLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      }
      if (paramDockSide == DockSide.LEFT) {
        bigLayoutParams.x = 0;
      } else {
        // A right-docked panel sits flush with the right edge, e.g. screen width 1080 minus panel
        // width 600 gives x = 480.
        bigLayoutParams.x = (i - bigWindow.width);
      }
      // e.g. paramInt1 800, status bar 72 and paramInt2 100 give y = 628.
      bigLayoutParams.y = (paramInt1 - BuoyUtils.getStatusBarHeight(paramContext) - paramInt2);
      localWindowManager.addView(bigWindow, bigLayoutParams);
    }
  }

  /**
   * Returns null for any deviceType other than these two, and both show methods dereference the
   * result, so deviceType must be set first. Both sizes wrap content. TYPE_PHONE makes a system
   * overlay that takes no focus and lets outside touches through. TYPE_APPLICATION stays inside
   * the app's window.
   */
  private static WindowManager.LayoutParams createLayoutParams() {
    WindowManager.LayoutParams localLayoutParams = null;
    if ("TYPE_PHONE".equals(AppConfig.deviceType)) {
      localLayoutParams =
          new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
              PixelFormat.TRANSPARENT);
    } else if ("TYPE_APPLICATION".equals(AppConfig.deviceType)) {
      localLayoutParams =
          new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
              WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }
    return localLayoutParams;
  }

  public static void removeSmallWindow(Context paramContext) {
    if (smallWindow != null) {
      try {
        getWindowManager(getWindowContext(paramContext)).removeView(smallWindow);
      } catch (Exception localException) {
        DebugConfig.e(TAG, "removeSmallWindow exception:", localException);
      }
      // Cleared even if removeView threw, so the next show builds a fresh view and fresh params.
      smallWindow = null;
      smallLayoutParams = null;
    }
  }

  public static void removeBigWindow(Context paramContext) {
    if (bigWindow != null) {
      try {
        getWindowManager(getWindowContext(paramContext)).removeView(bigWindow);
      } catch (Exception localException) {
        DebugConfig.e(TAG, "removeBigWindow exception:", localException);
      }
      bigWindow = null;
      bigLayoutParams = null;
    }
  }

  private static WindowManager getWindowManager(Context paramContext) {
    return (WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE);
  }

  /**
   * A TYPE_PHONE overlay is added through the application context, so it is not tied to one
   * Activity. An application-type window needs the given context's window token.
   */
  private static Context getWindowContext(Context paramContext) {
    if ("TYPE_PHONE".equals(AppConfig.deviceType)) {
      return paramContext.getApplicationContext();
    }
    return paramContext;
  }
}
