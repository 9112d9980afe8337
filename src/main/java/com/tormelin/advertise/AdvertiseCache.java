/*
 * Holds loaded ads of type T in a LinkedList, newest at the head, capped at
 * AdvertiseConfig.MAX_CACHE_COUNT. Ads dropped for expiry, trimming, clearing or by unit id are
 * passed to AdvertiseManager2.runOnMainThread. Every method that changes the list then calls
 * refreshKeys, which is annotated @MainThread, and the list itself has no locking. refreshKeys
 * rebuilds cachedUnitIds for main-thread reads and, when supportCheckCacheAsync is set, posts a
 * snapshot to NetExecutors so worker threads can query isCached against asyncCacheKeys under that
 * list's own lock.
 */
package com.tormelin.advertise;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.tormelin.common.CommonConfig;
import com.tormelin.common.ToastUtil;
import com.tormelin.net.utils.NetExecutors;
import util.ActivityUtil;
import util.ThreadUtils;
import debug.DebugConfig;
import strings.StringUtils;
import app.adtracking.ErrorReporter;

public class AdvertiseCache<T extends AdSdkUtils> {
    public static final String LOG_TAG = "ADVERTISE_LOG";

    /**
     * key: unitId
     */
    public final List<String> cachedUnitIds = new ArrayList<>();
    /**
     * Worker-thread copy of the cached unit ids, replaced only by updateAsyncKeys and read only by
     * isCached, both synchronized on it; it can lag cachedUnitIds until the posted update runs.
     */
    public final List<String> asyncCacheKeys = new ArrayList<>();

    /**
     * Newest first: addCache pushes to the head and trimCache removes from the tail.
     */
    public LinkedList<T> caches = new LinkedList<>();

    /**
     * While false, refreshKeys posts no snapshots and isCached throws, so it must be set before
     * isCached is used.
     */
    public boolean supportCheckCacheAsync = false;

    public List<String> getCachedUnitIds() {
        return cachedUnitIds;
    }

    /**
     * Removes and returns the first non-expired ad with this unit id, which is the most recently
     * added one; expired ads passed on the way are evicted as well. Returns null when nothing
     * matches.
     */
    public T takeByUnitId(String unitId) {
        T ret = null;
        boolean dataChanged = false;

        Iterator<T> iterator = caches.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (next.isExpired()) {
                AdvertiseManager2.runOnMainThread(next);
                iterator.remove();
                dataChanged = true;
                continue;
            }

            if (next.adUnitId.equals(unitId)) {
                ret = next;
                iterator.remove();
                dataChanged = true;
                break;
            }
        }

        if (dataChanged) {
            refreshKeys();
        }

        return ret;
    }

    /**
     * Looks up without removing and without an expiry check; SDK type, ad type and unit id must
     * all match, with config.gdsId compared against adUnitId.
     */
    public T findCache(AdvertiseManager2.AdvertiseConfig config) {
        if (config == null) {
            return null;
        }

        Iterator<T> iterator = caches.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (next != null && next.adSdkType == config.adSdkType && next.adType == config.adType && next.adUnitId.equals(config.gdsId)) {
                return next;
            }
        }

        return null;
    }

    public void addCache(T newCache) {
        if (newCache == null) {
            return;
        }

        // An already expired ad is handed off at once and never enters the list.
        if (newCache.isExpired()) {
            AdvertiseManager2.runOnMainThread(newCache);
            return;
        }

        caches.push(newCache);

        refreshKeys();
        // Trimming after the push keeps the new head entry: with a cap of 5, a sixth non-expired
        // ad pushes the oldest one off the tail.
        trimCache();

        if (DebugConfig.getInstance().isDebug()) {
            String message = "激励广告加载成功 加入缓存：" + newCache.adUnitId + ",缓存数量=:" + caches.size();
            ToastUtil.show(message);
            CommonConfig.log(ThreadUtils.TAG, message);
        }
    }

    public void removeCache(T cache) {
        if (cache != null) {
            caches.remove(cache);
            refreshKeys();
        }
    }

    /**
     * The count includes expired ads removed along the way: with cache [x expired, y, z] and
     * unitIds {"y"} it returns 2.
     */
    public int removeByUnitIds(String... unitIds) {
        if (unitIds == null || unitIds.length == 0) {
            return 0;
        }

        boolean changed = false;
        int countRemoved = 0;

        Iterator<T> ads = caches.iterator();
        while (ads.hasNext()) {
            T ad = ads.next();
            if (ad.isExpired()) {
                countRemoved++;
                ads.remove();
                changed = true;

                AdvertiseManager2.runOnMainThread(ad);
                continue;
            }

            // The loop stops after a match, so a duplicate id in unitIds removes the ad only once.
            for (String unitId : unitIds) {
                if (ad.adUnitId.equals(unitId)) {
                    countRemoved++;
                    AdvertiseManager2.runOnMainThread(ad);

                    ads.remove();
                    changed = true;

                    DebugConfig.getInstance().isDebug();
                    break;
                }
            }
        }

        if(changed) {
            refreshKeys();
        }

        if (DebugConfig.getInstance().isDebug()) {
            caches.size();
        }

        return countRemoved;
    }


    public void clear() {
        if (caches.size() > 0) {
            for (T ad : caches) {
                if (ad != null) {
                    AdvertiseManager2.runOnMainThread(ad);
                }
            }
            caches.clear();

            refreshKeys();
        }
    }

    /**
     * refreshKeys runs whenever the list was non-empty, even if nothing had expired.
     */
    public void removeExpired() {
        if (caches.size() > 0) {
            Iterator<T> iterator = caches.iterator();
            while (iterator.hasNext()) {
                T cache = iterator.next();
                if (cache.isExpired()) {
                    iterator.remove();

                    AdvertiseManager2.runOnMainThread(cache);
                }
            }

            refreshKeys();
        }
    }

    public void setSupportCheckCacheAsync(boolean supportCheckCacheAsync) {
        this.supportCheckCacheAsync = supportCheckCacheAsync;
    }

    /**
     * A main-thread call is only reported and still proceeds; a false supportCheckCacheAsync is
     * reported and then thrown. An empty unitId always gives false.
     */
    @WorkerThread
    public boolean isCached(String unitId) {
        if (ActivityUtil.isMainThread()) {
            ErrorReporter.report(new RuntimeException("do not call this method on MainThread"));
        }

        if (!supportCheckCacheAsync) {
            RuntimeException exception = new RuntimeException("call this method check cache in thread must set supportCheckCacheAsync true but false");
            ErrorReporter.report(exception);

            throw exception;
        }

        if (StringUtils.isEmpty(unitId)) {
            return false;
        }

        synchronized (asyncCacheKeys) {
            return asyncCacheKeys.contains(unitId);
        }
    }

    @MainThread
    public final void refreshKeys() {
        cachedUnitIds.clear();
        for (T cache : caches) {
            cachedUnitIds.add(cache.adUnitId);
        }

        if (!supportCheckCacheAsync) {
            return;
        }

        // Copied so the posted task never reads cachedUnitIds while the main thread rebuilds it.
        final ArrayList<String> snapshot = new ArrayList<>(cachedUnitIds);
        NetExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                updateAsyncKeys(snapshot);
            }
        });
    }

    @WorkerThread
    public final void updateAsyncKeys(ArrayList<String> snapshot) {
        synchronized (asyncCacheKeys) {
            asyncCacheKeys.clear();
            asyncCacheKeys.addAll(snapshot);
        }
    }

    /**
     * Expired entries are swept only when over the cap; any excess left is cut from the tail,
     * oldest first. Example: 7 entries with 1 expired leaves 6, so one more is removed to reach 5.
     */
    public void trimCache() {
        boolean changed = false;

        if (caches.size() > AdvertiseConfig.MAX_CACHE_COUNT) {
            Iterator<T> iterator = caches.iterator();
            while (iterator.hasNext()) {
                T cache = iterator.next();
                if (cache.isExpired()) {
                    AdvertiseManager2.runOnMainThread(cache);
                    iterator.remove();
                    changed = true;
                }
            }
        }

        int total = caches.size();
        if (total > AdvertiseConfig.MAX_CACHE_COUNT) {
            int trimCount = total - AdvertiseConfig.MAX_CACHE_COUNT;
            for (int i = 0; i < trimCount; i++) {
                changed = true;

                T toTrim = caches.removeLast();
                AdvertiseManager2.runOnMainThread(toTrim);
            }
        }

        if (changed) {
            refreshKeys();
        }
    }
}
