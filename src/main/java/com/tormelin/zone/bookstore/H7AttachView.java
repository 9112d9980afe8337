package com.tormelin.zone.bookstore;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.netprotocol.ProtocolData;

/**
 * The floating card beside the end-of-book recommendations: the cover and title of the H7 book
 * the list is scrolled to. It takes the place of its ViewStub on the first book, fades with the
 * scroll and, when tapped, asks for that book's card to be shown.
 */
public class H7AttachView {

    /** Told which book the card stands for when it is tapped. */
    public interface H7AttachListener {
        void onDtoSelected(ProtocolData.EndChapterBookInfoDto entity);
    }

    private ViewStub stub;
    private H7AttachListener listener;
    private ProtocolData.EndChapterBookInfoDto dto;
    private float alphaProgress;

    private LinearLayout rootView;
    private ImageView coverView;
    private TextView titleView;

    public H7AttachView(ViewStub stub, H7AttachListener listener) {
        this.stub = stub;
        this.listener = listener;
    }

    public ProtocolData.EndChapterBookInfoDto getDto() {
        return dto;
    }

    /** Shows dto on the card, building the card in place of the stub the first time. */
    public void setDto(ProtocolData.EndChapterBookInfoDto dto) {
        this.dto = dto;
        if (dto == null || !ensureView()) {
            return;
        }
        titleView.setText(dto.title);
        coverView.setImageDrawable(null);
        if (!TextUtils.isEmpty(dto.img)) {
            DrawablePulloverFactory.createDrawablePullover().pullForImageView(dto.img, coverView);
        }
        applyAlpha();
    }

    /** 0 hides the card, 1 shows it fully. */
    public void setAlphaProgress(float progress) {
        this.alphaProgress = Math.max(0F, Math.min(1F, progress));
        applyAlpha();
    }

    /** Drops the listener and the shown book; the card is not used after this. */
    public void release() {
        listener = null;
        dto = null;
        stub = null;
        if (coverView != null) {
            coverView.setImageDrawable(null);
        }
    }

    private void applyAlpha() {
        if (rootView == null) {
            return;
        }
        rootView.setAlpha(alphaProgress);
        rootView.setVisibility(alphaProgress > 0F && dto != null ? View.VISIBLE : View.GONE);
    }

    private boolean ensureView() {
        if (rootView != null) {
            return true;
        }
        if (stub == null || !(stub.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) stub.getParent();
        Context context = stub.getContext();

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = MainUtil.dpToPx(8.0F);
        rootView.setPadding(padding, padding, padding, padding);
        // Opaque, so the list scrolling beneath does not show through the card.
        rootView.setBackgroundColor(Color.WHITE);

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rootView.addView(coverView, new LinearLayout.LayoutParams(MainUtil.dpToPx(36.0F), MainUtil.dpToPx(48.0F)));

        titleView = new TextView(context);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F);
        titleParams.leftMargin = padding;
        rootView.addView(titleView, titleParams);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && dto != null) {
                    listener.onDtoSelected(dto);
                }
            }
        });

        // The card takes the stub's place, size and id in its parent.
        int index = parent.indexOfChild(stub);
        ViewGroup.LayoutParams params = stub.getLayoutParams();
        rootView.setId(stub.getId());
        parent.removeViewInLayout(stub);
        if (params != null) {
            parent.addView(rootView, index, params);
        } else {
            parent.addView(rootView, index);
        }
        stub = null;
        return true;
    }
}
