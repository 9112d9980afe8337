package shelf;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.bookread.text.ExitReadDialogOldViewHolder;
import com.tormelin.bookread.text.ExitReadingPopupWindow;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ReadFileData;
import com.tormelin.HttpRequestFactory;
import com.tormelin.bookread.text.rewards.CoolingRewards;
import com.tormelin.bookread.text.rewards.ExtraChapterRewardDialog;
import com.tormelin.bookread.text.rewards.ExtraChapterRewardInfo;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.dialogfragment.BaseDialogFragment;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.ReturnPush;
import com.tormelin.netprotocol.netreader.NetWriter;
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
    private ExitReadDialogOldViewHolder exitPopup;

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
        return dialog != null && dialog.isShowing() || exitPopup != null && exitPopup.isShowing();
    }

    /**
     * Shows the return push's coin, card or VIP offer when there is one, else, when the shelf offer
     * applies, the exit popup with the server's recommended books (unless disableRecommend): a book
     * tapped there opens and is reported as {@link ExitReadingPopupWindow.Callback#onBookInfo}, back
     * skips ({@link ExitReadingPopupWindow.Callback#onSkip}), and leaving it, or a failed request for
     * the books, goes on to the shelf offer. The shelf offer: "join" adds the book to the shelf (at
     * the chapter) and confirms the exit, "cancel" keeps reading. Before the popup, when the cooling
     * rewards are due, the server's extra chapter reward (204) shows: taking it stays in the reader
     * ({@link ExitReadingPopupWindow.Callback#onSkip}) and starts a new cooling period, closing it
     * goes on leaving. Closing the offer, or buying from it, confirms the exit (the VIP offer stays on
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
        if (rewards != null && rewards.isRewardReady() && chapter != null && activity instanceof FragmentActivity) {
            showChapterReward(activity, chapter, disableRecommend, rewards, callback);
            return true;
        }
        return showExit(activity, chapter, disableRecommend, callback);
    }

    /** The exit popup, else the shelf offer, when the shelf offer applies; false when nothing shows. */
    private boolean showExit(final BaseActivity activity, ChapterInfo chapter, boolean disableRecommend,
            final ExitReadingPopupWindow.Callback callback) {
        if (!isEnabled()) {
            return false;
        }
        if (!disableRecommend && activity instanceof FragmentActivity) {
            final ChapterInfo leftChapter = chapter;
            exitPopup = new ExitReadDialogOldViewHolder(activity, chapter, new ExitReadingPopupWindow.Callback2() {
                @Override
                public void onCancel() {
                    exitPopup.dismiss();
                    showShelfOffer(activity, leftChapter, callback);
                }

                @Override
                public void onDismiss() {
                    callback.onSkip();
                }

                @Override
                public void onBookClick(ProtocolData.Response_400262_BookInfo book) {
                    callback.onBookInfo(book);
                }
            });
            exitPopup.show();
            return true;
        }
        showShelfOffer(activity, chapter, callback);
        return true;
    }

    private void showShelfOffer(final BaseActivity activity, ChapterInfo chapter, final ExitReadingPopupWindow.Callback callback) {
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
    }

    /**
     * Asks for the chapter's extra chapter reward (204) and shows it when it gives chapters; else, or
     * when the request fails, goes on leaving.
     */
    private void showChapterReward(final FragmentActivity activity, final ChapterInfo chapter, final boolean disableRecommend,
            final CoolingRewards rewards, final ExitReadingPopupWindow.Callback callback) {
        final BaseActivity host = (BaseActivity) activity;
        NetWriter writer = new NetWriter();
        writer.append("bookId", chapter.bookId);
        writer.append("chapterId", chapter.getChapterId());
        writer.append("SendDataType", 0);
        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response204.class;
        builder.requestCode = 204;
        builder.url = writer.url(204);
        builder.forceRefresh = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response204>(204) {
            @Override
            public void onPulled(ProtocolData.Response204 response) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (response == null || response.resultState != 10000 || response.sendNum <= 0) {
                    onError(0, null);
                    return;
                }
                ExtraChapterRewardInfo info = new ExtraChapterRewardInfo();
                info.update(response);
                ExtraChapterRewardDialog.DialogViewHolder holder = new ExtraChapterRewardDialog.DialogViewHolder(activity);
                holder.setBook(chapter);
                holder.setData(info);
                holder.setCancelCallback(new ExitReadingPopupWindow.Callback2() {
                    @Override
                    public void onCancel() {
                        holder.dismiss();
                        if (!showExit(host, chapter, disableRecommend, callback)) {
                            callback.onConfirmExit();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        holder.dismiss();
                        rewards.consume();
                        callback.onSkip();
                    }
                });
                ExtraChapterRewardDialog dialog = new ExtraChapterRewardDialog();
                dialog.viewHolder = holder;
                BaseDialogFragment.showDialog(activity.getSupportFragmentManager(), dialog, ExtraChapterRewardDialog.TAG);
            }

            @Override
            public void onError(int code, Throwable throwable) {
                if (!activity.isFinishing() && !showExit(host, chapter, disableRecommend, callback)) {
                    callback.onConfirmExit();
                }
            }
        };
        builder.request();
    }

    /** Closes the offer if it is on screen. */
    public void dismiss(BaseActivity activity) {
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
        if (exitPopup != null) {
            exitPopup.dismiss();
            exitPopup = null;
        }
    }
}
