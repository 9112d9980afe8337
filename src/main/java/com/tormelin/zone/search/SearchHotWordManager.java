/*
 * Keeps one shared list of hot search words, fetched with protocol 40053, and rotates through it
 * every 10 seconds, pushing the current word to each registered listener. getInstance creates the
 * manager on first use and starts the fetch; the response lands in applyResponse, which replaces
 * the list, pushes the current word and restarts the timer. addListener also restarts the timer,
 * while removing the last listener stops it and clears the set. A resource change reported by
 * AdvertiseApi clears the list and fetches it again.
 */
package com.tormelin.zone.search;

import androidx.annotation.Nullable;

import com.tormelin.HttpRequestFactory;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.Response_40053_Item;
import com.tormelin.zone.personal.MetaDetailHelper;

import util.AdvertiseApi;
import util.ThreadUtils;

import strings.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchHotWordManager {
    public static SearchHotWordManager instance;
    /**
     * currentIndex is advanced only by nextWord and is not reset when the list is replaced, so
     * after a reload to a shorter list getCurrentWord returns null until the next rotation wraps
     * it.
     */
    public int currentIndex = 0;
    public List<Response_40053_Item> hotWords;
    public String sensorsData;
    /**
     * A HashSet, so adding the same listener twice registers it only once.
     */
    public final Set<OnWordChangedListener> listeners = new HashSet<>();

    public interface OnWordChangedListener {
        void onWordSelected(Response_40053_Item word, int wordIndex);
    }

    /** 定时刷新器（10秒） */
    public final RefreshTask refreshTask = new RefreshTask() {
        @Override
        public void onRefresh() {
            // With no listeners the word is not rotated, but the task still re-posts itself every
            // 10000 ms; the cycle stops only when release removes it.
            if (!listeners.isEmpty()) {
                nextWord();
                dispatchCurrentWord();
            }
            ThreadUtils.postDelayed(refreshTask, 10000);
        }
    };

    /**
     * The first call creates the manager and starts fetching words; later calls return the same
     * object.
     */
    public static SearchHotWordManager getInstance() {
        if (instance == null) {
            instance = new SearchHotWordManager();
            instance.requestWords();
        }
        return instance;
    }

    public void addListener(OnWordChangedListener listener) {
        listeners.add(listener);
        // 有页面使用时启动刷新
        scheduleRefresh();
    }

    /**
     * Removing the last listener calls release, which cancels the timer; a later addListener
     * starts it again.
     */
    public void removeListener(OnWordChangedListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            release();
        }
    }

    public Response_40053_Item getCurrentWord() {
        if (hotWords == null || hotWords.isEmpty()) return null;
        if (currentIndex < 0 || currentIndex >= hotWords.size()) return null;
        return hotWords.get(currentIndex);
    }

    public String getSensorsData(){
        return sensorsData;
    }

    /**
     * Advances and wraps to 0 past the end: with 3 words, index 2 becomes 3 and is reset to 0;
     * with no list the index stays 0.
     */
    public void nextWord() {
        currentIndex++;
        if (hotWords == null || currentIndex < 0 || currentIndex >= hotWords.size()) {
            currentIndex = 0;
        }
    }

    /**
     * Does nothing while words are already held, which is why reloadWords clears the list first.
     * The callback reaches the manager only through a weak reference, so a pending request does
     * not by itself keep it alive.
     */
    public void requestWords() {
        if (hotWords != null && !hotWords.isEmpty()){
            return;
        }
        String url = MetaDetailHelper.getUrl(40053, null);
        WeakReference<SearchHotWordManager> ref = new WeakReference<>(this);
        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_40053.class;
        builder.protocolCode = 40053;
        builder.url = url;
        builder.useCache = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response_40053>(0) {
                    @Override
                    public void onPulled(@Nullable ProtocolData.Response_40053 response) {
                        SearchHotWordManager manager = ref.get();
                        if (manager != null) {
                            manager.applyResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable error) {
                    }
                };
        builder.request();
    }

    public final void applyResponse(@Nullable ProtocolData.Response_40053 response) {
        if(response == null){
            return;
        }
        // Only a resultState of 10000 replaces the list; any other state shows errMsg as a toast
        // and keeps the previous words.
        if (response.resultState == 10000) {
            // Null entries, and entries whose read throws, are dropped, so hotWords holds only
            // non-null items.
            hotWords = new ArrayList<>();
            ArrayList<Response_40053_Item> src = response.words;
            if(src != null){
                int size = src.size();
                for (int i = 0; i < size; i++){
                    try {
                        Response_40053_Item item = src.get(i);
                        if(item != null){
                            hotWords.add(item);
                        }
                    }catch(Exception e){
                        // skip items that cannot be read
                    }
                }
            }

            sensorsData = response.sensorsData;

            dispatchCurrentWord();
            scheduleRefresh();
        }else{
            ToastUtil.show(response.errMsg);
        }
    }

    /**
     * Removing the pending task before posting it again keeps a single 10-second timer however
     * often this is called; the immediate dispatch lets a newly added listener show the current
     * word without waiting.
     */
    public final void scheduleRefresh() {
        ThreadUtils.remove(refreshTask);
        dispatchCurrentWord();
        ThreadUtils.postDelayed(refreshTask, 10000);
    }

    /**
     * Listeners get nothing when there is no current word or its text is empty; the try wraps the
     * whole loop, so an exception from one listener ends the dispatch for the rest.
     */
    public final void dispatchCurrentWord() {
        try{
            for (OnWordChangedListener l : listeners) {
                Response_40053_Item item = getCurrentWord();
                if(item != null && !StringUtils.isEmpty(item.word)){
                    l.onWordSelected(item, currentIndex);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Pushes the current word to one listener only, with the same empty checks as
     * dispatchCurrentWord and without touching the timer.
     */
    public final void dispatchCurrentTo(OnWordChangedListener listener) {
        Response_40053_Item item = getCurrentWord();
        if(listener != null && item != null && !StringUtils.isEmpty(item.word)) {
            listener.onWordSelected(item, currentIndex);
        }
    }

    public final void reloadWords() {
        if(hotWords != null){
            hotWords.clear();
        }
        requestWords();
    }

    /**
     * Leaves hotWords and currentIndex as they are, so words fetched earlier stay available after
     * release.
     */
    public void release() {
        ThreadUtils.remove(refreshTask);
        listeners.clear();
    }

    /**
     * The resource-change listener holds the manager weakly, and reloading goes through
     * reloadWords, so the new request is not skipped by the held-list check in requestWords.
     */
    public SearchHotWordManager() {
        WeakReference<SearchHotWordManager> ref = new WeakReference<>(this);
        AdvertiseApi.addListener(new AdvertiseApi.ResourceChangeListener() {
            @Override
            public void onResourceChange() {
                SearchHotWordManager manager = ref.get();
                if (manager == null) return;
                manager.reloadWords();
            }
        });
    }
}
