package com.tormelin.common.data;

/**
 * Kind of a protocol request: ACT is an action-id request built by NetWriter.
 */
public enum ProtocolType {
    ACT
}
