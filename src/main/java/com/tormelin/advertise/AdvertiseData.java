/*
 * Mutable description of one ad request: SDK, ad type, ids, error text and two maps of extra
 * values.
 */
package com.tormelin.advertise;

import java.util.Map;

/**
 * 广告数据信息
 */
public class AdvertiseData {
    public AdSdkType adSdkType;
    public AdType adType;
    public String gdsId;
    public String adUnitId;
    public String errorMessage;
    public Map<String, Object> extras;
    public Map<String, Object> params;

    public AdvertiseData() {
    }

    /** The SDK's app key, kept in gdsId; the SDK managers name it appId or sdkKey. */
    public String getAppId() {
        return gdsId;
    }

    public void setAppId(String appId) {
        this.gdsId = appId;
    }

    /**
     * Another alias of gdsId, so setting the app id also changes the sdk key.
     */
    public String getSdkKey() {
        return gdsId;
    }

    public void setSdkKey(String sdkKey) {
        this.gdsId = sdkKey;
    }

    public AdvertiseData(AdSdkType adSdkType, AdType adType, String gdsId, String adUnitId) {
        this.adSdkType = adSdkType;
        this.adType = adType;
        this.gdsId = gdsId;
        this.adUnitId = adUnitId;
    }

    /**
     * Copies field by field. extras and params are shared references, so entries added to one
     * object's maps show in the other.
     */
    public AdvertiseData(AdvertiseData data) {
        this.adSdkType = data.adSdkType;
        this.adType = data.adType;
        this.gdsId = data.gdsId;
        this.adUnitId = data.adUnitId;
        this.extras = data.extras;
        this.params = data.params;
        this.errorMessage = data.errorMessage;
    }
}
