package app.reader.menu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.common.ThemeUtil;
import com.tormelin.netprotocol.ProtocolData;

/**
 * The reader's top bar: back, the book, the previous chapter, the remove-ad offer, messages,
 * refresh and the "more" button that toggles the tool list. The stub is inflated the first time
 * the bar is shown.
 */
public class ReadTopBar {

    /** Clicks on the bar's buttons. */
    public interface Listener {
        void onMoreClick();

        void onRefreshClick();

        void onBookClick();

        /** url is the remove-ad action of the chapter list. */
        void onRemoveAdClick(String url);

        void onMessageClick();

        void onPrevChapterClick();
    }

    public final ViewStub stub;
    public View rootView;
    public View backView;
    public View bookView;
    public View prevChapterView;
    public TextView removeAdView;
    public View messageView;
    public View refreshView;
    public View moreView;

    public Listener listener;
    /** Remove-ad offer of the chapter list; null hides its button. */
    public ProtocolData.DelAdInfo delAdInfo;
    public boolean hasPrev;
    public boolean nightMode;
    public boolean enabled = true;

    public ReadTopBar(ViewStub stub) {
        this.stub = stub;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Inflates the stub once and wires the buttons. */
    public void init() {
        if (rootView != null) {
            return;
        }
        rootView = stub.inflate();
        backView = rootView.findViewById(R.id.top_back);
        bookView = rootView.findViewById(R.id.top_book);
        prevChapterView = rootView.findViewById(R.id.top_prev_chapter);
        removeAdView = (TextView) rootView.findViewById(R.id.top_remove_ad);
        messageView = rootView.findViewById(R.id.private_message);
        refreshView = rootView.findViewById(R.id.top_refresh);
        moreView = rootView.findViewById(R.id.top_more);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookClick();
                }
            }
        });
        prevChapterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrevChapterClick();
                }
            }
        });
        removeAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolData.DelAdInfo info = delAdInfo;
                if (listener != null && info != null) {
                    listener.onRemoveAdClick(info.delAdUrl);
                }
            }
        });
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick();
                }
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefreshClick();
                }
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
        bind();
    }

    /** Shows the state kept so far: previous-chapter button, remove-ad offer, theme and enabling. */
    public void bind() {
        if (rootView == null) {
            return;
        }
        prevChapterView.setVisibility(hasPrev ? View.VISIBLE : View.GONE);
        ProtocolData.DelAdInfo info = delAdInfo;
        if (info == null || TextUtils.isEmpty(info.delAdUrl)) {
            removeAdView.setVisibility(View.GONE);
        } else {
            removeAdView.setText(info.delAdRemark);
            removeAdView.setVisibility(View.VISIBLE);
        }
        ThemeUtil.applyDayNight(rootView, !nightMode);
        applyEnabled();
    }

    /** A new chapter list: the previous-chapter button and the remove-ad offer follow it. */
    public void loadChapters(boolean hasPrev, ProtocolData.GetChaptersResponse chapters) {
        this.hasPrev = hasPrev;
        this.delAdInfo = chapters == null ? null : chapters.delAd;
        bind();
    }

    /** The chapter list changed while the bar is on screen. */
    public void updateChapters(boolean isPrev, ProtocolData.GetChaptersResponse response) {
        loadChapters(isPrev, response);
    }

    /** The remove-ad offer changed; null hides it (e.g. the reader bought an ad-free time). */
    public void removeAd(ProtocolData.DelAdInfo response) {
        this.delAdInfo = response;
        bind();
    }

    public void setNightMode(boolean isNight) {
        this.nightMode = isNight;
        if (rootView != null) {
            ThemeUtil.applyDayNight(rootView, !isNight);
        }
    }

    /** While disabled (e.g. during loading) the buttons take no clicks; back always works. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        applyEnabled();
    }

    private void applyEnabled() {
        if (rootView == null) {
            return;
        }
        bookView.setEnabled(enabled);
        prevChapterView.setEnabled(enabled);
        removeAdView.setEnabled(enabled);
        messageView.setEnabled(enabled);
        refreshView.setEnabled(enabled);
        moreView.setEnabled(enabled);
    }

    /** Shows (inflating on first use) or hides the bar. */
    public void setVisible(boolean visible) {
        if (visible) {
            init();
            rootView.setVisibility(View.VISIBLE);
        } else if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /** The bar follows the menu: shown with it, hidden with it. */
    public void setMenuState(boolean visible) {
        setVisible(visible);
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /** The reader is gone: clicks are no longer passed on. */
    public void release() {
        listener = null;
    }
}
