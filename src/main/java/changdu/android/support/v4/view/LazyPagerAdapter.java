/*
 * Builds page content only on demand: addLazyItem calls getItem at most once per position and
 * keeps the result in lazyItems, so later calls return the same object. setPrimaryItem goes
 * through addLazyItem, so the page the pager makes current always gets its content and is kept as
 * currentItem.
 */
package changdu.android.support.v4.view;

import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 页面延迟加载的PagerAdapter：只有滑到附近或成为当前页时才创建页面内容
 */
public abstract class LazyPagerAdapter<T> extends PagerAdapter {

    /** 已创建的页面，按位置存放 */
    protected final SparseArray<T> lazyItems = new SparseArray<>();

    private T currentItem;

    /**
     * 创建position位置的页面内容
     */
    protected abstract T getItem(ViewGroup container, int position);

    /**
     * 把相邻页位置换成有效的页面下标，越界返回-1
     */
    public int getLazyIndex(int position) {
        return position >= 0 && position < getCount() ? position : -1;
    }

    /**
     * 该位置的页面是否还未创建
     */
    public boolean isLazyItem(int position) {
        // True only for an in-range position with nothing stored yet; with 5 pages, position 5
        // gives false.
        return position >= 0 && position < getCount() && lazyItems.get(position) == null;
    }

    /**
     * 创建并记录该位置的页面，已创建过的直接返回
     */
    public T addLazyItem(ViewGroup container, int position) {
        T item = lazyItems.get(position);
        if (item == null) {
            item = getItem(container, position);
            lazyItems.put(position, item);
        }
        return item;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs after the base call, so a page not yet built is built when it becomes primary.
        currentItem = addLazyItem(container, position);
    }

    public T getCurrentItem() {
        return currentItem;
    }
}
