/*
 * A pager whose offscreen page limit can be set below one. setOffscreenPageLimitForce passes a
 * limit of one or more to the normal setter. A smaller limit is written by reflection into the
 * base class's private field, with negative values raised to 0.
 */
package changdu.android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 可强制设置预加载页数（允许小于1）的ViewPager，适配本包的PagerAdapter
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * 设置预加载页数，不做最小值1的限制
     */
    public void setOffscreenPageLimitForce(int limit) {
        if (limit >= 1) {
            setOffscreenPageLimit(limit);
            return;
        }
        try {
            Field field = androidx.viewpager.widget.ViewPager.class.getDeclaredField("mOffscreenPageLimit");
            field.setAccessible(true);
            field.setInt(this, Math.max(0, limit));
            requestLayout();
        } catch (Exception e) {
            // If the field cannot be reached or set, the limit falls back to one.
            setOffscreenPageLimit(1);
        }
    }
}
