package com.tormelin.zone.adapter.creator;

/**
 * Events of an item view holder; override the ones of interest, the others do nothing.
 *
 * @param <D> the holder's data
 * @param <H> the holder
 */
public abstract class ViewHolderEventAdapter<D, H> {

    /** The holder's data was taken away. */
    public void onUnbind(H viewHolder) {
    }

    /** The holder's view was clicked. */
    public void onClick(H viewHolder) {
    }
}
