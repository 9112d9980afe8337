package com.tormelin.netprotocol;

/**
 * Response that the server may ask to refresh: nextUpdateTimeSpan is in seconds (0 or less: no
 * scheduled refresh).
 */
public class SuperByteNdData extends BaseNdData {
    public int nextUpdateTimeSpan;
}
