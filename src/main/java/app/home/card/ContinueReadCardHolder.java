/*
 * Shows a "continue reading" card for one reading-history entry and opens that book when the card
 * or its action label is tapped. bindViews finds the views and wires clicks, checkData rejects
 * entries without a chapter name or file path, and bindData fills the views and builds the
 * auto-hide task. onShow schedules that task and broadcasts key_activity_show false, and dismiss
 * hides the card and broadcasts true, so the two broadcasts pair up around one visible period.
 * onHide and onDestroy cancel the pending task, and onDestroy also drops rootView, after which the
 * view-touching methods return early.
 */
package app.home.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adtracking.SensorsConstants;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.BookLoader;
import com.tormelin.common.view.ImageLoader;
import com.tormelin.favorite.FavoriteHelper;
import com.tormelin.favorite.data.HistoryData;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.home.Changdu;
import com.tormelin.zone.BookNameHelper;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.ReadOnlineNdAction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import stat.BookStatTracker;
import prefs.AppPrefs;
import action.ActionHelper;
import tools.PathFormatter;
import com.tormelin.frameutil.ResourceUtils;
import strings.StringUtils;
import display.DensityUtil;

public class ContinueReadCardHolder extends AsyncItemViewHolder<HistoryData> implements View.OnClickListener {

    public ImageView coverImage;
    public TextView bookNameView;
    public TextView chapterNameView;
    public ImageView closeButton;
    public TextView actionView;
    public View bgView;
    /**
     * Built in bindData, posted in onShow, and removed in onHide and onDestroy; it stays null
     * until bindData has run.
     */
    public Runnable hideTask = null;

    public ContinueReadCardHolder(AsyncViewStub asyncViewStub) {
        super(asyncViewStub);
        initialize();
    }

    @Override
    public void bindData(View root, HistoryData data) {
        Context context = root.getContext();
        bookNameView.setText(BookNameHelper.getBookName(data.bookID, data.getFilePath()));

        // indexOf finds the first ".txt", so "Chapter 3.txt" becomes "Chapter 3" and "a.txt.txt"
        // becomes "a".
        String chapterName = DensityUtil.normalize(data.getChapterName()).trim();
        if (chapterName.endsWith(".txt")) {
            int index = chapterName.indexOf(".txt");
            chapterName = chapterName.substring(0, index);
        }
        chapterNameView.setText(chapterName);

        actionView.setText(R.string.label_continue);
        // The same entry is tagged on both clickable views so onClick can read it back and ignore
        // taps on a card that has no entry.
        actionView.setTag(R.id.style_click_wrap_data, data);
        bgView.setTag(R.id.style_click_wrap_data, data);

        ImageLoader.load(coverImage, data.getCoverUrl(), null);

        // Held weakly so the delayed runnable does not keep the holder alive; if the holder has
        // been collected, the task does nothing.
        WeakReference<ContinueReadCardHolder> holderRef = new WeakReference<>(this);
        hideTask = new Runnable() {
            @Override
            public void run() {
                ContinueReadCardHolder holder = holderRef.get();
                if (holder == null) {
                    return;
                }

                holder.dismiss();
            }
        };
    }

    /**
     * Acts only on a visible root, so the key_activity_show true broadcast goes out once per
     * visible-to-gone change; after onDestroy it does nothing.
     */
    public final void dismiss() {
        if (rootView == null) {
            return;
        }

        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
            Intent intent = new Intent(Changdu.ACTION_ACTIVITY_SHOW);
            intent.putExtra("key_activity_show", true);
            LocalBroadcastManager.getInstance(ApplicationInit.appContext).sendBroadcast(intent);
        }


    }

    /**
     * Tries the entry's bookID first, then the "bookid" parameter of the chapterURL action, then
     * the id parsed from that action's URL; the result can still be empty when none of these
     * yields a value.
     */
    public final String getBookId(HistoryData data) {
        if (data == null) {
            return "";
        }

        String bookId = data.bookID;
        if (TextUtils.isEmpty(bookId)) {
            NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parseWithPrefix(data.chapterURL, null);
            if (request != null) {
                bookId = request.getParam("bookid");
                if (TextUtils.isEmpty(bookId)) {
                    bookId = BookLoader.parse(request.getUrl()).getId();
                }
            }
        }

        return bookId;
    }

    /**
     * The order is the reverse of getBookId: the chapterURL action's "name" parameter, then the
     * name parsed from its URL, and only then the name looked up from bookID and file path.
     */
    public final String getBookName(HistoryData data) {
        if (data == null) {
            return "";
        }

        String bookName = "";

        NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parseWithPrefix(data.chapterURL, null);
        if (request != null) {
            bookName = request.getParam("name");
            if (TextUtils.isEmpty(bookName)) {
                bookName = BookLoader.parse(request.getUrl()).getName();
            }
        }

        if (TextUtils.isEmpty(bookName)) {
            bookName = BookNameHelper.getBookName(data.bookID, data.getFilePath());
        }

        return bookName;
    }


    @Override
    public boolean checkData(HistoryData data) {
        return null != data && !StringUtils.isEmpty(data.getChapterName()) && !StringUtils.isEmpty(data.filePath);
    }

    @Override
    public void bindViews(View root) {
        bgView = root.findViewById(R.id.bg);
        coverImage = (ImageView) root.findViewById(R.id.cover);
        bookNameView = (TextView) root.findViewById(R.id.book_name);
        chapterNameView = (TextView) root.findViewById(R.id.chapter_name);
        closeButton = (ImageView) root.findViewById(R.id.close);
        actionView = (TextView) root.findViewById(R.id.action);
        actionView.setOnClickListener(this);

        closeButton.setOnClickListener(this);
        // The close icon is tinted a translucent white before it is shown.
        closeButton.setImageDrawable(ResourceUtils.tintDrawable(Color.parseColor("#adffffff"), R.drawable.dialog_close));

        bgView.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        Context context = getContext();
        // Delay in seconds from the "bookstorewintime" preference, defaulting to 20; zero or a
        // negative value also falls back to 20, and 15 gives 15000 ms.
        int seconds = AppPrefs.getPrefs().getInt("bookstorewintime", 20);
        if (seconds <= 0) {
            seconds = 20;
        }
        getView().postDelayed(hideTask, seconds * 1000L);

        Intent intent = new Intent(Changdu.ACTION_ACTIVITY_SHOW);
        intent.putExtra("key_activity_show", false);
        LocalBroadcastManager.getInstance(ApplicationInit.appContext).sendBroadcast(intent);

        BookStatTracker.reportShow(context, getData().bookID, SensorsConstants.CONTINUE_READ.id);
    }

    @Override
    public void onHide() {
        if (rootView == null) {
            return;
        }

        // Cancelling first keeps the delayed task from calling dismiss a second time after this
        // one.
        if (null != hideTask)
            rootView.removeCallbacks(hideTask);
        dismiss();
    }

    @Override
    public void onDestroy() {
        if (rootView == null) {
            return;
        }

        if (null != hideTask)
            rootView.removeCallbacks(hideTask);

        // Clears every child of the background view's parent; nulling rootView afterwards makes
        // dismiss, openBook, onHide and a repeated onDestroy return early.
        if (null != bgView && bgView.getParent() != null && bgView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bgView.getParent()).removeAllViews();
        }

        rootView = null;
    }

    public void openBook() {
        if (null == rootView) {
            return;
        }

        if (null == data) {
            return;
        }

        String bookName = getBookName(data);
        String bookId = getBookId(data);
        // Without both an id and a name, the entry is opened through the history helper instead;
        // if no hosting activity is found, nothing happens.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(bookName)) {
            Activity activity = ActivityUtils.findActivity(rootView);
            if (null == activity) {
                return;
            }

            FavoriteHelper.openHistory(activity, data);
            return;
        }

        // The path is formatted with the book id, so id 123 gives "latestread_0_0_0_0_123".
        String action = ReadOnlineNdAction.buildReadUrl(bookId, bookName, PathFormatter.format("latestread_0_0_0_0_%s", bookId));
        ActionHelper.handleAction(rootView, action, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Taps on the same view id within 500 ms are dropped; every exit path still passes the
        // view to the Sensors click tracker.
        if (!DensityUtil.checkClickInterval(id, 500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        Context context = view.getContext();
        if (id == R.id.action || id == R.id.bg) {
            Activity activity = ActivityUtils.findActivity(view);
            if (null == activity) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            HistoryData data = (HistoryData) view.getTag(R.id.style_click_wrap_data);
            if (null == data) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // openBook reads the holder's own data, not the tag, which only serves as a guard; the
            // book is opened before the click is reported and the card is dismissed.
            openBook();

            BookStatTracker.reportClick(context, data.bookID, SensorsConstants.CONTINUE_READ.id);

            dismiss();

        } else if (id == R.id.close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
