/*
 * Base for bookstore card holders whose layout inflates asynchronously; inflation starts in the
 * constructor. Once the view exists, onViewInflated binds it, adds a card header with its own
 * click handling, pads the content area at both sides, and then passes the binding to the
 * subclass. Until then binding is null, and onBindData and onExpose do nothing. Subclasses that
 * override these must call super, which feeds and exposes the header.
 */
package com.tormelin.zone.bookstore;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import card.CardData;
import card.CardHeaderHolder;

import com.tormelin.R;
import com.tormelin.databinding.LayoutBookStoreDefault1Binding;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData.BookListViewDto;
import com.tormelin.zone.adapter.creator.CreatorHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import action.ActionHelper;
import strings.StringUtils;
import display.DensityUtil;

public abstract class BookStoreDefaultHolder<D extends CardData> extends AsyncItemViewHolder<D> {

    public LayoutBookStoreDefault1Binding binding;
    public DtoFrameView.BookListClickListener clickCallback;
    public CardHeaderHolder contentHolder;

    public BookStoreDefaultHolder(AsyncViewStub asyncViewStub) {
        super(asyncViewStub);

        // Inflation starts immediately, so onViewInflated may run at any later point; subclasses
        // must not assume binding is set yet.
        startInflate();
    }

    public void setClickCallback(DtoFrameView.BookListClickListener callback) {
        this.clickCallback = callback;
    }

    /**
     * Subclasses return true to send header clicks to clickCallback instead of following the
     * header's own link.
     */
    public boolean shouldInterceptClick() {
        return false;
    }

    public abstract void onBindingReady(LayoutBookStoreDefault1Binding binding);

    @CallSuper
    @Override
    public void onExpose() {
        if (binding == null)
            return;

        if (contentHolder != null) {
            contentHolder.expose();
        }

        // Runs after the header exposure, on every exposure of the card.
        CreatorHelper.reset(binding.contentView);
    }

    @Override
    public final void onViewInflated(@NonNull View itemView) {
        binding = LayoutBookStoreDefault1Binding.bind(itemView);

        contentHolder = new CardHeaderHolder(binding.headerStub, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tag must be a BookListViewDto or absent; another type makes the cast throw.
                BookListViewDto detail = (BookListViewDto) v.getTag(R.id.style_click_wrap_data);
                if (detail == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Interception needs both the subclass flag and a callback. If either is missing,
                // the click falls back to buttonHref, and an empty href does nothing.
                if (shouldInterceptClick() && clickCallback != null) {
                    clickCallback.onBookListClick(detail);
                } else {
                    if (detail.header != null && !StringUtils.isEmpty(detail.header.buttonHref)) {
                        ActionHelper.handleHref(v, detail.header.buttonHref, null);
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 需要左右先留出一定空间
        ViewGroup.LayoutParams layoutParams = binding.contentView.getLayoutParams();
        // Both side margins get the same 15dp value. Any other params type leaves the margins
        // alone.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin =
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin =
                            DensityUtil.dip2px(15.0f);
        }

        // Runs last, so subclasses receive a binding whose header holder and margins are already
        // set up.
        onBindingReady(binding);
    }

    @CallSuper
    @Override
    public void onBindData(View convertView, D data) {
        if (binding == null)
            return;
        if (data == null) {
            return;
        }

        if (contentHolder != null) {
            // Only the header gets the card's bookListDto here; subclasses bind the rest of the
            // content.
            contentHolder.setData(data.bookListDto);
        }
    }
}
