package com.huawei.hwid.openapi.config;

import com.huawei.gamebox.buoy.sdk.core.util.ServerEnv;

/**
 * The sign-in service: its REST gateway and its OAuth authorize page.
 */
public final class ServerConfig
{
    /**
     * Both URLs are resolved once, when the class loads.
     */
    public static final String REST_SERVICE_URL = ServerEnv.resolve("https://api.account-auth.example/rest.php");
    public static final String AUTHORIZE_URL = ServerEnv.resolve("https://login.account-auth.example/oauth2/authorize");

    private ServerConfig()
    {
    }
}
