/*
 * Holds process-wide settings and flags as mutable static fields that other code reads and writes
 * directly, with no locking. A static block picks one row of three server addresses by the server
 * environment and passes each through ServerEnv.resolve, fixing the three final URLs once, when
 * the class first loads.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppConfig
{
    public static boolean enabled = true;
    public static String orientation = "PORTRAIT";
    public static String deviceType = "TYPE_PHONE";
    public static boolean debug = false;
    /**
     * Set only in the static block; it decides which address row the final URLs are built from.
     */
    private static ServerEnv serverEnv;
    /**
     * The chosen row holds the market API, auth and game server addresses, in the order the three
     * final fields read them.
     */
    private static String serverAddresses[];
    public static final String marketApiUrl;
    public static final String authUrl;
    public static final String gameServerUrl;
    public static Map<String, String> noticeMap = null;
    /**
     * Patterns that ResourceUtil.isInWhiteList tries against a URL; an empty list means no URL
     * matches.
     */
    public static List<String> whiteList = new ArrayList<String>();
    public static List<TabInfo> tabInfos = new ArrayList<TabInfo>();
    public static boolean started = false;
    public static UpdateInfo updateInfo;
    public static boolean loggedOut = false;
    // True until a startup reply has been stored, so a show before it fails with 1008.
    public static boolean notInitialized = true;
    public static boolean newGiftRequested = false;
    public static List<String> tabNames;
    public static boolean buoyHidden = false;
    public static Map<String, Object> sharedCache;

    static
    {
        serverEnv = ServerEnv.Online;
        // Rows are picked by serverEnv.ordinal(), so their order has to follow the declaration
        // order of the ServerEnv constants, and the four rows cover ordinals 0 to 3 only.
        String rows[][] = new String[4][];
        String dev1[] = new String[3];
        dev1[0] = "http://dev1.example:39080/marketdev/api/";
        dev1[1] = "http://auth-test.example/emo_x3/emuiAuth.php";
        dev1[2] = "http://203.0.113.10:5905/gameserver/api/";
        rows[0] = dev1;
        String dev2[] = new String[3];
        dev2[0] = "http://dev2.example:39080/market2/api/";
        dev2[1] = "http://auth-test.example/emo_x3/emuiAuth.php";
        dev2[2] = "http://dev2.example:3498/gameserver/api/";
        rows[1] = dev2;
        String dev3[] = new String[3];
        dev3[0] = "http://dev3.example:39080/market3/api/";
        dev3[1] = "http://auth-test.example/emo_x3/emuiAuth.php";
        dev3[2] = "http://dev3.example:39080/gameserver3/api/";
        rows[2] = dev3;
        String online[] = new String[3];
        online[0] = "https://market.example/market/api/";
        online[1] = "https://auth.example/emuiAuth.php";
        online[2] = "https://games.example/gameserver/api/";
        rows[3] = online;
        serverAddresses = rows[serverEnv.ordinal()];
        marketApiUrl = ServerEnv.resolve(serverAddresses[0]);
        authUrl = ServerEnv.resolve(serverAddresses[1]);
        gameServerUrl = ServerEnv.resolve(serverAddresses[2]);
    }
}
