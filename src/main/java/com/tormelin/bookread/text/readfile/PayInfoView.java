package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.tormelin.R;
import com.tormelin.common.ThemeUtil;
import com.tormelin.databinding.LayoutChapterPay0Binding;
import com.tormelin.setting.ReadSettings;

import java.util.HashSet;
import java.util.Set;

/**
 * The pay panel at the end of a chapter that needs buying (layout_chapter_pay_0). It holds the
 * unlock buttons and the auto-buy check box, passes taps to its PayInfoListener, and can be lifted
 * out of the page into another container and put back.
 */
public class PayInfoView extends LinearLayout implements View.OnClickListener {
    /**
     * Hash of the reading activity that owns the panels. TextViewerActivity sets it in onCreate and
     * keeps it across recreation, so exposure is reported once per chapter per reading session.
     */
    public static int activityHash;

    /**
     * Chapters already exposed, valid for exposedActivityHash only.
     */
    private static final Set<String> exposedChapters = new HashSet<>();
    private static int exposedActivityHash;

    private LayoutChapterPay0Binding binding;
    private PayInfoListener payListener;
    private Object payData;
    private Object payExtra;
    private ChapterInfo chapterInfo;

    /**
     * Where the panel sat before attachTo moved it, so detach can put it back.
     */
    private ViewGroup homeParent;
    private int homeIndex;
    private ViewGroup.LayoutParams homeParams;

    public PayInfoView(Context context) {
        super(context);
    }

    public PayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = LayoutChapterPay0Binding.bind(this);
        binding.unlock.setOnClickListener(this);
        binding.couponUnlock.setOnClickListener(this);
        binding.panelCheckHint.setOnClickListener(this);
    }

    public void setPayListener(PayInfoListener listener) {
        this.payListener = listener;
    }

    /**
     * Shows the panel for chapterInfo; a null payData hides it.
     */
    public void bindData(Object payData, Object payExtra, ChapterInfo chapterInfo) {
        this.payData = payData;
        this.payExtra = payExtra;
        this.chapterInfo = chapterInfo;
        setVisibility(payData != null ? VISIBLE : GONE);
        if (binding != null) {
            // The box starts from the stored spend flag; only 1 means checked.
            binding.imgCheckHint.setSelected(ReadSettings.getInstance().getSpendGoldFlag() == 1);
        }
    }

    public boolean hasPayInfo() {
        return payData != null;
    }

    /**
     * Switches the panel and its children to the reader's current day or night look.
     */
    public void applyTheme() {
        ThemeUtil.applyDayNight(this, ReadSettings.getInstance().isDayMode());
    }

    /**
     * Moves the panel into group, remembering its place in the page for detach.
     */
    public void attachTo(ViewGroup group) {
        ViewParent parent = getParent();
        if (parent == group) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup current = (ViewGroup) parent;
            if (homeParent == null) {
                homeParent = current;
                homeIndex = current.indexOfChild(this);
                homeParams = getLayoutParams();
            }
            current.removeView(this);
        }
        group.addView(this);
    }

    /**
     * Takes the panel out of the container it was attached to and puts it back in its page.
     */
    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (homeParent != null) {
            int index = Math.min(homeIndex, homeParent.getChildCount());
            if (homeParams != null) {
                homeParent.addView(this, index, homeParams);
            } else {
                homeParent.addView(this, index);
            }
            homeParent = null;
            homeParams = null;
        }
    }

    /**
     * Reports the panel as seen, at most once per chapter while activityHash stays the same.
     */
    public void expose() {
        if (payData == null || chapterInfo == null || payListener == null) {
            return;
        }
        if (exposedActivityHash != activityHash) {
            exposedActivityHash = activityHash;
            exposedChapters.clear();
        }
        if (exposedChapters.add(String.valueOf(chapterInfo.getChapterId()))) {
            payListener.onPayInfoExposed(chapterInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (payListener == null || binding == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.unlock) {
            payListener.onUnlock(v, chapterInfo, payData, payExtra, binding.imgCheckHint.isSelected());
        } else if (id == R.id.coupon_unlock) {
            payListener.onCouponUnlock(v, chapterInfo, payData, payExtra);
        } else if (id == R.id.panel_check_hint) {
            // The box flips locally first, and the listener gets the new state.
            boolean checked = !binding.imgCheckHint.isSelected();
            binding.imgCheckHint.setSelected(checked);
            payListener.onAutoBuyChanged(v, checked);
        }
    }
}
