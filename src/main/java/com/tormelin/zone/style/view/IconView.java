package com.tormelin.zone.style.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.tormelin.common.data.IDrawablePullover;

/**
 * A text view with a network icon on its left. The icon is fetched through the pullover set with
 * setDrawablePullover and drawn at the size given to setIconShape; with no text the view shows the
 * icon alone.
 */
public class IconView extends AppCompatTextView {
    private IDrawablePullover pullover;
    private int iconWidth = 0;
    private int iconHeight = 0;
    /**
     * The URL last asked for; a result for any other URL arrived late and is dropped.
     */
    private String iconUrl;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setDrawablePullover(IDrawablePullover pullover) {
        this.pullover = pullover;
    }

    /**
     * Size in pixels the icon is drawn at; 0 keeps the bitmap's own size for that side.
     */
    public void setIconShape(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        Drawable icon = getCompoundDrawables()[0];
        if (icon != null) {
            setIconDrawable(icon);
        }
    }

    /**
     * Loads the icon at url; an empty url removes the icon.
     */
    public void setIcon(String url) {
        iconUrl = url;
        if (TextUtils.isEmpty(url)) {
            setIconDrawable(null);
            return;
        }
        if (pullover == null) {
            return;
        }
        pullover.pullDrawable(getContext(), url, new IDrawablePullover.OnPullDrawableListener() {
            @Override
            public void onFail(String failedUrl, int errorCode, String msg) {
            }

            @Override
            public void onPulled(int callbackId, final Bitmap bitmap, final String pulledUrl) {
                if (bitmap == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(iconUrl, pulledUrl)) {
                            return;
                        }
                        setIconDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                });
            }
        });
    }

    /**
     * Puts the drawable on the left, sized by the icon shape.
     */
    public void setIconDrawable(Drawable icon) {
        if (icon != null) {
            int w = iconWidth > 0 ? iconWidth : icon.getIntrinsicWidth();
            int h = iconHeight > 0 ? iconHeight : icon.getIntrinsicHeight();
            icon.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(icon, drawables[1], drawables[2], drawables[3]);
    }
}
