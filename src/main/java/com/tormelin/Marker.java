package com.tormelin;

/**
 * 标记接口
 */
public interface Marker {
}
