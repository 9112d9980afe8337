package com.tormelin;

import android.os.Bundle;

import com.tormelin.advertise.AdSdkType;

/**
 * 广告错误监听器接口
 * 广告SDK错误回调
 */
public interface AdErrorListener {
    
    /**
     * 广告错误回调
     * 
     * @param adSdkType 广告SDK类型
     * @param error 错误异常
     * @param extraData 额外数据
     */
    void onAdError(AdSdkType adSdkType, Throwable error, Bundle extraData);
}
