package auth;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Receives the answer of a user info request on the main thread.
 */
public abstract class UserInfoCallback {

    /** The kind of request the caller made; 0 for the launch auto login. */
    public final int type;

    public UserInfoCallback(int type) {
        this.type = type;
    }

    /** The request failed or could not be sent. */
    public abstract void onError();

    /** The server answered; resultState tells whether the login succeeded. */
    public abstract void onResponse(ProtocolData.GetUserInfoResponse getUserInfoResponse);
}
