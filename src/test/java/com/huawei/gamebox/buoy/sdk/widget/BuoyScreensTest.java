/*
 * Exercises the floating buoy widgets under Robolectric: the confirm dialog activity, a dialog on
 * an application context, the scrolling marquee, the small and big floating windows, the signed
 * web page tab, the login notice and the update dialog. Each test builds its own activity. Several
 * tests also write static or saved state (the BaseDialogActivity callback, AppConfig.tabInfos and
 * whiteList, the BuoyOpenSDK instance, BuoySharedInfo values), and each of those tests assigns
 * that state before acting. The window helper finds floating views through the shadowed window
 * manager instead of the activity's view tree.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.activity.WebPageActivity;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.core.BuoyController;
import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.service.image.LoginResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BuoyScreensTest
{
    /**
     * Returns the first view of the given class among those the shadowed window manager holds, or
     * null if none is attached; if two views share the class, only the one listed first is
     * returned.
     */
    private static <T extends View> T window(Context context, Class<T> type)
    {
        // Shadow.extract reaches the Robolectric shadow behind the context's window service, which
        // records the views added through that WindowManager.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews())
        {
            if (type.isInstance(view))
            {
                return type.cast(view);
            }
        }
        // Null lets a test assert that a window is gone, as the small-window test does after the
        // tap.
        return null;
    }

    @Test
    public void dialogActivityShowsItsExtrasAndConfirmReachesTheCallback()
    {
        // A one-element array lets the anonymous callback set a flag the test can read, because a
        // captured local must be effectively final.
        final boolean[] confirmed = {false};
        // The callback is static on BaseDialogActivity and is assigned before the activity is
        // built, so the activity created below is the one that calls it.
        BaseDialogActivity.setDialogCallback(new DialogCallback()
        {
            public void performConfirm(View view)
            {
                confirmed[0] = true;
            }

            public void performCancel(View view)
            {
            }
        });
        BaseDialogActivity.prepareDialog();
        // The four extras supply the title, the body and the two button labels checked below; the
        // cancel label is passed but not asserted.
        Intent intent = new Intent().putExtra("title", "Wallet needed").putExtra("content", "Download it?")
            .putExtra("ok", "Yes").putExtra("cancel", "No");
        Activity activity = Robolectric.buildActivity(BaseDialogActivity.class, intent).setup().get();
        // The activity shows a dialog rather than using it as content, so the dialog is read
        // through ShadowDialog, which returns the most recently shown one.
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        // View ids are resolved by name through ResourceUtil, so the test depends on the layout's
        // resource names, not on compiled R constants.
        assertEquals("Wallet needed", text(dialog.findViewById(ResourceUtil.getViewId(activity, "uniform_dialog_title"))));
        assertEquals("Download it?", text(dialog.findViewById(ResourceUtil.getViewId(activity, "center_content"))));
        View ok = dialog.findViewById(ResourceUtil.getViewId(activity, "base_okBtn"));
        assertEquals("Yes", text(ok));
        ok.performClick();
        // Idling the main looper runs any work the click posted before the flag and the finishing
        // state are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDialogOnANonActivityContextFailsQuietly()
    {
        // There is no assertion: the test passes as long as creating and showing a dialog on the
        // application context throws nothing.
        BaseDialog.create(RuntimeEnvironment.getApplication(), "Notice", "Hello").show();
    }

    @Test
    public void theMarqueeEndsEachRunAfterItsRepeats()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqeeTextView marquee = new MarqeeTextView(activity);
        activity.setContentView(marquee);
        // Counts onStop calls across both runs; the second run reuses the same counter, so the
        // expected totals are 1 and then 2.
        final int[] stops = {0};
        ScrollCallback counter = new ScrollCallback()
        {
            public void onStop()
            {
                stops[0]++;
            }
        };
        // A speed below one pixel a step still ends; this run times one pass.
        marquee.setData("Gift ready", 0.5F, 1, counter);
        // pass accumulates simulated milliseconds until the first run stops. The 60000 cap makes a
        // marquee that never stops fail the assert below instead of looping forever.
        long pass = 0;
        while (stops[0] == 0 && pass < 60000)
        {
            // Each step moves the main looper clock by 100 ms and runs tasks due in that span, so
            // pass is always a multiple of 100.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            pass += 100;
        }
        assertEquals(1, stops[0]);
        // With two repeats, the second run should last about two measured passes. Example: if one
        // pass took 3000 ms, no stop has arrived at 4500 ms, and the second stop has arrived by
        // 7500 ms.
        marquee.setData("Gift ready", 0.5F, 2, counter);
        ShadowLooper.idleMainLooper(pass * 3 / 2, TimeUnit.MILLISECONDS);
        assertEquals(1, stops[0]);
        ShadowLooper.idleMainLooper(pass, TimeUnit.MILLISECONDS);
        assertEquals(2, stops[0]);
    }

    /**
     * Casts to TextView, so an id that resolves to another view type throws ClassCastException,
     * and an id that is not found throws NullPointerException.
     */
    private static String text(View view)
    {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void smallWindowOpensAtTheSavedPlaceAndATapOpensTheTabs()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both windows are removed first, so the lookups below find only windows this test shows.
        BuoyController.removeSmallWindow(activity);
        BuoyController.removeBigWindow(activity);
        // AppConfig.tabInfos is static; replacing it fixes the tabs at three entries with ids 1, 2
        // and 3 and empty icon strings.
        AppConfig.tabInfos = new ArrayList<StartupResponse.TabInfo>();
        for (String id : new String[] {"1", "2", "3"})
        {
            StartupResponse.TabInfo tab = new StartupResponse.TabInfo();
            tab.tabId_ = id;
            tab.tabName_ = "tab" + id;
            tab.tabIcon_ = "";
            AppConfig.tabInfos.add(tab);
        }
        // The coordinates are saved before the window is shown; the asserts check that they become
        // the window's layout x and y.
        BuoySharedInfo.getInstance(activity).saveLocationX(30);
        BuoySharedInfo.getInstance(activity).saveLocationY(200);

        BuoyController.showSmallWindow(activity);
        FloatWindowSmallView small = window(activity, FloatWindowSmallView.class);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) small.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(200, params.y);

        // A down and an up at the same point, 50 ms apart with no move between, counts as a tap;
        // after it the small window is gone and the big one is attached.
        long now = SystemClock.uptimeMillis();
        small.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(null, window(activity, FloatWindowSmallView.class));
        FloatWindowBigView big = window(activity, FloatWindowBigView.class);
        assertNotNull(big);
        ViewGroup tabs = (ViewGroup) big.findViewById(ResourceUtil.getViewId(activity, "bigViewLayout"));
        // The layout holds one child per tab plus one more child; the first child carries the
        // first tab's id as its tag.
        assertEquals(3 + 1, tabs.getChildCount());
        assertEquals("1", tabs.getChildAt(0).getTag());
        // Removing the big window leaves nothing attached for the next test.
        BuoyController.removeBigWindow(activity);
    }

    @Test
    public void aTabOpensItsSignedPageOnlyOnTheWhiteList() throws Exception
    {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BuoyOpenSDK.getIntance().init(host, "app1");
        // A new 1024-bit RSA key is generated, and its encoded private key is stored as Base64 in
        // the SDK's privateKey, so the page has a key for the cpSign value checked below.
        java.security.KeyPairGenerator keys = java.security.KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        BuoyOpenSDK.getIntance().privateKey =
            java.util.Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded());
        // The shadow WebView only records the URL passed to loadUrl, so this loopback address is
        // checked as text and never fetched.
        BuoySharedInfo.getInstance(host).setFansHttpsUrl("http://127.0.0.1:9/fans/app1");
        // With an empty white list the page must load nothing, and getLastLoadedUrl stays null
        // because loadUrl is never called.
        AppConfig.whiteList = new ArrayList<String>();
        Intent open = new Intent(host, WebPageActivity.class).putExtra("tabId", "2");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, open).setup().get();
        WebView view = (WebView) page.findViewById(ResourceUtil.getViewId(page, "webview"));
        assertNull(shadowOf(view).getLastLoadedUrl());

        AppConfig.whiteList.add("127.0.0.1");
        // A new activity is built after the host is whitelisted, because the first page has
        // already made its decision during setup.
        page = Robolectric.buildActivity(WebPageActivity.class, open).setup().get();
        view = (WebView) page.findViewById(ResourceUtil.getViewId(page, "webview"));
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url.startsWith("http://127.0.0.1:9/fans/app1?cpSign="));
        // tabId sits between other parameters, and the absence of "&&" shows that no empty
        // parameter was joined in.
        assertTrue(url.contains("&tabId=2&"));
        assertFalse(url.contains("&&"));
        assertTrue(BuoySharedInfo.getInstance(host).hasOpenedBefore());
    }

    @Test
    public void asyncLoginNoticeShowsTheUserName()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON carries only userName; the notice is placed in the activity's own view tree, so
        // findViewById on the activity finds it.
        LoginResultHandler.getInstance().handleUserInfo(activity, "{\"userName\":\"alice\"}");
        TextView notice = (TextView) activity.findViewById(ResourceUtil.getViewId(activity, "top_notice_text"));
        assertEquals("Welcome back, alice", notice.getText().toString());
    }

    @Test
    public void updateDialogButtonsReachTheirListenersAndForceUpdateHasNoLater()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // clicks[0] counts the later listener and clicks[1] counts the update listener.
        final int[] clicks = {0, 0};
        OnDialogClickListener later = new OnDialogClickListener()
        {
            public void onClick()
            {
                clicks[0]++;
            }
        };
        OnDialogClickListener update = new OnDialogClickListener()
        {
            public void onClick()
            {
                clicks[1]++;
            }
        };
        // The dialog style is resolved by name, just as the view ids are.
        UpdateDialog dialog = new UpdateDialog(activity, later, update, ResourceUtil.getStyleId(activity, "buoy_baseDialog"));
        dialog.setNewFeatures("Faster start");
        dialog.show();
        assertEquals("Faster start", text(dialog.findViewById(ResourceUtil.getViewId(activity, "buoy_content"))));
        // The cancel button calls the later listener once and dismisses the dialog.
        dialog.findViewById(ResourceUtil.getViewId(activity, "buoy_cancel")).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());

        UpdateDialog forced = new UpdateDialog(activity, later, update, ResourceUtil.getStyleId(activity, "buoy_baseDialog"));
        // Force update hides the cancel button (GONE), so only the update button is left; clicking
        // it reaches the update listener.
        forced.setForceUpdate(true);
        forced.show();
        assertEquals(View.GONE, forced.findViewById(ResourceUtil.getViewId(activity, "buoy_cancel")).getVisibility());
        forced.findViewById(ResourceUtil.getViewId(activity, "buoy_update")).performClick();
        assertEquals(1, clicks[1]);
    }
}
