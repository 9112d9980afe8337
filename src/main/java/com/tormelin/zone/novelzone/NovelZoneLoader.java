package com.tormelin.zone.novelzone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.common.UrlUtils;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.app.NetInit;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.payment.PaymentEntity;

import java.util.Map;

/**
 * Loads the chapter list of an online book from the server, one page at a time, on the calling
 * thread. Chapter download paths are relative to the server's base url.
 */
public class NovelZoneLoader {

    /**
     * Protocol action of one page of a book's chapter list (BookId, BookName, Source, PageIndex
     * from 1, PageSize, From, TrackPosition). The answer carries "bookName" and "chapterList",
     * whose items have chapterId, chapterName, chapterIndex, downloadUrl, price, isVip and
     * isCharge.
     */
    public static final int ACT_CHAPTER_LIST = 10301;
    public static final int RESULT_OK = 10000;

    /** One page of chapters; chapters stays null when the page could not be loaded. */
    public static class Result {
        public ROBookChapter[] chapters;
        /** Number of chapters of the whole book, when the server tells it. */
        public int chapterCount;
    }

    private String bookName;
    private String baseUrl;
    private String answer;

    /** Loads the page into result. The book name the server gives is kept for getBookName. */
    public void loadChapters(String bookId, String bookName, String source, int pageIndex, int pageSize,
            String from, String trackPosition, Result result) {
        NetWriter writer = new NetWriter();
        writer.append("BookId", bookId);
        writer.append("BookName", bookName);
        writer.append("Source", source);
        writer.append("PageIndex", pageIndex);
        writer.append("PageSize", pageSize);
        writer.append("From", from);
        writer.append("TrackPosition", trackPosition);
        baseUrl = NetInit.INSTANCE.getBaseUrl();
        String body = new HttpHelper().<String>newBuilder().setResponseType(String.class)
                .setUrl(writer.url(ACT_CHAPTER_LIST)).load();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        JSONObject json = JSON.parseObject(body);
        if (json == null || json.getIntValue("resultState") != RESULT_OK) {
            return;
        }
        this.answer = body;
        this.bookName = json.getString("bookName");
        result.chapterCount = json.getIntValue("chapterNum");
        JSONArray list = json.getJSONArray("chapterList");
        int size = list == null ? 0 : list.size();
        ROBookChapter[] chapters = new ROBookChapter[size];
        for (int i = 0; i < size; i++) {
            JSONObject item = list.getJSONObject(i);
            ROBookChapter chapter = new ROBookChapter();
            chapter.setBookId(bookId);
            chapter.setChapterId(item.getString("chapterId"));
            chapter.setChapterName(item.getString("chapterName"));
            chapter.setRealChapterIndex(item.containsKey("chapterIndex") ? item.getIntValue("chapterIndex")
                    : (pageIndex - 1) * pageSize + i);
            chapter.setDownloadURL(item.getString("downloadUrl"));
            chapter.setPrice(item.getString("price"));
            chapter.setIsVip(item.getString("isVip"));
            chapter.setCharge(item.getBooleanValue("isCharge"));
            chapters[i] = chapter;
        }
        result.chapters = chapters;
    }

    /** The book name of the last loaded page, or null. */
    public String getBookName() {
        return bookName;
    }

    /** The whole answer of the last page that loaded, or null. */
    public String getAnswer() {
        return answer;
    }

    /** Base url the chapters' download paths are appended to. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The purchase and download of a paid chapter, saved to the root-relative chapterPath. */
    public PaymentEntity createPaymentEntity(ROBookChapter chapter, String chapterPath, Map<String, String> extra,
            boolean bought) {
        String url = (baseUrl == null ? NetInit.INSTANCE.getBaseUrl() : baseUrl)
                + UrlUtils.format(chapter.getDownloadURL());
        return new PaymentEntity(chapter.getBookId(), chapter.getChapterId(), chapter.getChapterName(),
                chapter.getRealChapterIndex(), chapter.getPrice(), url, chapterPath, extra, bought);
    }
}
