/*
 * Stand-in server's part for the reading page (part of the stand-in of the app's server, which
 * can't be had): a chapter's pop (3907).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 3907: a book's first chapter pops an invitation to the ways of earning gift money; other chapters
 * have none.
 */
final class ReadPageApi {
    static final int CHAPTER_POP = 3907;

    static JSONObject pop(Map<String, String> p) {
        if (StubData.find(StubServer.parseLong(p.get("bookId"), -1)) == null) {
            return StubServer.error(10003, "no such book");
        }
        if (StubServer.parseLong(p.get("ChapterIndex"), -1) != 0) {
            return StubServer.ok().fluentPut("isShow", false);
        }
        return StubServer.ok().fluentPut("isShow", true).fluentPut("title", "Gift money for reading")
                .fluentPut("content", "Sign in, fill your shelf and read to earn gift coins.")
                .fluentPut("buttonText", "Earn now").fluentPut("ndAction", "ndaction:togiftmoney()");
    }
}
