/*
 * A screen where the signed-in user picks a VIP subscription card and buys it. onCreate sets the
 * layout, registers for pay events, finds the views, fills the user header and the policy links
 * from the session, asks the presenter to load data, and starts a PayHelper; onDestroy closes the
 * helper and unregisters. The presenter sends results back through showCardInfo, which marks a
 * chosen card and calls setCards to rebuild the two-column grid with a full-width description row
 * after the row of the chosen card. Tapping a card calls the presenter's selectCard, and the buy
 * button calls the presenter's buy. The class also holds two ListAdapterBase adapters that bind
 * money items and pay-way items using the view-holder-in-tag pattern.
 */
package com.tormelin.mvp.vipMember2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ApplicationInit;
import com.tormelin.ConfigUtils;
import com.tormelin.R;
import com.tormelin.UserHeadView;
import com.tormelin.chat.smiley.Smileyhelper;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.common.view.SpannableUtils;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.mvp.BaseMvpActivity;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.ListAdapterBase;
import com.tormelin.zone.ndaction.ActionHandler;
import com.tormelin.zone.personal.SimpleUrlSpan;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;
import com.tormelin.zone.style.StyleHelper;
import com.changdupay.business.PayHelper;
import com.changdupay.event.PayEventBroadcaster;
import com.changdupay.event.PayEventListener;
import com.changdupay.util.StatusBarUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormelin.ContextUtils;

import tools.PathFormatter;

import java.util.ArrayList;
import java.util.List;

public class VipMember2Activity extends BaseMvpActivity<VipMember2Contract.Presenter> implements VipMember2Contract.View2,
  PayEventListener {
    private final int viewMode = 2;
    private PayHelper payHelper = null;
    private TextView serviceContentView;
    private TextView policy1View;
    private TextView policy2View;
    private TextView policy3View;
    UserHeadView avatarView;
    TextView messageView;
    TextView nameView;
    private TextView signCardTitleView;
    private TextView signCardContentView;
    TextView descView;
    View headerView;
    View footerView;

    private RecyclerView ordersView;
    private Vip2OrderItemAdapter orderAdapter;
    private SpaceItemDecoration itemDecoration;

    @Override
    public boolean isNeedExcuteFlingExit() {
        return false;
    }

    /**
     * If the context resolves to an activity, startActivityForResult is used, so requestCode and
     * the RESULT_OK set in finishWithResult reach the caller. A plain context starts the screen
     * with no result returned.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, VipMember2Activity.class);

        Activity activity = ContextUtils.getActivity(context);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * This must run after initView, because it writes into the views found there. With no session
     * it returns at once and leaves the header and the policy texts unfilled.
     */
    private void initData() {
        UserSession session = SessionManager.getSession();
        if (session == null) {
            return;
        }

        avatarView.setHeadUrl(session.getHeadUrl());
        avatarView.setVip(session.vipType, session.vipLevel);
        nameView.setText(Smileyhelper.getInstance().parseSmiley(session.getNickName()));

        String content = getString(R.string.subscription_services_content);
        // Links in the styled service text are handled by ActionHandler inside this activity,
        // while the three policy links below pass a null listener to SpannableUtils.
        SpannableUtils.setLinkText(this, serviceContentView, StyleHelper.parseStyle(content), new SimpleUrlSpan.OnUrlClickListener() {
            @Override
            public void onClick(String url, View view) {
                ActionHandler.create(VipMember2Activity.this).execute(url);
            }
        }, getResources().getColor(R.color.uniform_text_3));
        // Each policy text comes from a resource template filled with its URL by PathFormatter.
        content = PathFormatter.format(ResourceUtils.getString(R.string.common_service_policy), ConfigUtils.getServicePolicyUrl());
        SpannableUtils.setLinkText(this, policy1View, content, null, getResources().getColor(R.color.vip2_policy_color));

        content = PathFormatter.format(ResourceUtils.getString(R.string.user_privacy), ConfigUtils.getPrivacyPolicyUrl());
        SpannableUtils.setLinkText(this, policy2View, content, null, getResources().getColor(R.color.vip2_policy_color));

        // The product flag decides only which label the third link shows, either the refund policy
        // or the subscription agreement; both use the agreement URL.
        int key = ResourceUtils.getBoolean(R.bool.is_stories_product) ? R.string.common_refund_policy : R.string.tip_agreement_subscription;
        content = PathFormatter.format(ResourceUtils.getString(key), ConfigUtils.getAgreementUrl());
        SpannableUtils.setLinkText(this, policy3View, content, null, getResources().getColor(R.color.vip2_policy_color));
    }

    private void initView() {
        serviceContentView = findViewById(R.id.service_content_tv);
        policy1View = findViewById(R.id.policy1);
        policy2View = findViewById(R.id.policy2);
        policy3View = findViewById(R.id.policy3);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        messageView = findViewById(R.id.message);
        descView = findViewById(R.id.desc);

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // isClickValid filters repeated taps by view id, so only a valid click calls buy,
                // but every click is still reported to analytics.
                if (TUtil.isClickValid(v.getId())) {
                    getPresenter().buy();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        NavigationBar bar = findViewById(R.id.navigationBar);
        bar.setUpRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActionHandler.create(VipMember2Activity.this).showHelp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bar.setRightText(getString(R.string.help));

        ordersView = findViewById(R.id.orders);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // the description row spans both columns
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This reads orderAdapter, which is assigned further down. It works because span
                // sizes are asked for only during layout, after the adapter is set. Positions here
                // are the adapter list's, so the description row of itemType 1 takes both columns
                // and every card takes one.
                if (orderAdapter.items.get(position).itemType == 1) {
                    return 2;
                }

                return 1;
            }
        });
        ordersView.setLayoutManager(manager);
        ordersView.setNestedScrollingEnabled(false);

        orderAdapter = new Vip2OrderItemAdapter();
        orderAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The card comes from the view tag set by the order item holder's bind.
                getPresenter().selectCard(((ProtocolData.Response_1027_Card) view.getTag()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ordersView.setAdapter(orderAdapter);
        ordersView.setNestedScrollingEnabled(false);
        itemDecoration = new SpaceItemDecoration(0);

        signCardTitleView = findViewById(R.id.sign_card_title);
        signCardContentView = findViewById(R.id.sign_card_content);
    }

    @Override
    public void showCardInfo(ProtocolData.Response_1027 result) {
        if (result != null) {
            // An empty or null expireDate is treated as having no card bought.
            if (!TextUtils.isEmpty(result.expireDate)) {
                messageView.setText(getString(R.string.sign_card_remain, result.expireDate));
            } else {
                messageView.setText(R.string.not_buy_sign_card);
            }

            signCardTitleView.setText(replaceEscapes(result.descTitle));
            signCardContentView.setText(replaceEscapes(result.DescContent));

            // The card at selectedPosition is marked chosen before the rows are built, and the
            // bound check skips marking when the list is that short. For example, with
            // selectedPosition 0 and no cards, 0 < 0 is false and nothing is marked.
            if (orderAdapter.selectedPosition < result.cards.size()) {
                result.cards.get(orderAdapter.selectedPosition).isChoose = 1;
            }
            setCards(result.cards);
        }
    }

    public String replaceEscapes(String input) {

        // The two-character sequences are replaced with real line breaks, and "\\r\\n" is handled
        // first: replacing "\\n" first would leave a stray backslash-r in front of each newline.
        return input.replace("\\r\\n", "\r\n").replace("\\n", "\n");
    }

    public void showRemarks(ProtocolData.Response_1027_Card card) {
        // An empty remarks value leaves the text that was shown before.
        if (!TextUtils.isEmpty(card.remarks)) {
            String html = card.remarks;
            descView.setText(html);
        }
    }

    @Override
    public void finishWithResult() {
        // This reloads the card data and sets RESULT_OK for a caller that started the screen with
        // a request code; the method does not call finish.
        if (getPresenter() != null) {
            getPresenter().loadData();
        }
        setResult(RESULT_OK);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected VipMember2Contract.Presenter createPresenter() {
        return new VipMember2Presenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vip_member2);
        StatusBarUtils.setup(this, null);

        // Paired with the unregister call in onDestroy.
        PayEventBroadcaster.register(this);

        // The order matters: initData and loadData write into the views that initView finds.
        initView();
        initData();
        getPresenter().loadData();

        // The helper is built on the application context, and init runs on each onCreate.
        if (null == payHelper) {
            payHelper = new PayHelper(ApplicationInit.appContext);
        }
        payHelper.init();
    }

    @Override
    protected void onDestroy() {
        if (payHelper != null) {
            payHelper.close();
        }

        PayEventBroadcaster.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started here are handed to the presenter.
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    public void onProgressChanged(int progress) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onPayEvent() {

    }

    @Override
    public void setCards(ArrayList<ProtocolData.Response_1027_Card> data) {
        // The list passed in is changed in place and then given to the adapter, which keeps the
        // same reference. First the last description row, left from an earlier call, is removed,
        // so the indices below count cards only.
        int position = 0;
        for (int i = data.size() - 1; i >= 0; --i) {
            if (data.get(i).itemType == 1) {
                data.remove(i);
                break;
            }
        }

        // insert a description row after the row holding the chosen card
        ProtocolData.Response_1027_Card result = null;
        for (int i = 0; i < data.size(); i++) {
            ProtocolData.Response_1027_Card item = data.get(i);
            if (item.isChoose == 1) {
                // The description row is a copy of the chosen card made with the copy constructor,
                // so giving it itemType 1 and isRight leaves the card itself unchanged.
                result = ProtocolData.getInstance().new Response_1027_Card(item);
                // In the two-column grid an even index is the left cell, so the row ends one cell
                // later. For example, a chosen card at index 2 puts the row at 4, and one at index
                // 3 also puts it at 4 with isRight set.
                if (i % 2 == 0) {
                    position = i + 2;
                } else {
                    position = i + 1;
                    result.isRight = true;
                }
                result.itemType = 1;
                showRemarks(item);
                break;
            }
        }
        if (result != null) {
            // Math.min handles a chosen card in the left cell of an incomplete last row. For
            // example, with 5 cards and index 4 chosen, position is 6 and is clamped to 5, the end
            // of the list.
            data.add(Math.min(position, data.size()), result);
        }

        orderAdapter.setItems(data);
    }

    private class MoneyItemAdapter extends ListAdapterBase<ProtocolData.MoneyItem> {

        public MoneyItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoneyItemHolder holder = null;
            if (convertView != null) {
                // A recycled view already holds its holder in its tag, so the child views are not
                // looked up again.
                holder = (MoneyItemHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(VipMember2Activity.this.mContext).inflate(R.layout.vip_center_order_layout, null);
                holder = new MoneyItemHolder(convertView);
                convertView.setTag(holder);
            }
            if (holder != null) {
                holder.bind((ProtocolData.MoneyItem) getItem(position));
            }

            return convertView;
        }

        private class MoneyItemHolder {
            private View itemView;
            View recommendView;
            TextView leftWordView;
            TextView midWordView;
            TextView moneyView;
            View backgroundView;

            public MoneyItemHolder(View view) {
                itemView = view;

                recommendView = itemView.findViewById(R.id.vip_recommend);
                leftWordView = itemView.findViewById(R.id.leftWord);
                midWordView = itemView.findViewById(R.id.midWord);
                moneyView = itemView.findViewById(R.id.money);
                backgroundView = itemView.findViewById(R.id.bgItem);
            }

            public void bind(ProtocolData.MoneyItem item) {
                // The badge shows only when isRecomment is 1, and the amount is filled into the
                // menoy_formate template.
                recommendView.setVisibility(item.isRecomment == 1 ? View.VISIBLE : View.GONE);
                moneyView.setText(PathFormatter.format(VipMember2Activity.this.getString(R.string.menoy_formate), item.money));
                midWordView.setText(item.midWord);
                // The middle text is hidden when it is empty, so no blank space is left for it.
                if (TextUtils.isEmpty(item.midWord)) {
                    midWordView.setVisibility(View.GONE);
                } else {
                    midWordView.setVisibility(View.VISIBLE);
                }
                leftWordView.setText(item.leftWord);
                backgroundView.setSelected(item.isChoose == 1);
            }
        }
    }

    private class PayWayAdapter extends ListAdapterBase<PayWayItem> {
        public PayWayAdapter(Context context) {
            super(context);
        }

        public PayWayAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayWayHolder holder = null;
            if (convertView != null) {
                holder = (PayWayHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(VipMember2Activity.this.mContext).inflate(R.layout.vip_member_pay_way_item_layout, null);
                holder = new PayWayHolder(convertView);
                convertView.setTag(holder);
            }
            if (holder != null) {
                holder.bind((PayWayItem) getItem(position));
                // The last row's divider runs full width with zero margins. Other rows get 12 dp
                // side insets, and the rightMargin check sets them again only when a reused view
                // still has the zero margins of a last row.
                if (getCount() - 1 == position) {
                    ((LinearLayout.LayoutParams) holder.divider.getLayoutParams()).setMargins(0, 0, 0, 0);
                    holder.divider.setLayoutParams(((LinearLayout.LayoutParams) holder.divider.getLayoutParams()));
                } else {
                    if (((LinearLayout.LayoutParams) holder.divider.getLayoutParams()).rightMargin == 0) {
                        ((LinearLayout.LayoutParams) holder.divider.getLayoutParams()).setMargins(TUtil.dipToPx(12.0f), 0, TUtil.dipToPx(12.0f), 0);
                        holder.divider.setLayoutParams(((LinearLayout.LayoutParams) holder.divider.getLayoutParams()));
                    }
                }
            }

            return convertView;
        }

        private class PayWayHolder {
            private View itemView;
            ImageView iconView;
            ImageView checkView;
            TextView titleView;
            public View divider;

            public PayWayHolder(View view) {
                itemView = view;

                iconView = itemView.findViewById(R.id.type_img);
                checkView = itemView.findViewById(R.id.type_check);
                titleView = itemView.findViewById(R.id.type_text);
                divider = itemView.findViewById(R.id.line);
            }

            public void bind(PayWayItem item) {
                iconView.setImageResource(item.iconRes);
                titleView.setText(item.title);
                checkView.setSelected(item.isSelected);
            }
        }
    }

    /**
     * A plain data holder; bind reads iconRes, title and isSelected to draw one pay-way row.
     */
    public static class PayWayItem {
        public int iconRes;
        public String title;
        public boolean isSelected;
        public int payWayId;
    }
}
