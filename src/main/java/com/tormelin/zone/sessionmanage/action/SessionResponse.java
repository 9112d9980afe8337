package com.tormelin.zone.sessionmanage.action;

import com.tormelin.netprotocol.ProtocolData;

/**
 * The server's answer to a login: code 0 accepted, otherwise the server's result state with its
 * message; data is the account the server signed in.
 */
public class SessionResponse {
    public int code;
    public String message;
    public ProtocolData.GetUserInfoResponse data;
}
