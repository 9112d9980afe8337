package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Stand-in server part: the web games the pages offer. 11023 tells whether a game (gameid) is
 * played in its page (no app to download) or is an app; /web/game.html?id= is a game's page.
 * The welfare page links each game with the app's jumpwebgame action. 40067 gives each game's key
 * (cpGameMap), with which the app signs a game's address for its user; the game's page checks the
 * sign and has buttons that call the app's page bridge (reader).
 */
final class GameApi {
    static final int GAME_INFO = 11023;
    static final int GAME_KEYS = 40067;

    /** id, name, whether it is played in its page, the package of its app, its key, its channel. */
    static final Object[][] GAMES = {{7001L, "Star Match", true, "com.example.starmatch", "sm-3f9c21", "web"}};

    private GameApi() {
    }

    static JSONObject answer(Map<String, String> p) {
        long id = StubServer.parseLong(p.get("gameid"), -1);
        for (Object[] g : GAMES) {
            if ((long) g[0] == id) {
                boolean web = (boolean) g[2];
                return StubServer.ok().fluentPut("IsPlay", web).fluentPut("PackageName", g[3])
                        .fluentPut("DownloadUrl", web ? "" : "/files/" + g[3] + ".apk");
            }
        }
        return StubServer.error(10003, "no such game");
    }

    /** 40067: each game's key and the channel of its package. */
    static JSONObject keys() {
        JSONArray list = new JSONArray();
        for (Object[] g : GAMES) {
            list.add(new JSONObject().fluentPut("gameId", g[0]).fluentPut("key", g[4])
                    .fluentPut("packageId", g[3]).fluentPut("channel", g[5]));
        }
        return StubServer.ok().fluentPut("cpGameMap", list);
    }

    /**
     * The nick the game's address is signed for: sign is the MD5 of uid, nick, headurl, ts and the
     * game's key; null when the address is not signed or the sign is wrong.
     */
    static String signedNick(String id, Map<String, String> q) {
        for (Object[] g : GAMES) {
            if (String.valueOf(g[0]).equals(id) && q.get("sign") != null && q.get("sign").equals(
                    md5(q.get("uid") + q.get("nick") + q.get("headurl") + q.get("ts") + g[4]))) {
                return q.get("nick");
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ndaction:jumpwebgame(type,url,id,name,no,icon,mode,package) for each game. */
    static String links(String base) {
        StringBuilder sb = new StringBuilder();
        for (Object[] g : GAMES) {
            sb.append("<p><a href=\"ndaction:jumpwebgame(0,").append(base).append("/web/game.html?id=").append(g[0])
                    .append(',').append(g[0]).append(',').append(((String) g[1]).replace(" ", "%20")).append(",1,")
                    .append(base).append("/cover/1001.png,0,").append(g[3]).append(")\">Play ").append(g[1])
                    .append("</a></p>");
        }
        return sb.toString();
    }

    /** The game's page; null when there is no such game. */
    static String name(String id) {
        for (Object[] g : GAMES) {
            if (String.valueOf(g[0]).equals(id)) {
                return (String) g[1];
            }
        }
        return null;
    }
}
