package changdu.android.support.v4.view;

/**
 * 供本包ViewPager使用的PagerAdapter基类
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
