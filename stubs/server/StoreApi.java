/*
 * Stand-in server: the store's search page (40053 hot words and hot books, 5001 results page), the book detail
 * page (8004) and the main screen's popup of recommended books (300, 151), computed from the books in StubData and
 * the shelf and purchases of the StubServer.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class StoreApi {
    /** Pull tag of a link that opens a book's detail page (ResTypeUtils.TAG_BOOK_DETAIL). */
    static final int TAG_BOOK_DETAIL = 40002;

    private StoreApi() {
    }

    /** A book's link to its detail page. */
    static String detailHref(StubData.Book b) {
        return "ndaction:readbyte(id=" + b.id + "&pull_tag=" + TAG_BOOK_DETAIL + ")";
    }

    /**
     * 400262: the books recommended when the reader leaves BookId: the other books not on the shelf,
     * each with its link to read it and to its detail page.
     */
    static JSONObject exitRecommend(StubServer server, long bookId, String base) {
        JSONArray books = new JSONArray();
        for (StubData.Book b : StubData.BOOKS) {
            if (b.id != bookId && !server.shelf.containsKey(b.id)) {
                books.add(new JSONObject().fluentPut("bookId", b.id).fluentPut("bookName", b.title)
                        .fluentPut("authorName", b.author).fluentPut("introduce", b.introduce)
                        .fluentPut("imgUrl", base + "/cover/" + b.id + ".png")
                        .fluentPut("readOnlineHref", "ndaction:readonline(bookid=" + b.id + ")")
                        .fluentPut("bookDetailsHref", detailHref(b)));
            }
        }
        return StubServer.ok().fluentPut("books", books).fluentPut("sensorsData", "{\"module\":\"exit_read\"}");
    }

    /** Seconds on the shelf or store before the timed popup. */
    static final int POPUP_SECONDS = 10;

    /**
     * 300: the main screen's popup of recommended books: the return popup on the first return from the reader
     * and then every second one, at most twice a day; the timed popup after POPUP_SECONDS on the shelf or store.
     */
    static JSONObject popupConfig() {
        return StubServer.ok().fluentPut("pushBookPopupCfg", new JSONObject().fluentPut("firstPopTimes", 1)
                .fluentPut("intervalTimes", 1).fluentPut("maxPopTimes", 2).fluentPut("unreadSeconds", POPUP_SECONDS));
    }

    /**
     * 151: the popup's books under a list title, each opening in the reader, its first chapter served as a zip:
     * on a return from the reader (type 1) the books other than BookId, for the timed popup the books not on the shelf.
     */
    static JSONObject popupBooks(StubServer server, int type, long bookId, String base) {
        StubData.Book read = StubData.find(bookId);
        JSONArray books = new JSONArray();
        for (StubData.Book b : StubData.BOOKS) {
            if (type == 1 ? b != read : !server.shelf.containsKey(b.id)) {
                books.add(book(b, base).fluentPut("ndAction", "ndaction:readonline(bookid=" + b.id + ")")
                        .fluentPut("firstChapterUrl", base + "/chapter/" + b.id + "/1.zip"));
            }
        }
        String title = type == 1 && read != null ? "Because you read " + read.title : "Not on your shelf yet";
        return StubServer.ok().fluentPut("bookInfo", new JSONObject().fluentPut("title", title).fluentPut("books", books));
    }

    /** A book as the store lists show it: the store fields plus its detail link and tag. */
    static JSONObject book(StubData.Book b, String base) {
        return StubServer.book(b, base).fluentPut("href", detailHref(b))
                .fluentPut("tags", new JSONArray().fluentAdd(new JSONObject().fluentPut("tagName", b.chapters.length + " chapters")))
                .fluentPut("sensorsData", "");
    }

    /** A store block in style A2 (one row a book: cover, name, introduction, tags) of the books not on the shelf. */
    static JSONObject a2Block(StubServer server, String base) {
        JSONArray list = new JSONArray();
        for (StubData.Book b : StubData.BOOKS) {
            if (!server.shelf.containsKey(b.id)) {
                list.add(book(b, base).fluentPut("tags", new JSONArray()
                        .fluentAdd(new JSONObject().fluentPut("tagName", b.chapters.length + " chapters").fluentPut("tagType", 0))
                        .fluentAdd(new JSONObject().fluentPut("tagName", b.author).fluentPut("tagType", 1))));
            }
        }
        JSONObject header = new JSONObject().fluentPut("title", "Not on your shelf yet").fluentPut("style", "A2")
                .fluentPut("ndAction", "").fluentPut("countDown", 0);
        return new JSONObject().fluentPut("header", header).fluentPut("books", list);
    }

    /** 5001: the web page of the books whose title or author holds the keyword (any case), each linking to its detail. */
    static String searchPage(String keyword) {
        String word = keyword == null ? "" : keyword.trim().toLowerCase(java.util.Locale.ROOT);
        StringBuilder list = new StringBuilder();
        for (StubData.Book b : StubData.BOOKS) {
            if (!word.isEmpty() && (b.title.toLowerCase(java.util.Locale.ROOT).contains(word)
                    || b.author.toLowerCase(java.util.Locale.ROOT).contains(word))) {
                list.append("<li><a href=\"").append(detailHref(b)).append("\">").append(b.title).append("</a> ")
                        .append(b.author).append("</li>");
            }
        }
        String body = list.length() == 0 ? "<p>No book matches your search.</p>" : "<ul>" + list + "</ul>";
        return "<html><body><h3>Search: " + escape(keyword) + "</h3>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** 40053: the books' titles as hot words and the books as a block, those on the shelf first. */
    static JSONObject hotWords(StubServer server, String base) {
        List<StubData.Book> books = new ArrayList<>(List.of(StubData.BOOKS));
        books.sort(Comparator.comparing((StubData.Book b) -> !server.shelf.containsKey(b.id)));
        JSONArray words = new JSONArray();
        JSONArray list = new JSONArray();
        for (StubData.Book b : books) {
            words.add(new JSONObject().fluentPut("word", b.title));
            list.add(book(b, base));
        }
        JSONObject header = new JSONObject().fluentPut("title", "Hot books").fluentPut("ndAction", "")
                .fluentPut("rows", 1).fluentPut("sensorsData", "");
        return StubServer.ok().fluentPut("words", words).fluentPut("sensorsData", "")
                .fluentPut("bookList", new JSONObject().fluentPut("header", header).fluentPut("books", list));
    }

    /**
     * 8004: the detail page of BookId: name, author, cover, introduction, the author's books, copyright line
     * and rewards (the reader, with the coins spent on the book's chapters, once any are bought).
     */
    static JSONObject detail(StubServer server, long bookId, String base) {
        StubData.Book b = StubData.find(bookId);
        if (b == null) {
            return StubServer.error(10003, "no such book");
        }
        JSONObject copyright = new JSONObject().fluentPut("copyright", "Copyright " + b.author + ", all rights reserved")
                .fluentPut("link", "");
        JSONArray byAuthor = new JSONArray();
        for (StubData.Book other : StubData.BOOKS) {
            if (other.author.equals(b.author)) {
                byAuthor.add(book(other, base));
            }
        }
        JSONObject authorBooks = new JSONObject().fluentPut("books", byAuthor).fluentPut("bookCount", byAuthor.size())
                .fluentPut("actionUrl", "");
        JSONArray rewards = new JSONArray();
        int spent = 0;
        for (int i : server.bought(b.id)) {
            spent += StubData.price(b, i);
        }
        if (spent > 0) {
            rewards.add(new JSONObject().fluentPut("nick", server.nickName).fluentPut("headImg", "")
                    .fluentPut("money", spent).fluentPut("welcomeSpeech", ""));
        }
        return StubServer.ok().fluentPut("bookName", b.title).fluentPut("author", b.author)
                .fluentPut("imgUrl", base + "/cover/" + b.id + ".png").fluentPut("introduce", b.introduce)
                .fluentPut("copyright", copyright)
                .fluentPut("bookReward", new JSONObject().fluentPut("actionUrl", "").fluentPut("bookUserRewards", rewards))
                .fluentPut("detailList", new JSONObject().fluentPut("header", new JSONObject().fluentPut("title", b.author))
                        .fluentPut("authorBooks", authorBooks));
    }
}
