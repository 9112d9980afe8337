/*
 * Lays out two equal ad images side by side in a frame and fills one or both from a list of grid
 * children, starting at a given index. Image size, gap and corner radius are computed once from
 * the screen width and dimension resources, then kept in static fields that all instances share.
 * The view must be inflated from a layout containing iv_img1 and iv_img2. setColNum and
 * setDrawablePullover must be called before setData, which loads the images through the pullover.
 * setOnItemClickListener tags each image with its item for the listener.
 */
package com.tormelin.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormelin.R;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;

public class StyleHeadAdView extends FrameLayout {

	private Context context;

	private int colNum;
	public ImageView firstImage;
	private ImageView secondImage;

	/**
	 * Computed by the first instance that finishes inflating and reused by later ones, because
	 * initSizes only runs while width or height is not positive.
	 */
	static int itemWidth;

    static int itemHeight;
    static int itemGap;
    static int cornerRadius;

	private IDrawablePullover pullover;

	/**
	 * Large means the shorter screen side is at least 720 px, e.g. 1080x1920 qualifies and 480x800
	 * does not.
	 */
	public boolean isLargeScreen() {
		return Math.min(getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().widthPixels) >= 720;
	}

	public StyleHeadAdView(Context context) {
		this(context, null);
		this.context = context;
	}

	private void initSizes(Context context) {
        if (itemWidth <= 0 || itemHeight <= 0) {
            // Height keeps the width-to-height ratio of the head_ad_item dimension pair.
            float itemAspectRatio = context.getResources().getDimension(R.dimen.head_ad_item_width)
                    / context.getResources().getDimension(R.dimen.head_ad_item_height);

            itemGap = (int) context.getResources().getDimension(R.dimen.head_ad_item_gap);
            // Each image gets half the screen width left after both list paddings and one gap,
            // e.g. 1080 px minus 32 and 32 of padding and a 16 gap gives 500.
            itemWidth = (int) ((TUtil.getScreenSize()[0] - context.getResources().getDimension(R.dimen.uniform_list_padding_left) - context.getResources().getDimension(R.dimen.uniform_list_padding_right) - itemGap) / 2.0F);
            itemHeight = (int) (itemWidth / itemAspectRatio);

            cornerRadius = TUtil.dpToPx(4f);
        }
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initSizes(getContext());

		firstImage = (ImageView) findViewById(R.id.iv_img1);
		secondImage = (ImageView) findViewById(R.id.iv_img2);

		// Both images take the computed size; the second is shifted right by one width plus the
		// gap.
		LayoutParams layoutParam1 = (FrameLayout.LayoutParams) firstImage.getLayoutParams();
		layoutParam1.width = itemWidth;
		layoutParam1.height = itemHeight;
		firstImage.setLayoutParams(layoutParam1);

		LayoutParams layoutParam2 = (FrameLayout.LayoutParams) secondImage.getLayoutParams();
		layoutParam2.width = itemWidth;
		layoutParam2.height = itemHeight;
		layoutParam2.leftMargin = itemWidth + itemGap;
		secondImage.setLayoutParams(layoutParam2);

		// Placeholders are chosen by screen class until setData loads real images.
		if (isLargeScreen()) {
			firstImage.setImageResource(R.drawable.ad_default_big);
			secondImage.setImageResource(R.drawable.ad_default_big);
		} else {
			firstImage.setImageResource(R.drawable.ad_default_small);
			secondImage.setImageResource(R.drawable.ad_default_small);
		}
	}

	public StyleHeadAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Both images are hidden first, so an out-of-range start or a colNum of zero or less leaves
	 * the view blank; e.g. with 3 items, start 2 and colNum 2, only the first image shows, holding
	 * item 2.
	 */
	public void setData(ArrayList<ProtocolData.PortalItem_Style18_Child> gridInfoItem, int startPosition) {
		int childSize = gridInfoItem.size();

		this.firstImage.setVisibility(View.INVISIBLE);
		this.secondImage.setVisibility(View.INVISIBLE);

		if (startPosition >= childSize) {
			return;
		}

		if (colNum == 1) {
			loadImage(this.firstImage, gridInfoItem.get(startPosition).img);
			this.firstImage.setVisibility(View.VISIBLE);
		}

		if (colNum >= 2) {
			loadImage(this.firstImage, gridInfoItem.get(startPosition).img);
			this.firstImage.setVisibility(View.VISIBLE);

			if (startPosition + 1 < childSize) {
				loadImage(this.secondImage,	gridInfoItem.get(startPosition + 1).img);
				this.secondImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Both images get the listener, but the second image's tag is set only when a second item
	 * exists, otherwise its previous tag is left as it was; startPosition must be a valid index.
	 */
	public void setOnItemClickListener(OnClickListener listener, ProtocolData.PortalItem_Style18 gridInfo, int startPosition) {
		this.firstImage.setOnClickListener(listener);
		this.firstImage.setTag(gridInfo.items.get(startPosition));

		this.secondImage.setOnClickListener(listener);
		if (startPosition + 1 < gridInfo.items.size()) {
			this.secondImage.setTag(gridInfo.items.get(startPosition + 1));
		}
	}

	/**
	 * Requests the url at the shared item size with the shared corner radius, passing
	 * ad_default_big as the default drawable; needs setDrawablePullover first.
	 */
	private void loadImage(ImageView imageView, String url) {
		pullover.pullForImageView(url, R.drawable.ad_default_big, itemWidth, itemHeight, cornerRadius, imageView);
	}

	public int getColNum() {
		return colNum;
	}

	public void setColNum(int colNum) {
		this.colNum = colNum;
	}

	public void setDrawablePullover(IDrawablePullover pullover) {
		this.pullover = pullover;
	}

}
