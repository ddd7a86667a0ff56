/*
 * Stand-in for the sign-in service: its REST gateway (nsp_svc services: user info for a token,
 * game sub-accounts kept per user, sub-account authorization handing out a service ticket), its
 * OAuth authorize endpoint (a service ticket to an access token, or the sign-in page) and the
 * sign-in form, which registers an account at its first sign-in and checks its password after.
 * A token is one it handed out; any other is refused.
 * Error codes: 70001 unknown token, 70002 unknown ticket, 70003 no such sub-account,
 * 70004 sub-account limit, 70005 wrong password, 70006 bad request.
 */
package net.valvivex.pm.huawei.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class HwIdServer implements HttpHandler
{
    public static final int SUB_ACCOUNT_LIMIT = 10;

    /** account: {userID, password}. */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();
    /** userID: userName. */
    private final Map<String, String> names = new ConcurrentHashMap<String, String>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> tickets = new ConcurrentHashMap<String, String>();
    /** userID: its sub-accounts, each {gameSubUserID, gameSubAcctName, appID}. */
    private final Map<String, List<String[]>> subAccounts = new ConcurrentHashMap<String, List<String[]>>();

    /** Signs an account in (registering it the first time); its token, or null for a wrong password. */
    public String signIn(String account, String password)
    {
        String[] known = account(account, password);
        return password.equals(known[1]) ? issueToken(known[0]) : null;
    }

    /** The account of that name, registered with the password if it is new: {userID, password}. */
    synchronized String[] account(String account, String password)
    {
        String[] known = accounts.get(account);
        if (known == null)
        {
            known = new String[] {"u" + Math.abs(account.hashCode()), password};
            accounts.put(account, known);
            names.put(known[0], account);
        }
        return known;
    }

    /** A service ticket for a user, as the account server hands out after an SMS login. */
    public String issueTicket(String userId)
    {
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, userId);
        return ticket;
    }

    /** Withdraws a token, as when it expires. */
    public void revoke(String token)
    {
        tokens.remove(token);
    }

    private String issueToken(String userId)
    {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = StubServer.form(exchange);
            if (path.endsWith("/oauth2/login"))
            {
                String token = signIn(String.valueOf(form.get("account")), String.valueOf(form.get("password")));
                // Tokens handed out here stay valid until revoke is called, though the reply says
                // they expire in 3600 seconds; an OAuth service stops accepting a token once its
                // expiry time has passed.
                String fragment = token == null ? "error=70005" : "access_token=" + token + "&expires_in=3600";
                exchange.getResponseHeaders().set("Location", form.get("redirect_uri") + "#" + fragment);
                StubServer.reply(exchange, 302, "text/plain", new byte[0]);
            }
            else if (path.endsWith("/oauth2/authorize"))
            {
                authorize(exchange, form);
            }
            else
            {
                StubServer.json(exchange, rest(form).toString());
            }
        }
        catch (Exception e)
        {
            StubServer.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> form) throws Exception
    {
        String ticket = form.get("sso_st");
        if (ticket != null)
        {
            String userId = tickets.remove(ticket);
            JSONObject reply = userId == null ? error(70002)
                : new JSONObject().put("access_token", issueToken(userId)).put("expires_in", 3600);
            StubServer.json(exchange, reply.toString());
            return;
        }
        String page = "<html><head><title>Sign in</title></head><body><form method=\"post\" action=\"login\">"
            + "<input type=\"hidden\" name=\"redirect_uri\" value=\""
            + URLEncoder.encode(String.valueOf(form.get("redirect_uri")), "UTF-8").replace("%3A", ":").replace("%2F", "/")
            + "\"/><input name=\"account\"/><input name=\"password\" type=\"password\"/>"
            + "<input type=\"submit\" value=\"Sign in\"/></form></body></html>";
        StubServer.reply(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject rest(Map<String, String> form) throws Exception
    {
        String user = tokens.get(String.valueOf(form.get("access_token")));
        if (user == null)
        {
            return error(70001);
        }
        String service = String.valueOf(form.get("nsp_svc"));
        if ("OpenUP.User.getInfo".equals(service))
        {
            return new JSONObject().put("userID", user).put("userName", names.containsKey(user) ? names.get(user) : user);
        }
        if (!user.equals(form.get("userID")))
        {
            return error(70006);
        }
        List<String[]> subs = subAccounts.get(user);
        if (subs == null)
        {
            subs = new ArrayList<String[]>();
            subAccounts.put(user, subs);
        }
        String appId = form.get("appID");
        String name = form.get("gameSubAcctName");
        if ("OpenUP.User.addGameSubAcct".equals(service))
        {
            if (blank(name) || blank(appId))
            {
                return error(70006);
            }
            if (count(subs, appId) >= SUB_ACCOUNT_LIMIT)
            {
                return error(70004);
            }
            String subId = user + "_" + (subs.size() + 1);
            subs.add(new String[] {subId, name, appId});
            names.put(subId, name);
            return new JSONObject().put("gameSubUserID", subId);
        }
        if ("OpenUP.User.getGameSubAcct".equals(service))
        {
            JSONArray list = new JSONArray();
            for (String[] sub : subs)
            {
                if (sub[2].equals(appId))
                {
                    list.put(new JSONObject().put("gameSubUserID", sub[0]).put("gameSubAcctName", sub[1]));
                }
            }
            return new JSONObject().put("gameSubAcctList", list);
        }
        String[] sub = find(subs, form.get("gameSubUserID"));
        if (sub == null)
        {
            return error(70003);
        }
        if ("OpenUP.User.updateGameSubAcct".equals(service))
        {
            if (blank(name))
            {
                return error(70006);
            }
            sub[1] = name;
            names.put(sub[0], sub[1]);
            return new JSONObject().put("gameSubUserID", sub[0]);
        }
        if ("OpenUP.User.authGameSubAcct".equals(service))
        {
            return new JSONObject().put("ssoST", issueTicket(sub[0]));
        }
        return error(70006);
    }

    private static boolean blank(String field)
    {
        return field == null || field.isEmpty();
    }

    private static int count(List<String[]> subs, String appId)
    {
        int n = 0;
        for (String[] sub : subs)
        {
            n += sub[2].equals(appId) ? 1 : 0;
        }
        return n;
    }

    private static String[] find(List<String[]> subs, String subId)
    {
        for (String[] sub : subs)
        {
            if (sub[0].equals(subId))
            {
                return sub;
            }
        }
        return null;
    }

    private static JSONObject error(int code) throws Exception
    {
        return new JSONObject().put("error", code).put("error_description", "refused: " + code);
    }
}
