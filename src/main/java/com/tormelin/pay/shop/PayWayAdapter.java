/*
 * Adds one hook to the pay channel adapter: each view holder the base adapter builds is passed to
 * the creator, when one is given, before it is returned. This lets the coin shop set up each pay
 * way cell as it is made.
 */
package com.tormelin.pay.shop;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.bookread.text.readfile.ThirdPayInfoAdapter;
import com.tormelin.zone.adapter.creator.ViewHolderCreator;

/** The coin shop's row of pay ways: the pay channels, each holder handed to the creator once made. */
public class PayWayAdapter extends ThirdPayInfoAdapter {
    private final ViewHolderCreator<PayTabViewHolder> creator;

    public PayWayAdapter(Context context, boolean dayModeWork, ViewHolderCreator<PayTabViewHolder> creator) {
        super(context);
        this.creator = creator;
        setDayModeWork(dayModeWork);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base adapter inflates and sets up the holder. The creator only sees the finished
        // holder.
        PayTabViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (creator != null) {
            creator.onViewHolderCreated(holder);
        }
        return holder;
    }
}
