/*
 * Stand-in: one plain HTTP server on 127.0.0.1 that hosts the stand-ins of the servers this app
 * talks to (the buoy market API and game server, the sign-in service and its account server),
 * each under the path of its real URL. The
 * system property sdk.server.port names the port, and the SDKs' URLs point at it while it is set.
 */
package net.valvivex.pm.huawei.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer
{
    public static final String PORT_PROPERTY = "sdk.server.port";
    private static StubServer instance;

    private final HttpServer server;
    /** Sessions the market handed out at startup: hcrId to sign. */
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    public final MarketServer market = new MarketServer(this);
    public final GameServer game = new GameServer(this);
    public final HwIdServer hwid = new HwIdServer();
    public final AccountServer account = new AccountServer(hwid);

    private StubServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/market/api/", market);
        server.createContext("/gameserver/api/", game);
        server.createContext("/rest.php", hwid);
        server.createContext("/oauth2/", hwid);
        server.createContext("/AccountServer/", account);
        server.start();
    }

    /**
     * Starts the stand-ins once, on the port of sdk.server.port (set to 18765 when missing).
     */
    public static synchronized StubServer start() throws IOException
    {
        if (instance == null)
        {
            String port = System.getProperty(PORT_PROPERTY);
            if (port == null || port.trim().isEmpty())
            {
                port = "18765";
                System.setProperty(PORT_PROPERTY, port);
            }
            instance = new StubServer(Integer.parseInt(port.trim()));
        }
        return instance;
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public String baseUrl()
    {
        return "http://127.0.0.1:" + port();
    }

    /** The form fields of a POST body or of the query. */
    static Map<String, String> form(HttpExchange exchange) throws IOException
    {
        String text = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        text = text == null ? body : body.isEmpty() ? text : text + "&" + body;
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
        {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void json(HttpExchange exchange, String json) throws IOException
    {
        reply(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
