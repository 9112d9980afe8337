package com.tormelin.zone.adapter.creator;

/**
 * Events of an item view holder; implement the ones of interest, the others do nothing. A click
 * is told to {@link #onClick}, {@link #onItemClick} and {@link #onClicked}, an exposure (the item
 * came into view) to {@link #onItemExpose} and {@link #onExposed}.
 *
 * @param <D> the holder's data
 * @param <H> the holder
 */
public interface ViewHolderEventAdapter<D, H> {

    /** The holder's data was taken away. */
    default void onUnbind(H viewHolder) {
    }

    default void onClick(H viewHolder) {
    }

    default void onItemClick(H viewHolder) {
    }

    default void onClicked(H viewHolder) {
    }

    /** The holder brought its view up to date with its data (after a bind or refresh). */
    default void onViewRefreshed(H viewHolder) {
    }

    default void onItemExpose(H viewHolder) {
    }

    default void onExposed(H viewHolder) {
    }
}
