package com.tormelin;

import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * 网络URL构建工具类
 * 封装网络请求URL的构建逻辑
 */
public final class NetUrlBuilder {
    
    /**
     * 根据协议ID构建请求URL
     * 
     * @param protocolId 协议ID
     * @return 构建好的URL字符串
     */
    public static String buildUrl(int protocolId) {
        // A new NetWriter is made for each call, so no writer state is shared between URLs.
        NetWriter writer = new NetWriter();
        return writer.url(protocolId);
    }
}
