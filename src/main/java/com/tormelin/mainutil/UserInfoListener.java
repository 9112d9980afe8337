package com.tormelin.mainutil;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Told about user info requests of {@link UserInfoManager}, on the main thread.
 */
public interface UserInfoListener {
    /** A user info request has started. */
    void onUserInfoRequest();

    /** The answer of a user info request; null when it failed. */
    void onUserInfoResponse(ProtocolData.GetUserInfoResponse response);

    /** The user logged out. */
    void onLogout();
}
