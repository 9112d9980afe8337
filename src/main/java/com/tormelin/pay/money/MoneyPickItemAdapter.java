/*
 * Binds charge items to the cells of the pay grid. Each item's shopPayType becomes its view type,
 * but every type gets the same normal holder, inflated from one layout. Binding builds an HTML
 * label: the bracketed detail moves to a gray second line, an optional extra line is added in red,
 * an optional colored tip shows, and the cell is marked selected when the adapter reports the item
 * as selected. Clicks on a holder reach the listener passed in by the activity through
 * dispatchClick.
 */
package com.tormelin.pay.money;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.R;
import com.tormelin.analytics.ExposureAware;
import com.tormelin.changdulib.TextHelper;
import tools.PathFormatter;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.widgets.ColorStateUtil;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.AdapterItemListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyPickItemAdapter
        extends AbsRecycleViewAdapter<ProtocolData.ChargeItem_3703, MoneyPickItemAdapter.ChoosePayTypeViewHolder> {

    static Pattern numberPattern = Pattern.compile("[0-9]+");

    /**
     * Matches an ASCII or full-width opening bracket (the '|' is also in the class), then greedily
     * runs to the last closing bracket. For example, in "100 coins(bonus 10)" it matches "(bonus
     * 10)".
     */
    static Pattern bracketPattern = Pattern.compile("[\\(|（][\\w\\W]*[\\)|）]");

    private AdapterItemListener itemClickCallback;

    public MoneyPickItemAdapter(Context context, AdapterItemListener callback) {
        super(context);
        this.itemClickCallback = callback;
    }

    @Override
    public ChoosePayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so layout params on the root of list_item_money_pick are
        // not applied against the grid.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_money_pick, null);

        // Every view type, including 1 and 2, builds the same holder.
        switch (viewType) {
            case 1:
            case 2:
            default:
                {
                    return new ChoosePayTypeNormalViewHolder(
                            context, this, view, itemClickCallback);
                }
        }
    }

    public static class ChoosePayTypeViewHolder
            extends AbsRecycleViewHolder<ProtocolData.ChargeItem_3703> implements ExposureAware {

        private AdapterItemListener clickCallback;

        public ChoosePayTypeViewHolder(View itemView, AdapterItemListener callback) {
            super(itemView);
            this.clickCallback = callback;
        }

        /**
         * Forwards to the callback only when one was given; the adapter passes in the activity's
         * listener.
         */
        @Override
        public void dispatchClick() {
            if (clickCallback != null) {
                clickCallback.onItemEvent(this);
            }
        }

        @Override
        public void bindData(ProtocolData.ChargeItem_3703 item, int position) {}
    }

    /**
     * The item must be non-null at every position, since its shopPayType is read directly.
     */
    @Override
    public int getItemViewType(int position) {
        ProtocolData.ChargeItem_3703 chargeItem_3703 = getItem(position);

        return chargeItem_3703.shopPayType;
    }

    public static class ChoosePayTypeNormalViewHolder extends ChoosePayTypeViewHolder {
        public TextView buttonView = null;
        Context context;
        private final AbsRecycleViewAdapter adapter;

        public ChoosePayTypeNormalViewHolder(
                Context context,
                AbsRecycleViewAdapter adapter,
                View itemView,
                AdapterItemListener callback) {
            super(itemView, callback);
            this.context = context;
            this.adapter = adapter;
            buttonView = (TextView) itemView.findViewById(R.id.choosemoney_gridview_item_btn);
            tipView = itemView.findViewById(R.id.charge_tip);

            // Two rounded backgrounds, one blue-tinted and one white, combined into a selector by
            // createSelector; bindData drives the state through setSelected.
            GradientDrawable normalDrawable =
                    DrawableUtil.createRoundRect(
                            context,
                            Color.parseColor("#f3f9ff"),
                            Color.parseColor("#3399ff"),
                            TUtil.dipToPx(1.0f),
                            TUtil.dipToPx(3.0f));

            {
                GradientDrawable checkedDrawable =
                        DrawableUtil.createRoundRect(
                                context,
                                Color.parseColor("#ffffff"),
                                Color.parseColor("#e5e5e5"),
                                TUtil.dipToPx(1.0f),
                                TUtil.dipToPx(3.0f));

                ViewCompat.setBackground(
                        itemView, DrawableUtil.createSelector(checkedDrawable, normalDrawable));
            }

            // Both states get the same color, so the text never changes with selection and only
            // the background shows it.
            buttonView.setTextColor(
                    ColorStateUtil.createSelectedColor(
                            context.getResources().getColor(R.color.uniform_text_1),
                            context.getResources().getColor(R.color.uniform_text_1)));
        }

        TextView tipView;

        @Override
        public void bindData(ProtocolData.ChargeItem_3703 chargeItem, int position) {
            itemView.setTag(this);

            boolean isSelected = adapter.isSelected(chargeItem);
            // Trace: title "100 coins" and detail "bonus 10" give "100 coins(bonus 10)", and the
            // loop below turns that into "100 coins<br><font color=\"#999999\">(bonus 10)</font>".
            // A null detail shows as "(null)".
            String button = chargeItem.title + "(" + chargeItem.detail + ")";
            button = TextHelper.toDisplayText(button);

            String extBtm = chargeItem.extStr;
            extBtm = TextHelper.toDisplayText(extBtm);

            Matcher matcher = bracketPattern.matcher(button);

            // The matcher scans the string as it was before any replacement, and String.replace
            // rewrites every copy of the matched group.
            while (matcher.find()) {
                String group = matcher.group();
                button =
                        button.replace(
                                group,
                                "<br>" + "<font color=\"#999999\">" + group + "</font>");
            }

            // The extra text is appended in red after a <br>. Html.fromHtml treats the \n
            // characters as plain whitespace, so only <br> breaks the line.
            if (!TextUtils.isEmpty(extBtm)) {
                String message =
                        PathFormatter.format(
                                "%s\n\n<font color=\"#ff5959\">\n<br>%s</font>",
                                button, extBtm);
                Spanned spanned = Html.fromHtml(message);
                buttonView.setText(spanned);
            } else {
                Spanned spanned = Html.fromHtml(button);
                buttonView.setText(spanned);
            }

            if (!TextUtils.isEmpty(chargeItem.tipStr)) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(chargeItem.tipStr);

                // tipColor must be a string that Color.parseColor accepts, such as "#RRGGBB"; when
                // it is empty, no background is set here.
                if (!TextUtils.isEmpty(chargeItem.tipColor)) {
                    tipView.setBackgroundColor(Color.parseColor(chargeItem.tipColor));
                }
            } else {
                tipView.setVisibility(View.GONE);
            }

            // Both the cell and its label take the state, so the selector background follows the
            // adapter's selection.
            itemView.setSelected(isSelected);
            buttonView.setSelected(isSelected);
        }
    }
}
