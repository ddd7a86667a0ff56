/*
 * Stand-in for the buoy's game server (POST form, JSON reply). It refuses a request whose
 * session (hcrId, sign) the market did not hand out, keeps the roles and leaderboard scores it is
 * sent and computes rankings from them, and keeps each user's unread red points and coupon.
 * rtnCode: 0 done, 1 bad request or nothing found, 3 unknown session.
 */
package net.valvivex.pm.huawei.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServer implements HttpHandler
{
    /** Roles by "account/zone/role": the PlayerInfo JSON. */
    public final Map<String, JSONObject> players = new ConcurrentHashMap<String, JSONObject>();
    /** Scores by rankId, then user. */
    private final Map<String, Map<String, Integer>> boards = new ConcurrentHashMap<String, Map<String, Integer>>();
    /** Each board's order, as addRankInfo gave it: 0 lowest score first, 1 highest first. */
    private final Map<String, Integer> orders = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Set<String>> unread = new ConcurrentHashMap<String, Set<String>>();
    private final Set<String> couponSent = ConcurrentHashMap.newKeySet();
    private final StubServer server;

    GameServer(StubServer server)
    {
        this.server = server;
    }

    /** A new user starts with the gift tab unread. */
    Set<String> unread(String userId)
    {
        Set<String> keys = unread.get(userId);
        if (keys == null)
        {
            keys = ConcurrentHashMap.newKeySet();
            keys.add("gift");
            unread.put(userId, keys);
        }
        return keys;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            Map<String, String> form = StubServer.form(exchange);
            String sign = server.sessions.get(String.valueOf(form.get("hcrId")));
            JSONObject reply;
            if (sign == null || !sign.equals(form.get("sign")))
            {
                reply = new JSONObject().put("rtnCode", 3);
            }
            else
            {
                reply = answer(String.valueOf(form.get("method")), form);
            }
            StubServer.json(exchange, reply.toString());
        }
        catch (Exception e)
        {
            StubServer.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String method, Map<String, String> form) throws Exception
    {
        JSONObject reply = new JSONObject().put("rtnCode", 0);
        if ("addPlayerInfo".equals(method))
        {
            JSONObject player = new JSONObject(String.valueOf(form.get("playerInfo")));
            if (player.optString("accountId").isEmpty() || player.optString("zone").isEmpty())
            {
                return reply.put("rtnCode", 1);
            }
            players.put(player.optString("accountId") + "/" + player.optString("zone") + "/" + player.optString("roleName"), player);
        }
        else if ("addRankInfo".equals(method))
        {
            String rankId = form.get("rankId");
            Map<String, Integer> board = boards.get(rankId);
            if (board == null)
            {
                board = new ConcurrentHashMap<String, Integer>();
                boards.put(rankId, board);
            }
            board.put(form.get("userId"), Integer.parseInt(form.get("score")));
            orders.put(rankId, Integer.parseInt(form.get("order")));
            reply.put("rankId", rankId).put("score", board.get(form.get("userId")));
        }
        else if ("getPlayerRanking".equals(method))
        {
            List<Map.Entry<String, Integer>> sorted = sorted(form.get("rankId"), orders.getOrDefault(form.get("rankId"), 1));
            for (int i = 0; i < sorted.size(); i++)
            {
                if (sorted.get(i).getKey().equals(form.get("userId")))
                {
                    return reply.put("rank", i + 1).put("score", sorted.get(i).getValue()).put("total", sorted.size());
                }
            }
            reply.put("rtnCode", 1);
        }
        else if ("getRankList".equals(method))
        {
            List<Map.Entry<String, Integer>> sorted = sorted(form.get("rankId"), Integer.parseInt(form.get("order")));
            int offset = Math.max(0, Integer.parseInt(form.get("offset")));
            int end = Math.min(sorted.size(), offset + Math.max(0, Integer.parseInt(form.get("capacity"))));
            JSONArray list = new JSONArray();
            for (int i = offset; i < end; i++)
            {
                list.put(new JSONObject().put("rank", i + 1).put("userId", sorted.get(i).getKey())
                    .put("score", sorted.get(i).getValue()));
            }
            reply.put("total", sorted.size()).put("rankList", list);
        }
        else if ("getUserMsg".equals(method))
        {
            String userId = String.valueOf(form.get("userId"));
            if ("1".equals(form.get("op")))
            {
                unread(userId).remove(form.get("statKey"));
                return reply;
            }
            JSONArray red = new JSONArray();
            for (String key : unread(userId))
            {
                red.put(new JSONObject().put("redName", key));
            }
            reply.put("red", red);
            if (couponSent.add(userId))
            {
                reply.put("msgInfo", new JSONObject().put("msgType", 0).put("msg", "A game coupon for " + userId + " is waiting."));
            }
        }
        else
        {
            reply.put("rtnCode", 1);
        }
        return reply;
    }

    /** The board's entries, highest score first for order 1, lowest first for 0. */
    private List<Map.Entry<String, Integer>> sorted(String rankId, final int order)
    {
        Map<String, Integer> board = boards.get(rankId);
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>();
        if (board != null)
        {
            entries.addAll(board.entrySet());
        }
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>()
        {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b)
            {
                return order == 0 ? a.getValue().compareTo(b.getValue()) : b.getValue().compareTo(a.getValue());
            }
        });
        return entries;
    }
}
