package com.tormelin.bookread.text.rewards;

import android.view.View;
import android.view.ViewStub;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.netprotocol.ProtocolData;

/**
 * The limit-free card panel of the reader: offered on a locked chapter, hidden while another
 * float panel is shown. Tapping it uses the card through the {@link Listener}.
 */
public class LimitFreeCardController implements View.OnClickListener {

    /** Told when the user uses the card. */
    public interface Listener {
        void onUse();
    }

    public ViewStub stub;
    public View view;
    public final Listener listener;
    public boolean canShow = true;
    public ChapterInfo chapter;
    public ProtocolData.GetChaptersResponse chaptersResponse;
    public TextPage page;

    public LimitFreeCardController(ViewStub stub, Listener listener) {
        this.stub = stub;
        this.listener = listener;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void update(ChapterInfo chapter) {
        this.chapter = chapter;
        refresh();
    }

    public void bindChapters(ProtocolData.GetChaptersResponse response) {
        this.chaptersResponse = response;
        refresh();
    }

    public void bindPage(TextPage page) {
        this.page = page;
        refresh();
    }

    /** Shows the card on a locked chapter that is not bought, when other panels allow it. */
    public void refresh() {
        boolean show = canShow && chapter != null && chapter.isLocked() && !chapter.isPurchased();
        if (show && view == null && stub != null) {
            view = stub.inflate();
            stub = null;
            view.setOnClickListener(this);
        }
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshTheme() {
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onUse();
        }
    }

    public void destroy() {
        if (view != null) {
            view.setOnClickListener(null);
            view.setVisibility(View.GONE);
        }
        chapter = null;
        page = null;
    }
}
