package com.tormelin;

/**
 * 空标记类
 */
public final class EmptyMarker {
}
