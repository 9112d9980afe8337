package com.tormelin.pay;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;

/**
 * The guide to the third-party pay channels on the reader's pay page: a guide panel and a bubble
 * over the channel, each in its own stub, inflated only when shown.
 */
public class ThirdPayGuideHolder implements PayBubbleListener {

    private final Activity activity;
    private final AsyncViewStub guideStub;
    private final AsyncViewStub bubbleStub;
    /** Distance of the guide from the bottom of the screen, in pixels. */
    private final int bottomOffset;

    public ThirdPayGuideHolder(Activity activity, AsyncViewStub guideStub, AsyncViewStub bubbleStub,
                               Integer bottomOffset) {
        this.activity = activity;
        this.guideStub = guideStub;
        this.bubbleStub = bubbleStub;
        this.bottomOffset = bottomOffset == null ? 0 : bottomOffset;
    }

    /** How often the bubble is moved to follow the pay channel view while shown, in ms. */
    private static final long POLL_INTERVAL = 200L;

    private View anchor;
    private View guideView;
    private View bubbleView;
    private boolean polling;

    /** Keeps the bubble over the anchor while the pay page settles or scrolls. */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!polling || anchor == null) {
                return;
            }
            placeBubble();
            anchor.postDelayed(this, POLL_INTERVAL);
        }
    };

    /**
     * Shows the guide panel when the shop screen has one and the bubble over the anchor (the
     * third-party pay channel) when it has bubble text, and starts following the anchor.
     */
    public void show(View anchor, ProtocolData.Response_20002_NewShopScreen data) {
        if (anchor == null || data == null || activity.isFinishing()) {
            return;
        }
        release();
        this.anchor = anchor;
        if (data.thirdGuidePop != null && guideStub != null) {
            guideView = guideStub.inflate();
            if (guideView != null) {
                setText(guideView, data.thirdGuidePop.content);
                ViewGroup.LayoutParams params = guideView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomOffset;
                    guideView.setLayoutParams(params);
                }
                guideView.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(data.bubbleGuide) && bubbleStub != null) {
            bubbleView = bubbleStub.inflate();
            if (bubbleView != null) {
                setText(bubbleView, data.bubbleGuide);
                bubbleView.setVisibility(View.VISIBLE);
                polling = true;
                anchor.post(pollTask);
            }
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    /** Puts the bubble just above the anchor, centred on it. */
    private void placeBubble() {
        if (bubbleView == null || anchor == null || !anchor.isShown()) {
            return;
        }
        int[] anchorPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        int[] bubblePos = new int[2];
        bubbleView.getLocationInWindow(bubblePos);
        float x = anchorPos[0] + (anchor.getWidth() - bubbleView.getWidth()) / 2f;
        float y = anchorPos[1] - bubbleView.getHeight();
        bubbleView.setTranslationX(bubbleView.getTranslationX() + x - bubblePos[0]);
        bubbleView.setTranslationY(bubbleView.getTranslationY() + y - bubblePos[1]);
    }

    /** Whether the guide or the bubble is on screen. */
    public boolean isShowing() {
        return isVisible(guideView) || isVisible(bubbleView);
    }

    private static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Whether the bubble is following the pay channel view. */
    public boolean isPolling() {
        return polling;
    }

    /** Stops following the anchor and hides the guide and the bubble. */
    public void release() {
        polling = false;
        if (anchor != null) {
            anchor.removeCallbacks(pollTask);
            anchor = null;
        }
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
        if (bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
        }
    }

    /** Back closes the guide while it is shown; the key is then consumed. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !isShowing()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            release();
        }
        return true;
    }

    /** A touch outside the guide closes it; the touch itself is not consumed. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || !isShowing()) {
            return false;
        }
        if (!isInside(guideView, event) && !isInside(bubbleView, event)) {
            release();
        }
        return false;
    }

    private static boolean isInside(View view, MotionEvent event) {
        if (!isVisible(view)) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /** The reader is closing: hide everything and drop the views. */
    public void onDestroy() {
        release();
        guideView = null;
        bubbleView = null;
    }
}
