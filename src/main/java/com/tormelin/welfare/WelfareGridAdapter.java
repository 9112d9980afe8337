/*
 * Builds each grid cell on demand. getView reuses the recycled view when given one and otherwise
 * inflates the cell layout. It then loads the item's image URL into the image view through the
 * image loader and sets the title.
 */
package com.tormelin.welfare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.ItemAdapter;

/**
 * The grid of a newcomer's welfares: each cell shows its image and title.
 */
public class WelfareGridAdapter extends ItemAdapter<ProtocolData.WelfareInfo> {

    public WelfareGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused cells keep their old image and title until the lines below overwrite them, so
        // both must be set for every position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_newer_welfare, null);
        }
        ProtocolData.WelfareInfo item = getItem(position);
        DrawablePulloverFactory.createDrawablePullover().pullForImageView(item.imgUrl,
                (ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
        return convertView;
    }
}
