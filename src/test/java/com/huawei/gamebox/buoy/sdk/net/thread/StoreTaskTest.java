/*
 * Robolectric tests that run real StoreTask requests, after setUp calls TestSupport.servers() and
 * initializes BuoyOpenSDK, and check what reaches the callback. Each test builds a request bean
 * and runs it through send, which blocks until notifyResult hands over a response. The tests cover
 * the startup data and its encrypted domain list, a failed network, rank scores written and read
 * back, and a session with a forged sign. The last test checks the local database and shared
 * preferences directly, without a request.
 */
package com.huawei.gamebox.buoy.sdk.net.thread;

import static net.valvivex.pm.huawei.TestSupport.servers;
import static net.valvivex.pm.huawei.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.AddRankInfoReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetRankListReq;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.service.LocalDbHelper;
import com.huawei.gamebox.buoy.sdk.service.RequestSigner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs under Robolectric so the Android context, connectivity shadows, database and preferences
 * work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTaskTest
{
    /**
     * A fresh Robolectric application for each test, used as the Context of every request.
     */
    private Application app;

    /** Keeps the response notifyResult got. */
    private static final class Result implements IStoreCallBack
    {
        /**
         * volatile so the thread polling in await sees the value written by whichever thread calls
         * notifyResult.
         */
        volatile StoreResponseBean response;

        /**
         * Left empty: the tests check only the final response.
         */
        public void prePostResult(StoreRequestBean req, StoreResponseBean resp, Context context)
        {
        }

        public void notifyResult(StoreRequestBean req, StoreResponseBean resp, Context context)
        {
            response = resp;
        }

        /**
         * Blocks through waitFor until notifyResult has stored a response, then returns it. A
         * response that never arrives is left to waitFor to handle.
         */
        StoreResponseBean await() throws Exception
        {
            waitFor(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    return response != null;
                }
            });
            return response;
        }
    }

    @Before
    public void setUp()
    {
        servers();
        app = RuntimeEnvironment.getApplication();
        // Re-initialized for each test with app id "app1"; the rank board names below start with
        // that id, e.g. "app1_7".
        BuoyOpenSDK.getIntance().init(app, "app1");
        // cpId is a public field on the singleton and is set directly.
        BuoyOpenSDK.getIntance().cpId = "cp1";
    }

    private StoreResponseBean send(StoreRequestBean request, Context context) throws Exception
    {
        Result result = new Result();
        // The same bean is both the task's request and the argument to execute.
        new StoreTask(request, result, context).execute(request);
        return result.await();
    }

    @Test
    public void startupFillsTabsAndAnEncryptedDomainList() throws Exception
    {
        StoreResponseBean response = send(StartupRequest.newInstance(app), app);
        assertTrue(response instanceof StartupResponse);
        StartupResponse startup = (StartupResponse) response;
        assertEquals(0, startup.responseCode);
        assertEquals(0, startup.rtnCode_);
        // Three tabs come back, and the third has "my" as its stat key.
        assertEquals(3, startup.tabInfo_.size());
        assertEquals("my", startup.tabInfo_.get(2).statKey_);
        assertFalse(startup.hcrId_.isEmpty());
        // buildDomainUrls turns the response's encrypted url list into plain domains; the first
        // one is the loopback address.
        List<String> domains = RequestSigner.buildDomainUrls(startup.urlList_, app);
        assertEquals("127.0.0.1", domains.get(0));
    }

    @Test
    public void networkFailureStillReachesNotifyResultAsAStartupResponse() throws Exception
    {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a disconnected Wi-Fi so that the request cannot get through.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        StoreResponseBean response = send(StartupRequest.newInstance(app), app);
        assertTrue(response instanceof StartupResponse);
        // Even on network failure the callback gets a typed StartupResponse, with responseCode
        // NETWORK_ERROR and a nonzero rtnCode_.
        assertEquals(StoreResponseBean.NETWORK_ERROR, response.responseCode);
        assertNotEquals(0, response.rtnCode_);
    }

    @Test
    public void beanFieldsReachTheServerAndComeBack() throws Exception
    {
        String board = "app1_7";
        // Two scores go on one board: ann with 30 and bob with 50. The list read back puts bob
        // first and counts two entries.
        send(AddRankInfoReq.newInstance(board, "speed", 30, 0, 0, "ann", 1), app);
        send(AddRankInfoReq.newInstance(board, "speed", 50, 0, 0, "bob", 1), app);
        StoreResponseBean response = send(GetRankListReq.newInstance(board, 0, 10, 1), app);
        assertEquals(0, response.rtnCode_);
        Map<String, Object> reply = response.jsonToMap();
        List<?> ranks = (List<?>) reply.get("rankList");
        assertEquals("bob", ((Map<?, ?>) ranks.get(0)).get("userId"));
        // jsonToMap must give total as an Integer, since the int 2 is boxed to Integer for this
        // comparison.
        assertEquals(2, reply.get("total"));
    }

    @Test
    public void gameServerRefusesAnUnknownSession() throws Exception
    {
        StartupResponse startup = (StartupResponse) send(StartupRequest.newInstance(app), app);
        // Pairs a real hcrId from startup with a forged sign.
        BuoySharedInfo.getInstance(app).setHcrId(startup.hcrId_);
        BuoySharedInfo.getInstance(app).setSign("forged");
        StoreResponseBean response = send(GetRankListReq.newInstance("app1_1", 0, 10, 1), app);
        // The transport succeeds (responseCode 0) while the server answers rtnCode_ 3 for the
        // refused session.
        assertEquals(0, response.responseCode);
        assertEquals(3, response.rtnCode_);
    }

    @Test
    public void localStoresKeepWhatTheyAreGiven() throws Exception
    {
        LocalDbHelper.init(app);
        ContentValues row = new ContentValues();
        row.put("userId", "u1");
        row.put("gameArea", "north");
        row.put("gameRole", "knight");
        row.put("gameRank", "3");
        LocalDbHelper.insert("roleinfo", row);
        // exists takes a selection with ? placeholders and its arguments, in the same form as
        // SQLite queries.
        assertTrue(LocalDbHelper.exists("roleinfo", "userId=? and gameArea=?", new String[] {"u1", "north"}));
        // query returns the rows as a JSONArray of objects keyed by column name.
        JSONArray rows = LocalDbHelper.query("roleinfo", new String[] {"gameRole"}, "userId=?", new String[] {"u1"}, null);
        assertEquals("knight", rows.getJSONObject(0).getString("gameRole"));

        BuoySharedInfo.getInstance(app).saveLocationY(120);
        BuoySharedInfo.getInstance(app).setRedPoint("gift", true);
        // Reads the "buoy_shared_info" preferences directly: saveLocationY stored 120 under "y",
        // and setRedPoint stored true under "red_gift".
        assertEquals(120, app.getSharedPreferences("buoy_shared_info", Context.MODE_PRIVATE).getInt("y", -1));
        assertTrue(app.getSharedPreferences("buoy_shared_info", Context.MODE_PRIVATE).getBoolean("red_gift", false));
    }
}
