package shelf;

import com.tormelin.bookread.text.ExitReadingPopupWindow;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ReadFileData;
import com.tormelin.bookread.text.rewards.CoolingRewards;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.netprotocol.data.ReturnPush;
import com.tormelin.returnpush.ReturnPushCardDialog;
import com.tormelin.returnpush.ReturnPushCoinDialog;
import com.tormelin.returnpush.ReturnPushVipDialog;
import com.tormelin.utils.dialog.ConfirmDialog;
import com.tormelin.zone.ndaction.PushToShelfNdAction;

import bookdb.BookRecord;

/**
 * Offers to put the book on the shelf when the reader is left and the book is not on it yet.
 * Whether the book is on the shelf is read from the database in the background when the helper
 * is made.
 */
public class BookShelfHelper {

    /** Return push of the book: its offer is shown when the reader is left. */
    public ReturnPush returnPush;

    private final String bookId;
    private volatile boolean onShelf;
    private volatile boolean checked;
    private ConfirmDialog dialog;

    public BookShelfHelper(String bookId) {
        this.bookId = bookId;
        BookShelfManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                BookRecord record = BookShelfManager.getBook(BookShelfHelper.this.bookId);
                onShelf = record != null && record.onShelf;
                checked = true;
            }
        });
    }

    /** Whether the shelf offer applies: the book is known not to be on the shelf. */
    public boolean isEnabled() {
        return checked && !onShelf;
    }

    /** Whether the offer is on screen. */
    public boolean isBusy() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows the return push's coin, card or VIP offer when there is one, else the shelf offer when it applies:
     * "join" adds the book to the shelf (at the chapter) and confirms the exit, "cancel" keeps
     * reading. Closing the offer, or buying from it, confirms the exit (the VIP offer stays on
     * screen until its payment goes through). Returns false when
     * nothing was shown, and the reader then exits on its own.
     */
    public boolean tryShow(final BaseActivity activity, ChapterInfo chapter, boolean disableRecommend,
            final BuyNowHolder buyNowHolder, CoolingRewards rewards, final ExitReadingPopupWindow.Callback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isBusy()) {
            return false;
        }
        ReturnPush push = returnPush;
        if (push != null && (push.type == ReturnPush.TYPE_COIN || push.type == ReturnPush.TYPE_CARD || push.type == ReturnPush.TYPE_VIP)
                && push.chargeInfo != null) {
            returnPush = null;
            ExitReadingPopupWindow.ExitReadingListener listener = new ExitReadingPopupWindow.ExitReadingListener() {
                @Override
                public void onCancel() {
                    callback.onConfirmExit();
                }

                @Override
                public void onFinish() {
                    callback.onConfirmExit();
                }
            };
            ReadFileData readFile = new ReadFileData(bookId, chapter == null ? null : chapter.chapterId);
            if (push.type == ReturnPush.TYPE_CARD) {
                ReturnPushCardDialog.show(activity, push.chargeInfo, listener, readFile);
            } else if (push.type == ReturnPush.TYPE_VIP) {
                ReturnPushVipDialog.show(activity, push.chargeInfo, listener, readFile);
            } else {
                ReturnPushCoinDialog.show(activity, push.chargeInfo, listener, readFile);
            }
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        final int chapterIndex = chapter == null ? -1 : chapter.chapterIndex;
        dialog = new ConfirmDialog(activity, 0, com.tormelin.R.string.hint_exit_bookshelf_tip,
                com.tormelin.R.string.cancel, com.tormelin.R.string.join_the_bookshelf);
        dialog.buttonListener = new ConfirmDialog.ButtonListener() {
            @Override
            public void doButton1() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void doButton2() {
                activity.executeNdAction(PushToShelfNdAction.createAction(bookId, chapterIndex).build());
                onShelf = true;
                if (callback != null) {
                    callback.onConfirmExit();
                }
            }
        };
        dialog.show();
        return true;
    }

    /** Closes the offer if it is on screen. */
    public void dismiss(BaseActivity activity) {
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
