/*
 * A ViewPager that creates neighbouring pages while the user scrolls, using an adapter that
 * implements LazyPagerAdapter. setAdapter keeps such an adapter. Each onPageScrolled call then
 * compares the new pixel offset with the previous one to choose a page, and has the adapter add it
 * if it is still a lazy item.
 */
package changdu.android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滑动时对相邻页做延迟加载的ViewPager
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);

        // 强制设置OffscreenPageLimit，一直是1
        setOffscreenPageLimitForce(1);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOffscreenPageLimitForce(1);
    }

    /**
     * Pixel offset from the previous scroll callback. Because it starts at -1, a first callback
     * with offset 0 counts as moving forward and targets position + 1.
     */
    private int lastPosition = -1;
    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {

        if (lazyAdapter != null) {
            // A shrinking offset loads position - 1, a growing one loads position + 1, and an
            // unchanged one loads position itself. Each add is wrapped in startUpdate and
            // finishUpdate, and all of it runs before super.onPageScrolled.
            if (lastPosition > offsetPixels) {
                // 可以大致上判断前一个或者后一个已经完全展现
                int index = lazyAdapter.getLazyIndex(position - 1);

                lazyAdapter.startUpdate(this);
                if (lazyAdapter.isLazyItem(index)) {
                    lazyAdapter.addLazyItem(this, index);
                }
                lazyAdapter.finishUpdate(this);
            } else if (lastPosition < offsetPixels) {
                int index = lazyAdapter.getLazyIndex(position + 1);

                lazyAdapter.startUpdate(this);
                if (lazyAdapter.isLazyItem(index)) {
                    lazyAdapter.addLazyItem(this, index);
                }
                lazyAdapter.finishUpdate(this);
            } else {
                int index = lazyAdapter.getLazyIndex(position);

                lazyAdapter.startUpdate(this);
                if (lazyAdapter.isLazyItem(index)) {
                    lazyAdapter.addLazyItem(this, index);
                }
                lazyAdapter.finishUpdate(this);
            }

            lastPosition = offsetPixels;
        }

        super.onPageScrolled(position, offset, offsetPixels);
    }

    /**
     * 需要考虑Adapter
     */
    private LazyPagerAdapter lazyAdapter;

    public LazyPagerAdapter getLazyAdapter() {
        return lazyAdapter;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        // Any other adapter, or null, clears lazyAdapter, and scrolling then skips lazy loading
        // entirely.
        lazyAdapter = (adapter != null && adapter instanceof LazyPagerAdapter) ? (LazyPagerAdapter) adapter : null;
    }
}
