package com.tormelin.common.data;

/**
 * Kind of a protocol request: ACT is an action-id request built by NetWriter; QT is a quick
 * request (chat messages) that only needs a connection.
 */
public enum ProtocolType {
    ACT,
    QT
}
