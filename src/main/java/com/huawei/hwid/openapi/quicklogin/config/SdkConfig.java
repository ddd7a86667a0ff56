/*
 * Fixes the SDK's server endpoints at class load. ENV_URLS holds one row of four URLs per
 * environment, and the row for DEFAULT_ENV is picked by ordinal. Each entry is passed through the
 * gamebox ServerEnv.resolve into a constant. debugMode follows the chosen environment, and
 * getVersion turns a six-digit number into a dotted version string.
 */
package com.huawei.hwid.openapi.quicklogin.config;

import com.huawei.hwid.openapi.quicklogin.util.log.SdkLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkConfig {
    public static final ServerEnv DEFAULT_ENV = ServerEnv.Online;
    static int INDEX_ACCOUNT_SERVER = 0;
    static int INDEX_RESET_PWD = 1;
    static int INDEX_LOGIN = 2;
    static int INDEX_LOGIN_PORT = 3;
    /**
     * Rows must stay in the order of ServerEnv's constants, and each row in INDEX_ order, since
     * both are looked up by position.
     */
    static String[][] ENV_URLS = {
            {
                    "https://account-server.example/AccountServer",
                    "https://id-online.example/oauth2/web/resetpwdbysms.jsp?",
                    "https://id-online.example/oauth2/mobile/login.jsp?",
                    "https://id-online.example:443/oauth2/mobile/login.jsp?"
            },
            {
                    "http://id-test.example:28080/AccountServer",
                    "http://id-test.example:28080/oauth2/web/resetpwdbysms.jsp?",
                    "http://id-test.example:28080/oauth2/mobile/login.jsp?",
                    "http://id-test.example:28080/oauth2/mobile/login.jsp?"
            },
            {
                    "http://id-test.example:18080/AccountServer",
                    "http://id-test.example:18080/oauth2/web/resetpwdbysms.jsp?",
                    "http://id-test.example:18080/oauth2/mobile/login.jsp?",
                    "http://id-test.example:18080/oauth2/mobile/login.jsp?"
            }
    };
    /**
     * Must stay below ENV_URLS and above the URL constants, because static fields initialize in
     * text order; otherwise currentUrls would be null when they read it.
     */
    private static String[] currentUrls = ENV_URLS[DEFAULT_ENV.ordinal()];
    /**
     * Resolved once at class load, so later changes to debugMode do not move these URLs.
     */
    public static final String accountServerUrl =
            com.huawei.gamebox.buoy.sdk.core.util.ServerEnv.resolve(currentUrls[INDEX_ACCOUNT_SERVER]);
    public static final String resetPwdUrl =
            com.huawei.gamebox.buoy.sdk.core.util.ServerEnv.resolve(currentUrls[INDEX_RESET_PWD]);
    public static final String loginUrl =
            com.huawei.gamebox.buoy.sdk.core.util.ServerEnv.resolve(currentUrls[INDEX_LOGIN]);
    public static final String loginPortUrl =
            com.huawei.gamebox.buoy.sdk.core.util.ServerEnv.resolve(currentUrls[INDEX_LOGIN_PORT]);
    /**
     * True for every environment except Online.
     */
    public static volatile boolean debugMode =
            DEFAULT_ENV != ServerEnv.Online;
    public static volatile boolean quickLoginEnabled = true;

    public static String getVersion() {
        String sdkVersion = "1.0.12";
        try {
            String sdkverinfo = String.valueOf(200104);
            // Four groups over six digits: 200104 splits into 2, 0, 01 and 04, giving "2.0.01";
            // the fourth group is not used.
            String regex = "([0-9]{1})([0-9]{1})([0-9]{2})([0-9]{2})";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(sdkverinfo);
            if (m.matches()) {
                int count = m.groupCount();
                // groupCount reports the pattern's four groups whatever the input, so this test
                // passes whenever the match does.
                if (count > 3) {
                    sdkVersion = m.group(1) + "." + m.group(2) + "." + m.group(3);
                } else {
                    SdkLogger.info("getVersonInString",
                            "sdk version format fail,group is not match,version:" + sdkverinfo);
                }
            } else {
                SdkLogger.info("getVersonInString",
                        "sdk version format fail,version:" + sdkverinfo);
            }
        } catch (Exception e) {
            SdkLogger.error("getVersonInString Exception", e.toString());
        }
        // "1.0.12" is returned when the number does not match or an exception occurs.
        return sdkVersion;
    }
}
