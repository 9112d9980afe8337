/*
 * A tappable row that shows one rewarded-ad offer (image, title, subtitle and a right-hand tip)
 * and starts a rewarded-ad load when tapped. The constructor reads styled attributes, then
 * inflates the layout and wires the click handler. The click handler and bindData both dereference
 * rewardAd, so setRewardAd has to run before either. Each reward decrements the shared quantity
 * and refreshes the tip. A failed load greys the row out through setAdEnabled, which acts only
 * when the XML enable flag is set.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormelin.AppConfig;
import com.tormelin.R;
import com.tormelin.changdulib.DeviceInfo;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.common.ToastUtil;
import com.tormelin.netprotocol.client.RewardAdBase;
import com.tormelin.util.ClickUtil;

public class AdvertiseView extends RelativeLayout {
	private ImageView imageView;
	private TextView titleView;
	private TextView subTitleView;
	private TextView tipView;

	private RewardAdBase rewardAd;
	private int subTitleResId = R.string.reward_ad_sub_title;
	private int paddingPx = ClickUtil.dipToPx(15.0f);
	private int backgroundRes;
	private int retryCount = 0;
	/**
	 * Stays true from the tap until onLoadFinished; during that time a tap only shows a toast.
	 */
	private boolean loading = false; // 激励视频加载中标识位

	/**
	 * Filled in initViews in the fixed order image, title, subtitle, tip; setAdEnabled enables or
	 * disables all four together.
	 */
	private View[] childViews = new View[4];// 子view的数量

	/**
	 * 广告是否启用标识(默认为false)
	 */
	private boolean adEnabledFlag = false;

	public AdvertiseView(Context context) {
		this(context, null);
	}

	public AdvertiseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdvertiseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		try {
			// Index 0 gives the image background (default gift_get_img) and index 1 gives the
			// enable flag (default false); a failure is only logged, and inflation still runs with
			// whatever was read.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdvertiseView);
			backgroundRes = a.getResourceId(0, R.drawable.gift_get_img);
			adEnabledFlag = a.getBoolean(1, false);
			a.recycle();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Must follow the attribute read, because initViews applies backgroundRes to the image.
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.reward_ad_layout, this);
		imageView = findViewById(R.id.image);
		imageView.setBackgroundResource(backgroundRes);
		titleView = findViewById(R.id.title);
		subTitleView = findViewById(R.id.sub_title);
		tipView = findViewById(R.id.tip_right);

		childViews[0] = imageView;
		childViews[1] = titleView;
		childViews[2] = subTitleView;
		childViews[3] = tipView;

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// ClickUtil filters repeated taps using the view id and 1000 as its interval
					// argument.
					if (!ClickUtil.isClickAllowed(v.getId(), 1000)) {
						return;
					}
					if (loading) {
						ToastUtil.showToast(getContext().getString(R.string.video_loading));
						return;
					}
					// Set before the load call so a second tap during loading gets the toast
					// instead of a second load.
					loading = true;
					// Always requests through ADMOB with the unit ids from rewardAd; the last
					// argument is true if either the app config or the device is in debug mode.
					AdvertiseFactory.getApi().loadRewardAd(getContext(), rewardAd.getIdsString(), AdSdkType.ADMOB,
							new AdListenerWrapper(new AdListenerWrapper.AdEventCallback() {
								@Override
								public void onLoadFailed() {
									if (!adEnabledFlag) {
										return;
									}
									setAdEnabled(false);
								}

								@Override
								public void onLoadFinished() {
									loading = false;
								}

								@Override
								public void onSuccess() {
									// Counted down locally, e.g. quantity 1 becomes 0 after one
									// reward, so updateTipText then shows limit_reached.
									rewardAd.quantity--;
									updateTipText();
								}


							}), AppConfig.debugMode || DeviceInfo.getInstance().isDebugMode());
			}
		});

		// 15 dp, converted to pixels when the field was initialised, on the left and right only.
		setPadding(paddingPx, 0, paddingPx, 0);
		setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_rectangle_blank_solid));
	}

	private void bindData() {
		// desc is always applied, while the title is replaced only when non-empty, so the layout's
		// default title survives an empty one.
		subTitleView.setText(rewardAd.desc);
		if (!StringUtil.isEmpty(rewardAd.title)) {
			titleView.setText(rewardAd.title);
		}
		updateTipText();
	}

	private void updateTipText() {
		if (rewardAd.quantity > 0) {
			tipView.setText(rewardAd.limitDesc);
		} else {
			tipView.setText(R.string.limit_reached);
		}
	}

	private void showNotFilled() {
		imageView.setAlpha(0.5f);
		titleView.setAlpha(0.3f);
		subTitleView.setAlpha(0.5f);
		tipView.setAlpha(0.5f);
		tipView.setTextColor(getResources().getColor(R.color.uniform_new_gray_light));
		tipView.setText(R.string.reward_ad_not_fill);
		tipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	public RewardAdBase getRewardAd() {
		return rewardAd;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Does nothing unless the XML flag is set; enabling restores the ad_next arrow and the
	 * quantity-based tip, and disabling removes the arrow and shows the not-filled text.
	 */
	public void setAdEnabled(boolean enable) {
		if (!adEnabledFlag) { // 当flag为false可直接返回
			return;
		}
		for (View v : childViews) {
			v.setEnabled(enable);
		}

		setEnabled(enable);
		Drawable adEnableDrawable;
		if (enable) {
			adEnableDrawable = getContext().getResources().getDrawable(R.drawable.ad_next);
		} else {
			adEnableDrawable = null;
		}
		tipView.setCompoundDrawables(null, null, adEnableDrawable, null);

		if (enable) {
			updateTipText();
		} else {
			tipView.setText(R.string.reward_ad_not_fill);
		}
	}

	@Override
	public void setOnClickListener(@Nullable OnClickListener l) {
		super.setOnClickListener(l);
	}

	public void setRewardAd(RewardAdBase data) {
		// Data whose unit-id list exists but is empty is treated as no ad; a null list is kept as
		// is.
		if (data != null && data.unitIDItems != null && data.unitIDItems.size() <= 0) {
			data = null;
		}
		this.rewardAd = data;
		if (rewardAd != null) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
			// A hidden row still gets an empty RewardAdBase, so bindData and later taps have an
			// object to read.
			this.rewardAd = new RewardAdBase();
		}
		bindData();
	}


}
