package com.tormelin.bookread.text.readfile;

import android.view.MotionEvent;

/**
 * An element that reacts to taps. A gesture that goes down on the element is consumed until it
 * ends; lifting the finger on the element counts as a click.
 */
public abstract class TouchableElement extends ReadLine {
    protected float left;
    protected float right;
    protected boolean pressed;

    protected TouchableElement() {
    }

    protected TouchableElement(String text, long startPosition) {
        super(text, startPosition);
    }

    /** Called when the element is tapped. */
    protected abstract void onClick();

    public boolean contains(float x, float y) {
        return x >= left && x <= right && y >= top && y <= getBottom();
    }

    public boolean onTouch(float x, float y, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = height > 0 && contains(x, y);
                return pressed;
            case MotionEvent.ACTION_MOVE:
                return pressed;
            case MotionEvent.ACTION_UP:
                if (!pressed) {
                    return false;
                }
                pressed = false;
                if (contains(x, y)) {
                    onClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                boolean was = pressed;
                pressed = false;
                return was;
            default:
                return pressed;
        }
    }
}
