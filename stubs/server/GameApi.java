package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in server part: the web games the pages offer. 11023 tells whether a game (gameid) is
 * played in its page (no app to download) or is an app; /web/game.html?id= is a game's page.
 * The welfare page links each game with the app's jumpwebgame action.
 */
final class GameApi {
    static final int GAME_INFO = 11023;

    /** id, name, whether it is played in its page, the package of its app. */
    static final Object[][] GAMES = {{7001L, "Star Match", true, "com.example.starmatch"}};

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
