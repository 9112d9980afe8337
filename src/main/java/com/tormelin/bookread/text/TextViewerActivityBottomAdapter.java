/*
 * Binds BottomItem entries into inflated text_grid_item cells. Each cell's views are looked up
 * once and cached in an ItemViewHolder stored as the cell's tag. Binding picks the icon and label
 * by night mode, shows or hides a comment-count badge, and dims disabled items.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.setting.ReadSettings;
import com.tormelin.zone.adapter.ZoneBaseAdapter;

import viewutil.DrawableHelper;

public class TextViewerActivityBottomAdapter extends ZoneBaseAdapter<TextViewerActivityBottomAdapter.BottomItem> {
    public Context mContext;

    public enum ItemType {
        CONTENT, DAY_MODE, AUDIO, COMMENT, SETTING
    }

    /**
     * One cell's data. The icons and label text are resource ids, commentCount is the badge text,
     * and enabled controls dimming.
     */
    public static class BottomItem {
        public int selectedIcon;
        public int normalIcon;
        public int defaultCount;
        public int count;
        public String commentCount;
        public ItemType itemType;
        public boolean enabled = true;

        public BottomItem() {
        }
    }

    public TextViewerActivityBottomAdapter(Context context) {
        super(context, null);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // A fresh cell gets its views looked up once and its holder stored as the tag; a recycled
        // cell reuses that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.text_grid_item, parent,
                    false);
            holder = new ItemViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position));
        return convertView;
    }

    public class ItemViewHolder {
        public View itemView;
        public ImageView imageView;
        public TextView titleView;
        public TextView commentCountView;

        public void findViews(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.item_image);
            titleView = (TextView) itemView.findViewById(R.id.item_text);
            commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
            this.itemView = itemView;
        }

        public void bind(BottomItem item) {
            if (item == null)
                return;
            // Stores the bound item on the cell under style_click_wrap_data, so code that reads
            // that tag can find it.
            itemView.setTag(R.id.style_click_wrap_data, item);

            boolean isNightMode = ReadSettings.getInstance().isNightMode();
            try {
                // Night mode shows selectedIcon and day mode shows normalIcon. A failure to set
                // the image is only printed.
                imageView.setImageResource(isNightMode
                        ? item.selectedIcon
                        : item.normalIcon
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

            int itemCount = item.count;
            // setText(int) resolves a string resource id, so count and defaultCount are resource
            // ids. A zero count, or any count in night mode, falls back to defaultCount.
            if (itemCount == 0 || isNightMode) {
                itemCount = item.defaultCount;
            }
            titleView.setText(itemCount);

            String number = item.commentCount;
            commentCountView.setText(number);

            // An empty or "0" count hides the badge. Otherwise a single character such as "5" gets
            // the single background and longer text such as "12" gets the wider one, each with a
            // night variant.
            if (TextUtils.isEmpty(number) || "0".equalsIgnoreCase(number)) {
                commentCountView.setVisibility(View.GONE);
            } else {
                if (!isNightMode) {
                    if (number.length() > 1) {
                        DrawableHelper.setBackground(commentCountView, mContext.getResources().getDrawable(R.drawable.book_detail_comment_count_bg));
                    } else {
                        DrawableHelper.setBackground(commentCountView, mContext.getResources().getDrawable(R.drawable.book_detail_comment_count_single));
                    }
                } else {
                    if (number.length() > 1) {
                        DrawableHelper.setBackground(commentCountView, mContext.getResources().getDrawable(R.drawable.dn_night_book_detail_comment_count_bg));
                    } else {
                        DrawableHelper.setBackground(commentCountView, mContext.getResources().getDrawable(R.drawable.dn_night_book_detail_comment_count_single));
                    }
                }
                commentCountView.setVisibility(View.VISIBLE);
            }

            boolean enabled = item.enabled;
            itemView.setEnabled(enabled);
            titleView.setEnabled(enabled);

            if (enabled) {
                // Enabled items get full alpha 255 and disabled ones half alpha 128. This changes
                // the alpha of the drawable the image view currently holds.
                imageView.getDrawable().setAlpha(255);
            } else {
                imageView.getDrawable().setAlpha(128);
            }
        }
    }
}
