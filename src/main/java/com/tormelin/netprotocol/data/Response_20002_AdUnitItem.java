package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * One ad unit of the reading-mode ad setting. adType: 1 AdMob rewarded video, 2 Facebook native,
 * 3 AdMob banner, 4 Baidu banner, 100 Huawei splash; unitId may carry more ids after a '|'.
 */
public class Response_20002_AdUnitItem implements Serializable {
    public int adType;
    public String unitId;
}
