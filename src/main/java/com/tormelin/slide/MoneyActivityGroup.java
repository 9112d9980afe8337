/*
 * Hosts up to three nested pay activities behind a row of tab buttons in an activity group.
 * startWithIndex opens CoinShopActivity directly when the stored USER_SHOP_TYPE is 1 or 2.
 * Otherwise it starts this group with the caller's class name, extras and a tab index. onCreate
 * resolves the first tab's activity from that class name, falling back to MoneyPickActivity, and
 * initViews then styles the tabs, tags each with its activity class and selects the start tab.
 * selectTab starts the tagged class as a child with a slide direction from tab order. The
 * PayStateQuery methods return true if any nested tab activity reports true.
 */
package com.tormelin.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.AbstractActivityGroup;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.analytics.AnalyticsTracker;
import com.tormelin.analytics.AnalyticsHelper;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.pay.PayStateQuery;
import com.tormelin.pay.money.MoneyPickActivity;
import com.tormelin.pay.shop.CoinShopActivity;
import com.tormelin.pay.sign.SignSubscribeActivity;
import com.tormelin.pay.vip.VipSubscribeActivity;
import com.tormelin.storage.StorageManager;
import com.tormelin.tracking.PageTracking;
import com.changdupay.app.PayActivity;
import com.changdupay.business.PayHelper;
import com.changdupay.util.StatusBarUtils;
import com.tormelin.widgets.ColorStateUtil;
import com.tormelin.widgets.DrawableUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@PageTracking(pageId = "100637")
public class MoneyActivityGroup extends AbstractActivityGroup implements View.OnClickListener, PayStateQuery {

    /**
     * Sent as false to every child so the child hides its own bar; this group shows one instead.
     */
    public static String SHOW_NAVIGATION_BAR_KEY = "show_navigation_bar";
    /**
     * Must be set in onCreate before initViews, which tags tabCoins with it.
     */
    public Class nestActivityClass;
    private final static String NEST_ACT_CLASS_KEY = "KEY_NEST_ACT_CLASS";
    private final static String SHOW_INDEX_KEY = "KEY_SHOW_INDEX";
    /**
     * Null until the first selectTab; indexOfTab returns -1 for null.
     */
    private View currentTab = null;
    private TextView[] tabs;
    private TextView tabCoins;
    private TextView tabSub;
    private TextView tabVip;
    private ViewGroup container;
    private NavigationBar navigationBar;

    /**
     * Finds a tab by identity in the tabs array and returns -1 when it is not there.
     */
    private int indexOfTab(View v) {
        int index = 0;
        for (View tab : tabs) {
            if (tab == v) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void selectTab(View v) {
        for (TextView tab : tabs) {
            // Selection state is applied before the early return, so reselecting the current tab
            // still refreshes it.
            tab.setSelected(tab == v);
        }

        if (currentTab == v) {
            return;
        }
        // Moving from tab 2 to tab 0 gives right = true; on the first selection currentTab is
        // null, its index is -1 and right is false.
        boolean right = indexOfTab(currentTab) > indexOfTab(v);
        // The tag is the class set in initViews; for tabCoins it is nestActivityClass.
        startNestedActivity((Class<? extends Activity>) v.getTag(),
                right);
        currentTab = v;

    }

    @Override
    protected ViewGroup getContainer() {
        return container;
    }

    @Override
    protected boolean enableTransition() {
        return true;
    }

    @Override
    protected boolean enableBackStack() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        container = (ViewGroup) findViewById(R.id.container);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setUpLeftListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tabCoins = (TextView) findViewById(R.id.tab_coins);
        tabCoins.setTag(nestActivityClass);
        int colorNormal = Color.parseColor("#3399ff");
        int colorSelected = Color.parseColor("#ffffff");
        ColorStateList textColors = ColorStateUtil.createColorStateList(colorNormal, colorSelected);
        int radius = TUtil.dipToPx(13f);
        int strokeWidth = TUtil.dipToPx(1f);
        // The two colors swap roles between the normal and selected backgrounds. The nonzero radii
        // sit in the first and last pairs, which in GradientDrawable corner order round only the
        // left corners of the first tab.
        GradientDrawable normalBg = DrawableUtil.createRoundRect(this, colorSelected, colorNormal, strokeWidth, new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        GradientDrawable selectBg = DrawableUtil.createRoundRect(this, colorNormal, colorSelected, 0, new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        ViewCompat.setBackground(tabCoins, DrawableUtil.createSelector(normalBg, selectBg));

        tabSub = (TextView) findViewById(R.id.tab_sub);
        tabSub.setTag(SignSubscribeActivity.class);
        normalBg = DrawableUtil.createRect(this, colorSelected, colorNormal, strokeWidth, 0);
        selectBg = DrawableUtil.createRect(this, colorNormal, colorSelected, 0, 0);
        ViewCompat.setBackground(tabSub, DrawableUtil.createSelector(normalBg, selectBg));


        tabVip = (TextView) findViewById(R.id.tab_vip);
        tabVip.setTag(VipSubscribeActivity.class);
        // Mirror of the first tab: only the right corners are rounded, and the middle tab uses
        // square rectangles.
        normalBg = DrawableUtil.createRoundRect(this, colorSelected, colorNormal, strokeWidth, new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        selectBg = DrawableUtil.createRoundRect(this, colorNormal, colorSelected, 0, new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        ViewCompat.setBackground(tabVip, DrawableUtil.createSelector(normalBg, selectBg));

        tabs = new TextView[]{tabCoins, tabSub, tabVip};
        int index = 0;
        for (TextView tab : tabs) {
            tab.setTextColor(textColors);
            tab.setOnClickListener(MoneyActivityGroup.this);
            if (index > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                // A negative margin of one stroke width overlaps each tab's left border with its
                // neighbor's right border, so adjacent tabs share one line.
                layoutParams.leftMargin = -strokeWidth;
            }
            index++;
        }

        int defaultIndex = getIntent().getIntExtra(SHOW_INDEX_KEY, 0);
        // Clamps the requested index into range: -3 becomes 0 and 5 becomes 2.
        defaultIndex = defaultIndex < 0 ? 0 : defaultIndex;
        selectTab(tabs[defaultIndex >= tabs.length ? tabs.length - 1 : defaultIndex]);
    }

    private void startNestedActivity(Class<? extends Activity> clazz, boolean right) {
        if (clazz == null) {
            return;
        }

        // Optional extras are copied from the group's intent only when present; -1 is the default
        // that means absent, and only positive ids are forwarded.
        int shoptype = getIntent().getIntExtra("TypePayViewType", -1);
        int payid = getIntent().getIntExtra("payID", -1);
        Bundle bundle = new Bundle();
        String recharge = getIntent().getStringExtra(CoinShopActivity.KEY_RECHARGE);
        if (!TextUtils.isEmpty(recharge)) {
            bundle.putString(CoinShopActivity.KEY_RECHARGE, recharge);
        }
        String rechargeCoins = getIntent().getStringExtra(PayActivity.KEY_RECHARGE_COINS);
        if (!TextUtils.isEmpty(rechargeCoins)) {
            bundle.putString(PayActivity.KEY_RECHARGE_COINS, rechargeCoins);
        }
        bundle.putBoolean(SHOW_NAVIGATION_BAR_KEY, false);

        if (shoptype > 0) {
            bundle.putInt("TypePayViewType", shoptype);
        }
        if (payid > 0) {
            bundle.putInt("payID", payid);
        }
        bundle.putBoolean(AbstractActivityGroup.KEY_SLIDE_RIGHT, right);


        // The flags ask for an already started child to be brought forward, rather than a new one
        // stacked.
        startChildActivity(clazz, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void start(Activity activity, Intent fromIntent) {
        // Opens the first tab with no extra bundle.
        startWithIndex(activity, fromIntent, 0, null);

    }

    public static void startWithIndex(Activity activity, Intent fromIntent, int showIndex, Bundle bundle) {
        // Shop types 1 and 2 skip this group entirely, and fromIntent and showIndex are then
        // ignored.
        if (StorageManager.getDefault().getInt("USER_SHOP_TYPE", 0) == 1 || StorageManager.getDefault().getInt("USER_SHOP_TYPE", 0) == 2) {
            Intent shopIntent = new Intent(activity, CoinShopActivity.class);
            if (bundle != null)
                shopIntent.putExtras(bundle);
            activity.startActivity(shopIntent);
        }else{
            Intent intent = new Intent(activity, MoneyActivityGroup.class);
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (fromIntent != null) {
                // fromIntent must name an explicit component, because its class name becomes the
                // first tab's activity; its extras are copied before the bundle, so bundle values
                // win on equal keys.
                intent.putExtra(NEST_ACT_CLASS_KEY, fromIntent.getComponent().getClassName());
                intent.putExtras(fromIntent);
            }
            intent.putExtra(SHOW_INDEX_KEY, showIndex);
            intent.putExtras(bundle);
            // Started with request code 1000 so the caller can receive a result.
            activity.startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        Activity curr = getCurrentActivity();
        // A nested BaseActivity gets the first chance at back; if handBackPress returns true, the
        // group does not go back.
        if (curr != null && curr instanceof BaseActivity && ((BaseActivity) curr).handBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A second click on the same view within 800 ms is dropped but still tracked.
        if (!TUtil.isClickAllowed(view.hashCode(), 800)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tab_coins:
                // Each tab reports its own fixed offset from this page's base position: 1, 4 or 7.
                AnalyticsTracker.reportPosition(AnalyticsHelper.getBasePosition(this) + 1L);
                selectTab(tabCoins);
                break;
            case R.id.tab_sub:
                AnalyticsTracker.reportPosition(AnalyticsHelper.getBasePosition(this) + 4L);
                selectTab(tabSub);
                break;
            case R.id.tab_vip:
                AnalyticsTracker.reportPosition(AnalyticsHelper.getBasePosition(this) + 7L);
                selectTab(tabVip);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.money_act_layout);

        try {
            // A missing extra makes forName throw; the error is printed and the fallback below
            // applies.
            nestActivityClass = Class.forName(getIntent().getStringExtra(NEST_ACT_CLASS_KEY));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (nestActivityClass == null) {
            nestActivityClass =MoneyPickActivity.class;
        }
        initViews();
        StatusBarUtils.setup(this, null);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // When no pay object was assigned, one is created just before release; any failure is
            // printed rather than thrown.
            if (null == payBusiness)
                payBusiness = new PayHelper(ApplicationInit.appContext, 14);
            payBusiness.release();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * In this class it is only assigned within onDestroy.
     */
    private com.changdupay.business.PayBusiness payBusiness = null;

    @Override
    public boolean isRequesting() {
        // Looks up the child started under each tab's class name; tabs never opened, or whose
        // activity is not a PayStateQuery, are skipped, and the first true ends the loop.
        for (TextView tab : tabs) {
            if (tab.getTag() instanceof Class && getLocalActivityManager().getActivity(((Class) tab.getTag()).getName()) instanceof PayStateQuery) {
                PayStateQuery nestActivity =
                        (PayStateQuery) getLocalActivityManager().getActivity(((Class) tab.getTag()).getName());
                boolean value = nestActivity.isRequesting();
                if (value) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public boolean isPaying() {
        // Same lookup as isRequesting, but it asks each nested activity whether it is paying.
        for (TextView tab : tabs) {
            if (tab.getTag() instanceof Class && getLocalActivityManager().getActivity(((Class) tab.getTag()).getName()) instanceof PayStateQuery) {
                PayStateQuery nestActivity =
                        (PayStateQuery) getLocalActivityManager().getActivity(((Class) tab.getTag()).getName());
                boolean value = nestActivity.isPaying();
                if (value) {
                    return true;
                }
            }
        }
        return false;
    }

}
