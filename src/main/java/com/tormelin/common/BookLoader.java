package com.tormelin.common;

import android.net.Uri;
import android.text.TextUtils;

import com.tormelin.bookread.book.Book;
import com.tormelin.mainutil.mutil.NumberUtils;

/**
 * Reads the book of a readonline action from its url: "bookid" (or "id"), "name",
 * "chapterindex", "source", "extra" and "booktype" query values. The url may be a full http url
 * (the book then counts as from the net) or the bare "k=v&..." text.
 */
public final class BookLoader {

    private BookLoader() {
    }

    /** Never null: a url without a book id gives a Book whose id is null. */
    public static Book parse(String url) {
        Book book = new Book();
        if (TextUtils.isEmpty(url)) {
            return book;
        }
        String text = url.trim();
        Uri uri = Uri.parse(text.contains("?") ? text : "?" + text);
        String id = uri.getQueryParameter("bookid");
        if (TextUtils.isEmpty(id)) {
            id = uri.getQueryParameter("id");
        }
        book.setId(id);
        book.setName(uri.getQueryParameter("name"));
        book.setChapterIndex(NumberUtils.parseInt(uri.getQueryParameter("chapterindex"), -1));
        book.setSource(uri.getQueryParameter("source"));
        book.setExtra(uri.getQueryParameter("extra"));
        book.setBookType(NumberUtils.parseInt(uri.getQueryParameter("booktype"), 0));
        book.setFromNet(text.startsWith("http://") || text.startsWith("https://"));
        return book;
    }

    /** Like parse, but null when the url names no book id. */
    public static Book getBook(String url) {
        Book book = parse(url);
        return TextUtils.isEmpty(book.getId()) ? null : book;
    }
}
