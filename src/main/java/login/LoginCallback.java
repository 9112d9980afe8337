package login;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Result of a login (auto-login included): the user info the server answered, or a failure.
 */
public interface LoginCallback {
    void onSuccess(ProtocolData.GetUserInfoResponse response);

    void onFailed();
}
