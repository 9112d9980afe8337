/*
 * Default membership card row. The constructor finds the child views once and installs state-list
 * backgrounds for the price strip and the card group. bindData drives these backgrounds by setting
 * each view's selected state from the adapter. Subclasses reuse the lookups and cornerRadius and
 * swap only the drawables and text colours. Exposure is forwarded to the listener through
 * VipCardHolder.
 */
package com.tormelin.pay.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.R;
import tools.PathFormatter;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.creator.AdapterItemListener;

public class VipCardViewHolder extends VipCardAdapter.VipCardHolder {

    TextView titleView;
    ImageView cornerView;
    TextView priceView;
    TextView descView;
    ImageView anchorView;
    View groupView;
    /**
     * It is protected so subclasses can build matching shapes. As a field initialiser it is set
     * before this constructor's body runs, and so before any subclass body reads it.
     */
    protected int cornerRadius = TUtil.dipToPx(11);
    /**
     * It is held as the raw adapter type and used only to ask whether the bound item is selected.
     */
    private AbsRecycleViewAdapter adapter;

    public VipCardViewHolder(View itemView, AbsRecycleViewAdapter adapter, AdapterItemListener<VipCardAdapter.VipCardHolder> listener) {
        super(itemView, listener);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.title);
        cornerView = itemView.findViewById(R.id.corner);
        priceView = itemView.findViewById(R.id.price);
        descView = itemView.findViewById(R.id.desc);
        anchorView = itemView.findViewById(R.id.anchor);
        groupView = itemView.findViewById(R.id.group);

        Context context = itemView.getContext();

        GradientDrawable selectedBgDrawable = DrawableUtil.createGradientDrawable(context, new int[]{Color.parseColor("#fff8f9"), Color.parseColor("#ffc7cf")}, GradientDrawable.Orientation.LEFT_RIGHT);
        DrawableUtil.setCornerRadii(selectedBgDrawable, new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        GradientDrawable bgDrawable = DrawableUtil.getShapeDrawable(context, Color.parseColor("#fff8f9"), 0, 0, 0);
        DrawableUtil.setCornerRadii(bgDrawable, new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        // bgDrawable and selectedBgDrawable go into one selector, which bindData switches through
        // priceView.setSelected.
        Drawable drawable = DrawableUtil.getSelectorDrawable(bgDrawable, selectedBgDrawable);
        ViewCompat.setBackground(priceView, drawable);


        // Both group states share this vertical gradient and differ only in stroke colour and
        // width.
        int normalStartColor = Color.parseColor("#fff7f9");
        int normalEndColor = Color.parseColor("#ffffff");
        int selectedStrokeColor = Color.parseColor("#ed424a");
        int normalStrokeColor = Color.parseColor("#e5e5e5");

        GradientDrawable selectedLinearDrawable = DrawableUtil.getStrokeGradientDrawable(context, new int[]{normalStartColor, normalEndColor} , GradientDrawable.Orientation.TOP_BOTTOM, selectedStrokeColor, TUtil.dipToPx(1), cornerRadius);
        GradientDrawable linearDrawable = DrawableUtil.getStrokeGradientDrawable(context, new int[]{normalStartColor, normalEndColor} , GradientDrawable.Orientation.TOP_BOTTOM,  normalStrokeColor, TUtil.dipToPx(0.5f), cornerRadius);

        Drawable groupDrawable = DrawableUtil.getSelectorDrawable(linearDrawable, selectedLinearDrawable);
        ViewCompat.setBackground(groupView, groupDrawable);

        descView.setTextColor(Color.parseColor("#e93340"));
        priceView.setTextColor(Color.parseColor("#e93340"));
    }

    @Override
    public void bindData(ProtocolData.Response_10301_ChargeItem data, int position) {
        boolean selected = adapter.isSelected(data);
        // The group and the price view must both be flagged, because each owns its own selector
        // background.
        groupView.setSelected(selected);
        priceView.setSelected(selected);
        // Padding equals the current border width, 1dp when selected or 0.5dp otherwise, so
        // content stays inside the stroke drawn by the group background.
        int padding = TUtil.dipToPx(selected ? 1 : 0.5f);
        groupView.setPadding(padding, padding, padding, padding);
        anchorView.setVisibility(selected ? View.VISIBLE : View.GONE);
        // needMoney is turned into a string with String.valueOf and substituted into the
        // formatting resource.
        priceView.setText(PathFormatter.format(ResourceUtils.getString(R.string.menoy_formate), String.valueOf(data.needMoney)));
        titleView.setText(data.title);
        descView.setText(Html.fromHtml(data.itemWelfare));
        // Only a showCorner of 1 shows the badge; 0 or any other value hides it.
        cornerView.setVisibility(data.showCorner == 1 ? View.VISIBLE : View.GONE);
    }
}
