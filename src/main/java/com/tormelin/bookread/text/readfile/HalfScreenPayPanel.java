/*
 * Half-screen pay panel for a chapter. It inflates into a NewPayInfoView that is at least half the
 * screen tall and builds a list of purchase options plus two nested stub panels: balance and
 * auto-subscribe. bindData copies the chapter's protocol response into a shared PayParams, then
 * feeds the separator, the option list and both nested panels from it. Attach, detach, theme and
 * expose events are passed on to the nested panels and to the visible list rows. The panel hides
 * itself when an ad finishes, and refresh asks the reader to reload its read state.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.bookread.text.ReadPayActions;
import com.tormelin.bookshelf.BookShelfTableLayout;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.widgets.LinearVerticalLayoutManager;
import com.tormelin.zone.adapter.creator.AdapterCreator;
import com.tormelin.zone.adapter.creator.ExposureHelper;

import display.DensityUtil;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import strings.StringUtils;

public class HalfScreenPayPanel extends BaseStubHolder<ChapterInfo> implements AbsWatchAdPanel.WatchAdCallback, PayPanelRefresher.RefreshCallback, BookShelfTableLayout.LayoutListener {
    public NewPayInfoView payInfoView;

    public MultiCheckHintHolder multiAutoPanel;
    public AdvertiseManager balancePanel;

    public RecyclerView modelList;
    public HalfScreenModelAdapter modelAdapter;

    public TextView separatorText;
    public TextView thankText;

    public HalfScreenPayPanel(ViewStub viewStub) {
        super(viewStub, 0);
    }

    @Override
    public void initViews(View holderView) {
        // The inflated root itself is used as the pay view, so the layout's root must be a
        // NewPayInfoView or the cast fails.
        payInfoView = (NewPayInfoView) holderView;
        // Index 1 of the screen size is taken as the height, so a 2400 px tall screen gives a
        // minimum of 1200 px.
        payInfoView.setMinimumHeight(DensityUtil.getScreenSize()[1] / 2);// 至少半屏
        payInfoView.setTxtParagraph(txtParagraph);

        Context context = holderView.getContext();
        thankText = (TextView) holderView.findViewById(R.id.thank);
        modelList = holderView.findViewById(R.id.model);
        modelAdapter = new HalfScreenModelAdapter(context, 0);
        modelList.setAdapter(modelAdapter);
        modelList.setLayoutManager(new LinearVerticalLayoutManager(context));
        separatorText = (TextView) holderView.findViewById(R.id.unlock_hint);
        // This panel is handed to the balance panel; it implements both the watch-ad and the
        // pay-refresh callbacks.
        balancePanel = new AdvertiseManager((ViewStub) findView(R.id.panel_balance), this);
        balancePanel.setTxtParagraph(txtParagraph);
        multiAutoPanel = new MultiCheckHintHolder((ViewStub) findView(R.id.panel_multi_auto), 0);
        multiAutoPanel.setTxtParagraph(txtParagraph);

        // The decoration reads items from the same adapter, so the spacing follows whatever data
        // array was last set.
        modelList.addItemDecoration(new HalfScreenItemDecoration(modelAdapter));
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    @Override
    public boolean isValid(ChapterInfo data) {
        // Only chapters that carry a protocol response are shown, because every field bindData
        // uses comes from that response.
        if (data == null) {
            return false;
        }
        return data.protocolData != null;
    }

    @Override
    public void applyTheme() {
        if (contentView == null) {
            return;
        }

        boolean isDay = this.isDayMode();
        // Both modes share the same translucent alpha; only the grey shade changes.
        separatorText.setTextColor(Color.parseColor(isDay ? "#99333333" : "#99757575"));

        // 列表按钮主题
        AdapterCreator.applyDefaults(modelList);

        if (balancePanel != null) {
            balancePanel.refreshTheme();
        }

        if (multiAutoPanel != null) {
            multiAutoPanel.refreshTheme();
        }
    }

    /**
     * Reused across binds. fillPayParams overwrites fields only for the two known response types,
     * so any other type leaves the previous bind's values in place.
     */
    public PayParaView.PayParams payParams = new PayParaView.PayParams();

    /**
     * Copies the display and account fields from whichever of the two response types is present; a
     * null response leaves payParams untouched.
     */
    public static void fillPayParams(@NonNull ChapterInfo data, PayParaView.PayParams payParams) {
        BaseNdData protocolData = data.protocolData;
        if (protocolData == null) {
            return;
        }
        if (protocolData instanceof ProtocolData.Action_20018_Response) {
            ProtocolData.Action_20018_Response actionResponse = (ProtocolData.Action_20018_Response) protocolData;
            payParams.speedDescription = actionResponse.speedDescriptionNew;
            payParams.halfScreenInfo = actionResponse.halfScreenItem;
            payParams.wholeBookBuyInfo = actionResponse.wholeBookBuyInfo;
            payParams.money = actionResponse.money;
            payParams.giftMoney = actionResponse.giftMoney;
            payParams.userGroup = actionResponse.userGroup;
            payParams.isMoneyEnough = actionResponse.isMoneyEnough;
            payParams.sensorsData = actionResponse.sensorsData;
        } else if (protocolData instanceof ProtocolData.BuyResponse) {
            ProtocolData.BuyResponse buyResponse = (ProtocolData.BuyResponse) protocolData;
            payParams.speedDescription = buyResponse.speedDescriptionNew;
            payParams.halfScreenInfo = buyResponse.halfScreenItem;
            payParams.wholeBookBuyInfo = buyResponse.wholeBookBuyInfo;
            payParams.money = buyResponse.money;
            payParams.giftMoney = buyResponse.giftMoney;
            payParams.userGroup = buyResponse.userGroup;
            payParams.sensorsData = buyResponse.sensorsData;
            // A buy response carries no money-enough flag here, so it is forced to false; the
            // 20018 response copies its own value.
            payParams.isMoneyEnough = false;
        }
    }

    @Override
    public void bindData(View holderView, ChapterInfo data) {
        fillPayParams(data, payParams);
        // Without half-screen info nothing below is rebound, and the views keep what they showed
        // from the last bind.
        if (payParams.halfScreenInfo == null) {
            return;
        }
        String separator = payParams.halfScreenInfo.separator;
        boolean separatorEmpty = StringUtils.isEmpty(separator);
        separatorText.setVisibility(separatorEmpty ? View.GONE : View.VISIBLE);
        if (!separatorEmpty) {
            separatorText.setText(separator);
        }

        // The paragraph is set before the items, so it is already in place when the new array is
        // supplied.
        modelAdapter.setTxtParagraph(txtParagraph);
        modelAdapter.setDataArray(payParams.halfScreenInfo.halfScreenItemList);

        balancePanel.setData(payParams);
        // The auto-subscribe panel receives only the auto-subscribe part of the half-screen info,
        // not the full params.
        multiAutoPanel.setData(payParams.halfScreenInfo.autoSubscribeNext);
    }

    @Override
    public void onParentAttached(ViewGroup parent) {
        // Before inflation the nested panels and list do not exist, so there is nothing to notify.
        if (!isInflated()) return;
        if(multiAutoPanel!=null) {
            multiAutoPanel.onParentAttached(parent);
        }
        if(balancePanel!=null) {
            balancePanel.onParentAttached(parent);
        }
        if (modelList != null) {
            // Only rows currently laid out as children are notified; holders that are off screen
            // or recycled are not reached.
            int count = modelList.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = modelList.getChildAt(i);
                RecyclerView.ViewHolder holder = modelList.getChildViewHolder(view);
                // Rows with other holder types are skipped.
                if (holder instanceof HalfScreenModelAdapter.ViewHolder) {
                    HalfScreenModelAdapter.ViewHolder h = (HalfScreenModelAdapter.ViewHolder) holder;
                    h.onParentAttached(parent);
                }
            }
        }
    }

    @Override
    public void onParentDetached() {
        // Mirrors onParentAttached: nothing happens before inflation, and only laid-out option
        // rows are notified.
        if (!isInflated()) return;
        if(multiAutoPanel!=null) {
            multiAutoPanel.onParentDetached();
        }
        if(balancePanel!=null) {
            balancePanel.onParentDetached();
        }
        if (modelList != null) {
            int count = modelList.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = modelList.getChildAt(i);
                RecyclerView.ViewHolder holder = modelList.getChildViewHolder(view);
                if (holder instanceof HalfScreenModelAdapter.ViewHolder) {
                    HalfScreenModelAdapter.ViewHolder h = (HalfScreenModelAdapter.ViewHolder) holder;
                    h.onParentDetached();
                }
            }
        }
    }

    @Override
    public void onAdFinished() {
        // A finished ad hides the whole pay panel.
        super.setVisible(false);
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void expose() {
        if(!isInflated()) return;
        ExposureHelper.refresh(modelList);
        ChapterInfo info = getData();

        // Uses the tracking data from the most recent bind; info may be null if no chapter is
        // bound.
        SensorsTracker.trackExpose(contentView, info, 0, null, payParams.sensorsData, SensorsConstants.HALF_SCREEN_PAY.id, true);

        if (payInfoView != null) {
            payInfoView.onExpose();
        }
        if (balancePanel != null) {
            balancePanel.expose();
        }
        if (multiAutoPanel != null) {
            multiAutoPanel.expose();
        }
    }

    @Override
    public void refresh() {
        // Refreshes the reader's global read state with false, without looking at this panel's own
        // data.
        ReadPayActions.refreshReadState(false);
    }

    @Override
    public void onPayClosed() {

    }

    /**
     * Adds space above each option row according to its style and the style of the row before it;
     * bottom space is always zero.
     */
    public class HalfScreenItemDecoration extends RecyclerView.ItemDecoration {
        public HalfScreenModelAdapter adapter;

        public HalfScreenItemDecoration(HalfScreenModelAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Styles 1, 3, 4 and 6 count as spaced; null is false, which covers the first row, which
         * has no predecessor.
         */
        public final boolean isSpacedStyle(ProtocolData.HalfScreenModel model) {
            if (model == null) return false;
            int style = model.style;
            return style == 1 ||
                    style == 6 ||
                    style == 3 ||
                    style == 4;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Worked cases: style 3 after style 1 gets 13 dp. Style 2 gets 24 dp whatever precedes
            // it, because 2 is not a spaced style. Style 4 at position 0 gets 24 dp, because there
            // is no previous row. Any style outside 1 to 6 gets 10 dp.
            int position = parent.getChildAdapterPosition(view);
            ProtocolData.HalfScreenModel currentModel = adapter.getItem(position);
            ProtocolData.HalfScreenModel preModel = position == 0 ? null : adapter.getItem(position - 1);
            int space = 0;
            switch (currentModel.style) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    boolean preSame = isSpacedStyle(preModel);
                    boolean currentSame = isSpacedStyle(currentModel);
                    space = preSame && currentSame ? DensityUtil.dpToPx(13) : DensityUtil.dpToPx(24);
                    break;
                }
                default: {
                    space = DensityUtil.dpToPx(10);
                    break;
                }
            }
            outRect.top = space;
            outRect.bottom = 0;
        }
    }
}
