/*
 * Holder base that caches whether its stub-backed view is visible and, after markReady, reports on
 * each update whether that has changed. Subclasses react through onStateChanged, since onUpdate
 * and onResume are final.
 */
package com.tormelin.bookshelf;

import android.view.ViewStub;

import androidx.annotation.EmptySuper;

public abstract class StubLazyLoader<D> extends ShelfLoopHolder<D> {

    /**
     * Last visibility seen by onInit, onUpdate or onResume.
     */
    public boolean visibleState = false;
    public boolean ready = false;

    public StubLazyLoader(ViewStub stub) {
        super(stub);
    }

    @EmptySuper
    public void onStateChanged(boolean changed){

    }

    /**
     * 开启后，onUpdate 会比较 isVisible() 与当前状态，并把是否变化传给 onStateChanged 方法
     */
    public void markReady() {
        ready = true;
    }

    @Override
    public final void onUpdate() {
        if (!ready){
            return;
        }
        boolean state = isVisible();
        boolean changed = false;
        if (visibleState != state) {
            visibleState = state;
            changed = true;
        }
        // Called on every ready update, with false when visibility is unchanged.
        onStateChanged(changed);
    }

    @Override
    public void onInit() {
        visibleState = isVisible();
    }

    @Override
    public final void onResume() {
        if (!ready) return;

        // Resyncs the cache without reporting a change, then refreshes the view.
        visibleState = isVisible();

        refreshView();
    }
}
