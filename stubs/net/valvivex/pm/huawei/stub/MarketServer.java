/*
 * Stand-in for the buoy's market API server (POST form, JSON reply). It answers from what each
 * request carries and from what it was told: startup (tabs, session, the domain list encrypted
 * with the client's AES key, the notice, the newest published version), new-gift red flags, and
 * whether a user may see the notice.
 */
package net.valvivex.pm.huawei.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class MarketServer implements HttpHandler
{
    /** The buoy's tabs: id, name, statKey, icon colour. */
    private static final Object[][] TABS = {
        {"1", "Gifts", "gift", Color.ORANGE}, {"2", "Forum", "forum", Color.BLUE}, {"3", "Me", "my", Color.GREEN}};

    private final StubServer server;
    /** Published versions by package: versionCode, versionName, features, force (1/0). */
    private final Map<String, String[]> versions = new ConcurrentHashMap<String, String[]>();
    /** Notice by app id: title, showType, isNeedUser. */
    private final Map<String, String[]> notices = new ConcurrentHashMap<String, String[]>();
    /** Users allowed to see notices. */
    private final Map<String, Boolean> noticeUsers = new ConcurrentHashMap<String, Boolean>();

    MarketServer(StubServer server)
    {
        this.server = server;
    }

    /** Publishes a version of a package; a startup from an older one is offered it. */
    public void publish(String packageName, int versionCode, String versionName, String features, boolean force)
    {
        versions.put(packageName, new String[] {String.valueOf(versionCode), versionName, features, force ? "1" : "0"});
    }

    /** Sets the notice of an app; showType "1" checks the user first, "2" shows it at once. */
    public void setNotice(String appId, String title, String showType, boolean needUser)
    {
        notices.put(appId, new String[] {title, showType, needUser ? "1" : "0"});
    }

    public void allowNoticeUser(String userId)
    {
        noticeUsers.put(userId, true);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            Map<String, String> form = StubServer.form(exchange);
            String method = String.valueOf(form.get("method"));
            JSONObject reply;
            if ("client.startup".equals(method))
            {
                reply = startup(form);
            }
            else if ("client.newGiftInfo".equals(method))
            {
                reply = newGifts(form);
            }
            else if ("client.noticeUserValid".equals(method))
            {
                reply = new JSONObject().put("rtnCode", noticeUsers.containsKey(String.valueOf(form.get("userId"))) ? 0 : 1);
            }
            else
            {
                StubServer.reply(exchange, 404, "text/plain", ("no method " + method).getBytes(StandardCharsets.UTF_8));
                return;
            }
            StubServer.json(exchange, reply.toString());
        }
        catch (Exception e)
        {
            StubServer.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject startup(Map<String, String> form) throws Exception
    {
        String appId = form.get("appId");
        if (appId == null || appId.isEmpty())
        {
            return new JSONObject().put("rtnCode", 1);
        }
        JSONObject reply = new JSONObject().put("rtnCode", 0).put("checkParam", form.get("cpId") == null ? 1 : 0);
        String hcrId = UUID.randomUUID().toString();
        String sign = UUID.nameUUIDFromBytes((hcrId + appId).getBytes(StandardCharsets.UTF_8)).toString();
        server.sessions.put(hcrId, sign);
        reply.put("hcrId", hcrId).put("sign", sign).put("fansHttpsUrl", server.baseUrl() + "/fans/" + appId);
        JSONArray tabs = new JSONArray();
        for (Object[] tab : TABS)
        {
            tabs.put(new JSONObject().put("tabId", tab[0]).put("tabName", tab[1]).put("statKey", tab[2])
                .put("tabIcon", icon((Color) tab[3])));
        }
        reply.put("tabInfo", tabs);
        String key = form.get("aesKey");
        if (key != null && key.length() >= 16)
        {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(iv));
            // The encrypted domain list always holds just the loopback address, whatever the
            // request, so a client that decrypts it is sent back to this machine rather than to
            // the service's own hosts.
            String domain = Base64.getEncoder().encodeToString(cipher.doFinal("127.0.0.1".getBytes(StandardCharsets.UTF_8)));
            reply.put("urlList", new JSONArray().put(new JSONObject().put("domainName", domain)
                .put("iv", Base64.getEncoder().encodeToString(iv))));
        }
        String[] notice = notices.get(appId);
        JSONObject noticeMap = new JSONObject().put("isShowNotice", notice == null ? "0" : "1");
        if (notice != null)
        {
            noticeMap.put("noticeTitle", notice[0]).put("showType", notice[1]).put("isNeedUser", notice[2]);
        }
        reply.put("noticeMap", noticeMap);
        String[] version = versions.get(String.valueOf(form.get("packageName")));
        int current = parse(form.get("versionCode"));
        if (version != null && Integer.parseInt(version[0]) > current)
        {
            // The package size is always 1024 here, whatever is published, where the real update
            // service reports the actual size of the package that the download address serves.
            reply.put("newVersion", version[1]).put("newFeatures", version[2]).put("isForceUpdate", Integer.parseInt(version[3]))
                .put("apkSize", 1024).put("downUrl", server.baseUrl() + "/download/" + form.get("packageName") + ".apk");
        }
        return reply;
    }

    private JSONObject newGifts(Map<String, String> form) throws Exception
    {
        JSONArray exts = new JSONArray();
        for (Object[] tab : TABS)
        {
            boolean red = server.game.unread(String.valueOf(form.get("userId"))).contains(tab[2]);
            exts.put(new JSONObject().put("tabId", tab[0]).put("isRed", red ? 1 : 0));
        }
        return new JSONObject().put("rtnCode", 0).put("tabInfoExt", exts);
    }

    private static int parse(String number)
    {
        try
        {
            return Integer.parseInt(number);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /** A plain square icon of one colour, PNG in Base64. */
    private static String icon(Color color) throws IOException
    {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++)
        {
            for (int y = 0; y < 24; y++)
            {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
