/*
 * Drives BuoyOpenSDK and the OpenSDK facade under Robolectric against the servers that
 * TestSupport.servers() starts, covering init, the update dialog, sign-in, the floating buoy,
 * roles, recharge, leaderboards and destroy. Each IGameCallBack call is appended to events as a
 * string, and each UserInfo map is added to users. waitFor idles the main looper until a condition
 * over these holds. SDK state lives in AppConfig statics and in the BuoyOpenSDK singleton, which
 * persist from test to test, so setUp resets the flags and tearDown removes the floating windows.
 * initBuoy and signIn chain the common steps: init and wait for initFinished, then click the
 * sign-in choice and complete the redirect.
 */
package com.huawei.opensdk;

import static net.valvivex.pm.huawei.TestSupport.servers;
import static net.valvivex.pm.huawei.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.BuoyController;
import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.gamebox.buoy.sdk.widget.UpdateDialog;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.AuthHelper;

import net.valvivex.pm.huawei.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OpenSDKTest
{
    /**
     * The app id passed to every init. Leaderboard ids are built from it with a suffix, as in APP
     * + "_3".
     */
    private static final String APP = "app9";
    private StubServer servers;
    private Activity activity;
    /**
     * Several tests compare the whole list through toString, so each callback appends exactly one
     * entry, and both the order and the count matter.
     */
    private final List<String> events = new ArrayList<String>();
    private final List<HashMap<String, String>> users = new ArrayList<HashMap<String, String>>();
    private final IGameCallBack game = new IGameCallBack()
    {
        public void onHidenFailed(int code) { events.add("hideFailed " + code); }
        public void onHidenSuccessed() { events.add("hidden"); }
        public void onInitFailed(int code) { events.add("initFailed " + code); }
        public void onInitFinished(UpdateInfo info) { events.add("initFinished"); }
        public void onInitStarted() { events.add("initStarted"); }
        public void onInitSuccessed() { events.add("initSucceeded"); }
        public void onShowFailed(int code) { events.add("showFailed " + code); }
        public void onShowSuccssed() { events.add("shown"); }
        public void onUpdateCheckFinished(UpdateInfo info) { events.add("updateChecked"); }
        public void onUpdateError(int code) { events.add("updateError " + code); }
        public void onValidFail() { events.add("validFail"); }
        public void onDestoryed() { events.add("destroyed"); }
    };
    /**
     * Records each map the SDK hands back. The tests read "loginStatus" ("1" after a sign-in, "0"
     * after a cancel) and "userID" from it.
     */
    private final UserInfo userInfo = new UserInfo()
    {
        public void dealUserInfo(HashMap<String, String> info)
        {
            users.add(info);
        }
    };

    @Before
    public void setUp()
    {
        // Called in each setUp so the hwid, market and game servers are ready before any SDK call.
        servers = servers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These statics carry over from earlier tests. Resetting them makes each test start
        // uninitialized, not logged out, with no pending update, and as a phone.
        AppConfig.loggedOut = false;
        AppConfig.notInitialized = true;
        AppConfig.updateInfo = null;
        AppConfig.deviceType = "TYPE_PHONE";
    }

    @After
    public void tearDown()
    {
        // Clears the small and big windows through BuoyController, so smallWindow() in the next
        // test does not find a view left over from this one.
        BuoyController.removeSmallWindow(activity);
        BuoyController.removeBigWindow(activity);
    }

    /**
     * Builds a waitFor condition that holds once the named callback has been recorded, for example
     * has("initFinished") after init.
     */
    private Callable<Boolean> has(final String event)
    {
        return new Callable<Boolean>()
        {
            public Boolean call()
            {
                return events.contains(event);
            }
        };
    }

    private void initBuoy() throws Exception
    {
        BuoyOpenSDK.getIntance().init(activity, new InitParams(APP, "cp9", "key", game), true);
        waitFor(has("initFinished"));
    }

    private FloatWindowSmallView smallWindow()
    {
        // Searches the views held by Robolectric's window manager. It returns null when no
        // FloatWindowSmallView is attached, which is how the tests check hiding and destroy.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews())
        {
            if (view instanceof FloatWindowSmallView)
            {
                return (FloatWindowSmallView) view;
            }
        }
        return null;
    }

    private void signIn(String account) throws Exception
    {
        // Registers the account on the hwid server and keeps the token it returns. The first
        // button of the choice dialog is clicked next, which opens a dialog whose first content
        // child is the WebView.
        String token = servers.hwid.signIn(account, "pw");
        Dialog choice = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Calling the WebViewClient directly stands for the page reaching the redirect URI, with
        // the access token carried in the URL fragment.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AuthHelper.REDIRECT_URI + "#access_token=" + token);
    }

    @Test
    public void initShowsProgressStoresTheStartupAndReportsSuccess() throws Exception
    {
        BuoyOpenSDK.getIntance().init(activity, new InitParams(APP, "cp9", "key", game), true);
        // The progress dialog is already showing when init returns and is gone by the time
        // initFinished is recorded.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(has("initFinished"));
        assertFalse(progress.isShowing());
        // Callbacks arrive in this exact order, with nothing before or between them.
        assertEquals("[initStarted, initSucceeded, initFinished]", events.toString());
        assertFalse(BuoySharedInfo.getInstance(activity).getHcrId().isEmpty());
        // Three tab entries are expected from the server's startup reply, and the hcrId is stored
        // in BuoySharedInfo.
        assertEquals(3, AppConfig.tabInfos.size());
        assertFalse(AppConfig.notInitialized);
    }

    @Test
    public void initRejectsMissingSettingsAndNoNetwork() throws Exception
    {
        // An empty cp id and then a null key each report initFailed 1002. After the network is
        // marked disconnected, an otherwise valid init reports initFailed 1001. The expected list
        // follows the order of the three calls.
        BuoyOpenSDK.getIntance().init(activity, new InitParams(APP, "", "key", game), true);
        BuoyOpenSDK.getIntance().init(activity, new InitParams(APP, "cp9", null, game), true);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        BuoyOpenSDK.getIntance().init(activity, new InitParams(APP, "cp9", "key", game), true);
        assertEquals("[initFailed 1002, initFailed 1002, initFailed 1001]", events.toString());
    }

    @Test
    public void anUpdateShowsTheDialogWhoseButtonsLeadToLoginOrUpdate() throws Exception
    {
        // Publishing version 99 of this app's package makes the market server report an update.
        // The finally block republishes version 0, so later tests see no update.
        servers.market.publish(activity.getPackageName(), 99, "2.0", "Faster start", false);
        try
        {
            // init returns 0 for valid arguments. The update check only starts with start(), which
            // is why the wait polls for an UpdateDialog.
            assertEquals(0, OpenSDK.init(activity, APP, "cp9", "key", userInfo));
            OpenSDK.start();
            waitFor(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
                }
            });
            Dialog update = ShadowDialog.getLatestDialog();
            // The dialog's "buoy_content" text is the feature description that was published.
            TextView features = (TextView) update.findViewById(ResourceUtil.getViewId(activity, "buoy_content"));
            assertEquals("Faster start", features.getText().toString());
            // Clicking "buoy_update" queues exactly one DownloadManager request, counted by the
            // shadow.
            update.findViewById(ResourceUtil.getViewId(activity, "buoy_update")).performClick();
            DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());

            OpenSDK.init(activity, APP, "cp9", "key", userInfo);
            OpenSDK.start();
            waitFor(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    // The isShowing check keeps the wait from passing on an UpdateDialog that is
                    // no longer shown.
                    return ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing();
                }
            });
            // Cancelling the update leads to a different dialog that stays showing, which is the
            // sign-in choice.
            ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(activity, "buoy_cancel")).performClick();
            Dialog choice = ShadowDialog.getLatestDialog();
            assertFalse(choice instanceof UpdateDialog);
            assertTrue(choice.isShowing());
        }
        finally
        {
            servers.market.publish(activity.getPackageName(), 0, "0", "", false);
        }
    }

    @Test
    public void loginDeliversTheUserAndFetchesMessages() throws Exception
    {
        OpenSDK.init(activity, APP, "cp9", "key", userInfo);
        // The buoy must finish init before login, so that the SDK fields checked below are set
        // when the user arrives.
        initBuoy();
        OpenSDK.login();
        signIn("gina");
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return !users.isEmpty();
            }
        });
        // A successful sign-in sets "loginStatus" to "1". It also copies the user id into
        // curUserId and the token stored by OpenHwID into accessToken.
        assertEquals("1", users.get(0).get("loginStatus"));
        assertEquals(users.get(0).get("userID"), BuoyOpenSDK.getIntance().curUserId);
        assertEquals(OpenHwID.getDefaultUserInfo().get("accesstoken"), BuoyOpenSDK.getIntance().accessToken);
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Message fetching runs after login and ends with the "gift" red point set in
                // BuoySharedInfo.
                return BuoySharedInfo.getInstance(activity).hasRedPoint("gift");
            }
        });
    }

    @Test
    public void aCancelledLoginShowsTheFailure() throws Exception
    {
        OpenSDK.init(activity, APP, "cp9", "key", userInfo);
        OpenSDK.login();
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
            .getChildAt(1).performClick();
        assertEquals("0", users.get(0).get("loginStatus"));
        assertEquals("Sign-in failed. Try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asyncLoginChecksItsArgumentsAndShowsTheWelcome() throws Exception
    {
        // Each bad argument gets its own code, checked in parameter order: a null activity gives
        // 10001, an empty app id 10002, a null cp id 10003 and an empty key 10004.
        assertEquals(10001, OpenSDK.asyncLogin(null, APP, "cp9", "key"));
        assertEquals(10002, OpenSDK.asyncLogin(activity, "", "cp9", "key"));
        assertEquals(10003, OpenSDK.asyncLogin(activity, APP, null, "key"));
        assertEquals(10004, OpenSDK.asyncLogin(activity, APP, "cp9", ""));
        OpenHwID.setLoginProxy(activity, APP, null, null);
        // A token stored for "default" lets asyncLogin sign in without a dialog. The welcome text
        // then names the account that the token was issued to.
        OpenHwID.storeAccessToken(activity, APP, "default", servers.hwid.signIn("hana", "pw"), null);
        assertEquals(0, OpenSDK.asyncLogin(activity, APP, "cp9", "key"));
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                TextView notice = (TextView) activity.findViewById(ResourceUtil.getViewId(activity, "top_notice_text"));
                return notice != null && "Welcome back, hana".equals(notice.getText().toString());
            }
        });
        // asyncLogin keeps the key it was given in the singleton.
        assertEquals("key", BuoyOpenSDK.getIntance().privateKey);
    }

    @Test
    public void theBuoyShowsOnlyWhenInitializedAndSignedIn() throws Exception
    {
        // The first init has no callback, and the second is not awaited. The expected list holds
        // only the failed show, so neither init has reported through game by then.
        BuoyOpenSDK.getIntance().init(activity, new InitParams(APP, "cp9", "key", null), false);
        BuoyOpenSDK.getIntance().init(activity, new InitParams(APP, "cp9", "key", game), false);
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        assertEquals("[showFailed 1008]", events.toString());
        initBuoy();
        OpenHwID.setLoginProxy(activity, APP, null, null);
        // After a logout, showing the buoy reports showFailed 1010.
        OpenHwID.logout(activity);
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        assertTrue(events.contains("showFailed 1010"));
        // The loggedOut flag is cleared by hand, so the next show does not fail for the same
        // reason.
        AppConfig.loggedOut = false;
        BuoyOpenSDK.getIntance().setShowType(2);
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        assertTrue(events.contains("shown"));
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The wait passes only when the window is attached, its red point is visible and
                // the first tab's flag is set.
                return smallWindow() != null && smallWindow().findViewById(ResourceUtil.getViewId(activity, "red_point"))
                    .getVisibility() == View.VISIBLE && AppConfig.tabInfos.get(0).isShowRedPoint;
            }
        });
        // The window's layout type equals 2, the value given to setShowType.
        assertEquals(2, ((android.view.WindowManager.LayoutParams) smallWindow().getLayoutParams()).type);
        BuoyOpenSDK.getIntance().hideSmallWindow(activity);
        BuoyOpenSDK.getIntance().hideBigWindow(activity);
        // Hiding removes the small window view and reports "hidden".
        assertNull(smallWindow());
        assertTrue(events.contains("hidden"));
    }

    @Test
    public void rolesAreKeptAndSentToTheGameServer() throws Exception
    {
        initBuoy();
        // curUserId is set directly, so the role is saved without a sign-in.
        BuoyOpenSDK.getIntance().curUserId = "u77";
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("gameArea", "north");
        role.put("gameRank", "12");
        // Without a "gameRole" entry, saveRoleInfo returns false.
        assertFalse(BuoyOpenSDK.getIntance().saveRoleInfo(role, activity));
        role.put("gameRole", "knight");
        OpenHwID.setLoginProxy(activity, APP, null, null);
        // The saved "userInfo_Default" config holds the same user id as curUserId.
        com.huawei.hwid.openapi.tools.IoUtils.saveConfig(activity, "userInfo_Default", "{\"userID\":\"u77\"}");
        assertTrue(BuoyOpenSDK.getIntance().saveRoleInfo(role, activity));
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The game server files the role under "user/area/role", here "u77/north/knight".
                return servers.game.players.containsKey("u77/north/knight");
            }
        });
        assertEquals("12", BuoyOpenSDK.getIntance().getRoleInfo(activity).get("gameRank"));
    }

    @Test
    public void rechargeOpensTheWalletOrOffersItsDownload() throws Exception
    {
        // This init takes only the app id, and no wallet package is installed yet. Recharge
        // therefore starts BaseDialogActivity titled "Wallet needed".
        BuoyOpenSDK.getIntance().init(activity, APP);
        BuoyOpenSDK.getIntance().recharge(activity);
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Wallet needed", dialog.getStringExtra("title"));

        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.huawei.appmarket.wallet";
        wallet.versionCode = 323;
        shadowOf(activity.getPackageManager()).installPackage(wallet);
        BuoyOpenSDK.getIntance().recharge(activity);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.huawei.appmarket.wallet.WalletRechargeActivity", started.getComponent().getClassName());
    }

    @Test
    public void updateAppNeedsUpdateInfo() throws Exception
    {
        // With AppConfig.updateInfo null (reset in setUp), updateApp reports updateError 2001.
        // Once updateInfo is set with a server download URL, it queues one download.
        BuoyOpenSDK.getIntance().updateApp(activity, game);
        assertEquals("[updateError 2001]", events.toString());
        AppConfig.updateInfo = new UpdateInfo("2.0", "x", false, 10, servers.baseUrl() + "/download/app.apk");
        BuoyOpenSDK.getIntance().updateApp(activity, game);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    /**
     * Collects each onComplete map in arrival order. await(n) waits until n results exist and
     * returns the nth, counting from 1; for example, await(3) returns results.get(2).
     */
    private static final class Ranks implements IRankDataCallBack
    {
        final List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();

        public void onComplete(Map<String, Object> result)
        {
            results.add(result);
        }

        Map<String, Object> await(final int count) throws Exception
        {
            waitFor(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    return results.size() >= count;
                }
            });
            return results.get(count - 1);
        }
    }

    @Test
    public void leaderboardsReachTheGameServer() throws Exception
    {
        OpenHwID.setLoginProxy(activity, APP, null, null);
        // A stored token puts the calls in a signed-in state.
        OpenHwID.storeAccessToken(activity, APP, "default", "t", null);
        Ranks ranks = new Ranks();
        OpenSDK.addRankInfo(activity, APP, APP + "_3", "speed", 40, 0, 0, "ivy", 0, ranks);
        assertEquals(0, ranks.await(1).get("rtnCode"));
        OpenSDK.addRankInfo(activity, APP, APP + "_3", "speed", 70, 0, 0, "jon", 0, ranks);
        ranks.await(2);
        OpenSDK.getRankLst(activity, APP, APP + "_3", 0, 10, 0, ranks);
        Map<String, Object> list = ranks.await(3);
        assertEquals(2, list.get("total"));
        // Two entries are added, so the list total is 2. The user added with score 40 comes first,
        // ahead of the one with 70.
        assertEquals("ivy", ((Map<?, ?>) ((List<?>) list.get("rankList")).get(0)).get("userId"));
        BuoyOpenSDK.getIntance().curUserId = "ivy";
        OpenSDK.getPlayerRanking(activity, APP, APP + "_3", 0, ranks);
        // getPlayerRanking looks up curUserId. Here that is the first-listed user, so the expected
        // rank is 1.
        assertEquals(1, ranks.await(4).get("rank"));
    }

    @Test
    public void leaderboardArgumentsAreChecked() throws Exception
    {
        OpenHwID.setLoginProxy(activity, APP, null, null);
        OpenHwID.logout(activity);
        Ranks ranks = new Ranks();
        // Each call adds exactly one result, read without waiting, so each rejection is delivered
        // before the call returns. The "_51" id and the empty id in getPlayerRanking both give
        // 10011, the empty rank name gives 10012 and the null user name gives 10013. The fourth
        // addRankInfo call has arguments of the same shape as those accepted in the previous test
        // and gives 10014 after the logout.
        OpenSDK.addRankInfo(activity, APP, APP + "_51", "speed", 1, 0, 0, "u", 1, ranks);
        OpenSDK.addRankInfo(activity, APP, APP + "_2", "", 1, 0, 0, "u", 1, ranks);
        OpenSDK.addRankInfo(activity, APP, APP + "_2", "speed", 1, 0, 0, null, 1, ranks);
        OpenSDK.addRankInfo(activity, APP, APP + "_2", "speed", 1, 0, 0, "u", 1, ranks);
        OpenSDK.getPlayerRanking(activity, APP, "", 0, ranks);
        assertEquals("[{rtnCode=10011}, {rtnCode=10012}, {rtnCode=10013}, {rtnCode=10014}, {rtnCode=10011}]",
            ranks.results.toString());
    }

    @Test
    public void destroyResetsTheSdk() throws Exception
    {
        OpenSDK.init(activity, APP, "cp9", "key", userInfo);
        initBuoy();
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        // destroy reports "destroyed", sets notInitialized again, removes the small window and
        // clears appId.
        BuoyOpenSDK.getIntance().destroy(activity);
        assertTrue(events.contains("destroyed"));
        assertTrue(AppConfig.notInitialized);
        assertNull(smallWindow());
        assertNull(BuoyOpenSDK.getIntance().appId);
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        // After destroy, a show call does not report showFailed 1008.
        assertFalse(events.contains("showFailed 1008"));
    }
}
