/*
 * Process-wide registry that passes each ad-free list header view and its AdFreeListHeaderVo to
 * every registered AdHeaderListener, in the order the listeners were added.
 */
package com.tormelin.bookstore

import android.view.View

import com.tormelin.netprotocol.data.AdFreeListHeaderVo

import java.util.ArrayList

object StoreAdHeaderManager {


    private val listeners: ArrayList<AdHeaderListener> by lazy {
        ArrayList()
    }

    fun dispatchHeader(view: View, data: AdFreeListHeaderVo) {
        listeners.forEach {
            it.onHeader(view, data)
        }
    }

    fun addListener(listener: AdHeaderListener) {
        // A listener that is already present is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: AdHeaderListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
