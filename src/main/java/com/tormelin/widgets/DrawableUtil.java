package com.tormelin.widgets;

/**
 * The pay and VIP screens' name for drawable.DrawableUtils; all builders are inherited from it.
 */
public class DrawableUtil extends drawable.DrawableUtils {
}
