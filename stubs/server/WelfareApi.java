/*
 * Part of the stand-in server (see StubServer): the welfare side of the app, answered from the
 * server's state: the home screen's advert popup.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Action ids: 40034 the home screen's advert popup (a book of StubData whose tap puts it on the
 * cloud shelf; none when advertBookId names no book).
 */
public class WelfareApi {
    private final StubServer server;
    /** The book the popup advertises; 0 for no popup. */
    public long advertBookId = StubData.BOOKS[1].id;

    WelfareApi(StubServer server) {
        this.server = server;
    }

    JSONObject answer(int act, Map<String, String> p, String base) {
        switch (act) {
            case 40034:
                return advert(base);
            default:
                return StubServer.error(StubServer.NOT_SERVED, "action " + act + " is not served");
        }
    }

    private JSONObject advert(String base) {
        JSONArray list = new JSONArray();
        StubData.Book b = StubData.find(advertBookId);
        if (b != null) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long now = System.currentTimeMillis();
            list.add(new JSONObject()
                    .fluentPut("beginTime", f.format(new Date(now - 86400000L)))
                    .fluentPut("endTime", f.format(new Date(now + 86400000L)))
                    .fluentPut("imgSrc", base + "/cover/" + b.id + ".png")
                    .fluentPut("href", "ndaction:pushtoshelf(bookId=" + b.id + "&toast=1)")
                    .fluentPut("sensorsData", ""));
        }
        return StubServer.ok().fluentPut("chargeNdaction", "").fluentPut("popInfoList", list);
    }
}
