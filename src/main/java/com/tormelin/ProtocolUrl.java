package com.tormelin;

import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * The request url of a protocol id without extra parameters.
 */
public final class ProtocolUrl {
    private ProtocolUrl() {
    }

    public static String url(int protocolId) {
        return new NetWriter().url(protocolId);
    }
}
