package com.huawei.gamebox.buoy.sdk.core.util;

/**
 * The server rows of AppConfig's URL table, in row order. The system property sdk.server.port
 * points every server URL at 127.0.0.1 on that port instead (the stand-ins in stubs/).
 */
public enum ServerEnv
{
    Dev1, Dev2, Dev3, Online;

    public static final String PORT_PROPERTY = "sdk.server.port";

    /**
     * Replaces scheme, host and port of url with http://127.0.0.1:port while sdk.server.port is
     * set; otherwise url stands.
     */
    public static String resolve(String url)
    {
        String port = System.getProperty(PORT_PROPERTY);
        if (StringUtil.isNull(port) || url == null)
        {
            return url;
        }
        int start = url.indexOf("://");
        int pathStart = start < 0 ? -1 : url.indexOf('/', start + 3);
        String path = pathStart < 0 ? "/" : url.substring(pathStart);
        return "http://127.0.0.1:" + port.trim() + path;
    }
}
