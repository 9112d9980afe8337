package com.tormelin;

import android.os.Bundle;

/**
 * Bundle事件监听器接口
 * 用于监听Bundle事件的触发
 */
public interface BundleEventListener {
    
    /**
     * Bundle事件触发时的回调方法
     * 
     * @param eventName 事件名称
     * @param params 事件参数Bundle
     */
    void onEvent(String eventName, Bundle params);
}
