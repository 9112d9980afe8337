/*
 * Activity screen where the user buys sign subscription cards, in a regular list and an optional
 * plus list, then pays through a channel panel or two direct pay buttons. onCreate inflates the
 * layout and runs initView to bind views and listeners, initData to apply intent flags and
 * showUserInfo to fill the header, then asks the presenter for data. The presenter calls back
 * showSignCard, showChargeItems and setPayPanelState. Card clicks pass the chosen item to the
 * presenter, and pay actions set a pay type and start payment. Card exposure checks run after
 * items arrive, on resume, and 2000 ms after scrolling stops.
 */
package com.tormelin.pay.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.UserHeadView;
import com.tormelin.analytics.AnalyticsTracker;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsHelper;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.common.view.NavigationBar;
import util.ActivityUtil;
import tools.PathFormatter;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.mvp.vipMember2.VipRulesAdapter;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.pay.AbsPayActivity;
import com.tormelin.pay.GooglePayPanel;
import com.tormelin.pay.VipAgreementHelper;
import com.tormelin.pay.shop.CoinShopActivity;
import com.tormelin.widgets.ColorStateUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.AdapterItemListener;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;
import com.tormelin.zone.style.view.ExpandableHeightListView;
import com.changdupay.app.PayActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view side of SignSubscribeContract; the presenter comes from createPresenter and
 * is reached through getPresenter.
 */
public class SignSubscribeActivity extends AbsPayActivity<SignSubscribeContract.SignSubscribePresenter> implements SignSubscribeContract.SignSubscribeView,
		View.OnClickListener {

    UserHeadView avatar;

    TextView nameText, describeText, aliPayView;

    TextView wxPayView;

    /**
     * cardList shows the regular cards and plusCardList the plus cards; the plus list and its
     * title are hidden when the support_vip_upgrade bool resource is false.
     */
    RecyclerView cardList, plusCardList;

    SignCardAdapter cardAdapter;
    SignCardAdapter plusCardAdapter;
	NavigationBar navigationBar;
    NestedScrollView nestedScroll;

	TextView cardTitle, plusCardTitle;
    TextView cardsDesc, plusCardsDesc;

	private VipRulesAdapter rulesAdapter;
	private ExpandableHeightListView rulesList;

	GooglePayPanel payPanel;

    /**
     * One instance is built in initView and reused, so removeCallbacks in scheduleScrollRefresh
     * can cancel the pending copy before reposting it.
     */
    private Runnable scrollRunnable;

	View categoriesView;

	/**
	 * Its selected state follows SignCard.HasMonthCard, set in showSignCard.
	 */
	View signBackground;

	/**
	 * Returns without touching any view when there is no session; the name view's selected state
	 * follows isVip.
	 */
	private void showUserInfo() {
		UserSession session = SessionManager.getSession();
		if (session == null)
			return;
		avatar.setHeadUrl(session.getHeadUrl());

		avatar.setVip(session.vipStatus, session.vipLevel);

		this.nameText.setText(session.getNickName());
		this.nameText.setSelected(session.isVip);
	}

	/**
	 * Static and given a weak reference, so the posted task does not keep the activity alive; it
	 * skips the refresh when ActivityUtil reports the activity destroyed.
	 */
	private static void refreshIfAlive(WeakReference<SignSubscribeActivity> ref) {
		SignSubscribeActivity context = ref.get();
		if (ActivityUtil.isDestroyed(context)) {
			return;
		}
		context.refreshCards();
	}

	/**
	 * Debounces scrolling: each scroll change cancels the pending refresh and posts a new one, so
	 * exposure checks run only after 2000 ms with no further scroll events.
	 */
	private void scheduleScrollRefresh() {
		if (null == nestedScroll) {
			return;
		}

		nestedScroll.removeCallbacks(scrollRunnable);
		nestedScroll.postDelayed(scrollRunnable, 2000);
	}

	/**
	 * Uses navigationBar and categoriesView, so it must run after initView. The navigation bar
	 * stays visible unless the show_navigation_bar extra is false.
	 */
	private void initData() {
		Intent intent = getIntent();
		navigationBar.setVisibility(intent.getBooleanExtra("show_navigation_bar", true) ? View.VISIBLE : View.GONE);
		categoriesView.setVisibility(View.GONE);
	}

	private void initView() {
		// 用户协议
		new VipAgreementHelper(findViewById(R.id.vip_agreement)).attach(this);

		navigationBar = findViewById(R.id.navigation_bar);

		// A weak reference keeps the delayed scroll task from holding the activity after it is
		// destroyed.
		WeakReference<SignSubscribeActivity> activityRef = new WeakReference<>(this);
		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				SignSubscribeActivity context = activityRef.get();
				if (ActivityUtil.isDestroyed(context)) {
					return;
				}
				context.refreshCards();
			}
		};

		nestedScroll = findViewById(R.id.nest_scroll);
		nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				scheduleScrollRefresh();
			}
		});

		// Choosing a channel in the panel reports track position 6, then hands the pay type to the
		// presenter and starts payment at once.
		payPanel = new GooglePayPanel((ViewStub) findViewById(R.id.panel_pay_google_huawei_stub), new GooglePayPanel.PayChannelListener() {
			@Override
			public void onPayTypeSelected(int payType) {
				reportTrackPositionRelative(6);
				getPresenter().setPayType(payType);
				getPresenter().startPay();
			}
		});
		payPanel.init();

		signBackground = findViewById(R.id.bg_sign);

		cardsDesc = (TextView) findViewById(R.id.sign_cards_desc);
		ViewCompat.setBackground(cardsDesc, com.tormelin.widgets.DrawableUtil.createRoundDrawable(getContext(), Color.parseColor("#f3f3f3"), 0, 0, TUtil.dipToPx(2F)));

		plusCardsDesc = (TextView) findViewById(R.id.sign_cards_plus_desc);
		ViewCompat.setBackground(plusCardsDesc, com.tormelin.widgets.DrawableUtil.createRoundDrawable(getContext(), Color.parseColor("#f3f3f3"), 0, 0, TUtil.dipToPx(2F)));

        this.nameText = (TextView) findViewById(R.id.name);
		this.nameText.setTextColor(ColorStateUtil.createSelector(Color.parseColor("#333333"), Color.parseColor("#333333")));

		wxPayView = (TextView) findViewById(R.id.wx_pay);
		wxPayView.setOnClickListener(this);

		categoriesView = findViewById(R.id.categories);

		aliPayView = (TextView) findViewById(R.id.ali_pay);
		aliPayView.setOnClickListener(this);

        avatar = (UserHeadView) findViewById(R.id.avatar);
		avatar.setBorderColor(Color.WHITE);
        avatar.setBorderWidth(TUtil.dipToPx(1F));

        describeText = (TextView) findViewById(R.id.describe);
		describeText.setTextColor(ColorStateUtil.createSelector(Color.parseColor("#666666"), Color.parseColor("#806242")));

		cardTitle = (TextView) findViewById(R.id.sign_card_title);
		plusCardTitle = (TextView) findViewById(R.id.sign_card_plus_title);

        cardList = (RecyclerView) findViewById(R.id.sign_cards);
		plusCardList = (RecyclerView) findViewById(R.id.sign_cards_plus);

		// Shared by both adapters. Items whose data is missing or is not a
		// Response_1030_ChargeItem are ignored; the others report a recharge exposure under the
		// sign page id.
		AdapterItemListener<AbsRecycleViewHolder> itemListener = new AdapterItemListener<AbsRecycleViewHolder>() {

			@Override
			public void onItemExposure(AbsRecycleViewHolder holder) {
				Object data = holder.getData();
				if (data == null) {
					return;
				}
				if (!(data instanceof ProtocolData.Response_1030_ChargeItem)) {
					return;
				}
				ProtocolData.Response_1030_ChargeItem item = (ProtocolData.Response_1030_ChargeItem) data;
				String sPageId = AnalyticsConstants.SignPage.pageId;
				app.adtracking.SensorsTracker.trackRecharge(holder.itemView, null, 0, item.rechargeSensorsData, sPageId, true);
			}
		};

		{
			// The regular list uses default view type 0 and the plus list type 1, so one adapter
			// class can draw both card styles.
			cardAdapter = new SignCardAdapter(this, itemListener);
			cardAdapter.setDefaultViewType(0);

			RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
				@Override
				public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

				}

				// The first item gets a 12dp left inset and later items 8dp, and only the last
				// item gets a 12dp right inset. With 3 items, position 0 gets 12/0, position 1
				// gets 8/0 and position 2 gets 8/12; --count turns the count into the last index
				// before the comparison.
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
					//取出Item的Position
					int position = parent.getChildAdapterPosition(view);
					int count = parent.getAdapter().getItemCount();
					outRect.set(position == 0 ? TUtil.dipToPx(12F) : TUtil.dipToPx(8F),
							0,
							(position == --count) ? TUtil.dipToPx(12F) : 0,
							0);
				}
			};

			cardAdapter.setItemClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					ProtocolData.Response_1030_ChargeItem item = (ProtocolData.Response_1030_ChargeItem) view.getTag(R.id.style_click_wrap_data);

					// The event id is built from the page code plus 5, the constant 4 and the
					// clicked item's ItemId, then reported before the presenter is told of the
					// selection.
					long eventIndex = AnalyticsHelper.getPageCode(SignSubscribeActivity.this) + 5;
					long eventId = AnalyticsHelper.buildEventId(eventIndex, 4, item.ItemId);
					AnalyticsTracker.reportEvent(eventId);

					// Expects the item stored under the style_click_wrap_data tag; a missing tag
					// would fail on item.ItemId above.
					SignSubscribeActivity.this.getPresenter().selectChargeItem(item);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
			cardList.setAdapter(cardAdapter);
			cardList.setLayoutManager(createHorizontalLayoutManager(3, cardAdapter));
			cardList.addItemDecoration(itemDecoration);
		}

		{
			plusCardAdapter = new SignCardAdapter(this, itemListener);
			plusCardAdapter.setDefaultViewType(1);

			plusCardAdapter.setItemClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					ProtocolData.Response_1030_ChargeItem item = (ProtocolData.Response_1030_ChargeItem) view.getTag(R.id.style_click_wrap_data);

					long classIdTmp = AnalyticsHelper.getPageCode(SignSubscribeActivity.this) + 5;
					long eventId = AnalyticsHelper.buildEventId(classIdTmp, 4, item.ItemId);
					AnalyticsTracker.reportEvent(eventId);

					SignSubscribeActivity.this.getPresenter().selectChargeItem(item);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
			plusCardList.setAdapter(plusCardAdapter);
			plusCardList.setLayoutManager(createHorizontalLayoutManager(3, plusCardAdapter));
			RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
				@Override
				public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

				}

				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
					//取出Item的Position
					int position = parent.getChildAdapterPosition(view);
					int count = parent.getAdapter().getItemCount();
					outRect.set(position == 0 ? TUtil.dipToPx(12F) : TUtil.dipToPx(8F),
							0,
							(position == --count) ? TUtil.dipToPx(12F) : 0,
							0);
				}
			};
			plusCardList.addItemDecoration(itemDecoration);
		}

		rulesAdapter = new VipRulesAdapter(this);
		rulesList = (ExpandableHeightListView) findViewById(R.id.rules);
		rulesList.setExpanded(true);
		rulesList.setAdapter(rulesAdapter);

        // Only the plus title and list follow this flag; plusCardsDesc is shown or hidden by
        // showChargeItems.
        boolean hasPlusCard = ResourceUtils.getBoolean(R.bool.support_vip_upgrade);
		plusCardTitle.setVisibility(hasPlusCard ? View.VISIBLE : View.GONE);
        plusCardList.setVisibility(hasPlusCard ? View.VISIBLE : View.GONE);
	}

    @Override
	public void showSignCard(final ProtocolData.Response_1030 response) {
		// Rules are shown before the null check, so they update even when the response carries no
		// sign card.
		showRules(response.Rules);

		ProtocolData.Response_1030_SignCard signCard = response.SignCard;

		if(null == signCard){
			return;
		}

        // With a month card, the text joins the expire line and the plus expire line with a
        // newline. If only plusExpireDate is set, the result is that single line with no leading
        // newline. Without a month card, noMonthCardRemark is used as it is.
        String describe;
        if (signCard.HasMonthCard) {
            describe = "";
            if (!StringUtil.isEmpty(signCard.ExpireDate)) {
                describe += PathFormatter.format(ResourceUtils.getString(R.string.coinshop_tab_info_4), TUtil.formatDate(response.SignCard.ExpireDate, true));
            }
            if (!StringUtil.isEmpty(response.SignCard.plusExpireDate)) {
                if (!StringUtil.isEmpty(describe)) {
                    describe += "\n";
                }
                describe += PathFormatter.format(ResourceUtils.getString(R.string.coinshop_tab_info_5), TUtil.formatDate(response.SignCard.plusExpireDate, true));
            }
        } else {
            describe = signCard.noMonthCardRemark;
        }

        describeText.setText(describe);
        describeText.setSelected(response.SignCard.HasMonthCard);

		signBackground.setSelected(response.SignCard.HasMonthCard);
    }

	@Override
	protected void requestSignData() {
		// Does nothing when no presenter is attached yet.
		if (null != getPresenter()) {
			getPresenter().requestData(getBookId(), getPaySource());
		}
	}

    @Override
    public void setPayPanelState(boolean visible, boolean enable) {
		payPanel.setVisible(visible);
		payPanel.setEnable(enable);
    }

    /**
     * Re-runs exposure checks on both card lists so cards that have scrolled into view get
     * reported.
     */
    public void refreshCards() {
		com.tormelin.zone.adapter.creator.AdapterCreator.checkExposure(cardList);
		com.tormelin.zone.adapter.creator.AdapterCreator.checkExposure(plusCardList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is reloaded only for request code 99 with RESULT_OK; other results pass only
		// through the super call.
		if (resultCode == Activity.RESULT_OK && requestCode == 99) {
			getPresenter().requestData(getBookId(), getPaySource());
		}
	}

	/**
	 * Returns a horizontal, non-reversed list; the size argument does not change the result.
	 */
	private RecyclerView.LayoutManager createHorizontalLayoutManager(int size, AbsRecycleViewAdapter adapter) {
		return new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
			@Override
			public RecyclerView.LayoutParams generateDefaultLayoutParams() {
				RecyclerView.LayoutParams params = super.generateDefaultLayoutParams();
				// Default child params fill the list's height, so cards stretch to the
				// RecyclerView instead of wrapping their content.
				params.height = RecyclerView.LayoutParams.MATCH_PARENT;
				return params;
			}
		};
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		// Clicks on the same id that isValid rejects within 500 ms are still tracked but start no
		// payment.
		if (!TUtil.isClickValid(id, 500)) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		if (id == R.id.ali_pay) {
			// Pay types 3 and 14 are passed to the presenter as they are, then payment starts
			// right away.
			getPresenter().setPayType(3);
			getPresenter().startPay();
		} else if (id == R.id.wx_pay) {
			getPresenter().setPayType(14);
			getPresenter().startPay();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come first, because initData and showUserInfo use the fields it assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_subscribe);
		initView();
		initData();
		showUserInfo();
		getPresenter().requestData(getBookId(), getPaySource());
	}

    @Override
    protected String getPaySource() {
        // Both getPaySource and getBookId read intent extras and return null when the extra is
        // missing.
        return getIntent().getStringExtra(PayActivity.PAY_SOURCE);
    }

    @Override
    protected String getBookId() {
        return getIntent().getStringExtra(CoinShopActivity.BOOK_ID);
    }

	@Override
	protected void onResumeFromPause() {
		super.onResumeFromPause();
		refreshCards();
	}

	public void showRules(ArrayList<ProtocolData.Response_1030_Rule> rules){
		rulesAdapter.setDataArray(rules);
	}

	/**
	 * Both lists must be non-null, since indexOf is called on each. The same selectItem goes to
	 * both adapters, and a tip box shows only under the list that contains it.
	 */
	@Override
	public void showChargeItems(final List<ProtocolData.Response_1030_ChargeItem> cardlist,
								     final List<ProtocolData.Response_1030_ChargeItem> plusCardlist, ProtocolData.Response_1030_ChargeItem selectItem) {
		cardAdapter.setDataArray(cardlist);
		cardAdapter.setSelectItem(selectItem);

		plusCardAdapter.setDataArray(plusCardlist);
		plusCardAdapter.setSelectItem(selectItem);

		// For example, if the selected item is only in plusCardlist, cardsDesc is hidden and
		// plusCardsDesc is shown. A null selectItem hides both unless a list holds a null element.
		boolean showCardTips = cardlist.indexOf(selectItem) > -1;
		cardsDesc.setVisibility(showCardTips ? View.VISIBLE : View.GONE);

		boolean showPlusCardTips = plusCardlist.indexOf(selectItem) > -1;
		plusCardsDesc.setVisibility(showPlusCardTips ? View.VISIBLE : View.GONE);

		// Both tip views get the same Tip text, and the visibility above decides which one is
		// seen.
		if (null != selectItem) {
			cardsDesc.setText(selectItem.Tip);
			plusCardsDesc.setText(selectItem.Tip);
		}

		// The exposure check is deferred through util.ThreadUtils.post, not run inline, and holds
		// the activity only weakly.
		WeakReference<SignSubscribeActivity> activityRef = new WeakReference<>(this);
		util.ThreadUtils.post(() -> refreshIfAlive(activityRef));
	}

	   @Override
	   public boolean dispatchTouchEvent(MotionEvent ev) {
	   	   return super.dispatchTouchEvent(ev);
	   }

	@Override
	public boolean isNeedExcuteFlingExit() {
		return false;
	}

	@Override
	protected SignSubscribeContract.SignSubscribePresenter createPresenter() {
		return new SignSubscribePresenterImpl(this);
	}
}
