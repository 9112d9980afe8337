/*
 * Shows the charge-amount picker: a two-column grid of charge items, pay-method buttons, a coupon
 * row, an optional first-charge countdown panel and a Google pay panel, with data loading and
 * paying handed to the presenter from createPresenter. onCreate must run initView and then
 * bindListeners before the first loadPayInfo, because showPayInfo and setCouponState write into
 * views, the adapter and the countdown helper that initView creates. A pay click sets a pay type
 * on the presenter and then calls startPay. Results from the web page, the voucher picker and pay
 * events trigger another loadPayInfo. Scrolling, resuming and each new data set rerun the grid's
 * exposure check.
 */
package com.tormelin.pay.money;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.VoucherActivity;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsHelper;
import com.tormelin.analytics.AnalyticsTracker;
import app.adtracking.SensorsTracker;
import com.tormelin.common.view.NavigationBar;
import util.ActivityUtil;
import util.ThreadUtils;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.pay.AbsPay2Activity;
import com.tormelin.pay.GooglePayPanel;
import com.tormelin.pay.shop.CoinShopActivity;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.AdapterCreator;
import com.tormelin.zone.adapter.creator.AdapterItemListener;
import com.changdupay.app.PayActivity;
import com.changdupay.app.PayTypeConfig;
import com.changdupay.event.PayEventBroadcaster;
import com.changdupay.event.PayEventListener;
import com.changdupay.util.PayUtils;

import java.lang.ref.WeakReference;

public class MoneyPickActivity extends AbsPay2Activity<MoneyPickContract.Presenter>
        implements MoneyPickContract.MoneyPickView, View.OnClickListener {

    public static final String payNumKey = "pay_num";

    NavigationBar navigationBar;

    protected RecyclerView gridView = null;
    private View qqPayButton = null;
    private View webPayButton = null;
    private View webPayExtraButton = null;

    protected String className;

    private View aliPayButton;
    private View wxPayButton;
    private View categoriesView;

    private View couponLayout;
    private TextView couponContentView;

    MoneyPickItemAdapter itemAdapter;

    /**
     * Request code given to VoucherActivity; onActivityResult matches it to read back the chosen
     * coupon id.
     */
    private static final int requestCodeVoucher = 22;

    private TextView limitCountView;

    /**
     * Created in initView, started by showPayInfo when a first-charge offer runs, and cancelled in
     * onDestroy so no tick reaches a destroyed page.
     */
    CountDownHelper countDownHelper;

    private View firstChargePanel;

    private View titleView;

    private NestedScrollView scrollView;
    /**
     * Built in initView; postHideDelayed reposts it on every scroll, so it runs once, 2000 ms
     * after scrolling stops.
     */
    private Runnable hideRunnable;

    GooglePayPanel payPanel;

    private TextView chargeTipView;

    /**
     * Used after returning from the web page or request 99. A failing load is only logged, so the
     * pay-state check still runs, but PayUtils.checkPayState is called only when the pay type of
     * the wx_pay or ali_pay button is enabled.
     */
    private void reloadPayInfo() {
        try {
            getPresenter().loadPayInfo(getBookId(), getPayNum());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (hasAvailablePayType()) {
            PayUtils.checkPayState(this);
        }
    }

    /**
     * Static and reading the activity through a weak reference, so a queued call does not keep a
     * finished activity alive; it returns early when ActivityUtil reports the activity invalid.
     */
    private static void refreshIfAlive(WeakReference reference) {
        MoneyPickActivity activity = (MoneyPickActivity) reference.get();
        if (ActivityUtil.isInvalid(activity)) return;

        activity.refreshList();
    }

    /**
     * Removing the pending runnable before reposting collapses a burst of scroll events into one
     * exposure check, 2000 ms after the last event. A null scrollView means initView has not run
     * yet.
     */
    private void postHideDelayed() {
        if (null == scrollView) return;

        scrollView.removeCallbacks(hideRunnable);
        scrollView.postDelayed(hideRunnable, 2000);
    }

    /**
     * Picks one of four texts for the coupon row. noUseCoupon wins even when canUseCoupon is also
     * true. Otherwise, with canUseCoupon, the coupon's extText shows only when the item accepts
     * coupons and a coupon is given, else the not-supported text. With neither flag set, the
     * no-right-coupon text shows.
     */
    @Override
    public void setCouponState(
            ProtocolData.ChargeItem_3703 chargeItem,
            ProtocolData.Response_50037_TicketItem couponItem,
            boolean canUseCoupon,
            boolean noUseCoupon) {
        if (noUseCoupon) {
            couponContentView.setText(R.string.ipay_no_use_coupon);
        } else if (canUseCoupon) {
            if (chargeItem.canUseCoupon && couponItem != null) {
                couponContentView.setText(couponItem.extText);
            } else {
                couponContentView.setText(R.string.ipay_coupon_no_support);
            }
        } else {
            couponContentView.setText(R.string.ipay_no_right_coupon);
        }

        // The selected state depends only on whether a coupon item exists, not on which text was
        // chosen, so a coupon paired with an item that refuses coupons still marks the row
        // selected.
        couponContentView.setSelected(couponItem != null);
    }

    @Override
    public void showPayInfo(ProtocolData.Response_3703 response_3703,
                            ProtocolData.ChargeItem_3703 selectItem) {
        itemAdapter.setDataArray(response_3703.items);
        itemAdapter.setSelectItem(selectItem);

        // A positive remainingTime means a first-charge offer is running, and the panel and the
        // title are shown as opposites; zero or less hides the panel, shows the title and starts
        // no countdown.
        boolean firstChargeEnable = response_3703.remainingTime > 0L;

        firstChargePanel.setVisibility(firstChargeEnable ? View.VISIBLE : View.GONE);
        titleView.setVisibility(firstChargeEnable ? View.GONE : View.VISIBLE);

        if (firstChargeEnable) {
            countDownHelper.start(
                    limitCountView,
                    response_3703.remainingTime,
                    new CountDownHelper.Callback() {
                        // When the countdown ends the panel hides and the presenter is told
                        // through onCountDownFinished.
                        @Override
                        public void onComplete() {
                            firstChargePanel.setVisibility(View.GONE);
                            getPresenter().onCountDownFinished();
                        }
                    });
        }

        // initView hides the web pay button; only this flag from the response can show it.
        webPayButton.setVisibility(response_3703.isShowThirdPayment ? View.VISIBLE : View.GONE);

        // The exposure check is queued through ThreadUtils.post rather than run inline, after the
        // adapter has its new data and selection, and the weak reference lets it skip a page that
        // has gone away.
        WeakReference reference = new WeakReference<>(this);

        ThreadUtils.post(
                () -> {
                    refreshIfAlive(reference);
                });
    }

    /**
     * Base-class refresh hook; unlike reloadPayInfo it returns when there is no presenter and does
     * no pay-state check.
     */
    @Override
    protected void refreshPayInfo() {
        if (getPresenter() != null) {
            getPresenter().loadPayInfo(getBookId(), getPayNum());
        }
    }

    /**
     * Request code 154 makes onActivityResult reload pay info on return, whatever the result code.
     */
    @Override
    public void openWebPage(String url) {
        Intent intent = new Intent(MoneyPickActivity.this, CDWebViewActivity.class);
        intent.putExtra("code_visit_url", url);
        startActivityForResult(intent, 154);
    }

    /**
     * The voucher amount is the item price only for items that accept coupons. The price must
     * parse as a whole number: "30" gives 30, while "6.5" or a null price throws, the throw is
     * swallowed and the amount stays 0. The coupon id falls back to 0L when no coupon is given.
     */
    @Override
    public void openVoucher(
            ProtocolData.ChargeItem_3703 chargeItem, ProtocolData.Response_50037_TicketItem coupon) {
        int voucherMoeney = 0;
        try {
            if (chargeItem.canUseCoupon) {
                voucherMoeney = Integer.valueOf(chargeItem.price);
            }
        } catch (Throwable e) {
        }

        VoucherActivity.startForResult(this, requestCodeVoucher, voucherMoeney, 0, coupon != null ? coupon.iD : 0L);
    }

    /**
     * Each cell gets a 5dp inset on every side, so neighbouring cells sit 10dp apart, and the
     * grid's negative 5dp padding pulls the outer cells back flush with its edges. The empty
     * onDraw means the decoration only adds spacing.
     */
    protected void setupGrid(RecyclerView grid) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        int unit = TUtil.dipToPxInt(5.0f);
        grid.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDraw(
                            @NonNull Canvas c,
                            @NonNull RecyclerView parent,
                            @NonNull RecyclerView.State state) {}

                    @Override
                    public void getItemOffsets(
                            @NonNull Rect outRect,
                            @NonNull View view,
                            @NonNull RecyclerView parent,
                            @NonNull RecyclerView.State state) {
                        outRect.set(unit, unit, unit, unit);
                    }
                });
        grid.setPadding(-unit, -unit, -unit, -unit);
        grid.setLayoutManager(gridLayoutManager);
    }

    /**
     * Finds and styles the views and builds the adapter, pay panel and countdown helper. It must
     * run before bindListeners, which uses gridView, itemAdapter and the pay buttons.
     */
    protected void initView() {
        titleView = findViewById(R.id.title);
        categoriesView = findViewById(R.id.categories);
        scrollView = findViewById(R.id.nest_scroll);

        scrollView.setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(
                            @NonNull NestedScrollView v,
                            int scrollX,
                            int scrollY,
                            int oldScrollX,
                            int oldScrollY) {
                        postHideDelayed();
                    }
                });

        // The runnable holds only a weak reference, as refreshIfAlive does, and does nothing once
        // ActivityUtil reports the activity invalid.
        WeakReference reference = new WeakReference<>(this);

        hideRunnable =
                new Runnable() {

                    @Override
                    public void run() {
                        MoneyPickActivity activity = (MoneyPickActivity) reference.get();
                        if (ActivityUtil.isInvalid(activity)) return;

                        activity.refreshList();
                    }
                };

        aliPayButton = findViewById(R.id.ali_pay);
        aliPayButton.setOnClickListener(this);

        wxPayButton = findViewById(R.id.wx_pay);
        wxPayButton.setOnClickListener(this);

        // The category row hides only when both pay types used by the wx_pay and ali_pay buttons
        // are disabled.
        categoriesView.setVisibility(
                !PayTypeConfig.isPayTypeEnabled(this, 14) && !PayTypeConfig.isPayTypeEnabled(this, 3)
                        ? View.GONE
                        : View.VISIBLE);

        couponContentView = (TextView) findViewById(R.id.tv_coupon_content);
        couponLayout = findViewById(R.id.ll_coupon);
        GradientDrawable normalDrawable =
                DrawableUtil.createRoundRect(this, 0, Color.parseColor("#e5e5e5"), TUtil.dipToPx(0.5f), 0);

        ViewCompat.setBackground(couponLayout, normalDrawable);

        couponLayout.setOnClickListener(this);

        // The bar shows unless the launch intent passes show_navigation_bar as false; a missing
        // extra shows it.
        navigationBar = findViewById(R.id.navigation_bar);
        navigationBar.setVisibility(
                getIntent().getBooleanExtra("show_navigation_bar", true)
                        ? View.VISIBLE
                        : View.GONE);

        gridView = (RecyclerView) findViewById(R.id.choosemoney_gridview);

        // Receives item events from grid holders. Only ChargeItem_3703 data is reported to
        // SensorsTracker, as the pay-page element; any other data is ignored.
        AdapterItemListener listener =
                new AdapterItemListener() {
                    @Override
                    public void onItemEvent(AbsRecycleViewHolder absRecycleViewHolder) {
                        Object object = absRecycleViewHolder.getData();
                        if (object instanceof ProtocolData.ChargeItem_3703) {
                            ProtocolData.ChargeItem_3703 target = (ProtocolData.ChargeItem_3703) object;

                            SensorsTracker.trackRecharge(
                                    absRecycleViewHolder.itemView,
                                    null,
                                    0,
                                    target.rechargeSensorsData,
                                    AnalyticsConstants.PayPage.ELEMENT,
                                    true);
                        }
                    }
                };

        itemAdapter = new MoneyPickItemAdapter(this, listener);

        gridView.setAdapter(itemAdapter);

        // The panel is built from a ViewStub. A chosen channel is reported as position 3, set as
        // the pay type and then paid, in that order, because startPay uses the type set just
        // before it.
        payPanel =
                new GooglePayPanel(
                        (ViewStub) findViewById(R.id.panel_pay_google_huawei_stub),
                        new GooglePayPanel.PayChannelListener() {
                            @Override
                            public void onPayChannelSelected(int payChannelId) {
                                reportTrackPositionRelative(3);
                                getPresenter().setPayType(payChannelId);
                                getPresenter().startPay();
                            }
                        });

        payPanel.init();

        qqPayButton = findViewById(R.id.pay_qq);

        GradientDrawable drawable =
                DrawableUtil.createRoundRect(
                        this,
                        Color.parseColor("#ffffff"),
                        Color.parseColor("#e5e5e5"),
                        TUtil.dipToPx(1.0f),
                        TUtil.dipToPx(3.0f));

        ViewCompat.setBackground(qqPayButton, drawable);
        // The QQ button shows only when pay type 18 is enabled, the same type its click sets.
        qqPayButton.setVisibility(PayTypeConfig.isPayTypeEnabled(this, 18) ? View.VISIBLE : View.GONE);

        webPayButton = findViewById(R.id.pay_web);

        GradientDrawable drawable2 =
                DrawableUtil.createRoundRect(
                        this,
                        Color.parseColor("#ffffff"),
                        Color.parseColor("#e5e5e5"),
                        TUtil.dipToPx(1.0f),
                        TUtil.dipToPx(3.0f));
        ViewCompat.setBackground(webPayButton, drawable2);

        webPayExtraButton = findViewById(R.id.pay_web_extra);

        GradientDrawable drawable3 =
                DrawableUtil.createRoundRect(this, Color.parseColor("#ff2122"), 0, 0, TUtil.dipToPx(3.0f));

        ViewCompat.setBackground(webPayExtraButton, drawable3);

        webPayButton.setVisibility(View.GONE);

        firstChargePanel = findViewById(R.id.panel_first_charge);
        limitCountView = findViewById(R.id.limit_count);

        countDownHelper = new CountDownHelper();

        chargeTipView = findViewById(R.id.charge_tip);

        initChargeTip(chargeTipView);
    }

    /**
     * Runs after initView. It lays out the grid, wires item and button clicks, and registers the
     * pay-event listener that onDestroy unregisters.
     */
    protected void bindListeners() {
        setupGrid(gridView);

        gridView.scrollTo(0, 0);

        itemAdapter.setItemClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProtocolData.ChargeItem_3703 item =
                                (ProtocolData.ChargeItem_3703) v.getTag(R.id.style_click_wrap_data);

                        // The clicked view must carry its charge item under the
                        // style_click_wrap_data tag; a view without one is ignored.
                        if (item == null) {
                            return;
                        }

                        // 选中价位打点
                        AnalyticsTracker.track(
                                AnalyticsHelper.buildPositionId(
                                        AnalyticsHelper.getPagePosition(MoneyPickActivity.this) + 2, 4, item.itemId));

                        // Both the adapter and the presenter record the new item, then the whole
                        // grid redraws, so the previously selected cell also loses its selected
                        // state.
                        itemAdapter.setSelectItem(item);
                        getPresenter().selectChargeItem(item);
                        itemAdapter.notifyDataSetChanged();
                    }
                });

        qqPayButton.setOnClickListener(this);
        webPayButton.setOnClickListener(this);

        PayEventBroadcaster.register(payEventListener);
    }

    protected boolean hasAvailablePayType() {
        return PayTypeConfig.isPayTypeEnabled(this, 14) || PayTypeConfig.isPayTypeEnabled(this, 3);
    }

    /**
     * Created along with the instance, so it already exists when bindListeners registers it.
     * Changed pay info and completed payments both reload the same pay info, and a close request
     * finishes the page.
     */
    PayEventListener payEventListener =
            new PayEventListener() {

                @Override
                public void onPayInfoChanged() {
                    try {
                        getPresenter().loadPayInfo(getBookId(), getPayNum());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPayCompleted() {
                    try {
                        getPresenter().loadPayInfo(getBookId(), getPayNum());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCloseRequested() {
                    finish();
                }
            };

    /**
     * Voucher results and request 99 act only on RESULT_OK, while request 154 reloads on any
     * result code, so leaving the web page without success still refreshes.
     */
    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodeVoucher:
                    // Without a RESULT_CODE extra the coupon stays unchanged; when the extra is
                    // present its long value is read, with 0 as the fallback.
                    if (data.hasExtra("RESULT_CODE")) {
                        long couponId = data.getLongExtra("RESULT_CODE", 0);
                        getPresenter().selectCoupon(couponId);
                    }
                    break;
                case 99:
                    {
                        reloadPayInfo();

                        break;
                    }
            }
        }

        if (requestCode == 154) // 接受充值页返回值
        {
            reloadPayInfo();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The click is dropped when TUtil.isClickAllowed, given this view id and 500, returns false.
     * Each pay button sets the presenter's pay type before startPay, because startPay pays with
     * whatever type was set last.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (!TUtil.isClickAllowed(id, 500)) {
            return;
        }

        switch (id) {
            case R.id.wx_pay:
                {
                    getPresenter().setPayType(14);
                    getPresenter().startPay();
                }
                break;
            case R.id.ali_pay:
                {
                    getPresenter().setPayType(3);
                    getPresenter().startPay();
                }
                break;
            case R.id.ll_coupon:
                {
                    getPresenter().chooseCoupon();
                }
                break;
            case R.id.pay_web:
                {
                    getPresenter().setPayType(15);
                    getPresenter().startPay();
                }
                break;
            case R.id.pay_qq:
                {
                    getPresenter().setPayType(18);
                    getPresenter().startPay();
                }

            default:
                break;
        }
    }

    /**
     * Order matters: content view, then initView, then bindListeners, then the first load, whose
     * response comes back through showPayInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        className = this.getClass().getSimpleName();

        setContentView(R.layout.activity_money_pick);

        initView();

        bindListeners();

        getPresenter().loadPayInfo(getBookId(), getPayNum());
    }

    /**
     * The pay listener is unregistered and the countdown cancelled before the base teardown, so
     * neither calls back into a closing page.
     */
    @Override
    protected void onDestroy() {
        PayEventBroadcaster.unregister(payEventListener);

        if (null != countDownHelper) {
            countDownHelper.cancel();
        }

        super.onDestroy();
    }

    /**
     * Reruns the grid exposure check when the page returns from a pause.
     */
    @Override
    protected void onResumeFromPause() {
        super.onResumeFromPause();

        refreshList();
    }

    /**
     * The exposure check runs from three places: the scroll debounce, resume, and after new data
     * arrives.
     */
    private void refreshList() {
        AdapterCreator.checkExposure(gridView);
    }

    public static void start(Activity activity, int requestCode) {
    }

    /**
     * Both ids come from launch intent extras; getStringExtra returns null when an extra is
     * absent, and that null goes on to loadPayInfo.
     */
    @Override
    protected String getPayNum() {
        return getIntent().getStringExtra(PayActivity.EXTRA_PAY_NUM);
    }

    @Override
    protected String getBookId() {
        return getIntent().getStringExtra(CoinShopActivity.EXTRA_BOOK_ID);
    }

    @Override
    protected MoneyPickContract.Presenter createPresenter() {
        return new MoneyPickPresenter(this);
    }
}
