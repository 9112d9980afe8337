/*
 * Turns recommended books into ViewPager2 pages and, as the pager's page transformer, reshapes
 * each page on every scroll step. Every cover shares one click listener, and bindData tags the
 * cover with its index and book. transformPage reads the holder back from the page's
 * style_view_holder tag. It then scales, shifts and rounds the cover by the page's offset from the
 * centre, so the current book is full size and its neighbours shrink beside it.
 */
package com.tormelin.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.view.ImageLoader;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.bookstore.ConnerMarkView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import display.DensityUtil;
import util.ActivityUtil;

public class RecommendPagerAdapter extends AbsRecycleViewAdapter<ProtocolData.BookDto, RecommendPagerAdapter.BookViewHolder> implements ViewPager2.PageTransformer {

    public RecommendPagerAdapter(@NonNull Context c, View.OnClickListener clickListener) {
        super(c);
        this.clickListener = clickListener;
    }

    public View.OnClickListener clickListener;

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Clipping is turned off so that neighbouring pages, scaled and translated outside the
        // pager's bounds, stay visible.
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_read_book, parent, false);
        BookViewHolder bookViewHolder = new BookViewHolder(view);
        bookViewHolder.coverImage.setOnClickListener(clickListener);

        return bookViewHolder;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        BookViewHolder viewHolder = ((BookViewHolder) page.getTag(R.id.style_view_holder));
        if (viewHolder == null) return;

        View parent = (View) page.getParent();
        int parentWidth = 0;
        // Before layout the parent's width is 0, so the screen width is used for the pager width
        // instead.
        if (parent != null && parent.getWidth() > 0) {
            parentWidth = parent.getWidth();
        } else {
            parentWidth = DensityUtil.getScreenSize()[0];
        }

        int height = viewHolder.coverImage.getHeight();
        viewHolder.parentView.setPivotY(height / 2);

        float minScale = 0.59f;
        // Scale falls linearly from 1 at the centre to 0.59 at position ±1 and stays at 0.59
        // beyond that; for example, position 0.5 gives 1 - 0.205 = 0.795.
        float linearScale = 1 - Math.abs(position) * 0.41000003f;
        float targetScale = Math.abs(position) > 1 ? minScale : linearScale;
        float scale = Math.min(1f, targetScale);
        viewHolder.parentView.setScaleY(scale);

        int width = viewHolder.coverImage.getWidth();
        // The pivot moves from the cover's right edge at position -0.5 to its left edge at 0.5, so
        // the side nearer the centre page stays fixed while the page shrinks.
        float pivotX = MathUtils.clamp(0.5f - position, 0, 1) * width;
        // 轴心缩放
        viewHolder.parentView.setPivotX(pivotX);
        viewHolder.parentView.setScaleX(scale);

        // At position 0 the final translation cancels to 0. At position 1, with an even cover
        // width w, leftMargin is w, so the page lands w + 25dp to the right of the current one
        // rather than a full pager width away.
        float leftMargin = (position - 0.5f) * width + width / 2;
        float move = DensityUtil.dpToPx(25) * position + leftMargin;
        float tx = parentWidth * position;
        float thisWidth = 0;
        // Past one page away the pages stop shrinking, so each extra step pulls them inward by the
        // 0.41 × width lost to scaling, in the direction given by the sign of position.
        if (!(Math.abs(position) <= 1)) {
            thisWidth = ((Math.abs(position) - 1) * (0.41000003f * width)) * (position == 0 ? 1 : Math.abs(position) / position);
        }

        page.setTranslationX(-(tx - move + thisWidth));

        int alpha = (int) (MathUtils.clamp(1 - Math.abs(position), 0.7, 1) * 255);
        viewHolder.parentView.setAlpha(alpha);

        double sub = MathUtils.clamp(Math.abs(position), 0.0, 1.0);
        // Corner radius grows from 8dp at the centre to 13dp at one page away or more.
        viewHolder.coverImage.setCornerRadius((float) ((ActivityUtil.dipToPx(ApplicationInit.appContext, 8) + (sub * ActivityUtil.dipToPx(ApplicationInit.appContext, 5)))));

    }

    static public class BookViewHolder extends AbsRecycleViewHolder<ProtocolData.BookDto> {

        public RoundedImageView coverImage;
        public ConnerMarkView cornerMark;
        public View parentView;

        public BookViewHolder(View itemView) {
            super(itemView, 0);
            coverImage = itemView.findViewById(R.id.book_cover);
            cornerMark = itemView.findViewById(R.id.corner_in_cover);
            parentView = itemView.findViewById(R.id.book_parent);
        }

        @Override
        public void bindData(ProtocolData.BookDto data, int position) {

        }

        /**
         * Only this overload binds data; the two-argument one does nothing.
         */
        @Override
        public void bindData(ProtocolData.BookDto data, int position, int index) {
            coverImage.setTag(R.id.style_click_position, index);
            coverImage.setTag(R.id.style_click_wrap_data, data);
            ImageLoader.loadImage(coverImage, data.img, null);
            cornerMark.setCornerMark(data.cornerMarkDto);
        }
    }


}
