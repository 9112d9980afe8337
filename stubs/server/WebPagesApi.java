package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in server part: the small web pages the app shows in its web view, built from the books
 * the server ships. Their links use the app's own URL actions ("ndaction:name(key=value&...)"):
 * readbook, viewbookinfoaction, tobooklist, toinweb (another page, its url encoded) and localrecharge
 * (coins on the phone bill).
 * /welfare/tasks.html (the welfare tab), /web/game.html?id= (a game's page, see GameApi), /help/index.html (the help page: the first book to read), /web/booklist.html?id=&type=&channel=&title= (a book
 * list), /web/page.html?name= (a plain page), /user/center.html (the user centre: the user and their coins when
 * the address carries the session, sid), /user/comments.html (the user's comments: none),
 * /agreement/{user,privacy,vip,subscription}.html (the agreements); any other .html path is not found.
 */
final class WebPagesApi {
    private WebPagesApi() {
    }

    static void serve(StubServer server, HttpExchange ex, String path, Map<String, String> q, String base) throws IOException {
        String html;
        switch (path) {
            case "/welfare/tasks.html":
                html = page("Welfare tasks", "<p>Read a book today to earn coins.</p>" + books(true)
                        + "<p>" + link("tobooklist", "id=weekly&type=rank&channel=0&title=Weekly+picks", "Weekly picks") + "</p>"
                        + "<p>" + link("toinweb", "url=" + encode(base + "/web/page.html?name=Rules"), "Task rules") + "</p>"
                        + "<p>" + link("requestadvertise", server.ads.taskLinkParams(), "Watch an advert for coins") + "</p>"
                        + "<p>" + link("localrecharge", "", "Buy coins with your phone bill") + "</p>"
                        + GameApi.links(base));
                break;
            case "/web/booklist.html":
                html = page(q.getOrDefault("title", "Books"), books(!"1".equals(q.get("vip"))));
                break;
            case "/web/game.html":
                String game = GameApi.name(q.get("id"));
                if (game == null) {
                    StubServer.send(ex, 404, "text/plain", "no such game".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String nick = GameApi.signedNick(q.get("id"), q);
                html = page(game, "<p>" + (nick == null ? "Playing as a guest" : "Playing as " + nick) + "</p>"
                        + "<canvas id=\"game\" width=\"300\" height=\"300\"></canvas><p>"
                        + "<button onclick=\"reader.shareGame('Play " + game + " with me', '" + game + "', '"
                        + base + "/cover/1001.png', location.href.split('?')[0], '')\">Share</button>"
                        + "<button onclick=\"reader.reloadPage()\">Restart</button>"
                        + "<button onclick=\"reader.addShortcut()\">Add to home screen</button>"
                        + "<button onclick=\"reader.onShareRequest()\">More games</button>"
                        + "<button onclick=\"reader.onExitTip()\">Leave</button></p>"
                        + "<p id=\"shared\"></p><script>var h5 = {shareCall: function (ok) {"
                        + "document.getElementById('shared').textContent = ok == '1' ? 'Shared' : 'Not shared';}};</script>");
                break;
            case "/help/index.html":
                html = page("Help", "<p>Questions about your account or your coins?</p><p>"
                        + link("readonline", "bookid=" + StubData.BOOKS[0].id + "&chapterindex=0", "Start reading") + "</p>");
                break;
            case "/user/center.html":
                synchronized (server) {
                    html = page("User centre", q.getOrDefault("sid", "").isEmpty() ? "<p>Sign in to see your account.</p>"
                            : "<p>Signed in as " + server.nickName + "</p><p>Coins: " + server.money
                            + ", gift coins: " + server.giftMoney + "</p>");
                }
                break;
            case "/user/comments.html":
                html = page("My comments", "<p>You have not written any comments yet.</p>");
                break;
            case "/agreement/user.html":
                html = page("User agreement", "<p>The terms under which you use the app and its books.</p>");
                break;
            case "/agreement/privacy.html":
                html = page("Privacy policy", "<p>What the app keeps about you and why.</p>");
                break;
            case "/agreement/vip.html":
                html = page("VIP agreement", "<p>What a VIP membership gives and how long it runs.</p>");
                break;
            case "/agreement/subscription.html":
                html = page("Subscription agreement", "<p>How a subscription renews and how to cancel it.</p>");
                break;
            case "/web/page.html":
                html = page(q.getOrDefault("name", "Page"), "<p>" + q.getOrDefault("name", "Page") + "</p>");
                break;
            case "/subok":
                // the carrier's order page: the order is taken for the user, its state left in cookies
                html = page("Order complete", "<p>Your order is paid.</p>");
                ex.getResponseHeaders().add("Set-Cookie", "phonenum=" + server.carrierPhone() + "; Path=/");
                ex.getResponseHeaders().add("Set-Cookie", "order_state=1; Path=/");
                server.unionOrders++;
                break;
            default:
                StubServer.send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
                return;
        }
        StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Each book with its read and detail links; free ones only unless all. */
    private static String books(boolean all) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (StubData.Book b : StubData.BOOKS) {
            if (!all && StubData.price(b, b.chapters.length - 1) > 0) {
                continue;
            }
            sb.append("<li>").append(b.title).append(' ')
                    .append(link("readbook", "bookId=" + b.id + "&chapterIndex=0", "Read"))
                    .append(' ').append(link("viewbookinfoaction", "bookId=" + b.id, "Details")).append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    private static String link(String action, String params, String text) {
        return "<a href=\"ndaction:" + action + "(" + params.replace("&", "&amp;") + ")\">" + text + "</a>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
