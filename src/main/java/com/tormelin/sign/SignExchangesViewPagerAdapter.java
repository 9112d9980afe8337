/*
 * Pages a list of shop items in groups of three inside a pager. createPageView inflates a page and
 * stores an ExchangeItemsHolder as its tag, and bindPage later reads that tag to fill the three
 * slots from the page's item list. Each filled slot gets this adapter as its click listener and
 * carries its item as the view tag. That lets onClick hand the item to itemClickListener without
 * any index lookup.
 */
package com.tormelin.sign;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsPagerAdapter;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import tools.PathFormatter;

public class SignExchangesViewPagerAdapter extends AbsPagerAdapter<ProtocolData.JiFenShopItem> implements View.OnClickListener {
    @Override
    public void bindPage(View convertView, List<ProtocolData.JiFenShopItem> itemList, int index) {
        // Relies on createPageView having stored the holder as the tag; a page view made any other
        // way would fail this cast.
        ExchangeItemsHolder holder = (ExchangeItemsHolder) convertView.getTag();

        final int itemCount = holder.items.length;
        final int dataCount = itemList.size();
        for (int i = 0; i < itemCount; i++) {
            // Slots past the end of the list get null: with two items, slots 0 and 1 are filled
            // and bindItem hides slot 2.
            ProtocolData.JiFenShopItem dataItem = (i < dataCount) ? itemList.get(i) : null;
            holder.items[i].bindItem(dataItem);
            // Only filled slots get the listener and tag, so the tag that onClick casts is an
            // item.
            if (null != dataItem) {
                holder.items[i].root.setOnClickListener(this);
                holder.items[i].root.setTag(dataItem);
            }
        }
    }

    @Override
    public View createPageView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.page_item_sign_exchange, null);
        convertView.setTag(new ExchangeItemsHolder(convertView));
        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (null != itemClickListener) {
            // The tag is the item set in bindPage; the tracking call below runs whether or not a
            // listener is set.
            itemClickListener.onItemClick(v, (ProtocolData.JiFenShopItem) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    class ExchangeItemsHolder {
        public ExchangeItemHolder[] items;

        public ExchangeItemsHolder(View root) {
            // Must match the three item ids in the page layout, because bindPage loops over this
            // array's length and not over the data size.
            int itemCount = 3;
            items = new ExchangeItemHolder[itemCount];
            items[0] = new ExchangeItemHolder(root.findViewById(R.id.item_0));
            items[1] = new ExchangeItemHolder(root.findViewById(R.id.item_1));
            items[2] = new ExchangeItemHolder(root.findViewById(R.id.item_2));
        }
    }

    public class ExchangeItemHolder {
        private View root;
        public RoundedImageView image;
        public TextView name;
        public TextView desc;

        public ExchangeItemHolder(View convertView) {
            image = (RoundedImageView) convertView.findViewById(R.id.imageView);
            image.setOval(true);
            image.setBorderWidth(TUtil.dipToPx(0.5f));
            image.setBorderColor(ColorStateList.valueOf(Color.parseColor("#dcdcdc")));

            name = (TextView) convertView.findViewById(R.id.text);
            desc = (TextView) convertView.findViewById(R.id.desc);

            root = convertView;
        }

        public void bindItem(ProtocolData.JiFenShopItem item) {
            // INVISIBLE rather than GONE keeps an empty slot's space, so the filled slots stay
            // where they are.
            root.setVisibility((null != item) ? View.VISIBLE : View.INVISIBLE);
            if (null == item) return;

            name.setText(item.name);
            // Counts above one use the plural resource; one and zero both use the singular.
            int stringId = (item.needJiFen > 1) ? R.string.n_points : R.string.n_point;
            desc.setText(PathFormatter.format(ResourceUtils.getString(stringId), item.needJiFen));

            DrawablePulloverFactory.createDrawablePullover().pullForImageView(item.imgUrl, image);
        }
    }
}
