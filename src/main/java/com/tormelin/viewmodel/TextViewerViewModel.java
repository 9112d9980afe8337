package com.tormelin.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tormelin.bookread.text.BookInfo;
import com.tormelin.bookread.text.ReadPageData;
import com.tormelin.bookread.text.ViewerActivity;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.common.UrlUtils;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpResponse;
import com.tormelin.net.ResultCode;
import com.tormelin.net.app.NetInit;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.PopPriceDiscountVo;
import com.tormelin.zone.novelzone.BookCatalog;
import com.tormelin.zone.novelzone.ChapterCatalog;
import com.tormelin.zone.novelzone.NovelChapterCache;
import com.tormelin.zone.novelzone.NovelChapterManager;
import com.tormelin.zone.novelzone.OnlineBookCatalog;
import com.tormelin.zone.novelzone.ROBookChapter;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

import java.util.HashMap;
import java.util.Map;

import codec.StringEncoder;
import loadconfig.LoadConfig;
import storage.LocalPathUtils;

/**
 * State of the text reader that outlives the activity: the chapter being read, chapter loads
 * from the online catalog (cached file or download), and the events the reader shows (waiting,
 * toasts, chapters to buy).
 */
public class TextViewerViewModel extends ViewModel {

    /** Free space asked for before a chapter is downloaded, 20 MB. */
    private static final long CACHE_SIZE = 20L * 1024 * 1024;

    /** Set when the chapters of the open book changed elsewhere; the reader reloads once and clears it. */
    public static boolean needReload;

    /** Info of the chapter on screen. */
    public final MutableLiveData<BookChapterInfo> chapterInfo = new MutableLiveData<>();
    /** Data of the reading page. */
    public final MutableLiveData<ReadPageData> readPageData = new MutableLiveData<>();
    /** Price discount to offer for the chapter. */
    public final MutableLiveData<PopPriceDiscountVo> discountInfo = new MutableLiveData<>();
    /** Set when the reader asks for a chapter after the last one. */
    public final MutableLiveData<BookChapterInfo> endChapter = new MutableLiveData<>();
    /** A chapter to show again. */
    public final MutableLiveData<BookChapterInfo> refreshChapter = new MutableLiveData<>();
    /** Limit-free card answer for the book. */
    public final MutableLiveData<ProtocolData.Response202> limitFreeCardResponse = new MutableLiveData<>();
    /** A chapter that must be bought before it can be read. */
    public final MutableLiveData<BookChapterInfo> payChapter = new MutableLiveData<>();
    /** True while a load the user waits for runs. */
    public final MutableLiveData<Boolean> waiting = new MutableLiveData<>();
    /** Messages to toast. */
    public final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    /** A chapter whose info changed. */
    public final MutableLiveData<BookChapterInfo> updatedChapter = new MutableLiveData<>();
    /** A chapter whose file has been loaded and can be opened. */
    public final MutableLiveData<BookChapterInfo> loadedChapter = new MutableLiveData<>();
    /** Same data as {@link #loadedChapter}. */
    public final MutableLiveData<BookChapterInfo> chapterLiveData = loadedChapter;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Last position per viewer key: {chapter, offset}. */
    private final Map<String, int[]> readPositions = new HashMap<>();

    private BookInfo bookInfo;
    private ChapterInfo shownChapter;
    private ViewerActivity.ReadingPosition savedPosition;
    private int savedPagePosition;
    /** Incremented by {@link #resetState()} and {@link #release()}; loads started before are dropped. */
    private volatile int generation;
    private ChapterCatalog lastCatalog;
    private int lastChapterIndex = -1;

    public void setBookInfo(BookInfo info) {
        this.bookInfo = info;
    }

    /** Keeps the reading position of the viewer with the key. */
    public void updateReadPosition(String key, int chapter, int offset) {
        readPositions.put(key, new int[]{chapter, offset});
    }

    /** Saves where the reader stands and the page position on it. */
    public void saveReadProgress(ViewerActivity.ReadingPosition position, int pagePosition) {
        this.savedPosition = position;
        this.savedPagePosition = pagePosition;
    }

    /** Reloads the book's chapter list in the background. */
    public void syncCatalog(BookCatalog catalog) {
        if (catalog == null) {
            return;
        }
        catalog.load(null);
    }

    /** Reloads the list page of the chapter and then posts the chapter as updated. */
    public void loadCatalog(OnlineBookCatalog catalog, final ChapterInfo chapter) {
        if (catalog == null || chapter == null) {
            return;
        }
        final int pageIndex = Math.max(chapter.chapterIndex, 0) / ChapterCatalog.PAGE_SIZE + 1;
        final OnlineBookCatalog target = catalog;
        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                target.loadPage(pageIndex, true);
                updatedChapter.postValue(toBookChapterInfo(chapter));
            }
        });
    }

    /** Finds the chapter in the catalog in the background and gives it to the callback on the main thread. */
    public void requestChapter(final BookCatalog catalog, final int chapterIndex, BookCatalog.LoadCallback callback) {
        final BookCatalog.LoadCallback target = callback != null ? callback : catalog.loadCallback;
        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                final ROBookChapter chapter = resolveChapter(catalog, chapterIndex, false);
                if (target == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onChapterLoaded(chapterIndex, chapter);
                    }
                });
            }
        });
    }

    /** Loads the chapter at the index of the catalog; see {@link #loadChapter(ChapterCatalog, int, LoadConfig, boolean)}. */
    public void loadChapter(ChapterCatalog catalog, int chapterIndex, LoadConfig config) {
        loadChapter(catalog, chapterIndex, config, true);
    }

    public void loadChapter(NovelChapterManager manager, LoadConfig config, int chapterIndex) {
        loadChapter(manager, chapterIndex, config, true);
    }

    /** Loads the book from the chapter at the index. */
    public void loadBook(NovelChapterManager manager, int chapterIndex, LoadConfig config) {
        loadChapter(manager, chapterIndex, config, true);
    }

    /** Downloads the chapter again in the background, without the waiting dialog. */
    public void downloadChapter(Activity activity, BookCatalog catalog, ChapterInfo chapter) {
        if (activity == null || catalog == null || chapter == null) {
            return;
        }
        loadChapter(catalog, chapter.chapterIndex, new LoadConfig(true, 0), false);
    }

    /**
     * Resolves the chapter in the catalog (pages loaded as needed) on a background thread, then
     * opens its cached file, or downloads it. A chapter that must be paid for and is not cached is
     * posted to {@link #payChapter}; an index after the last chapter to {@link #endChapter}.
     */
    private void loadChapter(final ChapterCatalog catalog, final int chapterIndex, final LoadConfig config,
            final boolean showWaiting) {
        if (catalog == null) {
            return;
        }
        lastCatalog = catalog;
        lastChapterIndex = chapterIndex;
        final int startGeneration = generation;
        if (showWaiting) {
            waiting.setValue(Boolean.TRUE);
        }
        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean force = config != null && config.refresh;
                    ROBookChapter chapter = resolveChapter(catalog, chapterIndex, force);
                    if (startGeneration != generation) {
                        return;
                    }
                    if (chapter == null) {
                        if (catalog.isLoaded() && chapterIndex >= catalog.getChapterCount()) {
                            BookChapterInfo end = new BookChapterInfo();
                            end.bookId = catalog.getBookId();
                            end.bookName = catalog.getBookName();
                            end.chapterIndex = chapterIndex;
                            endChapter.postValue(end);
                        } else {
                            toastMessage.postValue("chapter " + (chapterIndex + 1) + " could not be loaded");
                        }
                        return;
                    }
                    String chapterPath = chapterPathOf(catalog, chapter);
                    String cached = force ? null : NovelChapterCache.getCachedPath(chapterPath);
                    if (cached != null) {
                        loadedChapter.postValue(newInfo(catalog, chapter, LocalPathUtils.getAbsolutePath(cached)));
                        return;
                    }
                    if (chapter.isCharge()) {
                        BookChapterInfo info = newInfo(catalog, chapter, LocalPathUtils.getAbsolutePath(chapterPath));
                        info.isCharge = true;
                        payChapter.postValue(info);
                        return;
                    }
                    String text = download(chapter, chapterPath);
                    if (startGeneration != generation) {
                        return;
                    }
                    if (text == null) {
                        toastMessage.postValue("chapter " + chapter.getChapterName() + " could not be downloaded");
                        return;
                    }
                    loadedChapter.postValue(newInfo(catalog, chapter, text));
                } finally {
                    if (showWaiting) {
                        waiting.postValue(Boolean.FALSE);
                    }
                }
            }
        });
    }

    /** The chapter at the index, loading its page of the list when it is not cached (or force is set). */
    private static ROBookChapter resolveChapter(ChapterCatalog catalog, int chapterIndex, boolean force) {
        if (chapterIndex < 0) {
            return null;
        }
        ROBookChapter chapter = force ? null : catalog.getChapter(chapterIndex);
        if (chapter != null) {
            return chapter;
        }
        int pageIndex = chapterIndex / ChapterCatalog.PAGE_SIZE + 1;
        ROBookChapter[] page = catalog.loadPage(pageIndex, force);
        int pos = chapterIndex % ChapterCatalog.PAGE_SIZE;
        return page == null || pos >= page.length ? null : page[pos];
    }

    /** Root-relative path of the chapter's file: /download/[vip/]book name/chapter name + ending. */
    private static String chapterPathOf(ChapterCatalog catalog, ROBookChapter chapter) {
        String name = catalog.getBookName();
        name = StringEncoder.encode(TextUtils.isEmpty(name) ? catalog.getBookId() : name);
        UserSession user = SessionManager.getUserInfo();
        String dir = "/download/" + (user != null && user.isVip ? "vip/" : "") + name;
        String fileName = chapter.getChapterName();
        if (!fileName.endsWith(".gif")) {
            fileName += chapter.getFileEnding();
        }
        return dir + "/" + fileName;
    }

    /** Downloads the chapter file and moves it into the cache; the absolute text path, or null. */
    private static String download(ROBookChapter chapter, String chapterPath) {
        String url = NetInit.INSTANCE.getBaseUrl() + UrlUtils.format(chapter.getDownloadURL());
        String target = LocalPathUtils.getWritablePath(chapterPath, CACHE_SIZE);
        String downloadPath = LocalPathUtils.getWritablePath(StringEncoder.encode(target), CACHE_SIZE);
        HttpResponse response = new HttpHelper().newBuilder().setResponseType(String.class)
                .setUrl(url).setTargetPath(downloadPath).setOverwrite(Boolean.TRUE).download();
        if (response == null || response.getCode() != ResultCode.OK_0.getCode()) {
            return null;
        }
        try {
            return NovelChapterCache.processChapter(url, chapterPath, chapter.getChapterName());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static BookChapterInfo newInfo(ChapterCatalog catalog, ROBookChapter chapter, String filePath) {
        BookChapterInfo info = new BookChapterInfo(filePath, catalog.getBookId(), catalog.getBookName(),
                chapter.getDownloadURL(), chapter.getRealChapterIndex(), chapter.getChapterName());
        info.setChapterId(chapter.getChapterId());
        info.isCharge = chapter.isCharge();
        return info;
    }

    private static BookChapterInfo toBookChapterInfo(ChapterInfo chapter) {
        BookChapterInfo info = new BookChapterInfo(chapter.filePath, chapter.bookId, chapter.bookName,
                chapter.path, chapter.chapterIndex, chapter.chapterName);
        if (chapter.chapterId != null) {
            info.setChapterId(chapter.chapterId);
        }
        return info;
    }

    /** Whether there is no chapter at the index: before the first, or after the last once the list is loaded. */
    public boolean isChapterUnavailable(int chapterIndex, ChapterCatalog catalog) {
        if (chapterIndex < 0) {
            return true;
        }
        return catalog != null && catalog.isLoaded() && chapterIndex >= catalog.getChapterCount();
    }

    /** Notes the chapter being read as the catalog's current chapter. */
    public void updateChapterProgress(ChapterCatalog catalog, ChapterInfo chapter) {
        if (chapter == null) {
            return;
        }
        shownChapter = chapter;
        if (catalog instanceof OnlineBookCatalog) {
            ((OnlineBookCatalog) catalog).setCurrentChapter(chapter);
        }
    }

    /** Publishes the chapter's info; when notify is set it is also posted as updated. */
    public void updateChapter(ChapterInfo chapter, boolean notify) {
        if (chapter == null) {
            return;
        }
        BookChapterInfo info = toBookChapterInfo(chapter);
        chapterInfo.setValue(info);
        if (notify) {
            updatedChapter.setValue(info);
        }
    }

    /** Loads the chapter's list page again and posts the chapter as updated. */
    public void updateChapter(NovelChapterManager manager, ChapterInfo chapter) {
        updateChapterProgress(manager, chapter);
        final NovelChapterManager target = manager;
        final ChapterInfo updated = chapter;
        final int pageIndex = Math.max(chapter.chapterIndex, 0) / ChapterCatalog.PAGE_SIZE + 1;
        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                target.loadPage(pageIndex, true);
                updatedChapter.postValue(toBookChapterInfo(updated));
            }
        });
    }

    public void refreshChapter(ChapterInfo chapter) {
        refreshChapter(chapter, false);
    }

    /** Posts the chapter to be shown again; with reload its file is loaded again first. */
    public void refreshChapter(ChapterInfo chapter, boolean reload) {
        if (chapter == null) {
            return;
        }
        if (reload && lastCatalog != null) {
            loadChapter(lastCatalog, chapter.chapterIndex, new LoadConfig(true, 0), false);
            return;
        }
        refreshChapter.setValue(toBookChapterInfo(chapter));
    }

    /** The chapter now on screen. */
    public void onChapterShown(ChapterInfo chapter) {
        shownChapter = chapter;
        if (chapter != null) {
            chapterInfo.setValue(toBookChapterInfo(chapter));
        }
    }

    /** After a permission was granted the last chapter asked for is loaded again. */
    public void onPermissionGranted() {
        if (lastCatalog != null && lastChapterIndex >= 0) {
            loadChapter(lastCatalog, lastChapterIndex, new LoadConfig(true, 0), true);
        }
    }

    /** True when this view model kept a loaded chapter over the activity's recreation. */
    public boolean restore(Bundle savedInstanceState) {
        return savedInstanceState != null && loadedChapter.getValue() != null;
    }

    /** Asks the server (202) for the limit-free card offered on the locked chapter; an offer goes to {@link #limitFreeCardResponse}. */
    public void requestLimitFreeCard(final String bookId, final String chapterId) {
        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                com.tormelin.netprotocol.netreader.NetWriter writer = new com.tormelin.netprotocol.netreader.NetWriter();
                writer.append("BookId", bookId);
                writer.append("ChapterId", chapterId);
                ProtocolData.Response202 response = HttpHelper.shared.newBuilder()
                        .responseClass(ProtocolData.Response202.class).requestCode(202).writer(writer).load();
                if (response != null && response.resultState == 10000) {
                    limitFreeCardResponse.postValue(response);
                }
            }
        });
    }

    /** Forgets the chapter state; loads still running are dropped. */
    public void resetState() {
        generation++;
        shownChapter = null;
        savedPosition = null;
        savedPagePosition = 0;
        chapterInfo.setValue(null);
        loadedChapter.setValue(null);
    }

    /** Drops running loads and the kept data when the reader closes. */
    public void release() {
        generation++;
        readPositions.clear();
        lastCatalog = null;
        lastChapterIndex = -1;
        bookInfo = null;
        shownChapter = null;
    }

    @Override
    protected void onCleared() {
        release();
    }
}
