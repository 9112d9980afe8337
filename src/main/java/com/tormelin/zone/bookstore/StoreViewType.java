/*
 * Maps integer view-type codes to view holder classes and creates holders reflectively from that
 * table. The static block fills two parallel arrays once, at class load, and createViewHolder
 * scans them. recordViewTypeUsage keeps a JSON usage history in key-value storage on a background
 * executor. prefetchHistoryViewHolders later reads that history on the same executor, builds one
 * holder per listed code and hands the holders to a callback, and awaitPrefetch lets a worker
 * thread wait briefly for that job. The remaining helpers test a list's header and its style.
 */
package com.tormelin.zone.bookstore;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tormelin.ApplicationInit;
import com.tormelin.analytics.AnalyticsLogger;
import com.tormelin.changdulib.util.DeviceIdUtil;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.mainutil.CollectionUtils;
import com.tormelin.net.utils.NetExecutor;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.storage.KeyValueStorage;
import com.tormelin.storage.Storage;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class StoreViewType {

    private static final int VIEW_TYPE_1_G = 1;
    public static final int VIEW_TYPE_2_H = 2;
    public static final int VIEW_TYPE_3_I = 3;
    public static final int VIEW_TYPE_4_J = 4;
    public static final int VIEW_TYPE_5_K = 5;
    public static final int VIEW_TYPE_6_L = 6;
    private static final int VIEW_TYPE_7 = 7;
    private static final int VIEW_TYPE_8_Y = 8;
    private static final int VIEW_TYPE_9 = 9;
    private static final int VIEW_TYPE_10_A = 10;
    private static final int VIEW_TYPE_11 = 11;
    private static final int VIEW_TYPE_12 = 12;
    private static final int VIEW_TYPE_13 = 13;
    private static final int VIEW_TYPE_15 = 15;
    private static final int VIEW_TYPE_16 = 16;

    private static final int VIEW_TYPE_1_R = 1;
    private static final int VIEW_TYPE_2_S = 2;
    private static final int VIEW_TYPE_3_T = 3;
    private static final int VIEW_TYPE_4_U = 4;
    private static final int VIEW_TYPE_5_V = 5;
    private static final int VIEW_TYPE_6_W = 6;
    private static final int VIEW_TYPE_101 = 101;
    private static final int VIEW_TYPE_102 = 102;
    private static final int VIEW_TYPE_105 = 105;
    private static final int VIEW_TYPE_106 = 106;
    private static final int VIEW_TYPE_114 = 114;
    private static final int VIEW_TYPE_115 = 115;
    private static final int VIEW_TYPE_116 = 116;
    private static final int VIEW_TYPE_201 = 201;
    private static final int VIEW_TYPE_202 = 202;
    private static final int VIEW_TYPE_203 = 203;
    private static final int VIEW_TYPE_204 = 204;
    private static final int VIEW_TYPE_205 = 205;
    private static final int VIEW_TYPE_206 = 206;
    private static final int VIEW_TYPE_207 = 207;
    private static final int VIEW_TYPE_210 = 210;

    public static final int VIEW_TYPE_10000 = 10000;

    public static final int VIEW_TYPE_8224 = 8224;
    public static final int VIEW_TYPE_8256 = 8256;
    public static final int VIEW_TYPE_8288 = 8288;
    public static final int VIEW_TYPE_8320 = 8320;
    public static final int VIEW_TYPE_8352 = 8352;

    public static final int VIEW_TYPE_4_B = 4;
    public static final int VIEW_TYPE_8_A = 8;

    public static final int VIEW_TYPE_257 = 257;
    public static final int VIEW_TYPE_258 = 258;
    public static final int VIEW_TYPE_259 = 259;
    public static final int VIEW_TYPE_260 = 260;
    public static final int VIEW_TYPE_261 = 261;
    public static final int VIEW_TYPE_262 = 262;
    public static final int VIEW_TYPE_263 = 263;
    public static final int VIEW_TYPE_264 = 264;
    public static final int VIEW_TYPE_265 = 265;
    public static final int VIEW_TYPE_266 = 266;
    public static final int VIEW_TYPE_267 = 267;
    public static final int VIEW_TYPE_268 = 268;
    public static final int VIEW_TYPE_269 = 269;
    public static final int VIEW_TYPE_271 = 271;

    public static final int VIEW_TYPE_272 = 272;

    public static final int VIEW_TYPE_357 = 357;
    public static final int VIEW_TYPE_358 = 358;
    public static final int VIEW_TYPE_361 = 361;
    public static final int VIEW_TYPE_362 = 362;
    public static final int VIEW_TYPE_372 = 372;
    public static final int VIEW_TYPE_370 = 370;
    public static final int VIEW_TYPE_371 = 371;

    public static final int VIEW_TYPE_457 = 457;
    public static final int VIEW_TYPE_458 = 458;
    public static final int VIEW_TYPE_459 = 459;
    public static final int VIEW_TYPE_460 = 460;
    public static final int VIEW_TYPE_461 = 461;
    public static final int VIEW_TYPE_462 = 462;
    public static final int VIEW_TYPE_463 = 463;
    public static final int VIEW_TYPE_466 = 466;

    // 保存所有 ViewType 关系的
    public static int[] viewTypeCodes = new int[100];
    /**
     * Parallel to viewTypeCodes: slot i holds the holder class for the code in slot i. Both arrays
     * hold 100 slots, so registering more than 100 pairs in the static block would throw at class
     * load.
     */
    public static Class[] viewHolderClasses = new Class[100];
    /**
     * Number of filled slots. The static block leaves it at 35, which also caps the kept history
     * at 35 / 2 = 17 records.
     */
    public static int viewTypeCount;

    /**
     * Read once from the package name at class initialisation. Both flags are declared above the
     * static block, so Java initialises them first and the holder choice for code 361 sees their
     * real values. Moved below the block, both would still read false there.
     */
    public static boolean isEreaderApp = ApplicationInit.packageName.equals("com.tormelin.ereader");
    public static boolean isSpainReaderApp = ApplicationInit.packageName.equals("com.tormelin.spainreader");

    public static final String HISTORY_KEY = "view_type_history";

    /**
     * 各个 ViewType 和 ViewHolder 的关系
     */
    static {
        // 新的单本书
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_8224;
        // Each registration writes a code and a class into the same slot and then advances
        // viewTypeCount. createViewHolder returns the first slot whose code matches.
        viewHolderClasses[viewTypeCount] = BookStoreA1ItemViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_8256;
        viewHolderClasses[viewTypeCount] = BookStoreA2ItemViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_8288;
        viewHolderClasses[viewTypeCount] = BookStoreA3ItemViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_8320;
        viewHolderClasses[viewTypeCount] = BookStoreA4ItemViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_8352;
        viewHolderClasses[viewTypeCount] = BookStoreA5ItemViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_262;
        viewHolderClasses[viewTypeCount] = BookStoreA6ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_263;
        viewHolderClasses[viewTypeCount] = BookStoreA7ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_264;
        // Codes 262 and 264 both map to BookStoreA6ViewHolder; one holder class can serve several
        // codes, as A10 and A12 also do below.
        viewHolderClasses[viewTypeCount] = BookStoreA6ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_265;
        viewHolderClasses[viewTypeCount] = BookStoreA9ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_266;
        viewHolderClasses[viewTypeCount] = BookStoreA10ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_267;
        viewHolderClasses[viewTypeCount] = BookStoreA10ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_268;
        viewHolderClasses[viewTypeCount] = BookStoreA12ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_269;
        viewHolderClasses[viewTypeCount] = BookStoreA12ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_271;
        viewHolderClasses[viewTypeCount] = BookStoreA15ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_272;
        viewHolderClasses[viewTypeCount] = BookStoreA16ViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_357;
        viewHolderClasses[viewTypeCount] = BookStoreS1ViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_358;
        viewHolderClasses[viewTypeCount] = BookStoreS2ViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_361;
        // When isEreaderApp is set, code 361 uses S5. Otherwise it uses S51 when isSpainReaderApp
        // is set and S52 in every other case.
        viewHolderClasses[viewTypeCount] = !isEreaderApp ? (isSpainReaderApp ? BookStoreS51ViewHolder.class : BookStoreS52ViewHolder.class) : BookStoreS5ViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_362;
        viewHolderClasses[viewTypeCount] = BookStoreS6ViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_371;
        viewHolderClasses[viewTypeCount] = BookStoreS15ViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_372;
        viewHolderClasses[viewTypeCount] = BookStoreS16ViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_370;
        viewHolderClasses[viewTypeCount] = BookStoreS14ViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_457;
        viewHolderClasses[viewTypeCount] = BookStoreH1ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_458;
        viewHolderClasses[viewTypeCount] = BookStoreH2ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_459;
        viewHolderClasses[viewTypeCount] = BookStoreH3ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_460;
        viewHolderClasses[viewTypeCount] = BookStoreH4ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_461;
        viewHolderClasses[viewTypeCount] = BookStoreH5ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_462;
        viewHolderClasses[viewTypeCount] = BookStoreH6ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_463;
        viewHolderClasses[viewTypeCount] = BookStoreH7ViewHolder.class;
        viewTypeCount++;
        viewTypeCodes[viewTypeCount] = VIEW_TYPE_466;
        viewHolderClasses[viewTypeCount] = BookStoreA12ViewHolder.class;
        viewTypeCount++;

        // 公共的书城样式
        viewTypeCodes[viewTypeCount] = 2;
        // The shared rows use the small codes 2 to 6 (head, foot, divider, wrap, vip). None of
        // these falls in the style code ranges above, so no code is registered twice.
        viewHolderClasses[viewTypeCount] = BookStoreHeadViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = 3;
        viewHolderClasses[viewTypeCount] = BookStoreFootViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = VIEW_TYPE_4_B;
        viewHolderClasses[viewTypeCount] = BookStoreDividerViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = 5;
        viewHolderClasses[viewTypeCount] = BookStoreWrapViewHolder.class;
        viewTypeCount++;

        viewTypeCodes[viewTypeCount] = 6;
        viewHolderClasses[viewTypeCount] = BookStoreVipViewHolder.class;
        viewTypeCount++;

    }

    /**
     * Future of the last submitted prefetch job, set by prefetchHistoryViewHolders and cleared by
     * awaitPrefetch after it has waited.
     */
    public static Future prefetchFuture;

    /**
     * Finds the first slot whose code equals viewType and calls that class's public constructor
     * taking a Context. Returns null when the code is unregistered. It also returns null when the
     * constructor is missing or inaccessible or throws, because each of those exceptions is only
     * printed. Callers cast the Object result themselves.
     */
    public static Object createViewHolder(Context context, int viewType) {
        for (int i = 0; i < viewTypeCount; i++) {
            if (viewTypeCodes[i] == viewType) {
                Object holder = null;
                try {
                    Class clazz = viewHolderClasses[i];
                    Constructor cons = clazz.getConstructor(Context.class);
                    holder = cons.newInstance(context);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                return holder;
            }
        }

        return null;
    }

    /**
     * Synchronized on the class. Blocks the calling worker thread for at most 3 seconds while a
     * prefetch is still running, and prints and ignores a timeout or failure. The future is
     * cleared only after such a wait; a future that was already done stays in place and is skipped
     * by the isDone check.
     */
    @WorkerThread
    public static synchronized void awaitPrefetch() {
        if (prefetchFuture != null && !prefetchFuture.isDone()) {
            try {
                prefetchFuture.get(3, TimeUnit.SECONDS);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                prefetchFuture = null;
            }
        }
    }

    /**
     * True when the list data and its header both exist; the header's contents are not examined.
     */
    public static boolean hasHeader(ProtocolData.BookListViewDto data) {
        if (data == null) {
            return false;
        }

        if (data.header == null) {
            return false;
        }

        return true;
    }

    public static boolean hasA5Style(ProtocolData.BookListViewDto data) {
        if (data == null) {
            return false;
        }

        if (data.header == null) {
            return false;
        }

        // 新样式 A5
        if (data.header.style.equals("A5")) {
            return true;
        }

        return false;
    }

    /**
     * Unlike the checks above it has no null guards, so data, its header and the style must all be
     * non-null. Returns true for style "S5" unless isSpainReaderApp is set.
     */
    public static boolean isS5StyleOutsideSpain(ProtocolData.BookListViewDto data) {
        return data.header.style.equals("S5") && !isSpainReaderApp;
    }

    /**
     * 预加载之前使用的ViewHolder
     */
    public static void prefetchHistoryViewHolders(final Context context, final ViewHoldersCallback callback) {
        // With no callback or no context nothing is submitted, and prefetchFuture keeps whatever
        // job it held before.
        if (callback == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // The build runs on the shared network executor, so the callback fires on that executor's
        // thread. The future is kept so that awaitPrefetch can wait on it.
        prefetchFuture = NetExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                buildHistoryViewHolders(context, callback);
            }
        });
    }

    /**
     * Not called at all when the activity has finished or the history is empty or unparseable, so
     * a caller cannot rely on it arriving.
     */
    public interface ViewHoldersCallback {
        void onHoldersLoaded(SparseArray<RecyclerView.ViewHolder> holders);
    }

    private static void buildHistoryViewHolders (Context context, ViewHoldersCallback callback) {
        if (ActivityUtils.isActivityFinished(context)) {
            return;
        }
        if (callback == null) {
            return;
        }

        // 读取历史 ViewType
        KeyValueStorage storage = Storage.getDefault();

        String history;
        // 如果没有找到数据，则从默认配置中获取
        boolean contains = storage.contains(HISTORY_KEY);
        // On first run the history is seeded from a built-in JSON list of sixteen count/viewType
        // pairs and stored, so later runs and recordViewTypeUsage start from it.
        if (!contains) {
            history = " [{\"count\":204,\"viewType\":4},{\"count\":60,\"viewType\":8320},{\"count\":23,\"viewType\":460},{\"count\":22,\"viewType\":458},{\"count\":18,\"viewType\":2},{\"count\":17,\"viewType\":269},{\"count\":16,\"viewType\":8224},{\"count\":13,\"viewType\":361},{\"count\":12,\"viewType\":8352},{\"count\":9,\"viewType\":358},{\"count\":9,\"viewType\":266},{\"count\":4,\"viewType\":461},{\"count\":3,\"viewType\":357},{\"count\":3,\"viewType\":267},{\"count\":2,\"viewType\":466},{\"count\":1,\"viewType\":264}]";
            storage.putString(HISTORY_KEY, history);
        } else {
            history = storage.getString(HISTORY_KEY, "");
        }

        List<ViewTypeRecord> history1 = null;
        try {
            if (!DeviceIdUtil.isEmpty(history)) {
                // A parse failure is printed and leaves the list null, which ends the job below
                // without calling the callback.
                history1 = JSON.parseArray(history, ViewTypeRecord.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (history1 == null || history1.size() == 0) {
            return;
        }

        // 加载
        SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();
        // Walks the stored order. Codes without a registered holder are skipped, and a code listed
        // twice keeps the holder created last, because put replaces the earlier entry.
        for (int i = 0, size = history1.size(); i < size; i++) {
            ViewTypeRecord temp = history1.get(i);

            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) createViewHolder(context, temp.viewType);
            if (viewHolder != null) {
                holders.put(temp.viewType, viewHolder);
            }
        }

        callback.onHoldersLoaded(holders);
    }

    /**
     * 记录用户 ViewType 使用的历史
     */
    public static void recordViewTypeUsage(final int[] types) {
        // A null array records nothing, while an empty array still re-sorts, trims and rewrites
        // the stored history.
        if (types == null) {
            return;
        }

        NetExecutor.getExecutor().execute(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                KeyValueStorage storage = Storage.getDefault();

                String history = storage.getString(StoreViewType.HISTORY_KEY, "");

                List<ViewTypeRecord> history1 = null;
                try {
                    if (!DeviceIdUtil.isEmpty(history)) {
                        history1 = JSON.parseArray(history, ViewTypeRecord.class);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // 第一次记录用户数据的时候，要全部加进去
                if (history1 == null) {

                    history1 = new ArrayList<>(viewTypeCount);
                }

                // 累加
                for (int type : types) {
                    if (type == 0) {
                        continue;
                    }

                    ViewTypeRecord temp = null;
                    // Linear search: a matching record gains one use; otherwise a new record with
                    // count 1 is appended. Example: from the seeded list, types {4, 8320, 999}
                    // raise code 4 from 204 to 205 and 8320 from 60 to 61, and append 999 with
                    // count 1 even though 999 has no registered holder.
                    for (ViewTypeRecord record : history1) {
                        if (record.viewType == type) {
                            // 累加使用次数
                            record.count++;

                            temp = record;
                            break;
                        }
                    }

                    if (temp == null) {
                        // 添加新记录
                        temp = new ViewTypeRecord();
                        temp.viewType = type;
                        temp.count = 1;

                        history1.add(temp);
                    }
                }

                // 根据使用次数排序
                try {
                    // Orders by descending count. If sorting throws, the error is logged to
                    // analytics and the unsorted list is still trimmed and saved.
                    CollectionUtils.sort(history1, new Comparator<ViewTypeRecord>() {
                        @Override
                        public int compare(ViewTypeRecord lhs, ViewTypeRecord rhs) {
                            return rhs.count - lhs.count;
                        }
                    });
                } catch (Throwable e) {
                    AnalyticsLogger.log(Log.getStackTraceString(e));
                }

                // 保留前一半的数量
                List<ViewTypeRecord> real;
                int count = viewTypeCount;
                // Keeps at most viewTypeCount / 2 = 17 records. In the example, the sixteen seeded
                // records plus 999 make exactly 17, so none is dropped; an eighteenth code would
                // drop the last record after sorting.
                if (history1.size() > count / 2) {
                    real = history1.subList(0, count / 2);
                } else {
                    real = history1;
                }

                // 存储使用历史
                storage.putString(StoreViewType.HISTORY_KEY, JSON.toJSONString(real));
            }
        });
    }

    /**
     * One history entry. Its public field names are the JSON keys that fastjson reads and writes,
     * matching the seeded string.
     */
    public static class ViewTypeRecord implements Serializable {
        public int viewType;
        public int count;
    }
}
