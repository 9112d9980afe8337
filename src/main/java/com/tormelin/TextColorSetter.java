package com.tormelin;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView颜色设置工具类
 * 统一封装文本颜色设置逻辑，提供便捷的颜色资源设置方法
 */
public final class TextColorSetter {

    /**
     * 设置TextView的文本颜色（通过颜色资源ID）
     *
     * @param context     上下文对象，用于获取颜色资源
     * @param colorResId  颜色资源ID
     * @param textView    要设置颜色的TextView
     */
    public static void setTextColorRes(Context context, int colorResId, TextView textView) {
        // Uses the theme-less Resources.getColor, so theme attributes in a color state are not
        // resolved.
        int color = context.getResources().getColor(colorResId);
        textView.setTextColor(color);
    }
}
