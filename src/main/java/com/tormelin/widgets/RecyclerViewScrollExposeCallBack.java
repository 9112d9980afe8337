package com.tormelin.widgets;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.zone.adapter.creator.ExposureHelper;

/** Reports the exposure of a list's rows on screen each time its scrolling stops. */
public class RecyclerViewScrollExposeCallBack extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ExposureHelper.refresh(recyclerView);
        }
    }
}
