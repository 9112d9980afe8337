/*
 * Card shown at the end of a chapter with an add-to-shelf button and a continue button, where the
 * add button is hidden once the book is on the shelf. The constructor registers the holder with
 * BookShelfRefresher.observable, and onDetach unregisters it, so shelf changes reach update.
 * update runs the shelf lookup in the background and then switches to the UI thread to toggle the
 * add button. Taps on continue are handed to the ContinueCallback passed to the constructor.
 */
package app.home.card;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.SessionReporter;
import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.bookshelf.BookShelfRefresher;
import com.tormelin.bookshelf.ShelfLoopHolder;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.PushToShelfNdAction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adtracking.SensorsConstants;

import action.ActionHelper;
import com.tormelin.frameutil.ResourceUtils;
import display.DensityUtil;
import shelf.BookShelfManager;
import drawable.DrawableUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EndChapterCardHolder extends ShelfLoopHolder<ProtocolData.EndChapterBookInfoDto> implements View.OnClickListener, Observer {
    public ImageView addShelfButton;
    public TextView continueButton;
    public View bgView;

    public ContinueCallback callback;

    public EndChapterCardHolder(ViewStub v, ContinueCallback c) {
        super(v);
        this.callback = c;
        // java.util.Observable keeps observers strongly, so this holder stays referenced until
        // onDetach removes it.
        BookShelfRefresher.observable.addObserver(this);
    }

    @Override
    public void onDetach() {
        BookShelfRefresher.observable.deleteObserver(this);
    }

    @Override
    public void bindData(View root, ProtocolData.EndChapterBookInfoDto data) {
        // The first binding checks the shelf through SessionReporter, while later changes are
        // checked through BookShelfManager in update.
        boolean isAddToShelf = SessionReporter.isOnShelf(data.bookId);
        addShelfButton.setVisibility(isAddToShelf ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing before the views exist or once rootView is null.
     */
    public void setViewAlpha(float alpha) {
        if (rootView == null) {
            return;
        }

        rootView.setAlpha(alpha);
    }

    @Override
    public void bindViews(View v) {
        bgView = v.findViewById(R.id.bg);
        addShelfButton = (ImageView) v.findViewById(R.id.add_shelf);
        continueButton = (TextView) v.findViewById(R.id.tv_continue);
        continueButton.setOnClickListener(this);
        Context context = v.getContext();
        // Rounded-rectangle background in the normal button colour; the 28dp size is converted to
        // pixels before use.
        continueButton.setBackground(DrawableUtils.createRoundRect(context, ResourceUtils.getColor(R.color.uniform_button_normal), 0, 0, DensityUtil.dpToPx(28.0f)));

        addShelfButton.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Throttled for 1000 ms and keyed by the view's hashCode rather than its id; every exit
        // path still reports the click to the Sensors tracker.
        if (!DensityUtil.checkClickInterval(v.hashCode(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (null == data) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.add_shelf) {
            // Push-to-shelf action for this book id, tagged with the add-shelf element id so the
            // analytics event can be attributed.
            NdActionHandler.ActionUrlBuilder builder = PushToShelfNdAction.buildShelfAction(String.valueOf(data.bookId), 1);
            builder.putParam("sa_element_id", SensorsConstants.ADD_SHELF.id);
            ActionHelper.handleAction(v, builder.toUrl(), null);
        } else if (id == R.id.tv_continue) {
            // The callback is optional; with none set, a continue tap is only tracked.
            if (null != callback) {
                callback.onContinue(data);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Weak reference so the queued background and UI work does not keep a detached holder
        // alive.
        WeakReference<EndChapterCardHolder> holderRef = new WeakReference<>(this);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                EndChapterCardHolder holder = holderRef.get();
                if (null == holder) {
                    return;
                }

                final ProtocolData.BookInfoViewDto dto = holder.data;
                if (null == dto || null == holder.rootView) {
                    return;
                }

                // The book counts as shelved only when the lookup returns a non-null, non-empty
                // list.
                List<BookShelfItem> list = BookShelfManager.getInstance().findByBookId(String.valueOf(dto.bookId));
                final boolean isAddToShelf = null != list && list.size() > 0;

                // The holder and its data are checked again on the UI thread because either may be
                // gone by the time this runs.
                holder.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        EndChapterCardHolder holder = holderRef.get();
                        if (null == holder) {
                            return;
                        }

                        ProtocolData.BookInfoViewDto bookInfo = holder.data;
                        if (null == bookInfo) {
                            return;
                        }

                        if (null != holder.addShelfButton) {
                            holder.addShelfButton.setVisibility(isAddToShelf ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }
        };
        BookShelfManager.runInBackground(run);
    }

    /**
     * Receives the bound end-chapter book when the continue button is tapped.
     */
    public interface ContinueCallback {
        void onContinue(ProtocolData.EndChapterBookInfoDto data);
    }
}
