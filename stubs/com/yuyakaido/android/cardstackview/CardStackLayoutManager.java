/*
 * Stand-in of the card stack library's layout manager (the library is not served), under the
 * shortened member names its callers use: c the settings, y visible count, x translation interval,
 * r scale interval, u swipe threshold, o maximum rotation, v swipeable method, t swipe animation.
 * It stacks the cards from the top position on, each under the one before it, and swipes the top
 * card off when the app asks (CardStackView.c()) or when the user drags it sideways past the swipe
 * threshold (a shorter drag puts it back).
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cardstack.CardStackCallback;
import cardstack.SwipeAnimationSetting;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    public final CardStackSetting c = new CardStackSetting();
    private final Context context;
    private final CardStackCallback listener;
    private int topPosition;
    private boolean swiping;

    public CardStackLayoutManager(Context context, CardStackCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void y(int visibleCount) {
        c.visibleCount = visibleCount;
    }

    public void x(float translationInterval) {
        c.translationInterval = translationInterval;
    }

    public void r(float scaleInterval) {
        c.scaleInterval = scaleInterval;
    }

    public void u(float swipeThreshold) {
        c.swipeThreshold = swipeThreshold;
    }

    public void o(float maxDegree) {
        c.maxDegree = maxDegree;
    }

    public void v(SwipeableMethod method) {
        c.swipeableMethod = method;
    }

    public void t(SwipeAnimationSetting setting) {
        c.swipeAnimationSetting = setting;
    }

    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (topPosition >= state.getItemCount()) {
            topPosition = state.getItemCount();
        }
        float density = context.getResources().getDisplayMetrics().density;
        int last = Math.min(state.getItemCount(), topPosition + c.visibleCount) - 1;
        // the lowest card first, so that the top card is drawn over the others
        for (int i = last; i >= topPosition; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            int depth = i - topPosition;
            float scale = (float) Math.pow(c.scaleInterval, depth);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(0f);
            view.setRotation(0f);
            view.setTranslationY(c.stackFrom == StackFrom.None ? 0f
                    : (c.stackFrom == StackFrom.Top ? -1 : 1) * depth * c.translationInterval * density);
        }
        if (!state.isPreLayout() && getChildCount() > 0 && !swiping) {
            listener.onCardAppeared(topView(), topPosition);
        }
    }

    /** The top card's view, or null when no card is left. */
    public View topView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Swipes the top card off in the animation setting's direction, when the app may swipe. */
    void swipe(final RecyclerView view) {
        if (c.swipeableMethod.canSwipeAutomatically()) {
            swipe(view, c.swipeAnimationSetting.getDirection(), c.swipeAnimationSetting);
        }
    }

    /** The user drags the top card sideways by dx pixels: it follows and leans, when the user may swipe. */
    boolean drag(RecyclerView view, float dx) {
        View top = topView();
        if (top == null || swiping || !c.isCanScrollHorizontal || !c.swipeableMethod.canSwipeManually()) {
            return false;
        }
        float ratio = Math.min(1f, Math.abs(dx) / Math.max(1, view.getWidth()));
        top.setTranslationX(dx);
        top.setRotation(c.maxDegree * dx / Math.max(1, view.getWidth()));
        listener.onCardDragging(dx < 0 ? Direction.Left : Direction.Right, ratio);
        return true;
    }

    /** The user lets go: past the threshold the card leaves that way, else it goes back. */
    void release(RecyclerView view, float dx) {
        View top = topView();
        if (top == null || swiping) {
            return;
        }
        Direction direction = dx < 0 ? Direction.Left : Direction.Right;
        if (Math.abs(dx) >= c.swipeThreshold * view.getWidth() && c.direction.contains(direction)) {
            swipe(view, direction, new SwipeAnimationSetting.Builder().setDirection(direction).build());
        } else {
            top.animate().translationX(0f).rotation(0f).setDuration(Duration.Fast.duration).start();
            listener.onCardCanceled();
        }
    }

    private void swipe(final RecyclerView view, final Direction direction, SwipeAnimationSetting setting) {
        final View top = topView();
        if (top == null || swiping) {
            return;
        }
        int sign = direction == Direction.Left || direction == Direction.Top ? -1 : 1;
        boolean horizontal = direction == Direction.Left || direction == Direction.Right;
        swiping = true;
        listener.onCardDragging(direction, 1f);
        top.animate().translationX(horizontal ? sign * 2f * view.getWidth() : 0f)
                .translationY(horizontal ? 0f : sign * 2f * view.getHeight())
                .rotation(horizontal ? sign * c.maxDegree : 0f)
                .setDuration(setting.getDuration()).setInterpolator(setting.getInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        int swiped = topPosition;
                        topPosition++;
                        swiping = false;
                        listener.onCardSwiped(direction);
                        listener.onCardDisappeared(top, swiped);
                        requestLayout();
                    }
                }).start();
    }
}
