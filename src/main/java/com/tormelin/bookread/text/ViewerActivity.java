package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tormelin.advertise.view.ViewAdvertiseWareHouse;
import com.tormelin.advertise.view.WareHouseProvider;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.setting.ReadSettings;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Base of the book viewers: the open book (its info and the params it was started with), the read
 * settings, the reading position the viewer was opened at, the window's full-screen and status bar
 * state, and the fling-to-close gate.
 */
public class ViewerActivity extends BaseActivity implements WareHouseProvider, com.tormelin.advertise.AdPositionHelper.PositionProvider {

    /** Extras of the intent that opens a book at a position (see TextViewerActivity.readJumpBundle). */
    public static final String EXTRA_BOOK_ID = "bookID";
    public static final String EXTRA_PATH = "absolutePath";
    public static final String EXTRA_LOCATION = "file_location";
    public static final String EXTRA_SECT_OFFSET = "sectOffset";
    public static final String EXTRA_ACTUAL_OFFSET = "actualOffset";
    public static final String EXTRA_CHAPTER_INDEX = "chapterIndex";

    /** The open book, or null until it has been parsed from the intent. */
    public BookInfo bookInfo;

    /** The params the open book was started with. */
    public BookStartParams currentParams;

    /** View ads of this screen's parts (footer banner, page inserts); made on first use. */
    private ViewAdvertiseWareHouse viewerWareHouse;

    private long lastBackClickTime;
    private MotionEvent currentTouchEvent;
    private final Set<Runnable> idleWork = new HashSet<>();

    /** The view ad warehouse of this screen, made on first use. */
    @Override
    public ViewAdvertiseWareHouse getWareHouse() {
        if (viewerWareHouse == null) {
            viewerWareHouse = new ViewAdvertiseWareHouse(this);
        }
        return viewerWareHouse;
    }

    /** Where the viewer was asked to open the book: file location, offsets and chapter. */
    public static class ReadingPosition {
        public long location;
        public int sectOffset;
        public int actualOffset;
        public int chapterIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshStatusBarMode();
    }

    /** Whether the read settings have the reader in night mode. */
    public boolean isNightMode() {
        return ReadSettings.getInstance().isNightMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldUpdateBarStatueAfterResume()) {
            refreshStatusBarMode();
        }
    }

    @Override
    protected void onDestroy() {
        idleWork.clear();
        super.onDestroy();
    }

    /** This screen itself, for code that needs an Activity. */
    public Activity getActivity() {
        return this;
    }

    // ---------------------------------------------------------------
    // The open book
    // ---------------------------------------------------------------

    /** Id of the open book; before the book is parsed, the id the intent names ("" for none). */
    public String getBookID() {
        if (bookInfo != null && bookInfo.bookId != null) {
            return bookInfo.bookId;
        }
        Intent intent = getIntent();
        String id = intent == null ? null : intent.getStringExtra(EXTRA_BOOK_ID);
        return id == null ? "" : id;
    }

    public boolean hasBookId() {
        return !TextUtils.isEmpty(getBookID());
    }

    /** Keeps the params the book is being opened with. */
    public void setStartParams(BookStartParams params) {
        currentParams = params;
    }

    /** Name of the open book, "" before it is known. */
    public String getCurrentBookName() {
        return bookInfo == null || bookInfo.bookName == null ? "" : bookInfo.bookName;
    }

    /** Path of the open book's file; before the book is parsed, the path the intent names. */
    private String getBookFilePath() {
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.absolutePath)) {
            return bookInfo.absolutePath;
        }
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra(EXTRA_PATH);
    }

    /** Whether the open book's file ends with the suffix (".epub", ".zip", ...), ignoring case. */
    public boolean isFileType(String suffix) {
        String path = getBookFilePath();
        return path != null && suffix != null
                && path.toLowerCase(Locale.ROOT).endsWith(suffix.toLowerCase(Locale.ROOT));
    }

    public boolean isEpubBook() {
        return isFileType(".epub");
    }

    /** Size in bytes of the open book's file, 0 when there is none. */
    public long getTotalLength() {
        String path = getBookFilePath();
        return TextUtils.isEmpty(path) ? 0L : new File(path).length();
    }

    /** The position the intent asks to open the book at, or null when it names none. */
    public ReadingPosition getReadingPosition() {
        Bundle extras = getExtras(getIntent());
        if (extras == null || !extras.containsKey(EXTRA_LOCATION)) {
            return null;
        }
        ReadingPosition position = new ReadingPosition();
        position.location = extras.getLong(EXTRA_LOCATION, 0L);
        position.sectOffset = extras.getInt(EXTRA_SECT_OFFSET, 0);
        position.actualOffset = extras.getInt(EXTRA_ACTUAL_OFFSET, 0);
        position.chapterIndex = extras.getInt(EXTRA_CHAPTER_INDEX, 0);
        return position;
    }

    /** Broadcast (inside the app's package) after a bookmark was saved; extras bookID, chapterIndex, position. */
    public static final String ACTION_BOOKMARK_ADDED = "com.tormelin.action.BOOKMARK_ADDED";

    /**
     * Saves a bookmark of the page in the bookmark table (T_BookMark) of the private database: the
     * book (by id, or by file for a local book), the chapter, the page position and the page's
     * summary. Database work, not on the main thread. True when the row was added.
     */
    public static boolean addBookmark(String summary, long startLocation, float percent, int startOffset,
            int position, com.tormelin.bookread.text.readfile.ChapterInfo chapter, bookdb.BookRecord record) {
        if (chapter == null) {
            return false;
        }
        androidx.sqlite.db.SupportSQLiteDatabase db = shelf.BookShelfManager.getPrivateDatabase();
        if (db == null) {
            return false;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS `T_BookMark` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `bookname` TEXT, `AbsoluteFileName` TEXT, `ChapterName` TEXT, "
                + "`chapterindex` INTEGER NOT NULL DEFAULT 0, `offset` INTEGER NOT NULL DEFAULT 0, "
                + "`percent` INTEGER NOT NULL DEFAULT 0, `content` TEXT, `time` INTEGER NOT NULL DEFAULT 0)");
        String bookId = record != null && !TextUtils.isEmpty(record.bookId) ? record.bookId : chapter.bookId;
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("bookid", bookId);
        values.put("bookname", chapter.bookName);
        values.put("AbsoluteFileName", TextUtils.isEmpty(bookId) ? chapter.filePath : null);
        values.put("ChapterName", chapter.chapterName);
        values.put("chapterindex", chapter.chapterIndex);
        values.put("offset", position);
        values.put("percent", (int) percent);
        values.put("content", summary);
        values.put("time", System.currentTimeMillis());
        return db.insert("T_BookMark", android.database.sqlite.SQLiteDatabase.CONFLICT_NONE, values) != -1L;
    }

    /** Tells the app's open screens (bookmark lists) that a bookmark of the book was added. */
    public static void notifyBookmarkAdded(bookmark.BookmarkInfo info, String bookId) {
        android.content.Context context = com.tormelin.ApplicationInit.appContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BOOKMARK_ADDED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        if (info != null) {
            intent.putExtra("position", info.position);
            if (info.chapter != null) {
                intent.putExtra(EXTRA_CHAPTER_INDEX, info.chapter.chapterIndex);
            }
        }
        context.sendBroadcast(intent);
    }

    /** Extras of the intent, null for no intent or no extras. */
    public static Bundle getExtras(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }

    /** The "bookid" parameter of an ndaction or http url, "" when it has none. */
    public static String getBookId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String query = url;
        int start = url.indexOf('?');
        if (start >= 0) {
            query = url.substring(start + 1);
        }
        for (String pair : query.split("[&,()]")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "bookid".equalsIgnoreCase(pair.substring(0, eq).trim())) {
                String value = Uri.decode(pair.substring(eq + 1).trim());
                return value == null ? "" : value;
            }
        }
        return "";
    }

    // ---------------------------------------------------------------
    // Window
    // ---------------------------------------------------------------

    /** Whether the status bar uses dark icons when the book page does not say otherwise. */
    public boolean isUseDarkStatueBarForDefault() {
        return false;
    }

    /** Whether the status bar is set up again each time the screen resumes. */
    public boolean shouldUpdateBarStatueAfterResume() {
        return true;
    }

    /** Shows or hides the status bar as the read settings say, with light or dark icons. */
    public void refreshStatusBarMode() {
        boolean fullScreen = settingContent != null && settingContent.isFullScreen();
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            clearFullscreenFlag();
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isUseDarkStatueBarForDefault()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void clearFullscreenFlag() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Shows or hides the status bar above the page. */
    public void toggleHeader(boolean show) {
        if (show) {
            clearFullscreenFlag();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows or hides the navigation bar below the page. */
    public void toggleFooter(boolean show) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(show ? flags & ~hidden : flags | hidden);
    }

    /** Waiting indicator over the whole screen; back does not close it. */
    public void showWaitingAll() {
        showWaiting(false, 0, true);
    }

    public void hideWaitingAll() {
        hideWaiting();
    }

    // ---------------------------------------------------------------
    // Work and input
    // ---------------------------------------------------------------

    /** Runs the task once the main thread is idle, unless {@link #removeIdleWork} comes first. */
    public void workOnIdle(final RefreshTask work) {
        if (work == null || !idleWork.add(work)) {
            return;
        }
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            if (idleWork.remove(work) && !isDestroyed()) {
                work.run();
            }
            return false;
        });
    }

    public void removeIdleWork(RefreshTask work) {
        idleWork.remove(work);
    }

    /** True, and the click is counted, when the last counted back click is over interval ms ago. */
    public boolean canClickBack(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastBackClickTime < interval) {
            return false;
        }
        lastBackClickTime = now;
        return true;
    }

    /** Whether the screen may be closed by a fling at all. */
    public boolean isFlingAllowed() {
        return true;
    }

    /** A fling does not close the screen while it is not allowed or a waiting indicator shows. */
    public boolean isFlingBlocked() {
        return !isFlingAllowed() || isWaiting();
    }

    /** Whether the fling made of this input may close the screen. */
    public boolean canHandleFlingInput(InputEvent event) {
        return !isFlingBlocked();
    }

    /** Whether finishing has started, so a further exit need not be scheduled. */
    public boolean isExitPending() {
        return isFinishing();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        currentTouchEvent = ev;
        try {
            return super.dispatchTouchEvent(ev);
        } finally {
            currentTouchEvent = null;
        }
    }

    @Override
    public boolean isNeedExcuteFlingExit() {
        return canHandleFlingInput(currentTouchEvent);
    }

    /** Read mode of the read settings (4: reading aloud). */
    public int getReadMode() {
        return settingContent == null ? 0 : settingContent.readMode;
    }

    /** Leaves the book: the viewer finishes. */
    public void finishReading() {
        finish();
    }

    /** Ad position this screen reports; 0 unless a viewer says otherwise. */
    public int getPositionValue() {
        return 0;
    }
}
