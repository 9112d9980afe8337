/*
 * Copies string resources into the static label fields of the refresh header and footer widgets,
 * which requires ApplicationInit.appContext to be set. The last-update time pattern is checked
 * first by formatting the current time with it. An empty string is stored when that check throws.
 */
package com.tormelin;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import logging.ErrorLogger;
import strings.StringUtils;

/**
 * 刷新控件文本配置工具类
 * 统一设置下拉刷新和上拉加载控件的显示文本
 */
public class RefreshTextConfigurer{

    /**
     * 配置刷新和加载的文本提示
     * 包括下拉刷新、上拉加载的各种状态文本
     */
    public static void applyRefreshTexts() {
        // 配置下拉刷新文本
        ClassicsHeader.I = ApplicationInit.appContext.getString(R.string.tag_scroll_down);
        ClassicsHeader.K = ApplicationInit.appContext.getString(R.string.hint_loading);
        // Three header fields receive the same tag_scroll_refresh text.
        ClassicsHeader.L = ApplicationInit.appContext.getString(R.string.tag_scroll_refresh);
        ClassicsHeader.M = ApplicationInit.appContext.getString(R.string.tag_scroll_refresh);
        ClassicsHeader.J = ApplicationInit.appContext.getString(R.string.tag_scroll_refresh);
        
        // 配置上拉加载文本
        ClassicsFooter.B = ApplicationInit.appContext.getString(R.string.tag_scroll_up);
        ClassicsFooter.C = ApplicationInit.appContext.getString(R.string.tag_scroll_up_refresh);
        ClassicsFooter.D = ApplicationInit.appContext.getString(R.string.tag_scroll_up_loading);
        ClassicsFooter.H = ApplicationInit.appContext.getString(R.string.footer_load_nothing);
        
        // 配置更新时间文本（带异常处理）
        String updateTimePattern = ApplicationInit.appContext.getString(R.string.tag_scroll_last_update);
        try {
            // SimpleDateFormat throws on an invalid pattern, so a malformed resource value is
            // caught here rather than when the header formats its time.
            if(!StringUtils.isEmpty(updateTimePattern)) {
                // 验证时间格式是否有效
                SimpleDateFormat formatCheck = new SimpleDateFormat(updateTimePattern);
                formatCheck.format(Calendar.getInstance().getTime());
            }
        } catch (Throwable e) {
            // 时间格式解析失败，记录错误并使用空字符串
            ErrorLogger.log(e);
            updateTimePattern = "";
        }
        // Assigned after the check, so the header receives either the checked pattern or an empty
        // string.
        ClassicsHeader.O = updateTimePattern;
    }
}
