/*
 * Gives every list registered with the same adapter class one shared RecycledViewPool, made on
 * first use and kept in a static map for the life of the process. Whenever any list using a pool
 * leaves the window, that pool is emptied.
 */
package viewutil;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/** Lists shown by the same adapter class share one pool of row views. */
public final class RecyclerBinder {
    private static final Map<Class<?>, RecyclerView.RecycledViewPool> POOLS = new HashMap<>();

    private RecyclerBinder() {
    }

    public static void registerViewPool(RecyclerView list, Class<?> adapterClass) {
        // HashMap accepts a null key, so lists registered with a null class also share a single
        // pool.
        RecyclerView.RecycledViewPool pool = POOLS.get(adapterClass);
        if (pool == null) {
            pool = new RecyclerView.RecycledViewPool();
            POOLS.put(adapterClass, pool);
        }
        list.setRecycledViewPool(pool);
        final RecyclerView.RecycledViewPool shared = pool;
        list.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clearing drops the cached rows of every list sharing this pool, not only the one
                // that detached.
                shared.clear();
            }
        });
    }
}
