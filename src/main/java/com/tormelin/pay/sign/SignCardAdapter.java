/*
 * Adapter for a list of charge items that picks one of three row layouts per item. getItemViewType
 * sends any item with an empty Title to the description row and every other item to whichever card
 * style setDefaultViewType chose. onCreateViewHolder then builds the matching holder and hands the
 * shared item listener to the two card holders.
 */
package com.tormelin.pay.sign;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.AdapterItemListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SignCardAdapter<H extends AbsRecycleViewHolder<ProtocolData.Response_1030_ChargeItem>> extends
        AbsRecycleViewAdapter<ProtocolData.Response_1030_ChargeItem, H> {

    /** 一般  **/
    public final static int TYPE_NORMAL = 0;

    /** 升级**/
    public final static int TYPE_PLUS = 1;

    /** 描述 **/
    public final static int TYPE_DESC = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface  SignSubscribeContract{

    }

    private AdapterItemListener<H> holderCreator;

    public SignCardAdapter(Context context, AdapterItemListener<H> holderCreator) {
        super(context);
        this.holderCreator = holderCreator;
    }

    @Override
    public @NonNull  H onCreateViewHolder(@NonNull ViewGroup parent, @SignSubscribeContract int viewType) {
        // TYPE_NORMAL and any unlisted value fall through to the default branch. The plus and
        // normal cards share one layout and differ only in the styling their constructors apply,
        // and the description holder gets no listener.
        switch (viewType) {
            case TYPE_PLUS:
                return (H) new SignCardPlusViewHolder(inflateView(R.layout.list_item_signcard), this, holderCreator);
            case TYPE_DESC:
                return (H) new SignCardDescViewHolder(inflateView(R.layout.list_item_signcard_desc), this);
            default:
                return (H) new SignCardViewHolder(inflateView(R.layout.list_item_signcard), this, holderCreator);
        }
    }

    @SignSubscribeContract
    @Override
    public int getItemViewType(int position) {
        ProtocolData.Response_1030_ChargeItem item = getItem(position);
        if (StringUtil.isEmpty(item.Title)) {
            return TYPE_DESC;
        }
        return defaultViewType;
    }


    /**
     * Starts at 0, so rows use TYPE_NORMAL until setDefaultViewType is called.
     */
    @SignSubscribeContract
    int defaultViewType;

    /**
     * Card styling is applied only in holder constructors, so a change here reaches only holders
     * created afterwards.
     */
    public void setDefaultViewType(@SignSubscribeContract int defaultViewType) {
        this.defaultViewType = defaultViewType;
    }
}
