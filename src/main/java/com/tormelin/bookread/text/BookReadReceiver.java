/*
 * Routes reading-screen events through the app-local LocalBroadcastManager. The static send
 * methods each build an Intent with one action string plus extras and broadcast it from the
 * application context. register creates one receiver per TextViewerActivity for ten actions and
 * stores it in a static map under the activity's hashCode. onReceive unpacks the extras and calls
 * the matching method on that activity, which it holds only weakly. unregister must later be
 * called with the same activity to drop its receiver, so senders never need a reference to any
 * screen.
 */
package com.tormelin.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormelin.ApplicationInit;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.zone.ndaction.ActionHandler;

import java.lang.ref.WeakReference;

public class BookReadReceiver extends BroadcastReceiver {
    /**
     * Every action string is prefixed with the package name read from ApplicationInit.context, so
     * that context must be non-null when this class is first initialized or static initialization
     * throws.
     */
    public final static String ACTION_HIDE_ADVERTISE = ApplicationInit.context.getPackageName() + ".text.read.hide.advertise";
    public final static String ACTION_READ_LOAD_CHAPTERS = ApplicationInit.context.getPackageName() + ".text.read.readLoadChapters";

    final private static String packageName = ApplicationInit.context.getPackageName();
    final public static String ACTION_JUMP = packageName + ".text.read.jump";
    final public static String ACTION_INVALIDATE = packageName + ".text.read.invalidate";
    final public static String ACTION_INVALIDATE_ONLY = packageName + ".text.read.invalidate.only";
    final public static String ACTION_REQUEST_LAYOUT = packageName + ".text.read.requestLayout";
    final public static String ACTION_LOCK_CHAPTER = packageName + ".text.read.lock.chapter";
    final public static String ACTION_LOCK_CHAPTER_RELOAD = packageName + ".text.read.lock.chapter_reload";
    final public static String ACTION_CHAPTER_REWARD = packageName + ".text.read.chapter.reward";
    final public static String ACTION_PARAGRAPH_COMMENT = packageName + ".text.read.paragraph.comment";

    public static final String EXTRA_NEED_HINT = "NEED_HINT";
    public static final String EXTRA_REFRESH_TYPE = "REFRESH_TYPE";
    public static final String EXTRA_BOOK_CHAPTER_INFO = "BOOK_CHAPTER_INFO";
    public static final String EXTRA_ND_ACTION = "ND_ACTION";
    /**
     * These keys are written and read only inside this class, so they stay private; the public
     * keys above are shared with other code.
     */
    private static final String EXTRA_COMMENT_REACT = "commentReact";
    private static final String EXTRA_PARA_DATA_IN_CHAPTER = "para_data_in_chapter";
    private static final String EXTRA_PARA_CONTENT_IN_CHAPTER = "para_content_in_chapter";
    private static final String EXTRA_PARA_ID_OF_CHAPTER = "para_id_of_chapter";
    private static final String EXTRA_PARA_INDEX_OF_CHAPTER = "para_index_of_chapter";
    private static final String EXTRA_PARA_BOOK_ID = "para_book_id";

    /**
     * Held weakly so a pending broadcast does not keep a finished reading screen alive; onReceive
     * drops events once it has been collected.
     */
    private WeakReference<TextViewerActivity> activityRef;
    /**
     * Maps an activity's hashCode to its receiver so that unregister can find the exact instance
     * that was registered for that activity.
     */
    static SparseArray<BookReadReceiver> receivers = new SparseArray<BookReadReceiver>();

    public BookReadReceiver(TextViewerActivity activityRef) {
        this.activityRef = new WeakReference<TextViewerActivity>(activityRef);
    }

    /**
     * True while at least one activity has been registered and not yet unregistered.
     */
    public static boolean hasReceivers() {
        return receivers != null && receivers.size() > 0;
    }

    public static void sendHideAdvertise() {
        Intent intent = new Intent(ACTION_HIDE_ADVERTISE);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }

    public static void sendReadLoadChapters() {
        Intent intent = new Intent(ACTION_READ_LOAD_CHAPTERS);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }

    public static void register(TextViewerActivity tv) {
        BookReadReceiver brr = new BookReadReceiver(tv);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_JUMP);
        filter.addAction(ACTION_INVALIDATE);
        filter.addAction(ACTION_INVALIDATE_ONLY);
        filter.addAction(ACTION_REQUEST_LAYOUT);
        filter.addAction(ACTION_LOCK_CHAPTER);
        filter.addAction(ACTION_LOCK_CHAPTER_RELOAD);
        filter.addAction(ACTION_CHAPTER_REWARD);
        filter.addAction(ACTION_PARAGRAPH_COMMENT);
        //阅读进来广播隐藏广告
        filter.addAction(ACTION_HIDE_ADVERTISE);
        filter.addAction(ACTION_READ_LOAD_CHAPTERS);
        // getInstance works through the application context, so broadcasts sent from
        // ApplicationInit.context reach this receiver even though it registers with the activity.
        LocalBroadcastManager.getInstance(tv).registerReceiver(brr, filter);

        receivers.put(tv.hashCode(), brr);
    }

    public static void sendLockChapterReload(boolean needHint) {
        // A refresh type of 0 is also the value onReceive falls back to when the extra is absent.
        sendLockChapterReloadWithType(needHint, 0);
    }

    public static void sendLockChapterReloadWithType(boolean needHint, int refreshType) {
        Intent intent = new Intent(ACTION_LOCK_CHAPTER_RELOAD);
        intent.putExtra(EXTRA_NEED_HINT, needHint);
        // Both extras are always set here, so the receiver's defaults matter only for intents
        // built elsewhere.
        intent.putExtra(EXTRA_REFRESH_TYPE, refreshType);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }

    public static void sendLockChapter(BookChapterInfo chapterInfo) {
        Intent intent = new Intent(ACTION_LOCK_CHAPTER);
        // The chapter info travels as a Serializable extra, matching the getSerializableExtra cast
        // in onReceive.
        intent.putExtra(EXTRA_BOOK_CHAPTER_INFO, chapterInfo);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }

    public static void sendChapterReward() {
        Intent intent = new Intent(ACTION_CHAPTER_REWARD);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }

    public static void sendInvalidateOnly() {
        Intent intent = new Intent(ACTION_INVALIDATE_ONLY);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }


    public static void sendParagraphComment(Rect para_comment_rect, String para_data_in_chapter, String para_content_in_chapter, String para_book_id, int para_index_of_chapter) {
        Intent intent = new Intent(ACTION_PARAGRAPH_COMMENT);
        intent.putExtra(EXTRA_COMMENT_REACT, para_comment_rect);
        // The paragraph data string is stored under the ID key, and onReceive reads it back from
        // that same key.
        intent.putExtra(EXTRA_PARA_ID_OF_CHAPTER, para_data_in_chapter);
        intent.putExtra(EXTRA_PARA_CONTENT_IN_CHAPTER, para_content_in_chapter);
        intent.putExtra(EXTRA_PARA_INDEX_OF_CHAPTER, para_index_of_chapter);
        intent.putExtra(EXTRA_PARA_BOOK_ID, para_book_id);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }

    public static void sendInvalidate() {
        Intent intent = new Intent(ACTION_INVALIDATE);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }

    public static void sendJump(String jumpAction) {
        Intent intent = new Intent(ACTION_JUMP);
        intent.putExtra(EXTRA_ND_ACTION, jumpAction);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }

    public static void sendRequestLayout() {
        Intent intent = new Intent(ACTION_REQUEST_LAYOUT);
        LocalBroadcastManager.getInstance(ApplicationInit.context).sendBroadcast(intent);
    }

    public static void unregister(TextViewerActivity tv) {
        BookReadReceiver rec = receivers.get(tv.hashCode());
        if (rec != null) {
            // The entry is removed only after unregistering, so a receiver never lingers in the
            // manager once it has left the map.
            LocalBroadcastManager.getInstance(tv).unregisterReceiver(rec);
            receivers.delete(tv.hashCode());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The activity may have been collected between registration and delivery; in that case the
        // broadcast is ignored.
        if (activityRef.get() == null)
            return;

        String action = intent.getAction();
        // Only the ten registered actions can arrive here, so at most one branch runs per intent.
        if (action.equals(ACTION_JUMP)) {
            String jumpAction = intent.getStringExtra(EXTRA_ND_ACTION);
            // A null or empty jump action does nothing; otherwise ActionHandler runs it against
            // the activity.
            if (!StringUtil.isEmpty(jumpAction))
                ActionHandler.create(activityRef.get()).execute(jumpAction);
        } else if (action.equals(ACTION_INVALIDATE))
            activityRef.get().onInvalidate();
        else if (action.equals(ACTION_INVALIDATE_ONLY))
            activityRef.get().onInvalidateOnly();
        else if (action.equals(ACTION_REQUEST_LAYOUT))
            activityRef.get().onRequestLayout();
        else if (action.equals(ACTION_LOCK_CHAPTER)) {
            // A missing or mismatched extra yields null, and the lock is then skipped rather than
            // passed on.
            BookChapterInfo chapterInfo = (BookChapterInfo) intent.getSerializableExtra(EXTRA_BOOK_CHAPTER_INFO);
            if (chapterInfo != null) {
                activityRef.get().onLockChapter(chapterInfo);
            }
        } else if (action.equals(ACTION_LOCK_CHAPTER_RELOAD)) {
            // If the extras are absent, needHint defaults to true and refreshType to 0, so a bare
            // reload intent shows a hint.
            boolean needHint = intent.getBooleanExtra(EXTRA_NEED_HINT, true);
            int refreshType = intent.getIntExtra(EXTRA_REFRESH_TYPE, 0);
            activityRef.get().onLockChapterReload(needHint, refreshType);
        } else if (action.equals(ACTION_CHAPTER_REWARD)) {
            // The reward refresh goes through a static helper that is handed the activity, rather
            // than an instance method.
            TextViewerActivity.refreshRewardsStatic(activityRef.get());
        } else if (action.equals(ACTION_HIDE_ADVERTISE)) {
            activityRef.get().closeAdvertise();
        } else if (action.equals(ACTION_READ_LOAD_CHAPTERS)) {
            activityRef.get().reloadCatalog();
        } else if (action.equals(ACTION_PARAGRAPH_COMMENT)) {
            Rect commentReact = (Rect) intent.getParcelableExtra(EXTRA_COMMENT_REACT);
            String para_data_in_chapter = intent.getStringExtra(EXTRA_PARA_ID_OF_CHAPTER);
            String para_content_in_chapter = intent.getStringExtra(EXTRA_PARA_CONTENT_IN_CHAPTER);
            String para_book_id = intent.getStringExtra(EXTRA_PARA_BOOK_ID);
            // The index defaults to 0 when absent; the book id extra is read but is not passed to
            // showParaComment.
            int para_index_of_chapter = intent.getIntExtra(EXTRA_PARA_INDEX_OF_CHAPTER, 0);
            activityRef.get().showParaComment(para_data_in_chapter, para_index_of_chapter, commentReact, para_content_in_chapter);
        }
    }
}
