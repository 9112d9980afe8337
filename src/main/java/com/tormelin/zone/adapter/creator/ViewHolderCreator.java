package com.tormelin.zone.adapter.creator;

/** Told of each row holder an adapter makes. */
public interface ViewHolderCreator<VH> {
    void onViewHolderCreated(VH viewHolder);
}
